package app.network;

import android.os.Handler;
import android.os.Looper;

import com.norvirex.norvirex.api.response.BaseResponse;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. The backend's base URL is the one setting of the network layer:
 * the system property "norvirex.api.url" (it must end in "/"), read when a service is built, that
 * is once at the app's start; runs and tests point it at the backend stand-in.
 */
public class ApiClient2 {

    public static final String BASE_URL_PROPERTY = "norvirex.api.url";
    /**
     * Used when the property is unset. Retrofit rejects a base URL that does not end in "/".
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static <S> S createService(Class<S> serviceClass) {
        return createServiceWithInterceptor(serviceClass, null);
    }

    /**
     * Bodies go out and come back through the shared snake_case Gson, and callbacks are posted to
     * the main looper, since the screens touch their views in them.
     */
    public static <S> S createServiceWithInterceptor(Class<S> serviceClass, Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // A null interceptor builds the plain client.
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        // Retrofit posts callbacks through this main-thread handler, so ApiCallback code may touch
        // views directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The property is read on every build, so a change affects only services built afterwards.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(BaseResponse.gson))
                .callbackExecutor(mainHandler::post)
                .build()
                .create(serviceClass);
    }
}
