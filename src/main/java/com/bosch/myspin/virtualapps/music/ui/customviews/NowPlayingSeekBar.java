package com.bosch.myspin.virtualapps.music.ui.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.DimenRes;

/**
 * {@link android.widget.SeekBar} extension
 */

@Keep
public class NowPlayingSeekBar extends AppCompatSeekBar {
  /**
   * Listener for the long press events of the seekbar, used to implement forward and backwards behaviour inside the seekbar.
   */
  public interface OnSeekBarLongPressListener {

    /**
     * Called when max progress of seekbar reached.
     *
     * @param seekBar {@link NowPlayingSeekBar}
     */
    void onMaxProgressReached(NowPlayingSeekBar seekBar);

    /**
     * Called when long press started.
     *
     * @param seekBar {@link NowPlayingSeekBar}
     */
    void onLongPressStarted(NowPlayingSeekBar seekBar);

    /**
     * Is called when long press stopped.
     *
     * @param seekBar {@link NowPlayingSeekBar}
     */
    void onLongPressStopped(NowPlayingSeekBar seekBar);

  }

  /**
   * Base of jump between ticks in milliseconds. The actual step is base step * step multiplier.
   */
  private static final int LONG_PRESS_BASE_STEP = 5000;

  /**
   * Jump delay.
   */
  private static final int LONG_PRESS_DELAY = 50;

  /**
   * Listener for all seek bar long press events.
   */
  private OnSeekBarLongPressListener mOnSeekBarLongPressListener;

  /**
   * Handler for call long press action periodically.
   */
  private Handler mLongPressHandler;

  /**
   * Runnable for perform action.
   */
  private Runnable mLongPressAction;

  /**
   * Possible states for seekbar.
   */
  public enum SeekBarState {
    DEFAULT, LONG_PRESSED
  }

  /**
   * Current state of seekbar.
   */
  private SeekBarState mSeekBarState = SeekBarState.DEFAULT;

  /**
   * Flag: true when dragging started on thumb.
   */
  private boolean dragOnThumb;

  /**
   * Offset to correct touch events.
   */
  private float mDragOffset;

  /**
   * Will give a virtual thumb bounds.
   *
   * @return the bounds of the virtual thumb
   */
  private Rect getVirtualThumbBounds() {
    int thumbOffset = 0;
    int max = getMax();
    // A max of zero yields scale 0 instead of dividing by zero.
    float scale = max > 0 ? (float) getProgress() / max : 0;
    int top = 0;
    int bottom = getHeight();
    int width = getWidth();

    // The thumb centre is placed at progress/max of the full width with no padding; e.g. progress
    // 30, max 120 and width 400 give centerX 100.
    float centerX = thumbOffset + scale * width;
    float halfThumb = getResources().getDimension(DimenRes.thumb_size) / 2;

    int left = Math.round(centerX - halfThumb);
    int right = Math.round(centerX + halfThumb);

    return new Rect(left, top, right, bottom);
  }

  /**
   * Add offset to events only on seek bar thumb.
   *
   * @param event motion event on seek bar.
   * @return if offset for supports was applied or not.
   */
  private boolean onTouchEventWithOffsetCorrection(MotionEvent event) {
    if (dragOnThumb) {
      // Shifts the event so the seek bar sees it at the thumb centre; the thumb does not jump to
      // the finger when the drag starts off-centre.
      event.offsetLocation(mDragOffset, 0);
      return super.onTouchEvent(event);
    }
    return false;
  }

  public NowPlayingSeekBar(Context context) {
    super(context);
  }

  public NowPlayingSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NowPlayingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Method for checking the current seek bar state.
   *
   * @return The current seek bar state.
   */
  public SeekBarState getSeekBarState() {
    return mSeekBarState;
  }

  /**
   * Only touches that start on the thumb are passed on to the seek bar, shifted by the offset to the thumb's center.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    Rect thumbBounds = getVirtualThumbBounds();
    boolean clickOnThumb =
        thumbBounds.contains(Math.round(event.getX()), Math.round(event.getY()));
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Decided once per gesture; later moves that leave the thumb bounds keep dragging.
        dragOnThumb = clickOnThumb;
        if (dragOnThumb) {
          mDragOffset = thumbBounds.exactCenterX() - event.getX();
          return onTouchEventWithOffsetCorrection(event);
        }
        // Touches starting off the thumb are consumed without reaching the seek bar, so tapping
        // the track never seeks.
        break;
      case MotionEvent.ACTION_MOVE:
        return onTouchEventWithOffsetCorrection(event);
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        boolean result = onTouchEventWithOffsetCorrection(event);
        dragOnThumb = false;
        return result;
      default:
        // All other actions are consumed and not passed on.
        return true;
    }
    return true;
  }

  /**
   * Sets the {@link OnSeekBarLongPressListener}.
   *
   * @param onSeekBarLongPressListener an object that implements the {@link OnSeekBarLongPressListener} interface
   */
  public void setOnSeekBarLongPressListener(OnSeekBarLongPressListener onSeekBarLongPressListener) {
    mOnSeekBarLongPressListener = onSeekBarLongPressListener;
  }

  /**
   * Start to perform actions.
   *
   * @param stepMultiplier step multiplier
   */
  public void startLongPressHandling(int stepMultiplier) {
    // Fails fast, since each tick and the start callback need the listener.
    if (mOnSeekBarLongPressListener == null) {
      throw new IllegalStateException("OnSeekBarLongPressListener should be initialized");
    }

    // The handler binds to the calling thread's looper, so this must be called from a thread that
    // has one.
    mLongPressHandler = new Handler();
    mLongPressAction = new Runnable() {
      @Override public void run() {
        // multiply step depending on number of iterations
        final int multipliedStep = LONG_PRESS_BASE_STEP * stepMultiplier;
        int oldProgress = getProgress();
        final int progressMax = getMax();
        int newProgress = oldProgress + multipliedStep;
        setProgress(newProgress);
        // if progress equals max we should notify subscriber
        if (oldProgress == progressMax) {
          mOnSeekBarLongPressListener.onMaxProgressReached(NowPlayingSeekBar.this);
          // and reset progress to the start position
          setProgress(0);
        }
        // stopLongPressHandling nulls the handler, which ends the self-rescheduling even if this
        // tick was already running.
        if (mLongPressHandler != null) {
          mLongPressHandler.postDelayed(this, LONG_PRESS_DELAY);
        }
      }
    };
    mLongPressHandler.postDelayed(mLongPressAction, LONG_PRESS_DELAY);
    // The listener is told after the first tick is queued; the tick runs at least 50 ms later, so
    // it always sees LONG_PRESSED.
    mOnSeekBarLongPressListener.onLongPressStarted(this);
    mSeekBarState = SeekBarState.LONG_PRESSED;
  }

  /**
   * Stop perform actions.
   */
  public void stopLongPressHandling() {
    if (mOnSeekBarLongPressListener == null) {
      throw new IllegalStateException("OnSeekBarLongPressListener should be initialized");
    }

    // Without a running long press, stopping does nothing and the listener is not notified.
    if (mLongPressHandler != null) {
      if (mLongPressAction != null) {
        mLongPressHandler.removeCallbacks(mLongPressAction);
      }
      mLongPressHandler = null;
      mOnSeekBarLongPressListener.onLongPressStopped(this);
      mSeekBarState = SeekBarState.DEFAULT;
    }
  }
}
