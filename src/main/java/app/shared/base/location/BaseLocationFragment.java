/*
 * Runs one location lookup for a fragment and reports how it ended through overridable hooks.
 * getLocation clears any earlier request, picks the network provider or else GPS, registers a
 * listener on the main looper and can arm a timeout on a main-thread handler. The listener, the
 * timeout task and onDestroyView all go through cancelLocationRequest, so whichever ends the
 * request first removes both the listener and the pending timeout. locationManager,
 * locationListener and timeoutTask hold the state of that single request.
 */
package app.shared.base.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norvirex.android.base.LocationSettingsBuilder;

/**
 * Base of the list pages that look up the user's position once: {@link #getLocation} asks the
 * first enabled provider for a fix and waits up to the settings' timeout. The outcome comes back
 * through the callbacks: a fix (onLocationChanged), no provider enabled (onLocationCancelled), no
 * fix in time or a provider failure (onLocationFailed), no permission (onLocationPermissionDenied).
 */
public class BaseLocationFragment extends Fragment {
    /**
     * Bound to the main looper, the same one the listener is registered on, so a fix and the
     * timeout are handled one after the other, never at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Runs when no fix came in time; it stops the updates first, so a late fix cannot report
     * success after the failure.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            cancelLocationRequest();
            onLocationFailed();
        }
    };

    @SuppressLint("MissingPermission")
    public void getLocation(LocationSettingsBuilder.LocationSettings settings) {
        // Drops any request still running, so a second call never leaves two listeners or two
        // timeouts live.
        cancelLocationRequest();
        locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // Network is tried before GPS; with both off the request ends at once as cancelled.
        for (String candidate : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(candidate)) {
                provider = candidate;
                break;
            }
        }
        if (provider == null) {
            onLocationCancelled();
            return;
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // Ends the request on the first fix, so the subclass hears onLocationChanged at
                // most once per getLocation call.
                cancelLocationRequest();
                BaseLocationFragment.this.onLocationChanged(location);
            }
        };
        try {
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            locationListener = null;
            onLocationPermissionDenied();
            return;
        } catch (RuntimeException e) {
            locationListener = null;
            onLocationFailed();
            return;
        }
        onLocationPermissionGranted();
        onLocationStatusChanged();
        // A timeout of 0 or less arms no timer; the request then waits for a fix, another
        // getLocation call or onDestroyView.
        if (settings.timeout > 0) {
            handler.postDelayed(timeoutTask, settings.timeout);
        }
    }

    public void cancelLocationRequest() {
        handler.removeCallbacks(timeoutTask);
        // locationManager is never null here, because getLocation assigns it before it creates the
        // listener.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        cancelLocationRequest();
        super.onDestroyView();
    }

    public void onLocationChanged(Location location) {
    }

    public void onLocationCancelled() {
    }

    public void onLocationFailed() {
    }

    public void onLocationPermissionDenied() {
    }

    public void onLocationPermissionGranted() {
    }

    public void onLocationStatusChanged() {
    }
}
