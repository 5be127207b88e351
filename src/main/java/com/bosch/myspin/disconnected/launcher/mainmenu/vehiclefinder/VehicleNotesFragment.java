/*
 * Lets the user edit free-text vehicle notes kept in PreferenceStore. onCreateView loads the saved
 * notes into the edit field and sets up the page header. onResume focuses the field and asks for
 * the soft keyboard. onPause hides the keyboard, saves the current text and shows the vehicle
 * finder notification, so the notes are written every time the page leaves the foreground.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder.notification.VehicleNotification;

/**
 * This class represents the fragment for VehicleFinder notes
 */
public class VehicleNotesFragment extends PageFragment {
    private EditText notesEditText;
    private PreferenceStore preferenceStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View vehicleFinderNotesView = inflater.inflate(LayoutIds.vehicleNotesFragment, container, false);
        notesEditText = (EditText) vehicleFinderNotesView.findViewById(ViewIds.notesEditText);
        // Kept in a field because onPause writes the notes through it; onPause relies on
        // onCreateView having run first.
        preferenceStore = PreferenceStore.getInstance(getActivity());
        final String existingNotes = preferenceStore.getVehicleFinderNotes();
        notesEditText.setText(existingNotes);

        SubPageHeaderView headerView = (SubPageHeaderView)vehicleFinderNotesView.findViewById(ViewIds.subPageHeader);

        String title = getString(ResourceIds.vehicleNotesTitle);
        headerView.setTitle(title);
        headerView.setListener(listener);
        return vehicleFinderNotesView;
    }

    /**
     * Request soft QWERTY keyboard view.
     */
    private void showKeyboard() {
        Log.i("MySpin:VehicleNotesFrag", "Keyboard displayed!");
        // Posted to the field's message queue so focusing and the keyboard request run after the
        // current pass, once the field can take focus.
        notesEditText.post(new Runnable() {
            @Override
            public void run() {
                notesEditText.requestFocus();
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(notesEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Hide QWERTY soft keyboard view.
     */
    private void hideKeyboard() {
        Log.i("MySpin:VehicleNotesFrag", "Keyboard hidden!");
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if(getActivity().getCurrentFocus() != null) {
            final InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        // Whatever the field holds, including an empty string, overwrites the stored notes on
        // every pause.
        preferenceStore.setVehicleFinderNotes(notesEditText.getText().toString());
        VehicleNotification.showVehicleFinderNotification(getContext(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard();
    }
}
