/*
 * Runs the two-wheeler music UI: it connects a MediaBrowserCompat to MusicService, installs a
 * media controller on the activity, and keeps a back stack of list fragments in the fragment
 * container, with a now-playing fragment laid over the content view. Controller callbacks update
 * the current media id and read the shuffle flag from a custom action, then pass both to the
 * registered CustomActionListeners. The top fragment is found through the back-stack entry name,
 * which showFragment sets equal to the fragment tag. Key events go to the now-playing overlay
 * while it is shown; otherwise the top fragment gets them first, with a fallback for keys 1 and
 * 1011.
 */
package com.bosch.myspin.virtualapps.music.ui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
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

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.keyboardlib.AlbumListAdapter;
import com.bosch.myspin.keyboardlib.AlbumsGroupingListFragment;
import com.bosch.myspin.keyboardlib.ArtistAdapter;
import com.bosch.myspin.keyboardlib.ArtistsListFragment;
import com.bosch.myspin.keyboardlib.AttrIds;
import com.bosch.myspin.keyboardlib.BaseActivity;
import com.bosch.myspin.keyboardlib.BaseFragment;
import com.bosch.myspin.keyboardlib.FocusEventListener;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.MediaKeys;
import com.bosch.myspin.keyboardlib.MusicListAdapter;
import com.bosch.myspin.keyboardlib.MusicMenuListFragment;
import com.bosch.myspin.keyboardlib.PlaylistAdapter2;
import com.bosch.myspin.keyboardlib.PlaylistsFragment3;
import com.bosch.myspin.keyboardlib.PositionListener;
import com.bosch.myspin.keyboardlib.QueueAdapter;
import com.bosch.myspin.keyboardlib.QueueItem;
import com.bosch.myspin.keyboardlib.SongListAdapter;
import com.bosch.myspin.keyboardlib.SongsFragment;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.virtualapps.music.datatypes.Album;
import com.bosch.myspin.virtualapps.music.datatypes.Artist;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.Playlist;
import com.bosch.myspin.virtualapps.music.datatypes.Song;
import com.bosch.myspin.virtualapps.music.service.MusicService;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Music App main activity for mySPIN.
 */
public class MusicTwoWheelerActivity extends BaseActivity implements ListMusicScreen {

    /**
     * Controller callback kept static and holding only a weak reference, so registering it does
     * not keep the activity reachable; each handler does nothing once the activity has been
     * collected.
     */
    private static class MediaCallback extends MediaControllerCompat.Callback {

        private WeakReference<MusicTwoWheelerActivity> activityRef;

        private MediaCallback(MusicTwoWheelerActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);

            if(activityRef.get() != null){
                // Null metadata clears the stored media id, and listeners then receive null.
                String mediaId = null;
                if (metadata != null) {
                    mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                }

                MusicTwoWheelerActivity activity = activityRef.get();
                activity.mediaId = mediaId;
                // Shuffle is read from the controller's current playback state, because a metadata
                // change carries no playback state.
                boolean customMode = activity.readShuffleState(MediaControllerCompat.getMediaController(activity).getPlaybackState());
                Log.e("MySpin:MusicActivity", "Is in shuffle mode ? " + customMode);

                for (CustomActionListener listener : activity.listeners) {
                    listener.onCustomActionToggled(mediaId, customMode);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);

            if(activityRef.get() != null){
                MusicTwoWheelerActivity activity = activityRef.get();
                // Pairs the media id stored by the last metadata change with the shuffle flag of
                // the new state.
                boolean isShuffleOn = activity.readShuffleState(state);
                for (CustomActionListener listener : activity.listeners) {
                    listener.onCustomActionToggled(activity.mediaId, isShuffleOn);
                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            // The callback unregisters itself when the session is destroyed.
            if(activityRef.get() != null && MediaControllerCompat.getMediaController(activityRef.get()) != null){
                MediaControllerCompat.getMediaController(activityRef.get()).unregisterCallback(this);
            }
            super.onSessionDestroyed();
        }
    }

    /**
     * Queue adapter created by createSongAdapter; it must exist before the browser connects, since
     * onConnected subscribes it.
     */
    private QueueAdapter songAdapter;

    private MediaBrowserCompat browser;

    private final MediaCallback mediaCallback  = new MediaCallback(this);

    /**
     * Media id from the current metadata, or null when nothing is loaded; it is set on connect and
     * on every metadata change.
     */
    private String mediaId;

    /**
     * Insertion-ordered set, so listeners are notified in registration order and each one at most
     * once.
     */
    private final Set<CustomActionListener> listeners = new LinkedHashSet<>();

    /**
     * True while the now-playing fragment sits over the content view; it selects the focus view
     * and the key-handling branch.
     */
    private boolean fragmentShown;

    /**
     * The now-playing fragment while it is attached, otherwise null.
     */
    private FocusEventListener activeFragment;

    private View overlayView;

    /**
     * Installs the active fragment as event handler only once it reaches ON_RESUME, and again on
     * every later resume while it is attached.
     */
    private final LifecycleObserver fragmentObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        @SuppressWarnings({"unused"})
        public void onFragmentResumed() {
            setEventHandler(activeFragment);
        }
    };

    @Override
    protected void onTwoWheelUiChanged(boolean unused) {
    }

    /**
     * MediaBrowserCompat class makes a connection to the MediaBrowserService, here MusicService.
     */
    private void connectMediaBrowser(){
        // Starting the service before binding puts it in the started state, so its lifetime is not
        // tied only to this binding.
        startService(new Intent(this, MusicService.class));
        this.browser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        try {
                            MediaSessionCompat.Token token = MusicTwoWheelerActivity.this.browser.getSessionToken();
                            // The controller is built from the session token and set on the
                            // activity, which is what every later static getMediaController call
                            // reads.
                            MediaControllerCompat controller = new MediaControllerCompat(MusicTwoWheelerActivity.this, token);
                            MediaControllerCompat.setMediaController(MusicTwoWheelerActivity.this, controller);
                            controller.registerCallback(MusicTwoWheelerActivity.this.mediaCallback);
                            // Seeds mediaId from the current metadata, covering playback that
                            // began before this connection.
                            if(MediaControllerCompat.getMediaController(MusicTwoWheelerActivity.this).getMetadata() != null){
                                MusicTwoWheelerActivity.this.mediaId =
                                        MediaControllerCompat.getMediaController(MusicTwoWheelerActivity.this).getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                            }
                            // Removing the extra here means a later onResume no longer unwinds the
                            // fragment stack because of it.
                            if(getIntent().hasExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING")){
                                getIntent().removeExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING");
                            }
                            // mediaChanged is true only when a media id is already known, for
                            // example when a track is loaded in the session.
                            boolean mediaChanged = MusicTwoWheelerActivity.this.mediaId != null;

                            songAdapter.subscribe(browser, mediaId, mediaChanged);

                        } catch (RemoteException e) {
                            Log.e("MySpin:MusicActivity", "Error creating controller.", e);
                            // Without a controller the screen cannot play or read state, so the
                            // activity closes.
                            finish();
                        }
                    }

                    @Override
                    public void onConnectionFailed() {
                       Log.e("MySpin:MusicActivity", "Error creating the media browser: onConnectionFailed()");
                    }

                    @Override
                    public void onConnectionSuspended() {
                        Log.e("MySpin:MusicActivity", "MediaBrowserComapt - onConnectionSuspended()");
                    }
                },
                null);

        this.browser.connect();
    }


    @Override
    public boolean isShuffleEnabled(){
        // Returns false when there is no playback state, or when the state has no shuffle custom
        // action with extras.
        return readShuffleState(MediaControllerCompat.getMediaController(this).getPlaybackState());
    }

    @Override
    public void showNowPlaying(){
        setNowPlayingVisible(true);
        getVehicleFlag();
    }


    @Override
    public void showCategory(String name) {
        // The overlay is hidden before the category fragment is pushed.
        overlayView.setVisibility(View.GONE);
        // The fragment type follows the current mediaId; if it matches none of the four keys,
        // nothing is pushed.
        if(MediaKeys.matches(mediaId, "__songs__")){
            showFragment(SongsFragment.newInstance(name, true, false));
        } else if (MediaKeys.matches(mediaId, "__albums__")){
            showFragment(AlbumsGroupingListFragment.newInstance(name, true, false));
        } else if (MediaKeys.matches(mediaId, "__artists__")){
            showFragment(ArtistsListFragment.newInstance(name, true, false));
        } else if (MediaKeys.matches(mediaId, "__playlists__")){
            showFragment(PlaylistsFragment3.newInstance(name, true, false));
        }
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public void clearBackStack() {
        // Pops only the top entry, not the whole stack.
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        // Executing now lets getTopFragment see the new top before that fragment is told it is
        // shown.
        fm.executePendingTransactions();
        BaseFragment tf = getTopFragment();
        if(tf != null){
            tf.onShown();
        }
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // The outgoing top fragment is told it is hidden before it is replaced.
        BaseFragment tf = getTopFragment();
        if(tf != null){
            // tf can be null
            tf.onHidden();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag is the screen name plus the current depth; for example, screen name "Songs" on a
        // stack of 2 entries gives "Songs2". The same string names the back-stack entry that
        // getTopFragment looks up.
        String tag = fragment.getScreenName() + getSupportFragmentManager().getBackStackEntryCount();
        ft.replace(ViewIds.fragment_container, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
        // Runs the transaction immediately, so getTopFragment returns the new fragment as soon as
        // this call returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected View getFocusView() {

        // With the overlay shown, focus starts from the whole content view that hosts the
        // now-playing fragment.
        if(fragmentShown){
            return findViewById(android.R.id.content);
        } else {
            return findViewById(ViewIds.main_container);
        }
    }

    @Override
    protected boolean handleKeyFocus(int whichKey){
        boolean eventHandled = false;
        // While the overlay is shown, only keys 1 and 1011 are consumed, and they close it; all
        // other keys are reported as not handled.
        if(fragmentShown) {
            if(whichKey == 1 || whichKey == 1011){
                eventHandled = true;
                hideNowPlaying();
            }
        } else {
            getTwoWheelUi();
            // a BACK key the top fragment does not handle leads to the homescreen or one level back
            BaseFragment tf = getTopFragment();
            // The top fragment handles the key first; when there is no top fragment, nothing is
            // handled.
            if(tf != null && !tf.onKeyFocusChanged(whichKey, false)){
                if(whichKey == 1 || whichKey == 1011){
                    // go to the homescreen from the root fragment
                    if(getSupportFragmentManager().getBackStackEntryCount() == 1){
                        launchHome();
                    } else {
                        // Deeper stacks go back one level, for example from three entries to two.
                        clearBackStack();
                    }
                    eventHandled = true;
                }
            }
        }
        return eventHandled;
    }

    @Override
    public void playSong(Song song, boolean startWithShuffle) {
        Bundle arg = new Bundle();
        arg.putBoolean("com.bosch.myspin.music.PLAY_WITH_SHUFFLE", startWithShuffle);
        // The song's subtitle is used as the media id, and the shuffle flag travels in the extras
        // bundle.
        MediaControllerCompat.getMediaController(this).getTransportControls().playFromMediaId(song.getSubtitle(), arg);
        showNowPlaying();
    }

    /**
     * Undoes the descendant blocking set in onVisibilityChanged, letting the main container take
     * focus before its children, then passes the focus state to the top fragment.
     */
    @Override
    protected void onPriorityFocusChanged(boolean hasPriorityFocus) {
        ((ViewGroup) findViewById(ViewIds.main_container)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        BaseFragment topFragment = getTopFragment();
        if(topFragment != null){
            topFragment.onFocusRestore(hasPriorityFocus);
        }

    }

    @Override
    protected void onFirstLaunch() {
    }

    @Override
    public void removeListener(CustomActionListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void addListener(CustomActionListener listener) {
        if(!this.listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    /**
     * Looks up the toggle-shuffle custom action in the state and reads its boolean extra: an
     * action whose extras hold true gives true, while a missing state, action or extras bundle
     * gives false.
     */
    private boolean readShuffleState(PlaybackStateCompat playbackState){
        boolean customShuffle = false;
        if(playbackState != null){
            PlaybackStateCompat.CustomAction shuffleMode = NowPlayingFragment.findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE", playbackState);
            if(shuffleMode != null && shuffleMode.getExtras() != null){
                customShuffle = shuffleMode.getExtras().getBoolean("com.bosch.myspin.music.EXTRA_SHUFFLE", false);
            }
        }
        return customShuffle;
    }

    @Override
    public void hideNowPlaying() {
        setNowPlayingVisible(false);
    }

    /**
     * Records the fragment as active and observes its lifecycle, so fragmentObserver can route
     * events to it when it resumes.
     */
    private <T extends Fragment & FocusEventListener> void attachFragment(T fragment){
        this.activeFragment = fragment;
        fragment.getLifecycle().addObserver(this.fragmentObserver);
    }

    /**
     * Counterpart of attachFragment; it stops the resume hook from reinstalling the handler.
     */
    private <T extends Fragment & FocusEventListener> void detachFragment(T fragment){
        this.activeFragment = null;
        fragment.getLifecycle().removeObserver(this.fragmentObserver);
    }

    private void setNowPlayingVisible(boolean visible){
        // The top list fragment is told it is hidden on every call, before the state check.
        BaseFragment tf = getTopFragment();
        if(tf != null){
            tf.onHidden();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Slide animations are picked by layout direction, so they follow right-to-left layouts.
        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            ft.setCustomAnimations(AttrIds.ENTER_RTL, AttrIds.EXIT_RTL, AttrIds.ENTER_RTL, AttrIds.EXIT_RTL);
        } else {
            ft.setCustomAnimations(AttrIds.ENTER_LTR, AttrIds.EXIT_LTR, AttrIds.ENTER_LTR, AttrIds.EXIT_LTR);
        }
        // Acts only on a real change; when the requested state already holds, the transaction is
        // never committed.
        if(visible && !fragmentShown){
            // show it
            overlayView.setVisibility(View.VISIBLE);
            getTwoWheelUi();
            MusicNowPlayingFragment fragment = new MusicNowPlayingFragment();
            // Added over the content view rather than into the fragment container, so it sits
            // above the list stack and stays off the back stack.
            ft.add(android.R.id.content, fragment);
            ft.commit();
            // The event handler is set later by fragmentObserver, once this fragment resumes.
            attachFragment(fragment);
            fragmentShown = true;
        } else if (!visible && fragmentShown) {
            // hide it
            Fragment nowPlayingFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if(nowPlayingFragment != null){
                if(nowPlayingFragment instanceof MusicNowPlayingFragment){
                    detachFragment((MusicNowPlayingFragment) nowPlayingFragment);
                }
                // hide now playing
                ft.remove(nowPlayingFragment);
                ft.commit();
            }

            tf = getTopFragment();
            if(tf != null){
                tf.onShown();
            }
            // Clears the handler that fragmentObserver installed.
            setEventHandler(null);
            overlayView.setVisibility(View.GONE);
            fragmentShown = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved bundle stops fragments from a previous instance from
        // being restored; onResume then pushes a fresh menu.
        super.onCreate(null);
        setContentView(LayoutRes.activity_music_two_wheeler);
        overlayView = findViewById(ViewIds.overlay);
        // Connecting once here pairs with the disconnect in onDestroy.
        connectMediaBrowser();
    }

    @Override
    protected void onDestroy() {
        // The callback is removed before disconnecting, so no controller events reach the
        // destroyed activity.
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(this.mediaCallback);
        }
        if(browser != null){
            browser.disconnect();
        }
        super.onDestroy();
    }

    public BaseFragment getTopFragment(){
        FragmentManager fm = getSupportFragmentManager();
        int backstackCount = fm.getBackStackEntryCount();
        if(backstackCount > 0){
            // Relies on showFragment naming each back-stack entry with its fragment tag; the cast
            // matches showFragment accepting only BaseFragment.
            Fragment tf = fm.findFragmentByTag(fm.getBackStackEntryAt(backstackCount - 1).getName());
            return (BaseFragment) tf;
        } else {
            return null;
        }
    }

    /**
     * Pops all fragments above the root fragment and selects the playing item.
     */
    private void clearFragmentStack(){
        FragmentManager fm = getSupportFragmentManager();
        int backstackCount = fm.getBackStackEntryCount();
        if(backstackCount > 0){
            // Pops every entry except the root; for example, 4 entries take 3 pops and leave the
            // menu.
            for(int i = 0; i < backstackCount - 1; i++){
                fm.popBackStackImmediate();
            }
        }
        fm.executePendingTransactions();
        // The playing item is selected only when a media id is known.
        if(mediaId != null){
            songAdapter.selectPlayingItem();
        }
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // While the activity is visible, descendants of the main container cannot take focus;
        // onPriorityFocusChanged lifts this block.
        if(visible){
            ((ViewGroup) findViewById(ViewIds.main_container)).setDescendantFocusability(
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // we want to browse for playables
        if(getSupportFragmentManager().getBackStackEntryCount() == 0){
            // The menu becomes the root entry only when the stack is empty, so returning to the
            // activity keeps the current navigation.
            showFragment(new MusicMenuListFragment());
        }
        // if we already have a music in queue, we shouldn't show empty queue at startup
        boolean songAdapterSet = songAdapter != null && songAdapter.getItemCount() != 0;
        // Unwinds to the root only when the queue has items, the now-playing extra is present and
        // a media id is known; the extra is then removed, so it acts once.
        if(songAdapterSet && getIntent().hasExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING")
                && this.mediaId != null){
            clearFragmentStack();
            getIntent().removeExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING");

        }
    }

    @Override
    public <T extends MediaListItem> MusicListAdapter<T> createAdapter(String mediaId, String caption, MediaListItem listItem, ScrollItemListener<T> listener, PositionListener offsetListener) {
        MusicListAdapter ad = null;
        // A switch on a String throws NullPointerException for a null mediaId, and unknown ids
        // return null.
        switch (mediaId){
            case "__songs__": {
                // Songs of an album or a playlist when the parent is one of these, otherwise an
                // adapter built without a parent.
                if(listItem instanceof Album){
                    Album album = (Album) listItem;
                    ad = new SongListAdapter(this, browser, caption, (ScrollItemListener) listener, album, offsetListener);
                } else if (listItem instanceof Playlist) {
                    Playlist playlist = (Playlist) listItem;
                    ad = new SongListAdapter(this, browser, caption, (ScrollItemListener) listener, playlist, offsetListener);
                } else {
                    ad = new SongListAdapter(this, browser, caption, (ScrollItemListener) listener, offsetListener);
                }
                break;
            }
            case "__albums__": {
                ad = new AlbumListAdapter(this, browser, caption, (ScrollItemListener) listener, offsetListener);
                break;
            }
            case "__artists__": {
                // With an Artist parent the adapter is built for that artist, otherwise it is
                // built without one.
                if(listItem instanceof Artist){
                    Artist artist = (Artist) listItem;
                    ad = new ArtistAdapter(this, browser, caption, (ScrollItemListener) listener, artist, offsetListener);
                } else {
                    ad = new ArtistAdapter(this, browser, caption, (ScrollItemListener) listener, offsetListener);
                }
                break;
            }
            case "__playlists__": {
                ad = new PlaylistAdapter2(this, browser, caption, (ScrollItemListener) listener, offsetListener);
                break;
            }
            default:
                ad = null;
                break;
        }
        // Unchecked cast; the caller's T must match the adapter that was chosen for the media id.
        return (MusicListAdapter<T>) ad;
    }


    @Override
    public void toggleShuffle() {

        // Trigger custom action for shuffle toggle
        PlaybackStateCompat playbackState = MediaControllerCompat.getMediaController(this).getPlaybackState();
        if(playbackState != null){
            PlaybackStateCompat.CustomAction shuffleMode = NowPlayingFragment.findCustomAction("com.bosch.myspin.music.CUSTOM_ACTION_TOGGLE_SHUFFLE", playbackState);
            MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(this).getTransportControls();
            // Sent only when a playback state exists and the session offers the action.
            if(shuffleMode != null){
                controls.sendCustomAction(shuffleMode, null);
            }
        }

        // Listeners are told shuffle is false right after the request, whether or not the action
        // was sent.
        for (CustomActionListener listener : this.listeners) {
            listener.onCustomActionToggled(mediaId, false);
        }
    }

    @Override
    public QueueAdapter createSongAdapter(ScrollItemListener<QueueItem> itemListener) {
        // Replaces any earlier adapter; onConnected, onResume and clearFragmentStack all use the
        // latest one.
        songAdapter = new QueueAdapter(itemListener);
        return songAdapter;
    }

    @Override
    public void onFocusChanged(boolean focused) {
        // A plain focus change is handled the same way as a priority focus change.
        onPriorityFocusChanged(focused);
    }
}
