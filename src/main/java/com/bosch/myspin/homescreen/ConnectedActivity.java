package com.bosch.myspin.homescreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.bosch.myspin.homescreen.widget.WidgetRegistry;
import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.FocusControlUtil;
import com.bosch.myspin.keyboardlib.FocusHelper;
import com.bosch.myspin.keyboardlib.MusicWidgetProvider;
import com.bosch.myspin.keyboardlib.ShortcutWidgetProvider;
import com.bosch.myspin.keyboardlib.StateListener;
import com.bosch.myspin.keyboardlib.StatusWidgetProvider;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.keyboardlib.StyleRes;
import com.bosch.myspin.launcherlib.ConnectionState;
import com.bosch.myspin.launcherlib.ConnectionStateListener;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.myspinui.WebAppSettings;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.ServerSdkException;
import com.bosch.myspin.serversdk.focuscontrol.FocusControlListener;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

import java.util.Calendar;
import java.util.HashSet;

/**
 * Host activity of the connected mode home screen. It holds the home fragment
 * with the pages of the launchable apps.
 */
public class ConnectedActivity extends FragmentActivity implements HomeScreenCallbacks,
		FocusControlListener,
		LauncherController.BlockListener, ConnectionStateListener,
		StateListener {

	/** current subpage for connected apps fragment (topapps, moreapps, home) to be persisted */
	private int homePage;
	/** Index of the app which was on focus */
	private int homeAppIndex;

	/** To show blocked dialog box*/
	private AppDialog blockedDialog;

	/** To show dialog info box about server state*/
	private AppDialog infoDialog;
	/** Home fragment created when the connection is established.*/
	private HomeFragment homeFragment;
	/** Refers Focushelper instance */
	private FocusHelper focusHandler;
	/** State of the Seeker restart check after an app launch */
	private static volatile int launchState;
	/** keeps the time of last launch */
	private static volatile long lastLaunchTime;
	/** specify the first focus. */
	private Boolean focusPriority;
	/**
	 * specify if the activity has the first focus, in that time we must set the focus priority at the begin to client (after the first focus).
	 */
	private boolean firstFocusPending = true;
	/** saves the resume state of app */
	private boolean resumed;
	
	/**
	 * specify the activity state stopped or not
	 */
	private boolean stopped = true;

	/**
	 * Closes the activity as soon as the launcher reports DISCONNECTED. It is registered in
	 * onCreate and removed in onDestroy, so it stays active while the activity is stopped.
	 */
	private ConnectionStateListener connectionListener = new ConnectionStateListener() {

		@Override
        public void onConnectionStateChanged(final ConnectionState connectionState) {
			if (connectionState == ConnectionState.DISCONNECTED) {
				finish();
			}
		}
	};

	/**
	 * Starts the given intent and records the launch so a Seeker app can be restarted. Returns
	 * false for an intent without a component or when the launcher throws NoRegionException, and
	 * true once startActivity has been called.
	 */
	@Override
	public boolean isIntentBlocked(final Intent intent) {
		if (intent.getComponent() != null) {
			try {
				boolean element = false;
                // An intent counts as a known element only when its component class matches the
                // activity class name of a registered launcher application. Entries with a null
                // class name are skipped.
                for (LauncherApplication launcherApplication : MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getAllApps()) {
					if (launcherApplication.getActivityName() != null && launcherApplication.getActivityName().equals(intent.getComponent().getClassName())) {
                        element = true;
					}
				}
				final String className;
				if (element) {
					className = intent.getComponent().getClassName();
				} else {
					// For apps that are not known elements, the package name is used both for the
					// registry and for the Seeker check below.
					className = intent.getComponent().getPackageName();
				}
				// get current page from fragment
				final HomeFragment homeFragment = getHomeFragment();
				if(homeFragment != null){
					homePage = homeFragment.getCurrentSubPage();
				}
				// register application for Deactivation activity
				if (!element) {
					// Launches that target this package itself are registered under the app id
					// from the HTML container extra instead of under the package name.
					if (className.equals(getPackageName())) {
						ActivityRegistry.getInstance(
								getApplicationContext()).registerApp(
								intent.getStringExtra("com.bosch.myspin.EXTRA_HTML_CONTAINER_APP_ID"));
					} else {
						ActivityRegistry.getInstance(getApplicationContext())
								.registerApp(className);
					}
				}
				/* launch actual applications */
				startActivity(intent);
				lastLaunchTime = Calendar.getInstance().getTimeInMillis();
				// launchState runs 1 (launched), then 2 (paused in onPause), then 3 (resumed in
				// onResume). Each of the later steps counts only within 1000 ms of lastLaunchTime.
				// State 3 means the launched app came back to this activity, so a restart is
				// needed.
				launchState = 1;
				// if it is a Seeker, start it again after 1 second when it was resumed in between
				if (className.startsWith("com.wcities") && className.endsWith("seeker")) {
					final Handler mHandler = new Handler();
					// After 1000 ms the intent is started again only if state 3 was reached. The
					// state and time are then always reset, so a later pause or resume cannot
					// advance a stale launch.
					mHandler.postDelayed(new Runnable() {
					 	@Override
                        public void run() {
                            Log.e("MySpin:ConnectedAct.", "Second try");
                            if (launchState == 3) {
								final HomeFragment homeFragment = getHomeFragment();
								if(homeFragment != null){
									homePage = homeFragment.getCurrentSubPage();
								}
								Log.e("MySpin:ConnectedAct.", "Restart seeker");
								startActivity(intent);
							}
						    launchState = 0;
						    lastLaunchTime = 0;
                        }
					}, 1000);
				}
			} catch (NoRegionException e) {
				Log.e("MySpin:ConnectedAct.", "onLaunchApp() couldn't be executed: " + e.getMessage());
				return false;
			}
			return true;
		} else
			return false;
	}

	@Override
    public void onVisibilityChanged(final boolean isVisible) {
		// Not used in connected activity.
	}

	@Override
    public void onItemSelected(final int subActivityId) {
		// In touch mode no focus index is kept. -1 means there is no pending element to focus.
		if (getWindow().getDecorView().isInTouchMode()) {
			homeAppIndex = -1;
		} else {
			homeAppIndex = subActivityId;
		}
	}

	@Override
    public int getInitialPage() {
		return homePage;
	}

	@Override
    public void onPageSelected(final int pageIndex) {
		final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (fragment instanceof HomeFragment) {
			HomeFragment homeFragment = (HomeFragment) fragment;
			// Paging is enabled only on page 0 or below.
			homeFragment.setPagingEnabled(pageIndex <= 0);
		}
		homePage = pageIndex;
		updateVisibility();
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(ColorRes.background);
		// Restores the page and the focused index written in onSaveInstanceState. The defaults are
		// 0 and -1.
		homePage = savedInstanceState != null ? savedInstanceState.getInt("HOME_SCREEN_PAGE_BUNDLE_KEY", 0) : 0;
		homeAppIndex = savedInstanceState != null ? savedInstanceState.getInt("HOME_APP_INDEX_BUNDLE_KEY", -1) : -1;
		WidgetRegistry registry = WidgetRegistry.getInstance();
		registry.registerWidget(new MusicWidgetProvider());
		registry.registerWidget(new StatusWidgetProvider());
		registry.registerWidget(new ShortcutWidgetProvider());
		// The base FocusControlListener and ConnectionStateListener registrations happen in
		// onResume. The connection listener added here is a separate one that only handles
		// disconnection.
		resumed = true;
        MySpinLauncher.getInstance().requireLauncher().addConnectionStateListener(connectionListener);
		focusHandler = new FocusHelper(getWindow(), this);
		// register this activity class, so that the service takes it for the app shown on the car screen
	}

	@Override
	protected void onDestroy() {
        MySpinLauncher.getInstance().requireLauncher().removeConnectionStateListener(connectionListener);
		super.onDestroy();
	}

	@Override
    public void onFocusControlEvent(final MySpinFocusControlEvent event) {
		boolean hasFocusPriority;
		try {
			// Without the server SDK, focus control cannot work, so the event is dropped.
			hasFocusPriority = ServerSdk.getInstance().requiresFocusControl();
		} catch (ServerSdkException serverSdkException) {
			return; // cannot use focus control
		}

		if (!shouldHandleFocus(hasFocusPriority)) {
			return;
		}

		// An open blocked dialog takes the focus events instead of the activity window.
		final boolean inDialog = (blockedDialog != null)
				&& blockedDialog.isShowing();
		final Window window;
		final View targetView;
		if (inDialog) {
			window = blockedDialog.getWindow();
			targetView = blockedDialog.getRootView();
		} else {
			window = getWindow();
			targetView = window.getDecorView();
		}

		// A key event from the head unit ends the touch mode
		if (window != null && window.getDecorView().isInTouchMode()
				&& (event.getAction() == KeyEvent.ACTION_UP
						|| event.getAction() == 1011)) {
			if (inDialog) {
				blockedDialog.onFocusKeyInTouchMode();
			} else {
				focusHandler.setFocusMode(true);
			}
		}

		boolean handled = false;

		/* Outside of touch mode the events are handled here */
		if (window != null && !window.getDecorView().isInTouchMode()) {

			/*
			 * Map the BACK button to the BACK focus control event or a dialog
			 * dismission
			 */
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				int mode = FocusControlUtil.getFocusControlMode();
				// BACK is mapped only in focus control modes 0 and 4. On action 1 or 2000 it
				// dismisses an open dialog and also performs back. Only the dismissal marks the
				// event as handled.
				if (mode == FocusControlUtil.MODE_IDLE
						|| mode == FocusControlUtil.MODE_RELEASED) {
					if (inDialog
							&& (event.getAction() == KeyEvent.ACTION_UP || event
									.getAction() == 2000)) {
						blockedDialog.dismiss();
						handled = true;
					}
					if (event.getAction() == KeyEvent.ACTION_UP
							|| event.getAction() == 2000) {
						FocusControlUtil.performBack();
					}
				}
			}

			/* Handle the focus control for the screen or open dialog */
			if (!handled) {
				if (targetView != null) {
					FocusControlUtil.dispatchEvent(event, targetView, window);
				} else {
					Log.w("MySpin:ConnectedAct.",
							"Focus control event can't be handled for dialog (rootView is missing).");
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a started activity returns to home on a new intent.
		if (!stopped) {
			refreshHomeFragment(); // to get to home screen
		}
	}

	@Override
	protected void onPause() {
		// Dialogs are closed on pause. infoDialog is cleared so that updateTouchModeDialog can
		// show it again on the next resume.
		if (blockedDialog != null) {
			blockedDialog.dismiss();
		}
		if (infoDialog != null){
			infoDialog.dismiss();
			infoDialog = null;
		}
		MySpinLauncher.getInstance().setLauncherState(MySpinLauncher.LauncherState.NOT_VISIBLE);
		super.onPause();
		resumed = false;
		long last = lastLaunchTime;
		long now = Calendar.getInstance().getTimeInMillis();
		// Advances the Seeker launch check from 1 to 2 only when the pause follows the launch
		// within 1000 ms.
		if (last != 0 && now - last < 1000) {
			if (launchState == 1) {
				launchState = 2;
			}
		}
		ServerSdk.getInstance().removeFocusControlListener();
        // Pairs with the addConnectionStateListener(this) call in onResume.
        MySpinLauncher.getInstance().requireLauncher().removeConnectionStateListener(this);
	}

	/**
	 * @param hasFocusPriority current focus priority state
	 * @return true if the focus control mode of the current service allows handling the focus
	 *         for the given focus priority
	 */
	private boolean shouldHandleFocus(boolean hasFocusPriority) {

		// Capability bit 2 allows focus handling while this side holds focus priority. Bit 1
		// allows it without priority. For example, mode 3 allows both, and mode 2 with no priority
		// returns false.
		int mode = MySpinLauncher.getInstance().requireLauncher().getCurrentService().getFocusControlCapabilities();
		if ((hasFocusPriority && (mode & 2) == 2)
				|| (!hasFocusPriority && (mode & 1) == 1)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// do nothing, blocked
	}

	@Override
	public void onResume() {
		// finish() does not stop the rest of onResume, so the listeners below are still
		// registered.
		if (MySpinLauncher.getInstance().requireLauncher().getConnectionState() == ConnectionState.DISCONNECTED) {
			finish();
		}

        MySpinLauncher.getInstance().requireLauncher().addConnectionStateListener(this);

		long last = lastLaunchTime;
		long now = Calendar.getInstance().getTimeInMillis();
		if (last != 0 && now - last < 1000) {
			// Advances the Seeker launch check from 2 to 3 only within 1000 ms of the launch.
			if (launchState == 2) {
				launchState = 3;
			}
		}
		ServerSdk.getInstance().onActivityResumed();
		resumed = true;
		stopped=false;
		ServerSdk.getInstance().setFocusControlListener(this);
		updateVisibility();

		if (MySpinLauncher.getInstance().requireLauncher().getConnectionState() == ConnectionState.CONNECTED) {
			try {
				final boolean hasFocus = ServerSdk.getInstance().requiresFocusControl();
				updateTouchModeDialog(hasFocus);
			} catch (ServerSdkException exp) {
				Log.w("MySpin:ConnectedAct.", "Couldn't get focus control priority: " + exp);
			}
		}

		super.onResume();
	}


	private void updateVisibility() {
		if (homePage == 0) {
            MySpinLauncher.getInstance().setLauncherState(MySpinLauncher.LauncherState.VISIBLE_FIRST);
        } else {
            MySpinLauncher.getInstance().setLauncherState(MySpinLauncher.LauncherState.VISIBLE_OTHER);
        }
	}

	@Override
    protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// persist homescreen's subpage
		outState.putInt("HOME_SCREEN_PAGE_BUNDLE_KEY", homePage);
		outState.putInt("HOME_APP_INDEX_BUNDLE_KEY", homeAppIndex);
	}

	@Override
	protected void onStart() {
		super.onStart();
        MySpinLauncher.getInstance().requireLauncher().setBlockListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The next start has to apply the known focus priority again on its first window focus.
		firstFocusPending = true;
		stopped=true;
        MySpinLauncher.getInstance().requireLauncher().setBlockListener(null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// needed for Focus Control with Server SDK
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			/*
			 * Apply the known focus priority on the first focus
			 * after the activity was started.
			 */
			if (firstFocusPending) {
				// focusPriority stays null until the first CONNECTED callback has read the
				// priority. Until then, nothing is applied on the first focus.
				if (focusPriority != null) {
					focusHandler.setPendingMode(focusPriority);
					applyPendingIndex(focusPriority);
				}
			}
			focusHandler.onWindowFocusGained();
			firstFocusPending = false;
		} else {
			focusHandler.onWindowFocusLost();
		}
	}

	@Override
	public void onBlocked(final LauncherController.BlockReason reason) {
		switch (reason) {
		case BLOCKED_TO_AVOID_MALOPERATION:
			showBlockedDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks if this activity was launched by runtime state changing listener
	 * @param intent intent that started this activity
	 * @return true if this activity is launched by runtime state changing listener
	 */
	public boolean isInitiatedByRuntime(Intent intent) {
		boolean result = false;
		if (intent != null && intent.getAction() != null) {
			boolean isHomeIntent = "com.bosch.myspin.INTENT_LAUNCHER_HOME".equals(intent.getAction());
			boolean isInitialIntentModified = intent.getBooleanExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", false);
			if (isHomeIntent && isInitialIntentModified){
				result = true;
			}
		}
		return result;
	}
    // refresh home fragment
	public void refreshHomeFragment() {
		final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (fragment instanceof HomeFragment) {
			HomeFragment homeFragment = (HomeFragment) fragment;
			homeFragment.returnToHome();
		}
	}

	/** Shows a dialog informing the user that the app is blocked */
	protected void showBlockedDialog() {
		final DialogFactory.MessageDialogBuilder builder = DialogFactory.createMessageDialog(this, StyleRes.messageDialog);
		builder.setText(getString(StringRes.blockedMessage));
		builder.setButton(0, getString(StringRes.blockedButton), new DialogFactory.ButtonClickListener() {
			@Override
            public void onClick(final AppDialog appDialog, final int buttonId) {
				Window window = appDialog.getWindow();
				if (window != null && !window.getDecorView().isInTouchMode()) {
					focusHandler.setPendingMode(true);
				}
				appDialog.dismiss();
				blockedDialog = null;
			}
		}, true);
		AppDialog dialog = builder.create();
		ServerSdk.getInstance().registerDialog(dialog);
		this.blockedDialog = dialog;
		dialog.showDialog(!getWindow().getDecorView().isInTouchMode());
		WebAppSettings.setDialogShown(true);
	}
	
	/**
	 * With focus priority, the saved element index is focused once and then cleared. Without it,
	 * the index is dropped so that no selection happens later.
	 */
	private void applyPendingIndex(boolean hasFocus) {
		if (hasFocus) {
			HomeFragment fragment = this.homeFragment;
			if (fragment != null) {
				fragment.focusElement(homeAppIndex);
				homeAppIndex = -1;
			}
		} else {
			/*
			 * when focus priority goes from true to false, we must definitely clear it.
			 * otherwise, we will do selection after focus is given back to client.
			 */
			homeAppIndex = -1;
		}
	}

	@Override
	public void onPagesShown() {
		homePage = 0;
	}

	@Override
	public void onFocusChanged(boolean focusPriority) {
		applyPendingIndex(focusPriority);
	}

	private HomeFragment getHomeFragment() {
		HomeFragment homeFragment = null;
		final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (fragment instanceof HomeFragment) {
			homeFragment = (HomeFragment)fragment;
		}
		return homeFragment;
	}

	@Override
    public void onConnectionStateChanged(final ConnectionState connectionState) {
		if (connectionState == ConnectionState.CONNECTED) {
			final Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
			if (fragment == null) {
				homeFragment = new HomeFragment();
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// Creates the home fragment only when the content container is empty, so repeated
				// CONNECTED callbacks do not add it twice.
				fragmentTransaction.replace(android.R.id.content, homeFragment);
				fragmentTransaction.commit();
				getSupportFragmentManager().executePendingTransactions();
			}

			// reset the registered apps if launched by runtime listener
			if (isInitiatedByRuntime(getIntent()) && resumed) {
				ActivityRegistry.getInstance(getApplicationContext()).setRegisteredApps(new HashSet<String>());
			}

			try {
				boolean hasFocus = ServerSdk.getInstance().requiresFocusControl();
				// Only the first priority read is stored. It also leaves touch mode right away if
				// the first window focus has already passed.
				if (focusPriority == null) {
					focusPriority = hasFocus;
					if (!firstFocusPending && hasFocus) {
						focusHandler.setFocusMode(true);
					}
				}
				updateTouchModeDialog(hasFocus);
			} catch (ServerSdkException exp) {
				Log.w("MySpin:ConnectedAct.", "Couldn't get focus control priority: " + exp);
			}
		}
	}

	private void updateTouchModeDialog(boolean hasFocusPriority){
		// The info dialog is shown at most once while it exists. It appears when the service's
		// capabilities do not allow focus handling for the current priority.
		if (!shouldHandleFocus(hasFocusPriority)
				&& infoDialog == null) {
			if (hasFocusPriority){
				showInfoDialog(getString(StringRes.focusPriorityInfo));
			}else {
				showInfoDialog(getString(StringRes.noFocusPriorityInfo));
			}
			WebAppSettings.setDialogShown(true);
		}else if (infoDialog == null){
			WebAppSettings.setDialogShown(false);
		}
	}

	private void showInfoDialog (final String message) {
		DialogFactory.TextDialogBuilder builder = DialogFactory
				.createTextDialog(this, StyleRes.textDialog);
		builder.setText(message);
		AppDialog dialog = builder.create();
		ServerSdk.getInstance().registerDialog(dialog);
		infoDialog = dialog;
		// Shown with false, the same value used by showBlockedDialog in touch mode.
		infoDialog.showDialog(false);
	}
}
