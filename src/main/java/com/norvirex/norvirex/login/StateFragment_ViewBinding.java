package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

/**
 * Binds the views of StateFragment (fragment_player_stats) and wires btn_ViewInsights to
 * showPlayerInsights().
 */
public class StateFragment_ViewBinding implements Unbinder {
    public StateFragment target;

    public View btnViewInsightsView;

    public StateFragment_ViewBinding(final StateFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.leader_pager, "field 'viewPager'", ViewPager.class);
        target.txtFielder1 = Utils.findRequiredViewAsType(source, R.id.txt_fielder1, "field 'txtFielder1'", TextView.class);
        target.txtFielder2 = Utils.findRequiredViewAsType(source, R.id.txt_fielder2, "field 'txtFielder2'", TextView.class);
        target.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", CardView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_ViewInsights, "field 'btnLogin' and method 'showPlayerInsights'");
        target.btnLogin = Utils.castView(view, R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
        btnViewInsightsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPlayerInsights();
            }
        });
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.ivDivider = Utils.findRequiredViewAsType(source, R.id.ivDivider, "field 'ivDivider'", ImageView.class);
        target.txt_fielding = Utils.findRequiredViewAsType(source, R.id.txt_fielding, "field 'txt_fielding'", TextView.class);
        target.ivDivider2 = Utils.findRequiredViewAsType(source, R.id.ivDivider2, "field 'ivDivider2'", ImageView.class);
        target.tvMVP = Utils.findRequiredViewAsType(source, R.id.tvMVP, "field 'tvMVP'", TextView.class);
        target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
        target.tvInsightsMessage = Utils.findRequiredViewAsType(source, R.id.tvInsightsMessage, "field 'tvInsightsMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        StateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.txtFielder1 = null;
        target.txtFielder2 = null;
        target.cardTop = null;
        target.btnLogin = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.txt_error = null;
        target.tabLayout = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.ivDivider = null;
        target.txt_fielding = null;
        target.ivDivider2 = null;
        target.tvMVP = null;
        target.lnrBtm = null;
        target.tvInsightsMessage = null;

        btnViewInsightsView.setOnClickListener(null);
        btnViewInsightsView = null;
    }
}
