/*
 * Shows web app logins as a multi-choice list, where a row's checked mark mirrors whether its item
 * is LOGGED_IN, and sends taps to the shared WebAppLoginViewModel. Subclasses assign viewModel in
 * onCreate, answer isHeaderVisible and implement onChanged; the shown subclasses refill adapter
 * there and then call updateCheckedItems. onCreateView builds the list and adapter, so adapter and
 * listView are null before it runs. Tapping a logged-in item first asks for confirmation; other
 * items run the view model's login action at once.
 */
package com.bosch.myspin.disconnected.launcher.settings.webapplogin;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.SubPageHeaderView;
import com.bosch.myspin.keyboardlib.ConfirmationDialog;
import com.bosch.myspin.launcherlib.AccountManager;

import java.util.List;
import java.util.Objects;

public abstract class AbstractWebAppLoginFragment extends PageFragment implements AdapterView.OnItemClickListener, Observer<List<WebAppLoginItem>> {
    protected WebAppLoginViewModel viewModel;
    protected ListView listView;
    protected WebAppLoginAdapter adapter;

    /**
     * Walks the ListView's own adapter, which wraps the data and also counts the footer added in
     * onCreateView; the footer's item is not a WebAppLoginItem, so it lands in the else branch.
     * Example: 3 items give positions 0 to 3, and position 3 is unchecked.
     */
    protected void updateCheckedItems() {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getItemAtPosition(i);
            if (item instanceof WebAppLoginItem) {
                WebAppLoginItem.LoginState currentState = ((WebAppLoginItem) item).getState();
                boolean checked = currentState == WebAppLoginItem.LoginState.LOGGED_IN;
                listView.setItemChecked(i, checked);
            } else {
                listView.setItemChecked(i, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(LayoutIds.webAppLogin, container, false);
        SubPageHeaderView subPageHeader = theView.findViewById(ViewIds.subPageHeader);
        subPageHeader.setListener(listener);

        TextView description = theView.findViewById(ViewIds.description);
        description.setText(ResourceIds.webAppLoginDescription);

        listView = theView.findViewById(ViewIds.webAppList);
        // In multiple-choice mode a tap toggles the row's check before onItemClick runs, so checks
        // can drift from the real state until updateCheckedItems or the dismiss listener sets them
        // again.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The empty footer makes positions past the data return a non-WebAppLoginItem, which the
        // instanceof checks here skip.
        listView.addFooterView(new View(getContext()));
        // isHeaderVisible is read here, so a subclass's answer must not depend on state it sets
        // later.
        adapter = new WebAppLoginAdapter(getContext(), isHeaderVisible());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return theView;
    }

    public void launchLogin(AccountManager manager) {
        // requireNonNull throws when the fragment is not attached; the view model is passed as the
        // second login argument.
        manager.login(Objects.requireNonNull(getContext()), viewModel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the wrapping adapter so that the position, footer included, lines up with the
        // clicked row.
        Object clicked = listView.getAdapter().getItem(position);
        Context appContext = getContext();
        // Footer taps and taps while detached (no context) do nothing.
        if (clicked instanceof WebAppLoginItem && appContext != null) {
            WebAppLoginItem item = (WebAppLoginItem) clicked;
            if (item.getState() == WebAppLoginItem.LoginState.LOGGED_IN) {
                ConfirmationDialog dialog = new ConfirmationDialog(getContext(),
                        true, ResourceIds.logoutDialogTitle, ResourceIds.logoutDialogMessage, ResourceIds.logoutDialogConfirm, ResourceIds.cancel);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The tap unchecked this logged-in row, so closing the dialog, whether
                        // confirmed or cancelled, checks it again.
                        listView.setItemChecked(position, true);
                    }
                });

                // The first listener confirms: it closes the dialog and then runs the login action
                // on the item; the second only closes it.
                dialog.setButtonListeners(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  dialog.dismiss();
                                                  viewModel.performLoginAction(appContext, item);
                                              }
                                          }, new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  dialog.dismiss();
                                              }
                                          }
                );
            } else {
                // Items that are not logged in run the action without confirmation.
                viewModel.performLoginAction(appContext, item);
            }
        }
    }

    protected abstract boolean isHeaderVisible();
}
