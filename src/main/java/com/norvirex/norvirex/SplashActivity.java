/*
 * Decides where the app goes at launch: a present user goes to the news feed, anyone else to
 * sign-up. If the local store has no countries, they are fetched first. The fetch runs
 * asynchronously, and its callback stores whatever rows came back, then goes on to sign-up whether
 * the call worked or not. Every path ends in goTo.
 */
package com.norvirex.norvirex;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.json.JSONArray;

import app.db.scoring.CountryTable;
import app.network.ApiClient;

/**
 * The launcher screen: a signed-in user goes on to the news feed, anyone else to sign-up. Sign-up
 * picks the number's country from the local store, so while it holds no countries they are
 * fetched first (other/get-all-countries).
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!NorviRex.getInstance().hasNoUser()) {
            goTo(NewsFeedActivity.class);
        } else if (!NorviRex.appDataManager.getCountries().isEmpty()) {
            goTo(SignUpActivity.class);
        } else {
            ApiClient.enqueue("get_countries", NorviRex.restClient.getAllCountries(AppUtils.getDeviceId(this)), (error, response) -> {
                try {
                    // A failed call leaves rows null, so nothing is inserted.
                    JSONArray rows = error == null ? response.getJsonArray() : null;
                    if (rows != null) {
                        ContentValues[] values = new ContentValues[rows.length()];
                        for (int i = 0; i < rows.length(); i++) {
                            // If any row fails to parse, control jumps to the catch, and none of
                            // the batch is stored, because the insert comes after the loop.
                            values[i] = new Country(rows.getJSONObject(i)).getContentValue();
                        }
                        NorviRex.appDataManager.insertValues(CountryTable.TABLE_NAME, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, error or parse failure alike, so sign-up always opens,
                // even with an empty country store.
                goTo(SignUpActivity.class);
            });
        }
    }

    private void goTo(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // finish drops the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
