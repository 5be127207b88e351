/*
 * Shows the privacy information document in a web view. When voice control is supported and the
 * launcher reports it enabled or user-disabled, it also adds a toggle row. Clicking the row flips
 * the launcher's data collection setting based on the icon's current state, and onResume resyncs
 * the icon from the launcher's voice availability.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.LauncherController.Availability;

public class PrivacyInfoFragment extends WebviewFragment implements View.OnClickListener {
    private ImageView toggleIcon;

    @Override
    protected void setupTitle() {
        titleBar.setTitle(getString(ResourceIds.privacyInfoTitle));
    }

    @Override
    protected void setupWebView() {
        loadDocument("privacy", "Data privacy information not found!");
    }

    /**
     * Builds the web view config from the privacy asset when the fragment attaches, so the config
     * exists before the view is created.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.webviewConfig = new WebviewConfig(context, AssetResources.privacyInfo);
    }

    @Override
    public void onClick(View view) {
        // The icon's activated state stands for the current setting. An activated icon means on,
        // so a click turns collection off and clears the icon, and the reverse when it is not
        // activated.
        boolean activated = this.toggleIcon.isActivated();
        if (activated) {
            MySpinLauncher.getInstance().requireLauncher().disableDataCollection();
        } else {
            MySpinLauncher.getInstance().requireLauncher().enableDataCollection();
        }
        this.toggleIcon.setActivated(true ^ activated);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        Availability voiceAvailability = MySpinLauncher.getInstance().requireLauncher().getVoiceAvailability();
        // USER_DISABLED still shows the row, in its off state, so the user can turn it back on;
        // any other availability leaves the row absent and toggleIcon null.
        if (FeatureFlags.getInstance().isVoiceControlSupported() && (voiceAvailability == Availability.ENABLED || voiceAvailability == Availability.USER_DISABLED)) {
            ViewGroup settingsContainer = (ViewGroup) view.findViewById(ViewIds.settingsContainer);
            settingsContainer.setVisibility(View.VISIBLE);
            // With attachToRoot true, inflate returns settingsContainer itself. The click listener
            // therefore sits on the container, not on the inflated item.
            layoutInflater.inflate(LayoutIds.toggleItem, settingsContainer, true).setOnClickListener(this);
            TextView textView = (TextView) settingsContainer.findViewById(ViewIds.itemTitle);
            this.toggleIcon = (ImageView) settingsContainer.findViewById(ViewIds.itemIcon);
            textView.setText(ResourceIds.voiceControlLabel);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Availability voiceAvailability = MySpinLauncher.getInstance().requireLauncher().getVoiceAvailability();
        ImageView imageView = this.toggleIcon;
        // toggleIcon stays null when the row was never added.
        if (imageView != null) {
            imageView.setActivated(voiceAvailability == Availability.ENABLED);
        }
    }
}
