/*
 * A vertical popup that lists the media browser's root children as menu rows, keeps the chosen
 * top-level item in a static field shared by every instance, and fades a blurred background in and
 * out as rows are added or removed. initView supplies the SelectedMenuEntry, background and
 * listener, and must come first, because clicks and selections use them. initWithMediaBrowser
 * supplies the browser and the current playing key. showMenu subscribes to the browser root,
 * rebuilds one row per child and shows the menu. A row click stores that item, refreshes the
 * SelectedMenuEntry, notifies the listener and then clears the rows through hideMenu.
 * dispatchKeyEvent turns Enter and the directional keys into presses, clicks and vertical focus
 * moves inside the menu.
 */
package com.bosch.myspin.virtualapps.music.ui.customviews;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.MediaKeys;
import com.bosch.myspin.keyboardlib.MediaUtils;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.virtualapps.common.ui.CheckableTintableImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This ViewGroup is used as main menu for the Media Browser application.
 */
@Keep
public class PopupMenu extends LinearLayout implements View.OnClickListener, LayoutTransition.TransitionListener {

    /**
     * Static, so the selection outlives any single PopupMenu; initWithMediaBrowser, onClick and
     * setInitialFocus read it back on whichever instance is current.
     */
    private static MediaBrowserCompat.MediaItem sSelectedMediaItem;
    /**
     * Root media ids mapped to their icon drawables; every icon lookup for a row or for the
     * SelectedMenuEntry goes through getMediaId on this map.
     */
    private static final Map<String, Integer> MAIN_MENU_ICONS_MAP = new HashMap<>();
    /**
     * Milliseconds shared by the layout transition and both blur fades, so the rows and the
     * background animate in step.
     */
    private static final long ANIMATION_DURATION = 300L;

    static {
        MAIN_MENU_ICONS_MAP.put("__songs__", DrawableRes.songs);
        MAIN_MENU_ICONS_MAP.put("__artists__", DrawableRes.artists);
        MAIN_MENU_ICONS_MAP.put("__albums__", DrawableRes.albums);
        MAIN_MENU_ICONS_MAP.put("__playlists__", DrawableRes.playlists);
        MAIN_MENU_ICONS_MAP.put("__folder__", DrawableRes.menuFolder);
    }

    /**
     * Clicks on this image reach onClick and close the menu; startTransition fades it in and out.
     */
    private ImageView mBlurrBackground;

    /**
     * Kept so that startTransition does not start a second fade-out while one runs; endTransition
     * clears it once it is no longer started.
     */
    private ObjectAnimator mBlurrFadeOut;

    /**
     * Same role as mBlurrFadeOut for the fade-in; a starting fade-out cancels it.
     */
    private ObjectAnimator mBlurrFadeIn;

    private MediaBrowserCompat mMediaBrowser;

    private boolean mIsRTL;

    /**
     * True from the moment populateMenuEntries shows the rows until hideMenu;
     * setCurrentPlayingMediaItemKey only rebuilds an open menu.
     */
    private volatile boolean mIsOpen;

    private OnPopupItemClickedListener mOnPopupItemClickedListener;

    private SelectedMenuEntry mSelectedMenuEntry;

    /**
     * Compared through MediaKeys.matches with entry ids to decide which row and which
     * SelectedMenuEntry icon are checked and highlighted.
     */
    private String mCurrentPlayingMediaItemKey;

    public PopupMenu(Context context) {
        super(context);
        init();
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates one row for a root item without attaching it, so the caller adds it and sets its
     * height; the icon is square at 90% of the row height, e.g. padding 100 gives a 90 by 90 icon.
     */
    private View createNewMenuEntry(final MediaBrowserCompat.MediaItem menuItem, int padding) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutRes.popupMenuEntry, this, false);
        CheckableTintableImageView imageView = view.findViewById(ViewIds.menuEntryIcon);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = (int) (padding * 0.9);
        imageView.getLayoutParams().width = layoutParams.height;

        TextView textView = view.findViewById(ViewIds.menuEntryTitle);
        CharSequence title = menuItem.getDescription().getTitle();
        textView.setText(title);
        imageView.setImageResource(MAIN_MENU_ICONS_MAP.get(menuItem.getMediaId()));

        // A row whose id matches the playing key gets a checked icon and highlight-coloured title;
        // every other row gets white text.
        boolean isSelected = MediaKeys.matches(mCurrentPlayingMediaItemKey, menuItem.getMediaId());
        imageView.setChecked(isSelected);

        textView.setTextColor(ContextCompat.getColor(getContext(), isSelected ? ColorRes.highlight : android.R.color.white));

        return view;
    }

    /**
     * Initialize the the Layout transition and the background for the PopupMenu.
     */
    private void init() {
        // The transition exists only if the layout was given one; registering this listener is
        // what lets startTransition and endTransition drive the blur fades.
        if (getLayoutTransition() != null) {
            getLayoutTransition().setDuration(ANIMATION_DURATION);
            getLayoutTransition().addTransitionListener(this);
        }

        MediaUtils.applyBackgroundResource(getContext(), this, DrawableRes.popupMenuBackground);

        // Read once at construction; dispatchKeyEvent uses mIsRTL to swap how the left and right
        // d-pad keys move focus.
        int direction = getResources().getConfiguration().getLayoutDirection();
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            mIsRTL = true;
        }
    }

    /**
     * Selects the top level entry of the currently playing media item, or the first top level entry.
     *
     * @param allowedOnCurrentList Select the top level entry matching the currently playing media item instead of the first one
     */
    private void selectList(final boolean allowedOnCurrentList) {
        // With no browser yet, no selection is made and the listener is not called.
        if (mMediaBrowser != null) {
            // Loading is asynchronous, so the selection happens later in the callback; both
            // onChildrenLoaded overloads share one helper.
            mMediaBrowser.subscribe(mMediaBrowser.getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String s, List<MediaBrowserCompat.MediaItem> list) {
                    selectCurrentItemFromList(s, list);
                }

                @Override
                public void onChildrenLoaded(String s, List<MediaBrowserCompat.MediaItem> list, Bundle bundle) {
                    selectCurrentItemFromList(s, list);
                }

                private void selectCurrentItemFromList(String id, List<MediaBrowserCompat.MediaItem> list) {
                    // Results that arrive after a disconnect, or for a parent other than the root,
                    // are ignored.
                    if (mMediaBrowser.isConnected()) {
                        if (id.equals(mMediaBrowser.getRoot())) {
                            if (allowedOnCurrentList) {
                                // The loop has no break, so if several root items match the
                                // playing key the last one becomes the selection; if none match,
                                // the earlier selection stays.
                                for (MediaBrowserCompat.MediaItem item : list) {
                                    String topListMediaItemKey = item.getMediaId();
                                    if (topListMediaItemKey != null && MediaKeys.matches(mCurrentPlayingMediaItemKey, topListMediaItemKey)) {
                                        sSelectedMediaItem = item;
                                    }
                                }
                            } else {
                                sSelectedMediaItem = list.get(0);
                            }
                            // Runs even when nothing matched, as long as some item was selected
                            // before.
                            if (sSelectedMediaItem != null) {
                                // Always reported as an initial selection, which tells the
                                // listener the entry was chosen automatically and not by a click.
                                selectedNewTopLevelList(true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the stored selection into the SelectedMenuEntry's icon and checked state, then tells
     * the listener; it needs initView to have run and sSelectedMediaItem to be set.
     */
    private void selectedNewTopLevelList(boolean isInitialSelection) {
        mSelectedMenuEntry.setImageResource(MAIN_MENU_ICONS_MAP.get(sSelectedMediaItem.getMediaId()));
        boolean isSelected = MediaKeys.matches(mCurrentPlayingMediaItemKey, sSelectedMediaItem.getMediaId());
        mSelectedMenuEntry.setChecked(isSelected);

        if (mOnPopupItemClickedListener != null) {
            mOnPopupItemClickedListener.onTopLevelItemSelected(sSelectedMediaItem, isInitialSelection);
        }
    }

    /**
     * Set the appropriate X coordinate for the PopupMenu depending on the layout direction.
     */
    private void setXCoordinate() {
        // Does nothing before initView has provided the selected entry.
        if (mSelectedMenuEntry != null) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                View parent = (View) getParent();
                if (parent != null) {
                    float parentWidth = parent.getWidth();
                    float selectedMenuEntryWidth = mSelectedMenuEntry.getWidth();
                    float popupMenuWidthParent = ((View) mSelectedMenuEntry.getParent()).getWidth();
                    // Example: parent width 1000, menu width 300, entry's parent width 200, entry
                    // width 80 gives 1000 - 300 - 200 + 80 = 580, so the menu's right edge lands
                    // at 880.
                    float updatedX = parentWidth - getWidth() - popupMenuWidthParent + selectedMenuEntryWidth;
                    setX(updatedX);
                }
            } else {
                // Left to right, the menu's left edge is aligned with the selected entry's X
                // position.
                float xPosition = mSelectedMenuEntry.getX();
                setX(xPosition);
            }
        }
    }

    /**
     * Handled keys are consumed; every other key, and any key that has no focused row to act on,
     * goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        boolean handled = false;
        int direction = -1;
        int keyCode = e.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            View focusedView = findFocus();
            // Only a focused direct child, meaning a menu row, reacts; focus anywhere else lets
            // Enter fall through to super.
            if (focusedView != null && focusedView.getParent() == this) {
                switch (e.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        focusedView.setPressed(true);
                        break;
                    case KeyEvent.ACTION_UP:
                        focusedView.callOnClick();
                        break;
                    // Non-standard action code that releases the press
                    case 2000:
                        focusedView.setPressed(false);
                        break;
                }

                // Once a row has focus, every action of Enter is consumed, including actions the
                // switch does not list.
                handled = true;
            }
        // Key codes 1000 to 1003 are non-standard navigation keys
        } else if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                e.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                e.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                e.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                e.getKeyCode() == 1003 ||
                e.getKeyCode() == 1002 ||
                e.getKeyCode() == 1001 ||
                e.getKeyCode() == 1000) {
            switch (e.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = View.FOCUS_DOWN;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case 1000:
                case 1002:
                    direction = View.FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case 1001:
                case 1003:
                    direction = View.FOCUS_RIGHT;
                    break;
            }

            // Only the down event moves focus; the matching up event is not handled here and goes
            // to super.
            if (e.getAction() == KeyEvent.ACTION_DOWN && direction != -1) {
                // The menu is vertical, so horizontal keys move the focus up and down
                if (mIsRTL && (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || e.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    // In RTL only the real d-pad left and right keys are swapped, so right moves
                    // up and left moves down; keys 1000 to 1003 keep the left-to-right mapping.
                    switch (direction) {
                        case View.FOCUS_RIGHT:
                            direction = View.FOCUS_UP;
                            break;
                        case View.FOCUS_LEFT:
                            direction = View.FOCUS_DOWN;
                            break;
                    }
                } else {
                    // Example: DPAD_RIGHT first becomes FOCUS_RIGHT and then FOCUS_DOWN here; up
                    // and down pass through unchanged.
                    switch (direction) {
                        case View.FOCUS_RIGHT:
                            direction = View.FOCUS_DOWN;
                            break;
                        case View.FOCUS_LEFT:
                            direction = View.FOCUS_UP;
                            break;
                    }
                }
                View focusedView = findFocus();
                View nextFocusedView = focusSearch(focusedView, direction);

                // Focus stays inside the menu: a search result outside it is ignored, but the key
                // is still consumed.
                if (nextFocusedView != null && nextFocusedView.getParent() == this) {
                    nextFocusedView.requestFocus();
                }

                handled = true;
            }
        }
        return !handled ? super.dispatchKeyEvent(e) : true;
    }

    /**
     * Fade animators that were created but are not running are released, so the next
     * startTransition builds fresh ones; a running fade is kept.
     */
    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (mBlurrFadeIn != null && !mBlurrFadeIn.isStarted()) {
            mBlurrFadeIn = null;
        }

        if (mBlurrFadeOut != null && !mBlurrFadeOut.isStarted()) {
            mBlurrFadeOut = null;
        }
    }

    /**
     * Call this to hide the whole PopupMenu.
     */
    public void hideMenu() {
        // Removing from the last child to the first keeps the remaining indices valid while the
        // list shrinks.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            removeView(view);
        }
        mIsOpen = false;
        // GONE also frees the layout space; showMenu makes the menu visible again only after new
        // rows are loaded.
        setVisibility(GONE);
    }

    /**
     * Sets the clickListener and the corresponding views.
     *
     * @param selectedMenuEntry     The selected menu entry
     * @param blurrBackground       The blurred image in the background. Clicking it closes the PopupMenu.
     * @param onPopupItemClickedListener The OnPopupItemClickedListener object
     */
    public void initView(SelectedMenuEntry selectedMenuEntry, ImageView blurrBackground, OnPopupItemClickedListener onPopupItemClickedListener) {
        // These three references must be set before showMenu, any selection or any click, since
        // those paths use them without waiting.
        mSelectedMenuEntry = selectedMenuEntry;
        mOnPopupItemClickedListener = onPopupItemClickedListener;
        mBlurrBackground = blurrBackground;
        // Background clicks are routed to onClick, which closes the menu.
        mBlurrBackground.setOnClickListener(this);
    }

    /**
     * Initialize the PopupMenu with the provided data.
     */
    public void initWithMediaBrowser(MediaBrowserCompat mediaBrowser, String currentPlayingMediaItemKey, boolean didItOnConfigurationChanges, boolean allowedOnCurrentList) {
        mMediaBrowser = mediaBrowser;
        mCurrentPlayingMediaItemKey = currentPlayingMediaItemKey;
        // When true, the selection is rebuilt asynchronously from the root list and reported to
        // the listener; otherwise only the entry's icon and checked state are redrawn from the
        // stored selection, with no callback.
        if (didItOnConfigurationChanges) {
            selectList(allowedOnCurrentList);
        } else {
            if (sSelectedMediaItem != null && sSelectedMediaItem.getMediaId() != null) {
                mSelectedMenuEntry.setImageResource(MAIN_MENU_ICONS_MAP.get(sSelectedMediaItem.getMediaId()));
                boolean isSelected = MediaKeys.matches(mCurrentPlayingMediaItemKey, sSelectedMediaItem.getMediaId());
                mSelectedMenuEntry.setChecked(isSelected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A background click only closes the menu and does not change the selection.
        if (v.equals(mBlurrBackground)) {
            hideMenu();
        } else {
            // Clicking the row that is already selected reports onSelectedItemClicked; any other
            // row becomes the new selection and is reported as not initial. The menu closes in
            // both cases.
            if ((sSelectedMediaItem != null) && ((MediaBrowserCompat.MediaItem)v.getTag()).getMediaId().equals(sSelectedMediaItem.getMediaId())) {
                mOnPopupItemClickedListener.onSelectedItemClicked();
            } else {
                sSelectedMediaItem = (MediaBrowserCompat.MediaItem) v.getTag();
                selectedNewTopLevelList(false);
            }
            hideMenu();
        }
    }

    /**
     * Call this method to select the corresponding top level menu entry of a currently playing media item.
     * The top level entries are loaded asynchronously.
     */
    public void selectCurrentPlayingMenuEntry() {
        selectList(true);
    }

    /**
     * Sets the key of the currently playing media item.
     *
     * @param mediaMetadata The key of the currently playing media item
     */
    public void setCurrentPlayingMediaItemKey(String mediaMetadata) {
        // The checked state is always recomputed, so a null key or no stored selection unchecks
        // the entry.
        mCurrentPlayingMediaItemKey = mediaMetadata;
        boolean isMediaItemSelected = false;
        if ((mCurrentPlayingMediaItemKey != null) && ((sSelectedMediaItem != null))) {
            isMediaItemSelected = MediaKeys.matches(mCurrentPlayingMediaItemKey, sSelectedMediaItem.getMediaId());
        }
        if (mSelectedMenuEntry != null) {
            mSelectedMenuEntry.setChecked(isMediaItemSelected);
        }

        // When the playing key is cleared while the menu is open, the rows are rebuilt so their
        // highlight is dropped; the menu stays hidden until the asynchronous load returns.
        if (mediaMetadata == null && mIsOpen) {
            // Rebuild the open PopupMenu
            hideMenu();
            showMenu();
        }
    }

    /**
     * Focuses the row whose tagged id equals the stored selection's id, or the first row when none
     * does; with no rows it does nothing.
     */
    public void setInitialFocus() {
        if (getChildCount() > 0) {
            boolean localInitialFocusSet = false;
            if (sSelectedMediaItem != null) {
                for (int i = 0; i < getChildCount() && !localInitialFocusSet; i++) {
                    View childView = getChildAt(i);
                    MediaBrowserCompat.MediaItem mediaItem = (MediaBrowserCompat.MediaItem) childView.getTag();
                    if (mediaItem != null && mediaItem.getMediaId().equals(sSelectedMediaItem.getMediaId())) {
                        childView.requestFocus();
                        localInitialFocusSet = true;
                    }
                }
            }
            if (!localInitialFocusSet) {
                getChildAt(0).requestFocus();
            }
        }
    }

    /**
     * Builds a complete new PopupMenu, according to the available media items provided by the media browser.
     */
    public void showMenu() {
        // The menu is positioned before the rows load, using the widths the views have at this
        // moment.
        setXCoordinate();
        if (mMediaBrowser != null) {
            mMediaBrowser.subscribe(mMediaBrowser.getRoot(),
                    new MediaBrowserCompat.SubscriptionCallback() {
                        @Override
                        public void onChildrenLoaded(String s, List<MediaBrowserCompat.MediaItem> list) {
                            populateMenuEntries(s, list);
                        }

                        @Override
                        public void onChildrenLoaded(String s, List<MediaBrowserCompat.MediaItem> list, Bundle bundle) {
                            populateMenuEntries(s, list);
                        }

                        private void populateMenuEntries(String id, List<MediaBrowserCompat.MediaItem> list) {
                            // Uses the same guards as selectList: only root children from a
                            // connected browser rebuild the rows.
                            if (mMediaBrowser.isConnected() && id.equals(mMediaBrowser.getRoot())) {
                                // Remove all potentially left over views
                                hideMenu();

                                // The row height sets each row's height and, through
                                // createNewMenuEntry, the 90% icon size.
                                int padding = (int) DisplayUtils.getRowHeight();
                                for (MediaBrowserCompat.MediaItem menuItem : list) {
                                    View view = createNewMenuEntry(menuItem, padding);

                                    view.setOnClickListener(PopupMenu.this);
                                    // The tag is how onClick and setInitialFocus find out which
                                    // media item a row stands for.
                                    view.setTag(menuItem);
                                    view.setFocusable(true);
                                    PopupMenu.this.addView(view);
                                    // Each row is forced to exactly one row height after it has
                                    // been added.
                                    view.getLayoutParams().height = padding;
                                }

                                PopupMenu.this.setVisibility(View.VISIBLE);
                                mIsOpen = true;

                                // Initial focus is only set for key navigation; in touch mode no
                                // row is focused.
                                if (!PopupMenu.this.isInTouchMode()) {
                                    PopupMenu.this.setInitialFocus();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Transition types 2 and 0 make the blur visible and clickable and fade it in; types 3 and 1
     * fade it out. A fade of the same kind that is already running is not restarted, so adding
     * many rows starts a single fade.
     */
    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (mBlurrBackground != null) {
            if (transitionType == 2 || transitionType == 0) {
                if ((mBlurrFadeIn == null) || !mBlurrFadeIn.isStarted()){
                    mBlurrBackground.setVisibility(View.VISIBLE);
                    mBlurrBackground.setClickable(true);

                    mBlurrFadeIn = ObjectAnimator.ofFloat(mBlurrBackground, "alpha", 0f, 1f);
                    mBlurrFadeIn.setDuration(ANIMATION_DURATION);
                    mBlurrFadeIn.start();

                }
            }
            if (transitionType == 3 || transitionType == 1) {
                if ((mBlurrFadeOut == null) || !mBlurrFadeOut.isStarted()) {
                    mBlurrFadeOut = ObjectAnimator.ofFloat(mBlurrBackground, "alpha", 1f, 0f);
                    mBlurrFadeOut.setDuration(ANIMATION_DURATION);
                    mBlurrFadeOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // Starting the fade-out cancels a running fade-in, so the two do not
                            // animate alpha at the same time.
                            if (mBlurrFadeIn != null && mBlurrFadeIn.isStarted()) {
                                mBlurrFadeIn.cancel();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // At the end, or on cancel, the background is hidden and made
                            // unclickable so it no longer catches clicks.
                            mBlurrBackground.setVisibility(View.GONE);
                            mBlurrBackground.setClickable(false);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            mBlurrBackground.setVisibility(View.GONE);
                            mBlurrBackground.setClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                    mBlurrFadeOut.start();
                }
            }
        }
    }

    /**
     * Receives the menu's selection events; onTopLevelItemSelected comes from
     * selectedNewTopLevelList, and onSelectedItemClicked comes from a click on the row that is
     * already selected.
     */
    public interface OnPopupItemClickedListener {
        /**
         * Clicking on the selected menu item again
         */
        void onSelectedItemClicked();

        /**
         * Selecting a new list
         * @param item              The selected top level entry
         * @param isInitialSelection True if the entry was selected automatically rather than by a click
         */
        void onTopLevelItemSelected(MediaBrowserCompat.MediaItem item, boolean isInitialSelection);
    }
}
