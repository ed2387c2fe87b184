package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    BackendStandIn backend;
    RemoteApi api;
    String otherBaseUrl;
    final List<Object[]> results = new ArrayList<>();
    /**
     * The third element records whether the callback ran on the main looper.
     */
    final ApiCallback record = (err, response) ->
            results.add(new Object[]{err, response, Looper.myLooper() == Looper.getMainLooper()});

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0, null);
        // Saved so `tearDown` can restore or clear it.
        otherBaseUrl = System.getProperty(ApiClient2.BASE_URL_PROPERTY);
        System.setProperty(ApiClient2.BASE_URL_PROPERTY, backend.baseUrl());
        api = ApiClient2.createServiceWithInterceptor(RemoteApi.class, new HeaderInterceptor());
    }

    @After
    public void tearDown() {
        backend.stop();
        // the tests that run after these keep their own backend
        if (otherBaseUrl == null) {
            System.clearProperty(ApiClient2.BASE_URL_PROPERTY);
        } else {
            System.setProperty(ApiClient2.BASE_URL_PROPERTY, otherBaseUrl);
        }
    }

    void awaitResults(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; the main looper is idled each round
        // because callbacks are delivered there. The exact-count check also fails on extra
        // callbacks.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    @Test
    public void signInReachesTheBackendAndItsReplyComesBackParsedOnTheMainThread() throws Exception {
        backend.answer("POST", "user/user-signin", 200,
                "{\"data\": {\"is_new\": true}, \"access_token\": \"t1\", \"page\": {\"next_page\": 2}}");

        // The request's "+91" and 99 become the body's `country_code` and `country_id`.
        ApiClient.callApi("sign_in", api.signIn("device-1", new SigninRequest("98765", "+91", 99)), record);
        awaitResults(1);

        assertNull(results.get(0)[0]);
        BaseResponse response = (BaseResponse) results.get(0)[1];
        assertTrue(((JsonObject) response.getData()).get("is_new").getAsBoolean());
        assertEquals("t1", response.getAccessToken());
        // A `next_page` of 2 counts as having a next page.
        assertTrue(response.getPage().hasNextPage());
        assertTrue((Boolean) results.get(0)[2]);

        BackendStandIn.Recorded sent = backend.requests().get(0);
        // The first argument of `signIn` is sent as the `Udid` header.
        assertEquals("device-1", sent.headers.get("Udid").get(0));
        assertEquals("application/json", sent.headers.get("Accept").get(0));
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals("+91", body.get("country_code").getAsString());
        assertEquals(99, body.get("country_id").getAsInt());
    }

    @Test
    public void failuresReachTheCallbackAsErrorsAndCancelledCallsReportNothing() throws Exception {
        backend.answer("GET", "other/get-all-countries", 400,
                "{\"code\": 1998, \"message\": \"No countries\", \"help_link\": \"help\"}");
        ApiClient.enqueue("countries", api.getAllCountries("device-1"), record);
        awaitResults(1);
        ErrorResponse err = (ErrorResponse) results.get(0)[0];
        assertEquals(1998, err.getCode());
        assertEquals("No countries", err.getMessage());
        assertEquals("help", err.getHelpLink());
        assertNull(results.get(0)[1]);

        // no data for a read: the HTTP status stands as the code
        ApiClient.enqueue("faq", api.getFaq(), record);
        awaitResults(2);
        // No answer is scripted for the faq path, so its 404 becomes the code.
        assertEquals(404, ((ErrorResponse) results.get(1)[0]).getCode());

        // no server at all
        backend.stop();
        ApiClient.enqueue("faq", api.getFaq(), record);
        awaitResults(3);
        // With the backend stopped no status exists, and the code is 0.
        assertEquals(0, ((ErrorResponse) results.get(2)[0]).getCode());

        // a cancelled call (here it would fail too) is not reported
        ApiClient.enqueue("faq", api.getFaq(), record);
        ApiClient.cancelRequest("faq");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // 200 ms plus an idle leaves time for a report, yet the count stays at 3.
        assertEquals(3, results.size());
    }
}
