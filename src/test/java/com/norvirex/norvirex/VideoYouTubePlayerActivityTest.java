/*
 * Checks the live video screen, which is opened for video vid42 of match 12 in tournament 5. The
 * backend is started once for the class. Before each test its answers and recorded requests are
 * reset, so every test sees only the requests its own screen made. One test answers the sponsor
 * lookup and expects a sponsor-viewer PUT when leaving. Another expects that PUT to be absent when
 * no sponsor was answered. A third checks the share chooser.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** The live video screen: a match's stream with its tournament's sponsor banner, whose views are sent on leaving. */
@RunWith(RobolectricTestRunner.class)
public class VideoYouTubePlayerActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    /**
     * Clearing both lists keeps one test's answers and requests from leaking into the next test's
     * assertions.
     */
    @Before
    public void clear() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
    }

    private VideoYouTubePlayerActivity open() {
        Intent intent = new Intent(NorviRex.getInstance(), VideoYouTubePlayerActivity.class)
                .putExtra("extra_video_id", "vid42").putExtra("match_id", 12)
                .putExtra("extra_is_live", true).putExtra("tournament_id", 5);
        return Robolectric.buildActivity(VideoYouTubePlayerActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSponsorAndSendsItsViewOnLeaving() throws Exception {
        AppHost.backend.answer("GET", "tournament/get-tournament-ad-sponsor-detail/5", 200,
                "{\"data\":{\"serverdatetime\":1700000000,\"ad_sponsors\":[{\"ad_sponsor_id\":7,\"name\":\"Bat Co\",\"logo\":\"\",\"is_deleted\":0}]}}");
        VideoYouTubePlayerActivity activity = open();
        assertEquals("vid42", activity.videoId);
        assertTrue(activity.isLive);
        assertTrue(AppHost.runUntil(() -> activity.ivBannerView.getVisibility() == View.VISIBLE && !activity.sponsors.isEmpty(), 3000));

        activity.onBackPressed();
        assertTrue(AppHost.runUntil(activity::isFinishing, 3000));
        BackendStandIn.Recorded sent = AppHost.backend.requests.stream()
                .filter(r -> r.path.equals("adsponsor/add-sponsor-viewer")).findFirst().get();
        assertEquals("PUT", sent.method);
        // The sponsor arrived as the number 7 but is sent back as the string "7", together with
        // the premium-impression type.
        assertTrue(sent.body, sent.body.contains("\"ad_sponsor_id\":\"7\"") && sent.body.contains("premium-impression"));
    }

    @Test
    public void sharesTheVideo() {
        VideoYouTubePlayerActivity activity = open();
        activity.ivShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real share intent, so the text is read from the intent inside
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("watch?v=vid42"));
    }

    @Test
    public void withNoSponsorsLeavingSendsNothing() throws Exception {
        VideoYouTubePlayerActivity activity = open();
        // Waits for the screen's first request to the backend, which has no answer set here.
        // Leaving then happens after the sponsor lookup has come back empty, and the screen must
        // not report any sponsor view.
        AppHost.runUntil(() -> AppHost.backend.requests.size() > 0, 3000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(AppHost.backend.requests.stream().noneMatch(r -> r.path.equals("adsponsor/add-sponsor-viewer")));
    }
}
