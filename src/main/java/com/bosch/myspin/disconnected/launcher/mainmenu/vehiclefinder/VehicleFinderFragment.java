/*
 * Shows where the vehicle was last parked as a menu page: a map with a marker, an info panel with
 * address, details and photo, and the live distance from the phone. The same instance is both the
 * menu entry and the page, since getFragment returns this. onNotesSaved must run first: it keeps
 * the MenuHost, starts the location service and registers for preference changes, so the host
 * reloads the menu whenever a vehicle finder key changes. While the page is shown, onResume asks
 * for GPS updates that feed the info view and onPause removes them, and the map view's own
 * lifecycle calls are passed on alongside. Notes and pictures start from clicks or from boolean
 * extras on the activity's intent.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.MainPageHeaderView;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.notification.VehicleNotification;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.service.VehicleFinderLocationService;
import com.bosch.myspin.keyboardlib.MenuEntry;
import com.bosch.myspin.keyboardlib.MenuHost;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Main menu page of the vehicle finder: shows where the car was parked (stored by the
 * {@link VehicleFinderLocationService} when the car disconnects) on a map, with the address, the parking time,
 * the notes and a picture of the place (premium users only), and the distance and direction to it while shown.
 */
public final class VehicleFinderFragment extends PageFragment implements MenuEntry, OnMapReadyCallback,
        SharedPreferences.OnSharedPreferenceChangeListener, LocationListener {

    /**
     * Returned by getLauncherAction; the two extras below are read from the activity's intent in
     * onResume and removed once acted on.
     */
    private static final String ACTION = "com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER";
    private static final String EXTRA_TAKE_NOTES = "com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER_TAKE_NOTES";
    private static final String EXTRA_TAKE_PICTURE = "com.bosch.myspin.launcherapp.LAUNCHER_VEHICLE_FINDER_TAKE_PICTURE";
    /**
     * Matched in onActivityResult to tell the camera's result from any other result this fragment
     * receives.
     */
    private static final int REQUEST_PICTURE = 116;
    /** Menu entry type of entries that show a page. */
    private static final int TYPE_PAGE = 47806;

    /**
     * Set by onNotesSaved and null until then; onSharedPreferenceChanged does nothing while it is
     * null.
     */
    private MenuHost menuHost;
    private MapView mapView;
    /**
     * Null before onCreateView and again after onDestroyView; onPhotoSaved checks it, so it can be
     * called at any time.
     */
    private VehicleFinderInfoView infoView;
    /**
     * Whether the info panel's details are expanded. Header clicks toggle it and onPhotoSaved
     * reapplies it, so a refresh keeps the user's choice. Being a field, it also outlives a
     * destroyed view while the instance lives.
     */
    private boolean detailsVisible = true;

    /**
     * @return the intent action that opens this page
     */
    public String getLauncherAction() {
        return ACTION;
    }

    /**
     * Starts the service that stores the vehicle's place when the car disconnects, and tells the menu when the
     * stored place, notes or picture change.
     */
    public void onNotesSaved(final MenuHost host, final Context context) {
        // Kept before any preference change can arrive, because onSharedPreferenceChanged forwards
        // to the host only once it is set.
        menuHost = host;
        context.startService(new Intent(context, VehicleFinderLocationService.class));
        // The fragment itself is the listener, so changes reach it whether or not its view
        // currently exists.
        PreferenceStore.getInstance(context).registerPreferenceListener(this);
    }

    /**
     * Shows the stored place, notes and picture again.
     */
    public void onPhotoSaved() {
        // Refills the panel from the store: the title, the stored location or null, the address,
        // and the current expand state.
        if (infoView != null && getContext() != null) {
            final PreferenceStore store = PreferenceStore.getInstance(getContext());
            infoView.setVehicleInfo(getString(ResourceIds.vehicleFinderNotificationTitle), storedLocation(store));
            infoView.setAddress(store.getVehicleFinderLastLocationAddress());
            infoView.setDetailsVisible(detailsVisible);
        }
    }

    /**
     * Builds a Location from the stored latitude, longitude and time. A stored time of 0 means no
     * place was saved, and the result is then null, which onMapReady uses to skip the marker.
     * isAvailable applies the same test.
     */
    private static Location storedLocation(final PreferenceStore store) {
        if (store.getVehicleFinderLastRegisteredTime() == 0) {
            return null;
        }
        final Location location = new Location("vehicleFinder");
        location.setLatitude(store.getVehicleFinderLastLatitude());
        location.setLongitude(store.getVehicleFinderLastLongitude());
        location.setTime(store.getVehicleFinderLastRegisteredTime());
        return location;
    }

    /**
     * Opens the camera only for premium users, and only when a capture intent exists and some
     * activity can handle it; otherwise nothing happens. The result comes back in onActivityResult
     * under REQUEST_PICTURE.
     */
    private void takePicture() {
        // the camera is a premium feature
        if (!PreferenceStore.getInstance(getContext()).isPremium()) {
            return;
        }
        final Intent capture = VehicleUtil.createImageCaptureIntent(getContext());
        if (capture != null && capture.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(capture, REQUEST_PICTURE);
        }
    }

    /**
     * The notes page gets the same page listener, so it can navigate the same way this page does.
     */
    private void takeNotes() {
        final VehicleNotesFragment notes = new VehicleNotesFragment();
        notes.setListener(listener);
        listener.showFragment(notes, false);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        // Only keys with the vehicle finder prefix make the menu refresh; a null key is ignored.
        if (key != null && key.startsWith("com.bosch.myspin.VEHICLE_FINDER") && menuHost != null) {
            menuHost.onDataChanged();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // All listeners are wired before onPhotoSaved fills the panel at the end.
        final View view = inflater.inflate(LayoutIds.vehicleFinderPage, container, false);
        ((MainPageHeaderView) view.findViewById(ViewIds.mainPageHeader)).setListener(listener);
        mapView = view.findViewById(ViewIds.vehicleMap);
        // The saved state goes to the MapView before getMapAsync; the map itself arrives later in
        // onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        infoView = view.findViewById(ViewIds.vehicleFinderInfo);
        final View.OnClickListener pictureListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                takePicture();
            }
        };
        // without premium no listener: the icon is dimmed and the photo area's action disabled
        infoView.setClickListener(PreferenceStore.getInstance(getContext()).isPremium() ? pictureListener : null);
        // The photo area always gets the listener, but takePicture repeats the premium check, so
        // taps by non-premium users do nothing.
        infoView.setPhotoClickListener(pictureListener);
        infoView.setInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                takeNotes();
            }
        });
        infoView.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                detailsVisible = !detailsVisible;
                infoView.setDetailsVisible(detailsVisible);
            }
        });
        // Fills the panel now that infoView is set.
        onPhotoSaved();
        return view;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // A marker is added and the camera zoomed to level 16 only when a place is stored. The
        // info view gets the map and the map view in every case.
        final Location location = storedLocation(PreferenceStore.getInstance(getContext()));
        if (location != null) {
            final LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(position));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
        }
        infoView.setMap(googleMap, mapView);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful capture, marks the stored place as having a picture, shows the
        // notification again with the picture flag set, and refreshes the panel.
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK) {
            PreferenceStore.getInstance(getContext()).setVehicleFinderPositionHasPicture(true);
            VehicleNotification.showVehicleFinderNotification(getContext(), true);
            onPhotoSaved();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // the distance and the compass follow the phone's position while the page is shown
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Updates come at most every 1000 ms and after 1 m of movement, and only when fine
            // location is granted. onPause removes them either way.
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
        }
        // the notification's actions open this page to take notes or a picture at once
        final Intent intent = getActivity().getIntent();
        // Each extra is removed before acting on it, so a later resume with the same intent does
        // not open notes or the camera again. When both extras are set, notes win.
        if (intent.getBooleanExtra(EXTRA_TAKE_NOTES, false)) {
            intent.removeExtra(EXTRA_TAKE_NOTES);
            takeNotes();
        } else if (intent.getBooleanExtra(EXTRA_TAKE_PICTURE, false)) {
            intent.removeExtra(EXTRA_TAKE_PICTURE);
            takePicture();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Each GPS fix updates the distance shown in the panel.
        infoView.updateDistance(location);
    }

    private LocationManager locationManager() {
        return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onPause() {
        // Updates stop first, so no fix reaches the info view once the page is paused.
        locationManager().removeUpdates(this);
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Cleared so that onPhotoSaved and preference-driven refreshes skip the panel after the
        // view is gone.
        infoView = null;
        super.onDestroyView();
    }

    @Override
    public String getTitle(final Context context) {
        return context.getString(ResourceIds.vehicleFinderNotificationTitle);
    }

    @Override
    public Drawable getIcon(final Context context) {
        return ContextCompat.getDrawable(context, DrawableIds.vehicleFinderActionIcon);
    }

    @Override
    public Intent getIntent(final Context context) {
        // A page entry opens through getFragment, so it has no intent.
        return null;
    }

    @Override
    public int getType() {
        return TYPE_PAGE;
    }

    @Override
    public Fragment getFragment(final Context context) {
        return this;
    }

    @Override
    public boolean isAvailable(final Context context) {
        // The entry is offered only once a parking time has been stored; this is the same test
        // that storedLocation makes.
        return PreferenceStore.getInstance(context).getVehicleFinderLastRegisteredTime() != 0;
    }
}
