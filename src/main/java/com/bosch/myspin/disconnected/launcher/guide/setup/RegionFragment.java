/*
 * Region list step of the initial setup, built on RegionListFragment, that reports the chosen
 * region to the activity through InitialSetupCallback. List taps, reloads and start all go through
 * onItemClick, which notifies the activity only when the region differs from the one already
 * selected.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bosch.myspin.disconnected.launcher.RegionListFragment;
import com.bosch.myspin.launcherlib.Region;

public final class RegionFragment extends RegionListFragment {
    private InitialSetupCallback callback;

    //region Protected Methods
    @Override
    protected void reloadRegionContent() {
        // Selection falls back from the stored region to the default region and then to position
        // 0; a negative position means no match.
        int pos = selectRegion(callback.getSelectedRegion(), false);
        if (pos >= 0) {
            // parent and view are passed as null because onItemClick reads only the position.
            onItemClick(null, null, pos, 0);
        } else {
            pos = selectRegion(null, true);     // Fall back to default
            if (pos >= 0) {
                onItemClick(null, null, pos, 0);
            } else {
                onItemClick(null, null, 0, 0);  // Fall back to first
            }
        }
    }
    //endregion

    //region Lifecycle
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        if (activity instanceof InitialSetupCallback) {
            callback = (InitialSetupCallback) activity;
        } else {
            throw new RuntimeException("The calling activity of this fragment must be an InitialSetupCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rootView.setRotationY(180);
        }
        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final RegionItem item = adapter.getItem(position);

        if (item != null) {
            Region selectedRegion = callback.getSelectedRegion();

            // Skipping an equal region keeps onStart and reloads from notifying the activity again
            // with its current choice.
            if (selectedRegion == null || !selectedRegion.equals(item.getRegion())) {
                callback.onRegionSelected(item.getRegion());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike reloadRegionContent, this has no fallback: if the stored region is not matched,
        // nothing is selected or reported.
        int pos = selectRegion(callback.getSelectedRegion(), false);
        if (pos >= 0) {
            onItemClick(null, null, pos, 0);
        }
    }
    //endregion
}
