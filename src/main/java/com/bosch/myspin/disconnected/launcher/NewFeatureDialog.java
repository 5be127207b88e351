/*
 * Shows the features of the current app version in a dialog that lists them. newInstance parses
 * the version info XML resource into title and text entries and records whether any tag asks for
 * the dialog to be shown; the caller checks isShowRequired before showing it. The confirm button
 * stores the installed version code in the preferences and closes the dialog, which keeps the
 * caller from showing it again for that version.
 */
package com.bosch.myspin.disconnected.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.XmlIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the new feature entries from the version info XML resource and shows them in a dialog.
 */
public class NewFeatureDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private List<FeatureEntry> entries;
    private boolean showFlag;
    private String title = "";


    public static NewFeatureDialog newInstance(Context context) {
        NewFeatureDialog newInstance = new NewFeatureDialog();
        // The context is kept in a field instead of fragment arguments, so it is lost if the
        // dialog is recreated; onCreateView then loads the entries again from the activity.
        newInstance.context = context;
        // Entries are parsed right away, so isShowRequired can be answered before the dialog is
        // shown.
        newInstance.loadFeatureEntries();
        return newInstance;
    }


    /**
     * Load the new features from the version info XML resource and store them in a list
     */
    private void loadFeatureEntries() {
        // Parsing state: entry is the feature being built and is added to the list only when the
        // next name tag starts or the document ends.
        entries = new ArrayList<>();
        FeatureEntry entry = null;

        Resources res = context.getResources();
        XmlResourceParser xrp = res.getXml(XmlIds.versionInfos);

        if (xrp != null) {
            try {

                while (xrp.next() != XmlPullParser.END_DOCUMENT) {

                    if (xrp.getEventType() == XmlPullParser.START_TAG
                            && xrp.getAttributeCount() > 0) {

                        // Only the first attribute decides the tag's role: "title" sets the dialog
                        // title and "name" starts a new feature entry.
                        if ("title"
                                .equals(xrp.getAttributeName(0))) {

                            title = xrp.getAttributeValue(0);

                        } else if ("name"
                                .equals(xrp.getAttributeName(0))) {

                            if (entry != null) {
                                entries.add(entry);
                            }
                            entry = new FeatureEntry();
                            entry.title = xrp.getAttributeValue(0);
                        }
                        // The show flag needs exactly two attributes with the second being
                        // show="true", and any one such tag sets it for the whole dialog. Example:
                        // a tag with name="X" show="true" starts entry "X" and sets the flag.
                        if (xrp.getAttributeCount() == 2
                                && "show"
                                .equals(xrp.getAttributeName(1))
                                && "true".equals(xrp.getAttributeValue(1))) {

                            showFlag = true;

                        }
                    }

                    // Each text event is appended with a trailing newline, so text split over
                    // several events keeps one line per event.
                    if (xrp.getEventType() == XmlPullParser.TEXT && entry != null) {

                        if (entry.text == null) {

                            entry.text = xrp.getText() + "\n";

                        } else {

                            entry.text += xrp.getText() + "\n";
                        }
                    }
                }

                // The last entry is added after the loop; with no name tag at all this adds null,
                // which getView shows without title or text.
                entries.add(entry);

            } catch (XmlPullParserException e) {

                Log.e("MySpin:NewFeatDialog",
                        "Error with reading launcher_version_infosion_infos.xml: lineNo:" + e.getLineNumber() + " " + e.getDetail(),
                        e);
            } catch (IOException e) {

                Log.e("MySpin:NewFeatDialog", "Error with reading launcher_version_infosion_infos.xml.", e);

            }

        }
    }

    public boolean isShowRequired() {
        return showFlag;
    }

    @Override
    public void onClick(View v) {
        try {

            Activity activity = getActivity();
            // The installed version code is stored so that showNewFeatureDialogIfUpdated finds it
            // up to date; if the package lookup fails, the dialog still closes.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            PreferenceStore.getInstance(activity).setNewFeatDialogVersionCode(packageInfo.versionCode);

        }
        catch (PackageManager.NameNotFoundException e) {

            Log.e("MySpin:NewFeatDialog", "Error with loading package info - could not save the version code.", e);

        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title feature must be requested before the content view is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(LayoutIds.layoutNewFeatureDialog, container);
        view.findViewById(ViewIds.confirmButton).setOnClickListener(this);
        ListView list = (ListView) view.findViewById(ViewIds.featureList);
        // Entries are null only when the dialog was recreated without newInstance, so they are
        // parsed again using the activity as context.
        if (entries == null) {
            context = getActivity();
            loadFeatureEntries();
        }
        TextView titleView = (TextView) view.findViewById(ViewIds.dialogTitle);
        titleView.setText(title);

        // The adapter uses its own row view, filled from the entries list by position.
        list.setAdapter(new ArrayAdapter<FeatureEntry>(getActivity(), LayoutIds.layoutNewFeatureItem, entries){

           @Override
           public View getView(int position, View convertView, ViewGroup parent) {

               View view = convertView;
               if (view == null) {
                   view = getActivity().getLayoutInflater().inflate(LayoutIds.layoutNewFeatureItem, parent, false);
               }
               TextView title = ((TextView) view.findViewById(ViewIds.featureTitle));
               TextView text = ((TextView) view.findViewById(ViewIds.featureText));

               if (entries.get(position) != null) {

                   title.setText(entries.get(position).title);
                   text.setText(entries.get(position).text);

               }

               // The divider is hidden under the last row only.
               if(position == entries.size() -1) {

                   view.findViewById(ViewIds.featureDivider).setVisibility(View.GONE);

               } else {

                   view.findViewById(ViewIds.featureDivider).setVisibility(View.VISIBLE);

               }

               return view;
           }

           @Override
           public boolean isEnabled(int position) {
               // Rows are not selectable, so the list is display only.
               return false;
           }

        });

        return view;
    }

    /**
     * the entry object used to save first label then the text for new feature item.
     */
    private static class FeatureEntry {

        /**
         * Both fields start as empty strings; title takes the name attribute and text collects the
         * tag's text.
         */
        private String title, text;

        private FeatureEntry() {

            title = "";
            text = "";

        }
    }
}
