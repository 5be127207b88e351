/*
 * Toggles the apps list over the vehicle picture. setListView must be called before taps do
 * anything, while the listener is optional; each tap on the inflated root then flips the list's
 * visibility and reports the new state.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.apps.vehiclelayout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist.OverlayListView;

/**
 * The vehicle picture of the apps page: a tap on it opens or closes the apps layer (the list) over it.
 */
public class VehicleLayoutFragment extends Fragment implements View.OnClickListener {

    private VehicleLayoutListener listener;
    private OverlayListView listView;

    public void setVehicleLayoutListener(final VehicleLayoutListener listener) {
        this.listener = listener;
    }

    public void setListView(final OverlayListView listView) {
        this.listView = listView;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.vehicleLayoutFragment, container, false);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(final View v) {
        if (listView != null) {
            // Any state other than VISIBLE, GONE included, counts as closed, so a tap opens it;
            // closing uses INVISIBLE, which keeps the list's layout space.
            final boolean appLayer = listView.getVisibility() != View.VISIBLE;
            listView.setVisibility(appLayer ? View.VISIBLE : View.INVISIBLE);
            // The listener is told only after the visibility has changed, and never while no list
            // view is set.
            if (listener != null) {
                listener.setExpanded(appLayer);
            }
        }
    }
}
