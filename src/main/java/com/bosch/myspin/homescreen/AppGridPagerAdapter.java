/*
 * Splits the web app list into pages of rows times columns tiles and creates one
 * AppGridPageFragment per page, passing the page index in its arguments. In right-to-left layouts
 * pager positions are mirrored, so position 0 shows the last page of apps. The fragment the pager
 * marks as primary is kept, so row lookups and focus requests reach the visible page.
 */
package com.bosch.myspin.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.keyboardlib.GridRes;
import com.bosch.myspin.launcherlib.LauncherApplication;

import java.util.List;

/**
 * Creates one {@link AppGridPageFragment} per page of apps.
 *
 */
class AppGridPagerAdapter extends BasePagerAdapter {
    static final String PAGE_INDEX = "page_index";

    private int pageCount;
    private AppGridPageFragment currentPage;
    private Context context;

    AppGridPagerAdapter(FragmentManager fm, Context context, List<LauncherApplication> webApps) {
        super(fm);
        this.context = context;
        int itemsPerPage = context.getResources().getInteger(GridRes.ROWS) * context.getResources().getInteger(GridRes.COLUMNS);
        if (webApps != null && itemsPerPage > 0) {
            // Rounds up so a partly filled last page still counts, e.g. 13 apps with 12 per page
            // give ceil(1.08) = 2 pages; a null list or a grid without slots leaves 0 pages.
            pageCount = (int) Math.ceil((webApps.size() / (float) itemsPerPage));
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentPage != object) {
            // Stays null until the pager picks a primary page; until then the row and focus
            // methods below return -1 or do nothing.
            currentPage = (AppGridPageFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        int resolvedPosition = position;
        // revert the position for RTL layouts
        if (context != null
            && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            // With 3 pages, position 0 shows page index 2 and position 2 shows page index 0.
            resolvedPosition = pageCount - 1 - position;
        }
        Fragment fragment = new AppGridPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PAGE_INDEX, resolvedPosition);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager recreate every page on a data change instead of
        // reusing it.
        return POSITION_NONE;
    }

    @Override
    int getPositionOfView(View view) {
        if (view != null && currentPage != null) {
            return currentPage.getRowOfView(view);
        } else {
            return -1;
        }
    }

    @Override
    void setInitialFocus(int focusLayoutDirection, int initialFocusMode, int rowRestriction) {
        if (currentPage != null) {
            currentPage.setInitialFocus(focusLayoutDirection, initialFocusMode, rowRestriction);
        }
    }

    /**
     * Focus the grid element by index on the current page.
     *
     * @param index Index of focused element.
     */
    void focusPage(int index) {
        if (currentPage != null) {
            currentPage.focusElement(index);
        }
    }
}
