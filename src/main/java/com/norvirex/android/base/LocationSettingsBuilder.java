package com.norvirex.android.base;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects what a screen asks of a location lookup: its location requests and how long to wait
 * for a fix (0 waits without end). {@link BaseActivity2#checkLocationSettings} runs it.
 */
public class LocationSettingsBuilder {
    private final List<LocationRequest> requests = new ArrayList<>();
    /**
     * Milliseconds. It is 0 unless set, which waits without end.
     */
    private long timeout;

    public LocationSettingsBuilder addLocationRequest(LocationRequest request) {
        requests.add(request);
        return this;
    }

    public LocationSettingsBuilder setLocationRequest(LocationRequest request) {
        // Adds rather than replaces, so repeated calls keep every request.
        return addLocationRequest(request);
    }

    public LocationSettingsBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public LocationSettings build() {
        // A builder may build more than once. Each result holds the requests added so far.
        return new LocationSettings(requests, timeout);
    }

    /** The settings a lookup runs with. */
    public static class LocationSettings {
        public final List<LocationRequest> requests;
        public final long timeout;

        LocationSettings(List<LocationRequest> requests, long timeout) {
            // Copied, so requests added to the builder later don't change settings already built.
            this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
            this.timeout = timeout;
        }
    }
}
