/*
 * Top-level login page that lists every web app login item from the WebAppLoginViewModel, with the
 * header shown, a list divider and the toolbar title. Tapping an item that covers more than one
 * app opens a WebAppLoginAppFragment, using the item's name as the app ID. Items with one app fall
 * back to the base tap handling.
 */
package com.bosch.myspin.disconnected.launcher.settings.webapplogin;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;

import java.util.List;

public class WebAppLoginRootFragment extends AbstractWebAppLoginFragment {
    @Override
    protected boolean isHeaderVisible() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            viewModel = ViewModelProviders.of(activity).get(WebAppLoginViewModel.class);
            // Scoped to the activity, so this is the same view model instance the per-app sub-page
            // gets.
            viewModel.getAllItems().observe(this, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = super.onCreateView(inflater, container, savedInstanceState);

        Context context = getContext();
        // Runs after super.onCreateView because listView is created there.
        listView.setDivider(ContextCompat.getDrawable(context, DrawableIds.listDivider));

        TextView Title = theView.findViewById(ViewIds.toolbarText);
        Title.setText(ResourceIds.webAppLoginTitle);
        return theView;
    }

    @Override
    public void onChanged(List<WebAppLoginItem> webAppLoginItems) {
        adapter.clear();
        if (webAppLoginItems != null) {
            // Unlike the per-app page, only a truly empty list shows the empty page.
            if (webAppLoginItems.isEmpty()) {
                listener.showEmpty();
            } else {
                adapter.addAll(webAppLoginItems);
            }
        }
        adapter.notifyDataSetChanged();
        updateCheckedItems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object clicked = listView.getAdapter().getItem(position);
        if (clicked instanceof WebAppLoginItem) {
            WebAppLoginItem item = (WebAppLoginItem) clicked;
            String appID = item.getName();
            if (item.getApps().size() > 1) {
                PageFragment page = WebAppLoginAppFragment.newInstance(appID);
                // The sub-page gets this page's listener so it can navigate and report empty on
                // its own.
                page.setListener(listener);
                listener.showFragment(page, true);
            } else {
                super.onItemClick(parent, view, position, id);
            }
        }
    }
}
