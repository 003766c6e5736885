/*
 * These tests check MathUtility's distance in kilometres and its nearest-first sorting, using
 * GeoPoints whose coordinate list is ordered longitude first, then latitude, or is null when there
 * is no location.
 */
package com.raldavel.util;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garlerix.api.types.GeoPoint;

@RunWith(RobolectricTestRunner.class)
public class MathUtilityTest {

    /**
     * When lon is null the point gets no coordinate list at all, which is how the tests build a
     * point with no location.
     */
    private static GeoPoint point(String uuid, Float lon, Float lat) {
        return new GeoPoint("Point", uuid, null, lon == null ? null : Arrays.asList(lon, lat));
    }

    @Test
    public void distanceBetweenPointsIsInKm() {
        // Paris to London, coordinates given as [lon, lat]: about 343.5 km.
        double km = MathUtility.getDistance(point("paris", 2.3522f, 48.8566f), point("london", -0.1278f, 51.5074f));
        assertEquals(343.5, km, 1.0);
        // A point with no coordinates makes getDistance return -1 instead of a distance.
        assertEquals(-1, MathUtility.getDistance(point("none", null, null), point("london", -0.1278f, 51.5074f)), 0);
    }

    @Test
    public void providersAreSortedNearestFirstWithUnknownLast() {
        Location user = new Location("");
        user.setLatitude(12.954);
        user.setLongitude(77.631);
        List<GeoPoint> points = new ArrayList<GeoPoint>(Arrays.asList(
                point("none", null, null), point("mumbai", 72.8777f, 19.076f), point("near", 77.64f, 12.96f)));
        // The list is sorted in place: "near" (about 1 km from the user) comes first, then Mumbai,
        // and the point with no coordinates comes last.
        MathUtility.sortByDistance(user, points);
        assertEquals("near", points.get(0).getProviderUuid());
        assertEquals("mumbai", points.get(1).getProviderUuid());
        assertEquals("none", points.get(2).getProviderUuid());
    }
}
