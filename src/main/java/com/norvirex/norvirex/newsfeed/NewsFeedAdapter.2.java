/*
 * Declares a list adapter for MainNewsFeed entries, built on a multi-item-type base adapter, that
 * so far holds only public configuration fields for callers to set.
 */
package com.norvirex.norvirex.newsfeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ablanco.zoomy.Zoomy;
import app.logging.core.Logger;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ChartColors;
import com.app.imaging.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.android.viewindicator.ScrollingPagerIndicator;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.dashboard.DashboardMatchAdapter;
import com.norvirex.norvirex.dashboard.DashboardNewsAdapter;
import com.norvirex.norvirex.dashboard.DashboardPlayerAdapter;
import com.norvirex.norvirex.dashboard.DashboardTournamentAdapter;
import com.norvirex.norvirex.dashboard.MarketAdsAdapter;
import com.norvirex.norvirex.dashboard.ThirdPartyOfferAdapter;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.model.User;

import java.util.ArrayList;

/**
 * The base adapter is typed with MainNewsFeed as the item and the nested ItemViewHolder as the row
 * holder, so every row this adapter manages comes from a MainNewsFeed entry.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.ItemViewHolder> {

    /**
     * All three separator strings start empty, so any text built from them gets nothing extra
     * until a caller assigns real values.
     */
    public String separator = "";
    public String lightSeparatorHtml = "";
    public String darkSeparatorHtml = "";
    /**
     * An int field defaults to 0 until a caller sets it.
     */
    public int currentPlayerId;
    /**
     * Starts as true, so the adapter begins in its enabled state unless a caller turns it off.
     */
    public boolean enabled = true;
    /**
     * Stays null until a caller assigns it.
     */
    public NewsFeedListener listener;

    /**
     * Null until assigned; any code that reads it before then gets null.
     */
    public DisplayMetrics displayMetrics;
    /**
     * A single shared reference, not one per row, and null until assigned.
     */
    public ImageView imageView;



}
