package com.bosch.myspin.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.List;

/**
 * Fragment containing the {@link AppGridLayout} with all the
 * {@link AppTileFactory} views and setting up the coordinates for direct focus as well as grid focus.
 *
 */
public class AppGridPageFragment extends Fragment implements android.view.View.OnClickListener {

    /**
     * Null if the host activity does not implement HomeScreenCallbacks; onClick would then throw.
     */
    private HomeScreenCallbacks callbacks;
    private AppGridLayout grid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeScreenCallbacks) {
            callbacks = (HomeScreenCallbacks) context;
        } else {
            Log.e("MySpin:LaunchPageFrag", "The parent activity is not a LauncherBaseActivityConnectedCallback. " +
                "This could crash the app!");
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // notify the host and launch the clicked app
        if (v.getTag() instanceof LauncherApplication) {
            LauncherApplication app = (LauncherApplication) v.getTag();
            // The host is told the grid index before the app is launched.
            callbacks.onItemSelected(grid.getIndexOfElement(v));
            MySpinLauncher.getInstance().requireLauncher().launchApplication(app);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final android.view.View view = inflater.inflate(LayoutRes.APP_GRID_PAGE, container, false);
        grid = view.findViewById(ViewIds.GRID);
        // refresh the activity registry before the grid is populated
        ActivityRegistry.getInstance(this.getActivity()).refresh();
        // Without a page index argument the grid stays empty.
        if (getArguments() != null) {
            populateGrid();
        }
        return view;
    }

    /**
     * Populate the fragment grid. Also sets up the focus path once the grid is laid out.
     */
    private void populateGrid() {
        if (grid != null) {
            // Clears earlier tiles so a repeat call does not append a second set.
            grid.removeAllViews();
            // Must match the size passed to getPageItems so that items.get(i) stays in range.
            final int gridSize = this.grid.getRows() * this.grid.getColumns();
            List<LauncherApplication> items = AppTileFactory.getPageItems(
                ActivityRegistry.getInstance(getActivity()).getWebApps(),
                getArguments().getInt(AppGridPagerAdapter.PAGE_INDEX), gridSize);
            for (int i = 0; i < gridSize; i++) {
                LauncherApplication app = items.get(i);
                View tile;
                if (app != null) {
                    tile = AppTileFactory.createAppTile(getActivity(), app, getContext());
                    tile.setOnClickListener(this);
                    tile.setTag(app);
                    tile.setFocusable(true);
                } else {
                    tile = new View(getContext());
                    tile.setFocusable(false);
                }
                this.grid.addView(tile);
            }
            // Posted so the focus path is built after the new children have been laid out.
            this.grid.post(new Runnable() {
                @Override
                public void run() {
                    AppGridPageFragment.this.grid.setupFocusPath();
                }
            });
        }
    }

    /**
     * @param element Element contained in the grid.
     * @return row of the element.
     */
    public int getRowOfView(View element) {
        return grid.getRowOfElement(element);
    }

    /**
     * Set the initial focus of this fragment's grid.
     *
     * @see com.bosch.myspin.keyboardlib.FocusGridLayout#setInitialFocus(int, int, int)
     */
    public void setInitialFocus(int focusLayoutDirection, int initialFocusMode, int rowRestriction) {
        if (grid != null) {
            grid.setInitialFocus(focusLayoutDirection, initialFocusMode, rowRestriction);
        }
    }

    /**
     * Focus an element by index on the current grid page.
     *
     * @param index Index of focused entry.
     */
    public void focusElement(int index) {
        // -1 falls back to the initial focus
        if (index != -1) {
            grid.focusByIndex(index);
        } else {
            // -1 sends focus back to the initial focus, searched forward over the whole grid.
            setInitialFocus(View.FOCUS_FORWARD, 2, -1);
        }
    }
}
