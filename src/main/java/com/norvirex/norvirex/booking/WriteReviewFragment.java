/*
 * Shows a dialog for three cases: rating and reviewing an entity, replying to a review, or editing
 * an existing rating. onCreate finds the host to notify, trying the target fragment, then the
 * parent fragment, then the activity. onCreateDialog inflates and binds the layout, reads the
 * arguments and switches the views into reply or edit mode. Pressing OK validates the input, then
 * sends either a giveRate or an updateRating request tagged by name. On success the dialog closes
 * and the host is told whether a rating or a reply was submitted.
 */
package com.norvirex.norvirex.booking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.snackbar.SnackBarView;
import com.norvirex.android.util.AppUtils;
import app.common.feature.MatchViewContract;
import app.network.ApiCallback;
import app.network.ApiClient;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.GiveRating;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.RatingReviewModel;
import com.norvirex.merhi.R;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import app.logging.core.Logger;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class WriteReviewFragment extends DialogFragment implements View.OnClickListener {
    public int ecosystemId;
    public String ecosystemType = "";
    public MatchViewContract resultListener;
    /**
     * Stays 0 unless the arguments carry "ratingId"; it is sent with both kinds of request.
     */
    public int ratingId;
    /**
     * Set only from the "is_tournament_edit" argument; when true, OK edits the existing rating
     * instead of creating one.
     */
    public boolean tournamentEdit = false;
    public RatingReviewModel reviewModel;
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
    @BindView(com.norvirex.norvirex.R.id.tvMatchNote)
    public TextView tvMatchNote;
    public boolean isReply = false;


    public WriteReviewFragment() {
        // Requires empty public constructor
    }

    /**
     * The parameter is ignored. The caller must still call setArguments before showing, because
     * onCreateDialog reads the arguments bundle without a null check.
     */
    public static WriteReviewFragment newInstance(String testString) {
        WriteReviewFragment frag = new WriteReviewFragment();
        return frag;
    }

    /**
     * The progress dialog opens before the request and closes in the callback. The message is
     * trimmed, and the request carries the current rating, the type and id from the arguments, and
     * ratingId.
     */
    public final void submitRating() {

        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        GiveRating giveRating = new GiveRating(ratingBar.getRating(), ecosystemType, ecosystemId, ratingId, edtReviewMessage.getText().toString().trim(), -1);

        ApiClient.makeApiCall("giveRate", NorviRex.restClient.giveRate(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), giveRating), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {

                // The response can arrive after the fragment is detached, and then getActivity and
                // getDialog cannot be used, so the callback returns early.
                if (!isAdded())
                    return;

                AppUtils.hideProgressDialog(dialog);
                if (err != null) {
                    Logger.log("err " + err);
                    // On failure the dialog is closed and the server message is shown in a bottom
                    // snackbar for 5000 ms.
                    dismissAllowingStateLoss();
                    AppUtils.showSnackBarMessage(getActivity(), SnackBarView.MessagePosition.BOTTOM, 5000L, "", err.getMessage(), 1, true, "", null, "", null);
                    return;
                }
                Logger.log("giveRate " + baseResponse);

                try {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                    // The payload is cast and reparsed, and the result is discarded. A non-object
                    // or malformed payload throws into the catch below and skips the listener
                    // call, although the dialog has already closed.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    new JSONObject(jsonObject.toString());

                    if (resultListener != null) {

                        if (isReply)
                            resultListener.onReplySubmitted();
                        else
                            resultListener.onRatingSubmitted();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any button is handled, so it does not linger after the
        // dialog closes.
        if (getActivity() != null)
            AppUtils.hideKeyboard(getActivity(), edtReviewMessage);
        switch (view.getId()) {
            case R.id.btnCancel:
                getDialog().dismiss();
                break;
            case R.id.btnOk:
                // For replies and new ratings, submitRating is used; only edit mode routes to
                // updateRating.
                if (validateInput()) {
                    if (tournamentEdit)
                        updateRating();
                    else
                        submitRating();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 1 = no title style
        setStyle(1, com.norvirex.norvirex.R.style.DialogStyle);

        // A host that does not implement MatchViewContract fails here at creation time with a
        // ClassCastException, not later when a result is delivered.
        try {
            if (getTargetFragment() != null) {
                resultListener = (MatchViewContract) getTargetFragment();
            } else if (getParentFragment() != null) {
                resultListener = (MatchViewContract) getParentFragment();
            } else {
                resultListener = (MatchViewContract) getActivity();
            }
        } catch (java.lang.ClassCastException e) {
            throw new ClassCastException(
                    "Calling Fragment must implement InsightsFilter");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss lets the dialog be shown after the host saved its state
        // without an IllegalStateException; in that case the dialog may not be restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(com.norvirex.norvirex.R.layout.raw_rate_review, null);
        // Binding must happen before any bound field is used below; every lookup is required, so a
        // layout missing one of these ids fails here.
        ButterKnife.bind(this, dialogView);


        Bundle bundle = this.getArguments();
        // Defaults are 0 for the id and "" for the type; the empty type matches no case below and
        // hides the match note.
        ecosystemId = bundle.getInt("ecosystemId", 0);
        ecosystemType = bundle.getString("ecosystemType", "");
        tvTitle.setText(bundle.getString("dialog_title"));
        tvReviewTitle.setText(bundle.getString("categoryName"));
        if (bundle.containsKey("is_reply")) {
            isReply = bundle.getBoolean("is_reply", false);
        }
        if (bundle.containsKey("ratingId")) {
            ratingId = bundle.getInt("ratingId", -1);
        }
        // The comparison ignores case, so "umpire" and "Ground" also show the match note.
        if (ecosystemType.toUpperCase().equalsIgnoreCase("UMPIRE") ||
                ecosystemType.toUpperCase().equalsIgnoreCase("SCORER") ||
                ecosystemType.toUpperCase().equalsIgnoreCase("COMMENTATOR") ||
                ecosystemType.toUpperCase().equalsIgnoreCase("GROUND")) {
            tvMatchNote.setVisibility(View.VISIBLE);
        } else {
            tvMatchNote.setVisibility(View.GONE);
        }

        // Reply mode hides the rating bar, which is why validateInput skips the rating check for
        // replies and requires text instead.
        if (isReply) {
            tvMatchNote.setVisibility(View.GONE);
            tvReviewTitle.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            edtReviewMessage.setHint(com.norvirex.norvirex.R.string.write_your_reply);
            btnOk.setText(com.norvirex.norvirex.R.string.btn_submit_reply);
        }


        // This local variable shadows the field, and the field is set only when the flag is true,
        // so otherwise it keeps its false default.
        boolean tournamentEdit = bundle.getBoolean("is_tournament_edit", false);
        if (tournamentEdit) {
            tvMatchNote.setVisibility(View.GONE);
            this.tournamentEdit = true;

            try {
                // A missing or unreadable parcel throws inside the try. The dialog then still
                // opens, with the rating and comment left empty.
                reviewModel = bundle.getParcelable("extra_popup_data");

                ratingBar.setRating(reviewModel.getRating());
                edtReviewMessage.setText(reviewModel.getComment());
                // Puts the cursor after the prefilled comment so the user can continue typing.
                edtReviewMessage.setSelection(edtReviewMessage.getText().length());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        DisplayMetrics displayMetrics = this.getActivity().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels * 30 / 100;

        dialogBuilder.setView(dialogView);

        // Clamps any rating below 1 back to 1. For example, 0.5 becomes 1. The nested callback
        // sees 1, which is not below 1, so it stops there. The initial value can still be 0 if the
        // user never touches the bar.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (ratingBar.getRating() < 1)
                {
                    ratingBar.setRating(1);
                }
            }
        });


        return dialogBuilder.create();
    }


    @Override
    public void onDestroyView() {
        // Both tags are cancelled because either request may be pending. A review sent while the
        // app is in the background still completes; only a closed dialog drops its callbacks.
        ApiClient.cancelCall("giveRate");
        ApiClient.cancelCall("updateRating");
        super.onDestroyView();
    }

    /**
     * Unlike submitRating, the comment is sent untrimmed, in a JSON body addressed by ratingId and
     * ecosystemType.
     */
    public final void updateRating() {

        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);


        JsonObject param = new JsonObject();
        param.addProperty("rating", ratingBar.getRating());
        param.addProperty("comment", edtReviewMessage.getText().toString());

        ApiClient.makeApiCall("updateRating", NorviRex.restClient.updateRatingInformationDetail(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), ratingId, ecosystemType, param), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.hideProgressDialog(dialog);
                // On failure the dialog stays open with the user's input so the edit can be
                // retried.
                if (err != null) {
                    Logger.log("err " + err);
                    AppUtils.showMessage(getActivity(), err.getMessage(), 1, true);
                    return;
                }
                Logger.log("updateRating " + baseResponse);
                try {
                    if (getDialog() != null)
                        getDialog().dismiss();

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    new JSONObject(jsonObject.toString());

                    if (resultListener != null) {

                        if (isReply)
                            resultListener.onReplySubmitted();
                        else
                            resultListener.onRatingSubmitted();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Replies need text but no rating; ratings need a value above 0 but no text. For example, a
     * new review with 0 stars and a comment shows "Please give rating" and returns false.
     */
    public final boolean validateInput() {

        if (isReply && !AppUtils.hasText(edtReviewMessage)) {
            AppUtils.showMessage(getActivity(), "Please write comment", 1, true);
            return false;
        }

        if (!isReply&&ratingBar.getRating() <= 0) {
            AppUtils.showMessage(getActivity(), "Please give rating", 1, true);
            return false;
        }

        return true;

    }
}
