/*
 * Plays a YouTube video full screen and runs a rotating tournament sponsor banner and a feed
 * action button around it. onCreate reads the launch extras first: the stream list, the tournament
 * id, the feed item, the live flag and the video id with its seek offset. It then starts the
 * sponsor fetch, builds the player and sets up the action button. Sponsors from the server are
 * merged with a per-tournament cache in preferences and then cycled on a Handler timer. Each shown
 * or tapped sponsor id is collected, and the collected ids are uploaded when the user presses
 * back, before the screen closes. The action button routes the feed item's sub type to another
 * screen, a link or a dial prompt, and then reports a click event.
 */
package com.norvirex.norvirex;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.booking.AddCommentatorActivityKt;
import com.norvirex.norvirex.booking.AddScorerActivityKt;
import com.norvirex.norvirex.booking.AddUmpireActivityKt;
import com.norvirex.norvirex.booking.RegisterAcademyActivityKt;
import com.norvirex.norvirex.booking.RegisterGroundActivityKt;
import com.norvirex.norvirex.booking.RegisterShopActivityKt;
import com.norvirex.norvirex.insights.GiftProLandingActivityKt;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.livecontests.MonthlyScorerContestActivity;
import com.norvirex.norvirex.livecontests.ScorerLeaderBoardActivityKt;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.newsfeed.DailyTopPerformersActivityKt;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.scorecard.VideoStreamsFragment;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.tournament.SponsorDialogFragment;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the player view, the sponsor banner and the feed action button. Most state
 * sits in public fields that the listeners and callbacks below read and write on the main thread.
 */
public class VideoYouTubePlayerActivity extends BaseActivity {
    /**
     * Looked up with findViewById in onCreate, not bound by ButterKnife, and must be assigned
     * before setupPlayer runs.
     */
    public YouTubePlayerView youTubePlayerView;
    @BindView(com.norvirex.merhi.R.id.ivShare)
    public ImageView ivShare;
    @BindView(com.norvirex.merhi.R.id.ivBannerView)
    public ImageView ivBannerView;
    @BindView(R.id.ivSwitch)
    public ImageView ivSwitch;
    /**
     * Fallback id used when the intent has no extra_video_id. It is replaced by the extra, or by a
     * chosen stream's URL in loadVideo, and the share button sends whatever value it holds.
     */
    public String videoId = "imw4MyTvIEU";
    /**
     * Player handed over in onReady. It stays null until the player view has finished loading, so
     * loadVideo checks it before use.
     */
    public YouTubePlayer youTubePlayer;
    /**
     * Seek position in seconds. It starts from the video_seek_seconds extra and is then
     * overwritten by every onCurrentSecond callback, so reloading a stream resumes at the last
     * reported second.
     */
    public float setSecond = 0;
    /**
     * Last state reported by onStateChange. It is null until the first state change arrives.
     */
    public PlayerConstants.PlayerState playerState;
    @BindView(com.norvirex.merhi.R.id.tvActionButton)
    public TextView tvActionButton;
    @BindView(com.norvirex.merhi.R.id.layMain)
    public RelativeLayout layMain;
    /**
     * Tips or video payload taken from the feed item in updateActionButton. It stays null for any
     * item type other than 13 or 16, and the action button's click does nothing while it is null.
     */
    public CricketTips cricketTips = null;
    /**
     * Index into sponsors of the banner now on screen. setupSponsors seeds it from a saved
     * per-tournament value and clamps it, and sponsorRunnable advances it with wraparound.
     */
    public int sponsorIndex = 0;

    /**
     * Sponsors built from the merged JSON, keeping only entries whose is_deleted is 0. The banner
     * click handler and the rotation read this list by sponsorIndex.
     */
    public ArrayList<SponsorModel> sponsors = new ArrayList<>();
    public MainNewsFeed newsFeed;
    public int cityId;
    public int tournamentId;
    /**
     * Sponsor ids tapped on this screen. Being a set, repeated taps on the same sponsor count once
     * in the upload.
     */
    public HashSet<Integer> clickedSponsorIds = new HashSet<>();
    /**
     * Sponsor ids shown at least once on this screen. showSponsor adds one each time a banner is
     * displayed, and the set deduplicates repeats from the rotation.
     */
    public HashSet<Integer> impressionSponsorIds = new HashSet<>();
    /**
     * Handler that drives the banner rotation. showSponsor creates a new one on every call, so
     * this field always refers to the most recent one.
     */
    public Handler handler;
    /**
     * Passed to the player UI as the live-video flag. Both the intent extras and a completed
     * status decide it, and it must be set before setupPlayer runs.
     */
    public boolean isLive = false;
    /**
     * Streams that can be switched to from the switch icon. An empty list keeps the icon hidden
     * and skips the official or unofficial stream toast.
     */
    public ArrayList<StreamDetails> streams = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Any collected sponsor id delays closing the screen. sendImpressions finishes the
        // activity from its network callback whether or not the call failed, so back only closes
        // at once when nothing was shown or tapped.
        if (impressionSponsorIds.size() > 0 || clickedSponsorIds.size() > 0) {
            sendImpressions();
        } else {
            AppUtils.finishActivity(this);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending banner rotation so that the runnable does not touch views after the
        // activity is gone. The handler is null when no sponsor was ever shown.
        if (handler != null) {
            handler.removeCallbacks(sponsorRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be inflated before ButterKnife.bind. Otherwise the bound views are null
        // and the listener setup below fails.
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is skipped for a null or empty id. The text is the formatted share
                // string with the video id, followed by a second fixed string.
                if (!AppUtils.isNullOrEmpty(videoId))
                    AppUtils.shareText(VideoYouTubePlayerActivity.this, getString(R.string.share_youtube_video, videoId) + getString(R.string.share_via_app));
            }
        });

        if (getIntent() != null && getIntent().hasExtra("extra_video_ids")) {
            // The stream list is read before setupPlayer, because setupPlayer uses its first entry
            // to choose the official or unofficial toast.
            streams = getIntent().getExtras().getParcelableArrayList("extra_video_ids");
            if (streams.size() > 0) {
                // The switch icon is shown only when at least one stream exists. It opens a
                // untitled dialog listing every stream, using a string resource as the fragment
                // tag.
                ivSwitch.setVisibility(View.VISIBLE);
                ivSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogFragment alert = VideoStreamsFragment.newInstance(streams);
                        alert.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        alert.show(getSupportFragmentManager(), getString(R.string.verify));
                    }
                });
            }
        }

        if (getIntent() != null && getIntent().hasExtra("tournament_id")) {
            tournamentId = getIntent().getIntExtra("tournament_id", 0);
            // A tournament id of 0 or less, or no such extra, skips the sponsor fetch, and the
            // banner then keeps whatever visibility the layout gives it.
            if (tournamentId > 0) {
                fetchSponsors(tournamentId);
            }
        }

        if (getIntent() != null && getIntent().hasExtra("extra_news_feed_data")) {
            newsFeed = getIntent().getExtras().getParcelable("extra_news_feed_data");
            // A null parcel leaves newsFeed null, and the action button's listener then ignores
            // clicks.
            if (newsFeed != null) {
                updateActionButton();
            }
        }
        // One try covers the video extras, player setup and city lookup, so an exception in any of
        // them skips every step after it. A seek value that Float.parseFloat cannot read, for
        // example, leaves the player unset.
        try {
            if (getIntent() != null && getIntent().hasExtra("match_id")) {
                getIntent().getExtras().getInt("match_id");
                // The live flag comes from extra_is_live only when match_id is present. Otherwise
                // it keeps its false default.
                isLive = getIntent().getExtras().getBoolean("extra_is_live");

                // A video_status of Completed, in any letter case, turns the live UI off even if
                // extra_is_live was true.
                if (getIntent().hasExtra("extra_video_status") && getIntent().getExtras().getString("extra_video_status", "").equalsIgnoreCase("Completed")) {
                    isLive = false;
                }

            }
            if (getIntent() != null && getIntent().hasExtra("extra_video_id")) {
                videoId = getIntent().getStringExtra("extra_video_id");
                // The seek offset arrives as a string defaulting to "0". For example "42.5"
                // becomes 42.5f, and an empty value leaves setSecond at 0.
                String seconds = getIntent().getExtras().getString("video_seek_seconds", "0");
                if (!AppUtils.isNullOrEmpty(seconds))
                    setSecond = Float.parseFloat(seconds);
            }

            Logger.log("Video second" + setSecond);

            youTubePlayerView = findViewById(R.id.youtube_player_view);
            // Needs videoId, setSecond, isLive and streams already filled in, because the listener
            // reads them when the player becomes ready.
            setupPlayer();

            // cityId is still 0 here on every fresh create, so the first branch runs whenever a
            // user is logged in. Without a user, the city comes from the saved preference.
            if (cityId == 0 && !NorviRex.getInstance().hasNoUser()) {
                cityId = NorviRex.getInstance().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getInteger("pref_city_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the action button's click listener is attached even if player
        // setup threw.
        setupActionButton();
    }

    /**
     * Prepares the player view by showing the stream-type toast, setting the live UI and
     * registering a listener. The listener loads the video once the player is ready, tracks the
     * playback second and closes the screen when the video ends.
     */
    public final void setupPlayer() {


        // Only the first stream's isOfficial value decides the message: 1 gives the official text
        // and any other value gives the unofficial one.
        if (streams.size() > 0)
            ToastUtils.showMessage(this, "", getString(streams.get(0).isOfficial() == 1 ? R.string.msg_official_stream : R.string.msg_unofficial_stream));

        // Applies the live flag read in onCreate, so it must be final before this call.
        youTubePlayerView.getPlayerUiController().enableLiveVideoUi(isLive);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float v) {
                super.onCurrentSecond(youTubePlayer, v);
                // Keeps setSecond current so that a later loadVideo or a fresh onReady resumes at
                // the same point.
                setSecond = v;
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                VideoYouTubePlayerActivity.this.youTubePlayer = youTubePlayer;
                // Loading starts here rather than in onCreate because the player is only usable
                // after onReady. It uses the videoId and setSecond values at this moment.
                youTubePlayer.loadVideo(videoId, setSecond);
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                Logger.log("state " + state);
                playerState = state;
                // When playback ends the activity closes with no transition animation. This path
                // calls finish directly and does not go through onBackPressed, so the impression
                // upload there does not run.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    VideoYouTubePlayerActivity.this.overridePendingTransition(0, 0);
                    VideoYouTubePlayerActivity.this.finish();
                }
            }
        });

        // Registers the player view as a lifecycle observer so that it follows the activity's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
    }

    /**
     * Switches to the stream at the given index, using its streaming URL as the video id, and
     * continues from the last reported second. The index must be valid for streams, because get
     * throws otherwise.
     */
    public void loadVideo(int index) {
        videoId = streams.get(index).getStreamingUrl();
        // Loads at once only when a player exists and the last state is not UNKNOWN. A null state
        // also passes this check. When no player exists yet, the new videoId waits for onReady.
        if (playerState != PlayerConstants.PlayerState.UNKNOWN && this.youTubePlayer != null) {
            Logger.log("videoId " + videoId + " And " + setSecond);
            this.youTubePlayer.loadVideo(videoId, setSecond);
        }
        // Runs player setup again, which shows the stream-type toast again for the first stream
        // and applies the live flag again.
        setupPlayer();
    }

    public final void updateActionButton() {
        // Item type 13 takes the tips payload and item type 16 takes the video payload. Any other
        // type leaves cricketTips null, and the button keeps its layout state.
        switch (newsFeed.getItemType()) {
            case 13:
                cricketTips = newsFeed.getCricketTips();
                if (!AppUtils.isNullOrEmpty(cricketTips.getActionText()))
                    tvActionButton.setText(cricketTips.getActionText());
                break;
            case 16:
                cricketTips = newsFeed.getCricketVideo();
                if (!AppUtils.isNullOrEmpty(cricketTips.getActionText()))
                    tvActionButton.setText(cricketTips.getActionText());
                break;
        }

        Logger.log("get feed fdata");
        // With a payload, a non-empty action text shows the button underlined with that text, and
        // an empty text hides it.
        if (cricketTips != null) {
            if (!AppUtils.isNullOrEmpty(cricketTips.getActionText())) {
                tvActionButton.setVisibility(View.VISIBLE);
                // ORs in the underline flag so that the paint flags already set stay in place.
                tvActionButton.setPaintFlags(tvActionButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvActionButton.setText(cricketTips.getActionText());
            } else
                tvActionButton.setVisibility(View.GONE);

        }
    }

    public final void setupActionButton() {
        tvActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until both the feed item and its tips payload exist. The sub
                // type is passed twice: as the type argument and inside the feed. The redirect URL
                // is the fallback target.
                if (newsFeed != null) {
                    if (cricketTips != null) {
                        navigateFromFeed(newsFeed.getDataSubType(), cricketTips.getRedirectUrl(), newsFeed);
                    }
                }
            }
        });
    }

    public final void fetchSponsors(final int tournamentId) {
        // The stored value is the server time saved from the previous response for this
        // tournament, with 0 when none was saved.
        Long lastFetchTime = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getLong("tournament_ad_date_time-" + tournamentId, 0);

        // A missing or non-positive stored time is sent as null rather than 0, so the first
        // request for a tournament carries no timestamp.
        ApiClient.callApi("get-tournament-sponsor-detail", NorviRex.restClient.getTournamentAdSponsorDetail(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), tournamentId, lastFetchTime <= 0 ? null : lastFetchTime), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // On error the failure is only logged and no banner is set up, so the banner keeps
                // its layout visibility.
                if (err != null) {
                    Logger.log("getSponsorsList err " + err);
                } else {
                    try {
                        JSONObject jsonObject = response.getJsonObject();
                        if (jsonObject != null) {
                            Logger.log("getSponsorsList " + jsonObject);
                            // optLong gives 0 when serverdatetime is absent, and a stored 0 makes
                            // the next fetch send a null timestamp again.
                            long dateTime = jsonObject.optLong("serverdatetime");
                            Logger.log("datetime " + dateTime);
                            PreferenceUtil.getInstance(VideoYouTubePlayerActivity.this, PrefKeys.PREF_NAME).putValue("tournament_ad_date_time-" + tournamentId, dateTime);

                            // Sponsor JSON from earlier fetches for this tournament, kept as a
                            // string in preferences under a key ending in the tournament id.
                            String oldData = PreferenceUtil.getInstance(VideoYouTubePlayerActivity.this, PrefKeys.PREF_NAME).getString("tournament_ad_data-" + tournamentId);
                            Logger.log("oldData " + oldData);

                            JSONArray adSponsorJsonArray = jsonObject.optJSONArray("ad_sponsors");
                            if (adSponsorJsonArray == null) adSponsorJsonArray = new JSONArray();
                            JSONArray updatedAdSponsorArray = new JSONArray();
                            // With no cached list, or an empty one, the response is cached and
                            // shown as is. A missing ad_sponsors array is treated as empty.
                            if (AppUtils.isNullOrEmpty(oldData) || new JSONArray(oldData).length() == 0) {
                                PreferenceUtil.getInstance(VideoYouTubePlayerActivity.this, PrefKeys.PREF_NAME).putValue("tournament_ad_data-" + tournamentId, adSponsorJsonArray.toString());
                                setupSponsors(adSponsorJsonArray, tournamentId, true, 0);
                            } else {
                                // Merge rule: the response entries come first, in response order,
                                // followed by cached entries whose tournament_sponsor_id is absent
                                // from the response. For example, cache [A1, B2] and response
                                // [B2', C3] give [B2', C3, A1], with B2' replacing the cached B2.
                                boolean found = false;
                                if (adSponsorJsonArray != null && adSponsorJsonArray.length() > 0) {
                                    JSONArray oldJsonArray = new JSONArray(oldData);
                                    JSONArray newjsonArray = new JSONArray();
                                    // Both outcomes of the inner search append ad, so newjsonArray
                                    // always ends up as the response list in its original order.
                                    // The found flag has no effect on the result.
                                    for (int i = 0; i < adSponsorJsonArray.length(); i++) {
                                        JSONObject ad = adSponsorJsonArray.getJSONObject(i);
                                        found = false;
                                        for (int j = 0; j < oldJsonArray.length(); j++) {
                                            JSONObject oldJsonObject = oldJsonArray.getJSONObject(j);
                                            // IDs are compared with optInt, so entries with no
                                            // tournament_sponsor_id all read as 0 and match each
                                            // other.
                                            if (oldJsonObject.optInt("tournament_sponsor_id") == ad.optInt("tournament_sponsor_id")) {
                                                newjsonArray.put(ad);
                                                found = true;
                                                break;
                                            }
                                        }
                                        //if not found then added
                                        if (!found) {
                                            newjsonArray.put(ad);
                                        }
                                    }

                                    // Copies the response entries into the result first, so that a
                                    // sponsor in the response takes precedence over its cached
                                    // copy.
                                    for (int i = 0; i < newjsonArray.length(); i++) {
                                        updatedAdSponsorArray.put(newjsonArray.getJSONObject(i));
                                    }

                                    // Keeps the cached sponsors that this response did not
                                    // mention, so that sponsors from earlier fetches stay in
                                    // rotation.
                                    for (int i = 0; i < oldJsonArray.length(); i++) {
                                        JSONObject adJsonObject = oldJsonArray.optJSONObject(i);

                                        boolean isFind = false;
                                        for (int j = 0; j < newjsonArray.length(); j++) {
                                            JSONObject jsonObject1 = newjsonArray.optJSONObject(j);

                                            // A nested scan, quadratic in the list sizes, which
                                            // stays small for a per-tournament sponsor list.
                                            if (adJsonObject.optInt("tournament_sponsor_id") == jsonObject1.optInt("tournament_sponsor_id")) {
                                                isFind = true;
                                                break;
                                            }
                                        }

                                        if (!isFind) {
                                            updatedAdSponsorArray.put(adJsonObject);
                                        }
                                    }

                                    // Saves the merged list as the new cache, so the next fetch
                                    // merges against it.
                                    PreferenceUtil.getInstance(VideoYouTubePlayerActivity.this, PrefKeys.PREF_NAME).putValue("tournament_ad_data-" + tournamentId, updatedAdSponsorArray.toString());
                                } else {
                                    // An empty response keeps the cache unchanged and shows the
                                    // cached sponsors.
                                    updatedAdSponsorArray = new JSONArray(oldData);
                                    PreferenceUtil.getInstance(VideoYouTubePlayerActivity.this, PrefKeys.PREF_NAME).putValue("tournament_ad_data-" + tournamentId, updatedAdSponsorArray.toString());
                                }

                                // Entries marked deleted stay in the cache but are dropped in
                                // setupSponsors by their is_deleted flag.
                                setupSponsors(updatedAdSponsorArray, tournamentId, true, 0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Turns a sponsor JSON array into banner models, picks the starting index and starts the
     * display. Both calls in this class pass isExtraPremium as true and cityId as 0. The cityId
     * parameter hides the field of the same name.
     */
    public final void setupSponsors(final JSONArray adSponsorJsonArray, final int tournamentId, final boolean isExtraPremium, final int cityId) {
        ivBannerView.setVisibility(View.VISIBLE);

        // Entries that are null or have a non-zero is_deleted are skipped. The models are appended
        // to the existing list, which is not cleared first.
        for (int i = 0; i < adSponsorJsonArray.length(); i++) {
            JSONObject ad = adSponsorJsonArray.optJSONObject(i);
            if (ad != null && ad.optInt("is_deleted") == 0) {
                SponsorModel sponsorModel = new SponsorModel(ad);
                sponsors.add(sponsorModel);
            }
        }

        if (isExtraPremium) {
            // Restores the saved start position for this tournament. This class only reads the key
            // and never writes it.
            sponsorIndex = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getInteger("tournament_ad_current_page-" + tournamentId);
            // Clamps the index to the last valid position. For example, a saved 5 with 3 sponsors
            // gives 2. With no sponsors it becomes -1, and the next check then hides the banner.
            sponsorIndex = sponsorIndex > sponsors.size() - 1 ? sponsors.size() - 1 : sponsorIndex;
        } else {
            sponsorIndex = 0;
        }

        // With no usable sponsor the banner is hidden. Otherwise a tap handler is set, and the
        // first sponsor is shown.
        if (sponsors.size() > 0 && sponsorIndex < sponsors.size()) {
            ivBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads sponsorIndex at tap time, so the tap applies to the banner on screen
                    // at that moment, not the one shown first.
                    SponsorModel sponsorModel = sponsors.get(sponsorIndex);
                    clickedSponsorIds.add(sponsorModel.getSponsorId());

                    // A sponsor without a description links straight to its site, and a visit is
                    // logged only when a site URL exists. A sponsor with a description opens the
                    // detail dialog.
                    if (AppUtils.isNullOrEmpty(sponsorModel.getDescription())) {
                        if (!AppUtils.isNullOrEmpty(sponsorModel.getSiteUrl())) {
                            sendSponsorVisit(sponsorModel);
                            AppUtils.openUrl(VideoYouTubePlayerActivity.this, sponsorModel.getSiteUrl());
                        }


                    } else {
                        Logger.log("PAGE DETAIL " + sponsorIndex);
                        FragmentManager fm = getSupportFragmentManager();
                        SponsorDialogFragment editNameDialogFragment = SponsorDialogFragment.newInstance();
                        editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        // The dialog receives the whole list and the current position, so it can
                        // start on the tapped sponsor.
                        bundle.putParcelableArrayList("sponsor_list", sponsors);
                        bundle.putInt("position", sponsorIndex);
                        bundle.putInt("tournament_id", tournamentId);
                        bundle.putInt("extra_match_city_id", cityId);
                        bundle.putBoolean("is_extra_premium", isExtraPremium);
                        editNameDialogFragment.setArguments(bundle);
                        editNameDialogFragment.show(fm, "fragment_alert");
                    }
                }
            });

            ivBannerView.setVisibility(View.VISIBLE);
            // The sponsor count is passed as the first argument, which showSponsor uses to choose
            // between a direct logo load and an animated change.
            showSponsor(sponsors.size(), isExtraPremium, sponsors, sponsors.get(sponsorIndex));

        } else {
            ivBannerView.setVisibility(View.GONE);
        }
        // Asks the activity to rebuild its options menu after the banner state changes.
        invalidateOptionsMenu();
    }

    /**
     * Uploads the collected impression and click ids as comma-separated strings in one
     * premium-impression request, then closes the screen. This is the path that onBackPressed
     * uses.
     */
    public final void sendImpressions() {
        JsonObject request = new JsonObject();
        // HashSet order is unspecified, so the ids come out in no fixed order. For example {4, 9}
        // can give "4,9" or "9,4", and an empty set gives "".
        ArrayList<Integer> impressionIds = new ArrayList<>(impressionSponsorIds);
        String impressionIdString = "";
        for (int i = 0; i < impressionIds.size(); i++) {
            if (i == 0) {
                impressionIdString = String.valueOf(impressionIds.get(i));
            } else {
                impressionIdString += "," + impressionIds.get(i);
            }
        }

        ArrayList<Integer> clickedIds = new ArrayList<>(clickedSponsorIds);
        String clickedIdString = "";
        for (int i = 0; i < clickedIds.size(); i++) {
            if (i == 0) {
                clickedIdString = String.valueOf(clickedIds.get(i));
            } else {
                clickedIdString += "," + clickedIds.get(i);
            }
        }
        // The impression ids go under ad_sponsor_id and the clicked ids under add_clicked_ids.
        // Both are strings even when a single id is sent.
        request.addProperty("ad_sponsor_id", impressionIdString);
        request.addProperty("add_clicked_ids", clickedIdString);
        request.addProperty("tournament_id", tournamentId);
        request.addProperty("type", "premium-impression");
        Logger.log(request);

        // Sent with enqueue rather than callApi, as the other requests here are. The screen closes
        // from the callback in both the success and the error case.
        ApiClient.enqueue("set-sponsor-statistics", NorviRex.restClient.addSponsorViewer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.log("getSponsorsList err " + err);
                }
                AppUtils.finishActivity(VideoYouTubePlayerActivity.this);

            }
        });
    }

    /**
     * Logs a single premium-visit event for one sponsor before its site is opened. The response is
     * not used, and errors are only logged.
     */
    public final void sendSponsorVisit(SponsorModel sponsorModel) {
        JsonObject request = new JsonObject();
        request.addProperty("tournament_id", tournamentId);
        request.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
        request.addProperty("type", "premium-visit");

        Logger.log(request);

        // Reuses the same service method as the impression upload, and the type field tells the
        // two events apart.
        ApiClient.callApi("get-tournament-sponsor-detail", NorviRex.restClient.addSponsorViewer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.log("getSponsorsList err " + err);
                }
            }
        });
    }

    /**
     * Rotation step: advances to the next sponsor and shows it. showSponsor then schedules the
     * next run, so the rotation keeps going until callbacks are removed.
     */
    public Runnable sponsorRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last sponsor. For example, with 3 sponsors the index runs 0, 1,
            // 2, 0.
            sponsorIndex++;
            if (sponsorIndex >= sponsors.size()) {
                sponsorIndex = 0;
            }

            showSponsor(sponsors.size(), true, sponsors, sponsors.get(sponsorIndex));
        }
    };

    /**
     * Schedules the next rotation, shows the given sponsor and records its impression. Both
     * callers pass the sponsor count as the first parameter, despite its name.
     */
    public void showSponsor(final int tournamentId, boolean isPremium, ArrayList<SponsorModel> tournamentSponsorModel, SponsorModel sponsorModel) {

        handler = new Handler();
        // No timer is set with a single sponsor. Otherwise the delay is the current sponsor's
        // interval in seconds times 1000, or 5000 ms when the interval is 0 or less. For example,
        // an interval of 8 gives an 8000 ms delay.
        if (tournamentSponsorModel.size() > 1)
            handler.postDelayed(sponsorRunnable, tournamentSponsorModel.get(sponsorIndex).getTimeInterval() > 0 ? tournamentSponsorModel.get(sponsorIndex).getTimeInterval() * 1000 : 5000);

        if (sponsorModel != null) {
            if (ivBannerView.getVisibility() == View.GONE)
                ivBannerView.setVisibility(View.VISIBLE);

            // Because this receives the sponsor count, a lone sponsor's logo loads straight away,
            // while any other count changes the banner with the fade animation.
            if (tournamentId == 1) {
                AppUtils.loadImage(VideoYouTubePlayerActivity.this, sponsorModel.getLogo(), ivBannerView, false, false, -1, false, null, "", "");
            } else {
                animateBanner(ivBannerView, sponsorModel);
            }
            // Every display adds the id, but the set keeps each sponsor once however many times it
            // rotates by.
            impressionSponsorIds.add(sponsorModel.getSponsorId());
        }
    }

    /**
     * Posts a view or click event for a feed item. The response is only logged, and a null JSON
     * body is skipped.
     */
    public final void sendViewClick(JsonObject request) {

        ApiClient.callApi("set-news-feed-view-and-click", NorviRex.restClient.setSponsorNewsFeedViewAndClick(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.log("err " + err);
                } else {
                    try {
                        JSONObject jsonObject = response.getJsonObject();
                        if (jsonObject != null)
                            Logger.json(jsonObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Turns an action name into three 0-or-1 flags and posts them with the feed id. For example,
     * NEWS_FEED_CLICK gives is_viewed 0, is_clicked 1, is_called 0. FEED_CALL_NO matches none of
     * the names, so all three flags are 0.
     */
    public final void sendFeedEvent(String id, String action, final MainNewsFeed feed) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("is_viewed", action.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        request.addProperty("is_clicked", action.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        request.addProperty("is_called", action.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);
        Logger.log("request " + request);
        sendViewClick(request);
    }

    /**
     * Routes a feed action to a screen. The checks alternate between feed.getDataSubType() and the
     * type argument, and from the shown caller both hold the same value. The first match wins, and
     * unmatched values fall back to handleFeedAction with the redirect URL.
     */
    public final void navigateFromFeed(String type, final String referenceId, final MainNewsFeed feed) {
        if (feed.getDataSubType().equalsIgnoreCase("POWER_PROMOTE")) {
            // Each premium sub type opens the same premium feature screen, with the sub type name
            // passed as PREMIUM_FEATURE_TYPE.
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SUPER_SPONSOR")) {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("WHITE_LABEL_APP")) {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("YOUR_NEWS")) {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("LIVE_STREAMING")) {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SCORE_TICKER")) {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SCORE_TICKER");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("EMBED_CODE")) {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "EMBED_CODE");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("TOURNAMENT_PLUS")) {
            Intent intent = new Intent(this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "TOURNAMENT_PLUS");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("INVITE_WIN")) {
            startActivity(new Intent(this, ReferAndEarnActivityKt.class));
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("RATE_APP")) {
            // Shows the rating dialog in place of opening another screen.
            showRateDialog();
        } else if (feed.getDataSubType().equalsIgnoreCase("GROUND")) {
            // This and the next several service categories all open the feed screen at parent
            // position 3, so they differ only in the logged event.
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("ACADEMY")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SERVICES")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SHOP")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SCORER")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("UMPIRE")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("COMMENTATOR")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("ORGANIZER")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 3);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("CONTACT_US")) {
            // Opens the contact screen with the HOME contact type.
            Intent intent = new Intent(this, ContactUsActivity.class);
            intent.putExtra("extra_contact_type", "HOME");
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("CHALLENGE_MATCH")) {
            startActivity(new Intent(this, ArrangeMatchActivityKt.class));
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("MARKETPLACE")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 1);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("LOOKING_FOR")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 2);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("LIVE_CONTESTS")) {
            startActivity(new Intent(this, LiveContentsLandingActivity.class));
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("MONTHLY_SCORER_CONTESTS")) {
            startActivity(new Intent(this, MonthlyScorerContestActivity.class));
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("SCORER_LEADERBOARD")) {
            startActivity(new Intent(this, ScorerLeaderBoardActivityKt.class));
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("GIFT_PRO")) {
            startActivity(new Intent(this, GiftProLandingActivityKt.class));
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("UPDATE_PROFILE")) {

        } else if (feed.getDataSubType().equalsIgnoreCase("CRICINSIGHT_ANNOUNCEMENT")) {
            // Opens an external store listing with ACTION_VIEW. No slide animation runs, because
            // the app is left.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (feed.getDataSubType().equalsIgnoreCase("MATCH_INSIGHTS")) {

            startActivity(new Intent(this, MatchesActivity.class));
            AppUtils.animateActivity(this, true);
        } else if (feed.getDataSubType().equalsIgnoreCase("WAGON_WHEEL_ANNOUNCEMENT")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
        } else if (type.equalsIgnoreCase("REGISTER_GROUND")) {
            // Registration targets need a logged-in user. Without one, only a login warning is
            // shown.
            if (!NorviRex.getInstance().hasNoUser()) {
                startActivity(new Intent(this, RegisterGroundActivityKt.class));
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("REGISTER_ACADEMY")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                startActivity(new Intent(this, RegisterAcademyActivityKt.class));
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("REGISTER_SHOP")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                startActivity(new Intent(this, RegisterShopActivityKt.class));
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("REGISTER_UMPIRE")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                startActivity(new Intent(this, AddUmpireActivityKt.class));
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("REGISTER_SCORER")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                startActivity(new Intent(this, AddScorerActivityKt.class));
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("REGISTER_COMMENTATOR")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                startActivity(new Intent(this, AddCommentatorActivityKt.class));
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("FIND_FRIENDS")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                Intent intent = new Intent(this, ConnectionsActivityKt.class);
                intent.putExtra("isFromSource", "Feed");
                startActivity(intent);
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("MY_PROFILE")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                Intent intent = new Intent(this, UserProfileActivityKt.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("edit", true);
                // The current user's id opens the profile in edit mode. This runs only when a user
                // exists, so getCurrentUser is called only when a user is present.
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("MY_STATS")) {

            if (!NorviRex.getInstance().hasNoUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                // The stats, awards and badges branches open the same profile screen and differ
                // only in the position extra: 1, 2 and 3. The cricket profile branch passes no
                // position.
                intent.putExtra("position", 1);
                startActivity(intent);
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("MY_AWARDS")) {

            if (!NorviRex.getInstance().hasNoUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                intent.putExtra("position", 2);
                startActivity(intent);
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("MY_BADGES")) {

            if (!NorviRex.getInstance().hasNoUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                intent.putExtra("position", 3);
                startActivity(intent);
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("MY_CRICKET_PROFILE")) {
            if (!NorviRex.getInstance().hasNoUser()) {
                Intent intent = new Intent(this, PlayerProfileActivity.class);
                intent.putExtra("myProfile", true);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.animateActivity(this, true);
            } else {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            }
        } else if (type.equalsIgnoreCase("POLLS")) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            } else {
                Intent intentAllPolls = new Intent(this, AllQuizPollActivityKt.class);
                intentAllPolls.putExtra("extra_is_quiz", false);
                startActivity(intentAllPolls);
                AppUtils.animateActivity(this, true);
            }
        } else if (type.equalsIgnoreCase("QUIZZES")) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            } else {
                Intent intentAllQuiz = new Intent(this, AllQuizPollActivityKt.class);
                intentAllQuiz.putExtra("extra_is_quiz", true);
                startActivity(intentAllQuiz);
                AppUtils.animateActivity(this, true);
            }
        } else if (type.equalsIgnoreCase("LOCAL_NEWS")) {
            // Both news branches pass the city chosen in onCreate, with position 0 for local news
            // and 1 for international news.
            Intent intentnewslisiting = new Intent(this, NewsListingActivity.class);
            intentnewslisiting.putExtra("cityId", cityId);
            intentnewslisiting.putExtra("position", 0);
            startActivity(intentnewslisiting);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("INTERNATIONAL_NEWS")) {
            Intent intentInternational = new Intent(this, NewsListingActivity.class);
            intentInternational.putExtra("cityId", cityId);
            intentInternational.putExtra("position", 1);
            startActivity(intentInternational);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("FAQS")) {
            // Opens the help page in the in-app web view with the FAQ title.
            openWebPage("https://sportsapp.example/faq-mobile", R.string.title_help_faqs);
        } else if (type.equalsIgnoreCase("MY_MATCHES")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 4);
            intent.putExtra("child_position", 0);
            // These flags clear the current task and start the feed screen as a new task, so this
            // player screen is removed too.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("MY_TOURNAMENTS")) {
            Intent intent = new Intent(this, NewsFeedActivity.class);
            intent.putExtra("extra_parent_position", 4);
            intent.putExtra("child_position", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("MY_TEAMS")) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showWarning(this, getString(R.string.please_login_msg));
            } else {
                Intent teamIntent = new Intent(this, TeamsActivityKt.class);
                teamIntent.putExtra("MainActivity", true);
                teamIntent.putExtra("displayAddFragment", false);
                teamIntent.putExtra("activity_title", getString(R.string.title_teams));
                // Started for a result with request code 1001. This class does not override
                // onActivityResult.
                startActivityForResult(teamIntent, 1001);
                AppUtils.animateActivity(this, true);
            }
        } else if (type.equalsIgnoreCase("PREMIUM_FEATURE_LISTING")) {
            startActivity(new Intent(this, PremiumFeatureLandingActivity.class));
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("STATE_ASSOCIATION")) {
            // The four association branches open the same screen at positions 0 to 3.
            Intent associationIntent = new Intent(this, AssociationActivity.class);
            associationIntent.putExtra("position", 0);
            startActivity(associationIntent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("DISTRICT_ASSOCIATION")) {
            Intent associationIntent = new Intent(this, AssociationActivity.class);
            associationIntent.putExtra("position", 1);
            startActivity(associationIntent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("ICC_ASSOCIATION")) {
            Intent associationIntent = new Intent(this, AssociationActivity.class);
            associationIntent.putExtra("position", 2);
            startActivity(associationIntent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("OTHER_ASSOCIATION")) {
            Intent associationIntent = new Intent(this, AssociationActivity.class);
            associationIntent.putExtra("position", 3);
            startActivity(associationIntent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("CLUBS")) {
            Intent associationIntent = new Intent(this, ClubsActivityKt.class);
            associationIntent.putExtra("position", 2);
            startActivity(associationIntent);
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("DAILY_TOP_PERFORMER")) {
            startActivity(new Intent(this, DailyTopPerformersActivityKt.class));
            AppUtils.animateActivity(this, true);
        } else if (type.equalsIgnoreCase("CRICKET_TIPS")) {
            openWebPage("https://sportsapp.example/cricket-tips?type=m", R.string.cricket_tips);
        } else {
            // Fallback for any value not matched above. The redirect URL is handled as a link or a
            // phone number.
            handleFeedAction(referenceId, feed);
        }

        //set view click
        if (feed.getItemType() == 30) {
            // The click event is sent after navigation for every path, including the fallback.
            // Item type 30 always reports a click, while types 13 and 16 report one only when the
            // sub type is "sponsered" in any letter case.
            sendFeedEvent(feed.getId(), "NEWS_FEED_CLICK", feed);
        } else if (feed.getItemType() == 13 || feed.getItemType() == 16) {
            if (feed.getSubType().equalsIgnoreCase("sponsered")) {
                sendFeedEvent(feed.getId(), "NEWS_FEED_CLICK", feed);
            }

        }
    }

    /**
     * Shows the rating dialog with empty arguments. The user must answer, because it cannot be
     * cancelled.
     */
    public final void showRateDialog() {
        // Skipping the dialog while the activity is finishing avoids showing a fragment on a
        // closing screen.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            RateNorvirexFragment editNameDialogFragment = RateNorvirexFragment.newInstance("");
            Bundle bundle = new Bundle();
            editNameDialogFragment.setArguments(bundle);
            editNameDialogFragment.setCancelable(false);
            editNameDialogFragment.show(fm, "fragment_alert");
        }
    }

    /**
     * Handles a redirect value as a link when it contains http or www, and as a phone number
     * otherwise. A null or empty value does nothing.
     */
    public final void handleFeedAction(final String phone, final MainNewsFeed feed) {
        if (!AppUtils.isNullOrEmpty(phone)) {
            if (phone.contains("http")
                    || phone.contains("www")) {

                // Store links are handed to the system with ACTION_VIEW. Other links go through
                // openLink.
                if (phone.contains("play.google")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(phone)));
                } else {
                    openLink(phone);
                }
            } else {
                // Any other non-empty value is treated as a phone number and first needs
                // confirmation in an alert dialog, whose buttons are handled here.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action and cancel buttons are told apart by view id. Item type 30
                        // logs FEED_CALL_YES or FEED_CALL_NO before the result is handled.
                        int id = v.getId();
                        switch (id) {
                            case com.norvirex.merhi.R.id.btnAction:

                                if (feed.getItemType() == 30) {
                                    sendFeedEvent(feed.getId(), "FEED_CALL_YES", feed);
                                }
                                try {
                                    // ACTION_DIAL opens the dialer with the number filled in,
                                    // without calling, so no call permission is needed.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showError(VideoYouTubePlayerActivity.this, getString(R.string.error_device_not_supported));
                                }
                                break;

                            case com.norvirex.merhi.R.id.btnCancel:
                                if (feed.getItemType() == 30) {
                                    sendFeedEvent(feed.getId(), "FEED_CALL_NO", feed);
                                }
                                break;
                        }
                    }
                };

                // Shows the call prompt, with a warning-styled confirm button and a cancel button,
                // both handled by the listener above.
                AppUtils.showAlertDialog(this, getString(R.string.call_now), getString(R.string.title_call_person), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false);
            }
        }
    }

    /**
     * Swaps the banner image with a cross-fade. After a 300 ms delay the banner fades out over 150
     * ms, and then the new logo loads while the fade-in runs with the same delay and length. A
     * swap takes about 900 ms in all.
     */
    public final void animateBanner(final ImageView banner, final SponsorModel sponsor) {
        final Animation aniFadeOut = new AlphaAnimation(1f, 0f);
        final Animation aniFadeIn = new AlphaAnimation(0f, 1f);

        // A 150 ms fade after a 300 ms start offset, so the old logo stays fully visible for 300
        // ms before fading.
        aniFadeOut.setDuration(150);
        aniFadeOut.setStartOffset(300);
        try {
            aniFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // The new logo is loaded only after the fade-out ends, so the old logo never
                // changes while it is still visible.
                @Override
                public void onAnimationEnd(Animation animation) {
                    try {

                        // The fade-in starts before the image loads and waits for its own 300 ms
                        // offset.
                        banner.startAnimation(aniFadeIn);

                        AppUtils.loadImage(VideoYouTubePlayerActivity.this, sponsor.getLogo(), banner, false, false, -1, false, null, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
        }
        // Same timing as the fade-out, so the swap is symmetric.
        aniFadeIn.setDuration(150);
        aniFadeIn.setStartOffset(300);
        try {
            // The fade-in listener does nothing. The sequence ends when the fade-in finishes.
            aniFadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
        }

        // Starts the sequence. The fade-out's end listener then starts the fade-in and the image
        // load.
        banner.startAnimation(aniFadeOut);

    }
}
