/*
 * Shows the description text of a selected calendar event inside the banner layout provided by the
 * superclass. newInstance stores the text in the fragment arguments, onCreate reads it back, and
 * onCreateView fills the superclass's stub with the description layout and sets up the title,
 * close button, text and scroll bar. The close button tells the hosting activity to close the
 * detail, and focus restore moves focus to the scroll view.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinFocusControllableScrollableScrollView;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.virtualapps.calendar.CalendarNavigator;
import com.bosch.myspin.virtualapps.calendar.CalendarUtils;

import java.util.Objects;

/**
 * Class for displaying description of the selected calender event.
 *
 */

public class EventDescriptionFragment extends ClickableBannerFragment {
    /**
     * Set in onAttach only when the attaching context implements CalendarNavigator; otherwise an
     * error is logged and it is left unset.
     */
    private CalendarNavigator callback;
    private String description;
    /**
     * Assigned in onCreateView and used by onFocusRestore to take focus.
     */
    private MySpinFocusControllableScrollableScrollView scrollView;

    public EventDescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CalendarNavigator) {
            callback = (CalendarNavigator) context;
        } else {
            Log.e("MySpin:CalenderDesc", context.toString() + " must implement CalendarAppActionCallback");
        }
    }

    /**
     * Stores the text under the same key that onCreate reads, so creating the fragment any other
     * way leaves getArguments empty.
     */
    public static EventDescriptionFragment newInstance(String description) {
        EventDescriptionFragment fragment = new EventDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("CalenderEventDescription",description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        description = getArguments().getString("CalenderEventDescription");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All setup below runs only when the superclass returns a view; for a null view the method
        // returns null and no fields are set.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            // Inflating replaces the stub with the description layout, so this must happen before
            // the description views below are looked up.
            ViewStub stub = (ViewStub) v.findViewById(R.id.stubView);
            stub.setLayoutResource(R.layout.callender_event_description_layout);
            stub.inflate();
            titleView.setText(R.string.event_description_title);

            Context context = Objects.requireNonNull(getActivity());
            // The title color depends on the host package name: one package gets the launcher
            // foreground color, every other package gets C17.
            if(context.getPackageName().equals("com.bosch.myspin.ducati_launcherapp")){
                titleView.setTextColor( ContextCompat.getColor(context, R.color.launcher_standard_foreground_color));
            } else{
                titleView.setTextColor( ContextCompat.getColor(context, R.color.C17));
            }


            actionButton.setImageResource(R.drawable.simpleicon_close_36x36);
            actionButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.simple_round_button_button_round_state));

            TextView descriptionTV = (TextView) v.findViewById(R.id.description_text);
            // The raw description is passed through CalendarUtils.format before it is shown.
            descriptionTV.setText(CalendarUtils.format(description));

            scrollView = (MySpinFocusControllableScrollableScrollView) v.findViewById(R.id.scrollView);
            ScrollBar scrollBar = (ScrollBar) v.findViewById(R.id.scrollbar);
            // Hands the scroll view to the scroll bar next to it.
            scrollBar.setMySpinScrollable(scrollView);
        }
        return v;
    }

    @Override
    public String getScreenName() {
        return "EventDescription";
    }

    @Override
    protected void onActionClicked() {
        // The close action only forwards to the host through the callback set in onAttach.
        callback.closeDetail();
    }

    protected void onBannerClicked() {
        // Nothing to do.
    }

    @Override
    protected boolean restoreFocus(){
        // Passes whether focus control is currently active, so focus moves only in that mode.
        return onFocusRestore(baseActivity.isFocusControlActive());
    }

    @Override
    public boolean onFocusRestore(boolean hasFocus) {
        // Focus is requested only when hasFocus is true, but the method returns true in both
        // cases.
        if(hasFocus){
            scrollView.requestFocus();
        }
        return true;
    }
    
}
