/*
 * Builds the main menu list: a set of built-in page fragments, some of them pinned at the top,
 * followed by link entries read from two parallel string arrays in the resources. addDefaultItems
 * adds each built-in page only if no item of that exact class is present, so it can be run again
 * from notifyDataSetChanged without creating duplicates. notifyDataSetChanged then sorts pages by
 * their position in menuItemClasses and links by their position in the configured labels.
 * pinnedCount and indexByKey record the pinned pages, and getView uses pinnedCount to style the
 * first positions differently.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ArrayIds;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.FontIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.launcher.common.HeaderListener;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.mainmenu.news.NewsMainFragment;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.VehicleFinderFragment;
import com.bosch.myspin.disconnected.launcher.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A list object for the display of the main menu.
 */
public final class MainMenuAdapter extends ArrayAdapter<MenuEntry> {
    /**
     * Defines the sort order of the built-in pages; LinkMenuItem comes last, so links follow all
     * fragments. A class missing from this list gets index -1 in the comparator and would sort
     * first.
     */
    private static final List<Class> menuItemClasses = new ArrayList<>(Arrays.asList(AppsFragment.class, NewsMainFragment.class,
            VehicleFinderFragment.class, SettingsFragment.class, InfoFragment.class, GuidePageFragment.class,
            DisconnectedPageFragment.class, LinkMenuItem.class));
    private final MenuHost menuHost;
    private final HeaderListener menuListener;
    /**
     * Configured link labels in resource order; the comparator uses their positions to order link
     * entries.
     */
    private final List<String> labels;
    /**
     * Maps a pinned page's key (header title, news action or launcher action) to its position in
     * the list; a page whose key is null is counted as pinned but gets no entry.
     */
    private final HashMap<String, Integer> indexByKey = new HashMap<>();
    private final LayoutInflater inflater;

    /**
     * Number of pinned pages added so far (apps, news, vehicle finder). Because menuItemClasses
     * lists these first, after sorting they occupy positions 0 to pinnedCount - 1.
     */
    private int pinnedCount;

    private MainMenuAdapter(Context context, int layout, MenuHost menuHost, HeaderListener menuListener) {
        super(context, layout);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.menuHost = menuHost;
        this.menuListener = menuListener;

        // Default pages are added before the links, and the link arrays are read afterwards.
        addDefaultItems();

        // now add urls from resources configuration file
        Resources resources = context.getResources();
        labels = Arrays.asList(resources.getStringArray(ArrayIds.mainMenuLinkLabels));
        List<String> urls = Arrays.asList(resources.getStringArray(ArrayIds.mainMenuLinkUrls));

        // Label and URL arrays are paired by index; if their lengths differ, no links are added
        // and construction fails with MenuConfigException.
        if (labels.size() != urls.size()) {
            throw new MenuConfigException("No links added to the main menu, because the labels and urls do not fit together!");
        }

        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            String url = urls.get(i);

            // Null entries are skipped in pairs, so a null label also drops its URL and the other
            // way round.
            if (label != null && url != null) {
                add(new LinkMenuItem(label, url));
            }
        }
    }

    /**
     * Each check is by exact class, so calling this again adds only the pages that are missing.
     * Only the first three pages increase pinnedCount, and each records its current pinnedCount as
     * its index before the increment.
     */
    private void addDefaultItems() {
        if (!containsItemOfClass(AppsFragment.class)) {
            AppsFragment appsPage = new AppsFragment();
            appsPage.setAppsListener(menuHost, getContext());
            appsPage.setListener(menuListener);
            appsPage.reset();
            if (null != appsPage.getHeaderTitle()) {
                indexByKey.put(appsPage.getHeaderTitle(), pinnedCount);
            }
            pinnedCount++;
            add(appsPage);
        }

        if (!containsItemOfClass(NewsMainFragment.class)) {
            // The news page also needs the news channel to be enabled; when it is disabled, the
            // page is not added and pinnedCount does not count it.
            if (GlobalFunctions.isNewsChannelEnabled()) {
                NewsMainFragment newsPage = new NewsMainFragment();
                newsPage.registerMainMenuListener(menuHost, getContext());
                newsPage.setListener(menuListener);
                newsPage.scheduleNewsUpdate();
                if (null != newsPage.getNewsAction()) {
                    indexByKey.put(newsPage.getNewsAction(), pinnedCount);
                }
                pinnedCount++;
                add(newsPage);
            }
        }

        if (!containsItemOfClass(VehicleFinderFragment.class) && FeatureFlags.getInstance().isVehicleFinderEnabled()) {
            VehicleFinderFragment vehicleFinderPage = new VehicleFinderFragment();
            vehicleFinderPage.onNotesSaved(menuHost, getContext());
            vehicleFinderPage.setListener(menuListener);
            vehicleFinderPage.onPhotoSaved();
            if (null != vehicleFinderPage.getLauncherAction()) {
                indexByKey.put(vehicleFinderPage.getLauncherAction(), pinnedCount);
            }
            pinnedCount++;
            add(vehicleFinderPage);
        }

        if (!containsItemOfClass(SettingsFragment.class)) {
            SettingsFragment settingsPage = new SettingsFragment();
            settingsPage.setListener(menuListener);
            add(settingsPage);
        }

        if (!containsItemOfClass(InfoFragment.class)) {
            InfoFragment infoPage = new InfoFragment();
            infoPage.setListener(menuListener);
            add(infoPage);
        }

        if (!containsItemOfClass(GuidePageFragment.class)) {
            GuidePageFragment guidePage = new GuidePageFragment();
            guidePage.setListener(menuListener);
            add(guidePage);
        }

        // The disconnected page follows its flag both ways: it is added when the flag is on and
        // removed on a later run when the flag is off.
        if (FeatureFlags.getInstance().isDisconnectedPageEnabled()) {
            if (!containsItemOfClass(DisconnectedPageFragment.class)) {
                DisconnectedPageFragment disconnectedPage = new DisconnectedPageFragment();
                disconnectedPage.setListener(menuListener);
                add(disconnectedPage);
            }
        } else if (containsItemOfClass(DisconnectedPageFragment.class)) {
            remove(getItem(indexOfClass(DisconnectedPageFragment.class)));
        }
    }

    private boolean containsItemOfClass(Class aClass) {
        int index = indexOfClass(aClass);
        return index != -1;
    }

    public static MainMenuAdapter create(Context context, MenuHost menuHost, HeaderListener menuListener) {
        return new MainMenuAdapter(context, LayoutIds.mainMenuItem, menuHost, menuListener);
    }

    /**
     * Linear scan comparing with ==, so a subclass of aClass is not matched; returns -1 when
     * nothing matches.
     */
    private int indexOfClass(Class aClass) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getClass() == aClass) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public MenuEntry getItem(int position) {
        // Turns a null item from the base adapter into a NullPointerException instead of passing
        // null to callers.
        return Objects.requireNonNull(super.getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from any position, so every styling step below is set explicitly in
        // both branches.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.mainMenuItem, parent, false);
        }

        if (position < pinnedCount) {
            convertView.setBackgroundResource(DrawableIds.menuItemPinnedBackground);
        } else {
            convertView.setBackgroundResource(DrawableIds.menuItemBackground);
        }

        ImageView iconView = (ImageView) convertView.findViewById(ViewIds.menuItemIcon);
        iconView.setImageDrawable(getItem(position).getIcon(getContext()));

        TextView labelView = (TextView) convertView.findViewById(ViewIds.menuItemTitle);
        labelView.setText(getItem(position).getTitle(getContext()));

        if (position < pinnedCount) {
            labelView.setTypeface(FontLoader.getFont(getContext(), FontIds.pinnedItemFont));
        } else {
            labelView.setTypeface(FontLoader.getFont(getContext(), FontIds.itemFont));
        }

        View arrowView = convertView.findViewById(ViewIds.menuItemArrow);
        if (getItem(position).isAvailable(getContext())) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }

        View divider = convertView.findViewById(ViewIds.menuItemDivider);
        // Only pinned rows show a divider, except the last pinned row. With pinnedCount 3,
        // positions 0 and 1 show it. INVISIBLE keeps the divider's space so every row keeps the
        // same height.
        if (position < pinnedCount - 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Retrieves the index of the first menu entry for a given key of the menu entry
     *
     * @param key the key to check for in the list
     * @return the index for the given key if exists, -1 if not
     */
    public int indexOfKey(String key) {
        // Looks only at keys recorded for pinned pages; for any other key it returns -1.
        Integer index = indexByKey.get(key);
        return index != null ? index : -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // ArrayAdapter's add and sort would call notifyDataSetChanged again while notifyOnChange
        // is true; turning it off first prevents that re-entry, and the base notifyDataSetChanged
        // at the end turns it back on.
        setNotifyOnChange(false);
        addDefaultItems();
        // sort items according to explicit or default order
        sort(new Comparator<MenuEntry>() {
            @Override
            public int compare(MenuEntry lhs, MenuEntry rhs) {
                int leftIndex, rightIndex;
                // Two links are ordered by their position in the configured labels, so resource
                // order wins; a link whose title is not among the labels gets -1 and sorts first
                // among links.
                if (lhs instanceof LinkMenuItem && rhs instanceof LinkMenuItem) {
                    String leftLabel = lhs.getTitle(getContext());
                    String rightLabel = rhs.getTitle(getContext());
                    leftIndex = labels.indexOf(leftLabel);
                    rightIndex = labels.indexOf(rightLabel);
                } else {
                    // links and fragments should be handled separately
                    leftIndex = menuItemClasses.indexOf(lhs.getClass());
                    rightIndex = menuItemClasses.indexOf(rhs.getClass());
                }
                // Subtracting positions is enough because both are small list indices. Example:
                // apps has 0 and settings has 3, so the result is -3 and apps comes first; a link
                // (7) against settings (3) gives 4, so the link goes after it.
                return leftIndex - rightIndex;
            }
        });

        super.notifyDataSetChanged();
    }
}
