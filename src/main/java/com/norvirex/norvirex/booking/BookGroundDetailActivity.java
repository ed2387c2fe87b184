/*
 * Shows the details of one ground, picked by the groundId intent extra: onCreate builds four tabs,
 * gets the user's coordinates (from preferences or a location request) and then calls
 * loadGroundDetail. loadGroundDetail fetches the ground with those coordinates and fills the
 * header, the tabs, the image pager and the contact button. The response also sets fields that
 * later handlers read: map coordinates for the location button, phone numbers and the contact name
 * for the call flow, createdBy to choose between call and promote, and groundName for sharing and
 * the collapsed title. Sharing draws the first image page to a bitmap. On Android M and above it
 * first asks for storage permission. Owners see a one-time promote tutorial.
 */
package com.norvirex.norvirex.booking;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.base.LocationSettingsBuilder;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import app.standings.nrr.MatchesPagerAdapter;
import app.overview.coach.ImagePagerAdapter;
import app.overview.coach.OverviewCoachFragment;
import app.overview.coach.PhotosFragment;
import app.overview.coach.ReviewsFragment;
import app.marketplace.feed.ResponseListener;
import com.norvirex.norvirex.api.ApiCallManager;
import app.network.ApiCallback;
import app.logging.core.Logger;
import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.merhi.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks and tab selection. The base class delivers the location callbacks,
 * and onLocationChange and both connection-loss fallbacks end in loadGroundDetail.
 */
public class BookGroundDetailActivity extends BaseActivity2 implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    private LinearLayout mainLayout;
    private ImagePagerAdapter imagesAdapter;
    private ImageView mainImage, defaultImage;
    private ProgressBar progressBar;
    private Button contactButton;
    private FloatingActionButton locationFab;
    private View emptyView;
    /**
     * Rebuilt from the response's media array on every successful load. When it is non-empty it
     * backs the header image pager; when empty, the default image is shown instead.
     */
    private List<Media> mediaList = new ArrayList<>();
    /**
     * Styled copy of groundName, built by applyTitleFont and shown only while the app bar is
     * collapsed; it stays null if groundName was empty at every call.
     */
    private SpannableString titleSpan;
    private String groundName;
    private String address;
    private MatchesPagerAdapter tabAdapter;
    private ReviewsFragment reviewsFragment;
    private PhotosFragment photosFragment;
    private String shareUrl;
    private int groundId;
    private String primaryMobile;
    private String secondaryMobile;
    /**
     * Starts as an empty string so the call dialog title and the contact log request have a value
     * before any response arrives.
     */
    private String contactPersonName = "";
    /**
     * The ground coordinates keep these defaults unless the response carries non-empty latitude or
     * longitude. The user coordinates stay 0 until preferences or a location fix set them, and
     * they are sent with the detail request.
     */
    private double latitude = 23.13128, longitude = 72.538400, userLatitude = 0, userLongitude = 0;
    /**
     * Id of the user who created the ground; matching it with the current user turns the contact
     * button into a promote button.
     */
    private int createdBy;
    /**
     * Kept so a showing tutorial can be dismissed before a new one replaces it.
     */
    private ShowcaseView helpShowcase;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.pagerImages)
    ViewPager pagerImages;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTotalViews)
    TextView tvTotalViews;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.tvCenterTitle)
    TextView tvCenterTitle;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.tvTotalRatings)
    TextView tvTotalRatings;
    @BindView(R.id.tvRatings)
    TextView tvRatings;
    @BindView(R.id.lnrRating)
    LinearLayout lnrRating;
    @BindView(R.id.tvKms)
    TextView tvKms;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rltMain)
    RelativeLayout rltMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics and crash reporting are set up before the layout is inflated, so failures
        // during setup can be reported.
        Analytics.init(this);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.coach_detail_screen);
        ButterKnife.bind(this);

        // groundName from the intent is a placeholder title until the response replaces it, so
        // sharing before the load finishes still has a name.
        groundName = getIntent().getStringExtra("title");
        groundId = getIntent().getIntExtra("groundId", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#80000000")); // 50% transparent black

            // The app bar gets the shared transition name so a calling screen's image can animate
            // into it.
            appBarLayout.setTransitionName(getString(R.string.activity_image_trans));
        }
        initViews();
        tabAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // The pages are added in this order: 0 overview, 1 photos fragment used for matches, 2
        // photos fragment used for photos, 3 reviews. loadGroundDetail and loadTabData fetch
        // fragments by these indices.
        tabAdapter.addFragment(new OverviewCoachFragment(), getString(R.string.tab_title_about));
        tabAdapter.addFragment(new PhotosFragment(), getString(R.string.matches));
        tabAdapter.addFragment(new PhotosFragment(), getString(R.string.tab_title_photos));
        tabAdapter.addFragment(new ReviewsFragment(), getString(R.string.tab_title_reviews));

        // Keeping every page alive lets loadGroundDetail push data into the overview and photos
        // pages even when they are off screen.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);
        tabLayout.addOnTabSelectedListener(this);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
        // Without a network, the no-internet layout is shown and its retry button starts the same
        // location-then-load sequence.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternet(R.id.layoutNoInternet, R.id.layCoordinate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLocation();
                }
            });
        } else {
            requestLocation();
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed() {

    }

    /**
     * Falls back to loading with whatever user coordinates are set, which are 0 and 0 if no fix
     * arrived.
     */
    @Override
    public void onConnectionLossFallback() {
        loadGroundDetail();
    }

    @Override
    public void onConnectionLossFallbackAlt() {
        loadGroundDetail();
    }

    /**
     * Each location update stores the coordinates and starts a new detail request, so repeated
     * fixes reload the screen each time.
     */
    @Override
    public void onLocationChange(Location location) {
        Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
        userLatitude = location.getLatitude();
        userLongitude = location.getLongitude();
        loadGroundDetail();
    }

    /**
     * The intent extras only act as a flag: when both are present, the coordinates are read from
     * preferences under the same keys, not from the intent. The load is delayed by 400 ms.
     * Otherwise the progress bar shows while the base class checks location settings with a
     * balanced-power request (5000 ms intervals, 3000 ms timeout) and later calls onLocationChange
     * or a fallback.
     */
    private void requestLocation() {
        if (getIntent().hasExtra("key_eco_latitude") && getIntent().hasExtra("key_eco_longitude")) {
            userLatitude = PreferenceUtil.getPreferences(this, PrefKeys.PREF_FILE).getDouble("key_eco_latitude");
            userLongitude = PreferenceUtil.getPreferences(this, PrefKeys.PREF_FILE).getDouble("key_eco_longitude");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGroundDetail();
                }
            }, 400);

        } else {

            progressBar.setVisibility(View.VISIBLE);

            LocationRequest request = new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(5000).setFastestInterval(5000);
            LocationSettingsBuilder builder = new LocationSettingsBuilder();
            builder.setLocationRequest(request);
            builder.setTimeout(3000);
            requestLocationSettings(builder.build());
        }
    }

    /**
     * Safe to call before any tutorial exists; it only acts when a showcase was created.
     */
    public void dismissHelpShowcase() {
        if (null != helpShowcase) {
            helpShowcase.dismiss();
        }
    }

    /**
     * The collapsing title is set to a single space so nothing shows while expanded.
     * setupAppBarListener swaps in the styled name when collapsed. The two layout managers built
     * here are not attached to any view.
     */
    private void initViews() {
        collapsing_toolbar.setTitle(" ");
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyTitleFont();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mainImage = (ImageView) findViewById(R.id.ivImage);
        mainLayout = (LinearLayout) findViewById(R.id.lnr_main);

        locationFab = (FloatingActionButton) findViewById(R.id.fab_Location);
        contactButton = (Button) findViewById(R.id.btn_contact);

        ImageView leftImage = (ImageView) findViewById(R.id.img_left);
        ImageView rightImage = (ImageView) findViewById(R.id.img_right);

        defaultImage = (ImageView) findViewById(R.id.ivDefault);
        emptyView = findViewById(R.id.viewEmpty);

        LinearLayoutManager horizontalManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager VerticalManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        locationFab.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces in the name become hyphens. A ground named "City Park" with id 12 gives a
                // path ending in 12/city/City-Park.
                shareUrl = "https://sportsapp.example/cricket-ground-detail/" + groundId + "/city/" + groundName;
                shareUrl = shareUrl.replace(" ", "-");
                shareWithPermission();
            }
        });
    }

    /**
     * After a 100 ms delay it calls setExpanded(false, true), which animates the app bar to its
     * collapsed state. The delay lets the tab switch settle first.
     */
    public void expandAppBar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100);

    }

    /**
     * Only visibility changes here: an error shows the empty view and hides the main image, and no
     * error hides the empty view. The message argument is not displayed.
     */
    private void setLoadingState(boolean hasError, String errorMessage) {
        if (!hasError) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mainImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The request is enqueued under the tag that onStop cancels. The callback first hides the
     * progress bar and then either shows the empty view on error or fills the screen from the
     * response.
     */
    private void loadGroundDetail() {
        mainLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        setLoadingState(false, "");

        ApiCallManager.enqueue("get_ground_detail", NorviRex.restClient.getGroundDetail(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), groundId, userLatitude, userLongitude, 1), new ApiCallback() {

            @Override
            public void onApiResult(final ErrorResponse error, BaseResponse data) {
                progressBar.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                if (error != null) {
                    Logger.d("getGroundDetail " + error);
                    setLoadingState(true, error.getMessage());
                    mainLayout.setVisibility(View.GONE);
                    return;
                }
                Logger.d("getGroundDetail " + data);
                // The response data is converted to org.json so the fragments and helpers that
                // take a JSONObject can share the same parsed object.
                JsonObject response = (JsonObject) data.getData();
                setLoadingState(false, "");
                if (response != null) {
                    try {
                        final JSONObject responseObj = new JSONObject(response.toString());
                        try {
                            address = responseObj.optString("address");
                            groundName = responseObj.optString("name");
                            createdBy = responseObj.optInt("created_by");
                            tvCenterTitle.setText(groundName);
                            tvAddress.setText(address);
                            AppUtils.isEmpty(responseObj.optString("description"));

                            // An empty price shows "-". Otherwise the rupee symbol is put in
                            // front, so "500" becomes the rupee symbol followed by 500.
                            if (AppUtils.isEmpty(responseObj.optString("price"))) {
                                tvCost.setText("-");
                            } else {
                                tvCost.setText(getResources().getString(R.string.rupees) + responseObj.optString("price"));
                            }
                            setRatingInfo(responseObj);

                            primaryMobile = responseObj.optString("primary_mobile");
                            secondaryMobile = responseObj.optString("secondary_mobile");
                            contactPersonName = responseObj.optString("contact_person_name");
                            tvTotalViews.setText(responseObj.optString("total_views") + " Views");

                            // Coordinates are overwritten only when present, so a response without
                            // them leaves the previous or default values for the map button.
                            if (!AppUtils.isEmpty(responseObj.optString("latitude"))) {
                                latitude = responseObj.optDouble("latitude");
                            }
                            if (!AppUtils.isEmpty(responseObj.optString("longitude"))) {
                                longitude = responseObj.optDouble("longitude");
                            }

                            // Distance is hidden when missing or zero. A value of "2.5" is shown
                            // as "2.5Km".
                            if (AppUtils.isEmpty(responseObj.optString("distance")) || responseObj.optDouble("distance") == 0) {
                                tvKms.setVisibility(View.GONE);
                            } else {
                                tvKms.setVisibility(View.VISIBLE);
                                tvKms.setText(responseObj.optString("distance") + "Km");
                            }

                            // isAdded guards against a page that is not yet attached. In that case
                            // it simply misses this data until the next load.
                            OverviewCoachFragment overviewFragment = ((OverviewCoachFragment) tabAdapter.getItem(0));
                            if (overviewFragment != null && overviewFragment.isAdded()) {
                                overviewFragment.populateDetails(responseObj, true);
                            }
                            PhotosFragment photosFragment = ((PhotosFragment) tabAdapter.getItem(2));
                            if (photosFragment != null && photosFragment.isAdded()) {
                                photosFragment.showMedia(responseObj, "ground_media/");
                            }
                            // getJSONArray throws when "media" is missing. The inner catch then
                            // skips everything after it in this block: the title listener, the
                            // button setup and the image pager.
                            JSONArray jsonArr = responseObj.getJSONArray("media");
                            mediaList.clear();
                            Media media = null;
                            if (jsonArr != null) {
                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject obj = jsonArr.getJSONObject(i);
                                    media = new Media(obj.optInt("media_id"), obj.optString("media_type"), obj.optString("media"), obj.optString("uploaded_by"), "", obj.optString("orientation"));
                                    mediaList.add(media);
                                }
                            }
                            // Installed only after the response, so the collapsed title uses the
                            // name the server returned.
                            setupAppBarListener();
                            applyTitleFont();

                            // Guests and other users see a call button. Only the ground's creator
                            // gets the orange promote button and the one-time tutorial. onClick
                            // later tells the two apart by this text.
                            if (NorviRex.getInstance().hasNoUser()) {
                                contactButton.setText(getString(R.string.call));
                                contactButton.setBackgroundResource(R.drawable.ripple_btn_save_corner);
                            } else {
                                if (NorviRex.getInstance().getCurrentUser().getUserId() == createdBy) {
                                    contactButton.setText(getString(R.string.btn_promote));
                                    contactButton.setBackgroundResource(R.drawable.ripple_btn_orange);
                                    showPromoteHelp();
                                } else {
                                    contactButton.setText(getString(R.string.call));
                                    contactButton.setBackgroundResource(R.drawable.ripple_btn_save_corner);
                                }

                            }
                            // With at least one image the pager and its dot indicator are
                            // attached; otherwise the static default image replaces the pager.
                            if (mediaList.size() > 0) {
                                imagesAdapter = new ImagePagerAdapter(BookGroundDetailActivity.this, mediaList);
                                pagerImages.setAdapter(imagesAdapter);
                                indicator.setViewPager(pagerImages);
                                pagerImages.setClipToPadding(false);
                            } else {
                                defaultImage.setVisibility(View.VISIBLE);
                                pagerImages.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A successful call with no data object is shown like an error.
                    setLoadingState(true, getString(R.string.error_no_news_detail));
                }
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning RESULT_OK on up-navigation matches onBackPressed, so the caller gets the same
        // result either way.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        // 102 is the request code used by shareWithPermission. The permission is checked again
        // instead of reading grantResults, and the share resumes only when storage access was
        // granted.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0));
            } else {
                ToastUtils.showToast(this, getString(R.string.permission_not_granted));
            }

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The preference flag makes the tutorial appear only once per install. The 1000 ms delay lets
     * the button finish layout before the showcase measures it.
     */
    private void showPromoteHelp() {
        boolean isHelpShown = PreferenceUtil.getPreferences(this, PrefKeys.PREF_FILE).getBoolean("pref_key_promote_edit_help", false);
        if (isHelpShown) {
            return;
        }
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showPromoteTutorial(contactButton);
                }
            }, 1000);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        // Cancels the detail request by its tag so its callback does not update views after the
        // screen stops. The contact log request uses a different tag and is not cancelled here.
        ApiCallManager.cancel("get_ground_detail");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fab_Location:
                // Locale.ENGLISH keeps a decimal point in the numbers. The default coordinates
                // format as geo:23.131280,72.538400?z=17&q=23.131280,72.538400(name). The explicit
                // class name sends the intent straight to the Maps app.
                String mapUrl = "geo:%f,%f?z=17&q=%f,%f(" + groundName + ")";
                String uri = String.format(Locale.ENGLISH, mapUrl, latitude, longitude, latitude, longitude);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);

                break;
            case R.id.btn_contact:
                // Guests get a login prompt for both promote and call, even though their button
                // reads call.
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showErrorToast(this, getString(R.string.please_login_msg));
                    return;
                }

                // Promote versus call is decided by the button text that loadGroundDetail set;
                // before a load finishes the text comes from the layout.
                if (contactButton.getText().toString().equals(getString(R.string.btn_promote))) {
                    ToastUtils.showPromoteDialog(this, groundId, "GROUND", new ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {

                        }

                        @Override
                        public void onFailure(Object error) {
                        }
                    });

                } else { // call

                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = view.getId();
                            if (id == R.id.btnAction) {
                                contactGroundOwner();
                            }
                        }
                    };
                    // The call goes ahead only when the dialog's action button is pressed. The
                    // contact person's name fills the dialog title.
                    AppUtils.showConfirmDialog(this, getString(R.string.title_call_ground, contactPersonName), getString(R.string.msg_call_ground), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false);
                }

                break;

            case R.id.ivShare:
                shareUrl = "https://sportsapp.example/cricket-ground-detail/" + groundId + "/city/" + groundName;
                shareUrl = shareUrl.replace(" ", "-");
                shareWithPermission();

                break;

        }
    }

    /**
     * The contact is logged with the server first. The dialer opens in the callback whether or not
     * the log succeeded: the primary number is tried first, then the secondary, and the contact-us
     * screen opens when both are empty.
     */
    public void contactGroundOwner() {
        final Dialog progressDialog = AppUtils.showProgressDialog(BookGroundDetailActivity.this, true);
        final ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(groundId + "", "4", primaryMobile, contactPersonName);
        ApiCallManager.enqueue("get_book_service", NorviRex.restClient.servicesContactLog(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), servicesContactLogRequest), new ApiCallback() {

            @Override
            public void onApiResult(final ErrorResponse error, BaseResponse data) {
                AppUtils.dismissDialog(progressDialog);

                if (error != null) {
                    Logger.d("servicesContactLog err " + error);
                }

                if (!AppUtils.isEmpty(primaryMobile)) {
                    //Call

                    try {
                        // ACTION_DIAL only fills in the number in the dialer and needs no call
                        // permission. The catch covers devices with no app that can handle the
                        // intent.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + primaryMobile));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(BookGroundDetailActivity.this, getString(R.string.error_device_not_supported));
                    }


                } else if (!AppUtils.isEmpty(secondaryMobile)) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + secondaryMobile));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(BookGroundDetailActivity.this, getString(R.string.error_device_not_supported));
                    }
                } else {
                    Intent intent = new Intent(BookGroundDetailActivity.this, ContactUsActivity.class);
                    intent.putExtra("extra_contact_type", "GROUND");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * An empty name leaves titleSpan unchanged, so the collapsed title keeps its previous span or
     * null.
     */
    private void applyTitleFont() {
        if (!AppUtils.isEmpty(groundName)) {
            titleSpan = new SpannableString(groundName);
            CustomTypefaceSpan2 fontStyle = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
            titleSpan.setSpan(fontStyle, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A new listener is added on each call. Each one caches the scroll range at its first offset
     * event.
     */
    private void setupAppBarListener() {
        // show the styled title only while the app bar is collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // The bar is fully collapsed when the offset equals minus the scroll range. With a
                // range of 300, an offset of -300 sums to 0 and shows the styled title. Any other
                // offset after that resets the title to a blank space once.
                if (totalScrollRange + verticalOffset == 0) {
                    // Collapsed
                    collapsing_toolbar.setTitle(titleSpan);
                    Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(font);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    collapsing_toolbar.setTitle(" ");
                    isCollapsed = false;
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        loadTabData(tab.getPosition());
    }

    /**
     * The reviews and matches pages each load once per activity, because the cached fragment field
     * stops later loads. Position 1 is the photos fragment used for matches; the photos page at 2
     * gets its data from loadGroundDetail instead.
     */
    private void loadTabData(int position) {
        Fragment tabFragment = tabAdapter.getItem(position);

        if (tabFragment instanceof ReviewsFragment) {
            // Selecting reviews collapses the app bar so the list has more room.
            expandAppBar();
            if (reviewsFragment == null) {
                reviewsFragment = ((ReviewsFragment) tabAdapter.getItem(position));
                if (reviewsFragment != null)
                    reviewsFragment.loadReviews(groundId, createdBy, groundName, "GROUND", false);
            }

        } else if (tabFragment instanceof PhotosFragment) {
            if (position == 1) {
                if (photosFragment == null) {
                    photosFragment = ((PhotosFragment) tabAdapter.getItem(position));
                    if (photosFragment != null)
                        photosFragment.setupMatches(groundId, 0);
                }
            }
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A null view (no pager children, for example when there are no images) gives a null bitmap,
     * and the share sheet still opens with text only. The view is drawn at its current size into
     * an ARGB_8888 bitmap.
     */
    private void shareScreenshot(View v) {
        try {
            Bitmap bitmap = null;
            if (v != null) {

                bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                v.draw(canvas);

            }

            String shareMsg;

            // Without a share URL the message still names the ground and uses an empty link.
            if (!AppUtils.isEmpty(shareUrl)) {
                shareMsg = getString(R.string.share_ground, groundName, shareUrl) + " " + getString(R.string.share_via_app);
            } else {
                shareMsg = getString(R.string.share_ground, groundName, "") + " " + getString(R.string.share_via_app);
            }

            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "image/*");
            args.putString("dialog_title", "Share via");
            args.putString("extra_share_text", shareMsg);
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "Ground share");
            args.putString("extra_share_content_name", groundName);
            shareBottomSheetFragment.setArguments(args);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The rating row shows only when total_rating is above zero. A rating of 4.5 over 12 reviews
     * gives "4.5/5" and "12" followed by the review label.
     */
    public void setRatingInfo(JSONObject jsonObject) {
        if (null != jsonObject && jsonObject.optInt("total_rating") > 0) {
            lnrRating.setVisibility(View.VISIBLE);

            tvRatings.setText(String.valueOf(jsonObject.optDouble("rating")).toString() + "/5");
            tvTotalRatings.setText(String.valueOf(jsonObject.optInt("total_rating")) + " " + getResources().getString(R.string.label_review));
        } else {
            lnrRating.setVisibility(View.GONE);
        }
    }

    /**
     * Any earlier showcase is dismissed before a new one is made. The language button re-runs this
     * method to rebuild it, while tapping the target or skip only dismisses. The shown flag is
     * saved right after show, so showPromoteHelp will not schedule it again.
     */
    private void showPromoteTutorial(final View view) {
        if (view == null) {
            return;
        }

        final ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int buttonId, View targetView) {
                if (buttonId == R.id.tvShowCaseLanguage) {
                    AppUtils.hideKeyboard(BookGroundDetailActivity.this);
                    dismissHelpShowcase();
                    showPromoteTutorial(view);
                } else if (buttonId == view.getId()) {
                    dismissHelpShowcase();
                } else if (buttonId == R.id.btnSkip) {
                    dismissHelpShowcase();
                }
            }
        };

        if (null != helpShowcase) {
            helpShowcase.dismiss();
        }

        int step = 1;

        String title = AppUtils.getFormattedString(this, R.string.promote_title_help);
        String message = AppUtils.getFormattedString(this, R.string.promote_help);

        helpShowcase = new ShowcaseView(BookGroundDetailActivity.this, view);

        helpShowcase.setStep(step)
                .setTitle(title)
                .setContentText(message)
                .setButtonText(AppUtils.getFormattedString(this, R.string.guide_language))
                .setButtonListener(R.id.tvShowCaseLanguage, showcaseListener)
                .setTargetListener(view.getId(), showcaseListener)
                .setCancelable(true)
                .setSingleShot(true)
                .setOffset(AppUtils.dpToPx(this, 1));


        helpShowcase.show();

        PreferenceUtil.getPreferences(this, PrefKeys.PREF_FILE).putBoolean("pref_key_promote_edit_help", true);
    }

    /**
     * Below Android M the permission is granted at install, so sharing goes ahead at once.
     * Otherwise an explanation dialog asks first. Its action button requests the permission with
     * code 102, and onRequestPermissionsResult finishes the share.
     */
    private void shareWithPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(pagerImages.getChildAt(0));
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0));
            } else {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.btnAction) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };

                AppUtils.showGraphicDialog(BookGroundDetailActivity.this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false);
                return;
            }

        }
    }
}
