/*
 * Builds a page for the disconnected state with two collapsible panels, and also acts as a menu
 * entry. onCreateView inflates the layout, and setupViews fills in the texts, hides the page
 * buttons and registers this fragment as click listener for the panel headers and for each panel's
 * settings button and link. onClick either opens the system Bluetooth settings or toggles the
 * panels so that after any header click at most one is open, with the header arrows rotated to
 * match.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.HeaderListener;
import com.bosch.myspin.disconnected.launcher.common.MainPageHeaderView;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;

/**
 * Description for "Disconnected" page.
 * 
 */
public class DisconnectedPageFragment extends PageFragment implements MenuEntry, View.OnClickListener {

    private View panelOne;
    private View panelOneHeader;
    private View panelTwo;
    private View panelTwoHeader;
    private ImageView panelOneArrow;
    private ImageView panelTwoArrow;

    /**
     * Hides the other panel, then flips the clicked one. The arrow angles are read from isShown
     * after that change, so a panel that just opened turns its own arrow to 180 and a second click
     * resets it to 0. The other arrow always ends at 0 because its panel was just hidden.
     */
    private void togglePanel(View collapse, View expand, ImageView arrowCollapsing, ImageView arrowExpanding){
        collapse.setVisibility(View.GONE);
        expand.setVisibility(expand.isShown() ? View.GONE : View.VISIBLE);
        arrowCollapsing.setRotation(expand.isShown() ? 180.f : 0.f);
        arrowExpanding.setRotation(collapse.isShown() ? 180.f : 0.f);
    }

    private void setupViews(View view){
        // setup header
        SubPageHeaderView headerView = (SubPageHeaderView) view.findViewById(ViewIds.subPageHeader);
        // INVISIBLE rather than GONE keeps the sub-page header's space in the layout while the
        // main header is shown.
        headerView.setVisibility(View.INVISIBLE);
        
        MainPageHeaderView headerStub = (MainPageHeaderView) view.findViewById(ViewIds.mainPageHeader);
        headerStub.setVisibility(View.VISIBLE);
        headerStub.setListener(listener);

        // hide buttons
        view.findViewById(ViewIds.pageButton).setVisibility(View.INVISIBLE);
        view.findViewById(ViewIds.secondaryPageButton).setVisibility(View.INVISIBLE);

        // setup panel #1
        panelOneHeader = view.findViewById(ViewIds.panelOneHeader);
        panelOneHeader.setOnClickListener(this);
        ((TextView)panelOneHeader.findViewById(ViewIds.panelText)).setText(getString(ResourceIds.panelOneHeaderText,
                getString(ResourceIds.panelOneArgument)));
        panelOneArrow = (ImageView) panelOneHeader.findViewById(ViewIds.panelArrow);

        panelOne = view.findViewById(ViewIds.panelOne);
        ((TextView) panelOne.findViewById(ViewIds.panelText)).setText(getString(ResourceIds.panelOneText,
                getString(ResourceIds.panelOneArgument)));
        // Both panels use the same child ids, so these lookups are scoped to each panel view.
        // onClick tests only the id, so it treats both panels' buttons and links alike.
        panelOne.findViewById(ViewIds.settingsButton).setOnClickListener(this);
        panelOne.findViewById(ViewIds.settingsLink).setOnClickListener(this);

        // setup panel #2
        panelTwoHeader = view.findViewById(ViewIds.panelTwoHeader);
        panelTwoHeader.setOnClickListener(this);
        ((TextView)panelTwoHeader.findViewById(ViewIds.panelText)).setText(
        		getString(ResourceIds.panelTwoHeaderText));
        panelTwoArrow = (ImageView) panelTwoHeader.findViewById(ViewIds.panelArrow);

        panelTwo = view.findViewById(ViewIds.panelTwo);
        TextView secondNoDeviceView = (TextView) panelTwo.findViewById(ViewIds.panelText);
        // The short text is used only when the feature flag is on and the host package is not the
        // one named here; otherwise the full text is formatted with two arguments.
        if (FeatureFlags.getInstance().isFeatureEnabled() && !getActivity().getPackageName().equals("com.daimler.boschmyspinlauncherapp.android")) {
        	secondNoDeviceView.setText(getString(ResourceIds.panelTwoShortText));
        } else {
        	secondNoDeviceView.setText(getString(ResourceIds.panelTwoText,
                	getString(ResourceIds.panelTwoArgument), getString(ResourceIds.footerArgument)));
        }
        panelTwo.findViewById(ViewIds.settingsButton).setOnClickListener(this);
        panelTwo.findViewById(ViewIds.settingsLink).setOnClickListener(this);

        
        
        ((TextView)view.findViewById(ViewIds.footerText)).setText(getString(ResourceIds.footerText,
                getString(ResourceIds.footerArgument)));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(ResourceIds.pageTitle);
    }

    @Override
    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Settings controls are matched by id before the header checks, because the same ids
        // appear in both panels.
        if (v.getId() == ViewIds.settingsButton || v.getId() == ViewIds.settingsLink) {
            if (getActivity() != null) {
                Intent intentOpenBluetoothSettings = new Intent();
                intentOpenBluetoothSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                intentOpenBluetoothSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intentOpenBluetoothSettings);
            }
        } else if (v.equals(panelOneHeader)) {
            // The clicked panel is passed as the one to expand and the other as the one to
            // collapse, with the arrows in matching order.
            togglePanel(panelTwo, panelOne, panelOneArrow, panelTwoArrow);
        } else if (v.equals(panelTwoHeader)) {
            togglePanel(panelOne, panelTwo, panelTwoArrow, panelOneArrow);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is discarded; this page supplies its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        // Passing container with attachToRoot false gives the view its layout params without
        // attaching it; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(LayoutIds.disconnectedPage, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, DrawableIds.pageIcon);
    }

    @Override
    public Intent getIntent(Context context) {
        return null;
    }

    @Override
    public Fragment getFragment(Context context) {
        return this;
    }

    @Override
    public int getType() {
        return 47806;
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }
}
