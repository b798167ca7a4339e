/*
 * Every request is built by request as a POST of YFormBody's form over the params and sent through
 * one shared OkHttpClient. post enqueues the call; on success it parses the body with Gson on
 * OkHttp's thread and posts only the result to mHandler. Network errors, non-2xx codes and JSON
 * errors all go through failure, which also posts to mHandler. postSync blocks on execute, so
 * callers must run it off the main thread.
 */
package com.pellania.tsb.communication;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.pellania.tsb.YFormBody;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the signed form of YFormBody with OkHttp and parses the JSON reply with Gson. post answers
 * on the main thread; postSync runs on the calling thread and gives null on any failure.
 */
public class OkHttpProcessor implements IHttpProcessor {

    private OkHttpClient mClient = new OkHttpClient();
    private Gson mGson = new Gson();
    private Handler mHandler;

    public OkHttpProcessor(Context context) {
        // The handler is bound to the context's main looper, and every callback from post runs
        // there.
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    public <T> void post(String url, Map<String, Object> params, final HttpCallback<T> callback) {
        // The reply type comes from the callback's generic superclass, so the callback must be a
        // subclass naming a concrete type, such as new HttpCallback<YResultBean>() {}; a raw
        // subclass fails this ParameterizedType cast.
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        mClient.newCall(request(url, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early return
                // for a non-2xx code.
                try (Response closed = response) {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply reaches onFailure as "HTTP " plus the code, for example
                        // "HTTP 500".
                        failure(callback, "HTTP " + response.code());
                        return;
                    }
                    final T result = mGson.fromJson(response.body().string(), type);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    // Parse errors reach onFailure the same way as network errors.
                    failure(callback, e.getMessage());
                }
            }
        });
    }

    @Override
    public <T> T postSync(String url, Map<String, Object> params, Class<T> clazz) {
        try (Response response = mClient.newCall(request(url, params)).execute()) {
            return response.isSuccessful() ? mGson.fromJson(response.body().string(), clazz) : null;
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    private Request request(String url, Map<String, Object> params) {
        return new Request.Builder().url(url).post(new YFormBody().setHeaders2(params)).build();
    }

    private void failure(final HttpCallback<?> callback, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
            }
        });
    }
}
