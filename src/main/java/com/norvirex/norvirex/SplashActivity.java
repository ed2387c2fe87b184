package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher screen: a signed-in user goes on to the news feed, anyone else to sign-up.
 */
public class SplashActivity extends AppCompatActivity {

    public static final String HOME_SCREEN = "com.norvirex.norvirex.newsfeed.NewsFeedActivity";
    public static final String SIGN_UP_SCREEN = "com.norvirex.norvirex.login.SignUpActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String next = NorviRex.getInstance().hasNoUser() ? SIGN_UP_SCREEN : HOME_SCREEN;
        startActivity(new Intent().setClassName(this, next));
        finish();
    }
}
