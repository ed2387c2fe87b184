package com.norvirex.norvirex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the no-internet view with its retry button, and opening web links.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the no-internet layout in place of the main layout. Its retry button brings the main
     * layout back and runs the retry listener, or {@link #onRetry()} when there is none.
     */
    public void showNoInternet(int noInternetLayoutId, int mainLayoutId, final View.OnClickListener retryListener) {
        final View noInternet = findViewById(noInternetLayoutId);
        final View main = findViewById(mainLayoutId);
        // Without the no-internet view, nothing changes and the main layout stays as it was.
        if (noInternet == null) {
            return;
        }
        noInternet.setVisibility(View.VISIBLE);
        if (main != null) {
            main.setVisibility(View.GONE);
        }
        // Without R.id.btnRetry inside the no-internet view, it has no way back to the main
        // layout.
        View retry = noInternet.findViewById(R.id.btnRetry);
        if (retry != null) {
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The main layout is shown again before the retry runs, so the retry starts
                    // from the normal screen.
                    noInternet.setVisibility(View.GONE);
                    if (main != null) {
                        main.setVisibility(View.VISIBLE);
                    }
                    if (retryListener != null) {
                        retryListener.onClick(view);
                    } else {
                        onRetry();
                    }
                }
            });
        }
    }

    /** The retry of a no-internet view shown without a listener. */
    public void onRetry() {
    }

    /**
     * These overloads and aliases all lead to the three-argument showNoInternet; a null listener
     * falls back to onRetry.
     */
    public void showNoInternet(int noInternetLayoutId, int mainLayoutId) {
        showNoInternet(noInternetLayoutId, mainLayoutId, null);
    }

    public void showNoInternetLayout(int noInternetLayoutId, int mainLayoutId, View.OnClickListener retryListener) {
        showNoInternet(noInternetLayoutId, mainLayoutId, retryListener);
    }

    public void showNoInternetView(int noInternetLayoutId, int mainLayoutId, View.OnClickListener retryListener) {
        showNoInternet(noInternetLayoutId, mainLayoutId, retryListener);
    }

    public void showNoInternetView(int noInternetLayoutId, int mainLayoutId) {
        showNoInternet(noInternetLayoutId, mainLayoutId, null);
    }

    /**
     * Opens a web address in the browser; an address without a scheme is taken as http.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            // With no app to open the link, the exception is logged and nothing opens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * These aliases behave exactly like openUrl.
     */
    public void openWebsite(String url) {
        openUrl(url);
    }

    public void openLink(String url) {
        openUrl(url);
    }

    public void openSocialPage(String url) {
        openUrl(url);
    }

    /**
     * Opens a help page; the browser shows the page's own title.
     */
    public void openWebPage(String url, int titleResId) {
        // titleResId is not used; only the address is passed on.
        openUrl(url);
    }

    public void openWebLink(String url, int titleResId) {
        openUrl(url);
    }
}
