package com.norvirex.norvirex.booking;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;

import backend.BackendStandIn;

/** The signed-in user of the services tests (city 7) and the requests they look for. */
final class ServicesTestSupport {

    private ServicesTestSupport() {
    }

    /**
     * Clearing first means each test sees only the answers and requests it sets up. The user's
     * city is 7.
     */
    static void signIn() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha Rao");
        user.addProperty("mobile", "9800000000");
        user.addProperty("city_id", 7);
        user.addProperty("access_token", "t");
        NorviRex.getInstance().saveCurrentUser(user);
    }

    /** The first request sent to the path, or null. */
    static BackendStandIn.Recorded sent(String method, String path) {
        // The requests list's lock is held for the whole walk, since tests poll this through
        // waitFor while the screen may still be sending.
        synchronized (AppHost.backend.requests) {
            for (BackendStandIn.Recorded r : AppHost.backend.requests) {
                if (r.method.equals(method) && r.path.equals(path)) {
                    return r;
                }
            }
        }
        // Null means not sent yet; callers poll with waitFor until it is not null.
        return null;
    }
}
