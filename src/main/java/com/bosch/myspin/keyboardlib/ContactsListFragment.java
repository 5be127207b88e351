/*
 * Shows the contact list under a header of favorites and search buttons, plus a dialer button when
 * the dialer app is present, and loads the contacts on a worker thread into a ContactsListAdapter.
 * onAttach finds the host callback and checks for the dialer before onCreateView builds the
 * header, so the button set depends on that order. onResume creates the adapter and starts a load
 * when there is none. onPause cancels an unfinished load and drops the adapter, so the next resume
 * loads again. Changes in list state turn the header buttons on and off, focus save and restore
 * remember a button or the list, and updateFocusOrder links the buttons and list for key
 * navigation.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView.StateListener.ListState;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.virtualapps.common.ui.PressableIconDisableImageView;
import com.bosch.myspin.virtualapps.contacts.ContactsHost;
import com.bosch.myspin.virtualapps.contacts.adapter.ContactsListAdapter;
import com.bosch.myspin.virtualapps.dialer.DialerActivity;

/**
 * Fragment containing the contacts list view of the Contacts App
 */
@SuppressWarnings("ALL")
public class ContactsListFragment extends ScrollableListFragment implements
      ScrollItemListener<Integer>, View.OnClickListener {

   /**
    * AsyncTask to load contact details on a separate thread from the UI.
    */
   protected class LoadContactsTask extends AsyncTask<Void, Void, ContactsFetcher.IndexedContacts> {

      /**
       * Runs on the worker thread and gives it a Looper if it has none before querying every
       * contact through the activity. Returns null when the fragment is detached, and
       * onPostExecute hands that null to the adapter unchanged.
       */
      @Override
      protected ContactsFetcher.IndexedContacts doInBackground(Void... params) {
         if (Looper.myLooper() == null) {
            Looper.prepare();
         }
         return getActivity() != null
               ? ContactsFetcher.queryContacts(getActivity(), null, false, null)
               : null;
      }

      /**
       * Runs on the UI thread. Clearing loadTask here means cancelLoadTask finds no pending task
       * later, so a pause after the load has finished keeps the filled adapter.
       */
      @Override
      protected void onPostExecute(ContactsFetcher.IndexedContacts contacts) {
         adapter.setData(contacts);

         loadTask = null;
         super.onPostExecute(contacts);
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
      }
   }

   /**
    * Returns the screen name that identifies this fragment
    *
    * @return the view id
    */
   @Override
   public String getScreenName() {
      return "ContactsList";
   }

   /**
    * Callback interface for host Activity to communicate with this fragment
    */
   protected ContactsHost actionCallback;

   /**
    * Button to show dialer
    */
   protected PressableIconDisableImageView dialerButton;

   /**
    * Button to open the favorite contacts
    */
   protected PressableIconDisableImageView firstButton;
   /**
    * Button to open the contact search
    */
   protected PressableIconDisableImageView secondButton;
   /**
    * Adapter displayed in list view
    */
   protected ContactsListAdapter adapter;
   /**
    * Set in onAttach before the view exists. It decides whether addScrollButtons creates a dialer
    * button and which focus chain updateFocusOrder builds.
    */
   protected boolean hasDialerApp;
   /*
    * Instance of a LoadContactsTask required to load the contact details on a separate thread.
    */
   protected LoadContactsTask loadTask;
   /**
    * The last focused view within this fragment
    */
   protected View focusedView;

   /**
    * Interaction with Launcher
    */
   private final LauncherController launcherInstance =
         MySpinLauncher.getInstance().requireLauncher();


   /**
    * Cancel the task for loading data
    *
    * @return <code>true</code> if a task was cancelled, <code>false</code> otherwise
    */
   private boolean cancelLoadTask() {
      // Returns true only when a load was still pending; onPause uses that result to throw away
      // the half-filled adapter.
      if (loadTask != null) {
         loadTask.cancel(true);
         loadTask = null;
         return true;
      }
      return false;
   }

   /**
    * @return boolean indicating if Dialer application is installed on the device or not
    */
   private boolean isDialerInstalled() {
      try {
         // Scans every app in the launcher repository for the dialer package name. A
         // NoRegionException is printed and counts as not installed.
         for (LauncherApplication app : launcherInstance.getApplicationRepository().getAllApps()) {
            if (app.getPackageName().equals("com.bosch.myspin.dialer")) {
               return true;
            }
         }
      } catch (NoRegionException e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Helper function to change icons and clickability of buttons in the contact list screen
    *
    * @param clickable flag to set button clickable
    */
   private void setButtonsClickable(final boolean clickable) {
      // Each button is null-checked because the dialer button exists only when the app is
      // installed, and none exist before addScrollButtons. The disabled icon always mirrors
      // clickability, and the focus links are rebuilt afterwards.
      if (firstButton != null) {
         firstButton.setClickable(clickable);
         firstButton.setIconDisabled(!clickable);
      }
      if (secondButton != null) {
         secondButton.setClickable(clickable);
         secondButton.setIconDisabled(!clickable);
      }
      if (dialerButton != null) {
         dialerButton.setClickable(clickable);
         dialerButton.setIconDisabled(!clickable);
      }
      updateFocusOrder();
   }

   @Override
   public void onListContentStateChanged(final ListState state) {
      super.onListContentStateChanged(state);
      // An empty list disables the header. With focus control active, focus goes to the first
      // button that exists, in the order first, second, dialer, and stops at the first one found.
      if (state == ListState.EMPTY) {
         setButtonsClickable(false);
         if (baseActivity.isFocusControlActive() && firstButton != null) {
            firstButton.requestFocus();
            return;
         }
         if (baseActivity.isFocusControlActive() && secondButton != null) {
            secondButton.requestFocus();
            return;
         }
         if (baseActivity.isFocusControlActive() && dialerButton != null) {
            dialerButton.requestFocus();
         }
      } else if (state == ListState.FILLED) {
         // A filled list enables the header buttons again; any other state leaves them as they
         // are.
         setButtonsClickable(true);
      }
   }

   @Override
   public boolean onFocusRestore(final boolean shouldFocus) {
      // When restoring, a saved header button wins. If the saved view was the list, or no buttons
      // exist, the superclass restores the saved item instead.
      if (shouldFocus) {
         // If a button exists and nothing was saved, the first existing button takes focus. Inside
         // this branch the method always reports success.
         if ((firstButton != null || secondButton != null || dialerButton != null)
               && focusedView != recyclerView) {
            if (focusedView != null) {
               focusedView.requestFocus();
               return true;
            }
            if (firstButton != null) {
               firstButton.requestFocus();
               return true;
            }
            if (secondButton != null) {
               secondButton.requestFocus();
               return true;
            }
            if (dialerButton != null) {
               dialerButton.requestFocus();
               return true;
            }
            return true;
         }

         // fall back to the default behaviour of the super class
         if (!super.onFocusRestore(true)) {
            // The superclass returns false when it has no saved item id or cannot find the item,
            // so the list itself takes focus as a fallback.
            recyclerView.requestFocus();
         }
      } else {
         // Clearing forgets the remembered button or list here, and the superclass forgets its
         // saved item id.
         focusedView = null;
         super.onFocusRestore(false);
      }
      return true;
   }

   @Override
   public boolean onKeyFocusChanged(final int keyCode, final boolean hasFocus) {
      // Header buttons are present whenever the first or second button exists; this flag gates the
      // hasFocus value passed to the superclass below.
      boolean hijackKey = firstButton != null || secondButton != null;
      // For key code 1 or 1011 while a list item has focus, the list scrolls back to its top and
      // focus jumps to the header. The order tried is second, first, dialer, which differs from
      // the order used for an empty list.
      if ((keyCode == 1 || keyCode == 1011)
            && recyclerView.isItemFocused()) {
         layoutManager.scrollToPosition(0);
         if (secondButton != null) {
            secondButton.requestFocus();
            return true;
         }
         if (firstButton != null) {
            firstButton.requestFocus();
            return true;
         }
         if (dialerButton != null) {
            dialerButton.requestFocus();
            return true;
         }
      }
      // The incoming hasFocus is not used. The superclass gets true only when header buttons exist
      // and a list item has focus.
      return super.onKeyFocusChanged(keyCode, hijackKey && recyclerView.isItemFocused());
   }

   @Override
   public boolean restoreFocus() {
      // Restores focus only while the activity's focus control is active; otherwise the saved
      // state is cleared.
      return onFocusRestore(baseActivity.isFocusControlActive());
   }

   @Override
   public void saveFocusState() {
      // The superclass stores the focused item id first. Then the focused header button is
      // recorded, or the list when an item has focus. If nothing has focus, the earlier
      // focusedView stays.
      super.saveFocusState();
      if (firstButton != null && firstButton.isFocused()) {
         focusedView = firstButton;
      } else if (secondButton != null && secondButton.isFocused()) {
         focusedView = secondButton;
      } else if (dialerButton != null && dialerButton.isFocused()) {
         focusedView = dialerButton;
      } else if (hasFocusedItem()) {
         focusedView = recyclerView;
      }
   }

   @Override
   public void onAttach(final Context context) {
      super.onAttach(context);
      // A host that does not implement ContactsHost is only logged, which leaves actionCallback
      // null for onClick and onItemClick.
      if (context instanceof ContactsHost) {
         actionCallback = (ContactsHost) context;
      } else {
         Log.e("MySpin:ContactsList", context.toString() + " must implement ContactsVirtualAppActionCallback");
      }
      hasDialerApp = isDialerInstalled();
   }

   @Override
   public void onClick(final View v) {
      super.onClick(v);
      // Favorites and search are pushed through the host. The dialer activity is started with
      // FLAG_ACTIVITY_NEW_TASK.
      if (v == firstButton) {
         actionCallback.pushFragment(new ContactsFavoritesFragment());
      } else if (v == secondButton) {
         actionCallback.pushFragment(new ContactsSearchFragment());
      } else if (v == dialerButton) {
         Intent intent = new Intent(getContext(), DialerActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         startActivity(intent);
      }
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
      // The superclass creates the title, action button, empty view, header layout and scroll bar
      // used below. The title colour depends on which launcher package hosts the fragment.
      View result = super.onCreateView(inflater, container, savedInstanceState);
      titleView.setText(getResources().getString(
            StringRes.contacts_title));
      if (getContext().getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
         titleView.setTextColor(ContextCompat.getColor(
               getActivity(), ColorRes.ducati_title_text));
      } else {
         titleView.setTextColor(ContextCompat.getColor(
               getActivity(), ColorRes.titleText));
      }

      actionButton.setImageResource(DrawableRes.contacts_action_icon);

      emptyView.setText(getResources().getString(
            StringRes.no_contacts));

      setButtonVisible(false);
      // Must run after the superclass view exists, because the buttons go into its headerLayout.
      addScrollButtons(inflater, container);

      scrollBar.setThumbColor(ContextCompat.getColor(getActivity(),
            ColorRes.contacts_scroll_thumb));
      actionButton.setBackground(ContextCompat.getDrawable(getActivity(),
            DrawableRes.contacts_action_background));
      // Rebuilds the focus links now that the buttons and the recycler view ids are final.
      updateFocusOrder();
      return result;
   }

   @Override
   public void onDestroy() {
      // Releases the adapter's cursor when the fragment is destroyed; no adapter means nothing to
      // close.
      if (adapter != null) {
         adapter.closeCursor();
      }
      super.onDestroy();
   }

   @Override
   public void onPause() {
      // An unfinished load is cancelled and its adapter dropped, so onResume builds a fresh one
      // and reloads. A finished load keeps its adapter.
      if (cancelLoadTask()) {
         adapter = null;
      }
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // With no adapter, as on the first resume or after a cancelled load, setupAdapter creates
      // one and starts loading. Otherwise the existing data is only redrawn.
      if (adapter == null) {
         setupAdapter();
      } else {
         adapter.notifyDataSetChanged();
      }
   }

   /**
    * Prepare and add the header buttons: favorites, search and, if installed, the dialer
    *
    * @param inflater  LayoutInflater object used to inflate other Views
    * @param container ViewGroup object that will be the parent of the view returned by onCreate
    */
   protected void addScrollButtons(final LayoutInflater inflater, final ViewGroup container) {
      // All header buttons take the row height. With the dialer, the buttons are laid out first,
      // second, dialer, with the dialer at the end edge. Without it, the second button sits at the
      // end edge and the first sits before it.
      int buttonLayoutProps = (int) DisplayUtils.getRowHeight();
      firstButton = (PressableIconDisableImageView) inflater.inflate(LayoutRes.contacts_favorites_button, container, false);
      secondButton = (PressableIconDisableImageView) inflater.inflate(LayoutRes.contacts_search_button, container, false);
      headerLayout.addView(firstButton);
      headerLayout.addView(secondButton);
      if (hasDialerApp) {
         dialerButton = (PressableIconDisableImageView) inflater.inflate(LayoutRes.contacts_dialer_button, container, false);
         headerLayout.addView(dialerButton);

         RelativeLayout.LayoutParams dialerLP = (RelativeLayout.LayoutParams) dialerButton.getLayoutParams();
         dialerLP.addRule(RelativeLayout.ALIGN_PARENT_END);
         dialerLP.height = buttonLayoutProps;
         dialerButton.setLayoutParams(dialerLP);

         RelativeLayout.LayoutParams secondLP = (RelativeLayout.LayoutParams) secondButton.getLayoutParams();
         secondLP.addRule(RelativeLayout.START_OF, dialerButton.getId());
         secondLP.height = buttonLayoutProps;
         secondButton.setLayoutParams(secondLP);

         RelativeLayout.LayoutParams firstLP = (RelativeLayout.LayoutParams) firstButton.getLayoutParams();
         firstLP.addRule(RelativeLayout.START_OF, secondButton.getId());
         firstLP.height = buttonLayoutProps;
         firstButton.setLayoutParams(firstLP);
         // The dialer listener is attached only here, since the button exists only in this branch.
         dialerButton.setOnClickListener(this);
      } else {
         RelativeLayout.LayoutParams secondLP = (RelativeLayout.LayoutParams) secondButton.getLayoutParams();
         secondLP.addRule(RelativeLayout.ALIGN_PARENT_END);
         secondLP.height = buttonLayoutProps;
         secondButton.setLayoutParams(secondLP);

         RelativeLayout.LayoutParams firstLP = (RelativeLayout.LayoutParams) firstButton.getLayoutParams();
         firstLP.addRule(RelativeLayout.START_OF, secondButton.getId());
         firstLP.height = buttonLayoutProps;
         firstButton.setLayoutParams(firstLP);
      }
      firstButton.setOnClickListener(this);
      secondButton.setOnClickListener(this);
      // The buttons start disabled until the list reports FILLED.
      setButtonsClickable(false);
   }

   /**
    * Trigger loading data
    */
   protected void startLoadTask() {
      loadTask = new LoadContactsTask();
      loadTask.execute();
   }

   @Override
   protected void onActionClicked() {
   }

   @Override
   public void onItemClick(final Integer position) {
      // Opens the details screen for the clicked adapter position through the host.
      actionCallback.pushFragment(ContactsDetailsFragment
            .newInstance(position));
   }

   /**
    * Update focus order of the views in contact list screen based on viewing direction
    */
   protected void updateFocusOrder() {
      // Forward and down links lead from each button to the list, and up from the list leads to
      // the last button. Each end links to itself so focus cannot leave sideways. For example, in
      // left-to-right with the dialer, right from the second button reaches the dialer, then the
      // list, and right from the list stays on the list. Right-to-left mirrors these links.
      int direction = getResources().getConfiguration().getLayoutDirection();
      boolean isRTL = direction == View.LAYOUT_DIRECTION_RTL;
      if (hasDialerApp) {
         // The links are set only when every expected button exists; before addScrollButtons this
         // does nothing.
         if (firstButton != null && secondButton != null && dialerButton != null) {
            firstButton.setNextFocusForwardId(secondButton.getId());
            secondButton.setNextFocusForwardId(dialerButton.getId());
            dialerButton.setNextFocusForwardId(recyclerView.getId());
            firstButton.setNextFocusDownId(recyclerView.getId());
            secondButton.setNextFocusDownId(recyclerView.getId());
            dialerButton.setNextFocusDownId(recyclerView.getId());
            recyclerView.setNextFocusUpId(dialerButton.getId());
            if (isRTL) {
               firstButton.setNextFocusRightId(firstButton.getId());
               firstButton.setNextFocusLeftId(secondButton.getId());
               secondButton.setNextFocusRightId(firstButton.getId());
               secondButton.setNextFocusLeftId(dialerButton.getId());
               dialerButton.setNextFocusRightId(secondButton.getId());
               dialerButton.setNextFocusLeftId(recyclerView.getId());
               recyclerView.setNextFocusRightId(dialerButton.getId());
               recyclerView.setNextFocusLeftId(recyclerView.getId());
            } else {

               firstButton.setNextFocusLeftId(firstButton.getId());
               firstButton.setNextFocusRightId(secondButton.getId());
               secondButton.setNextFocusLeftId(firstButton.getId());
               secondButton.setNextFocusRightId(dialerButton.getId());
               dialerButton.setNextFocusLeftId(secondButton.getId());
               dialerButton.setNextFocusRightId(recyclerView.getId());
               recyclerView.setNextFocusLeftId(dialerButton.getId());
               recyclerView.setNextFocusRightId(recyclerView.getId());
            }
         }
      } else {
         // The same chain without the dialer, so the second button is the last header stop before
         // the list.
         if (firstButton != null && secondButton != null) {
            firstButton.setNextFocusForwardId(secondButton.getId());
            secondButton.setNextFocusForwardId(recyclerView.getId());
            firstButton.setNextFocusDownId(recyclerView.getId());
            secondButton.setNextFocusDownId(recyclerView.getId());
            recyclerView.setNextFocusUpId(secondButton.getId());
            if (isRTL) {
               firstButton.setNextFocusRightId(firstButton.getId());
               firstButton.setNextFocusLeftId(secondButton.getId());
               secondButton.setNextFocusRightId(firstButton.getId());
               secondButton.setNextFocusLeftId(recyclerView.getId());
               recyclerView.setNextFocusRightId(secondButton.getId());
               recyclerView.setNextFocusLeftId(recyclerView.getId());

            } else {

               firstButton.setNextFocusLeftId(firstButton.getId());
               firstButton.setNextFocusRightId(secondButton.getId());
               secondButton.setNextFocusLeftId(firstButton.getId());
               secondButton.setNextFocusRightId(recyclerView.getId());
               recyclerView.setNextFocusLeftId(secondButton.getId());
               recyclerView.setNextFocusRightId(recyclerView.getId());
            }
         }
      }
   }

   /**
    * Prepare adapter to be used to display data in recyclerview
    */
   protected void setupAdapter() {
      // The adapter is attached before the load starts, so onPostExecute fills the adapter already
      // shown in the list.
      adapter = new ContactsListAdapter(this, false);
      recyclerView.setAdapter(adapter);
      startLoadTask();
   }
}
