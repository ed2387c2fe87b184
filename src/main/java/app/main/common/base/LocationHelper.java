package app.main.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.norvirex.norvirex.NorviRex;

/**
 * The user's position as last known to the device's location providers, for the screens that
 * ask for it once. With no fix known (or no permission), the location is an empty one at 0,0:
 * the position the servers take for "unknown".
 */
public class LocationHelper {
    private LocationRequest locationRequest;
    private long timeout;

    public void setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        LocationManager manager = (LocationManager) NorviRex.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            // The network provider is asked first, GPS only when it has no fix. The first non-null
            // fix wins, whatever its age.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        return last;
                    }
                } catch (RuntimeException e) {
                    // no permission or no such provider: try the next one
                }
            }
        }
        // No fix and no permission both end here. A new Location has latitude and longitude 0.
        return new Location("");
    }
}
