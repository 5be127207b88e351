/*
 * Shows a checkable list of notification toggles: type 2 for news and type 4 for vehicle
 * notifications, each listed only when its gate is on. preferences is obtained in onAttach, and
 * onCreateView only sets up the list. Each onResume rebuilds the items, installs a new adapter and
 * restores the checks from the stored preferences. A click writes the row's new checked state back
 * to the store. The items list is shared by the adapter, the restore step and the click handler,
 * so list position i always means items.get(i).
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.common.NotificationChannelManager;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.keyboardlib.FeatureFlags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ToggleOptionsFragment extends PageFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Rebuilt in place on each resume and handed directly to the adapter.
     */
    private final List<OptionItem> items = new ArrayList<>();
    private PreferenceStore preferences;

    private class OptionItem {
        /**
         * Only 2 and 4 are understood by isOptionEnabled and applyOption; any other value makes
         * them throw IllegalArgumentException.
         */
        private final Integer type;
        private final String title;
        private final String subtitle;

        String getTitle() {
            return title;
        }
        String getSubtitle() {
            return subtitle;
        }
        Integer getType() {
            return type;
        }

        OptionItem(Integer type, String title, String subtitle) {
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
        }

        OptionItem(Integer type, String title) {
            // An empty subtitle makes the adapter hide the subtitle view.
            this(type, title, "");
        }
    }

    private static class OptionItemAdapter extends ArrayAdapter<OptionItem> {
        private final WeakReference<Context> contextRef;

        @Override
        public final View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(LayoutIds.layoutListItem, parent, false);
            }
            OptionItem item = getItem(index);
            if (item != null) {
                TextView tvTitle = convertView.findViewById(ViewIds.title);
                TextView tvSubtitle = convertView.findViewById(ViewIds.subtitle);

                // Set the text of both textView
                String textTitle = item.getTitle();
                tvTitle.setText(textTitle);
                // Visibility is set in both branches because a recycled row may still show the
                // previous row's subtitle.
                if (!item.getSubtitle().isEmpty()) {
                    tvSubtitle.setText(item.getSubtitle());
                    tvSubtitle.setVisibility(View.VISIBLE);
                } else {
                    tvSubtitle.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        private OptionItemAdapter(Context context, List<OptionItem> options) {
            super(context, LayoutIds.layoutListItem, options);
            contextRef = new WeakReference<>(context);
        }
    }

    private boolean isOptionEnabled(Integer type) {
        // Maps a type code to its stored flag. Example: 4 reads isVehicleNotificationEnabled.
        if (type.equals(2)) {
            return preferences.isNewsNotificationEnabled();
        } else if (type.equals(4)) {
            return preferences.isVehicleNotificationEnabled();
        }
        throw new IllegalArgumentException("Must be one of the possible values!");
    }

    private void restoreCheckedState() {
        for (int i = 0; i < items.size(); ++i) {
            final OptionItem item = items.get(i);
            boolean status = this.isOptionEnabled(item.getType());
            // Checks are set by position, which matches items because the adapter was built from
            // the same list.
            listView.setItemChecked(i, status);
        }
    }

    private void applyOption(int type, boolean status) {
        // The stored flag is written before the channels are created.
        if (type == 2) {
            preferences.setNewsNotificationEnabled(status);
            // the news notifications get their channel, which the start creates only if the news were on then
            NotificationChannelManager.createChannels(getContext());
        } else if (type == 4) {
            preferences.setVehicleNotificationEnabled(status);
        } else {
            throw new IllegalArgumentException("Must be one of the possible values!");
        }
    }

    private void buildOptions() {
        // Clearing prevents duplicate rows when onResume runs again. News is added before vehicle,
        // so with only the feature flag on, type 4 sits at position 0.
        items.clear();

        if (GlobalFunctions.isNewsChannelEnabled()){
            OptionItem option2 = new OptionItem(2, getString(ResourceIds.optionTwoTitle));
            items.add(option2);
        }

        if (FeatureFlags.getInstance().isFeatureEnabled()) {
            OptionItem option4 = new OptionItem(4, getString(ResourceIds.optionFourTitle));
            items.add(option4);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Obtained at attach time, which comes before onResume reads it in restoreCheckedState.
        preferences = PreferenceStore.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.layoutToggleOptions, container, false);
        SubPageHeaderView headerView = root.findViewById(ViewIds.subPageHeader);
        headerView.setListener(listener);

        listView = root.findViewById(ViewIds.list);

        // Register for item click
        listView.setOnItemClickListener(this);

        // Insert an extra empty view at the bottom of the list view
        listView.addFooterView(new View(getActivity()));

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checked array already reflects this click. A position missing from it reads as false
        // and disables that option.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        final OptionItem item = items.get(position);
        this.applyOption(item.getType(), checked.get(position));
    }

    @Override
    public void onResume() {
        super.onResume();

        this.buildOptions();

        // A new adapter over the same list picks up the rebuilt options.
        final OptionItemAdapter adapter = new OptionItemAdapter(getContext(), items);
        this.listView.setAdapter(adapter);

        // Runs after setAdapter so the positions it checks exist.
        this.restoreCheckedState();
    }

}
