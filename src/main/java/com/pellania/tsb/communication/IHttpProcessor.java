package com.pellania.tsb.communication;

import java.util.Map;

/**
 * Does the HTTP work that HttpHelper hands on.
 */
public interface IHttpProcessor {

    <T> void post(String url, Map<String, Object> params, HttpCallback<T> callback);

    <T> T postSync(String url, Map<String, Object> params, Class<T> clazz);
}
