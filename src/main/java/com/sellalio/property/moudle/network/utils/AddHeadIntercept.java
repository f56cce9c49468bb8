/*
 * OkHttp interceptor that rebuilds each request with an extra header and passes it down the chain.
 */
package com.sellalio.property.moudle.network.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求都带上的请求头
 */
public class AddHeadIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any Accept value already set instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
