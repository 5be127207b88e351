/*
 * Shows the region list in settings and opens the modal EULA screen when a region other than the
 * current one is tapped. reloadRegionContent and onResume take the position returned by the base
 * class's selectRegion(Region, boolean) and pass it to the private selectRegion(int). That method
 * records whether the region at that position is China and disables the adapter if so. While China
 * is selected, a tap only re-checks the last position, so the selection cannot move. The EULA
 * screen is started for result with request code 1567, from the parent fragment when there is one
 * and otherwise from the activity.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bosch.myspin.disconnected.AnimResources;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.RegionListFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.Locale;

public class RegionSelectionFragment extends RegionListFragment
{
    /**
     * -1 means no position, the same marker that selectRegion(int) checks for.
     */
    private int currentPosition = -1;
    /**
     * True while the region at the last selected position has the China country code; while it is
     * true, the selection is locked.
     */
    private boolean isChinaCodeSelected = false;
    private int lastPosition = -1;

    /**
     * Triggers a new sub-screen showing the EULA for the new selected region.
     *
     * @param position
     *            the position of the clicked item
     */
    private void openRegionEula(int position)
    {
        RegionListFragment.RegionItem wrapper = adapter.getItem(position);
        if (wrapper != null)
        {
            Intent intent = new Intent(getActivity(), ModalRegionChangeActivity.class);
            // These literal keys and values must match the constants in ModalRegionChangeActivity.
            intent.putExtra("MODAL_MODE_EXTRA_KEY", "MODAL_MODE_EXTRA_EULA_ONLY");
            intent.putExtra("MODAL_REGION_EXTRA_KEY", wrapper.getRegion());
            // When nested, the parent fragment starts the activity so that its onActivityResult
            // receives the result for request code 1567.
            if (getParentFragment() != null)
            {
                getParentFragment().startActivityForResult(intent, 1567);
            }
            else if (getActivity() != null)
            {
                getActivity().startActivityForResult(intent, 1567);
            }
            if (getActivity() != null)
            {
                // Sets the modal enter animation, matching the exit animation used by
                // ModalRegionChangeActivity.
                getActivity().overridePendingTransition(AnimResources.modalEnterAnimation, 0);
            }
        }
    }

    private void selectRegion(int position)
    {
        // For -1, the China flag and lastPosition keep their values and the adapter is simply
        // enabled.
        if (position != -1)
        {
            RegionListFragment.RegionItem regionItem = adapter.getItem(position);
            if (regionItem != null)
            {
                // Locale.CHINA's country is "CN", compared with the item's ISO code ignoring case;
                // if the item is null, the earlier flag value stays.
                isChinaCodeSelected = Locale.CHINA.getCountry().equalsIgnoreCase(regionItem.getIsoCode());
            }
            adapter.setEnabled(!isChinaCodeSelected);
            lastPosition = position;
        }
        else
        {
            adapter.setEnabled(true);
        }
    }

    @Override
    protected void reloadRegionContent()
    {
        // Stores the base class's returned position as the current one, then applies the China
        // lock for it.
        currentPosition = selectRegion(MySpinLauncher.getInstance().requireLauncher().getCurrentRegion(), false);
        selectRegion(currentPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundResource(DrawableIds.regionSelectionBackground);

        SubPageHeaderView subPageHeaderView = (SubPageHeaderView) view.findViewById(ViewIds.regionSubPageHeader);
        subPageHeaderView.setListener(listener);
        subPageHeaderView.setTitle(getString(ResourceIds.regionSelectionTitle));
        subPageHeaderView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // while China is selected, the selection is locked to it
        if (isChinaCodeSelected && lastPosition != -1)
        {
            listView.setItemChecked(lastPosition, true);
        }
        else
        {
            // Tapping the region that is already current does nothing.
            if (currentPosition != position)
            {
                openRegionEula(position);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Passes null to the base lookup and uses whatever position it returns as the current one.
        currentPosition = selectRegion(null, false);
        selectRegion(currentPosition);
    }
}
