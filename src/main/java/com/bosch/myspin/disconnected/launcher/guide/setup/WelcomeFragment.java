/*
 * Shows the initial setup's welcome message with the app name inserted into it, mirrored for
 * right-to-left layouts.
 */
package com.bosch.myspin.disconnected.launcher.guide.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;

/**
 * Simple fragment which displays the initial setup welcome message.
 */
public class WelcomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.layoutWelcome, container, false);

        TextView label = (TextView) view.findViewById(ViewIds.welcomeText);
        // The app name string is passed as the format argument of the welcome message resource.
        label.setText(getResources().getString(ResourceIds.welcomeMessage, getString(ResourceIds.appName)));

        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // Rotating by 180 degrees around the Y axis mirrors the whole view horizontally.
            view.setRotationY(180);
        }
        return view;
    }
}
