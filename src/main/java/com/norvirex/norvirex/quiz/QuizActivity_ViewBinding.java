/*
 * Connects a QuizActivity to its inflated layout. The constructor finds each required view by id,
 * assigns it to the activity's matching field, and wires the Next button to btnNextQue through a
 * debouncing listener. unbind reverses this by clearing every field and the click listener, and
 * may run only once per binding.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

public class QuizActivity_ViewBinding implements Unbinder {
  public QuizActivity target;

  public View viewBtnNextQue;

  /**
   * Each lookup throws, naming the field, when the id is absent or the view has the wrong type, so
   * a layout missing any of these views cannot bind. Ids come from two R classes, those of the
   * merhi and norvirex packages.
   */
  public QuizActivity_ViewBinding(final QuizActivity target, View source) {
    this.target = target;

    View view;
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSource, "field 'tvSource'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCount, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnNextQue, "field 'btnNextQue' and method 'btnNextQue'");
    target.btnNextQue = Utils.castView(view, com.norvirex.norvirex.R.id.btnNextQue, "field 'btnNextQue'", Button.class);
    // The raw button view is kept so unbind can remove its listener.
    viewBtnNextQue = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a quick
    // double tap cannot advance two questions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNextQue(v);
      }
    });
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.recycleAnswers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleAnswers, "field 'recycleAnswers'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.layMain = Utils.findRequiredViewAsType(source, R.id.layMain, "field 'layMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuizActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.ivQuestion = null;
    target.tvQuestion = null;
    target.tvSource = null;
    target.tvCount = null;
    target.btnNextQue = null;
    target.layoutNoInternet = null;
    target.recycleAnswers = null;
    target.progressBar = null;
    target.nestedScrollView = null;
    target.layMain = null;

    // Removing the listener drops its reference to the activity.
    viewBtnNextQue.setOnClickListener(null);
    viewBtnNextQue = null;
  }
}
