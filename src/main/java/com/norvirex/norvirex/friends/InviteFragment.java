/*
 * Fills in the invite tab of the contacts pages: each row's button reads invited or invite from
 * is_invited, and a tap asks the backend to invite the contact's mobile number by SMS. On success
 * the row is marked invited in its own JSON, the list is redrawn and a toast confirms it.
 */
package com.norvirex.norvirex.friends;

import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import retrofit2.Call;

/**
 * The user's phone contacts who are not on the app yet (from the uploaded contacts), page by
 * page; each row invites its contact by text message.
 */
public class InviteFragment extends ContactsPageFragment {

    @Override
    protected Call<JsonObject> pageCall(String udid, String token, Long page, Long datetime) {
        return NorviRex.restClient.uploadedContactInvitePlayer(udid, token, page, datetime, 20);
    }

    @Override
    protected int actionText(JSONObject contact) {
        return contact.optInt("is_invited") == 1 ? R.string.invited : R.string.invite;
    }

    @Override
    protected void onAction(JSONObject contact) {
        // Sends the contact's mobile number with the channel "sms"; the call goes out even when
        // is_invited is already 1.
        ApiClient.enqueue("invite-to-player", NorviRex.restClient.uploadedContactInviteToPlayer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), contact.optString("mobile"), "sms"), (err, response) -> {
            // Nothing on screen is touched once the fragment is no longer added.
            if (!isAdded()) {
                return;
            }
            if (err != null) {
                ToastUtils.showToast(getActivity(), err.getMessage());
                return;
            }
            try {
                contact.put("is_invited", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
            ToastUtils.showToast(getActivity(), getString(R.string.invitation_sent));
        });
    }

    @Override
    protected int emptyText() {
        return R.string.friends_invite_blank_stat;
    }
}
