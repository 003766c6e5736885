// Stands in for Google Play services' LocationServices: the entry points of the stand-in location
// APIs (see FusedLocationProviderApi and SettingsApi).
package com.google.android.gms.location;

public final class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();
}
