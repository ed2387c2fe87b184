/*
 * Shows a dialog for rating and commenting on a match official, or for replying to a rating, and
 * sends the result to the server. onCreate picks the host that will be notified. onCreateDialog
 * inflates the layout and binds the views. It then reads the official and the reply, rating id,
 * match id and tournament-edit values from the arguments bundle. Pressing OK validates the input,
 * then runs updateRating in edit mode or submitRating otherwise; each posts its request under its
 * own call tag. On success the dialog closes and the host is told that a review or reply was
 * submitted, and onDestroyView cancels both tags.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.snackbar.SnackBarView;
import com.norvirex.android.util.AppUtils;
import app.common.feature.MatchViewContract;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchOfficials;
import com.norvirex.merhi.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class WriteReviewFromScorecardFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.edtReviewMessage)
    public EditText edtReviewMessage;
    @BindView(R.id.ratingBar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.tvReviewTitle)
    public TextView tvReviewTitle;
    @BindView(R.id.tvNote)
    public TextView tvNote;
    @BindView(com.norvirex.norvirex.R.id.lnrOfficialDetails)
    public LinearLayout lnrOfficialDetails;
    @BindView(com.norvirex.norvirex.R.id.imgOfficial)
    public CircleImageView imgOfficial;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialName)
    public TextView tvOfficialName;
    @BindView(com.norvirex.norvirex.R.id.tvOfficialType)
    public TextView tvOfficialType;
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    public TextView tvMatchNote;

    /**
     * Host notified after a successful request; set in onCreate from the target fragment, the
     * parent fragment or the activity, in that order of preference.
     */
    public MatchViewContract reviewListener;
    /**
     * Official read from the "extra_popup_data" argument; both request methods return without
     * sending anything while it is null.
     */
    public MatchOfficials matchOfficial;
    /**
     * Stays -1 unless the "ratingId" argument supplies it or edit mode takes it from the official;
     * sent with a new rating and passed to updateRatingInformationDetail when editing.
     */
    public int ratingId = -1;
    /**
     * Stays -1 unless the "match_id" argument is present; only submitRating's request carries it.
     */
    public int matchId = -1;
    /**
     * Makes OK call updateRating instead of submitRating; set only when the "is_tournament_edit"
     * argument is true.
     */
    public boolean isTournamentEdit = false;
    /**
     * Reply mode hides the rating bar and note, requires comment text instead of a rating, and
     * reports onReplySubmitted instead of onReviewSubmitted.
     */
    public boolean isReply = false;

    /**
     * Returns a fragment with no arguments; the caller must set the arguments bundle before the
     * dialog is created, because onCreateDialog reads it without a null check.
     */
    public static WriteReviewFromScorecardFragment newInstance(String menuItems) {
        WriteReviewFromScorecardFragment fragment = new WriteReviewFromScorecardFragment();
        return fragment;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Commits with state loss allowed, so showing after the host has saved its state does not
        // throw, though the transaction can be lost if that state is restored.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, com.norvirex.norvirex.R.style.DialogStyle);

        // Whichever host is found must implement MatchViewContract, otherwise the cast fails and
        // is rethrown with a clearer message; a null activity casts to null without error.
        try {
            if (getTargetFragment() != null) {
                reviewListener = (MatchViewContract) getTargetFragment();
            } else if (getParentFragment() != null) {
                reviewListener = (MatchViewContract) getParentFragment();
            } else {
                reviewListener = (MatchViewContract) getActivity();
            }

        } catch (final ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement ReviewListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);
        // Fills the annotated fields through WriteReviewFromScorecardFragment_ViewBinding; every
        // view field used below depends on this having run first.
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        matchOfficial = bundle.getParcelable("extra_popup_data");
        tvTitle.setText(bundle.getString("dialog_title"));
        tvReviewTitle.setVisibility(View.GONE);

        lnrOfficialDetails.setVisibility(View.VISIBLE);
        // Without an official the details row still shows, but its name, type and photo keep their
        // layout defaults.
        if (matchOfficial != null) {
            tvOfficialName.setText(matchOfficial.getName());
            tvOfficialType.setText(matchOfficial.getMatchServiceType());

            if (matchOfficial.getProfilePhoto() != null) {
                AppUtils.loadImage(getActivity(), matchOfficial.getProfilePhoto(), imgOfficial
                        , false, false, -1, false, null, "s", "services_media/");
            } else {
                imgOfficial.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
            }
        }

        tvMatchNote.setVisibility(View.GONE);


        // Each key is read only when present, so a missing key leaves the field at its initial
        // value.
        if (bundle.containsKey("is_reply")) {
            isReply = bundle.getBoolean("is_reply", false);
        }

        if (bundle.containsKey("ratingId")) {
            ratingId = bundle.getInt("ratingId", -1);
        }

        if (bundle.containsKey("match_id")) {
            matchId = bundle.getInt("match_id", -1);
        }

        // Reply mode needs only the comment box, so the rating widgets are hidden and the hint and
        // button text switch to reply wording.
        if (isReply) {
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }

        // Edit mode prefills the stored rating and comment and takes ratingId from the official,
        // overriding any "ratingId" argument; a failure while prefilling is printed and the dialog
        // still opens.
        if (bundle.getBoolean("is_tournament_edit", false)) {
            isTournamentEdit = true;
            ratingId = matchOfficial.getUserRatingId();

            try {
                //then it is edit
                ratingBar.setRating(matchOfficial.getUserRating());
                edtReviewMessage.setText(matchOfficial.getUserComment());
                // Puts the cursor after the prefilled comment.
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        dialogBuilder.setView(view);

        // After any change the rating is at least 1: a drag to 0 stars is reset to 1, which fires
        // this listener once more with 1 and stops there.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Keep the rating at one star or more
                if (ratingBar.getRating() < 1) {
                    ratingBar.setRating(1);
                }
            }
        });

        return dialogBuilder.create();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click; the step is skipped when no activity is
        // attached.
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), edtReviewMessage);
        }
        switch (v.getId()) {
            case R.id.btnOk:
                // Input is validated first; submitRating covers both new ratings and replies.
                if (validateInput()) {
                    if (isTournamentEdit) {
                        updateRating();
                    } else {
                        submitRating();
                    }
                }
                break;
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the bar's rating, the official's service type and service id, ratingId, the trimmed
     * comment and matchId as a new rating or reply; the progress dialog shown here is closed in
     * the callback.
     */
    public final void submitRating() {

        if (matchOfficial == null) {
            return;
        }
        final Dialog progressDialog = AppUtils.showProgressDialog((Context) getActivity(), true);

        GiveRating giveRating = new GiveRating(ratingBar.getRating(), matchOfficial.getMatchServiceType(), matchOfficial.getServiceId(), ratingId, edtReviewMessage.getText().toString().trim(), matchId);
        Logger.d("request  -- " + giveRating.toString());
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                // A result that arrives after the fragment is detached is dropped before the
                // activity or dialog is touched.
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    // On error the dialog closes before the snack bar appears, so the user has to
                    // reopen it to try again.
                    dismissAllowingStateLoss();
                    AppUtils.showSnackBar(getActivity(), SnackBarView.MessagePosition.BOTTOM, 5000L, "", errorResponse.getMessage(), 1, true, "", null, "", null);
                    return;
                }
                Logger.d("giveRate " + baseResponse);
                try {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                    // Fails here when the response data is not a JSON object
                    JsonElement data = (JsonObject) baseResponse.getData();
                    new JSONObject(data.toString());
                    if (reviewListener != null) {
                        if (isReply) {
                            reviewListener.onReplySubmitted();
                        } else {
                            reviewListener.onReviewSubmitted();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The "giveRate" tag is the one onDestroyView cancels.
        ApiClient.makeCall("giveRate", NorviRex.restClient.giveRate(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), giveRating), callback);
    }

    /**
     * Both pending calls are cancelled by tag once the dialog's view is gone; a review sent while
     * the app is in the background still completes.
     */
    @Override
    public void onDestroyView() {
        // These tags must match the strings passed to ApiClient.makeCall in submitRating and
        // updateRating.
        ApiClient.cancelCall("giveRate");
        ApiClient.cancelCall("updateRating");
        super.onDestroyView();
    }

    /**
     * Sends the edited rating and the untrimmed comment as a JSON body for ratingId and the
     * official's service type, under the "updateRating" tag.
     */
    public final void updateRating() {
        if (matchOfficial == null) {
            return;
        }
        final Dialog progressDialog = AppUtils.showProgressDialog((Context) getActivity(), true);

        JsonObject jsonObject = new JsonObject();
        // Float.valueOf boxes the rating because addProperty takes a Number.
        jsonObject.addProperty("rating", Float.valueOf(ratingBar.getRating()));
        jsonObject.addProperty("comment", edtReviewMessage.getText().toString());

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(final ErrorResponse errorResponse, final BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    // Unlike submitRating, an error leaves the dialog open and shows a message, so
                    // the user can retry the edit.
                    AppUtils.showMessage(getActivity(), errorResponse.getMessage(), 1, true);
                    return;
                }
                Logger.d("updateRating " + baseResponse);
                try {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                    // Fails here when the response data is not a JSON object
                    JsonElement data = (JsonObject) baseResponse.getData();
                    new JSONObject(data.toString());
                    // The host is notified only after the dialog is dismissed and the data has
                    // parsed as a JSON object.
                    if (reviewListener != null) {
                        if (isReply) {
                            reviewListener.onReplySubmitted();
                        } else {
                            reviewListener.onReviewSubmitted();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        ApiClient.makeCall("updateRating", NorviRex.restClient.updateRatingInformationDetail(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), ratingId, matchOfficial.getMatchServiceType(), jsonObject), callback);
    }

    /**
     * Reply mode needs AppUtils.hasText to accept the comment, and rating mode needs a rating
     * above 0. Each failure shows a message and returns false; for example, a reply with an empty
     * box shows "Please write comment". Rating mode accepts an empty comment.
     */
    public final boolean validateInput() {
        if (isReply && !AppUtils.hasText(edtReviewMessage)) {
            AppUtils.showMessage(getActivity(), "Please write comment", 1, true);
            return false;
        } else if (!isReply && ratingBar.getRating() <= 0) {
            AppUtils.showMessage(getActivity(), "Please give rating", 1, true);
            return false;
        }
        return true;
    }
}
