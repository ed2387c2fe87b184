/*
 * Runs a one-shot location lookup for activities built on this class. checkLocationSettings stores
 * the settings and asks for permission when neither fine nor coarse is held; otherwise it starts
 * updates at once, and onRequestPermissionsResult resumes the lookup once any requested permission
 * is granted. startLocationUpdates picks the network provider, else GPS, registers a listener on
 * the main looper and arms the timeout. The first fix, the timeout and onDestroy all end in
 * stopLocationUpdates, which cancels the timer and unregisters the listener. pendingSettings lives
 * only across the permission round trip, and locationListener is non-null while updates are
 * registered.
 */
package com.norvirex.android.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvirex.norvirex.BaseActivity;

/**
 * Base of the screens that need the user's location: {@link #checkLocationSettings} asks for the
 * location permission, looks for an enabled location provider and waits for a fix up to the
 * settings' timeout. The outcome comes back through the callbacks below; each callback that
 * screens know under several names hands on to the next name, so a screen overrides the one it
 * knows.
 */
public class BaseActivity2 extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * passed over.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 1101;

    /**
     * Main-looper handler, so the timeout runs on the same thread that receives the location
     * callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Settings waiting for a permission answer. It is cleared when updates start or permission is
     * refused, so a late or repeated permission result with nothing pending does nothing.
     */
    private LocationSettingsBuilder.LocationSettings pendingSettings;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Stopping comes first, so the listener is gone before onLocationRequestTimeout runs and a
     * late fix cannot also be reported.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopLocationUpdates();
            onLocationRequestTimeout();
        }
    };

    public void checkLocationSettings(LocationSettingsBuilder.LocationSettings settings) {
        // Ends any lookup still running, so a second call replaces the first instead of leaving
        // two listeners.
        stopLocationUpdates();
        pendingSettings = settings;
        // Either permission is enough; the request is made only when both fine and coarse are
        // missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            // The lookup carries on in onRequestPermissionsResult.
            return;
        }
        startLocationUpdates();
    }

    public void requestLocationSettings(LocationSettingsBuilder.LocationSettings settings) {
        checkLocationSettings(settings);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION || pendingSettings == null) {
            return;
        }
        // One granted entry, fine or coarse, starts updates. An empty result array, as from an
        // interrupted request, counts as denied.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
                return;
            }
        }
        pendingSettings = null;
        onLocationPermissionDenied();
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Takes the settings and clears the field, so a later permission result cannot start a
        // second lookup.
        LocationSettingsBuilder.LocationSettings settings = pendingSettings;
        pendingSettings = null;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // Network is tried before GPS, and the first enabled provider is used.
        for (String candidate : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(candidate)) {
                provider = candidate;
                break;
            }
        }
        if (provider == null) {
            onLocationSettingsDenied();
            return;
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                stopLocationUpdates();
                onLocationFound(location);
            }
        };
        try {
            // A minimum time and distance of 0 ask for a fix as soon as possible; the listener
            // stops everything on that first fix.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // A provider that refuses the request reports onConnectionFailed instead of throwing,
            // and no timeout is armed.
            locationListener = null;
            onConnectionFailed();
            return;
        }
        onConnected();
        // A timeout of 0 or less arms no timer, so the lookup waits for a fix or for onDestroy.
        if (settings.timeout > 0) {
            handler.postDelayed(timeoutTask, settings.timeout);
        }
    }

    private void stopLocationUpdates() {
        handler.removeCallbacks(timeoutTask);
        // onDisconnected fires only when a listener was registered, so calling this with nothing
        // running is quiet.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
            onDisconnected();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes, so neither the listener nor the pending timeout
        // outlives it.
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * The callbacks form chains: a fix goes onLocationFound, then onLocationChanged, then
     * onLocationChange, and the failure callbacks end at onConnectionLossFallbackAlt. An override
     * that skips super stops the chain at that link.
     */
    public void onLocationFound(Location location) {
        onLocationChanged(location);
    }

    public void onLocationChanged(Location location) {
        onLocationChange(location);
    }

    public void onLocationChange(Location location) {
    }

    public void onLocationPermissionDenied() {
        onPermissionDenied();
    }

    public void onPermissionDenied() {
    }

    /** No location provider is enabled. */
    public void onLocationSettingsDenied() {
        onLocationNotFound();
    }

    /** No fix came within the settings' timeout. */
    public void onLocationRequestTimeout() {
        onLocationNotFound();
    }

    public void onConnectionFailed() {
        onLocationNotFound();
    }

    public void onLocationNotFound() {
        onConnectionLossFallback();
    }

    public void onConnectionLossFallback() {
        onConnectionLossFallbackAlt();
    }

    public void onConnectionLossFallbackAlt() {
    }

    /** Location updates started. */
    public void onConnected() {
    }

    /** Location updates stopped. */
    public void onDisconnected() {
    }

    /**
     * A retry goes on to onReload and then to the empty onRefresh.
     */
    @Override
    public void onRetry() {
        onReload();
    }

    public void onReload() {
        onRefresh();
    }

    public void onRefresh() {
    }
}
