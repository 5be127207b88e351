package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView.StateListener.ListState;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;

/**
 * A fragment which manages a MySpinScrollableRecyclerView, and handles
 * its content correctly.
 */

public abstract class ScrollableListFragment2 extends BaseFragment implements
      MySpinScrollableRecyclerView.StateListener {

   /**
    * Created again in each onCreateView, together with recyclerView.
    */
   protected LinearLayoutManager layoutManager;
   /**
    * A list/grid view to display items, and get events
    */
   protected MySpinScrollableRecyclerView recyclerView;
   /**
    * A view to display when all data is loaded but the list is empty
    */
   protected TextView emptyView;
   /**
    * The scroll bar of the list
    */
   protected ScrollBar scrollBar;
   /**
    * -1 marks that no item id is saved
    */
   private long savedItemId = -1;
   /**
    * Set when onResume runs before the list has content. The scroll position is then restored on
    * the first FILLED state, because scrolling an empty list would be lost.
    */
   private boolean pendingScrollRestore;
   /**
    * This is -1 until the first onPause. Passing -1 to scrollToPositionWithOffset is left to
    * LinearLayoutManager to handle.
    */
   private int savedPosition = -1;
   /**
    * The top child's distance in pixels from the list's top padding. For example, top 40 minus
    * padding 10 gives 30.
    */
   private int savedOffset;

   /**
    * Attempts to restore focus of list item
    *
    * @return <code>true</code>, if the item can be found
    */
   private boolean restoreFocusedItem() {
      if (savedItemId != -1) {
         // -1 is passed through as the second argument of setCurrentFocusByItemId.
         return recyclerView.setCurrentFocusByItemId(savedItemId, -1);
      }
      return false;
   }

   /**
    * Restore the scroll position using the data saved in {@link #onPause()}
    */
   private void restoreScrollPosition() {
      layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
   }

   @Override
   public void onListContentStateChanged(final ListState state) {
      if (state == ListState.FILLED && pendingScrollRestore) {
         pendingScrollRestore = false;
         restoreScrollPosition();
      }
   }

   @Override
   public boolean onFocusRestore(final boolean restoreFocus) {
      if (restoreFocus) {
         return restoreFocusedItem();
      } else {
         // The saved item is dropped so that a later restore does not focus it.
         savedItemId = -1;
         return false;
      }
   }

   @Override
   public void saveFocusState() {
      if (hasFocusedItem()) {
         View focused = recyclerView.getFocusedChild();
         // Item ids survive changes to the data, unlike positions. When no child holds focus, -1
         // is stored, which restoreFocusedItem treats as nothing saved.
         savedItemId = focused != null ? recyclerView.getChildItemId(focused) : -1;
      }
   }

   /**
    * Checks if recyclerview has any item focused or not.
    *
    * @return boolean flag indicating if any item in recyclerview has focus or not.
    */
   public boolean hasFocusedItem() {
      return recyclerView.isItemFocused();
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
         final Bundle savedInstanceState) {
      View root = inflater.inflate(LayoutRes.scrollable_list_fragment, container, false);
      recyclerView = (MySpinScrollableRecyclerView) root.findViewById(ViewIds.scrollable_list);
      // assign a new id each time the view gets created
      recyclerView.setId(View.generateViewId());
      emptyView = (TextView) root.findViewById(ViewIds.empty_view);
      scrollBar = (ScrollBar) root.findViewById(ViewIds.scroll_bar);

      emptyView.setText(getResources().getString(StringRes.list_empty));

      layoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setEmptyView(emptyView);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setStateListener(this);
      recyclerView.setHasFixedSize(true);
      scrollBar.setMySpinScrollable(recyclerView);
      scrollBar.setThumbColor(ContextCompat.getColor(getActivity(), ColorRes.scroll_thumb));

      return root;
   }

   @Override
   public void onPause() {
      savedPosition = layoutManager.findFirstVisibleItemPosition();
      View topView = layoutManager.getChildAt(0);
      if (topView != null) {
         // Saving the offset as well as the position restores part-scrolled rows exactly.
         savedOffset = topView.getTop() - layoutManager.getPaddingTop();
      } else {
         savedOffset = 0;
      }
      super.onPause();
   }

   @Override
   public void onResume() {
      // Before the first content arrives the restore is postponed. Otherwise it is done at once.
      if (recyclerView.getListContentState() == ListState.UNINITIALIZED) {
         pendingScrollRestore = true;
      } else {
         restoreScrollPosition();
      }
      super.onResume();
   }
}
