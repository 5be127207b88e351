/*
 * Tests route calculation and place search end to end against a MapServicesServer that loads its
 * places from a TSV file. Before each test, startServer writes the server's base URL into the
 * default shared preferences under both the route key and the search key, so any calculator or
 * searcher built afterwards talks to it; stopServer shuts it down again. Route answers arrive on
 * another thread, so the route tests block on a RouteWaiter latch. Search answers are awaited by
 * idling the main looper, so a listener delivered through it can run.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bosch.myspin.stubs.MapServicesServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Routes and place search of the maps app, against the local stand-in of the two web services. */
@RunWith(RobolectricTestRunner.class)
public class MapsServicesTest {
    /**
     * Start of every route and center of every search. Route polylines must begin with exactly
     * this value, so LatLng2 equality must hold for it.
     */
    private static final LatLng2 SCHLOSSPLATZ = new LatLng2(48.7784, 9.1800);

    private MapServicesServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = new MapServicesServer(new File("stubs/data/places.tsv"));
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both URLs are stored before any test builds a calculator
        // or searcher.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(MySpinRouteCalculator.PREF_ROUTE_SERVICE_URL, server.getBaseUrl())
                .putString(PlaceSearcher.PREF_SEARCH_SERVICE_URL, server.getBaseUrl())
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the route callback, which runs on the calculator's own thread. */
    private static final class RouteWaiter implements RouteCallback {
        /**
         * The latch counts one: whichever of onSuccess or onError comes first releases await. A
         * second callback would still overwrite the fields but could not be waited for.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays null when onError fires, and error stays null on success;
         * routeToAnInvalidPositionReportsAnError relies on this.
         */
        List<RouteResult> routes;
        String error;

        @Override
        public void onSuccess(List<RouteResult> routes) {
            this.routes = routes;
            done.countDown();
        }

        @Override
        public void onError(String message) {
            error = message;
            done.countDown();
        }

        RouteWaiter await() throws InterruptedException {
            // await returns false once 20 seconds pass, which turns a missing callback into a
            // failure instead of a hung test.
            assertTrue("no route answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    /** Searches through the map as the navigation map does, and runs the main looper until the answer comes. */
    private Object[] search(String query) throws InterruptedException {
        MapController map = new MapView2(context, new MySpinMapOptions()).getMap();
        // Slot 0 receives the place list and slot 1 the status; a non-null status is what ends the
        // wait. The array lets the lambda store results, which it could not do with a plain local
        // variable.
        final Object[] answer = new Object[2];
        map.setOnSearchForPlacesFinishedListener((places, status) -> {
            answer[0] = places;
            answer[1] = status;
        });
        // The radius is given in meters: 40000 is the 40 km that the Königstraße test relies on.
        map.searchForLocation(query, SCHLOSSPLATZ, 40000);
        // Up to 400 rounds of 50 ms, about 20 seconds. Each round idles the main looper so that
        // posted callbacks run, and the loop stops as soon as a status is set.
        for (int i = 0; i < 400 && answer[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no search answer", answer[1]);
        return answer;
    }

    @Test
    public void routeRunsFromStartToDestination() throws Exception {
        LatLng2 destination = new LatLng2(48.7925, 9.2015);
        RouteWaiter waiter = new RouteWaiter();
        new MySpinRouteCalculator(context).calculateRoute(
                new MySpinRouteData(SCHLOSSPLATZ, destination, Collections.<LatLng2>emptyList()), waiter);

        List<RouteResult> routes = waiter.await().routes;
        // With no waypoints exactly one route is expected, and its polyline must start and end
        // exactly at the requested points.
        assertEquals(1, routes.size());
        List<LatLng2> polyline = routes.get(0).getPolyline();
        assertEquals(SCHLOSSPLATZ, polyline.get(0));
        assertEquals(destination, polyline.get(polyline.size() - 1));
        assertEquals(destination, routes.get(0).getRouteData().end);
    }

    @Test
    public void routeWithMoreWayPointsThanOneRequestHoldsIsStitchedFromSegments() throws Exception {
        List<LatLng2> wayPoints = new ArrayList<>();
        // Twelve waypoints, each step adding 0.001 degrees: i = 1 gives (48.781, 9.181) and i = 12
        // gives (48.792, 9.192). The calculator has to split these into segments and join the
        // answers.
        for (int i = 1; i <= 12; i++) {
            wayPoints.add(new LatLng2((48780 + i) / 1000.0, (9180 + i) / 1000.0));
        }
        LatLng2 destination = new LatLng2(48.80, 9.20);
        RouteWaiter waiter = new RouteWaiter();
        new MySpinRouteCalculator(context).calculateRoute(new MySpinRouteData(SCHLOSSPLATZ, destination, wayPoints), waiter);

        List<LatLng2> polyline = waiter.await().routes.get(0).getPolyline();
        // The whole list must match: start, the twelve waypoints in order, then the destination.
        // So the joined segments must not repeat the points where they meet.
        List<LatLng2> expected = new ArrayList<>();
        expected.add(SCHLOSSPLATZ);
        expected.addAll(wayPoints);
        expected.add(destination);
        assertEquals(expected, polyline);
    }

    @Test
    public void routeToAnInvalidPositionReportsAnError() throws Exception {
        RouteWaiter waiter = new RouteWaiter();
        // A latitude of 95 lies outside the range −90 to 90, so the calculator must report through
        // onError and never deliver routes.
        new MySpinRouteCalculator(context).calculateRoute(
                new MySpinRouteData(SCHLOSSPLATZ, new LatLng2(95.0, 9.2), Collections.<LatLng2>emptyList()), waiter);

        assertNotNull(waiter.await().error);
        assertEquals(null, waiter.routes);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void placeSearchFindsNamedPlacesAndAddressesNearby() throws Exception {
        // The status must be OK, and exactly one place must come back, with its address prefix and
        // location matching exactly.
        Object[] answer = search("Königstraße 5");
        assertEquals("OK", answer[1]);
        List<Place> places = (List<Place>) answer[0];
        // the München street of the same name lies beyond the 40 km around the center
        assertEquals(1, places.size());
        assertTrue(places.get(0).getAddress(), places.get(0).getAddress().startsWith("Königstraße 5, 70173 Stuttgart"));
        assertEquals(new LatLng2(48.7784, 9.1770), places.get(0).getLocation());

        // This second search checks only the name of the first hit, not its status or the number
        // of hits.
        places = (List<Place>) search("Tankstelle")[0];
        assertEquals("Tankstelle am Neckar", places.get(0).getPlaceName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addressWithoutHouseNumberFailsTheWholeSearch() throws Exception {
        Object[] answer = search("Hauptstätter Straße");
        // The status only has to start with MISC. The list must be empty rather than null, because
        // the cast and isEmpty would throw on null.
        assertTrue((String) answer[1], ((String) answer[1]).startsWith("MISC"));
        assertTrue(((List<Place>) answer[0]).isEmpty());
    }
}
