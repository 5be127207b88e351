package com.bosch.myspin.keyboardlib;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.BidiFormatter;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.virtualapps.common.ui.CheckableTintableImageView;
import com.bosch.myspin.virtualapps.music.service.MusicService;
import com.bosch.myspin.virtualapps.music.ui.MusicProxyActivity;

import java.lang.ref.WeakReference;

/**
 * Widget fragment that shows the current track of the {@link MusicService} and controls for its playback.
 * It also handles the clicks on its views as {@link android.view.View.OnClickListener}.
 */

public class MusicWidgetFragment extends WidgetFragment {

    /**
     * View for open the music.
     */
    private View openView;
    /**
     * Album art image view.
     */
    private ImageView albumArt;
    /**
     * Title text view.
     */
    private TextView titleView;
    /**
     * Sub title text view.
     */
    private TextView subtitleView;
    /**
     * Play or pause the current music.
     */
    private CheckableTintableImageView playButton;
    /**
     * Switch to next music.
     */
    private ImageView nextButton;
    /**
     * Switch to previous music.
     */
    private ImageView previousButton;
    /**
     * MediaBrowser is the main entry point for browsing and playing media from a individual MediaBrowserService.
     */
    private MediaBrowserCompat browser;

    /**
     * MediaControllerCompat allows an app to interact with an active media session, regardless of which application is running
     */
    private MediaControllerCompat controller;
    /**
     * Callback registered on the controller to receive updates on the current media resource.
     */
    private MusicControllerCallback callback;

    /**
     * Connects a {@link MediaBrowserCompat} to {@link MusicService} and
     * creates the controller once the connection is established.
     */
    private void connectBrowser() {
        // Each call builds a new browser for MusicService and stores it in the field, which the
        // callback below and onDestroyView read.
        browser = new MediaBrowserCompat(getContext(), new ComponentName(getContext(), MusicService.class), new MediaBrowserCompat.ConnectionCallback() {
            // Creates the controller from the browser's session token and registers a callback
            // that holds this fragment only weakly. It then pushes the current metadata and
            // playback state, so the widget shows them without waiting for the first change.
            @Override
            public void onConnected() {
                try {
                    MediaSessionCompat.Token token = browser.getSessionToken();
                    controller = new MediaControllerCompat(getContext(), token);
                    callback = new MusicControllerCallback(MusicWidgetFragment.this);
                    controller.registerCallback(callback);
                    updateMetadata(controller.getMetadata());
                    updatePlaybackState(controller.getPlaybackState());
                } catch (RemoteException e) {
                    Log.e("MySpin:MusicWidgetFrag.", "Error creating controller.", e);
                    updateMetadata(null);
                    updatePlaybackState(null);
                }
            }

            // Only logs; the controls keep whatever state they already had.
            @Override
            public void onConnectionFailed() {
                Log.e("MySpin:MusicWidgetFrag.", "Error creating the media browser: onConnectionFailed()");
            }

            // Only logs; the controller and its callback stay registered.
            @Override
            public void onConnectionSuspended() {
                Log.e("MySpin:MusicWidgetFrag.", "MediaBrowserCompat - onConnectionSuspended()");
            }

        }, null);
        // The callback reads the field browser, so the field must be assigned before this call, as
        // it is by the statement above.
        browser.connect();
    }

    /**
     * Update the title and the subtitle of the player, or show "-" where one is missing.
     *
     * @param title    Track Title
     * @param subtitle Track Subtitle
     */
    private void showTrackInfo(CharSequence title, CharSequence subtitle) {
        // Null shows "-", but an empty string is not null and is shown as its formatted text. Line
        // 171 relies on this to leave the title blank rather than "-".
        if (title != null) {
            String trackTitle = BidiFormatter.getInstance().unicodeWrap(title.toString());
            titleView.setText(trackTitle);
        } else {
            titleView.setText("-");
        }
        if (subtitle != null) {
            String trackSubtitle = BidiFormatter.getInstance().unicodeWrap(subtitle.toString());
            subtitleView.setText(trackSubtitle);
        } else {
            subtitleView.setText("-");
        }
    }

    /**
     * Open the now playing screen of the music proxy activity.
     */
    private void openNowPlaying() {
        // Requires an attached fragment, because getContext() is dereferenced without a check.
        Intent intent = new Intent(getContext(), MusicProxyActivity.class);
        intent.putExtra("com.bosch.myspin.MUSIC_SHOW_NOW_PLAYING", true);
        getContext().startActivity(intent);
    }

    /**
     * Updates the enabled state of the controls.
     *
     * @param enabled true to enable the controls.
     * @param context The Context.
     */
    private void updateControls(boolean enabled, Context context) {
        // Disabled controls stay visible but are not clickable, and are drawn at 30% opacity
        // (alpha 0.3).
        playButton.setClickable(enabled);
        previousButton.setClickable(enabled);
        nextButton.setClickable(enabled);
        float alpha = enabled ? 1 : 0.3f;
        playButton.setAlpha(alpha);
        previousButton.setAlpha(alpha);
        nextButton.setAlpha(alpha);
        if (enabled) {
            // Undoes every visual change of the disabled branch, since the same views switch
            // between both states.
            openView.setVisibility(View.VISIBLE);
            albumArt.setScaleType(ImageView.ScaleType.CENTER_CROP);
            albumArt.setPadding(0, 0, 0, 0);
            albumArt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            albumArt.setAlpha(1f);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenRes.music_widget_subtitle_size));
        } else {
            // The disabled look clears the play state, shows the no-track text and hides the open
            // view. INVISIBLE keeps its layout space.
            setPlayChecked(false);
            showTrackInfo("", context.getString(StringRes.music_widget_no_track));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenRes.music_widget_subtitle_size_disabled));
            openView.setVisibility(View.INVISIBLE);
            albumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
            albumArt.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.music_widget_placeholder));
            albumArt.setAlpha(0.3f);
            // The placeholder is two buttons high; for example, a unit size (density) of 40.5 gives (int)
            // 81.0 = 81 px.
            albumArt.getLayoutParams().height = (int) (2 * density);
        }
    }

    /**
     * Sets whether this widget is in play mode.
     *
     * @param setChecked true if the widget should be displayed in play state.
     */
    private void setPlayChecked(boolean setChecked) {
        playButton.setChecked(setChecked);
    }

    /**
     * Callback method for changes of the music meta data.
     *
     * @param metadata the current {@link MediaMetadataCompat}.
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        Context context = getContext();
        // Without a context, for example once the fragment is detached, nothing changes, not even
        // for null metadata.
        if (context != null) {
            // Any non-null metadata enables the controls, even without a title or art.
            // updateControls runs first, so the artwork and text below land in the enabled layout.
            updateControls(metadata != null, context);
            if (metadata != null) {
                ArtworkLoader.loadArtwork(getResources(), metadata.getDescription().getIconUri(), context.getContentResolver(), albumArt);
                showTrackInfo(metadata.getDescription().getTitle(), metadata.getDescription().getSubtitle());
            }
        } else {
            Log.i("MySpin:MusicWidgetFrag.", "Cannot update MetaData, because context is null.");
        }
    }

    /**
     * Callback method for changes of the playback state.
     *
     * @param state the current {@link PlaybackStateCompat}.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        // Only STATE_PLAYING checks the button; null and every other state leave it unchecked.
        setPlayChecked(state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Creates the widget view; without the storage permission only a reduced view is shown.
     */
    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Needs an attached activity. Without READ_EXTERNAL_STORAGE, only the reduced layout is
        // built and no browser is connected, so controller stays null.
        boolean hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        View view;
        if (hasPermission) {
            view = inflater.inflate(LayoutRes.music_widget, container, false);
            view.setOnClickListener(this);

            playButton = (CheckableTintableImageView) view.findViewById(ViewIds.music_widget_play);
            playButton.setOnClickListener(this);
            // The unit size (density) is truncated to whole pixels for each control.
            playButton.getLayoutParams().height = (int) density;
            playButton.getLayoutParams().width = (int) density;

            nextButton = (ImageView) view.findViewById(ViewIds.music_widget_next);
            nextButton.setOnClickListener(this);
            nextButton.getLayoutParams().height = (int) density;
            nextButton.getLayoutParams().width = (int) density;

            previousButton = (ImageView) view.findViewById(ViewIds.music_widget_previous);
            previousButton.setOnClickListener(this);
            previousButton.getLayoutParams().height = (int) density;
            previousButton.getLayoutParams().width = (int) density;

            int padding;
            // Only the 2x2 widget (wide screens) uses the wide padding.
            if (size.getWidth() == 2 && size.getHeight() == 2) {
                padding = (int) (getContext().getResources().getDimension(DimenRes.music_widget_play_padding_wide));
            } else {
                padding = (int) (getContext().getResources().getDimension(DimenRes.music_widget_play_padding));
            }

            ((RelativeLayout.LayoutParams) playButton.getLayoutParams()).width += padding * 2;
            // The padding is added on both sides of the width, so the icon keeps its unit-sized
            // area. For example, a unit size of 48 and padding 10 give a width of 68.
            playButton.setPadding(padding, 0, padding, 0);

            openView = view.findViewById(ViewIds.music_widget_open);
            openView.setOnClickListener(this);

            titleView = (TextView) view.findViewById(ViewIds.music_widget_title);
            subtitleView = (TextView) view.findViewById(ViewIds.music_widget_subtitle);
            albumArt = (ImageView) view.findViewById(ViewIds.music_widget_album_art);

            // Connects only after every view is looked up, because the connection callback writes
            // into them.
            connectBrowser();
        } else {
            view = inflater.inflate(LayoutRes.music_widget_no_permission, container, false);
            // In the reduced view, a click anywhere opens now playing, but only while a context is
            // attached.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getContext() != null) {
                        openNowPlaying();
                    }
                }
            });

            TextView minTitleView = (TextView) view.findViewById(ViewIds.widget_permission_title);
            minTitleView.setText(StringRes.music_widget_permission_title);

            ((ImageView) view.findViewById(ViewIds.widget_permission_image)).getLayoutParams().height = (int) (2 * density);
        }
        // Both layouts contain the footer, and a click on it opens now playing even without a
        // controller.
        TextView footerView = (TextView) view.findViewById(ViewIds.widget_footer);
        footerView.setText(StringRes.music_widget_footer);
        footerView.getLayoutParams().height = (int) (density / 2);
        footerView.setOnClickListener(this);

        return view;
    }

    /**
     * Called when one of the widget's views is clicked.
     */
    @Override
    public void onClick(View view) {
        // The footer is checked before the controller, so it works with no connection. All other
        // views do nothing while the controller or its transport controls are null.
        if (view.getId() == ViewIds.widget_footer) {
            openNowPlaying();
        } else if (controller != null && controller.getTransportControls() != null) {
            MediaControllerCompat.TransportControls transportControls = controller.getTransportControls();
            if (view == playButton) {
                // The checked state comes only from playback updates and decides which transport
                // call is made.
                if (playButton.isChecked()) {
                    transportControls.pause();
                } else {
                    transportControls.play();
                }
            } else if (view == nextButton) {
                transportControls.skipToNext();
            } else if (view == previousButton) {
                transportControls.skipToPrevious();
            } else if (view == openView) {
                if (getContext() != null) {
                    openNowPlaying();
                }
            } else {
                // Any other view, including the root view, opens now playing, but only once a
                // controller exists.
                openNowPlaying();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Either field can be null when the view was built without the permission or no connection
        // was made.
        if (controller != null) {
            controller.unregisterCallback(callback);
        }
        if (browser != null) {
            browser.disconnect();
        }
    }

    /**
     * Forwards the controller's updates to the widget, which it holds weakly.
     */
    private static class MusicControllerCallback extends MediaControllerCompat.Callback {
        /**
         * The weak reference keeps the controller's registration from holding the fragment in
         * memory.
         */
        private final WeakReference<MusicWidgetFragment> owner;

        private MusicControllerCallback(MusicWidgetFragment fragment) {
            owner = new WeakReference<>(fragment);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (owner.get() != null) {
                owner.get().updateMetadata(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (owner.get() != null) {
                owner.get().updatePlaybackState(state);
            }
        }

        @Override
        public void onSessionDestroyed() {
            // Unregisters itself and resets the widget to the disabled, not-playing look.
            if (owner.get() != null) {
                // Unregister this callback and reset the displayed state
                if (owner.get().controller != null) {
                    owner.get().controller.unregisterCallback(this);
                }
                owner.get().updatePlaybackState(null);
                owner.get().updateMetadata(null);
            }
        }
    }
}
