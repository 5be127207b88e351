/*
 * Shows the region-specific privacy page and an optional consent checkbox whose changes go to the
 * setup activity. Whether the box shows depends on the privacy feature flag and on the launcher's
 * voice availability. This is re-evaluated, together with a content reload, each time
 * updateCheckBoxVisibility is called.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.keyboardlib.FeatureFlags;
import com.bosch.myspin.keyboardlib.WebviewConfig;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;

public final class PrivacyFragment extends InitialSetupWebViewFragment implements
    CompoundButton.OnCheckedChangeListener {

    public boolean isPrivacyAccepted() {
        // Returns false until onCreateView has found the checkbox.
        return acceptCheckBox != null && acceptCheckBox.isChecked();
    }

    /**
     * Depending on the privacy feature and the voice availability, either shows the CheckBox or hides it.
     */
    public void updateCheckBoxVisibility() {
        LauncherController.Availability isAudioDataRequired = MySpinLauncher.getInstance().
                                    requireLauncher().getVoiceAvailability();

        // With the flag on and availability UNAVAILABLE, for example, the box is hidden; with the
        // flag on, any other value shows it unchecked. A hidden box keeps its checked state.
        if (FeatureFlags.getInstance().isPrivacyFeatureAvailable()
                && (isAudioDataRequired != LauncherController.Availability.UNAVAILABLE_IN_CURRENT_REGION
                    && isAudioDataRequired != LauncherController.Availability.UNAVAILABLE)) {
            acceptCheckBox.setVisibility(View.VISIBLE);
            // The listener is already attached in onViewCreated, so unchecking a checked box
            // reports onPrivacyCheckedChanged(false).
            acceptCheckBox.setChecked(false);
        } else {
            acceptCheckBox.setVisibility(View.GONE);
        }

        // Reloading can enable or disable the box again, depending on whether the page asset was
        // read.
        loadRegionContent(initialSetupCallback.getSelectedRegion());
    }

    /**
     * Use this method to automatically check the Privacy CheckBox.
     * If the CheckBox is not created/initialized yet, this is a empty operation.
     */
    public void checkPrivacyBox() {
        if (acceptCheckBox != null) {
            // Goes through the listener, so a change from unchecked to checked is reported to the
            // activity.
            acceptCheckBox.setChecked(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses getActivity() for the config; it must be in place before the base onCreateView
        // loads the content.
        htmlLoader = new WebviewConfig(getActivity(), AssetResources.privacyConfig);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(acceptCheckBox)) {
            initialSetupCallback.onPrivacyCheckedChanged(isChecked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        acceptCheckBox.setText(getString(ResourceIds.privacyCheckBoxText));
        acceptCheckBox.setOnCheckedChangeListener(this);
        updateCheckBoxVisibility();

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            view.setRotationY(180);
        }
    }

    @Override
    protected String getFallbackText() {
        return "Data Privacy information not found.";
    }

    @Override
    protected String getAssetFolder() {
        return "privacy_setup";
    }
}
