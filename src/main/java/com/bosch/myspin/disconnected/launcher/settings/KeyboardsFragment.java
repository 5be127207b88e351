/*
 * Lists the keyboards that the launcher settings report as available, keeping only codes named in
 * the feature flags. The list is sorted by localized name and preselects the stored preferred
 * keyboards. Each click gathers every checked keyboard and writes the whole set back as the
 * preferred keyboards, marking in the preference store that the user chose one. A click that would
 * leave nothing checked re-checks that row instead, so the selection never becomes empty.
 * onCreateView sets listView and rootView, which the click handler and the restore step use later.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.keyboardlib.ConnectionException;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.keyboardlib.NotificationBanner;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.RegionInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class KeyboardsFragment extends PageFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ViewGroup rootView;

    /**
     * Renders each keyboard row by its title only. It first asks getLocalizedName with null and,
     * if that yields null, with Locale.ENGLISH.
     */
    private static class KeyboardListAdapter extends ArrayAdapter<RegionInfo> {
        @Override
        public final View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(LayoutIds.layoutListItem, parent, false);
            }

            TextView tvTitle = convertView.findViewById(ViewIds.title);

            RegionInfo item = getItem(index);
            String keyboardName = null;
            // A null item leaves the title of a recycled row unchanged.
            if (item != null) {
                keyboardName = item.getLocalizedName(null);
                if (keyboardName == null) {
                    keyboardName = item.getLocalizedName(Locale.ENGLISH);
                }
                tvTitle.setText(keyboardName);
            }

            return convertView;
        }

        private KeyboardListAdapter(Context context, List<RegionInfo> items) {
            super(context, LayoutIds.layoutListItem, items);
        }
    }

    /**
     * Keeps the input order and drops any keyboard whose code is not in the supported list.
     * Example: available [de, xx, fr] with supported [fr, de] gives [de, fr].
     */
    private List<RegionInfo> filterSupported(List<RegionInfo> availableKeyboards) {
        List<RegionInfo> ret = new ArrayList<>();
        for (RegionInfo keyboard : availableKeyboards) {
            String keyboardCode = keyboard.getCode();

            for (String code : FeatureFlags.getInstance().getSupportedKeyboards()) {
                if (keyboardCode.equals(code)) {
                    ret.add(keyboard);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Checks rows by position, so it must run after the adapter is set and sorted. Membership uses
     * RegionInfo equality through contains.
     */
    private void restoreCheckedItems() {
        List<RegionInfo> preferredKeyboards = MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getPreferredKeyboards();
        if (!preferredKeyboards.isEmpty()) {
            for (int i = 0; i < listView.getAdapter().getCount(); ++i) {
                // The footer row added in onCreateView is counted by the wrapping adapter but
                // carries no RegionInfo, so it is skipped here.
                if (!(listView.getItemAtPosition(i) instanceof RegionInfo)) {
                    continue;
                }

                if (preferredKeyboards.contains(listView.getItemAtPosition(i))) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * The HashSet removes duplicate regions, using RegionInfo equality and hashing.
     */
    private void savePreferredKeyboards(ArrayList<RegionInfo> regions) {
        HashSet<RegionInfo> set = new HashSet<>();
        for (RegionInfo reg : regions) {
            set.add(reg);
        }
        try {
            MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().setPreferredKeyboards(set);
            PreferenceStore storeInstance = PreferenceStore.getInstance(getContext());
            // The user-selected flag is set only after the settings accept the new set. On a
            // ConnectionException only a log line is written, and the checkmarks stay as the user
            // left them.
            storeInstance.setUserSelectedKeyboard(true);
        } catch (ConnectionException e) {
            Log.e("MySpin:KeyboardsFrag", "Preferred keyboards could'nt be set: " + e.getMessage());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(LayoutIds.layoutKeyboards, container, false);
        SubPageHeaderView headerView = root.findViewById(ViewIds.subPageHeader);
        headerView.setListener(listener);

        listView = root.findViewById(ViewIds.list);

        // Register for item click
        listView.setOnItemClickListener(this);

        // Insert an extra empty view at the bottom of the list view
        listView.addFooterView(new View(getActivity()));

        List<RegionInfo> availableKeyboards =
                MySpinLauncher.getInstance().requireLauncher().getMySpinSettings().getAvailableKeyboards();
        availableKeyboards = filterSupported(availableKeyboards);

        KeyboardListAdapter adapter = new KeyboardListAdapter(getActivity(), availableKeyboards);
        listView.setAdapter(adapter);

        // Sort by name, keyboards without a name last
        adapter.sort(new Comparator<RegionInfo>() {
            @Override
            public int compare(RegionInfo lhs, RegionInfo rhs) {
                String regionLhs = lhs.getLocalizedName(null);
                String regionRhs = rhs.getLocalizedName(null);
                if (regionLhs != null && regionRhs != null) {
                    return regionLhs.compareTo(regionRhs);
                } else {
                    if (regionLhs == null && regionRhs == null) {
                        return 0;
                    } else {
                        return regionLhs == null ? 1 : -1;
                    }
                }
            }
        });

        // Restoring after the sort makes the checked positions match the sorted rows.
        restoreCheckedItems();

        rootView = (ViewGroup) root;
        return root;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checked array already includes the toggle caused by this click. If it holds no true
        // value, the user just unchecked the only checked row.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // No item is selected
        if (checked.indexOfValue(true) < 0) {
            listView.setItemChecked(position, true);
            return;
        }

        ArrayList<RegionInfo> preferredKeyboards = new ArrayList<>();

        // Checked items are collected in a separate list and then applied
        for (int i = 0; i < checked.size(); i++) {
            // The sparse array can keep positions whose value is false after they were unchecked,
            // so the value is tested as well as the key.
            int key = checked.keyAt(i);
            final Object item = listView.getItemAtPosition(key);
            if (checked.get(key) && item instanceof RegionInfo) {
                RegionInfo keybd = (RegionInfo) item;
                preferredKeyboards.add(keybd);
                // A banner appears only for the row just clicked, when it is checked and
                // unsupported. The keyboard is still added and saved.
                if (key == position && !keybd.isSupported()) {
                    NotificationBanner banner = new NotificationBanner(getActivity(), rootView,
                            getString(ResourceIds.keyboardNotSupported),
                            Toast.LENGTH_SHORT);
                    banner.show();
                }
            }
        }

        // Each click replaces the stored preferred keyboards with the full current selection.
        savePreferredKeyboards(preferredKeyboards);
    }

}
