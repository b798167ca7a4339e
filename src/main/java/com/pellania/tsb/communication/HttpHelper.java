/*
 * Static front for HTTP. init stores one processor for the whole process, getInstance lazily
 * creates the shared helper, and post and postSync pass their arguments unchanged to that
 * processor.
 */
package com.pellania.tsb.communication;

import java.util.Map;

/**
 * Hands every request to the processor installed by init.
 */
public class HttpHelper {

    private static HttpHelper instance;
    private static IHttpProcessor mProcessor;

    public static void init(IHttpProcessor processor) {
        mProcessor = processor;
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public <T> void post(String url, Map<String, Object> params, HttpCallback<T> callback) {
        // init must have run before any request, or mProcessor is still null here.
        mProcessor.post(url, params, callback);
    }

    public <T> T postSync(String url, Map<String, Object> params, Class<T> clazz) {
        return mProcessor.postSync(url, params, clazz);
    }
}
