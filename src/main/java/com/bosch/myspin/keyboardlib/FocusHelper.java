package com.bosch.myspin.keyboardlib;

import android.view.ViewTreeObserver;
import android.view.Window;

public class FocusHelper {

	private enum TouchMode {
	    /**
	     *  Mode is not set yet
	     */
		NOT_SET,
		/**
		 * Focus mode request send to operating system
		 */
		REQUESTED_FOCUS,
		/**
		 * Touch mode request send to operating system
		 */
		REQUESTED_TOUCH,
		/**
		 * Focus mode set in operating system
		 */
		FOCUS,
		/**
		 * Touch mode set in operating system
		 */
		TOUCH;
	};

	private TouchMode mode = TouchMode.NOT_SET;
	private TouchMode requestedMode = TouchMode.NOT_SET;
	private Window window;
	private StateListener callback;

	public FocusHelper(Window window, StateListener callback) {
		this.window = window;
		this.callback = callback;
	}

	/**
	 * Starts the Focus Helper and does the inital update for the touch mode
	 * and focus mode.
	 */
	public void onWindowFocusGained() {
		// The window's current touch mode is compared with the recorded mode, and any difference
		// is reported through the callback.
		boolean touchMode = this.window.getDecorView().isInTouchMode();

		// The listener is registered only from NOT_SET, that is on the first start or after stop
		// or setPendingMode. A pending request is applied and the switch below is skipped.
		if (this.mode == TouchMode.NOT_SET) {
			this.window.getDecorView().getViewTreeObserver().addOnTouchModeChangeListener(touchModeListener);
			if (this.requestedMode != TouchMode.NOT_SET) {
				TouchMode pending = this.requestedMode;
				this.requestedMode = TouchMode.NOT_SET;
				this.applyMode(pending);
				if (this.mode == TouchMode.NOT_SET) {
					this.mode = touchMode ? TouchMode.TOUCH : TouchMode.FOCUS;
				}
				return;
			}
		}

		switch (this.mode) {
			case TOUCH:
				if (!touchMode) {
					this.callback.onFocusChanged(true);
					this.mode = TouchMode.FOCUS;
				}
				break;

			case FOCUS:
				if (touchMode) {
					this.callback.onFocusChanged(false);
					this.mode = TouchMode.TOUCH;
				}
				break;

			// A focus request resolves to whichever mode the window is really in.
			case REQUESTED_FOCUS:
				if (!touchMode) {
					this.callback.onFocusChanged(true);
					this.mode = TouchMode.FOCUS;
				} else {
					this.callback.onFocusChanged(false);
					this.mode = TouchMode.TOUCH;
				}
				break;

				// While the window is still not in touch mode, the touch request stays pending.
				case REQUESTED_TOUCH:
				if (touchMode) {
					this.callback.onFocusChanged(false);
					this.mode = TouchMode.TOUCH;
				}
				break;

            case NOT_SET:
                this.mode = (touchMode) ? TouchMode.TOUCH : TouchMode.FOCUS;
                break;
                
            default:
                break;
		}
	}

	/**
	 * stops the Focus Helper and removes listener
	 */
	public void onWindowFocusLost() {
		this.mode = TouchMode.NOT_SET;
		this.window.getDecorView().getViewTreeObserver().removeOnTouchModeChangeListener(touchModeListener);
	}

	/**
	 * Set focus mode.
	 * @param focus true for focus mode, false for touch mode
	 */
	public void setFocusMode(boolean focus) {
		applyMode(focus ? TouchMode.FOCUS : TouchMode.TOUCH);
	}

	private ViewTreeObserver.OnTouchModeChangeListener touchModeListener = new ViewTreeObserver.OnTouchModeChangeListener() {
		@Override
		public void onTouchModeChanged(boolean isInTouchMode) {
			// Only settled modes react. A requested mode waits for onWindowFocusGained to resolve it.
			if (FocusHelper.this.mode == TouchMode.FOCUS || FocusHelper.this.mode == TouchMode.TOUCH) {
				TouchMode newMode = isInTouchMode ? TouchMode.TOUCH : TouchMode.FOCUS;
				if (FocusHelper.this.mode != newMode) {
					// The recorded mode is re-applied, which pushes the window back to it instead
					// of following the change.
					FocusHelper.this.applyMode(FocusHelper.this.mode);
				}
			}
		}
	};

	/**
	 * A request is sent only when the window differs from newMode. Otherwise mode stays as it is.
	 */
	private void applyMode(TouchMode newMode) {
		boolean touchMode = this.window.getDecorView().isInTouchMode();
		switch (newMode) {
			case FOCUS:
				if (touchMode) {
					this.mode = TouchMode.REQUESTED_FOCUS;
					this.callback.onVisibilityChanged(true);
					FocusControlUtil.requestFocusMode(this.window);
				}
				break;
			case TOUCH:
				if (!touchMode) {
					this.mode = TouchMode.REQUESTED_TOUCH;
					this.callback.onVisibilityChanged(false);
					FocusControlUtil.requestTouchMode(this.window);
				}
				break;
		    default:
		        break;
		}
	}

	public void setPendingMode(boolean keyboardIsinFocusMode) {
		this.requestedMode = keyboardIsinFocusMode ? TouchMode.FOCUS : TouchMode.TOUCH;
		// Resetting to NOT_SET makes the next onWindowFocusGained register the listener and apply requestedMode.
		this.mode = TouchMode.NOT_SET;
	}

}
