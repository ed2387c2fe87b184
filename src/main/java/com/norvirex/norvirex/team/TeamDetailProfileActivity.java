/*
 * Reads the team id from the intent, then requests the team's profile and writes its team_name and
 * city_name into the two text views. profilePending tracks an outstanding request. onStop cancels
 * the call by its tag, and onRestart, which only follows a stop, requests the profile again while
 * it is still pending.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import app.network.ApiCallback;
import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A team's profile: the team of the "teamId" extra, its name and city loaded from the backend.
 * "isArrangeMatch" tells that it was opened to arrange a match with the team.
 */
public class TeamDetailProfileActivity extends AppCompatActivity {
    public String teamId;
    public boolean isArrangeMatch;
    public TextView tvTeamName;
    public TextView tvTeamDetail;
    private boolean profilePending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail_profile);
        tvTeamName = findViewById(R.id.tvTeamName);
        tvTeamDetail = findViewById(R.id.tvTeamDetail);
        teamId = getIntent().getStringExtra("teamId");
        isArrangeMatch = getIntent().getBooleanExtra("isArrangeMatch", false);
        setTitle(R.string.team_profile);
        loadTeamProfile();
    }

    public void loadTeamProfile() {
        // Set before the request, so a cancel leaves it true.
        profilePending = true;
        ApiClient.enqueue("get_team_profile_info", NorviRex.restClient.getTeamProfileInfo(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), teamId, 0), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // A reply that arrives while the activity is finishing touches no views and leaves
                // the flag as it is.
                if (isFinishing()) {
                    return;
                }
                profilePending = false;
                if (err != null) {
                    // On error, the message replaces the city line, and the name keeps whatever
                    // the layout had.
                    tvTeamDetail.setText(err.getMessage());
                    return;
                }
                try {
                    // Missing keys give empty text. If the body is not an object, both views stay
                    // unchanged.
                    JSONObject team = response.getJsonObject();
                    tvTeamName.setText(team.optString("team_name"));
                    tvTeamDetail.setText(team.optString("city_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A load cancelled by onStop is started again.
        if (profilePending) {
            loadTeamProfile();
        }
    }

    @Override
    protected void onStop() {
        // The request is cancelled on every stop. profilePending, still true if no reply came,
        // makes onRestart send it again.
        ApiClient.cancel("get_team_profile_info");
        super.onStop();
    }
}
