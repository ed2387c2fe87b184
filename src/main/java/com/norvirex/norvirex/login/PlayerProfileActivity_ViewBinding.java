package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * View binder in ButterKnife's generated form: fills PlayerProfileActivity's bound fields from its
 * window when ButterKnife.bind(activity) runs.
 */
public class PlayerProfileActivity_ViewBinding implements Unbinder {
    public PlayerProfileActivity target;

    public PlayerProfileActivity_ViewBinding(PlayerProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PlayerProfileActivity_ViewBinding(PlayerProfileActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutScoreCard'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
        target.imgPlayer = Utils.findRequiredViewAsType(source, R.id.imgPlayer, "field 'imgPlayer'", ImageView.class);
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", Button.class);
        target.btnParticipate = Utils.findRequiredViewAsType(source, R.id.btnParticipate, "field 'btnParticipate'", Button.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", TextView.class);
        target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.divider = Utils.findRequiredView(source, R.id.viewDivider, "field 'divider'");
        target.fabShare = Utils.findRequiredViewAsType(source, R.id.fabShare, "field 'fabShare'", FloatingActionButton.class);
        target.layoutcollapse = Utils.findRequiredViewAsType(source, R.id.layoutcollapse, "field 'layoutcollapse'", RelativeLayout.class);
        target.layoutPlayerProfile = Utils.findRequiredViewAsType(source, R.id.container, "field 'layoutPlayerProfile'", RelativeLayout.class);
        target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tvViewer, "field 'tvViewer'", TextView.class);
        target.imgPremiumIcon = Utils.findRequiredViewAsType(source, R.id.imgPremiumIcon, "field 'imgPremiumIcon'", ImageView.class);
        target.tvSkills = Utils.findRequiredViewAsType(source, R.id.tvSkills, "field 'tvSkills'", TextView.class);
        target.imgBlurBackground = Utils.findRequiredViewAsType(source, R.id.imgBlurBackground, "field 'imgBlurBackground'", ImageView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
        target.ivProTag = Utils.findRequiredViewAsType(source, R.id.ivProTag, "field 'ivProTag'", ImageView.class);
        target.tvAssociationTag = Utils.findRequiredViewAsType(source, R.id.tvAssociationTag, "field 'tvAssociationTag'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayerProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.drawerLayout = null;
        target.tabLayoutScoreCard = null;
        target.viewPager = null;
        target.layoutNoInternet = null;
        target.btnRetry = null;
        target.imgPlayer = null;
        target.btnFollow = null;
        target.btnParticipate = null;
        target.appBarLayout = null;
        target.tvPlayerName = null;
        target.collapsing_toolbar = null;
        target.divider = null;
        target.fabShare = null;
        target.layoutcollapse = null;
        target.layoutPlayerProfile = null;
        target.tvViewer = null;
        target.imgPremiumIcon = null;
        target.tvSkills = null;
        target.imgBlurBackground = null;
        target.ivCamera = null;
        target.ivProTag = null;
        target.tvAssociationTag = null;
    }
}
