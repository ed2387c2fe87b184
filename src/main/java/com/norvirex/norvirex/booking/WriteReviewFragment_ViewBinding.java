/*
 * Wires WriteReviewFragment's bound view fields to the views of an inflated layout. The
 * constructor looks up each id and assigns it to the matching field. unbind clears the same fields
 * so the fragment stops referencing the views. ButterKnife.bind in the fragment finds this class
 * by the target's class name.
 */
package com.norvirex.norvirex.booking;

import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

public class WriteReviewFragment_ViewBinding implements Unbinder {
  public WriteReviewFragment target;

  /**
   * Each lookup throws if the id is absent or the view has a different type, and the message names
   * the field.
   */
  public WriteReviewFragment_ViewBinding(WriteReviewFragment target, View source) {
    this.target = target;

    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtReviewMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReviewMessage, "field 'edtReviewMessage'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchNote, "field 'tvMatchNote'", TextView.class);
  }

  @Override
  public void unbind() {
    WriteReviewFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated call be detected above.
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtReviewMessage = null;
    target.ratingBar = null;
    target.tvTitle = null;
    target.tvReviewTitle = null;
    target.tvNote = null;
    target.tvMatchNote = null;
  }
}
