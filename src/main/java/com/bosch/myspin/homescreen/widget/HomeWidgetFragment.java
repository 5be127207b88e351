/*
 * Builds and maintains the home screen grid of widget cells. onCreateView reads screen metrics,
 * inflates a small or large grid layout by screen ratio and calls refreshWidgets. refreshWidgets
 * collects virtual app names, places a fixed set of registry widgets into a WidgetGrid, swaps old
 * child fragments for new ones in one transaction, and after a post inflates content into each
 * cell and sets up focus. Registry changes refresh at once when resumed; otherwise needsRefresh
 * defers the refresh to onResume. A click on a cell is passed down to its subviews and then
 * reported to a HomeScreenCallbacks activity.
 */
package com.bosch.myspin.homescreen.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetProvider;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;
import com.bosch.myspin.homescreen.HomeScreenCallbacks;
import com.bosch.myspin.keyboardlib.NoRegionException;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.LauncherApplication;
import com.bosch.myspin.launcherlib.MySpinLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link Fragment} that contains all widgets of the MySpin widget launcher.
 */
public class HomeWidgetFragment extends Fragment implements WidgetListener, View.OnClickListener {

    private static final String LOG_TAG = "MySpin:WidgetFragment";

    private WidgetGridLayout gridLayout;

    /**
     * Set when a registry change arrives while the fragment is not resumed; onResume then
     * refreshes, and refreshWidgets clears it.
     */
    private boolean needsRefresh;

    /**
     * Package names of apps with VIRTUAL availability, rebuilt at the start of every refresh;
     * isWidgetAvailable checks widget app names against it.
     */
    private ArrayList<String> virtualAppNames = new ArrayList<>();

    /**
     * Read by readScreenMetrics in onCreateView; a ratio of 1.8 or less selects the small grid
     * layout and the narrower music widget size.
     */
    private float screenRatio;
    private int rowCount;
    private float screenWidth;

    /**
     * One generated view id per grid slot, kept across refreshes so the previous child fragments
     * can be found and removed by id; empty until the first refresh fills it.
     */
    private int[] widgetViewIds = new int[0];

    /**
     * Places the fixed widget set: music at column 1, row 0, then calendar at (0, 0) and contacts
     * at (0, 1). Music goes first, so a later widget that overlaps it is refused. E.g. a ratio of
     * 1.78 is at most 1.8 and gives size (1, 2); a wider screen gives (2, 2).
     */
    private void addWidgets(WidgetGrid grid) {
        if (screenRatio <= 1.8f) {
            addWidget("MusicWidget", grid, new WidgetPlacement(1, 0, new WidgetSize(1, 2), rowCount, screenWidth));
        } else {
            addWidget("MusicWidget", grid, new WidgetPlacement(1, 0, new WidgetSize(2, 2), rowCount, screenWidth));
        }

        addWidget("CalendarWidget", grid, new WidgetPlacement(0, 0, new WidgetSize(1, 1), rowCount, screenWidth));
        addWidget("ContactsWidget", grid, new WidgetPlacement(0, 1, new WidgetSize(1, 1), rowCount, screenWidth));
    }

    /**
     * Searches the Widget Registry for the Widget specified by the given ID.
     * If it can be found, it will be added to the specified WidgetGrid.
     *
     * @param widgetId ID of the Widget
     * @param grid     WidgetGrid
     * @param loc      location of the Widget in the grid
     */
    private void addWidget(final String widgetId, final WidgetGrid grid, final WidgetPlacement loc) {
        WidgetProvider provider = WidgetRegistry.getInstance().findWidget(widgetId);
        if (provider != null) {
            // A widget that names an app is placed only when that app is virtual; a false result
            // from placeWidget (unsupported size, out of bounds or occupied) just leaves the
            // widget out.
            if (isWidgetAvailable(provider)) {
                grid.placeWidget(provider, loc);
            }
        } else {
            Log.e(LOG_TAG, "Widget " + widgetId + " not found in WidgetRegistration !");
        }
    }

    private void refreshWidgets() {
        // Rebuilt before addWidgets, because isWidgetAvailable reads this list.
        virtualAppNames = new ArrayList<>();
        try {
            for (final LauncherApplication app : MySpinLauncher.getInstance().requireLauncher().getApplicationRepository().getAllApps()) {
                if (app.getAvailability() == AppType.VIRTUAL) {
                    virtualAppNames.add(app.getPackageName());
                }
            }
        } catch (NoRegionException e){
            // Names not collected are missing from the list, so widgets naming those apps are left
            // out; widgets without an app name are still placed.
            Log.e(LOG_TAG, "Apps could not be get: " + e.getMessage());
        }

        // Grid dimensions come from the inflated layout; WidgetGrid takes columns first.
        final int rows = gridLayout.getRows();
        final int columns = gridLayout.getColumns();

        final WidgetGrid grid = new WidgetGrid(columns, rows);

        addWidgets(grid);

        // One transaction both removes the old widget fragments and adds the new ones; it is
        // committed only after every cell has been built.
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        final List<WidgetProvider> addedWidgets = new ArrayList<>();

        // Old fragments are looked up by the ids from the previous refresh, before the views
        // holding them are dropped below.
        for (int id : widgetViewIds) {
            final Fragment fragment = getChildFragmentManager().findFragmentById(id);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }

        gridLayout.removeAllViews();

        // Ids are regenerated only when the slot count changes, e.g. a 3 by 2 grid needs 6;
        // otherwise the same ids are reused and the new fragments replace into them.
        if (widgetViewIds.length != (grid.getColumns() * grid.getRows())) {
            widgetViewIds = new int[grid.getColumns() * grid.getRows()];
            for (int i = 0; i < widgetViewIds.length; i++) {
                widgetViewIds[i] = View.generateViewId();
            }
        }

        // i counts every grid slot visited and gives default placements and cell positions; pos
        // counts cells actually created and indexes widgetViewIds. The iterator yields a
        // multi-slot widget once per covered slot: if it covers slots 1 and 3, the repeat at slot
        // 3 raises i to 4 while pos stays at 3.
        int i = 0;
        int pos = 0;

        for (final WidgetProvider w : grid) {
            if (addedWidgets.contains(w)) {
                //skip multiple occurrences of the same widget
                i++;
                continue;
            }

            WidgetPlacement placement = grid.getPlacement(w);

            // Slots never placed (EmptyWidget) have no placement, so a 1x1 placement is derived
            // from the slot index; with 3 columns, slot 4 becomes x 1, y 1.
            if (placement == null) {
                placement = new WidgetPlacement(i % grid.getColumns(), i / grid.getColumns(), new WidgetSize(1, 1));
            }

            WidgetCell cell = new WidgetCell(getActivity());
            cell.setBackgroundResource(DrawableRes.CELL_BACKGROUND);
            // pos never exceeds the slot count, so it stays inside widgetViewIds.
            cell.setId(widgetViewIds[pos]);
            cell.setPlacement(placement);

            applyCellPadding(cell, placement, columns, rows);

            gridLayout.addView(cell);

            // A null fragment, which EmptyWidget always returns, gets the empty layout instead, no
            // click listener and position -1; such providers never enter addedWidgets.
            final WidgetFragment fragment = w.createFragment(placement.getSize(), placement.getPriority(), placement.getWeight());
            if (fragment != null) {
                transaction.replace(widgetViewIds[pos], fragment);

                addedWidgets.add(w);
                // The position is the index of the widget's first slot; onClick reports it and
                // requestFocusOnWidget matches it.
                cell.setPosition(i);

                cell.setOnClickListener(this);
                cell.setFocusable(true);
            } else {
                LayoutInflater.from(getContext()).inflate(LayoutRes.EMPTY_WIDGET, cell, true);
                cell.setFocusable(false);
            }
            i++;
            pos++;
        }

        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // change may then be lost on state restore.
        transaction.commitAllowingStateLoss();

        // Posted to run after the current message, once the cells are attached; the context check
        // skips the work if the fragment has been detached by then.
        gridLayout.post(new Runnable() {
            @Override
            public void run() {
                final Context context = getContext();
                if (context != null) {
                    LayoutInflater inflater = LayoutInflater.from(context);

                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                        View cell = gridLayout.getChildAt(i);

                        if (cell instanceof WidgetCell) {
                            inflater.inflate(LayoutRes.WIDGET_CONTENT, (ViewGroup) cell, true);
                        }
                    }

                    // Focus paths are set up only after every cell and its content exist.
                    gridLayout.setupFocusPath();
                }
            }
        });

        // Cleared so a deferred refresh is not repeated in onResume.
        needsRefresh = false;
    }

    /**
     * Gives each cell half of CELL_PADDING on every side so that neighbouring cells add up to the
     * full gap, then zeroes the sides on the grid's outer edges. E.g. a 10 px dimension gives 5
     * px; a cell at x 1 with width 2 in 3 columns ends at the last column, so its end side is
     * zeroed. With RTL, column 0 zeroes the right side and the last column the left.
     */
    private void applyCellPadding(FrameLayout cell, WidgetPlacement placement, int columns, int rows) {
        Context context = getContext();

        int padding = (int) (context.getResources().getDimension(DimenRes.CELL_PADDING) / 2.0);

        cell.setPadding(padding, padding, padding, padding);

        boolean isRtlLayout = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        if (placement.getX() == 0) {
            if (isRtlLayout) {
                cell.setPadding(cell.getPaddingLeft(), cell.getPaddingTop(), 0, cell.getPaddingBottom());
            } else {
                cell.setPadding(0, cell.getPaddingTop(), cell.getPaddingRight(), cell.getPaddingBottom());
            }
        }

        if (placement.getX() + placement.getSize().getWidth() == columns) {
            if (isRtlLayout) {
                cell.setPadding(0, cell.getPaddingTop(), cell.getPaddingRight(), cell.getPaddingBottom());
            } else {
                cell.setPadding(cell.getPaddingLeft(), cell.getPaddingTop(), 0, cell.getPaddingBottom());
            }
        }

        if (placement.getY() == 0) {
            cell.setPadding(cell.getPaddingLeft(), 0, cell.getPaddingRight(), cell.getPaddingBottom());
        }

        if (placement.getY() + placement.getSize().getHeight() == rows) {
            cell.setPadding(cell.getPaddingLeft(), cell.getPaddingTop(), cell.getPaddingRight(), 0);
        }
    }

    /**
     * Defers refresh of widget content if the fragment is not in the
     * {@link #onResume} state. The method returns true if the widgets can be
     * refreshed immediately.
     * 
     * @return True if widgets can be refreshed, false if refresh is deferred.
     */
    private boolean deferIfNotResumed() {
        // isResumed is read again for the result; the flag stays set until refreshWidgets clears
        // it.
        if (!isResumed()) {
            needsRefresh = true;
        }

        return isResumed();
    }

    /**
     * Performs a click on the first subview that handles it, or on the given view itself if none does.
     */
    private boolean performClickOnView(View v) {
        // Depth-first: the first descendant whose click is handled stops the search. For a leaf,
        // performClick reports whether a click listener ran.
        boolean result = false;

        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                result = performClickOnView(viewGroup.getChildAt(i));
                if (result) {
                    break;
                }
            }
        }

        // If no child handled the click, the view itself is clicked; a WidgetCell is already being
        // clicked, so it counts as handled without calling onClick again.
        return result || v instanceof WidgetCell || v.performClick();
    }

    /**
     * The screen width is truncated to a whole number before being stored.
     */
    private void readScreenMetrics() {
        screenRatio = DisplayUtils.getScreenRatio();
        rowCount = DisplayUtils.getRowCount();
        screenWidth = (int) DisplayUtils.getScreenWidth();
    }

    /**
     * Returns true if the widget requires no virtual app or the required one is available in the app list.
     */
    private boolean isWidgetAvailable(WidgetProvider widget) {
        // A null app name means no app is required; otherwise the exact package name must be in
        // virtualAppNames, which is empty before the first refresh.
        final String widgetAppName = widget.getAppName();
        if (widget.getAppName() != null) {
            return virtualAppNames.contains(widgetAppName);
        }
        return true;
    }


    /**
     * Focuses the first cell whose position matches. -1 matches the first cell in child order,
     * which may be an empty, unfocusable cell, and then no focus moves. A position that matches no
     * cell does nothing.
     */
    public void requestFocusOnWidget(int position) {
        if (gridLayout != null) {
            for (int i = 0; i < gridLayout.getChildCount(); i++) {
                View child = gridLayout.getChildAt(i);
                if ((child instanceof WidgetCell) && (((WidgetCell) child).getPosition() == position || position == -1)) {
                    child.requestFocus();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Because performClickOnView returns true for any WidgetCell, onItemSelected is called
        // whenever the activity implements HomeScreenCallbacks, whether or not a subview handled
        // the click.
        if (v instanceof WidgetCell) {
            if (performClickOnView(v)) {
                FragmentActivity activity = getActivity();
                if (activity instanceof HomeScreenCallbacks) {
                    ((HomeScreenCallbacks) activity).onItemSelected(((WidgetCell) v).getPosition());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Metrics must be read before the layout choice and before refreshWidgets, whose
        // placements use them.
        readScreenMetrics();

        if (screenRatio <= 1.8f) {
            gridLayout = (WidgetGridLayout) inflater.inflate(LayoutRes.WIDGET_GRID_SMALL, container, false);
        } else {
            gridLayout = (WidgetGridLayout) inflater.inflate(LayoutRes.WIDGET_GRID_LARGE, container, false);
        }

        refreshWidgets();

        // Registered after the first refresh; notifications that arrive before onResume only set
        // needsRefresh.
        WidgetRegistry.getInstance().addListener(this);

        return gridLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered so the registry no longer calls into a fragment whose grid view is gone;
        // the next onCreateView registers again.
        WidgetRegistry.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a refresh that onWidgetDataChanged deferred while the fragment was not resumed.
        if (needsRefresh) {
            refreshWidgets();
        }
    }

    @Override
    public void onWidgetDataChanged() {
        if (deferIfNotResumed()) {
            refreshWidgets();
        }
    }

}
