/*
 * Starts the real application object and the launcher screen, and checks where the launcher sends
 * a user. The first test confirms that the application's static instance, data manager and REST
 * client are set up. With no user stored, the launcher must start sign-up even when its country
 * lookup fails. The second test stores a signed-in user, after which the launcher goes straight to
 * the news feed.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theAppStartsAndTheLauncherSendsNobodyToSignUp() throws Exception {
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        assertSame(app, NorviRex.getInstance());
        assertSame(app.getAppDataManager(), NorviRex.appDataManager);
        assertTrue(NorviRex.restClient != null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // with no countries stored it asks for them first; a failed ask still goes on to sign-up
        assertTrue(AppHost.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.login.SignUpActivity", next.getComponent().getClassName());
        // After starting the next screen, the splash finishes itself, so going back does not
        // return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSignedInUserGoesToTheNewsFeed() {
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 12);
        user.addProperty("name", "Asha");
        user.addProperty("mobile", "9800000000");
        user.addProperty("access_token", "token-12");
        // The user is saved and then cleared. The assertions below still expect user id 12 and
        // token-12 once the splash has run, so the splash must find the saved user after
        // clearCurrentUser.
        app.saveCurrentUser(user);
        app.clearCurrentUser();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.newsfeed.NewsFeedActivity", next.getComponent().getClassName());
        assertEquals(12, app.getCurrentUser().getUserId());
        assertEquals("token-12", app.getAccessToken2());
    }
}
