/*
 * Shows the app list page and keeps it in step with the launcher's application repository.
 * onCreateView builds the list controller, the blur helper and the vehicle layout wiring. onResume
 * subscribes to repository changes and reloads, and onPause unsubscribes again. Each change
 * notification runs refreshAll, which reloads the list on the main looper, tells the MenuHost, and
 * then resets the page through the inherited listener in a later main-looper message. The menu
 * button is shown only when the stored preference is enabled and the page is on the app layer, and
 * a click on it asks the attached PageListener host to finish.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.MainPageHeaderView;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.common.PageListener;
import com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist.AppsListController;
import com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist.OverlayListView;
import com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist.StickyHeader;
import com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist.VisibilityListener;
import com.bosch.myspin.disconnected.launcher.mainmenu.apps.vehiclelayout.VehicleLayoutFragment;
import com.bosch.myspin.disconnected.launcher.mainmenu.apps.vehiclelayout.VehicleLayoutListener;
import com.bosch.myspin.launcherlib.ApplicationRepository;
import com.bosch.myspin.launcherlib.MySpinLauncher;

/**
 * Fragment to present all apps in a list.
 */
public class AppsFragment extends PageFragment implements MenuEntry, VehicleLayoutListener, ApplicationRepository.ChangeListener,
        OverlayListView.OnScrollIdleListener, View.OnClickListener, VisibilityListener {
    /**
     * Created in onCreateView; refreshAll and isAvailable dereference it, so they rely on the view
     * having been created first.
     */
    private com.bosch.myspin.disconnected.launcher.mainmenu.apps.appslist.AppsListController appsListAdapter;
    private ImageButton menuButton;
    /**
     * Receives onDataChanged after each reload; it may stay null, which refreshAll tolerates.
     */
    private MenuHost appsListener;
    private ViewBlurrer viewBlurrer;
    /**
     * Set in onAttach only when the activity implements PageListener; otherwise it stays null.
     */
    private PageListener host;

    /**
     * Refresh all apps and reset the page, i.e. notify the {@link #listener} on reset.
     */
    private void refreshAll(){
        // Both posts go to the main looper, so reloading and resetting run on the UI thread
        // whichever thread calls refreshAll.
        final Handler handler = new Handler(Looper.getMainLooper());
        // 1st post onto the main looper to reload the apps
        handler.post(new Runnable() {
            @Override
            public void run() {
                appsListAdapter.refreshApps();
                if(appsListener!=null){
                    appsListener.onDataChanged();
                }

                // 2nd post onto the main looper to reset after the reload is done
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached between the two posts; in that case
                        // the reset is skipped.
                        if(isAdded()) {
                            listener.onReset();
                        }
                    }
                });
            }
        });
    }

    /**
     * Visible only when both the stored enabled flag and isAppLayer are true; for example, enabled
     * but isAppLayer false gives GONE, so the button also frees its layout space.
     */
    private void updateMenuButtonVisibility(final boolean isAppLayer){
        boolean isMyspinConnected = PreferenceStore.getInstance(getActivity()).isEnabled();
        menuButton.setVisibility((isMyspinConnected && isAppLayer) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollIdle() {
        listener.onReset();
    }

    @Override
    public boolean isAvailable(Context context) {
        // The menu entry is offered only while the controller reports new apps.
        return appsListAdapter.hasNewApps();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(ResourceIds.appsTitle);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context,
                DrawableIds.appsIcon);
    }

    @Override
    public Intent getIntent(Context context) {
        return null;
    }

    @Override
    public Fragment getFragment(Context context) {
        return this;
    }

    @Override
    public int getType() {
        return 47806;
    }

    /**
     * Recomputes the blurred background before resetting the page, and skips the reset when no
     * listener is set.
     */
    @Override
    public void onRefresh() {
        viewBlurrer.refreshBlur();
        if (listener != null) {
            listener.onReset();
        }
    }

    public void reset() {
        // Nothing to do ...
    }

    @Override
    public void onChanged(final ApplicationRepository.ChangeType type) {
        refreshAll();
    }

    public void setAppsListener(final MenuHost listener, Context context){
        this.appsListener = listener;
    }

    public String getHeaderTitle() {
        return null;
    }

    @Override
    public void setExpanded(boolean isAppLayer) {
        // Only the menu button visibility follows the app-layer flag.
        updateMenuButtonVisibility(isAppLayer);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof PageListener) {
            host = (PageListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the menu button is handled; clicks from other views are ignored.
        if (v.getId() == ViewIds.menuButton) {
            host.onFinish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.appsFragment, container, false);

        ((MainPageHeaderView) view.findViewById(ViewIds.mainPageHeader)).setListener(listener);
        View blurredBackground = view.findViewById(ViewIds.blurredBackground);
        StickyHeader stickyHeaderView = (StickyHeader) view.findViewById(ViewIds.stickyHeader);
        ImageView homeScreenBackground = (ImageView) view.findViewById(ViewIds.homeScreenBackground);
        menuButton = (ImageButton) view.findViewById(ViewIds.menuButton);
        OverlayListView appList = (OverlayListView) view.findViewById(ViewIds.appList);
        menuButton.setOnClickListener(this);
        // The vehicle layout fragment is declared in the inflated layout and found through the
        // child fragment manager; it reports back to this fragment and works on the same list
        // view.
        VehicleLayoutFragment vehicleLayoutFragment =
                (VehicleLayoutFragment) getChildFragmentManager().findFragmentById(ViewIds.vehicleLayoutFragment);
        vehicleLayoutFragment.setVehicleLayoutListener(this);
        vehicleLayoutFragment.setListView(appList);
        viewBlurrer = new ViewBlurrer(blurredBackground, homeScreenBackground);

        // The list gets the header layout plus the sticky header view and background image that
        // the controller and the blurrer also use.
        appList.setHeader(LayoutIds.listHeader, stickyHeaderView, homeScreenBackground);
        appList.setOnScrollIdleListener(this);
        appsListAdapter = new AppsListController(this, stickyHeaderView, appList);
        return view;
    }

    @Override
    public void onPause() {
        // Pairs with the subscription in onResume, so a paused fragment gets no change callbacks;
        // a NoRegionException is only logged.
        try {
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().removeChangeListener(this);
        } catch(NoRegionException e){
            Log.e("MySpin:AppsFragment", "Region not set, but trying to request apps.", e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume the page is treated as being on the app layer.
        updateMenuButtonVisibility(true);

        try {
            // The listener is added before the reload, so changes arriving during it trigger
            // another refresh; if requireLauncher throws NoRegionException, neither happens and
            // the list keeps its previous contents.
            MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().addChangeListener(this);
            refreshAll();
        } catch(NoRegionException e){
            Log.e("MySpin:AppsFragment", "Region not set, but trying to request apps.", e);
        }
    }
}
