/*
 * Inflates one quick start guide page and shows the step text chosen by the "qsg_page_id" argument
 * from the guide step string array.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.disconnected.ArrayIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ViewIds;

/**
 * One step of the quick start guide: the text of the step named by the argument "qsg_page_id".
 */
public class GuideStepFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.guideStep, container, false);
        final String[] steps = getResources().getStringArray(ArrayIds.guideSteps);
        // Missing arguments fall back to the first step. A step past the end is clamped to the
        // last string in the next line.
        final int step = getArguments() != null ? getArguments().getInt("qsg_page_id") : 0;
        ((TextView) view.findViewById(ViewIds.guideStepText)).setText(steps[Math.min(step, steps.length - 1)]);
        return view;
    }
}
