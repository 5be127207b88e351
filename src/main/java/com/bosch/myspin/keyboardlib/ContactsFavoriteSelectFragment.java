/*
 * Shows a favourites variant of the contacts list. It reuses the base list fragment, swaps in its
 * own loader and adds one header button. Clicks go through the shared actionCallback: the button
 * and the rows push new fragments, and the action click pops this screen.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bosch.myspin.virtualapps.common.ui.PressableIconDisableImageView;

public class ContactsFavoriteSelectFragment extends ContactsListFragment {

    @Override
    protected void onActionClicked() {
        actionCallback.popFragment();
    }

    @Override
    public void onClick(View v) {
        // Identity check against the header button added in addScrollButtons; every other view,
        // including the base-class controls, is handled by the parent.
        if (v == this.secondButton) {
            actionCallback.pushFragment(new ContactsFavoriteActionFragment());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        titleView.setText(getResources().getString(StringRes.favoriteSelectTitle));
        // The title colour depends on the host package name: one specific package gets the
        // alternative colour, and every other package gets the regular one.
        if(this.getContext().getPackageName().equals("com.bosch.myspin.ducati_launcherapp")) {
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.alternativeTitleColor));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getActivity(), ColorRes.titleColor));
        }
        this.setButtonVisible(true);
        // Initial focus goes to the list.
        this.focusedView = this.recyclerView;
        return result;
    }

    @Override
    protected void addScrollButtons(LayoutInflater inflater, ViewGroup actionContainer) {
        // The button is as tall as a list row; its width is left as the inflated layout defines
        // it.
        final int buttonSize = (int)DisplayUtils.getRowHeight();
        // Inflating with actionContainer as parent but attachToRoot false yields layout params
        // without attaching the view, which is then added to headerLayout instead.
        this.secondButton = (PressableIconDisableImageView)inflater.inflate(LayoutRes.iconButton,
                actionContainer, false);
        this.headerLayout.addView(this.secondButton);

        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams)this.secondButton.getLayoutParams());

        // ALIGN_PARENT_END places the button at the trailing edge: right in left-to-right layouts
        // and left in right-to-left ones.
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.height = buttonSize;
        this.secondButton.setLayoutParams(lp);

        this.secondButton.setOnClickListener(this);
    }

    @Override
    protected void startLoadTask() {
        loadTask = new FavoriteContactsLoadTask();
        loadTask.execute();
    }

    @Override
    public void onItemClick(Integer contactId) {
        actionCallback.pushFragment(ContactsFavoritesDetailsFragment.newInstance(contactId));
    }

    @Override
    protected void updateFocusOrder() {
        boolean showRtl = (getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL);
        this.secondButton.setNextFocusForwardId(this.recyclerView.getId());
        this.secondButton.setNextFocusDownId(this.recyclerView.getId());
        this.recyclerView.setNextFocusUpId(this.secondButton.getId());
        // In each horizontal direction the view toward the outer edge points at itself, so focus
        // stays put; for example, in left-to-right layout pressing left on the button keeps the
        // button, and pressing right on the list keeps the list.
        if (showRtl) {
            this.secondButton.setNextFocusRightId(this.secondButton.getId());
            this.secondButton.setNextFocusLeftId(this.recyclerView.getId());
            this.recyclerView.setNextFocusRightId(this.secondButton.getId());
            this.recyclerView.setNextFocusLeftId(this.recyclerView.getId());
        } else {
            this.secondButton.setNextFocusLeftId(this.secondButton.getId());
            this.secondButton.setNextFocusRightId(this.recyclerView.getId());
            this.recyclerView.setNextFocusLeftId(this.secondButton.getId());
            this.recyclerView.setNextFocusRightId(this.recyclerView.getId());
        }
    }

    @Override
    public String getScreenName() {
        return "ContactsFavoriteSelect";
    }

    private class FavoriteContactsLoadTask extends ContactsListFragment.LoadContactsTask {

        private FavoriteContactsLoadTask() {
            super();
        }

        @Override
        protected ContactsFetcher.IndexedContacts doInBackground(Void... params) {
            // Prepares a Looper on the worker thread only when none exists, since preparing twice
            // on the same thread throws.
            if(Looper.myLooper() == null){
                Looper.prepare();
            }
            if (getActivity() != null) {
                return ContactsFetcher.queryContacts(getActivity(), null, true, null);
            }
            // no activity attached, nothing to load
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
