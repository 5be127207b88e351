package com.bosch.myspin.virtualapps.music.ui.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.keyboardlib.ArtworkLoader;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import com.bosch.myspin.keyboardlib.MediaUtils;
import com.bosch.myspin.keyboardlib.ViewIds;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A progress bar that displays the currently playing media and its playback progress
 */
@Keep
public class HappyProgressBar extends FrameLayout {

  public HappyProgressBar(Context context) {
    super(context);
    init();
  }

  public HappyProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HappyProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public HappyProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Milliseconds between progress refreshes; the first refresh runs 100 ms after scheduling.
   */
  private static final long PROGRESSBAR_UPDATE_INTERNAL = 500;

  /**
   * The single background thread only produces ticks; each tick is posted to the handler below,
   * because views may only be changed on the thread that owns them.
   */
  private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();

  /**
   * Bound to the looper of the thread that constructs the view, so posted updates run on that
   * thread.
   */
  private final Handler mProgressViewUpdateHandler = new Handler();

  private ScheduledFuture<?> mScheduleFuture;

  private PlaybackStateCompat mLastPlaybackState;

  private ImageView mAlbumArtImageView;

  private TextView mTextView;

  private ProgressView mProgressView;

  private long mDuration;

  /**
   * Inflates the {@link com.bosch.myspin.keyboardlib.LayoutRes#happy_progress_bar} into this view and initializes all views
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(LayoutRes.happy_progress_bar, this, true);
    mAlbumArtImageView = (ImageView) findViewById(ViewIds.album_art);
    mTextView = (TextView) findViewById(ViewIds.title);
    mProgressView = (ProgressView) findViewById(ViewIds.progress);
    MediaUtils.applyDefaultPadding(getContext(), this);
  }

  /**
   * Update the progress view periodically
   */
  private void schedulePeriodicProgressViewUpdate() {
    // Cancel any earlier schedule first so repeated playing states never stack several fixed-rate
    // tasks.
    stopPeriodicProgressViewUpdate();
    // Scheduling on a shut-down executor would throw RejectedExecutionException.
    if (!mExecutorService.isShutdown()) {
      mScheduleFuture = mExecutorService.scheduleAtFixedRate(new Runnable() {
        @Override
        public void run() {
          mProgressViewUpdateHandler.post(mUpdateProgressTask);
        }
      }, 100, PROGRESSBAR_UPDATE_INTERNAL, TimeUnit.MILLISECONDS);
    }
  }

  private final Runnable mUpdateProgressTask = new Runnable() {
    @Override
    public void run() {
      updateProgress();
    }
  };

  /**
   * Calculates the current position and update automatically the progress bar
   */
  private void updateProgress() {
    // Nothing to compute until a playback state has arrived.
    if (mLastPlaybackState == null) {
      return;
    }
    long currentPosition = mLastPlaybackState.getPosition();
    if (mLastPlaybackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
      // Calculate the elapsed time between the last position update and now and unless
      // paused, we can assume (delta * speed) + current position is approximately the
      // latest position. This ensure that we do not repeatedly call the getPlaybackState()
      // on MediaControllerCompat.
      long timeDelta = SystemClock.elapsedRealtime() - mLastPlaybackState.getLastPositionUpdateTime();
      currentPosition += (int) timeDelta * mLastPlaybackState.getPlaybackSpeed();
    }

    // Guards against division by zero when the duration is missing or unparsable; e.g. 30000 of
    // 120000 gives 0.25.
    if (mDuration > 0) {
      mProgressView.setProgress(1f * currentPosition / mDuration);
    } else {
      mProgressView.setProgress(0);
    }
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    if (gainFocus) {
      MediaUtils.applyBackgroundResource(getContext(), this, ColorRes.focused_background);
    } else {
      MediaUtils.applyDefaultPadding(getContext(), this);
    }
  }

  /**
   * Should be called when you don't want to keep any background task alive
   */
  public void stopPeriodicProgressViewUpdate() {
    if (mScheduleFuture != null) {
      // false lets a tick already running finish, so one queued updateProgress may still run after
      // this call.
      mScheduleFuture.cancel(false);
      mScheduleFuture = null;
    }
  }

  /**
   * Update the progress bar with the metadata
   *
   * @param metadata the metadata
   */
  public void updateMetadata(MediaMetadataCompat metadata) {
    // Null metadata clears every field and hides the bar while keeping its space in the layout.
    if (metadata == null) {
      mTextView.setText("");
      mDuration = 0;
      mAlbumArtImageView.setImageResource(0);
      mProgressView.setProgress(0);

      setVisibility(INVISIBLE);
    } else {
      setVisibility(VISIBLE);
      mTextView.setText(metadata.getDescription().getTitle());
      try {
        // Concatenating with "" turns the value into text; anything non-numeric falls back to 0,
        // which shows empty progress.
        mDuration = Long.parseLong("" + metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
      } catch (NumberFormatException e) {
        mDuration = 0;
      }
      ArtworkLoader.loadArtwork(getResources(), metadata.getDescription().getIconUri(),
        getContext().getContentResolver(), mAlbumArtImageView);
    }
  }

  public void updatePlaybackState(PlaybackStateCompat playbackState) {
    mLastPlaybackState = playbackState;
    if (mLastPlaybackState != null) {
      if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
        // Ticks are only scheduled when this value is non-negative.
        if (mLastPlaybackState.getPosition() >= 0) {
          schedulePeriodicProgressViewUpdate();
        }
      } else if (mLastPlaybackState.getState() == PlaybackStateCompat.STATE_ERROR
        || mLastPlaybackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
        // Error and stopped states hide and clear the bar and end ticking.
        updateMetadata(null);
        stopPeriodicProgressViewUpdate();
      } else { // in other state we just show the progress
        // Every other state shows one static snapshot instead of ticking.
        stopPeriodicProgressViewUpdate();
        updateProgress();
      }
    } else { // we don't have any state so paint the progress view as empty
      mProgressView.setProgress(0);
    }
  }
}
