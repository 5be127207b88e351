package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.disconnected.DimenIds;
import com.bosch.myspin.disconnected.DrawableIds;
import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.launcher.common.HeaderListener;
import com.bosch.myspin.disconnected.launcher.common.MainPageHeaderView;
import com.bosch.myspin.disconnected.launcher.common.PageFragment;
import com.bosch.myspin.disconnected.launcher.guide.BreadCrumb;
import com.bosch.myspin.disconnected.launcher.guide.NavigationBar;

/**
 * Fragment showing the guide as pages of a {@link ViewPager}, with one {@link BreadCrumb} per page.
 */
public class GuidePageFragment extends PageFragment
        implements MenuEntry, NavigationBar.NavigationBarListener,
        ViewPager.OnPageChangeListener, BreadCrumb.BreadCrumbListener {

    /**
     * IDs of the {@link BreadCrumb}s in the guide layout
     */
    private static final int[] crumbIds = new int[] {ViewIds.breadCrumbFirst, ViewIds.breadCrumbSecond,
            ViewIds.breadCrumbThird, ViewIds.breadCrumbFourth, ViewIds.breadCrumbFifth};

    /**
     * The {@link ViewPager}
     */
    protected ViewPager viewPager;
    /**
     * {@link BreadCrumb}s, each representing a page in {@link #viewPager}
     */
    private BreadCrumb[] breadCrumbs;
    /**
     * The {@link NavigationBar}
     */
    protected NavigationBar navigationBar;
    /**
     * Number of pages in {@link #viewPager}
     */
    protected int pageCount;
    /**
     * Set when the icon is clicked on the last page of the guide. The guide is then finished
     * once the ViewPager's scroll animation has become idle.
     */
    private boolean finishOnIdle;
    /**
     * True if the layout direction is right to left, otherwise false
     */
    protected boolean rightToLeft;

    /**
     * Update all breadcrumbs to represent the currently active page in the viewPager
     * @param deactivate non-active breadcrumbs should be deactivated in additon to updating their color
     */
    private void updateBreadCrumbs(boolean deactivate) {
        // Every crumb's color is refreshed first and the matching crumb is activated last. The
        // deactivate pass runs only for page changes, not at init.
        for (BreadCrumb b : breadCrumbs) {
            if (deactivate && !b.isActive()) {
                b.deactivate();
            }
            b.updateColor();
        }
        // In right-to-left mode the pager index runs against crumb order. With 5 pages, pager item
        // 4 maps to crumb 0 and item 0 maps to crumb 4. breadCrumbs must hold exactly pageCount
        // entries for both lookups.
        if (rightToLeft) {
            breadCrumbs[pageCount - 1 - viewPager.getCurrentItem()].activate();
        } else {
            breadCrumbs[viewPager.getCurrentItem()].activate();
        }
    }

    /**
     * Update the {@link NavigationBar} to work in the correct mode (going forward or backward) for the active page
     */
    private void updateNavigationBar() {
        int currentItem = viewPager.getCurrentItem();
        // The three checks are separate ifs, not else-if. With a single page, item 0 matches both
        // the first and last checks, so the last-page label and the back button win.
        if ((!rightToLeft && currentItem == 0) || (rightToLeft && currentItem == pageCount - 1)) {
            navigationBar.setLabel("");
            navigationBar.resetAlpha();
            navigationBar.hideBackButton();
        }
        // Middle pages look the same in both directions because this range excludes both ends.
        if (currentItem > 0 && currentItem < pageCount - 1) {
            navigationBar.setLabel("");
            navigationBar.resetAlpha();
            navigationBar.showBackButton();
        }
        if ((!rightToLeft && currentItem == pageCount - 1) || (rightToLeft && currentItem == 0)) {
            navigationBar.setLabel(getString(ResourceIds.guideLastPageLabel));
            navigationBar.resetAlpha();
            navigationBar.showBackButton();
        }
    }

    /**
     * Init {@link BreadCrumb}s with the given view that's displayed as this {@link Fragment}'s UI
     * @param view the this's UI
     */
    private void initBreadCrumbs(View view) {
        // pageCount comes from the crumbs counted in onCreateView and must not exceed crumbIds,
        // which has 5 entries. A sixth crumb would index past the end.
        breadCrumbs = new BreadCrumb[pageCount];
        for (int i = 0; i < pageCount; i++) {
            breadCrumbs[i] = (BreadCrumb) view.findViewById(crumbIds[i]);
        }
        for (BreadCrumb b : breadCrumbs) {
            b.setListener(this);
            b.updateColor();
        }
        // Crumb 0 is also correct in right-to-left mode: onResume moves the pager to item
        // pageCount - 1, and that item maps back to crumb 0.
        breadCrumbs[0].activate();
    }

    /**
     * Get the title of this Fragment
     */
    @Override
    public String getTitle(Context context) {
        return context.getString(ResourceIds.guideTitle);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The bar is updated before the crumbs. Both read the pager's current item, not the position
     * argument.
     */
    @Override
    public void onPageSelected(int position) {
        updateNavigationBar();
        updateBreadCrumbs(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // onReset runs on every idle state, including idle states with no pending finish.
            listener.onReset();
            if (finishOnIdle) {
                listener.onMenuClicked();
                // The flag is cleared after finishing, so a later idle state does not finish a
                // second time.
                finishOnIdle = false;
            }
        }
    }

    @Override
    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Back moves one page toward the start in reading order: the index goes down for left-to-right
     * and up for right-to-left. On the first page it does nothing.
     */
    @Override
    public void onBackClicked() {
        if (!rightToLeft && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
        if (rightToLeft && viewPager.getCurrentItem() < pageCount - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.layoutGuidePage, container, false);

        MainPageHeaderView header = (MainPageHeaderView) v.findViewById(ViewIds.mainPageHeader);
        header.setListener(listener);

        // Mirror the guide if the layout direction is right to left
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            rightToLeft = true;
        }

        //Count the pages: one page per breadcrumb
        ViewGroup breadCrumbGroup = (ViewGroup) v.findViewById(ViewIds.breadCrumbContainer);
        // Only BreadCrumb children count as pages, so other views in the container are ignored.
        // Each crumb found must also appear in crumbIds.
        pageCount = 0;
        for (int i = 0; i < breadCrumbGroup.getChildCount(); i++) {
            if (breadCrumbGroup.getChildAt(i) instanceof BreadCrumb) {
                pageCount++;
            }
        }
        // With zero crumbs there would be nothing to page through, and initBreadCrumbs would fail
        // on breadCrumbs[0].
        if (pageCount <= 0) {
            throw new MenuConfigException(GuidePageFragment.class.getSimpleName() + ": " +
                    "Illegal layout! The id: " + ViewIds.breadCrumbContainer + " has to be present and has to contain " +
                    BreadCrumb.class.getSimpleName() + "s.");
        }
        //Init the ViewPager
        viewPager = (ViewPager) v.findViewById(ViewIds.guideViewPager);
        // The adapter receives the direction so that page content is reversed to match the
        // mirrored crumbs.
        viewPager.setAdapter(new GuidePagerAdapter(getChildFragmentManager(), rightToLeft, pageCount));
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin((int) getResources().getDimension(DimenIds.pageMargin));

        navigationBar = (NavigationBar) v.findViewById(ViewIds.navigationBar);
        navigationBar.setListener(this);

        // This must run after pageCount is computed and after the pager has its adapter, because
        // activation reads the current item.
        initBreadCrumbs(v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This detaches the fragment from the pager that onCreateView registered it on. Each new
        // view adds its own registration.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Right-to-left starts at the last pager item, which is the first page in reading order.
        if (rightToLeft) {
            viewPager.setCurrentItem(pageCount - 1);
        }
    }

    @Override
    public void onIconClicked() {
        //If the end of the guide is reached, a click can only mean that we want
        //to finish this fragment
        if ((!rightToLeft && viewPager.getCurrentItem() == pageCount - 1)
                || rightToLeft && viewPager.getCurrentItem() == 0) {
            // On the last page in reading order, the pager jumps back to the first page. The
            // fragment finishes in y once the scroll reaches the idle state.
            viewPager.setCurrentItem(rightToLeft ? pageCount - 1 : 0);
            finishOnIdle = true;
        } else if (rightToLeft) {
            // Right-to-left advances by lowering the index, clamped at 0. For example, with 5
            // pages, item 3 goes to item 2.
            viewPager.setCurrentItem(Math.max(viewPager.getCurrentItem() - 1, 0));
        } else {//skip to the next page
            viewPager.setCurrentItem(Math.min(viewPager.getCurrentItem() + 1, pageCount - 1));
        }
    }

    @Override
    public void onCrumbClicked(BreadCrumb breadCrumb) {
        // Crumb n (counting from 1) maps to item n - 1, or to pageCount - n in right-to-left mode.
        // With 5 pages, the second crumb maps to item 3.
        int crumbId = breadCrumb.getId();
        if (crumbId == ViewIds.breadCrumbFirst) {
            viewPager.setCurrentItem(rightToLeft ? pageCount - 1 : 0);
        } else if (crumbId == ViewIds.breadCrumbSecond) {
            viewPager.setCurrentItem(rightToLeft ? pageCount - 2 : 1);
        } else if (crumbId == ViewIds.breadCrumbThird) {
            viewPager.setCurrentItem(rightToLeft ? pageCount - 3 : 2);
        } else if (crumbId == ViewIds.breadCrumbFourth) {
            viewPager.setCurrentItem(rightToLeft ? pageCount - 4 : 3);
        } else if (crumbId == ViewIds.breadCrumbFifth) {
            viewPager.setCurrentItem(rightToLeft ? pageCount - 5 : 4);
        }
    }

    /**
     * Get the icon to display for this Fragment at the given {@link Context}
     * @param context a non-null Context
     * @return the Drawable representing the icon for this fragment at the given context
     */
    @Override
    public Drawable getIcon(Context context) {
        return android.support.v4.content.ContextCompat.getDrawable(context, DrawableIds.guideIcon);
    }

    /**
     * @param context a non-null Context
     * @return always false
     */
    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    /**
     * @param context a non-null Context instance
     * @return null, as this is represented by a {@link Fragment}
     */
    @Override
    public Intent getIntent(Context context) {
        return null;
    }

    /**
     * @param context a non-null Context
     * @return this
     */
    @Override
    public Fragment getFragment(Context context) {
        return this;
    }

    /**
     * @return the type of this menu entry.
     */
    @Override
    public int getType() {
        return 47806;
    }

    /**
     * Creates a new GuideStepFragment for every index the pager requests.
     */
    private static class GuidePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        private final int pageCount;
        private boolean reversed;

        private GuidePagerAdapter(android.support.v4.app.FragmentManager fm, boolean rightToLeft, int count) {
            super(fm);
            reversed = rightToLeft;
            pageCount = count;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * @param i The index
         * @return the instance of the {@link GuideStepFragment} {@link Fragment} representing the page at index <code>i</code>
         */
        @Override
        public Fragment getItem(int i) {
            Fragment f = new GuideStepFragment();
            Bundle args = new Bundle();
            // The page id is in reading order. When reversed with 5 pages, index 0 gets id 4 and
            // index 4 gets id 0.
            args.putInt("qsg_page_id", reversed ? (pageCount - 1 - i) : i);
            f.setArguments(args);
            return f;
        }
    }
}
