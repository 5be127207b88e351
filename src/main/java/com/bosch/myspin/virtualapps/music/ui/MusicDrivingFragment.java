/*
 * Shows the driving view of the current media session: track title, artist, a play/pause toggle
 * and previous/next buttons inside a container whose click toggles playback. onResume looks up the
 * activity's MediaControllerCompat in bindMediaController, registers a weakly referencing
 * callback, and pushes the current metadata and playback state through updateMetadata and
 * updatePlaybackState. Later session changes arrive through those same two methods, and onPause
 * unregisters the callback. hasMetadata is set from the metadata and decides which views are
 * shown, whether previous/next are enabled, and whether focus events and center presses are acted
 * on. Transport commands are sent only while a controller is bound.
 */
package com.bosch.myspin.virtualapps.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.FocusEventListener;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.NavigationFragment;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.virtualapps.common.ui.CheckableTintableImageView;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableAndPressState;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * This fragment shows the DRIVING interface, providing basic meta data for now playing media
 * and playback control buttons.
 */
public class MusicDrivingFragment extends NavigationFragment implements FocusEventListener {

    /**
     * Reference to the current media session.
     */
    protected MediaControllerCompat mediaController;

    /**
     * Its checked state mirrors whether the session is playing, and its visibility also gates
     * focus handling in onFocusEvent.
     */
    private CheckableTintableImageView playPauseButton;

    private TextView trackTitleView;

    private TextView artistView;

    private TextView placeholderView;

    /**
     * True once non-null metadata has been applied. updateButtons and setCenterPressed read it, so
     * it must be set before refreshControls runs.
     */
    private boolean hasMetadata;

    /** The root layout containing the control buttons. */
    protected ConstraintLayoutWithDisableAndPressState controlContainer;

    /**
     * Kept so onPause and onSessionDestroyed unregister the same instance that was registered.
     * Each bindMediaController call that finds a controller replaces it.
     */
    private WeakMediaCallback mediaCallback;

    /**
     * Last state taken from bindMediaController or updatePlaybackState; null when there is no
     * session.
     */
    private PlaybackStateCompat playbackState;

    /**
     * Update the previous/next buttons according to whether metadata is available.
     */
    private void refreshControls() {
        // This class's updateButtons ignores focusX, so 0 is passed.
        updateButtons(0);
    }

    /**
     * Does nothing when no controller has been bound.
     */
    private void unregisterCallback() {
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaCallback);
        }
    }

    /**
     * Update the UI according to the current metadata.
     *
     * @param metadata The current meta data.
     */
    protected void updateMetadataVisibility(MediaMetadataCompat metadata) {
        // With null metadata, the track views and play/pause are hidden, the placeholder is shown,
        // the container is disabled and previous/next are turned off. Non-null metadata does the
        // reverse.
        if (metadata == null) {
            hasMetadata = false;
            playPauseButton.setVisibility(View.GONE);
            trackTitleView.setVisibility(View.GONE);
            artistView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            controlContainer.setDisableState(true);
            refreshControls();
        } else {
            hasMetadata = true;
            playPauseButton.setVisibility(View.VISIBLE);
            trackTitleView.setVisibility(View.VISIBLE);
            artistView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            controlContainer.setDisableState(false);
        }
        refreshControls();
    }

    /**
     * Update the UI according to the current metadata.
     *
     * @param metadata The current meta data.
     */
    protected void updateMetadata(MediaMetadataCompat metadata) {
        // Title and artist come from the description's title and subtitle. Null metadata blanks
        // both before the visibility switch.
        if (metadata != null) {
            trackTitleView.setText(metadata.getDescription().getTitle());
            artistView.setText(metadata.getDescription().getSubtitle());
        } else {
            trackTitleView.setText("");
            artistView.setText("");
        }
        updateMetadataVisibility(metadata);
    }

    @Override
    public boolean onFocusEvent(MySpinFocusControlEvent event) {
        // Short-circuits: while play/pause is hidden (no metadata), the event is reported as
        // unhandled and never reaches the base navigation handling.
        return playPauseButton.getVisibility() == View.VISIBLE && super.onFocusEvent(event);
    }

    protected void updatePlaybackState(PlaybackStateCompat playbackState) {
        this.playbackState = playbackState;
        if (playbackState != null) {
            // Only STATE_PLAYING checks the button. Paused, buffering, stopped and every other
            // state show it unchecked, so onItemReleased will then send play.
            boolean checked = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
            playPauseButton.setChecked(checked);
        } else {
            playPauseButton.setChecked(false);
        }
    }

    @Override
    protected void onItemReleased() {
        if (mediaController != null) {
            MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
            // The button's checked state, not a fresh session query, picks the command: checked
            // sends pause and unchecked sends play. Nothing happens without a controller or
            // transport controls.
            if (controls != null && playPauseButton.isChecked()) {
                controls.pause();
            } else if (controls != null) {
                controls.play();
            }
        }
    }

    @Override
    protected int getButtonColorRes() {
        return ColorRes.MSA_Driving_media_Button;
    }

    @Override
    protected int getIconColorRes() {
        return ColorRes.MSA_Driving_media_Icon;
    }

    @Override
    protected void onNextClicked() {
        if (mediaController != null) {
            MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
            if (controls != null) {
                controls.skipToNext();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Base handling runs first; a click on the control container then toggles playback like a
        // released item.
        if (v == controlContainer) {
            onItemReleased();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view provides a ViewStub that is swapped here for the driving controls layout.
        // The view fields are set only when the base returns a view, and later updates assume they
        // are set.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            ViewStub innerFrameLayout = (ViewStub) v.findViewById(ViewIds.inner_frame_stub);
            innerFrameLayout.setLayoutResource(LayoutRes.music_driving_controls);
            innerFrameLayout.inflate();

            controlContainer = (ConstraintLayoutWithDisableAndPressState) v.findViewById(ViewIds.control_container);
            controlContainer.setBackgroundResource(getBackgroundResource());
            controlContainer.setOnClickListener(this);
            // The sizes below scale with the row height from DisplayUtils.
            float scaleFactor = DisplayUtils.getRowHeight();

            View textAndInfo = v.findViewById(ViewIds.text_and_info);
            // adjust margin
            ConstraintLayout.LayoutParams textLp =
                    (ConstraintLayout.LayoutParams) textAndInfo.getLayoutParams();
            // The text block is capped at 9.5 rows wide; for example, a row height of 80 px gives
            // 760 px.
            textLp.matchConstraintMaxWidth = (int) (9.5F * scaleFactor);
            textAndInfo.setLayoutParams(textLp);

            // adjust empty info text
            placeholderView = (TextView) v.findViewById(ViewIds.empty_info_text);
            // The dimension is in pixels and enlarged by 1.3, so 20 px becomes 26 px.
            // COMPLEX_UNIT_PX stops it from being scaled a second time.
            float baseTextSize = getResources().getDimension(DimenRes.empty_info_text_size) * 1.3F;
            placeholderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);

            // adjust play/pause button
            playPauseButton = (CheckableTintableImageView) v.findViewById(ViewIds.play_pause_button);
            // The button is a square one row high, for example 80 by 80 px.
            playPauseButton.getLayoutParams().height = (int) (scaleFactor);
            playPauseButton.getLayoutParams().width = (int) (scaleFactor);

            // adjust title
            trackTitleView = (TextView) v.findViewById(ViewIds.title_text);
            float titleTextSize = getResources().getDimension(DimenRes.title_text_size) * 1.3F;
            trackTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

            // adjust artist
            artistView = (TextView) v.findViewById(ViewIds.artist_text);
            float artistTextSize = getResources().getDimension(DimenRes.artist_text_size) * 1.3F;
            artistView.setTextSize(TypedValue.COMPLEX_UNIT_PX, artistTextSize);
        }
        return v;
    }

    @Override
    public void onPause() {
        // Stops session callbacks while paused; onResume registers a new one.
        unregisterCallback();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Fetched here only the first time; bindMediaController refreshes it on every resume.
            if (mediaController == null) {
                mediaController = MediaControllerCompat.getMediaController(activity);
            }
        } else {
            // bindMediaController below still runs, and its requireNonNull throws
            // NullPointerException when no activity is attached.
            Log.e("MS-MP:NowPlayingDrive", "No activity attached");
        }
        bindMediaController();
    }

    @Override
    protected void onPreviousClicked() {
        if (mediaController != null) {
            MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
            if (controls != null) {
                controls.skipToPrevious();
            }
        }
    }

    @Override
    protected void setCenterPressed(boolean isFocused) {
        // Press feedback on the container is shown only while metadata is present.
        if (hasMetadata) {
            controlContainer.setPressed(isFocused);
        }
    }

    @Override
    protected void updateButtons(int focusX) {
        // Previous and next are enabled exactly when metadata is present; focusX is not used.
        setPreviousEnabled(hasMetadata);
        setNextEnabled(hasMetadata);
    }

    @Override
    protected int getItemCount() {
        // Reports no list items to the base navigation.
        return 0;
    }

    @Override
    public String getScreenName() {
        return "MusicDriving";
    }

    /**
     * Backgroundresource of the control container.
     */
    protected int getBackgroundResource() {
        // The now playing subclass overrides this with its own background.
        return DrawableRes.music_media_controlcontainer_background;
    }

    /**
     * Initialize the binding to the media session.
     */
    protected void bindMediaController() {
        // The freshly fetched controller replaces the mediaController field before registration.
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        // A fresh lookup on every bind picks up the activity's current controller. A null result
        // clears the UI through the null branches of the update methods.
        MediaControllerCompat mediaControllerCompat = MediaControllerCompat.getMediaController(activity);
        mediaController = mediaControllerCompat;
        if (mediaControllerCompat != null) {
            // A new callback is created for each bind; the previous one was unregistered in
            // onPause.
            mediaCallback = new WeakMediaCallback(this);
            mediaController.registerCallback(mediaCallback);
            // The current state and metadata are applied immediately, so the view does not wait
            // for the first callback.
            playbackState = mediaController.getPlaybackState();
            updateMetadata(mediaController.getMetadata());
            updatePlaybackState(playbackState);
        } else {
            updateMetadata(null);
            updatePlaybackState(null);
        }
    }

    /**
     * Holds the fragment only weakly, so the callback registered with the session does not keep a
     * discarded fragment alive. Each callback does nothing once the fragment has been collected.
     */
    private static class WeakMediaCallback extends MediaControllerCompat.Callback {

        private final WeakReference<MusicDrivingFragment> activityRef;

        private WeakMediaCallback(MusicDrivingFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSessionDestroyed() {
            if (activityRef.get() != null) {
                // Unregisters first, then clears the playback state and metadata, which leaves the
                // placeholder showing.
                activityRef.get().unregisterCallback();
                activityRef.get().updatePlaybackState(null);
                activityRef.get().updateMetadata(null);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (activityRef.get() != null) {
                activityRef.get().updateMetadata(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if (activityRef.get() != null) {
                activityRef.get().updatePlaybackState(state);
            }
        }
    }
}
