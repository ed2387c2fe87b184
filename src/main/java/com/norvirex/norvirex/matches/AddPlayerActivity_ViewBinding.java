/*
 * Binds AddPlayerActivity's pager, tab layout, no-internet layout and toolbar from a root view,
 * and clears them again in unbind. Each lookup throws if its id is absent or of the wrong type.
 * The ids come from two separate R classes.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class AddPlayerActivity_ViewBinding implements Unbinder {
  public AddPlayerActivity target;

  /**
   * source must hold all four ids. pagerPlayer and tabLayoutPlayer are read from the imported
   * norvirex R, and the other two from com.norvirex.merhi.R.
   */
  public AddPlayerActivity_ViewBinding(AddPlayerActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.tabLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutPlayer'", TabLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw "Bindings already cleared."
    AddPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayoutPlayer = null;
    target.layoutNoInternet = null;
    target.toolbar = null;
  }
}
