/*
 * Binds each annotated view field of WriteReviewFromScorecardFragment to its view in the inflated
 * layout, and clears those fields again on unbind. The constructor looks up every id in the source
 * view as a required view of the expected type. A missing or wrongly typed view therefore fails at
 * bind time rather than later inside the fragment.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

public class WriteReviewFromScorecardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null to mark the bindings as cleared.
   */
  public WriteReviewFromScorecardFragment target;

  public WriteReviewFromScorecardFragment_ViewBinding(WriteReviewFromScorecardFragment target,
      View source) {
    this.target = target;

    // Ids come from two R classes, matching the @BindView annotations field for field; each string
    // names the field in the error raised when a lookup fails.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.edtReviewMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReviewMessage, "field 'edtReviewMessage'", EditText.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvReviewTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvReviewTitle, "field 'tvReviewTitle'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.lnrOfficialDetails = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrOfficialDetails, "field 'lnrOfficialDetails'", LinearLayout.class);
    target.imgOfficial = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.imgOfficial, "field 'imgOfficial'", CircleImageView.class);
    target.tvOfficialName = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialName, "field 'tvOfficialName'", TextView.class);
    target.tvOfficialType = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOfficialType, "field 'tvOfficialType'", TextView.class);
    target.tvMatchNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchNote, "field 'tvMatchNote'", TextView.class);
  }

  /**
   * Works only once: a second call finds target null and throws. Nulling each field drops the
   * fragment's references to the destroyed views.
   */
  @Override
  public void unbind() {
    WriteReviewFromScorecardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edtReviewMessage = null;
    target.ratingBar = null;
    target.tvTitle = null;
    target.tvReviewTitle = null;
    target.tvNote = null;
    target.lnrOfficialDetails = null;
    target.imgOfficial = null;
    target.tvOfficialName = null;
    target.tvOfficialType = null;
    target.tvMatchNote = null;
  }
}
