/*
 * Shows the web apps as swipeable grid pages with a page indicator. onCreateView builds the pager
 * adapter from the saved web app list, and each page change updates the indicator and is reported
 * to the host through HomeScreenCallbacks. Focus and row requests pass through the adapter to the
 * visible grid page. On every resume the pager moves to the host's initial page.
 */
package com.bosch.myspin.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launchershared.indicator.VehicleLayoutPageIndicator;
import com.bosch.myspin.myspinui.WebAppSettings;

/**
 * Contains a {@link ViewPager} with the app grid pages and a page indicator
 * inside the connected mode.
 */
public class ConnectedModeFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private com.bosch.myspin.homescreen.AppGridPagerAdapter adapter;
    private VehicleLayoutPageIndicator pageIndicator;
    private ConnectedModeViewPager viewPager;
    /**
     * Set in onAttach, and only when the host implements HomeScreenCallbacks.
     */
    private HomeScreenCallbacks callbacks;


    /**
     * Updates the page indicator.
     *
     * @param index Index of the selected page.
     */
    private void updatePageIndicator(int index) {
        // The indicator receives the total page count and the selected 0 based index.
        pageIndicator.update(adapter.getCount(), index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePageIndicator(position);
        callbacks.onPageSelected(position);
    }

    int getPositionOfView(View view) {
        // Returns the row of the view within the visible grid page, or -1 when none is known.
        return adapter.getPositionOfView(view);
    }

    public int getCurrentPage() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    /**
     * Brings the {@link ViewPager} back towards the first page.
     *
     * @param instantPage if {@code true} go to the first page, otherwise one page back
     */
    void goBackPage(boolean instantPage) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > 0) {
            // From page 3, instantPage true goes to page 0 and false to page 2; on page 0 nothing
            // changes.
            viewPager.setCurrentItem(instantPage ? 0 : currentItem - 1);
        }
    }

    public void setInitialFocus(int focusLayoutDirection, int initialFocusMode, int rowRestriction) {
        if (adapter != null) {
            adapter.setInitialFocus(focusLayoutDirection, initialFocusMode, rowRestriction);
        }
    }

    public void focusElement(int index) {
        // Index -1 makes the visible page fall back to its initial focus.
        adapter.focusPage(index);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeScreenCallbacks) {
            callbacks = (HomeScreenCallbacks) context;
        } else {
            Log.e("MySpin:ConnectedFrag", "The parent activity is not a LauncherBaseActivityConnectedCallback. " +
                "This could crash the app!");
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(LayoutRes.CONNECTED_MODE, container, false);
        // The adapter computes its page count once, here, from the web app list.
        adapter = new com.bosch.myspin.homescreen.AppGridPagerAdapter(getChildFragmentManager(),
            getActivity(), WebAppSettings.getWebApps(getActivity()));

        viewPager = view.findViewById(ViewIds.CONNECTED_VIEW_PAGER);
        // Asks the pager to keep all other pages alive, e.g. 4 pages give a limit of 3, so no grid
        // page is rebuilt while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);

        pageIndicator = view.findViewById(ViewIds.PAGE_INDICATOR);
        pageIndicator.setShowWidgetIndicator(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // onCreateView adds this listener to each new pager, so it is removed together with the
        // old view.
        viewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A negative initial page, such as -1, is clamped to 0.
        int initialPage = Math.max(0, callbacks.getInitialPage());
        viewPager.setCurrentItem(initialPage, true);
        // Updated directly because setCurrentItem does not call onPageSelected when the pager is
        // already on that page.
        updatePageIndicator(initialPage);
        callbacks.onPagesShown();
    }
}
