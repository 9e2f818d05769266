/*
 * Delivers a single high-accuracy location fix to an ILocationOnce callback through a
 * GoogleApiClient. getLocationOnce first connects the client if needed, using a one-shot
 * connection callback. getLocation then checks permissions and asks the fused provider for one
 * update. The provider is held in a static field that setFusedLocationApi can replace for all
 * later calls.
 */
package com.calvino.dji2.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationUtils {

    private static FusedLocationProviderApi fusedLocationApi = LocationServices.FusedLocationApi;

    public interface ILocationOnce {
        void onLocationReceived(Location location);
    }

    public static void getLocationOnce(final GoogleApiClient googleApiClient, final ILocationOnce locationOnce) {
        if (!googleApiClient.isConnected()) {
            googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    // Unregistering on the first connect keeps later reconnections of the same
                    // client from issuing another request.
                    googleApiClient.unregisterConnectionCallbacks(this);
                    getLocation(googleApiClient, locationOnce);
                }

                @Override
                public void onConnectionSuspended(int i) {
                    // On suspension the callback is dropped without a request, so locationOnce is
                    // never called for this attempt.
                    googleApiClient.unregisterConnectionCallbacks(this);
                }
            });
            // The callback is registered before connect so the onConnected event cannot be missed.
            googleApiClient.connect();
        } else {
            getLocation(googleApiClient, locationOnce);
        }
    }

    private static void getLocation(GoogleApiClient googleApiClient, final ILocationOnce locationOnce) {
        // Either fine or coarse permission is enough; with neither, the method returns silently
        // and locationOnce is never invoked.
        if (ActivityCompat.checkSelfPermission(googleApiClient.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(googleApiClient.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // setNumUpdates(1) makes the provider deliver just one fix, so the listener fires once per
        // call.
        LocationRequest locationRequest = LocationRequest.create()
            .setFastestInterval(100)
            .setNumUpdates(1)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        fusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationOnce.onLocationReceived(location);
            }
        });
    }

    public static void setFusedLocationApi(FusedLocationProviderApi fusedLocationApi) {
        LocationUtils.fusedLocationApi = fusedLocationApi;
    }
}
