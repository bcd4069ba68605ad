/*
 * Gets a device location once and turns it into a readable place name kept in static fields.
 * startLocating returns early once currentLocation is set, may switch the secure location mode on
 * when no provider is enabled, and then calls requestLocation, which can register locationListener
 * for network updates. A fix reaches onLocationChanged, which starts a background thread to
 * reverse-geocode it into currentLocation, provinceName and cityName. It then unregisters the
 * listener and sets the location mode back off if this helper had turned it on. clearLocation
 * resets currentLocation so that the next startLocating runs again.
 */
package com.meizu.feedback.utils;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;

import network.NetworkUtil;

public final class LocationHelper {

    /**
     * Static, so the results outlive any instance and are read through static getters. They are
     * written from the geocoding thread.
     */
    private static String currentLocation;
    private static String cityName;
    private static String provinceName;
    private static LocationHelper instance;
    private Context context;
    private LocationManager locationManager;
    /**
     * Set to true only after openGps writes the setting and to false after closeGps does. It
     * tracks this helper's own writes, not the real provider state.
     */
    private boolean gpsEnabled = false;
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "Get the current position: " + location.toString());
            updateLocationName(location);
            // A result of 0 is PackageManager.PERMISSION_GRANTED, so the early return happens only
            // when both fine and coarse location are denied. In that case removeUpdates is not
            // reached.
            if (((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0) && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0))) {
                FeedbackLogUtils.logDebugWithTag("FckLocationManager", "permission is not allow");
                return;
            }

            locationManager.removeUpdates(locationListener);
            if (isGpsEnabled()) {
                closeGps();
            }
        }

        // Switches the location mode back off only if this helper switched it on.
        @Override
        public void onProviderDisabled(String provider) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "disable");
            if (isGpsEnabled()) {
                closeGps();
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "enable");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "status changed");
        }
    };

    private LocationHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static String getCityName() {
        return cityName;
    }

    /**
     * The context passed to the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                instance = new LocationHelper(context);
            }
        }
        return instance;
    }

    public static String getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Network updates are requested only when a network is available and the network provider
     * exists. They use zero minimum time and distance, so any update is delivered. If only a GPS
     * provider exists, no updates are requested, and this branch just switches the location mode
     * off when this helper had switched it on.
     */
    private void requestLocation() {
        FeedbackLogUtils.logDebugWithTag("FckLocationManager", "getLocationTrue");
        if (NetworkUtil.isNetworkAvailable(context) && this.locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "network location");
            if (((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != 0) && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != 0))) {
                FeedbackLogUtils.logDebugWithTag("FckLocationManager", "SDK version is " + Build.VERSION.SDK_INT);
                FeedbackLogUtils.logDebugWithTag("FckLocationManager", "permission is not allow");
                return;
            }
            this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, this.locationListener);
        } else if (this.locationManager.getProvider(LocationManager.GPS_PROVIDER) != null) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "gps location");
            if (isGpsEnabled()) {
                closeGps();
            }
        } else {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "location service is disable");
        }
    }

    public static String getProvinceName() {
        return provinceName;
    }

    /**
     * True when either the GPS provider or the network provider is enabled.
     */
    private boolean isLocationProviderEnabled() {
        boolean gpsProviderEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsProviderEnabled || networkProviderEnabled) {
            return true;
        }
        return false;
    }

    private final void openGps() {
        FeedbackLogUtils.logDebugWithTag("FckLocationManager", "openGPS");
        try {
            // Writing a secure setting can throw SecurityException. That exception is logged and
            // leaves gpsEnabled false.
            Settings.Secure.putInt(this.context.getContentResolver(), "location_mode", 2);
            this.gpsEnabled = true;
        } catch (SecurityException e) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "SecurityException: " + e.getMessage());
        }
    }

    /**
     * Geocoding can block on I/O, so a new thread is started for each fix. currentLocation is set
     * only when that thread finishes, so getCurrentLocation can still return null right after a
     * fix.
     */
    private void updateLocationName(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String locationName = buildLocationName(location);
                FeedbackLogUtils.logDebugWithTag("FckLocationManager", "locationName = " + locationName);
                setCurrentLocation(locationName);
            }
        }).start();
    }

    public static void setCurrentLocation(String location) {
        LocationHelper.currentLocation = location;
    }

    /**
     * Builds "admin-subadmin-locality-feature" for each returned address, and asks for at most
     * one. A null Address field appears as the text "null". A null location is geocoded at 0,0. An
     * IOException or an empty result gives an empty string and leaves provinceName and cityName
     * unchanged.
     */
    private String buildLocationName(Location location) {
        Geocoder geocoder = new Geocoder(this.context);
        double latitude;
        double longitude;
        StringBuilder stringBuilder = new StringBuilder();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "无法获取地理信息");
            longitude = 0.0d;
            latitude = 0.0d;
        }
        List<Address> addList;
        try {
            addList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
            addList = null;
        }
        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Address add = addList.get(i);
                FeedbackLogUtils.logDebugWithTag("FckLocationManager", "updateWithNewLocation add  =" + add);
                try {
                    stringBuilder.append(add.getAdminArea());
                    stringBuilder.append("-").append(add.getSubAdminArea());
                    stringBuilder.append("-").append(add.getLocality());
                    stringBuilder.append("-").append(add.getFeatureName());
                    // Only the first address sets provinceName and cityName.
                    if (i == 0) {
                        provinceName = add.getAdminArea();
                        cityName = add.getSubAdminArea();
                    }
                } catch (Exception e) {
                    FeedbackLogUtils.logDebugWithTag("FckLocationManager", "无法获取地理信息 e =" + e);
                }
            }
        }
        return stringBuilder.toString();
    }

    public void clearLocation() {
        FeedbackLogUtils.logDebugWithTag("FckLocationManager", "clearLocation");
        currentLocation = null;
    }

    public final void closeGps() {
        FeedbackLogUtils.logDebugWithTag("FckLocationManager", "closeGPS");
        try {
            Settings.Secure.putInt(this.context.getContentResolver(), "location_mode", 0);
            this.gpsEnabled = false;
        } catch (SecurityException e) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "SecurityException: " + e.getMessage());
        }
    }

    /**
     * openGps is tried only when both providers are off. A SecurityException thrown while
     * requesting updates is logged and ignored, and currentLocation stays null.
     */
    public void startLocating() {
        if (currentLocation != null) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "location is already get mLocation =" + currentLocation);
            return;
        }
        if (!isLocationProviderEnabled()) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "location service is not open");
            openGps();
        }
        try {
            requestLocation();
        } catch (SecurityException e) {
            FeedbackLogUtils.logDebugWithTag("FckLocationManager", "SecurityException: " + e.getMessage());
        }
    }

    public boolean isGpsEnabled() {
        return this.gpsEnabled;
    }
}
