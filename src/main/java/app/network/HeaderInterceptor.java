package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the headers every call shares: the app reads JSON only. The per-call udid and
 * Authorization headers come from RemoteApi's parameters.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Accept already on the request, so each call sends exactly one.
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
