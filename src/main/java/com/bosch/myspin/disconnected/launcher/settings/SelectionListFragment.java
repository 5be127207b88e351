/*
 * Reuses the region list with a list background painted over its view, reports a region to the
 * listener as soon as its row is clicked, and turns region-content reloads into no-ops.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.launcher.RegionListFragment;

public class SelectionListFragment extends RegionListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the superclass builds the view, so it replaces any background the layout gave
        // the root.
        onCreateView.setBackgroundResource(DrawableIds.listBackground);
        return onCreateView;
    }

    /**
     * Notifies the region listener immediately when an item is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegionItem selectedItem = adapter.getItem(position);
        // Nothing is reported when no listener is registered or the clicked position has no item.
        if (regionListener != null && selectedItem != null) {
            regionListener.onRegionSelected(selectedItem.getRegion());
        }
    }

    @Override
    protected void reloadRegionContent() {
        // noop
    }

}
