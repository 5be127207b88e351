/*
 * Hosts a two-page pager: page 0 holds HomeWidgetFragment and page 1 holds ConnectedModeFragment
 * with the app grid pages. The inner adapter records each page fragment as the pager instantiates
 * it, so focus, page and row requests reach whichever page exists and is visible. Saved pager
 * state carries the layout direction; state saved under another direction is not restored, after
 * which onResume returns to page 0. Dismissing the overlay by click is recorded in the
 * ActivityRegistry.
 */
package com.bosch.myspin.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.homescreen.sidebar.SidebarContainer;
import com.bosch.myspin.homescreen.widget.HomeWidgetFragment;
import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.ViewIds;

/**
 * This Fragment hosts the home {@link ViewPager}.
 * In here we are handling the focus of the views
 * Additionally we can set if it is possible to change the current displayed page with the
 * setPagingEnabled() method.
 */
public class HomeFragment extends Fragment implements android.view.View.OnClickListener {

    private ViewPager viewPager;
    private HomeScreenCallbacks callbacks;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a HomeScreenCallbacks host the field stays null and page changes are not
        // forwarded.
        if (context instanceof HomeScreenCallbacks) {
            callbacks = (HomeScreenCallbacks) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutRes.HOME, container, false);
        viewPager = view.findViewById(ViewIds.HOME_VIEW_PAGER);
        // The child fragment manager makes both page fragments children of this fragment.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        viewPager.setPageMargin((int) getResources().getDimension(DimenRes.PAGE_MARGIN));
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        SidebarContainer sidebar = view.findViewById(ViewIds.SIDEBAR);
        // The sidebar and overlay start hidden in every new view.
        sidebar.setVisibility(View.GONE);
        overlayView = view.findViewById(ViewIds.OVERLAY);
        overlayView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager.getAdapter() instanceof HomePagerAdapter) {
            HomePagerAdapter adapter = (HomePagerAdapter) viewPager.getAdapter();
            // Set by restoreState when the saved direction differs; the pager then restarts at
            // page 0 and the flag is cleared so this happens once.
            if (adapter.isDirectionMismatch()) {
                viewPager.setCurrentItem(0);
                adapter.clearDirectionMismatch();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.OVERLAY || v.getId() == ViewIds.OVERLAY_BUTTON) {
            overlayView.setVisibility(View.GONE);
            // The dismissal is stored in the registry, not only applied by hiding the view.
            ActivityRegistry.getInstance(getContext()).setHomeOverlayDismissed(true);
        } else {
            // Any other click moves to page 1, the app grid.
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the page change listener stops forwarding after the host is gone.
        callbacks = null;
        super.onDetach();
    }


    /**
     * Set by HomePagerAdapter.instantiateItem; null until the pager creates that page.
     */
    private ConnectedModeFragment connectedFragment;
    private HomeWidgetFragment widgetFragment;
    private View overlayView;
    private View focusTarget;

    public int getCurrentSubPage() {
        // Reports the grid page inside ConnectedModeFragment, or 0 before it exists.
        if (connectedFragment != null) {
            return connectedFragment.getCurrentPage();
        }
        return 0;
    }

    public void returnToHome() {
        if (viewPager != null && connectedFragment != null) {
            // Already on the widget page and the first grid page: only focus is reset to the
            // grid's initial element. Otherwise the home pager scrolls to page 0 and the grid
            // pager jumps to its first page at once.
            if (viewPager.getCurrentItem() == 0 && connectedFragment.getCurrentPage() == 0) {
                connectedFragment.setInitialFocus(View.FOCUS_FORWARD, 2, -1);
            } else {
                viewPager.setCurrentItem(0, true);
                connectedFragment.goBackPage(true);
            }
        }
    }

    public void setPagingEnabled(boolean enabled) {
        viewPager.setEnabled(enabled);
    }

    public void focusElement(int index) {
        // Focus order: the overlay target while the overlay is visible, then the widget when page
        // 0 shows it, then the app grid at the given index.
        if (overlayView != null && focusTarget != null && overlayView.getVisibility() == View.VISIBLE) {
            // overlay is shown, focus on the entry
            focusTarget.requestFocus();
        } else if (viewPager.getCurrentItem() == 0 && widgetFragment != null && widgetFragment.isVisible()) {
            widgetFragment.requestFocusOnWidget(index);
        } else if (connectedFragment != null && connectedFragment.isVisible()) {
            connectedFragment.focusElement(index);
        }
    }

    /**
     * Non-static so it can fill this fragment's page fields and read its resources.
     */
    class HomePagerAdapter extends BasePagerAdapter {
        private boolean directionMismatch;

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns either the fragment it already holds or a new one from
            // getItem, so both fresh and restored pages are captured here.
            Object object = super.instantiateItem(container, position);
            if (object instanceof ConnectedModeFragment) {
                connectedFragment = (ConnectedModeFragment) object;
            }
            if (object instanceof HomeWidgetFragment) {
                widgetFragment = (HomeWidgetFragment) object;
            }
            return object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            if (state != null) {
                // Compares the direction stored by saveState with the current one; on a change
                // super.restoreState is skipped, so the adapter starts without the saved pages and
                // onResume sees the flag.
                int currentLayoutDirection = ((Bundle) state).getInt("BUNDLE_CURRENT_LAYOUT_DIRECTION");
                int newDirection = getResources().getConfiguration().getLayoutDirection();
                if (currentLayoutDirection != newDirection) {
                    directionMismatch = true;
                } else {
                    super.restoreState(state, loader);
                    directionMismatch = false;
                }
            }
        }

        @Override
        public Parcelable saveState() {
            // The base class may return null when there is nothing to save, in which case no
            // direction is stored.
            Parcelable parcelable = super.saveState();
            int newDirection = getResources().getConfiguration().getLayoutDirection();
            if (parcelable != null) {
                ((Bundle) parcelable).putInt("BUNDLE_CURRENT_LAYOUT_DIRECTION", newDirection);
            }
            return parcelable;
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the widget page, any other position the grid.
            return position == 0 ? new HomeWidgetFragment() : new ConnectedModeFragment();
        }

        @Override
        int getPositionOfView(View view) {
            // -1 when there is no view or the grid fragment does not exist yet; otherwise the row
            // within the visible grid page.
            if (view == null || connectedFragment == null) {
                return -1;
            }
            return connectedFragment.getPositionOfView(view);
        }

        @Override
        void setInitialFocus(int focusLayoutDirection, int initialFocusMode, int rowRestriction) {
            if (connectedFragment != null) {
                connectedFragment.setInitialFocus(focusLayoutDirection, initialFocusMode, rowRestriction);
            }
        }

        boolean isDirectionMismatch() {
            return directionMismatch;
        }

        void clearDirectionMismatch() {
            directionMismatch = false;
        }
    }

    /**
     * Forwards home page selections, 0 for widgets and 1 for the grid, to the same host
     * onPageSelected that ConnectedModeFragment uses for grid pages.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetInPx) {
        }

        @Override
        public void onPageSelected(int position) {
            if (callbacks != null && viewPager != null) {
                callbacks.onPageSelected(position);
            }

        }
    };
}
