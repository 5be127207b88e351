package com.bosch.myspin.disconnected.launcher;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DimenIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.MySpinApplication;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.ServiceDescriptor;
import com.bosch.myspin.launcherlib.internal.RegionImpl;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Shared parts of the country/region selection fragments.
 */
public abstract class RegionListFragment extends PageFragment implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener{
    /**
     * Callback to execute when a region has been selected in one of the fragments
     */
    public interface OnRegionSelectedListener {
        /**
         * Called when a region has been selected.
         * @param region The selected region.
         */
        void onRegionSelected(Region region);
    }

    /**
     * Wrapper object for displaying region about "settings".
     */
    public static final class RegionItem implements Comparable<RegionItem> {
        /**
         * Equality and hashing use only displayName, so two regions with the same localized name
         * count as equal items.
         */
        private final Region region;
        private final String displayName;

        RegionItem(Region region) {
            this.region = region;
            displayName = region.getLocalizedName(null);
        }

        @Override
        public int compareTo(RegionItem o) {
            // PRIMARY strength ignores case and accents, so "Österreich" sorts beside "Osterreich"
            // and not after "Z".
            Collator collator = Collator.getInstance();
            collator.setStrength(Collator.PRIMARY);
            // A null name on the other item compares as equal, which keeps sorting from throwing
            // but leaves such items in no fixed order.
            return (o.displayName != null) ? collator.compare(this.displayName, o.displayName) : 0;
        }

        public String getIsoCode() {
            return region.getIsoCode();
        }

        public Region getRegion() {
            return region;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (!(object instanceof RegionItem)) {
                return false;
            }

            RegionItem regionItem = (RegionItem) object;

            return (displayName != null ? displayName.equals(regionItem.displayName) : regionItem.displayName == null);
        }

        @Override
        public int hashCode() {
            return (displayName != null ? displayName.hashCode() : 0);
        }

        @Override
        public String toString() {
            return displayName;
        }
    }

    /**
     * Simple array adapter for displaying available regions.
     */
    public static final class RegionAdapter extends ArrayAdapter<RegionItem> {
        private final Context context;
        private boolean enabled = true;

        RegionAdapter(Context context, ArrayList<RegionItem> elements) {
            super(context, LayoutIds.regionListItem, elements);
            this.context = context;
        }

        /**
         * @param active whether to lower the alpha value or not.
         */
        public void setEnabled(boolean active) {
            this.enabled = active;
        }

        /**
         * Builds or reuses a row; when the adapter is disabled, every row except China is dimmed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Assign the view we are converting to a local variable
            View view = convertView;
            // Get the data item for this position
            RegionItem region = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            final LayoutInflater inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            if (null == view) {
                view = Objects.requireNonNull(inflater).inflate(LayoutIds.regionListItem, parent, false);
            }
            // Lookup view for data population
            ImageView icon = (ImageView) view.findViewById(ViewIds.regionItemIcon);
            TextView name = (TextView) view.findViewById(ViewIds.regionItemName);
            TextView note = (TextView) view.findViewById(ViewIds.regionItemNote);
            // Populate the data into the template view using the data object
            if (null != region) {
                name.setText(region.toString());
                // Compares the ISO country code "CN" without regard to case, to attach the China
                // note.
                if (Locale.CHINA.getCountry().equalsIgnoreCase(region.getIsoCode())) {
                    note.setText(ResourceIds.regionChinaNote);
                    note.setVisibility(View.VISIBLE);
                } else {
                    note.setVisibility(View.GONE);
                }
            }
            // A disabled row is made clickable so the view consumes the tap and the list's item
            // click listener does not fire for it; enabled rows stay non-clickable so ListView
            // handles selection.
            if (!enabled && (null == region ||!Locale.CHINA.getCountry().equalsIgnoreCase(region.getIsoCode()))) {
                TypedValue value = new TypedValue();
                // disabledAlpha is read as a float resource; a dimen stored in another format
                // would give a wrong alpha.
                this.context.getResources().getValue(DimenIds.disabledAlpha, value, true);
                float alpha = value.getFloat();
                name.setAlpha(alpha);
                note.setAlpha(alpha);
                icon.setAlpha(alpha);
                view.setClickable(true);
            } else {
                name.setAlpha(1f);
                note.setAlpha(1f);
                icon.setAlpha(1f);
                view.setClickable(false);
            }
            // Return the completed view to render on screen
            return view;
        }
    }

    protected RegionAdapter adapter;
    protected ListView listView;
    protected CheckBox whitelistCheckBox;
    private ArrayList<RegionItem> regions;
    protected OnRegionSelectedListener regionListener;

    /**
     * Try to find a supported region from the user's selected languages.
     * @return a Region that is supported by this app and matches one of the user's locales.
     */
    private Region findSupportedLocaleRegion() {
        // Takes the first user locale whose country is a known and available region; the locale
        // order is the user's preference order.
        for (Locale locale : MySpinApplication.getActiveLocalesCopy()) {
            try {
                Region region = new RegionImpl(locale.getCountry());
                if (containsRegion(region)) {
                    return region;
                }
            } catch (IllegalArgumentException ignore) {
                // Country is not a valid region, try the next one.
            }
        }

        return null;
    }

    /**
     * Find the index of a region in the current regions list.
     * @param region The region to lookup.
     * @return The selection index of the given region, or -1 if not found.
     */
    private int indexOfRegion(Region region) {
        int idx = 0;
        // The index counts entries in the sorted list, which matches adapter positions because the
        // adapter wraps the same list.
        for (Iterator<RegionItem> iterator = regions.iterator(); iterator.hasNext(); idx++) {
            RegionItem regionItem = iterator.next();
            if (region.equals(regionItem.region)) {
                return idx;
            }
        }

        return -1;
    }

    /**
     * Check if the given region is in the current regions list.
     * @param region The region to lookup.
     * @return true if the region is in the regions list, false otherwise.
     */
    private boolean containsRegion(Region region) {
        for (RegionItem r : regions) {
            if (region.equals(r.region)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the list with a new object each time; the adapter keeps the old list, so
     * refreshList must copy items across.
     */
    private void loadRegions() {
        regions = new ArrayList<>();
        final List<Region> availableRegions = MySpinLauncher.getInstance().requireLauncher().getAvailableRegions();
        if (null != availableRegions) {
            for (Region availableRegion : availableRegions) {
                regions.add(new RegionItem(availableRegion));
            }
        }
        // Sort regions for display.
        Collections.sort(regions);
    }

    /**
     * Selects the provided {@link Region} in the ui and ensures that it becomes visible.
     *
     * @param region        {@link Region} to be selected. If {@code null} the current region is used, or a region
     *                      matching the user's locales if there is no current region or {@code preferLocales == true}.
     * @param preferLocales if set to {@code true} and no region was provided, the region is taken from the user's locales.
     * @return return the index of the selected region. If nothing was selected -1 is returned.
     */
    protected int selectRegion(Region region, boolean preferLocales) {
        // When a region is given explicitly, preferLocales has no effect.
        if (region == null) {
            // if no region was provided -> try to get the current region
            region = MySpinLauncher.getInstance().requireLauncher().getCurrentRegion();

            // try to figure out the region based on the user's locales
            if (region == null || preferLocales) {
                region = findSupportedLocaleRegion();
            }
        }

        // Returns -1 and leaves the current selection as it is when the region is not in the
        // available list.
        if (region != null && containsRegion(region)) {
            // get the position of the region and highlight it.
            int idx = indexOfRegion(region);
            if (idx != -1) {
                listView.setSelection(idx);
                listView.setItemChecked(idx, true);

                return idx;
            }
        }
        return -1;
    }

    /**
     * Refresh the list of regions in this fragment.
     */
    protected void refreshList() {
        // Must clear before loadRegions, since the adapter still holds the previous list object.
        adapter.clear();
        loadRegions();
        adapter.addAll(regions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Set the listener for select events in this fragment.
     *
     * @param regionSelectedListener The listener to execute when a region is selected in this fragment's listView.
     *                         Can be null to remove the listener.
     */
    public void setRegionListener(OnRegionSelectedListener regionSelectedListener) {
        this.regionListener = regionSelectedListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = this.getContext();
        if (compoundButton == whitelistCheckBox && whitelistCheckBox != null && context != null) {
            final LauncherController controller = MySpinLauncher.getInstance().requireLauncher();
            List<ServiceDescriptor> serviceList = controller.getServices();
            ServiceDescriptor whitelist = null;
            for (ServiceDescriptor service : serviceList) {
                // Bit 0x01 of the icon id marks the whitelist service and bit 0x02 the other kind;
                // the first service matching the wanted bit is used.
                if (isChecked && (service.getIconResId() & 0x01) == 0x01) {
                    whitelist = service;
                    break;
                } else if (!isChecked && (service.getIconResId() & 0x02) == 0x02) {
                    whitelist = service;
                    break;
                }
            }

            if (whitelist == null) {
                // Throws instead of ignoring the change when no service carries the requested bit.
                throw new RuntimeException("No matching whitelist available");
            } else if (AppListRegionManager.getInstance().setWhitelist(whitelist, context)) {
                refreshList();
                reloadRegionContent();
            } else {
                // On failure the box is reverted with this listener detached, so the old state is
                // restored without trying to connect that service.
                whitelistCheckBox.setOnCheckedChangeListener(null);
                whitelistCheckBox.setChecked(!isChecked);
                whitelistCheckBox.setOnCheckedChangeListener(this);
            }
        }
    }

    protected abstract void reloadRegionContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View rootView;
        if (FeatureFlags.getInstance().isWhitelistSelectionEnabled()) {
            rootView = inflater.inflate(LayoutIds.fragmentRegionListWhitelist, container, false);
            whitelistCheckBox = (CheckBox) rootView.findViewById(ViewIds.whitelistCheckBox);
        } else {
            rootView = inflater.inflate(LayoutIds.fragmentRegionList, container, false);
        }

        listView = (ListView) rootView.findViewById(ViewIds.regionListView);
        loadRegions();
        this.adapter = new RegionAdapter(getActivity(), regions);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        // The empty footer view adds space after the last row.
        listView.addFooterView(new View(getActivity()));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached only after the initial setChecked, so restoring the state does
        // not trigger a whitelist switch.
        if (FeatureFlags.getInstance().isWhitelistSelectionEnabled() && whitelistCheckBox != null) {
            // Assumes a current service exists; null here throws.
            ServiceDescriptor activeService = MySpinLauncher.getInstance().requireLauncher().getCurrentService();
            if ((activeService.getIconResId() & 0x01) == 0x01) { // bit 0x01 corresponds to whitelist
                whitelistCheckBox.setChecked(true);
            } else {
                whitelistCheckBox.setChecked(false);
            }
            whitelistCheckBox.setOnCheckedChangeListener(this);
        }
    }
}
