/*
 * Checks which surrounding fly zones DDFlyZoneManager reports for a route, and which category it
 * reports for them. Each check builds a FlyZoneManager that hands a fixed list of zones straight
 * to the success callback. The manager's callback writes the found zones and the category into
 * fields, which the asserts read after checkForFlyZones returns. The route runs 0.01 degree east
 * along the equator, then 0.01 degree north, so each leg is about 1.1 km.
 */
package com.calvino.dji2;

import static org.junit.Assert.assertEquals;

import com.calvino.dji2.model.DDNoFlyZone;
import com.calvino.dji2.model.DDWaypoint;

import dji.common.flightcontroller.flyzone.FlyZoneCategory;
import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlyZoneManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DDFlyZoneManagerTest {

    // Near the equator, 0.001 degree is about 111 m
    private static final ArrayList<DDWaypoint> ROUTE = new ArrayList<>(Arrays.asList(
            new DDWaypoint(0, 0), new DDWaypoint(0, 0.01), new DDWaypoint(0.01, 0.01)));

    /**
     * These are written by the success callback. The asserts rely on the manager reaching that
     * callback before checkForFlyZones returns, which it can because the SDK answer is
     * synchronous.
     */
    private List<DDNoFlyZone> zones;
    private String status;

    // A zone counts when its centre lies within its radius of any leg, the last one included; it is reported once
    @Test
    public void zonesAreFoundByTheirDistanceToEachLeg() {
        // With the legs on lat 0 and lng 0.01, each distance is a plain difference of degrees.
        // Zone 3 sits 0.005 degree, about 556 m, from both legs, beyond its 500 m radius, so it is
        // left out.
        check(ROUTE,
                zone(1, FlyZoneCategory.WARNING, 0.001, 0.005, 150),    // 111 m beside the middle of the first leg
                zone(2, FlyZoneCategory.WARNING, 0.005, 0.011, 150),    // 111 m beside the middle of the last leg
                zone(3, FlyZoneCategory.WARNING, 0.005, 0.005, 500),    // 556 m from both legs
                zone(4, FlyZoneCategory.WARNING, 0.0005, 0.0095, 100)); // 56 m beside both legs, at the corner
        // Zone 4 lies 56 m from two legs but appears once, so a zone near several legs is not
        // repeated.
        assertEquals(Arrays.asList(1, 2, 4), ids());

        // A copy is needed because subList returns a view that is not an ArrayList. With two
        // waypoints the only leg is also the last one.
        check(new ArrayList<>(ROUTE.subList(0, 2)), zone(1, FlyZoneCategory.WARNING, 0.001, 0.005, 150));
        assertEquals(Arrays.asList(1), ids());
    }

    // The status is the most restrictive category among the zones on the route
    @Test
    public void statusIsTheMostRestrictiveCategory() {
        // Two zones of the same category give that category in lower-case form.
        assertEquals("warning", statusOf(FlyZoneCategory.WARNING, FlyZoneCategory.WARNING));
        // Authorization ranks below enhanced warning here, so the order is not simply that of the
        // arguments.
        assertEquals("enhanced_warning", statusOf(FlyZoneCategory.AUTHORIZATION, FlyZoneCategory.ENHANCED_WARNING));
        assertEquals("restricted", statusOf(FlyZoneCategory.ENHANCED_WARNING, FlyZoneCategory.RESTRICTED));
    }

    private String statusOf(FlyZoneCategory first, FlyZoneCategory second) {
        // Each zone's centre lies on a leg, at the middle of the first and the top of the second,
        // so both count whatever the category.
        check(ROUTE, zone(1, first, 0, 0.005, 100), zone(2, second, 0.005, 0.01, 100));
        return status;
    }

    private void check(ArrayList<DDWaypoint> route, final FlyZoneInformation... surrounding) {
        FlyZoneManager sdk = new FlyZoneManager() {
            @Override
            public void getFlyZonesInSurroundingArea(
                    CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>> callback) {
                callback.onSuccess(new ArrayList<>(Arrays.asList(surrounding)));
            }
        };
        // Reset so that a check which never reaches successCallback leaves null and fails in ids()
        // rather than reusing the last result.
        zones = null;
        new DDFlyZoneManager(sdk).checkForFlyZones(route, new DDFlyZoneManager.FlyZoneManagerInterface() {
            @Override
            public void successCallback(ArrayList<DDNoFlyZone> found, String category) {
                zones = found;
                status = category;
            }

            @Override
            public void errorCallback(String errorMessage) {
                // Throwing here fails the test on the calling thread as soon as the manager
                // reports an error.
                throw new AssertionError(errorMessage);
            }
        });
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (DDNoFlyZone zone : zones) {
            ids.add(zone.id);
        }
        return ids;
    }

    /**
     * The radius is in metres, the unit the leg distances in the comments above are compared
     * against.
     */
    private static FlyZoneInformation zone(int id, FlyZoneCategory category, double lat, double lng, double radius) {
        return new FlyZoneInformation(id, category, new LocationCoordinate2D(lat, lng), radius);
    }
}
