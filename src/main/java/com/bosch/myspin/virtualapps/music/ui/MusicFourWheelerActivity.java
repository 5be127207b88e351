/*
 * Runs a music browsing screen: it binds a MediaBrowserCompat to MusicService and, once connected,
 * installs a MediaControllerCompat whose callbacks feed metadata and playback state into a header
 * made of a menu entry, a popup menu and a now-playing progress bar. Choosing a top-level list
 * replaces the whole fragment back stack with a new list fragment, deeper navigation pushes
 * further fragments, and a back button replaces its spacer while more than one entry is stacked. A
 * now-playing fragment is added over android.R.id.content, and focusMainMenu records that it is
 * shown. Since input arrives as focus and key events, the code keeps next-focus ids in step with
 * the list and playing state, and records in focusTarget where focus was so it can put it back
 * after pauses, overlays and back navigation.
 */
package com.bosch.myspin.virtualapps.music.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.keyboardlib.AlbumsAdapter;
import com.bosch.myspin.keyboardlib.AlbumsListFragment;
import com.bosch.myspin.keyboardlib.ArtistsAdapter;
import com.bosch.myspin.keyboardlib.ArtistsFragment;
import com.bosch.myspin.keyboardlib.AttrIds;
import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.MediaBrowserAdapter;
import com.bosch.myspin.keyboardlib.MusicListFragment;
import com.bosch.myspin.keyboardlib.PlaylistAdapter;
import com.bosch.myspin.keyboardlib.PlaylistsFragment;
import com.bosch.myspin.keyboardlib.PositionListener;
import com.bosch.myspin.keyboardlib.SongListAdapter;
import com.bosch.myspin.keyboardlib.SongsListFragment;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.datatypes.Song;
import com.bosch.myspin.virtualapps.music.service.MusicService;
import com.bosch.myspin.virtualapps.music.ui.customviews.HappyProgressBar;
import com.bosch.myspin.virtualapps.music.ui.customviews.PopupMenu;
import com.bosch.myspin.virtualapps.music.ui.customviews.SelectedMenuEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class MusicFourWheelerActivity extends BaseActivity implements ExtendedMusicScreen, PopupMenu.OnPopupItemClickedListener {

    /**
     * View id handed in through setTabIndex; updateFocusChain uses it as the down/forward/side
     * target that leads from the header into the list area.
     */
    private int bottomFocusId;
    private MediaBrowserCompat mediaBrowser;
    /**
     * Keeps only a weak reference to the activity; registered in onConnected and unregistered in
     * onDestroy or when the session is destroyed.
     */
    private MediaControllerCallback controllerCallback = new MediaControllerCallback(this);

    private PopupMenu popupMenu;
    private SelectedMenuEntry menuEntry;
    private HappyProgressBar nowPlayingBar;
    /**
     * Media id of the session's current metadata, or null when nothing is loaded; it decides
     * whether the progress bar joins the focus chain and whether clicking it opens now playing.
     */
    private String currentMediaId;
    /**
     * True while the now-playing fragment is on screen; set and cleared only in toggleFragment,
     * and returned as-is by isSearchMode.
     */
    private boolean focusMainMenu;
    /**
     * Holds no duplicates because addListener checks contains first; each listener is told of
     * every metadata change.
     */
    private ArrayList<CustomActionListener> listeners = new ArrayList<>();
    /**
     * Where focus was when it was last saved, so it can be restored later; set back to NONE once
     * it has been used.
     */
    private FocusTarget focusTarget = FocusTarget.NONE;

    private enum FocusTarget {
        MAIN_MENU_CONTAINER,
        HAPPY_PROGRESSBAR,
        MUSIC_LIST,
        NONE
    }

    private ImageView backButton;

    private Space backSpacer;

    private View fragmentContainer;


    @Override
    protected void onFirstLaunch() {
    }

    @Override
    protected void onTwoWheelUiChanged(boolean enabled) {
    }

    /**
     * Picks the adapter by an exact match on itemId, with the parent narrowing the content: for
     * example "__songs__" with an Album parent builds a SongListAdapter bound to that album, while
     * any other parent type gives the unfiltered song list. An unknown id returns null. The double
     * cast through the raw MediaBrowserAdapter type is needed because each concrete adapter has a
     * fixed item type that cannot be cast straight to the generic T.
     */
    @Override
    public <T extends MediaListItem> MediaBrowserAdapter<T> createAdapter(String itemId, String parentLabel, MediaListItem
            parent, ScrollItemListener<T> clickListener, PositionListener positionListener) {

        switch (itemId){
            case "__playlists__":
                return (MediaBrowserAdapter<T>) (MediaBrowserAdapter) new PlaylistAdapter(this, mediaBrowser, parentLabel, (ScrollItemListener) clickListener, positionListener);

            case "__albums__":
                if (parent instanceof Artist){
                    return (MediaBrowserAdapter<T>) (MediaBrowserAdapter) new AlbumsAdapter(this, mediaBrowser, parentLabel, (ScrollItemListener) clickListener, (Artist) parent, positionListener);
                } else {
                    return (MediaBrowserAdapter<T>) (MediaBrowserAdapter) new AlbumsAdapter(this, mediaBrowser, parentLabel, (ScrollItemListener) clickListener, positionListener);
                }

            case "__artists__":
                return (MediaBrowserAdapter<T>) (MediaBrowserAdapter) new ArtistsAdapter(this, mediaBrowser, parentLabel, (ScrollItemListener) clickListener, positionListener);

            case "__songs__":
                if (parent instanceof Playlist) {
                    return (MediaBrowserAdapter<T>) (MediaBrowserAdapter) new SongListAdapter(this, mediaBrowser, parentLabel, (ScrollItemListener) clickListener, (Playlist)parent, positionListener);
                } else if (parent instanceof Album) {
                    return (MediaBrowserAdapter<T>) (MediaBrowserAdapter) new SongListAdapter(this, mediaBrowser, parentLabel, (ScrollItemListener) clickListener, (Album)parent, positionListener);
                } else {
                    return (MediaBrowserAdapter<T>) (MediaBrowserAdapter) new SongListAdapter(this, mediaBrowser, parentLabel, (ScrollItemListener) clickListener, positionListener);
                }

            default:
                return null;
        }

    }

    /**
     * The top back-stack entry's name is also the fragment's tag (showFragment uses the same
     * string for both), so the name lookup finds the visible list fragment. Returns null on an
     * empty stack, and the cast expects every stacked fragment to be a MusicListFragment.
     */
    public MusicListFragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        MusicListFragment fragment = null;

        int numberOfFragments = fm.getBackStackEntryCount();
        if(numberOfFragments > 0){
            String tag = fm.getBackStackEntryAt(numberOfFragments - 1).getName();
            fragment = (MusicListFragment) fm.findFragmentByTag(tag);
        }
        return fragment;
    }

    @Override
    public boolean isShuffleEnabled() {
        // Only usable after onConnected has attached a controller to this activity.
        return isShuffleEnabled(MediaControllerCompat.getMediaController(this).getPlaybackState());
    }

    @Override
    public void showNowPlaying() {
        toggleFragment(true);
    }

    @Override
    public void hideNowPlaying() {
        toggleFragment(false);
    }

    /**
     * Pops a single entry and runs it at once so getCurrentFragment sees the new top, then
     * releases the focus block that showFragment put on that fragment. With two entries, one pop
     * leaves only the root, so the back button is hidden and its spacer shown.
     */
    @Override
    public void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        fm.executePendingTransactions();

        MusicListFragment fragment = getCurrentFragment();
        if(fragment != null)
            fragment.unblockFocus();

        if(fm.getBackStackEntryCount() == 1){
            backButton.setVisibility(View.GONE);
            backSpacer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isSearchMode() {
        return focusMainMenu;
    }

    @Override
    public void playSong(Song song, boolean shuffle) {
        // The shuffle choice travels to the session in the play request's extras; afterwards the
        // now-playing fragment is opened.
        Bundle extras = new Bundle();
        extras.putBoolean("com.bosch.myspin.music.PLAY_WITH_SHUFFLE", shuffle);
        MediaControllerCompat.getMediaController(this).getTransportControls().playFromMediaId(song.getArtist(), extras);

        showNowPlaying();
    }

    @Override
    public void addListener(CustomActionListener listener) {
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null rather than savedInstanceState, so the base class starts without any saved
        // state.
        super.onCreate(null);

        setContentView(LayoutRes.activity_music_four_wheeler);

        fragmentContainer = findViewById(ViewIds.now_playing_container);

        // Views are set up before connecting, because onConnected calls syncPlaybackState, which
        // uses popupMenu and nowPlayingBar.
        initViews();

        connectMediaBrowser();
    }

    @Override
    protected void onDestroy() {

        // The callback is unregistered before the browser disconnects, so the dying activity gets
        // no further session updates.
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(controllerCallback);
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Closing the popup and, while playing, moving focus to the menu entry happens before
        // saveFocusTarget, so the saved target is the menu entry rather than a popup item that
        // will no longer be shown.
        if(popupMenu.getVisibility() == View.VISIBLE) {
            popupMenu.hideMenu();
            if(isPlaying()){
                menuEntry.requestFocus();
            }
        }

        saveFocusTarget();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The now-playing extra is removed once handled (onConnected removes it too), so a later
        // resume does not select the playing entry again.
        if(popupMenu != null && getIntent().hasExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING")) {
            popupMenu.selectCurrentPlayingMenuEntry();
            getIntent().removeExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING");
        }
    }

    @Override
    public void setSearchMode(boolean visible) {
        // The chain is refreshed first so any focus move below uses current neighbour ids. Focus
        // is moved only while playing and only if it is not already on the header or in now
        // playing: a visible list with a fragment gets list focus, and every other case lands on
        // the menu entry.
        updateFocusChain();
        // don't switch if already in playing screen
        boolean openedPlayingScreen = menuEntry.isFocused() || nowPlayingBar.isFocused() || focusMainMenu;
        if (isPlaying() && !openedPlayingScreen) {
            MusicListFragment fragment = getCurrentFragment();

            if (visible && fragment != null) {
                getCurrentFragment().onFocusRestore(true);
            } else {
                menuEntry.requestFocus();
            }
        }
    }

    /**
     * Does nothing unless the session reports STATE_PLAYING.
     */
    public void focusMenuEntry(){
        if(isPlaying()){
            menuEntry.requestFocus();
        }
    }

    @Override
    public void onFocusChanged(boolean focused){
        onPriorityFocusChanged(focused);
    }

    /**
     * Lifts the descendant-focus block that onVisibilityChanged sets. On gaining focus the order
     * is: now-playing fragment's play button, then the open popup's first item, then the saved
     * focusTarget. MUSIC_LIST and NONE both go to the list, where a FILLED list restores its own
     * focus and an EMPTY one hands focus to the menu entry; other list states move nothing. Only
     * this last branch clears focusTarget. On losing focus the saved target is dropped and the
     * list is told to give up focus.
     */
    @Override
    protected void onPriorityFocusChanged(boolean focused) {
        ViewGroup viewRoot = (ViewGroup) findViewById(ViewIds.root_layout);
        viewRoot.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        if(focused){
            if(focusMainMenu){
                Fragment nowPlaying = getSupportFragmentManager().findFragmentById(android.R.id.content);
                if(nowPlaying instanceof NowPlayingFragment) {
                    ((NowPlayingFragment) nowPlaying).focusPlayButton();
                }
            } else if (popupMenu != null && popupMenu.getVisibility() == View.VISIBLE) {
                popupMenu.setInitialFocus();
            } else {
                switch (focusTarget) {
                    case MAIN_MENU_CONTAINER:
                        menuEntry.requestFocus();
                        break;
                    case HAPPY_PROGRESSBAR:
                        if (nowPlayingBar.getVisibility() == View.VISIBLE) {
                            nowPlayingBar.requestFocus();
                        }
                        break;
                    case MUSIC_LIST:
                    default:
                        MusicListFragment fragment = getCurrentFragment();
                        if (fragment != null) {
                            MySpinScrollableRecyclerView.StateListener.ListState state = fragment.getListState();
                            switch (state) {
                                case FILLED:
                                    getCurrentFragment().onFocusRestore(true);
                                    break;
                                case EMPTY:
                                    menuEntry.requestFocus();
                                    break;
                            }
                        }
                }
                // reset focus target
                focusTarget = FocusTarget.NONE;
            }

        } else {
            focusTarget = FocusTarget.NONE;

            MusicListFragment fragment = getCurrentFragment();
            if(fragment != null)
                fragment.onFocusRestore(false);
        }
    }

    @Override
    public void onTopLevelItemSelected(MediaBrowserCompat.MediaItem item, boolean inPlayQueue) {

        String itemId = item.getMediaId();

        // True only when the chosen item is the one now playing, for example currentMediaId
        // "__albums__" and item id "__albums__"; the play queue is opened only if inPlayQueue is
        // also set, and in that case the container is shown at once.
        boolean addQueueIfApplicable = itemId != null && Objects.equals(currentMediaId, itemId);
        boolean openPlayQueue = inPlayQueue && addQueueIfApplicable;

        if(openPlayQueue)
            fragmentContainer.setVisibility(View.VISIBLE);

        // The id prefix chooses the fragment type; a null id or an unmatched prefix leaves the
        // screen unchanged. showRootFragment drops everything stacked so far, so the new list
        // becomes the only entry.
        if(itemId != null && itemId.startsWith("__songs__")){
            showRootFragment(SongsListFragment.newInstance(itemId, null, null, addQueueIfApplicable, openPlayQueue));
        } else if (itemId != null && itemId.startsWith("__albums__")) {
            showRootFragment(AlbumsListFragment.newInstance(itemId, null, addQueueIfApplicable, openPlayQueue));
        } else if (itemId != null && itemId.startsWith("__artists__")) {
            showRootFragment(ArtistsFragment.newInstance(itemId, addQueueIfApplicable, openPlayQueue));
        } else if (itemId != null && itemId.startsWith("__playlists__")){
            showRootFragment(PlaylistsFragment.newInstance(itemId, addQueueIfApplicable, openPlayQueue));
        }
    }

    /**
     * While now playing is shown, focusId 1 or 1011 closes it and is reported as handled; any
     * other id is not. Outside now playing the method always returns false, even after acting on
     * the key.
     */
    @Override
    protected boolean handleKeyFocus(int focusId) {

        if (focusMainMenu) {
            if(focusId == 1 || focusId == 1011){
                hideNowPlaying();
                return true;
            }
            return false;
        } else {
            boolean headerFocused = menuEntry.isFocused() || nowPlayingBar.isFocused();

            // The back button is focusable only between this key and the next 1/1011 key. Its
            // focus is gained by hand here, after saving which header element had focus.
            if (focusId == 0 && headerFocused && backButton.getVisibility() == View.VISIBLE) {
                saveFocusTarget();
                backButton.setFocusable(true);
                backButton.requestFocus();
                backButton.setPressed(true);
            } else if (focusId == 1 || focusId == 1011) {
                    // Focus goes back to the saved header element and the back button loses focus
                    // and pressed state. Example: focusId 0 on the menu entry saves
                    // MAIN_MENU_CONTAINER; a following 1 refocuses the menu entry, so the check
                    // below passes and the back button's click pops one entry.
                    if (backButton.getVisibility() == View.VISIBLE && backButton.isFocused()) {
                        switch (focusTarget) {
                            case MAIN_MENU_CONTAINER:
                                menuEntry.requestFocus();
                                break;
                            case HAPPY_PROGRESSBAR:
                                nowPlayingBar.requestFocus();
                                break;
                        }
                        backButton.setFocusable(false);
                        backButton.setPressed(false);
                    }

                // From the header, the key pops one level when there is one; otherwise it sends
                // the home intent, restricted to this app's own package.
                if (menuEntry.isFocused() || nowPlayingBar.isFocused()) {
                    if (backButton.getVisibility() == View.VISIBLE) {
                        backButton.callOnClick();
                    } else {
                        Intent intent = new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME");
                        intent.setPackage(getPackageName());
                        startActivity(intent);
                    }
                } else {
                    // From the list, an open popup is closed first; otherwise the key goes to the
                    // list fragment. Both paths finish with focus on the menu entry.
                    if (popupMenu.getVisibility() == View.VISIBLE) {
                        popupMenu.hideMenu();
                        menuEntry.requestFocus();
                    } else {
                        MusicListFragment fragment = getCurrentFragment();
                        if (fragment != null) {
                            fragment.onKeyPressed(focusId, false);
                        }
                        menuEntry.requestFocus();
                    }
                }
            }
        }
        return false;
    }

    private void connectMediaBrowser() {

        // Starting the service, not just binding, keeps it running on its own once the browser
        // disconnects.
        startService(new Intent(this, MusicService.class));

        mediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            // The controller is built from the session token and attached to the
                            // activity, which is what later getMediaController(this) calls rely
                            // on; the callback is registered right after so later changes reach
                            // the header.
                            MediaSessionCompat.Token token = mediaBrowser.getSessionToken();

                            MediaControllerCompat controller = new MediaControllerCompat(
                                    MusicFourWheelerActivity.this, token);

                            MediaControllerCompat.setMediaController(MusicFourWheelerActivity.this, controller);

                            controller.registerCallback(controllerCallback);

                            // set the initial mediaId
                            if (MediaControllerCompat.getMediaController(MusicFourWheelerActivity.this).getMetadata() != null)
                                currentMediaId = MediaControllerCompat.getMediaController(MusicFourWheelerActivity.this).getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

                            if(getIntent().hasExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING")){
                                getIntent().removeExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING");
                            }

                            syncPlaybackState();
                        } catch (RemoteException e) {
                            Log.e("MySpin:MusicActivity", "Error creating controller.", e);
                            // Without a controller the screen cannot work, so the activity closes.
                            finish();
                        }}

                    @Override
                    public void onConnectionFailed() {
                        // Failure and suspension are only logged; the header keeps whatever state
                        // it had.
                        Log.e("MySpin:MusicActivity", "Error creating the media browser: onConnectionFailed()");
                    }

                    @Override
                    public void onConnectionSuspended() {
                        Log.e("MySpin:MusicActivity", "MediaBrowserComapt - onConnectionSuspended()");
                    }
                }, null);

        mediaBrowser.connect();
    }

    /**
     * Being static with a weak reference, this callback does not keep a destroyed activity alive;
     * each handler returns early once the activity has been collected.
     */
    private static class MediaControllerCallback extends MediaControllerCompat.Callback {

        private WeakReference<MusicFourWheelerActivity> activityRef;

        private MediaControllerCallback(MusicFourWheelerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata){
            super.onMetadataChanged(metadata);
            if (activityRef.get() == null)
                return;
            // Null metadata gives a null media id, which takes the progress bar out of the focus
            // chain and clears the popup's playing key.
            String mediaId = null;
            if (metadata != null) {
                mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            }
            activityRef.get().currentMediaId = mediaId;

            // The focus chain depends on currentMediaId, so it has to be rebuilt after every
            // change to it.
            activityRef.get().updateFocusChain();

            activityRef.get().popupMenu.setCurrentPlayingMediaItemKey(activityRef.get().currentMediaId);

            // current media id
            String currentId = mediaId;

            // Every listener gets the new id with false, which resets its toggled state on each
            // track change.
            for (CustomActionListener listener : activityRef.get().listeners){
                listener.onCustomActionToggled(currentId, false);
            }

            activityRef.get().nowPlayingBar.updateMetadata(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state){
            super.onPlaybackStateChanged(state);
            if(activityRef.get() == null)
                return;

            // Only a stop clears the popup's playing key; a pause keeps it.
            if(state.getState() == PlaybackStateCompat.STATE_STOPPED)
                activityRef.get().popupMenu.setCurrentPlayingMediaItemKey(null);

            activityRef.get().nowPlayingBar.updatePlaybackState(state);
        }

        @Override
        public void onSessionDestroyed() {
            // Unregisters itself from the controller, then clears the bar by passing null metadata
            // and state.
            if(activityRef.get() == null)
                return;
            else if (MediaControllerCompat.getMediaController(activityRef.get()) != null)
                MediaControllerCompat.getMediaController(activityRef.get()).unregisterCallback(this);

            activityRef.get().nowPlayingBar.updateMetadata(null);
            activityRef.get().nowPlayingBar.updatePlaybackState(null);
            super.onSessionDestroyed();
        }
    }

    // LAYOUT HELPERS

    private void initViews() {
        // The back button is a square one row high, and the spacer has the same height, so the
        // header keeps its height whichever of the two is shown.
        final int backButtonSize = (int)DisplayUtils.getRowHeight();

        // init menu entry
        menuEntry = (SelectedMenuEntry) findViewById(ViewIds.selected_menu_entry);
        menuEntry.setVisibility(View.VISIBLE);
        menuEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup starts INVISIBLE and appears only through a click on the menu entry.
                popupMenu.showMenu();
            }
        });

        // init popup menu
        ImageView backFader = (ImageView) findViewById(ViewIds.popup_menu_fader);
        backFader.setBackgroundResource(ColorRes.popup_menu_fader);

        popupMenu = (PopupMenu) findViewById(ViewIds.popup_menu);
        popupMenu.setVisibility(View.INVISIBLE);
        popupMenu.initView(menuEntry, backFader, this);

        // init playItem
        nowPlayingBar = (HappyProgressBar) findViewById(ViewIds.happy_progress_bar);
        nowPlayingBar.setVisibility(View.VISIBLE);
        nowPlayingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing loaded the click is ignored, so an empty now-playing screen is
                // never opened.
                if(currentMediaId != null)
                    showNowPlaying();
            }
        });

        // back button
        backButton = (ImageView) findViewById(ViewIds.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click pops one level, not the whole stack.
                clearBackStack();
            }
        });
        backButton.getLayoutParams().height = backButtonSize;
        backButton.getLayoutParams().width = backButtonSize;

        // back button spacer
        backSpacer = (Space) findViewById(ViewIds.back_button_spacer);
        backSpacer.getLayoutParams().height = backButtonSize;

        // init focus chain
        menuEntry.setNextFocusUpId(menuEntry.getId());
        nowPlayingBar.setNextFocusUpId(nowPlayingBar.getId());
    }

    @Override
    public void setTabIndex(int tabIndex){
        // Stored first, then applied to the header's focus neighbours straight away.
        bottomFocusId = tabIndex;
        updateFocusChain();
    }

    /**
     * Builds the header's focus neighbours for four cases: whether the list has content and
     * whether a media id is loaded. Example, LTR with a filled list and a media id: right from the
     * menu entry goes to the bar, right from the bar goes to bottomFocusId, and left from the menu
     * entry stays put; RTL mirrors left and right. Without a media id the bar is skipped entirely,
     * and the fragment is given the menu entry id for both header ids. With an empty list, focus
     * never leads down into it.
     */
    private void updateFocusChain(){
        int direction = getResources().getConfiguration().getLayoutDirection();
        boolean rtl =  direction == View.LAYOUT_DIRECTION_RTL;

        MusicListFragment fragment = getCurrentFragment();
        if(fragment != null && fragment.isListFilled()){
            menuEntry.setNextFocusDownId(bottomFocusId);
            nowPlayingBar.setNextFocusDownId(bottomFocusId);

            if(currentMediaId != null){

                menuEntry.setNextFocusForwardId(nowPlayingBar.getId());

                nowPlayingBar.setNextFocusForwardId(bottomFocusId);

                if(rtl){
                    menuEntry.setNextFocusRightId(menuEntry.getId());
                    menuEntry.setNextFocusLeftId(nowPlayingBar.getId());
                    nowPlayingBar.setNextFocusRightId(menuEntry.getId());
                    nowPlayingBar.setNextFocusLeftId(bottomFocusId);

                } else {
                    menuEntry.setNextFocusLeftId(menuEntry.getId());
                    menuEntry.setNextFocusRightId(nowPlayingBar.getId());
                    nowPlayingBar.setNextFocusLeftId(menuEntry.getId());
                    nowPlayingBar.setNextFocusRightId(bottomFocusId);
                }

                fragment.setNextFocusIds(menuEntry.getId(), nowPlayingBar.getId());
            } else {
                menuEntry.setNextFocusForwardId(bottomFocusId);

                nowPlayingBar.setNextFocusForwardId(View.NO_ID);

                if(rtl){
                    menuEntry.setNextFocusRightId(menuEntry.getId());
                    menuEntry.setNextFocusLeftId(bottomFocusId);
                } else {
                    menuEntry.setNextFocusLeftId(menuEntry.getId());
                    menuEntry.setNextFocusRightId(bottomFocusId);
                }

                fragment.setNextFocusIds(menuEntry.getId(), menuEntry.getId());
            }
        } else {
            // Down ids are not changed in this case, so they keep their earlier values; the bar's
            // outer side points at itself.
            if (currentMediaId != null) {
                menuEntry.setNextFocusForwardId(nowPlayingBar.getId());

                nowPlayingBar.setNextFocusForwardId(View.NO_ID);

                if (rtl) {
                    menuEntry.setNextFocusRightId(menuEntry.getId());
                    menuEntry.setNextFocusLeftId(nowPlayingBar.getId());

                    nowPlayingBar.setNextFocusRightId(menuEntry.getId());
                    nowPlayingBar.setNextFocusLeftId(nowPlayingBar.getId());
                } else {
                    menuEntry.setNextFocusLeftId(menuEntry.getId());
                    menuEntry.setNextFocusRightId(nowPlayingBar.getId());

                    nowPlayingBar.setNextFocusLeftId(menuEntry.getId());
                    nowPlayingBar.setNextFocusRightId(nowPlayingBar.getId());
                }



            } else {
                // No list and nothing loaded: every direction from the menu entry points back to
                // itself.
                menuEntry.setNextFocusDownId(menuEntry.getId());

                menuEntry.setNextFocusRightId(menuEntry.getId());
                menuEntry.setNextFocusLeftId(menuEntry.getId());

                menuEntry.setNextFocusForwardId(View.NO_ID);
            }
        }
    }

    /**
     * Checks are in priority order (menu entry, then bar, then a focused list item), and the null
     * checks allow calls before initViews has run.
     */
    private void saveFocusTarget(){
        MusicListFragment fragment = getCurrentFragment();

        if(menuEntry != null && menuEntry.isFocused()){
            focusTarget = FocusTarget.MAIN_MENU_CONTAINER;
        } else if(nowPlayingBar != null && nowPlayingBar.isFocused()){
            focusTarget = FocusTarget.HAPPY_PROGRESSBAR;
        } else if( fragment != null && fragment.hasFocusedItem()){
            focusTarget = FocusTarget.MUSIC_LIST;
        } else {
            focusTarget = FocusTarget.NONE;
        }

    }
    // HELPER METHODS

    @Override
    protected View getFocusView(){
        // Focus is handled from the content root while now playing is shown, and from the main
        // layout otherwise.
        if(focusMainMenu){
            return findViewById(android.R.id.content);
        } else {
            return findViewById(ViewIds.root_layout);
        }
    }

    private void syncPlaybackState() {
        nowPlayingBar.updateMetadata(MediaControllerCompat.getMediaController(this).getMetadata());

        nowPlayingBar.updatePlaybackState(MediaControllerCompat.getMediaController(this).getPlaybackState());

        // The add-to-queue option depends on a loaded item, and "in root" means an empty back
        // stack.
        boolean showAddQueue = currentMediaId != null;
        boolean inRoot = getSupportFragmentManager().getBackStackEntryCount() == 0;

        popupMenu.initWithMediaBrowser(mediaBrowser, currentMediaId, inRoot, showAddQueue);
    }

    /**
     * A null state, a missing shuffle action or missing extras all count as shuffle off.
     */
    private boolean isShuffleEnabled(PlaybackStateCompat state) {
        if (state != null) {
            PlaybackStateCompat.CustomAction shuffle = NowPlayingFragment.findCustomAction(
                    "com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE", state);

            if (shuffle != null && shuffle.getExtras() != null) {
                return shuffle.getExtras().getBoolean("com.bosch.myspin.music.EXTRA_SHUFFLE", false);
            }
        }
        return false;
    }

    private void showRootFragment(BaseFragment fragment){
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // Every entry is popped immediately, so the new fragment becomes the only one. Example:
        // three entries lead to three pops, and the push leaves a count of 1, which hides the back
        // button.
        if(count > 0){
            for(int i = 0; i < count; i++){
                fm.popBackStackImmediate();
            }
        }
        fm.executePendingTransactions();

        showFragment(fragment);
    }

    @Override
    public void showFragment(BaseFragment fragment){
        // The outgoing list stops taking focus; clearBackStack releases this block once it is on
        // top again.
        MusicListFragment currentFragment = getCurrentFragment();
        if(currentFragment != null)
            currentFragment.blockFocus();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Adding the stack depth makes the same screen pushed twice get two tags, for example "X0"
        // and "X1", so getCurrentFragment finds the right one.
        String tag = fragment.getScreenName() + getSupportFragmentManager().getBackStackEntryCount();
        ft.replace(ViewIds.fragment_container, fragment, tag);
        ft.addToBackStack(tag);
        // Committing while allowing state loss lets navigation work even after state has been
        // saved, and running it at once updates the count checked below.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
            backButton.setVisibility(View.VISIBLE);
            backSpacer.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            backSpacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list fragment's focus is blocked at the start of both directions. Showing does nothing
     * when now playing is already up, and hiding does nothing when it is not. The slide animations
     * are chosen from the layout direction.
     */
    private void toggleFragment(boolean showNowPlaying){
        MusicListFragment fragment = getCurrentFragment();
        if(fragment != null)
            fragment.blockFocus();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        boolean rtl = getResources().getConfiguration().getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL;

        if(rtl){
            ft.setCustomAnimations(AttrIds.ENTER_RTL, AttrIds.EXIT_RTL, AttrIds.ENTER_RTL, AttrIds.EXIT_RTL);
        } else {
            ft.setCustomAnimations(AttrIds.ENTER_LTR, AttrIds.EXIT_LTR, AttrIds.ENTER_LTR, AttrIds.EXIT_LTR);
        }

        if(showNowPlaying && !focusMainMenu) {
            fragmentContainer.setVisibility(View.VISIBLE);

            Fragment nowPlayingFragment = new NowPlayingFragment();
            // The current focus is saved before now playing covers the screen, so hiding it can
            // return focus to the same place.
            saveFocusTarget();

            ft.add(android.R.id.content, nowPlayingFragment);
            ft.commit();

            focusMainMenu = true;
        } else if(!showNowPlaying && focusMainMenu) {
            Fragment nowPlayingFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if(nowPlayingFragment != null) {
                ft.remove(nowPlayingFragment);
                ft.commit();
            }

            focusMainMenu = false;

            // request focus on button that had focus before switching
            switch (focusTarget){
                case HAPPY_PROGRESSBAR:
                    if(nowPlayingBar.getVisibility() == View.VISIBLE){
                        nowPlayingBar.requestFocus();
                        break;
                    }
                case MAIN_MENU_CONTAINER:
                    menuEntry.requestFocus();
                    break;
                case MUSIC_LIST:
                case NONE:
                    MusicListFragment listFragment = getCurrentFragment();
                    if(listFragment != null)
                        listFragment.unblockFocus();
                    break;
            }

            fragmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * While selected, no child of the main layout can take focus; onPriorityFocusChanged lifts
     * this block again.
     */
    @Override
    public void onVisibilityChanged(boolean isSelected) {
        if(isSelected){
            ViewGroup viewRoot = (ViewGroup) findViewById(ViewIds.root_layout);
            viewRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void onSelectedItemClicked() {
        // The top level list that is shown already was chosen again: back to its root, which stays.
        while (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            clearBackStack();
        }
    }

    private boolean isPlaying() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        // Returns false before a controller is attached or before any playback state exists.
        return controller != null && controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public void removeListener(CustomActionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String getMediaId(){
        // Null when no metadata or media id is loaded.
        return currentMediaId;
    }

}
