package app.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/** Puts a file to the upload address the backend handed out for it. */
public interface S3Service {
    @PUT
    Call<ResponseBody> putToUrl(@Header("Content-Type") String contentType, @Header("Content-Length") long contentLength,
                                @Url String url, @Body RequestBody file);
}
