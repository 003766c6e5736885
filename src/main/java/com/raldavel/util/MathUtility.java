package com.raldavel.util;

import android.location.Location;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import garlerix.api.types.Deal;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.Provider;

/**
 * Distances between the user and deals/providers. GeoPoint coordinates are [lon, lat]. Distances
 * are kept in km; only the text is shown in miles when the app runs in the USA.
 */
public class MathUtility {

    private static final double EARTH_RADIUS_KM = 6371.0088;
    private static final double KM_PER_MILE = 1.609344;

    /**
     * Haversine great-circle distance in km.
     */
    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static boolean hasCoordinates(GeoPoint p) {
        return p != null && p.getCoordinates() != null && p.getCoordinates().size() >= 2
                && p.getCoordinates().get(0) != null && p.getCoordinates().get(1) != null;
    }

    /**
     * Km from the location to the point, or -1 when either is missing.
     */
    static double distanceKm(Location from, GeoPoint to) {
        if (from == null || !hasCoordinates(to))
            return -1;
        List<Float> c = to.getCoordinates();
        return haversineKm(from.getLatitude(), from.getLongitude(), c.get(1), c.get(0));
    }

    private static Location userLocation() {
        return ObjectTransporter.getObjectTransporter().objectDatabase.getUserLocation();
    }

    /**
     * Km between two points, or -1 when either has no coordinates (shown as "-" by callers).
     */
    public static double getDistance(GeoPoint from, GeoPoint to) {
        if (!hasCoordinates(from) || !hasCoordinates(to))
            return -1;
        return haversineKm(from.getCoordinates().get(1), from.getCoordinates().get(0),
                to.getCoordinates().get(1), to.getCoordinates().get(0));
    }

    /**
     * Text for a distance in km: "3.2 km", or "2.0 mi" in the USA; "" when it is unknown.
     */
    public static String distToString(double dist) {
        if (dist < 0 || dist == Double.MAX_VALUE)
            return "";
        if (Utils.isUsa())
            return String.format(Locale.US, "%.1f mi", dist / KM_PER_MILE);
        return String.format(Locale.US, "%.1f km", dist);
    }

    public static String findDistanceFromLocation(Location from, GeoPoint to) {
        return distToString(distanceKm(from, to));
    }

    public static String findDistanceFromLocation(GeoPoint to) {
        return findDistanceFromLocation(userLocation(), to);
    }

    /**
     * Km from the user to the nearest of the deal's locations; Double.MAX_VALUE when the deal has
     * none (online deals), so such deals sort last.
     */
    public static double getNearestDistanceForDeal(Deal deal) {
        double nearest = Double.MAX_VALUE;
        if (deal.getLocations() == null || deal.getLocations().getGeoPoints() == null)
            return nearest;
        Location user = userLocation();
        for (GeoPoint p : deal.getLocations().getGeoPoints()) {
            double d = distanceKm(user, p);
            if (d >= 0 && d < nearest)
                nearest = d;
        }
        return nearest;
    }

    /**
     * Km from the user to the provider; Double.MAX_VALUE when it has no location.
     */
    public static double getDistanceForProvider(Provider provider) {
        double d = distanceKm(userLocation(), provider.getLocation());
        return d < 0 ? Double.MAX_VALUE : d;
    }

    /**
     * Orders the deal's locations nearest the user first, so a per-deal cap keeps the nearest
     * providers. objKey is not needed for the order.
     */
    public static void sortProviders(int objKey, Deal deal) {
        if (deal.getLocations() == null || deal.getLocations().getGeoPoints() == null)
            return;
        sortByDistance(userLocation(), deal.getLocations().getGeoPoints());
    }

    /**
     * Stable sort, nearest first; points without coordinates go last.
     */
    static void sortByDistance(final Location from, List<GeoPoint> points) {
        Collections.sort(points, new Comparator<GeoPoint>() {
            @Override
            public int compare(GeoPoint a, GeoPoint b) {
                double da = distanceKm(from, a);
                double db = distanceKm(from, b);
                return Double.compare(da < 0 ? Double.MAX_VALUE : da, db < 0 ? Double.MAX_VALUE : db);
            }
        });
    }
}
