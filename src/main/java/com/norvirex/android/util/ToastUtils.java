/*
 * Shows messages to the user and runs two marketplace checks. Every toast passes through the
 * private toast helper, which adds an optional title and applies gravity, while alerts go through
 * showAlert. The long run of alias methods only choose which of these to call, with a null or a
 * given title. checkPaymentFlow queues a seller-payment request through ApiClient and reports to a
 * ResponseListener. verifyAccess wraps it with the signed-in seller and an optional progress
 * dialog, and showPromoteDialog starts the premium screen from a two-button dialog.
 */
package com.norvirex.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import android.content.Intent;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;

import app.marketplace.feed.ResponseListener;
import app.network.ApiCallback;
import app.network.ApiClient;

/**
 * Short messages for the user: toasts, a title (when one is given) on the line above the message,
 * and alert dialogs with one button.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * A gravity of 0 leaves the toast at the platform's default position. Any other value places
     * it by that gravity with no offset.
     */
    private static void toast(Context context, String title, String message, int duration, int gravity) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the bare message.
        Toast toast = Toast.makeText(context, TextUtils.isEmpty(title) ? message : title + "\n" + message, duration);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    /** Shows an alert whose one button closes it and then calls the listener, if any. */
    public static void showAlert(Context context, String title, String message, String button, View.OnClickListener listener) {
        // An empty title is passed as null rather than as blank text.
        new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(message)
                .setPositiveButton(button, (dialog, which) -> {
                    if (listener != null) {
                        // The listener receives the dialog's positive Button as the clicked View,
                        // looked up by the which index of the click.
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    public static void showAlert(Context context, String title, String message) {
        // Uses the platform's localized OK label and no listener, so the button only closes the
        // alert.
        showAlert(context, title, message, context.getString(android.R.string.ok), null);
    }

    public static void showToastWithDuration(Context context, String message, int milliseconds) {
        // Toasts offer only two lengths, so the requested time is mapped: 3000 ms gives
        // LENGTH_LONG, while 2000 ms or less gives LENGTH_SHORT.
        toast(context, null, message, milliseconds > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, 0);
    }

    public static void showToastInCenter(Context context, String title, String message) {
        // Centred by gravity, unlike the other toasts, which pass 0 and keep the default position.
        toast(context, title, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showLongToast(Context context, String message) {
        toast(context, null, message, Toast.LENGTH_LONG, 0);
    }

    public static void showToast(Context context, String title, String message) {
        toast(context, title, message, Toast.LENGTH_SHORT, 0);
    }

    // The same behaviours under the other names the files call them by.

    public static void showToast(Context context, String message) { showToast(context, null, message); }

    /**
     * Each one-message alias calls showToast with a null title. Whether it is named error,
     * warning, info or notice, it shows the same short toast of the message alone.
     */
    public static void show(Context context, String message) { showToast(context, null, message); }

    public static void showMessage(Context context, String message) { showToast(context, null, message); }

    public static void showMessage(Context context, String title, String message) { showToast(context, title, message); }

    public static void showError(Context context, String message) { showToast(context, null, message); }

    public static void showErrorToast(Context context, String message) { showToast(context, null, message); }

    public static void showErrorToast(Context context, String title, String message) { showToast(context, title, message); }

    public static void showWarning(Context context, String message) { showToast(context, null, message); }

    public static void showInfo(Context context, String message) { showToast(context, null, message); }

    public static void showInfoToast(Context context, String message) { showToast(context, null, message); }

    public static void showNotice(Context context, String message) { showToast(context, null, message); }

    public static void showAlertToast(Context context, String message) { showToast(context, null, message); }

    public static void showSuccess(Context context, String title, String message) { showToast(context, title, message); }

    public static void showSuccessToast(Context context, String title, String message) { showToast(context, title, message); }

    public static void showTitledToast(Context context, String title, String message) { showToast(context, title, message); }

    public static void showToastWithTitle(Context context, String title, String message) { showToast(context, title, message); }

    public static void showTitledWarning(Context context, String title, String message) { showToast(context, title, message); }

    /**
     * These dialog aliases all open showAlert with an OK button and no listener.
     */
    public static void showDialog(Context context, String title, String message) { showAlert(context, title, message); }

    public static void showInfoDialog(Context context, String title, String message) { showAlert(context, title, message); }

    public static void showMessageDialog(Context context, String title, String message) { showAlert(context, title, message); }

    public static void showTitledDialog(Context context, String title, String message) { showAlert(context, title, message); }

    /**
     * Asks the backend whether a post still needs a payment (check-seller-payment-flow); the
     * listener gets the response (is_payment_flag, plan_id, is_active_flag) or the error. Without a
     * seller or a post there is nothing to ask: the listener gets a failure.
     */
    public static void checkPaymentFlow(Context context, Integer sellerId, Integer marketPlaceId, final ResponseListener listener) {
        // This check runs before any request: the listener's onFailure runs at once, on the
        // caller's thread, with a null error.
        if (sellerId == null || marketPlaceId == null) {
            listener.onFailure(null);
            return;
        }
        // Queued under the tag checkSellerPayment with the device id and access token. The result
        // arrives later in the callback, not when this method returns.
        ApiClient.enqueue("checkSellerPayment", NorviRex.restClient.checkSellerPaymentFlow(AppUtils.getDeviceId(context),
                NorviRex.getInstance().getAccessToken2(), sellerId, marketPlaceId), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // A non-null error goes to onFailure. Otherwise onSuccess gets the response, even
                // if it is null.
                if (err != null) {
                    listener.onFailure(err);
                } else {
                    listener.onSuccess(response);
                }
            }
        });
    }

    /**
     * Before a new post: asks whether the signed-in seller must pay for it (check-seller-payment-flow
     * with post id -1, as the plan screen gets it); a progress dialog shows meanwhile when asked.
     */
    public static void verifyAccess(Context context, final ResponseListener listener, boolean showProgress) {
        // When showProgress is false the dialog stays null, and that null is what both callbacks
        // pass to dismissDialog.
        final android.app.Dialog dialog = showProgress ? AppUtils.showProgressDialog(context, true) : null;
        // The post id is fixed at -1. A signed-in user with no seller id makes checkPaymentFlow
        // fail at once, which still closes the dialog through onFailure below.
        checkPaymentFlow(context, NorviRex.getInstance().getCurrentUser().getSellerId(), -1, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // On both paths the dialog is closed before the caller's listener runs.
                AppUtils.dismissDialog(dialog);
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Object error) {
                AppUtils.dismissDialog(dialog);
                listener.onFailure(error);
            }
        });
    }

    /**
     * Both names below run checkPaymentFlow unchanged.
     */
    public static void checkIsPaymentAction(Context context, Integer sellerId, Integer marketPlaceId, ResponseListener listener) { checkPaymentFlow(context, sellerId, marketPlaceId, listener); }

    public static void checkPostPayment(Context context, Integer sellerId, Integer marketPlaceId, ResponseListener listener) { checkPaymentFlow(context, sellerId, marketPlaceId, listener); }

    /**
     * The promote dialog of a service listing (its id and type: ACADEMY, GROUND, SHOP,
     * LIVE_STREAM_PROVIDER...): Promote opens the power-promote page for it and tells the listener
     * of success; Cancel tells it of failure.
     */
    public static void showPromoteDialog(final Context context, final Integer ecosystemId, final String ecosystemType, final ResponseListener listener) {
        AppUtils.showAlertDialog(context, context.getString(R.string.promote_title_help), context.getString(R.string.promote_message), true, 0,
                context.getString(R.string.btn_promote), context.getString(R.string.btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a click on the view with id btnAction counts as Promote. A click
                        // reported on any other view id goes to onFailure.
                        if (view.getId() == R.id.btnAction) {
                            Intent intent = new Intent(context, PremiumFeatureActivity.class);
                            // The extra keys and the POWER_PROMOTE value are literal strings, so
                            // whatever reads them must use the same text.
                            intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
                            intent.putExtra("ecosystemId", ecosystemId);
                            intent.putExtra("ecosystemType", ecosystemType);
                            context.startActivity(intent);
                            // onSuccess is called with the listing id right after startActivity,
                            // not after anything happens on the premium screen.
                            listener.onSuccess(ecosystemId);
                        } else {
                            listener.onFailure(null);
                        }
                    }
                }, true);
    }

    /**
     * The three names below run showPromoteDialog unchanged.
     */
    public static void promoteEcosystem(Context context, Integer ecosystemId, String ecosystemType, ResponseListener listener) { showPromoteDialog(context, ecosystemId, ecosystemType, listener); }

    public static void openPromote(Context context, Integer ecosystemId, String ecosystemType, ResponseListener listener) { showPromoteDialog(context, ecosystemId, ecosystemType, listener); }

    public static void showPromotion(Context context, Integer ecosystemId, String ecosystemType, ResponseListener listener) { showPromoteDialog(context, ecosystemId, ecosystemType, listener); }
}
