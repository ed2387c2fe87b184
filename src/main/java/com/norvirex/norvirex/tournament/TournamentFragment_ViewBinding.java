/*
 * Binds the tournament list screen's views into a TournamentFragment and wires the image view to
 * the fragment's filterClicked. The constructor writes each looked-up view into a target field.
 * The ivImage view is also kept in viewIvImage, so that unbind can remove the click listener it
 * attached. unbind clears the target reference, every bound field and the listener, and may run
 * only once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentFragment_ViewBinding implements Unbinder {
  public TournamentFragment target;

  /**
   * This holds the same view as target.ivImage, but it is owned by the binder. It stays set after
   * the target's fields are nulled, so the listener can still be detached.
   */
  public View viewIvImage;

  public TournamentFragment_ViewBinding(final TournamentFragment target, View source) {
    this.target = target;

    View view;
    target.recycleTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recycleTournament'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.merhi.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // The view is found once and used twice, as the ivImage field and as the click source. The
    // message names both uses so a lookup failure shows which binding broke.
    view = Utils.findRequiredView(source, com.norvirex.merhi.R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    target.ivImage = Utils.castView(view, com.norvirex.merhi.R.id.ivImage, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap calls filterClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
    // vHide is bound to the guest-user layout as an untyped View.
    target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
  }

  @Override
  public void unbind() {
    TournamentFragment target = this.target;
    // A cleared target means unbind already ran; throwing here keeps the listener removal below
    // from running on a nulled viewIvImage.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleTournament = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnLogin = null;
    target.btnAction = null;
    target.btnActionSecondary = null;
    target.vHide = null;

    // The anonymous listener captures the final target, so removing it stops the view from keeping
    // the fragment reachable after unbind.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
