/*
 * Shows the user's notifications in a paged, pull-to-refresh list where rows can be opened, marked
 * read or swiped away to delete them. onCreate checks connectivity and calls setupList, which
 * prepares the RecyclerView and calls loadNotifications. That method's callback creates the
 * adapter on the first successful response, and on later responses it either replaces the rows or
 * appends to them. The shared flags isLoading and dataLoaded, together with lastResponse and its
 * page data, decide whether a refresh or load-more request may start. Unread rows go through
 * readNotification, swipes go through onSwiped and deleteNotification, and a chain of showcase
 * hints runs from the delete hint to the settings hint.
 */
package com.norvirex.norvirex.notification;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.api.ApiCallManager;
import app.network.ApiCallback;
import app.core.feature.swipe.SwipeCallback;
import app.logging.core.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentLinearLayoutManager;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ReadNotificationRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.NotificationModel;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own load-more, pull-to-refresh and swipe listener, so all of those callbacks
 * read and change the same fields below.
 */
public class NotificationActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SwipeCallback.OnSwipeListener {

    /**
     * Stays null until the first successful response that carries a data array. loadNotifications
     * checks for null to choose between first-time setup and a refresh or append.
     */
    public NotificationAdapter notificationAdapter;

    /**
     * Handed to the adapter when the adapter is created. onSwiped reads it by adapter position and
     * checks that position against its size, and the empty-state checks read its size.
     */
    public ArrayList<NotificationModel> notifications = new ArrayList<>();

    /**
     * Set false when a fetch starts and true when its callback finishes. The progress bar appears
     * only for a fetch that starts while this is false, and load-more goes ahead only while it is
     * true.
     */
    public boolean dataLoaded;
    /**
     * The most recent successful response. Its page block supplies the next page number and
     * datetime for load-more, and it decides when the load-more footer is ended.
     */
    public BaseResponse lastResponse;
    /**
     * Set at the start of each fetch and cleared when the callback finishes, so onRefresh and
     * onLoadMoreRequested do not queue a second fetch while one is running.
     */
    public boolean isLoading = false;
    /**
     * Filled by showSettingsHelpDelayed from the toolbar. The settings showcase listener compares
     * clicked ids against it.
     */
    public View actionSettingsView;
    /**
     * The showcase currently on screen, if any. Each new showcase replaces this field and
     * dismissShowcase closes it.
     */
    public ShowcaseView showcaseView;
    public WrapContentLinearLayoutManager layoutManager;

    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null until that call.
     */
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.layoutEmptyView)
    public View viewEmpty;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recycle_notification)
    public RecyclerView recycleNotification;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);

        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        // The offline panel starts hidden. With no network the progress bar is hidden as well, and
        // the retry listener given to showNoInternetView calls setupList, so on that path the list
        // is built only when the user taps retry.
        layoutNoInternet.setVisibility(View.GONE);
        if (!AppUtils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            showNoInternetView(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setupList();
                }
            });
        } else {
            setupList();
        }
        // The up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Goes through the overridden setTitle below, which applies the custom font span.
        setTitle(getString(com.norvirex.norvirex.R.string.title_notification_activity));
    }

    /**
     * Sets the layout manager, the refresh listener and the spinner colours, then requests the
     * first page with no page, no datetime and isPullRefresh false. The adapter is created later,
     * in the fetch callback.
     */
    public final void setupList() {
        layoutManager = new WrapContentLinearLayoutManager(this);
        recycleNotification.setLayoutManager(layoutManager);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        loadNotifications(null, null, false);
    }

    @Override
    public void onRefresh() {
        if (!isLoading)
            loadNotifications(null, null, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_squd_refresh, menu);
        menu.findItem(com.norvirex.norvirex.R.id.action_settings).setVisible(false);
        menu.findItem(com.norvirex.norvirex.R.id.action_refresh).setVisible(false);

        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString mNewTitle = new SpannableString(title);
            mNewTitle.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, mNewTitle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(mNewTitle);
            AppUtils.updateActionBarTitle(mNewTitle.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            AppUtils.finishActivity(this);
        } else if (id == com.norvirex.norvirex.R.id.action_settings) {
            startActivity(new Intent(this, NotificationCategoriesActivityKt.class));
            AppUtils.applyActivityTransition(this, true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isLoading && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadNotifications(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        //enabled hide footer if no data available
                        notificationAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
    }


    /**
     * Requests one batch of notifications for this device and access token. The user id sent is 0
     * when there is no signed-in user. page and datetime are null for the first page and come from
     * lastResponse for later pages. isPullRefresh matters only once the adapter exists: true
     * replaces the rows and false appends them.
     */
    public final void loadNotifications(final Long page, Long datetime, final boolean isPullRefresh) {
        // The spinner shows only for a fetch that starts while dataLoaded is false, such as the
        // first one. A refresh or load-more after a finished fetch keeps it hidden.
        if (!dataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        // Both flags are set before the request is queued, so a refresh or load-more triggered
        // right away already sees a busy fetch.
        dataLoaded = false;
        isLoading = true;

        ApiCallManager.enqueue("endorse-player", NorviRex.restClient.getNotifications(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(),
                NorviRex.getInstance().hasNoUser() ? 0 : NorviRex.getInstance().getCurrentUser().getUserId(),
                "ALL",
                100,
                page, datetime), new ApiCallback() {
            @Override
            public void onApiResult(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                // The spinner and the refresh indicator are cleared first, on both the error path
                // and the success path.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // On error both flags are released. A failed load-more, meaning a non-null page,
                // marks the footer as failed. The empty view shows the server's message only when
                // no rows are listed yet, so rows already shown stay on screen.
                if (errorResponse != null) {
                    dataLoaded = true;
                    isLoading = false;
                    Logger.log("err " + errorResponse);
                    if (notificationAdapter != null && page != null)
                        notificationAdapter.loadMoreFail();

                    if (notifications.size() == 0)
                        showEmptyView(true, errorResponse.getMessage());

                    return;
                }
                // A success hides the empty view first. It is shown again further down if the list
                // ends up empty.
                showEmptyView(false, "");

                lastResponse = baseResponse;

                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                if (jsonArray != null) {
                    Logger.log("jsonArray " + jsonArray.toString());
                    try {
                        // Every row of the response is parsed into this list before any shared
                        // list is touched, so a JSONException leaves the displayed rows unchanged.
                        ArrayList<NotificationModel> data = new ArrayList<>();

                        // The Gson array is re-parsed through its string form into org.json
                        // objects, because each NotificationModel is built from a JSONObject.
                        JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            data.add(new NotificationModel(jsonObject1));
                        }

                        // First successful response: the adapter is created over the shared
                        // notifications list, and all the one-time wiring happens here. That
                        // covers item clicks, load-more, swipe-to-delete, the delete tutorial and
                        // the settings reminder.
                        if (notificationAdapter == null) {
                            notifications.addAll(data);
                            notificationAdapter = new NotificationAdapter(NotificationActivity.this, notifications);
                            recycleNotification.setItemAnimator(new DefaultItemAnimator());
                            notificationAdapter.setEnableLoadMore(true);
                            recycleNotification.setAdapter(notificationAdapter);
                            // Tapping an unread row calls readNotification and also marks the row
                            // READ on the device at once. Tapping a read row builds the target
                            // intent directly. AppUtils.getNotificationIntent may return null, and
                            // then nothing opens.
                            recycleNotification.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    //marked nitification is_read
                                    if (notificationAdapter.getData().get(position).getStatus().equalsIgnoreCase("UNREAD")) {

                                        readNotification(notificationAdapter.getData().get(position));

                                        // This status change does not wait for the result of
                                        // readNotification's request.
                                        notificationAdapter.getData().get(position).setStatus("READ");
                                        notificationAdapter.notifyDataSetChanged();
                                    } else {
                                        Intent intent = AppUtils.getNotificationIntent(NotificationActivity.this, notificationAdapter.getData().get(position).getType(),
                                                notificationAdapter.getData().get(position).getId(),
                                                notificationAdapter.getData().get(position).getMappingId(), true, false);

                                        if (intent != null) {
                                            startActivity(intent);
                                            AppUtils.applyActivityTransition(NotificationActivity.this, true);
                                        }
                                    }

                                }
                            });
                            // Registers this activity as the load-more listener. A response with
                            // no page block ends the footer at once, so no further pages are
                            // requested.
                            notificationAdapter.setOnLoadMoreListener(NotificationActivity.this, recycleNotification);
                            if (lastResponse != null && !lastResponse.hasPage())
                                notificationAdapter.loadMoreEnd(true);

                            // Allows swipes to the left only, with no drag directions. Swipes are
                            // reported back through onSwiped.
                            SwipeCallback callback = new SwipeCallback(0, ItemTouchHelper.LEFT, NotificationActivity.this);
                            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                            itemTouchHelper.attachToRecyclerView(recycleNotification);

                            // After 100 ms the list scrolls to the top and the first row's card
                            // view is passed to the delete tutorial. If no view exists at position
                            // 0, findViewByPosition returns null, and the exception this causes is
                            // caught and printed, so no tutorial shows.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        recycleNotification.scrollToPosition(0);
                                        showDeleteTutorial(recycleNotification.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }, 100);

                            // remind the user to enable notifications while they are disabled, on certain visit counts
                            int dialogShownCount = PreferenceUtil.getInstance(NotificationActivity.this, PrefKeys.PREF_FILE).getInteger("pref_dialog_shown_for_noti_settings_count");
                            Logger.log("count " + dialogShownCount);
                            // With system notifications off, the dialog appears only when the
                            // stored count reads 1, 5 or 10. For example, a read of 4 skips the
                            // dialog and stores 5, so the next first load shows it.
                            if (!NotificationManagerCompat.from(NotificationActivity.this).areNotificationsEnabled() && (dialogShownCount == 1 || dialogShownCount == 5 || dialogShownCount == 10)) {

                                View.OnClickListener dialogButtonClick = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the action button opens the categories screen. Any
                                        // other button id does nothing in this listener.
                                        if (v.getId() == R.id.btnAction) {
                                            Intent intent = new Intent(NotificationActivity.this, NotificationCategoriesActivityKt.class);
                                            startActivity(intent);
                                            AppUtils.applyActivityTransition(NotificationActivity.this, true);
                                        }
                                    }
                                };

                                AppUtils.showAlertDialog(NotificationActivity.this, getString(com.norvirex.norvirex.R.string.notification_setting_info_title), getString(com.norvirex.norvirex.R.string.notification_setting_info_msg), true, 3, getString(com.norvirex.norvirex.R.string.goto_settings), getString(com.norvirex.norvirex.R.string.btn_cancel), dialogButtonClick, false);
                            }

                            // The count is written back even when the dialog was skipped, so it
                            // keeps rising past 10 and the reminder no longer matches.
                            dialogShownCount++;
                            PreferenceUtil.getInstance(NotificationActivity.this, PrefKeys.PREF_FILE).putInteger("pref_dialog_shown_for_noti_settings_count", dialogShownCount);
                        } else {
                            // A pull refresh clears both the adapter's data and the shared list,
                            // refills the shared list, hands it back to the adapter, and turns
                            // load-more back on in case it was ended before. A plain load-more
                            // appends the batch and marks the footer complete.
                            if (isPullRefresh) {
                                notificationAdapter.getData().clear();
                                notifications.clear();
                                notifications.addAll(data);
                                notificationAdapter.setNewData(notifications);
                                notificationAdapter.setEnableLoadMore(true);
                            } else {
                                notificationAdapter.addData(data);
                                notificationAdapter.loadMoreComplete();
                            }
                            // A next page value of 0 ends the footer here. onLoadMoreRequested
                            // also checks hasNextPage on its own before fetching.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                                notificationAdapter.loadMoreEnd(true);
                        }
                        // The flags are released only after the list has been updated. The no-data
                        // text shows whenever the shared list is empty, for example after a
                        // refresh that returned an empty array.
                        swipeLayout.setRefreshing(false);
                        dataLoaded = true;
                        if (notifications.size() == 0)
                            showEmptyView(true, getString(com.norvirex.norvirex.R.string.no_notification_data_found));

                        isLoading = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Sends a mark-read request using the notification's notificationId. Whenever a response body
     * comes back, it opens the screen built from the notification's type, id and mappingId. An
     * error is only logged, and with no response body nothing opens.
     */
    public final void readNotification(NotificationModel notification) {

        progressBar.setVisibility(View.VISIBLE);

        ReadNotificationRequest readNotificationRequest = new ReadNotificationRequest(notification.getNotificationId());

        ApiCallManager.enqueue("endorse-player", NorviRex.restClient.markNotificationRead(
                AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), readNotificationRequest), new ApiCallback() {
            @Override
            public void onApiResult(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                // Also stops the refresh indicator, in case a pull refresh is showing it when this
                // callback runs.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                }

                if (baseResponse != null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null)
                        Logger.log("jsonObject " + jsonObject.toString());

                    Intent intent = AppUtils.getNotificationIntent(NotificationActivity.this, notification.getType(), notification.getId(), notification.getMappingId(), true, false);
                    if (intent != null) {
                        startActivity(intent);
                        AppUtils.applyActivityTransition(NotificationActivity.this, true);
                    }
                }
            }
        });
    }

    /**
     * Sends the remove request for an item that onSwiped has already taken out of the adapter. The
     * callback only hides the progress indicators and logs, and the list is not changed again
     * whatever the outcome.
     */
    public final void deleteNotification(final NotificationModel notification) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("endorse-player", NorviRex.restClient.removeNotification(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), notification.getNotificationId()), new ApiCallback() {
            @Override
            public void onApiResult(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                }


                if (baseResponse != null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null)
                        Logger.log("jsonObject " + jsonObject.toString());

                    return;
                }
            }
        });
    }

    /**
     * Shows the delete hint at most once per preference file. The flag is stored as soon as the
     * showcase is scheduled, 500 ms before it appears, so the hint counts as shown from that
     * moment.
     */
    public final void showDeleteTutorial(final View view) {
        if (view == null) {
            Logger.log("VIEW NULL");
            return;
        }
        // the delete tutorial is shown only once
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).getBoolean("key_notification_delete", false)) {
            return;
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDeleteHelp(view);

                }
            }, 500);

            PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE)
                    .putBoolean("key_notification_delete", true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Builds a circular showcase over the given card. A click on the card or on Next moves on to
     * the settings hint, Skip only closes it, and the language link switches the guide language
     * and rebuilds this same showcase so its texts reload.
     */
    public final void showDeleteHelp(final View view) {
        if (view == null) {
            return;
        }
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View clickedView) {

                if (id == view.getId()) {
                    dismissShowcase();

                    showSettingsHelpDelayed();
                }

                //language
                else if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.changeGuideLanguage(NotificationActivity.this);

                    dismissShowcase();

                    showDeleteHelp(view);
                }

                else if (id == R.id.btnNext) {
                    dismissShowcase();
                    showSettingsHelpDelayed();
                }

                else if (id == R.id.btnSkip) {
                    dismissShowcase();
                }
            }
        };


        // Any showcase still open is dismissed before the field is replaced, so the old one is not
        // left on screen.
        if (showcaseView != null)
            showcaseView.dismiss();
        showcaseView = new ShowcaseView(this, view);
        showcaseView.setShapeType(ShowcaseView.SHAPE_CIRCLE)
                .setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.noti_delete_help_title))
                .setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.delete_noti_help_detail))
                .setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language))//help change language
                .setShowNextButton(true)
                .setShowSkipButton(true)
                .addClickListener(view.getId(), showcaseListener);
        showcaseView.show();
    }

    /**
     * After 200 ms, looks up the settings action view in the toolbar and passes it to
     * showSettingsHelp, which returns at once if no view is found.
     */
    public void showSettingsHelpDelayed() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionSettingsView = toolbar.findViewById(com.norvirex.norvirex.R.id.action_settings);
                    showSettingsHelp(actionSettingsView);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Does nothing when no showcase has been created yet.
     */
    public void dismissShowcase() {
        if (showcaseView != null)
            showcaseView.dismiss();
    }

    /**
     * The last step of the hint chain: a rectangular showcase over the settings action view,
     * padded by 4 dp converted to pixels. Tapping the target closes it, and the language link
     * switches the guide language and rebuilds it over the same view.
     */
    public final void showSettingsHelp(final View view) {
        if (view == null) {
            return;
        }
        dismissShowcase();

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View clickedView) {

                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.changeGuideLanguage(NotificationActivity.this);

                    dismissShowcase();

                    showSettingsHelp(view);
                }

                else if (id == actionSettingsView.getId()) {
                    dismissShowcase();
                }
            }
        };


        showcaseView = new ShowcaseView(this, view);
        showcaseView.setShapeType(ShowcaseView.SHAPE_RECTANGLE)
                .setTitle(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.notification_settings_help_title))
                .setDescription(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.notification_settings_help))
                .setLanguageText(AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.guide_language))//help change language
                .setPadding((float) AppUtils.dpToPx(this, 4))
                .setTargetClickListener(view.getId(), showcaseListener)
                .addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);

        showcaseView.show();
    }

    /**
     * Hiding only changes visibility. Showing also sets the blank-state image and the given title
     * and hides the detail text, so callers pass the message they want as the title.
     */
    public final void showEmptyView(boolean showEmptyNotificationView, String title) {
        if (!showEmptyNotificationView) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.notification_blankstate);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int swipePosition) {
        if (viewHolder.getAdapterPosition() >= notifications.size())
            return;

        final NotificationModel notification = (NotificationModel) notifications.get(viewHolder.getAdapterPosition());
        notificationAdapter.removeItem(viewHolder.getAdapterPosition());
        deleteNotification(notification);

    }


    public NotificationActivity() {
        // swipe listener that is built but not attached to the adapter
        new ThreadLocal<OnItemSwipeListener>() {
            @Override
            public OnItemSwipeListener initialValue() {
                return new OnItemSwipeListener() {
                    @Override
                    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.logWithTag("SWIPE", "view swiped start: " + pos);
                        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
                    }

                    @Override
                    public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.logWithTag("SWIPE", "View reset: " + pos);
                        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
                    }

                    @Override
                    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                        Logger.logWithTag("SWIPE", "View Swiped: " + pos);
                    }

                    @Override
                    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                        Logger.log("dx " + dX + "  dY  " + dY);
                        Logger.log("width " + canvas.getWidth() + "  height  " + canvas.getHeight());
                        canvas.drawColor(ContextCompat.getColor(NotificationActivity.this, com.norvirex.norvirex.R.color.colorPrimary));

                        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));

                        Paint paint = new Paint();
                        paint.setColor(ContextCompat.getColor(NotificationActivity.this, com.norvirex.norvirex.R.color.white));
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTypeface(typeface);
                        paint.setTextSize(80);

                        canvas.drawText("Delete", 200, 200, paint);

                    }

                };
            }
        };
    }

}
