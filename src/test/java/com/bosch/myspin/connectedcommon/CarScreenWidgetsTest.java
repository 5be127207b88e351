/*
 * Checks the shared car-screen widgets under Robolectric, with each test building and laying out
 * its own views at exact sizes so that asserted positions follow from plain arithmetic on those
 * sizes. A ScrollBar is driven by a hand-written MySpinScrollable and moves a ScrollbarIndex
 * label. A VehicleLayoutPageIndicator's dot count follows update(). An AppGridLayout inflated from
 * LayoutRes.APP_GRID_PAGE links its neighbours by view id. FocusControlUtil turns head-unit key
 * events into focus moves and keeps its mode in static state, which the key test resets at its
 * end.
 */
package com.bosch.myspin.connectedcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollable;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.connectedcommon.scroll.ScrollbarIndex;
import com.bosch.myspin.homescreen.AppGridLayout;
import com.bosch.myspin.keyboardlib.CircleIndicatorDrawable;
import com.bosch.myspin.keyboardlib.FocusControlUtil;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.launchershared.indicator.VehicleLayoutPageIndicator;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the shared car-screen widgets: letter index placement, page dots, grid focus paths, head-unit keys. */
@RunWith(RobolectricTestRunner.class)
public class CarScreenWidgetsTest {

    /**
     * JUnit makes a new test instance for every test, so each test gets its own activity and no
     * view shares a window with another test's views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void scrollBarFollowsTheListAndCarriesTheLetterIndexAlong() {
        ScrollBar bar = new ScrollBar(activity);
        ScrollbarIndex index = new ScrollbarIndex(activity);
        // The index gets a 200 by 550 frame by hand, so the label is kept inside a 550 px bottom
        // edge rather than the bar's 600 px.
        index.layout(0, 0, 200, 550);
        bar.setScrollBarIndex(index);
        final int[] offset = {0};
        // Range 2000 and extent 500 make the thumb a quarter of the track; the offset is read
        // through the one-element array so the test can change it between scroll callbacks.
        bar.setMySpinScrollable(new MySpinScrollable() {
            @Override public void setOnMySpinScrollableScrolledListener(OnMySpinScrollableScrolledListener listener) { }
            @Override public void setProgress(float progress) { }
            @Override public int getComputedVerticalScrollOffset() { return offset[0]; }
            @Override public int getComputedVerticalScrollRange() { return 2000; }
            @Override public int getComputedVerticalScrollExtent() { return 500; }
        });
        // Measuring with a range larger than the extent is what makes the bar show itself, as the
        // visibility check after layout asserts.
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 600);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Offset 750 out of a scrollable 1500 (range 2000 minus extent 500) is progress 0.5.
        offset[0] = 750;
        bar.onMySpinScrollableScrolled();
        assertEquals(0.5f, bar.getProgress(), 0.0001f);
        // thumb: a quarter of 600 px, its top at half of the free 450 px; the 100 px label is centred on it
        TextView label = (TextView) index.getChildAt(0);
        // That is a label top of 250.
        assertEquals(225 + 75 - 50, label.getTop());
        assertEquals(100, label.getLeft());

        // Offset 1500 is the end of the scroll, progress 1: the 150 px thumb spans 450 to 600 and
        // a centred 100 px label would run 475 to 575, past the index's 550 px bottom.
        offset[0] = 1500;
        bar.onMySpinScrollableScrolled();
        // the label is kept on screen at the end of the list: thumb centre 525, label end at 550
        assertEquals(450, label.getTop());
    }

    @Test
    public void scrollBarTakenOutOfItsParentBeforeItsLayoutRequestRuns() {
        // The bar is removed between its measure and the main looper running the posted work; the
        // test passes only if that work does not throw and the bar stays visible.
        LinearLayout parent = new LinearLayout(activity);
        ScrollBar bar = new ScrollBar(activity);
        parent.addView(bar);
        bar.setMySpinScrollable(new MySpinScrollable() {
            @Override public void setOnMySpinScrollableScrolledListener(OnMySpinScrollableScrolledListener listener) { }
            @Override public void setProgress(float progress) { }
            @Override public int getComputedVerticalScrollOffset() { return 0; }
            @Override public int getComputedVerticalScrollRange() { return 2000; }
            @Override public int getComputedVerticalScrollExtent() { return 500; }
        });
        // the bar turns visible and posts its parent's layout request; the parent drops it before that runs
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The removal comes before the looper idles, so the posted request runs when the bar no
        // longer has a parent.
        parent.removeView(bar);
        // Runs the posted work; an exception from it would fail the test here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void pageIndicatorFillsTheCurrentPageAndDropsSurplusDots() {
        VehicleLayoutPageIndicator indicator = new VehicleLayoutPageIndicator(activity, null);
        // Three pages with page 1 current give one ImageView child per page, and the current
        // page's dot is drawn by a CircleIndicatorDrawable.
        indicator.update(3, 1);
        assertEquals(3, indicator.getChildCount());
        assertTrue(((ImageView) indicator.getChildAt(1)).getDrawable() instanceof CircleIndicatorDrawable);

        // A later update with fewer pages removes the surplus dot views rather than hiding them,
        // so the child count drops from 3 to 2.
        indicator.update(2, 0);
        assertEquals(2, indicator.getChildCount());
    }

    @Test
    public void pageIndicatorWithWidgetSlotKeepsOneDotPerPage() {
        VehicleLayoutPageIndicator indicator = new VehicleLayoutPageIndicator(activity, null);
        // With the widget slot on, the child count is the page count plus one: 3 pages give 4
        // children and 1 page gives 2.
        indicator.setShowWidgetIndicator(true);
        indicator.update(2, 0);
        // Growing from 2 to 3 pages must add exactly one child, so the widget slot is not added a
        // second time.
        indicator.update(3, 0);
        assertEquals(4, indicator.getChildCount());

        indicator.update(1, 0);
        assertEquals(2, indicator.getChildCount());
    }

    @Test
    public void appGridLinksNeighboursAndMirrorsRowsRightToLeft() {
        // The page layout fixes a 2 by 4 grid, so eight tiles fill it exactly and child i sits in
        // row i / 4, column i % 4.
        AppGridLayout grid = (AppGridLayout) LayoutInflater.from(activity).inflate(LayoutRes.APP_GRID_PAGE, null);
        assertEquals(2, grid.getRows());
        assertEquals(4, grid.getColumns());
        for (int i = 0; i < 8; i++) {
            LinearLayout tile = new LinearLayout(activity);
            // Focus links are stored as view ids, so every tile needs its own id and has to be
            // focusable to be a focus target.
            tile.setId(View.generateViewId());
            tile.setFocusable(true);
            grid.addView(tile);
        }
        grid.setupFocusPath();
        View first = grid.getChildAt(0);
        assertEquals(grid.getChildAt(1).getId(), first.getNextFocusRightId());
        // Down from cell 0 leads to cell 4, one full row of four columns later.
        assertEquals(grid.getChildAt(4).getId(), first.getNextFocusDownId());
        // getIndexOfElement gives the tile's child position, 5 for the sixth tile.
        assertEquals(5, grid.getIndexOfElement(grid.getChildAt(5)));

        // setupFocusPath is called again after the direction change so the links are rebuilt for
        // right-to-left rows.
        grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        grid.setupFocusPath();
        // in RTL the first cell of a row is its last child
        assertEquals(grid.getChildAt(2).getId(), grid.getChildAt(3).getNextFocusLeftId());
    }

    @Test
    public void headUnitKeysMoveTheFocusAndBackIsLeftToTheCaller() {
        LinearLayout row = new LinearLayout(activity);
        Button left = new Button(activity);
        Button right = new Button(activity);
        row.addView(left);
        row.addView(right);
        // Focus search needs the buttons in a laid-out window, so the decor view is measured and
        // laid out by hand at 800 by 200.
        activity.setContentView(row);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 200);
        // Focus mode takes the window out of touch mode, and the first button then holds focus, as
        // the two asserts check.
        FocusControlUtil.requestFocusMode(activity.getWindow());
        assertFalse(root.isInTouchMode());
        assertSame(left, root.findFocus());

        // A DPAD_RIGHT press is consumed (true), moves the focus to the right button and sets the
        // static mode to MODE_PRESSED.
        assertTrue(FocusControlUtil.dispatchEvent(new MySpinFocusControlEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT), root, activity.getWindow()));
        assertSame(right, root.findFocus());
        assertEquals(FocusControlUtil.MODE_PRESSED, FocusControlUtil.getFocusControlMode());

        // knob counter-clockwise steps back
        FocusControlUtil.dispatchEvent(new MySpinFocusControlEvent(1011, 1000), root, activity.getWindow());
        assertSame(left, root.findFocus());

        // BACK returns false, so handling it is left to the caller, yet the key-up still moves the
        // mode to MODE_CLICKED.
        assertFalse(FocusControlUtil.dispatchEvent(new MySpinFocusControlEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), root, activity.getWindow()));
        assertEquals(FocusControlUtil.MODE_CLICKED, FocusControlUtil.getFocusControlMode());
        // reset() brings the static mode back to MODE_IDLE so that tests running later start from
        // idle.
        FocusControlUtil.reset();
        assertEquals(FocusControlUtil.MODE_IDLE, FocusControlUtil.getFocusControlMode());
    }
}
