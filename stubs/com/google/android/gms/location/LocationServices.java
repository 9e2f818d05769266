// Stand-in for Google Play services location (not available here): FusedLocationApi hands requests on to Android's LocationManager (GPS for high accuracy, else network).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @SuppressLint("MissingPermission")
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, final LocationRequest request, final LocationListener listener) {
            final LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // Fixes arrive on the main looper here, while Play services uses the calling thread's
            // looper; the request's fastest interval is used as the minimum time between fixes.
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0, new android.location.LocationListener() {
                private int mUpdates = 0;

                @Override
                public void onLocationChanged(Location location) {
                    // The request ends after its number of fixes.
                    if (++mUpdates >= request.getNumUpdates()) {
                        locationManager.removeUpdates(this);
                    }
                    listener.onLocationChanged(location);
                }
            }, Looper.getMainLooper());
            return new PendingResult<Status>() {
            };
        }
    };
}
