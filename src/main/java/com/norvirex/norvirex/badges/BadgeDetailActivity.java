/*
 * Shows a swipeable pager of gamification badges and lets unlocked badges be shared as an image.
 * The pager holds the signed-in user's badges, another player's badges, or a single badge fetched
 * by id. The badge list and start page come from the intent; in news-feed mode the server response
 * replaces them with one badge. Sharing picks the current page's id and description. If the user's
 * own profile has no photo, it first goes through permissions, the image picker, an upload in
 * `onResume` and a pager rebuild. Every path then builds the share URL, captures the tagged page
 * view into a bitmap with a logo and link text, and opens a share sheet. Page selection drives the
 * award label, the buttons, the confetti and the arrows.
 */
package com.norvirex.norvirex.badges;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import core.app.main.adapter.BadgeAdapter;
import app.db.scoring.PlayerTable;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.gallery.ImagePicker;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Size;

import nl.dionsegijn.konfetti.KonfettiView;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;
import nl.dionsegijn.konfetti.models.Shape;

/**
 * Receives pager page changes and the adapter's share taps.
 */
public class BadgeDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, BadgeAdapter.OnShareClickListener{

    @BindView(R.id.btn_back)
    public ImageButton btnBack;
    @BindView(R.id.btnViewAll)
    public Button btnViewAll;
    @BindView(R.id.viewPagerBadge)
    public ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    public ImageButton ivLeft;
    @BindView(R.id.ivRight)
    public ImageButton ivRight;
    @BindView(R.id.ivAward)
    public ImageView ivAward;
    @BindView(R.id.tvAward)
    public TextView tvAward;
    @BindView(com.norvirex.merhi.R.id.btnShare)
    public Button btnShare;
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.layoutEmptyView)
    public View viewEmpty;
    @BindView(com.norvirex.merhi.R.id.viewKonfetti)
    public KonfettiView viewKonfetti;
    @BindView(com.norvirex.merhi.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.merhi.R.id.layMain)
    public RelativeLayout layMain;

    public BadgeAdapter badgeAdapter;
    /**
     * Replaced by the intent's list in `onCreate`. In news-feed mode it is cleared and refilled
     * with the one fetched badge.
     */
    public ArrayList<Gamification> badges = new ArrayList<>();
    /**
     * Start page index from the intent; every call to `setupBadgePager` uses it again.
     */
    public int position;
    /**
     * Stays null in own-badges mode when no user is signed in. The share sheet then falls back to
     * the guest name.
     */
    public Player player;
    public boolean myBadges;
    /**
     * Set when the camera permission is already held or has just been granted. It alone decides
     * whether the image picker opens after a permission request.
     */
    public boolean cameraGranted = false;
    /**
     * Set when a share had to wait for a profile photo. The upload callback clears it and
     * continues the share.
     */
    public boolean shareAfterUpload = false;
    public String shareDescription = "", shareUrl;
    /**
     * Button on the most recently captured page. Its tag 1 means it was hidden for the capture and
     * must be shown again afterwards.
     */
    public Button btnViewMatch;
    /**
     * In news-feed mode, the id from the intent used to fetch the badge. `btnShare` overwrites it
     * with the current page's player gamification id, which goes into the share URL.
     */
    public int gamificationId;
    public boolean fromNewsFeed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#1F282F"));
        }

        setContentView(R.layout.activity_badge_detail);
        ButterKnife.bind(this);

        // Clears any stored image path so the first `onResume`, which runs right after this, does
        // not upload a stale image.
        PreferenceUtil.getInstance(BadgeDetailActivity.this, PrefKeys.PREF_NAME).putString(PrefKeys.KEY_IMAGE_PATH, "");

        badges = getIntent().getParcelableArrayListExtra("badges_list");
        position = getIntent().getIntExtra("position", 0);
        // Defaults to own badges when the extra is absent.
        myBadges = getIntent().getBooleanExtra("my_badges", true);
        fromNewsFeed = getIntent().getBooleanExtra("extra_is_news_feed", false);

        // In own-badges mode the player is built from the signed-in user, so the pages show that
        // user's name, photo and pro flag.
        if (myBadges) {
            if (!NorviRex.getInstance().hasNoUser()) {
                player = new Player();
                player.setName(NorviRex.getInstance().getCurrentUser().getName());
                player.setPhoto(NorviRex.getInstance().getCurrentUser().getProfilePhoto());
                player.setIsPlayerPro(NorviRex.getInstance().getCurrentUser().getIsPro());
            }
            btnShare.setText(getString(R.string.share_success));
        } else if (fromNewsFeed) {
            gamificationId = getIntent().getIntExtra("gamification_id", 0);
            btnShare.setText(getString(R.string.share_this_success));
            // Asynchronous: the pager is built in the response callback, not here.
            loadBadgeDetail(gamificationId);
        } else {
            btnShare.setText(getString(R.string.share_this_success));
            player = new Player();
            player.setName(getIntent().getStringExtra("Selected Player"));
            player.setPhoto(getIntent().getStringExtra("photo_url"));
            player.setIsPlayerPro(getIntent().getIntExtra("extra_is_pro_user", 0));
        }

        // Builds the pager immediately from the intent's list. In news-feed mode that list may
        // later be replaced by the fetched badge.
        if (badges.size() > 0) {
            setupBadgePager();
        }
    }

    @OnClick(R.id.btn_back)
    public void btnBack(View view) {
        // Only in news-feed mode does the caller receive `RESULT_OK`.
        if (fromNewsFeed) {
            setResult(RESULT_OK);
        }
        finish();
        AppUtils.applyTransition(this, false);
    }

    @OnClick(R.id.btnShare)
    public void btnShare(View view) {
        shareDescription = "";
        // With an empty list the previous `gamificationId` and an empty description are used.
        if (badges.size() > 0) {
            int index = viewPagerBadge.getCurrentItem();
            // The share uses the player-specific gamification id, while `btnViewAll` passes the
            // badge's general gamification id.
            gamificationId = badges.get(index).getPlayerGamificationId();
            shareDescription = badges.get(index).getDescription();
        }
        // Without a profile photo the user is asked to pick one before sharing
        if (myBadges && (AppUtils.isEmptyString(player.getPhoto()) || player.getPhoto().contains("default.png"))) {
            startShareFlow();
            shareAfterUpload = true;
        } else {
            buildShareUrl();
        }
    }

    @OnClick(R.id.btnViewAll)
    public void btnViewAll(View view) {
        if (badges.size() > 0) {
            // The leaderboard screen is given the badge's general gamification id, not the
            // player-specific one.
            Intent intent = new Intent(this, BadgeLederboardActivity.class);
            intent.putExtra("gamification_id", badges.get(viewPagerBadge.getCurrentItem()).getGamificationId());
            startActivity(intent);
            AppUtils.applyTransition(this, true);
        }
    }

    public final void showConfetti() {
        // Posting runs the burst on a later main-thread turn, after the current work such as
        // setting up the pager.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int centerX = viewKonfetti.getWidth() / 2;
                // Integer math places the origin two fifths down. For example, a height of 1000
                // gives 1000 / 5 = 200, times 2 = 400.
                int centerY = viewKonfetti.getHeight() / 5 * 2;
                ParticleSystem system = viewKonfetti.build();
                system.addColors(new int[]{Color.parseColor("#f99f0d"), Color.parseColor("#5acab2"), Color.parseColor("#ad2112")});
                // Particles fly in every direction from 0 to 359 degrees and live up to 10000 ms,
                // fading out.
                system.setDirection(0.0, 359.0);
                system.setSpeed(3.0f, 10.0f);
                system.setFadeOutEnabled(true);
                system.setTimeToLive(10000L);
                system.addShapes(new Shape[]{Shape.RECT, Shape.CIRCLE});
                system.addSizes(new Size[]{
                        new Size(12, 5f)});
                system.setPosition((float) centerX, (float) centerY);
                // Emits 200 particles at once. Every selection of an unlocked badge fires a new
                // burst.
                system.burst(200);
            }
        });
    }

    @OnClick(R.id.ivLeft)
    public void ivLeft(View view) {
        // `arrowScroll` moves the pager one page left or right. At the first or last page there is
        // nothing to move to, and the arrows are hidden there anyway.
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(R.id.ivRight)
    public void ivRight(View view) {
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    public final void loadBadgeDetail(int gamificationId) {
        progressBar.setVisibility(View.VISIBLE);
        // Uses the device id and access token with the requested id; the callback updates views
        // afterwards.
        ApiClient.enqueue("get-gamification-detail", NorviRex.restClient.getGamificationInfo(AppUtils.getDeviceId(BadgeDetailActivity.this), NorviRex.getInstance().getAccessToken2(), gamificationId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (error != null) {
                    Logger.debug("err " + error);
                    // On failure the main layout is hidden and the empty view shows the server's
                    // message.
                    layMain.setVisibility(View.GONE);
                    setEmptyState(true, error.getMessage());
                    return;
                }

                layMain.setVisibility(View.VISIBLE);
                setEmptyState(false, "");

                try {
                    // The fetched badge replaces whatever the intent supplied, so the pager holds
                    // exactly one page.
                    badges.clear();
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    Logger.debug("getGamificationDeail " + jsonObject.toString());
                    Gamification badge = new Gamification(jsonObject);
                    badges.add(badge);
                    player = new Player();
                    player.setName(badges.get(0).getPlayerName());
                    player.setPhoto(badges.get(0).getPlayerPhoto());
                    player.setIsPlayerPro(badges.get(0).getIsPlayerPro());
                    // Rebuilt with `position` from the intent, which must be 0 here because only
                    // one badge exists.
                    setupBadgePager();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final boolean checkPermissions() {
        // Below API 23 permissions are granted at install, so the method returns true and the
        // picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    readPermissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    cameraPermissionState = ContextCompat.checkSelfPermission(BadgeDetailActivity.this, android.Manifest.permission.CAMERA);

            List<String> permissions = new ArrayList<>();
            if (storagePermissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readPermissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (cameraPermissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            } else {
                cameraGranted = true;
            }

            // Only missing permissions are requested. The request runs only if the user taps the
            // dialog's action button; "not now" leaves the flow stopped.
            if (!permissions.isEmpty()) {
                View.OnClickListener callback = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == com.norvirex.merhi.R.id.btnAction) {
                            // Request code 1 routes the result to the picker branch of
                            // `onRequestPermissionsResult`.
                            BadgeDetailActivity.this.requestPermissions(permissions.toArray(new String[permissions.size()]),
                                    1);
                        }
                    }
                };

                AppUtils.showAlertDialog(BadgeDetailActivity.this, R.drawable.camera_graphic, getString(R.string.permission_title),
                        getString(R.string.camera_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), callback, false);
                // False tells `startShareFlow` not to open the picker yet; it opens later from the
                // permission result.
                return false;
            }
        }
        return true;
    }

    public final void initAfterPermissions() {
        // Cleared before picking so an earlier path is not uploaded if the picker returns nothing.
        PreferenceUtil.getInstance(BadgeDetailActivity.this, PrefKeys.PREF_NAME).putString(PrefKeys.KEY_IMAGE_PATH, "");

        ImagePicker.getInstance().start(BadgeDetailActivity.this);
    }

    public final void startShareFlow() {
        if (checkPermissions())
            initAfterPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Results are matched by name because the request held only the missing
                // permissions, in varying order.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.log("msg", "storage granted");
                            }
                        } else if (permissions[i].equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.log("msg", "READ granted");
                            }
                        } else if (permissions[i].equals(android.Manifest.permission.CAMERA)) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.log("msg", "CAMERA granted");
                                cameraGranted = true;
                            }
                        }
                    }
                }
                // Camera access alone is enough to open the picker, even if a storage permission
                // was denied.
                if (cameraGranted) {
                    initAfterPermissions();
                }
                break;
            case 102:
                if (ContextCompat.checkSelfPermission(BadgeDetailActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the capture that `shareWithPermission` paused, re-finding the
                    // current page by its tag.
                    shareBadgeImage(viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem()));
                } else {
                    ToastUtils.showToast(BadgeDetailActivity.this, getString(R.string.permission_not_granted));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A picked image path is stored in preferences and uploaded when the screen comes back
        String userImagePath = PreferenceUtil.getInstance(BadgeDetailActivity.this, PrefKeys.PREF_NAME).getString(PrefKeys.KEY_IMAGE_PATH);
        // Without a signed-in user there is no account to attach the photo to, so the path stays
        // stored.
        if (!AppUtils.isEmptyString(userImagePath) && !NorviRex.getInstance().hasNoUser()) {
            Logger.log("userImagePath null", "= " + userImagePath);
            uploadProfilePhoto(userImagePath);
        }
    }

    public final void uploadProfilePhoto(String path) {
        File file = new File(path);

        // Only the media part is filled; all other upload fields are sent as null.
        MultipartBody.Part mediaFile = ProgressRequestBody.createMultipartBodyPart(file, null);
        final Dialog dialog = AppUtils.showProgress(BadgeDetailActivity.this, true);

        ApiClient.enqueue("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(BadgeDetailActivity.this), NorviRex.getInstance().hasNoUser() ? null : NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId(),
                null, null, null, null, null, null, null, null, null, null, null, mediaFile), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (error != null) {
                    Logger.debug("err " + error);
                    ToastUtils.showToast(BadgeDetailActivity.this, error.getMessage());
                    return;
                }

                // The upload result holds the new photo address under "url", which is copied to
                // the user, the saved user JSON, the player table and the pager's player.
                JsonElement jsonObject = (JsonObject) baseResponse.getData();
                Logger.debug("uploadPlayerProfilePic " + jsonObject);
                try {

                    User user = NorviRex.getInstance().getCurrentUser();
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    user.setProfilePhoto(jsonObject1.optString("url"));
                    NorviRex.getInstance().getCurrentUser().setProfilePhoto(jsonObject1.optString("url"));
                    NorviRex.getInstance().saveCurrentUser(user.toJson());
                    NorviRex.appDataManager.insertRows(PlayerTable.TABLE_NAME, new ContentValues[] { user.getContentValue()});

                    player.setPhoto(jsonObject1.optString("url"));
                    // Rebuilt so the pages render the new photo. The current page index is
                    // restored.
                    int currentItem = viewPagerBadge.getCurrentItem();
                    badgeAdapter = new BadgeAdapter(BadgeDetailActivity.this, badges, player);
                    viewPagerBadge.setAdapter(badgeAdapter);
                    viewPagerBadge.setCurrentItem(currentItem, false);

                    // Clearing the path stops the next `onResume` from uploading the same file
                    // again.
                    PreferenceUtil.getInstance(BadgeDetailActivity.this, PrefKeys.PREF_NAME).putString(PrefKeys.KEY_IMAGE_PATH, "");

                    // The flag is cleared before the delayed share so a later upload does not
                    // share again. The 200 ms delay lets the rebuilt pager lay out the page that
                    // `shareBadgeView` looks up by tag.
                    if (shareAfterUpload) {
                        shareAfterUpload = false;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                buildShareUrl();
                            }
                        }, 200);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void buildShareUrl() {
        // For example, id 57 gives the base address followed by "57".
        shareUrl = "https://badges.example/gamification/" + gamificationId;
        shareUrl = shareUrl.replace(" ", "-");
        shareBadgeView();
    }

    public final void shareBadgeView() {
        // Relies on the adapter tagging each page as "myview" plus its index. If no page carries
        // that tag, nothing is shared.
        final View badgeView = viewPagerBadge.findViewWithTag("myview" + viewPagerBadge.getCurrentItem());

        if (badgeView != null) {
            // Hide the button while the view is captured; the tag remembers to show it again
            btnViewMatch = (Button) badgeView.findViewById(R.id.btnViewMatch);
            if (btnViewMatch.getVisibility() == View.VISIBLE) {
                btnViewMatch.setVisibility(View.GONE);
                btnViewMatch.setTag(1);
            } else {
                btnViewMatch.setTag(0);
            }
            // The 200 ms delay lets the hidden button disappear from the layout before the view is
            // drawn into the bitmap.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareWithPermission(badgeView);
                }
            }, 200);
        }
    }

    @Override
    public void onBackPressed() {
        if (fromNewsFeed) {
            setResult(RESULT_OK);
        }
        finish();
        AppUtils.applyTransition(this, false);
    }

    @Override
    public void onShareClicked() {
        // Only own badges can start the photo flow here. Unlike `btnShare`, this does not set
        // `shareAfterUpload`, so no share follows the upload.
        if (myBadges) {
            startShareFlow();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateBadgeState(badges.get(position));
        // With one badge, position 0 is both first and last, so both arrows are hidden.
        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == badges.size() - 1 ? View.GONE : View.VISIBLE);
    }

    public final void shareBadgeImage(View v) {
        try {
            // The page is drawn on a solid background for the image, and the original background
            // is cleared again afterwards.
            v.setBackgroundResource(R.color.black_text);
            // The bitmap matches the view's current on-screen size, so the view must already be
            // laid out with a non-zero size.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);

            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo_white);
            // Centers the logo 50 px from the top. For example, a 1080 px wide view and a 300 px
            // logo give x = 540 - 150 = 390.
            canvas.drawBitmap(logo, (bitmap.getWidth() / 2) - (logo.getWidth() / 2), 50, null);

            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

            Paint linkPaint = new Paint();
            linkPaint.setColor(ContextCompat.getColor(BadgeDetailActivity.this, R.color.white_50_opacity));
            linkPaint.setTextAlign(Paint.Align.CENTER);
            linkPaint.setTypeface(typeface);
            linkPaint.setTextSize(40);
            // With centered alignment, x is the middle of the text. The baseline sits 50 px above
            // the bottom, so a 1500 px tall bitmap puts it at 1450.
            canvas.drawText(getString(R.string.website_link), canvas.getWidth() / 2, canvas.getHeight() - 50, linkPaint);

            v.setBackgroundResource(0);

            ShareBottomSheetFragment mShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", getString(R.string.badges_share, shareDescription, shareUrl));
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Badges share");
            // The player's name is passed along, or the guest label when there is no player.
            bundle.putString("extra_share_content_name", player != null ? player.getName() : getString(R.string.guest));
            mShareBottomSheetFragment.setArguments(bundle);
            mShareBottomSheetFragment.show(getSupportFragmentManager(), mShareBottomSheetFragment.getTag());

            // Only a button hidden for this capture, marked with tag 1, is shown again.
            if (btnViewMatch != null && (int) btnViewMatch.getTag() == 1) {
                btnViewMatch.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateBadgeState(Gamification badge) {
        // Locked badges hide the share button and confetti. Unlocked badges show them and fire a
        // burst.
        if (badge.isLocked()) {
            ivAward.setImageResource(R.drawable.award_inactive);
            tvAward.setText(getString(R.string.badge_locked));
            btnShare.setVisibility(View.GONE);
            btnViewAll.setBackgroundResource(R.drawable.ripple_btn_save);
            btnViewAll.setTextColor(ContextCompat.getColor(BadgeDetailActivity.this, R.color.white));
            viewKonfetti.setVisibility(View.GONE);
            viewKonfetti.clearAnimation();
            viewKonfetti.invalidate();
        } else {
            ivAward.setImageResource(R.drawable.award_icon);
            tvAward.setText(getString(R.string.badge_unlocked));
            btnShare.setVisibility(View.VISIBLE);
            btnViewAll.setBackgroundResource(R.drawable.ripple_btn_from_gallary);
            btnViewAll.setTextColor(ContextCompat.getColor(BadgeDetailActivity.this, R.color.gray_text));
            viewKonfetti.setVisibility(View.VISIBLE);
            showConfetti();
        }
    }

    public final void shareWithPermission(View view) {
        // Below API 23 the storage permission is granted at install, so capture proceeds directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBadgeImage(view);
        } else if (ContextCompat.checkSelfPermission(BadgeDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareBadgeImage(view);
        } else {
            View.OnClickListener callback = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.norvirex.merhi.R.id.btnAction) {
                        // Request code 102 makes `onRequestPermissionsResult` capture and share
                        // the current page once access is granted.
                        BadgeDetailActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                102);
                    }
                }
            };
            AppUtils.showAlertDialog(BadgeDetailActivity.this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), callback, false);
        }
    }

    /**
     * The detail line is hidden, so only the image and the message show.
     */
    public final void setEmptyState(boolean isVisible, String message) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.badge_blank_stat);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public final void setupBadgePager() {
        badgeAdapter = new BadgeAdapter(BadgeDetailActivity.this, badges, player);
        viewPagerBadge.setAdapter(badgeAdapter);
        // Adds this activity as a listener on every call, including the rebuild after a news-feed
        // load.
        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(position);

        // The pager fires no `onPageSelected` when it already sits on the requested page, such as
        // page 0 of a new adapter. The award state and arrows are therefore set directly here.
        updateBadgeState(badges.get(position));

        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == badges.size()-1 ? View.GONE : View.VISIBLE);

    }
}
