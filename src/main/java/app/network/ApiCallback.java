package app.network;

import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

/**
 * Result of one backend call, delivered on the main thread: err is null on success and response
 * holds the parsed envelope; on failure err says why and response is null.
 */
public interface ApiCallback {
    /**
     * Check err first, and read response only when err is null.
     */
    void onApiResult(ErrorResponse err, BaseResponse response);
}
