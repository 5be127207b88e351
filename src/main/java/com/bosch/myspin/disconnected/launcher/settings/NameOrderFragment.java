/*
 * Lets the user choose whether names show first name first or last name first. The list shows the
 * name order options from a string array, and onResume checks the entry for the order stored in
 * WebAppSettings. A click stores the new order, asks the change listener to refresh, and posts a
 * step back to the previous page. Position 0 maps to first-name-first and every other position to
 * last-name-first, so the options array must list them in that order.
 */
package com.bosch.myspin.disconnected.launcher.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ArrayIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.myspinui.WebAppSettings;

import java.lang.ref.WeakReference;

public class NameOrderFragment extends PageFragment implements AdapterView.OnItemClickListener
{
    private ListView listView;

    private void updateCheckedItem()
    {
        WebAppSettings.NameOrder order = WebAppSettings.getNameOrder(getActivity());

        boolean firstNameOrder = order.equals(WebAppSettings.NameOrder.FIRSTNAME_LASTNAME) ? true : false;

        // Row 0 stands for first-name-first and row 1 for any other stored order.
        listView.setItemChecked(firstNameOrder ? 0 : 1, true);
    }

    private SettingsChangeListener changeListener;
    /**
     * Must be set before the user clicks, because onItemClick calls it without a null check.
     */
    public void setChangeListener(SettingsChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.fragmentNameOrder, container, false);
        SubPageHeaderView subPageHeaderView = (SubPageHeaderView) view.findViewById(ViewIds.subPageHeader);
        subPageHeaderView.setListener(listener);

        listView = (ListView) view.findViewById(ViewIds.settingsList);
        listView.setOnItemClickListener(this);
        listView.addFooterView(new View(getActivity()));

        String[] options = getResources().getStringArray(ArrayIds.nameOrderOptions);
        NameOrderAdapter adapter = new NameOrderAdapter(getContext(), options);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        WebAppSettings.NameOrder order = position == 0 ? WebAppSettings.NameOrder.FIRSTNAME_LASTNAME : WebAppSettings.NameOrder.LASTNAME_FIRSTNAME;
        WebAppSettings.setNameOrder(order, getActivity());
        // The refresh happens before leaving, so the settings list already shows the new order
        // when it reappears.
        changeListener.refresh();
        // Posting to the main looper defers the back navigation until this click callback has
        // returned, so the fragment is not removed from inside its own click handling.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onBack();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateCheckedItem();
    }

    /**
     * Adapter for the option rows; each row shows one option string in its title view.
     */
    private static class NameOrderAdapter extends ArrayAdapter<String>
    {

        /**
         * A weak reference, so the adapter alone does not keep the context alive; get() must still
         * return the context while rows are being built.
         */
        private final WeakReference<Context> contextRef;

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row when one is passed in and inflates a new row only when
            // convertView is null.
            if (convertView == null)
            {
                convertView = ((LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.nameOrderListItem,
                        parent, false);
            }

            TextView titleView = (TextView) convertView.findViewById(ViewIds.itemTitle);

            String item = getItem(position);

            titleView.setText(item);

            return convertView;

        }

        private NameOrderAdapter(Context context, String[] objects)
        {
            super(context, LayoutIds.nameOrderListItem, objects);
            this.contextRef = new WeakReference<>(context);
        }

    }
}
