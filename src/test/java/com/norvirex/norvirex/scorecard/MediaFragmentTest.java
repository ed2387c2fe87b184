/*
 * Robolectric tests of MediaFragment, hosted either in a plain AppCompatActivity through openTab
 * or inside ScoreBoardActivity, which check the media request it sends, its list and empty state,
 * and what a tap on an item starts. The tests share one JSON body holding a photo uploaded by user
 * 12 and a video uploaded by user 30, answered at the player-media path or at a match-media path.
 * openPlayersMedia applies a player filter and waits until the second row is laid out. signIn
 * makes user 12 current, which decides where the delete icon shows.
 */
package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.ScreenHelper.tap;
import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.model.Media;

import core.app.main.gallery.SlideshowDialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The player profile's media tab: MediaFragment hosted in an activity and given the player's filter
 * as PlayerProfileActivity gives it (resetMediaFilters), and in the match scoreboard.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFragmentTest {

    /**
     * The player-media path for player 12, which resetMediaFilters with player id 12 requests.
     */
    static final String MEDIA = "player/get-player-match-media/12";
    /**
     * Item 501 is a photo with a title, and item 502 is a video whose thumbnail and video_url are
     * separate URLs.
     */
    static final String PHOTO_AND_VIDEO = "{\"data\": ["
            + "{\"media_id\": 501, \"media_type\": \"photo\", \"media\": \"http://media/p1.jpg\", \"title\": \"Final over\", \"uploaded_by_id\": 12},"
            + "{\"media_id\": 502, \"media_type\": \"video\", \"media\": \"http://media/t2.jpg\", \"video_url\": \"http://videos/v2.mp4\", \"is_photo\": 0, \"uploaded_by_id\": 30}]}";

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void clearBackend() throws Exception {
        // The file provider roots are reset along with the backend's answers and requests before
        // each test.
        AppHost.forgetFileProviderRoots();
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
    }

    /**
     * commitNow adds the fragment synchronously, so its views exist on return; args may be null.
     */
    static MediaFragment openTab(Intent hostIntent, Bundle args) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class, hostIntent).setup().get();
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static MediaFragment openPlayersMedia() throws Exception {
        // The answer is registered before the filter is set, because resetMediaFilters sends the
        // request.
        AppHost.backend.answer("GET", MEDIA, 200, PHOTO_AND_VIDEO);
        MediaFragment fragment = openTab(new Intent(), null);
        // PlayerProfileActivity.loadTabData: the player id and the profile's filter ids
        fragment.resetMediaFilters(12, "31", null, null, null, null, null);
        // The wait lasts up to 4000 ms, for both the adapter and the laid-out second row, so the
        // checks on the video row can run.
        assertTrue(waitFor(() -> fragment.adapter != null
                && fragment.recyclerView.getLayoutManager().findViewByPosition(1) != null, 4000));
        return fragment;
    }

    static void signIn() {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"mobile\": \"9800000000\", \"access_token\": \"t\"}").getAsJsonObject());
    }

    @Test
    public void thePlayersPhotosAndVideosLoadWithTheFilter() throws Exception {
        MediaFragment fragment = openPlayersMedia();

        // Only the second filter argument is set, so the request query is just teamId=31.
        assertEquals("teamId=31", AppHost.backend.requests().get(0).query);
        assertEquals(2, fragment.adapter.getData().size());
        View video = fragment.recyclerView.getLayoutManager().findViewByPosition(1);
        // The play icon shows on the video row, and the empty view is hidden while items are
        // listed.
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.GONE, fragment.viewEmpty.getVisibility());
    }

    @Test
    public void aPhotoOpensTheSlideshowAndAVideoItsPlayer() throws Exception {
        MediaFragment fragment = openPlayersMedia();

        tap(fragment.recyclerView, 0, 0);
        assertTrue(waitFor(() -> fragment.getActivity().getSupportFragmentManager().findFragmentByTag("slideshow") != null, 2000));
        SlideshowDialogFragment slideshow = (SlideshowDialogFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("slideshow");
        assertTrue(waitFor(() -> slideshow.lblCount != null, 2000));
        // The slideshow labels the tapped photo "1 of 2" and shows its title.
        assertEquals("1 of 2", slideshow.lblCount.getText().toString());
        assertEquals("Final over", slideshow.lblTitle.getText().toString());

        tap(fragment.recyclerView, 1, 0);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(VideoStreamingActivity.class.getName(), next.getComponent().getClassName());
        // The video row starts VideoStreamingActivity with video_url, not the thumbnail held in
        // media.
        assertEquals("http://videos/v2.mp4", next.getStringExtra("extra_video_url"));
    }

    @Test
    public void theUploaderDeletesTheirPhoto() throws Exception {
        signIn();
        AppHost.backend.answer("DELETE", "match/remove-match-media/12/501", 200, "{\"data\": {\"message\": \"Photo removed\"}}");
        MediaFragment fragment = openPlayersMedia();
        View others = fragment.recyclerView.getLayoutManager().findViewByPosition(1);
        // The signed-in user 12 uploaded only item 501, so the row uploaded by user 30 hides its
        // delete icon.
        assertEquals(View.GONE, others.findViewById(R.id.ivDelete).getVisibility());

        tap(fragment.recyclerView, 0, R.id.ivDelete);

        assertTrue(waitFor(() -> fragment.adapter.getData().size() == 1, 4000));
        // The delete is the second request, after the list load, and carries the query type=photo.
        assertEquals("type=photo", AppHost.backend.requests().get(1).query);
        assertEquals("Photo removed", ShadowToast.getTextOfLatestToast());
        // Only item 502 remains, and the toast shows the server's message.
        assertEquals(502, fragment.adapter.getData().get(0).getMediaId());
    }

    @Test
    public void fromTheShareMenuATapSharesThePhotoOnceItIsDownloaded() throws Exception {
        ShadowBuild.setFingerprint("norvirex/phone/release-keys");
        AppHost.backend.answer("GET", "match/get-match-media/7", 200, PHOTO_AND_VIDEO);
        Bundle args = new Bundle();
        args.putBoolean("media_show", true);
        // MatchScoreCardActivity's "media of the match" menu: the share screen with FromShare and the match
        MediaFragment fragment = openTab(new Intent().putExtra("FromShare", true).putExtra("match_id", 7), args);
        // FromShare and media_show put the fragment in share mode, where each row shows a share
        // icon.
        assertTrue(waitFor(() -> fragment.adapter != null
                && fragment.recyclerView.getLayoutManager().findViewByPosition(0) != null, 4000));
        assertEquals(View.VISIBLE, fragment.recyclerView.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.ivShare).getVisibility());

        tap(fragment.recyclerView, 0, 0);
        // Tapping the photo starts nothing before its download has completed.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        // the download provider's broadcast when the photo is in place
        fragment.getActivity().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling the looper delivers the broadcast to the fragment's receiver, which then starts
        // the share.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent carrying the downloaded file as EXTRA_STREAM and
        // the share_app_text string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(fragment.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aMatchWithNoMediaLetsItsPlayerTakeAPhoto() throws Exception {
        signIn();
        AppHost.backend.answer("GET", "match/get-match-media/7", 200, "{\"data\": []}");
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent().putExtra("match_id", 7).putExtra("is_match_player", true)).setup().get();
        // The board's own media fragment loads match 7, which is answered with an empty list.
        MediaFragment fragment = board.mediaFragment;

        assertTrue(waitFor(() -> fragment.viewEmpty.getVisibility() == View.VISIBLE, 4000));
        // Exactly one request is made: the match-media lookup.
        assertEquals(1, AppHost.backend.requests().size());
        assertEquals("No photos or videos of this match yet", fragment.tvTitle.getText().toString());
        assertEquals("Players of the match can add photos and videos.", fragment.tvDetail.getText().toString());
        // For a match player the empty state shows an action button, and clicking it starts image
        // capture.
        assertEquals(View.VISIBLE, fragment.btnAction.getVisibility());

        fragment.btnAction.performClick();

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(board).getNextStartedActivity().getAction());
    }

    @Test
    public void aListHandedOverInTheIntentShowsEachItemOnce() throws Exception {
        // The list is passed in the host intent as mediaList, so no backend answer is registered
        // for it.
        ArrayList<Media> list = new ArrayList<>();
        list.add(new Media(501, "photo", "http://media/p1.jpg", "Asha", "Final over", ""));
        list.add(new Media(503, "photo", "http://media/p3.jpg", "Asha", "Toss", ""));
        MediaFragment fragment = openTab(new Intent().putParcelableArrayListExtra("mediaList", list), null);

        // Each item appears once, in the order it was given.
        assertEquals(2, fragment.adapter.getData().size());
        assertEquals(503, fragment.adapter.getData().get(1).getMediaId());
    }

    @Test
    public void anErrorShowsTheEmptyState() throws Exception {
        // A 500 answer leads to the generic empty state with the list hidden.
        AppHost.backend.answer("GET", MEDIA, 500, "{\"message\": \"Try again later\"}");
        MediaFragment fragment = openTab(new Intent(), null);
        fragment.resetMediaFilters(12, null, null, null, null, null, null);

        assertTrue(waitFor(() -> fragment.viewEmpty.getVisibility() == View.VISIBLE, 4000));
        assertEquals("No photos or videos yet", fragment.tvTitle.getText().toString());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }
}
