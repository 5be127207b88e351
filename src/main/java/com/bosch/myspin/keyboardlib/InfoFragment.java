/*
 * Shows the information page as a list whose entries come from an integer array resource, each key
 * mapped to a title string. onCreateView inflates the page layout, hooks the header to the shared
 * listener, builds the items and installs the adapter, which picks a separator, hotline or plain
 * row layout per item. A click on the hotline opens a dialer or a link, depending on the
 * launcher's current region. Any other non-separator click builds the matching page through
 * createFragment and hands it to the listener. The adapter field links view creation to click
 * handling.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ArrayIds;
import com.bosch.myspin.disconnected.ColorIds;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import com.bosch.myspin.disconnected.launcher.common.MainPageHeaderView;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The information fragment showed by clicking the information of mySPIN fragment item.
 * <p/>
 * Showing a list of different information items. The item keys come from an integer array
 * resource; key 6 is the separator and key 13 the hotline.
 */
public class InfoFragment extends PageFragment implements MenuEntry, AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView and read in onItemClick, so clicks are only handled once the view has
     * been created.
     */
    private InfoAdapter adapter;

    /**
     * Returns page title.
     */
    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(ResourceIds.RESOURCE_INFO_TITLE);
    }

    @Override
    public int getType() {
        return 47806;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, DrawableIds.infoIcon);
    }

    @Override
    public Intent getIntent(Context context) {
        // No Intent is offered for this entry; getFragment supplies the page instead.
        return null;
    }

    @Override
    public Fragment getFragment(Context context) {
        // Hands back this same instance instead of a new fragment, so every request for the page
        // gets the same object.
        return this;
    }

    @Override
    public boolean isAvailable(Context context) {
        // Reports the entry as unavailable for every context.
        return false;
    }

    /**
     * Inflates the whole page layout, not just the header, and returns it as the root.
     * onCreateView expects this root to contain the list view with id contentController. The
     * header view is given the same listener that createFragment later passes to new pages.
     */
    protected View createHeader(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutIds.fragmentInfo, container, false);
        MainPageHeaderView mainPageHeaderView = view.findViewById(ViewIds.mainPageInfoHeader);
        mainPageHeaderView.setListener(listener);
        return view;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is not used; the root comes from createHeader.
        super.onCreateView(inflater, container, savedInstanceState);

        View root = createHeader(inflater, container);

        // create and setup list view
        ListView lv_info = root.findViewById(ViewIds.contentController);
        // An empty view is added as a footer below the items. It is added before setAdapter is
        // called.
        lv_info.addFooterView(new View(getActivity()));

        lv_info.setOnItemClickListener(this);
        // Items are built fresh on each onCreateView, so the current region is checked again every
        // time the view is recreated.
        adapter = new InfoAdapter(getActivity(), LayoutIds.infoListItem, buildItems());
        lv_info.setAdapter(adapter);

        return root;
    }

    /**
     * Build array list for List view items.
     */
    private ArrayList<InfoItem> buildItems() {
        // Items keep the order of the resource array. Keys from 0 to 13 map to titles, and any
        // other key is skipped. Keys 3 and 9 are added only when news is enabled for the region,
        // and a repeated key adds a second row. For example, the array {0, 9, 6, 13} gives About,
        // Help (if news is enabled), the separator and the hotline.
        ArrayList<InfoItem> items = new ArrayList<>();
        for (int item : getResources().getIntArray(ArrayIds.infoItems)) {
            if (item == 0) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_ABOUT), 0));
            } else if (item == 1) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_TERMS_OF_USE), 1));
            } else if (item == 2) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_NETWORK_SETTINGS), 2));
            } else if (item == 3) {
                if (GlobalFunctions.isNewsEnabledForRegion()) {
                    items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_NETWORK_PROVIDER_APP_LAUNCHER), 3));
                }

            } else if (item == 4) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_NEWS), 4));

            } else if (item == 5) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_OPEN_SOURCE_SOFTWARE), 5));

            } else if (item == 6) {
                // The separator has an empty title; getView builds its text from string resources.
                items.add(new InfoItem("", 6));

            } else if (item == 7) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_IMPORTANT_NOTES), 7));

            } else if (item == 8) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_INSTRUCTION_MANUAL), 8));

            } else if (item == 9) {
                if (GlobalFunctions.isNewsEnabledForRegion()) {
                    items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_HELP), 9));
                }

            } else if (item == 10) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_FEEDBACK), 10));

            } else if (item == 11) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_WEBSITE_LINK), 11));

            } else if (item == 12) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_LEGAL_INFORMATION), 12));

            } else if (item == 13) {
                items.add(new InfoItem(getResources().getString(ResourceIds.RESOURCE_HOTLINE), 13));
            }
        }
        return items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No header views are added to the list, so for item rows the position equals the adapter
        // index.
        InfoItem selected = adapter.getItem(position);

        if (selected != null) {
            if (selected.type == 13) {
                // In the China region the hotline is dialled; everywhere else a link is opened.
                if (KeyboardUtils.isChinaRegion(MySpinLauncher.getInstance().requireLauncher().getCurrentRegion())) {
                    Intent intent;
                    String dialNumber = getContext().getString(ResourceIds.RESOURCE_CHINA_HOTLINE);
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // The number from the string resource is put into a tel: URI. ACTION_DIAL only
                    // opens the dialer with the number filled in and does not place the call.
                    intent.setData(Uri.parse("tel:" + dialNumber));
                    // The resolve check keeps startActivity from throwing when no app can handle
                    // the intent; in that case only a warning is logged.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Log.w("mySPIN:InfoFrag", "Cannot dial number. No compatible app installed.");
                    }
                } else {
                    String hotline;
                    // The region's ISO code is compared with "tr" ignoring case, so "TR" also
                    // selects the Turkish hotline resource.
                    if ("tr".equalsIgnoreCase(
                            MySpinLauncher.getInstance().requireLauncher().getCurrentRegion().getIsoCode())) {
                        hotline = getContext().getString(ResourceIds.RESOURCE_HOTLINE_TR);
                    } else {
                        hotline = getContext().getString(ResourceIds.RESOURCE_HOTLINE_GLOBAL);
                    }
                    Intent viewIntent = new Intent();
                    viewIntent.setAction(Intent.ACTION_VIEW);
                    // The hotline resource string is parsed as a URI and opened with ACTION_VIEW.
                    viewIntent.setData(Uri.parse(hotline));
                    if (viewIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(viewIntent);
                    } else {
                        Log.w("InformationFrag", "Cannot open link. No compatible app installed");
                    }
                }

            } else if (selected.type != 6) {
                // The separator is excluded here. createFragment returns null for types it has no
                // case for.
                listener.showFragment(createFragment(selected.type), true);
            }
        }
    }

    private Fragment createFragment(int type) {
        // Stays null for any type without a case, such as 6 or 13. The null is then returned and
        // passed on to showFragment.
        PageFragment fragment = null;

        switch (type) {
            case 1:
                fragment = new EulaFragment();
                break;
            case 2:
                fragment = new NetworkSettingsPage();
                break;
            case 3:
                fragment = new NetworkProviderAppLauncherPage();
                break;
            case 4:
                fragment = new NewsPage();
                break;
            case 5:
                fragment = new FossContentFragment();
                break;
            case 0:
                fragment = new AboutPage();
                break;
            case 7:
                fragment = new ImportantNotesPage();
                break;
            case 8:
                fragment = new InstructionManualPage();
                break;
            case 9:
                fragment = new HelpPage();
                break;
            case 10:
                fragment = new FeedbackPage();
                break;
            case 11:
                fragment = new ContentFragment();
                break;
            case 12:
                fragment = new ImprintFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // The new page gets the same listener, so it can navigate further through the same
            // host.
            fragment.setListener(listener);
        }
        return fragment;
    }

    /**
     * The internal object of InfoItem.
     */
    private static class InfoItem {
        private final String title;
        /**
         * Holds the resource key that decides the row layout, the click action and the item id.
         */
        private final int type;

        @Override
        public String toString() {
            // The adapter writes this title into each row, so the title is what the list shows.
            return title;
        }

        private InfoItem(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }

    /**
     * The adapter for information list item supporting default list item as well as the separator item.
     */
    private static class InfoAdapter extends ArrayAdapter<InfoItem> {

        InfoAdapter(Context context, int resource, ArrayList<InfoItem> infos) {
            super(context, resource, infos);
        }

        @Override
        public final long getItemId(int position) {
            // The id is the item's resource key, not its position, so two rows built from the same
            // key share an id. A missing item gives -1.
            InfoItem item = getItem(position);
            if (item != null) {
                return item.type;
            }
            return -1;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            InfoItem info = null;
            View view = null;
            // A new view is built and bound for every position; a recycled convertView may belong
            // to another item or layout, so it is not reused.
            if (view == null) {
                info = getItem(position);
                // The separator row gets its own layout and a multi-paragraph colored text instead
                // of a title.
                if ((info != null) && (info.type == 6)) {
                    LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = li.inflate(LayoutIds.infoSeparatorItem, parent, false);
                    TextView seperatorHeader = view.findViewById(ViewIds.separatorText);
                    String firstPlaceholderText = getContext().getString(ResourceIds.RESOURCE_FIRST_PLACEHOLDER);
                    String secondPlaceholderText = getContext().getString(ResourceIds.RESOURCE_SECOND_PLACEHOLDER);

                    StringBuilder builder = new StringBuilder();
                    // The two placeholder strings are passed as format arguments. Three paragraphs
                    // are joined with a blank line between each.
                    builder.append(getContext().getString(ResourceIds.RESOURCE_ABSOLUTE_PADDING, firstPlaceholderText, secondPlaceholderText));
                    builder.append("\n\n");
                    builder.append(getContext().getString(ResourceIds.RESOURCE_RECOMMENDED_PADDING));
                    builder.append("\n\n");
                    builder.append(getContext().getString(ResourceIds.RESOURCE_PRECONFIGURED_PADDING));

                    SpannableString sPaddingSequence = new SpannableString(builder);
                    // Both placeholder texts must appear in the assembled text, first one before
                    // the second, for the span ranges to be valid. indexOf finds their first
                    // occurrence.
                    final int firstPlaceholderStart = builder.indexOf(firstPlaceholderText);
                    final int firstPlaceholderEnd = firstPlaceholderStart + firstPlaceholderText.length();
                    final int secondPlaceholderStart = builder.indexOf(secondPlaceholderText);
                    final int secondPlaceholderEnd = secondPlaceholderStart + secondPlaceholderText.length();

                    // Five spans cover the whole text, alternating text and highlight color. For
                    // example, if the placeholders start at 4 and 9 and each is 1 character long,
                    // text color covers 0–4, highlight 4–5, text 5–9, highlight 9–10, and text
                    // color runs from 10 to the end.
                    sPaddingSequence.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorIds.textColor)), 0, firstPlaceholderStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sPaddingSequence.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorIds.highlightColor)), firstPlaceholderStart, firstPlaceholderEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    sPaddingSequence.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorIds.textColor)), firstPlaceholderEnd, secondPlaceholderStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sPaddingSequence.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorIds.highlightColor)), secondPlaceholderStart, secondPlaceholderEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    sPaddingSequence.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), ColorIds.textColor)), secondPlaceholderEnd, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    seperatorHeader.setText(sPaddingSequence);
                } else {
                    LayoutInflater li = (LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if ((info != null) && (info.type == 13)) {
                        // The hotline row layout follows the same region test as the click
                        // handler, so the row matches what happens when it is clicked.
                        if (KeyboardUtils.isChinaRegion(MySpinLauncher.getInstance().requireLauncher().getCurrentRegion())) {
                            view = Objects.requireNonNull(li).inflate(LayoutIds.hotlineItemChina, parent, false);
                        } else {
                            view = Objects.requireNonNull(li).inflate(LayoutIds.hotlineItem, parent, false);
                        }
                    } else {
                        view = Objects.requireNonNull(li).inflate(LayoutIds.infoListItem, parent, false);
                    }

                    // Each of the three non-separator layouts must contain a TextView with id
                    // itemTitle.
                    TextView title = view.findViewById(ViewIds.itemTitle);
                    if (info != null) {
                        // When no item exists for the position, the title keeps whatever text the
                        // layout defines.
                        title.setText(info.toString());
                    }
                }
            }

            return view;
        }
    }
}
