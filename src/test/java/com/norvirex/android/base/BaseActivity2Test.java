package com.norvirex.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.location.LocationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivity2Test {

    public static class LocatingActivity extends BaseActivity2 {
        Location found;
        int notFound;
        int denied;

        @Override
        public void onLocationChange(Location location) {
            found = location;
        }

        @Override
        public void onConnectionLossFallback() {
            notFound++;
        }

        @Override
        public void onPermissionDenied() {
            denied++;
        }
    }

    private static LocationSettingsBuilder.LocationSettings settings() {
        return new LocationSettingsBuilder()
                .addLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
                .setTimeout(3000)
                .build();
    }

    @Test
    public void aFixFromTheEnabledProviderReachesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocatingActivity activity = Robolectric.buildActivity(LocatingActivity.class).setup().get();

        activity.checkLocationSettings(settings());
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(18.52);
        location.setLongitude(73.85);
        shadowOf(locationManager).simulateLocation(location);
        ShadowLooper.idleMainLooper();

        assertEquals(73.85, activity.found.getLongitude(), 0);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, activity.notFound);
    }

    @Test
    public void withoutAFixTheScreenFallsBack() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocatingActivity activity = Robolectric.buildActivity(LocatingActivity.class).setup().get();

        // permission refused
        activity.requestLocationSettings(settings());
        activity.onRequestPermissionsResult(BaseActivity2.REQUEST_LOCATION_PERMISSION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, activity.denied);

        // granted, but no fix within the timeout
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.checkLocationSettings(settings());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, activity.notFound);

        // no provider enabled
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.checkLocationSettings(settings());
        assertEquals(2, activity.notFound);
        assertNull(activity.found);
    }
}
