/*
 * Runs MapsActivity against a local MapServicesServer whose places come from a data file, with the
 * route and place search URLs both pointed at it through the default preferences. Before each
 * test, a FakeHeadUnit is connected and the controller bound, location access is granted and GPS
 * is enabled. start then launches the activity and feeds it one GPS fix. Route and position are
 * detected by drawing the map view into a bitmap and looking for pixels of exact colours, while
 * await polls the main looper as the background threads work. After each test, the route is
 * cleared, the activity destroyed, the connection dropped and the server stopped.
 */
package com.bosch.myspin.virtualapps.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.MySpinRouteCalculator;
import com.bosch.myspin.keyboardlib.NavigationMapFragment;
import com.bosch.myspin.keyboardlib.PlaceSearchFragment;
import com.bosch.myspin.keyboardlib.PlaceSearcher;
import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.stubs.MapServicesServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * The maps app on the car screen: a place searched with the head unit's keyboard is found by the place-search
 * service and routed to on the map; a destination that another app hands to the maps app is routed to at once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsActivityTest {
    /**
     * Compared with exact pixel values of the drawn map, so any change to the map's drawing
     * colours has to be matched here.
     */
    private static final int ROUTE_COLOR = Color.rgb(0x1E, 0x6F, 0xD9);
    private static final int POSITION_COLOR = Color.rgb(0xD9, 0x30, 0x25);

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private MapServicesServer server;
    private ActivityController<MapsActivity> maps;

    @Before
    public void connectAndLocate() throws Exception {
        server = new MapServicesServer(new File("stubs/data/places.tsv"));
        // commit stores both URLs synchronously, before any search or route request is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MySpinRouteCalculator.PREF_ROUTE_SERVICE_URL, server.getBaseUrl())
                .putString(PlaceSearcher.PREF_SEARCH_SERVICE_URL, server.getBaseUrl())
                .commit();

        ServerSdk.getInstance().cleanUp();
        // a connected head unit of 800x480 in 6 rows
        new FakeHeadUnit().screen(800, 480, 6).connect(app);
        // the user granted the overlay permission that the connection service needs
        ShadowSettings.setCanDrawOverlays(true);
        // Binds the controller with the FakeHeadUnit's Init. disconnect undoes this through
        // onServiceUnbound.
        ServiceLocator.getControllerImpl().onServiceBound(new FakeHeadUnit.Init());
        shadowOf(Looper.getMainLooper()).idle();

        // The location permission and an enabled GPS provider are set here so that the activity
        // can receive the fix that start simulates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Starts the maps app with the intent; the phone's GPS then finds it at the Schlossplatz in Stuttgart. */
    private MapsActivity start(Intent intent) {
        maps = Robolectric.buildActivity(MapsActivity.class, intent).setup();
        MapsActivity activity = maps.get();
        // Lets the work posted during setup run before the fix is simulated. The second idle then
        // hands the fix to the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.7784);
        here.setLongitude(9.1800);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void disconnect() throws Exception {
        // JUnit makes a new test instance for each test, so maps is null when start was never
        // reached, and the activity steps are skipped.
        if (maps != null) {
            // the app's one map outlives the screen: its route is cleared as the user does
            View clearRoute = maps.get().findViewById(ViewIds.clear_route_button);
            if (clearRoute.getVisibility() == View.VISIBLE) {
                clearRoute.performClick();
            }
            // The activity finishes its lifecycle before the controller is unbound. The server
            // stops last, after the final idle has run what the teardown posted.
            maps.pause().stop().destroy();
        }
        ServiceLocator.getControllerImpl().onServiceUnbound(false);
        ServerSdk.getInstance().cleanUp();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper while the search and route threads work, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 400 rounds of 50 ms, about 20 seconds, and then the assertion fails if the
        // condition still does not hold.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether the map view shows a route: its drawing holds pixels of the route colour. */
    private static boolean showsRoute(MapsActivity activity) {
        return shows(activity, ROUTE_COLOR);
    }

    /** Whether the map view's drawing holds pixels of the colour. */
    private static boolean shows(MapsActivity activity, int color) {
        View map = ((ViewGroup) activity.findViewById(ViewIds.map_container)).getChildAt(0);
        // Before layout the view has no size, and Bitmap.createBitmap rejects a zero width or
        // height. This case therefore counts as not showing, and await simply polls again.
        if (map.getWidth() == 0 || map.getHeight() == 0) {
            return false;
        }
        // The view draws itself into an ARGB_8888 bitmap of its own size, which is scanned column
        // by column until the first exact match. For example, a 400x300 view gives 120000 pixels
        // at most.
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPlaceSearchedOnTheKeyboardIsFoundAndRoutedTo() throws Exception {
        MapsActivity activity = start(new Intent(app, MapsActivity.class));
        // With no destination yet, the route text is empty and no route is drawn.
        assertEquals("", ((TextView) activity.findViewById(ViewIds.route_text)).getText().toString());
        assertFalse(showsRoute(activity));
        // the map shows the own position that the phone's GPS found
        assertTrue(shows(activity, POSITION_COLOR));

        activity.findViewById(ViewIds.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof PlaceSearchFragment);
        EditText searchField = activity.findViewById(ViewIds.search_field);
        // The places data is expected to yield a single match for this text, one whose name starts
        // with "Tankstelle am Neckar".
        searchField.setText("Tankstelle");
        // the enter key of the head unit's keyboard submits the query
        searchField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        // the single place found is routed to on the map
        await(() -> activity.getCurrentFragment() != null && !(activity.getCurrentFragment() instanceof PlaceSearchFragment));
        // the map's screen is made again when it comes back
        TextView routeText = activity.findViewById(ViewIds.route_text);
        // The text must start with the place's name. The failure message shows the full text.
        assertTrue(routeText.getText().toString(), routeText.getText().toString().startsWith("Tankstelle am Neckar"));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.clear_route_button).getVisibility());
        // The route comes from the route thread later than the text does, so it is awaited.
        await(() -> showsRoute(activity));

        activity.findViewById(ViewIds.clear_route_button).performClick();
        // Clearing empties the text and removes the route at once, with no waiting.
        assertEquals("", routeText.getText().toString());
        assertFalse(showsRoute(activity));
    }

    /** Another app's request to navigate to a destination named "Meeting". */
    private Intent navigateToMeeting() {
        Location destination = new Location("destination");
        destination.setLatitude(48.7925);
        destination.setLongitude(9.2015);
        // setPackage limits the intent to this app, so the resolution in the test below can only
        // find an activity of this package.
        return new Intent("com.bosch.myspin.action.INITIATE_NAVIGATION").setPackage(app.getPackageName())
                .putExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_LOCATION", destination)
                .putExtra("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", "Meeting");
    }

    @Test
    public void aDestinationHandedToTheMapsAppIsRoutedTo() throws Exception {
        Intent navigate = navigateToMeeting();
        // The manifest has to send this action to MapsActivity. start then launches the activity
        // directly with the same intent.
        assertEquals(MapsActivity.class.getName(), app.getPackageManager().resolveActivity(navigate, 0).activityInfo.name);

        MapsActivity activity = start(navigate);

        TextView routeText = activity.findViewById(ViewIds.route_text);
        // The description from the intent is shown as the route text right after start, before the
        // route itself is drawn.
        assertEquals("Meeting", routeText.getText().toString());
        await(() -> showsRoute(activity));
    }

    @Test
    public void aScreenOpenedOverAHandedDestinationGivesWayToTheMapOnResume() throws Exception {
        Intent navigate = navigateToMeeting();
        MapsActivity activity = start(navigate);
        activity.findViewById(ViewIds.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof PlaceSearchFragment);

        // the app comes back to the screen with the destination: the stack is emptied and a fresh map shown
        maps.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment itself is the failure message, so the output names whatever screen is shown
        // instead.
        assertTrue(String.valueOf(activity.getCurrentFragment()), activity.getCurrentFragment() instanceof NavigationMapFragment);
    }
}
