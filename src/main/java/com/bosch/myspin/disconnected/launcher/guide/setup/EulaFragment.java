/*
 * Shows the region-specific EULA page in the shared web view base and reports changes of its
 * acceptance checkbox to the hosting setup activity. Its WebviewConfig is built in onAttach,
 * before the base onCreateView loads the content. onViewCreated then labels the box and wires it
 * to onCheckedChanged.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.launcher.ModalLinkWebViewClient;
import com.bosch.myspin.keyboardlib.WebviewConfig;

public final class EulaFragment extends InitialSetupWebViewFragment implements
    CompoundButton.OnCheckedChangeListener {

    /**
     * Resets acceptance CheckBox and scrolls back to the top.
     */
    public void resetEula() {
        loadRegionContent(initialSetupCallback.getSelectedRegion());
        // The listener is detached while unchecking so that the reset does not report
        // onEulaCheckedChanged(false) to the activity; it is reattached right after.
        acceptCheckBox.setOnCheckedChangeListener(null);
        acceptCheckBox.setChecked(false);
        acceptCheckBox.setOnCheckedChangeListener(this);
        webView.setScrollY(0);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Must be set here, after the base onAttach has taken the callback, because the base
        // onCreateView calls loadRegionContent, which reads htmlLoader.
        htmlLoader = new WebviewConfig(context, AssetResources.eulaConfig);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(acceptCheckBox)) {
            initialSetupCallback.onEulaCheckedChanged(isChecked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.setWebViewClient(new ModalLinkWebViewClient());

        acceptCheckBox.setText(getString(ResourceIds.eulaCheckBoxText));
        acceptCheckBox.setOnCheckedChangeListener(this);

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            view.setRotationY(180);
        }
    }

    @Override
    protected String getFallbackText() {
        return "EULA not found.";
    }

    @Override
    protected String getAssetFolder() {
        return "eula";
    }

}
