/*
 * Sub-page that lists the login items for one app ID, which is passed in the fragment arguments
 * under the key "AppID". onCreate takes the WebAppLoginViewModel scoped to the activity and
 * observes that app's items. onChanged then refills the list and syncs the checks. The header row
 * and the toolbar title are both hidden.
 */
package com.bosch.myspin.disconnected.launcher.settings.webapplogin;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.disconnected.ViewIds;

import java.util.List;

public class WebAppLoginAppFragment extends AbstractWebAppLoginFragment  {
    @Override
    protected boolean isHeaderVisible() {
        return false;
    }

    /**
     * Keeping the ID in the arguments means a recreated fragment reads it again in onCreate.
     */
    public static WebAppLoginAppFragment newInstance(String appID) {
        WebAppLoginAppFragment fragment = new WebAppLoginAppFragment();
        Bundle data = new Bundle();
        data.putString("AppID", appID);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        String appID = null;
        if (bundle != null) {
            appID = bundle.getString("AppID");
        }
        FragmentActivity activity = getActivity();
        // Without an activity or an ID, viewModel stays null and nothing is observed.
        if (activity != null && appID != null) {
            viewModel = ViewModelProviders.of(activity).get(WebAppLoginViewModel.class);
            viewModel.getItemsForApp(appID).observe(this, this);
        }
    }

    @Override
    public void onChanged(List<WebAppLoginItem> webAppLoginItems) {
        adapter.clear();
        if (webAppLoginItems != null) {
            // One item or fewer counts as empty, so a single item is not listed (size 1 calls
            // showEmpty). A null list clears the rows without calling showEmpty.
            if (webAppLoginItems.size() <= 1) {
                listener.showEmpty();
            } else {
                adapter.addAll(webAppLoginItems);
            }
        }
        adapter.notifyDataSetChanged();
        updateCheckedItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = super.onCreateView(inflater, container, savedInstanceState);
        View title = theView.findViewById(ViewIds.toolbarText);
        title.setVisibility(View.GONE);
        return theView;
    }
}
