package com.bosch.myspin.keyboardlib;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fires the delegate once no resetTimer() call has come for timeoutValue milliseconds. A detected
 * timeout only stops the timer when shouldDisconnect is set.
 */
public class TimeoutDetector {

	@SuppressWarnings("javadoc")
	public interface TimeoutListener {
		/**
		 * Callback for reporting a detected timeout. Has to be overridden by the
		 * implementing class
		 */
		void onTimeout();
	}

	/** component logging category */
	private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.MySpinProtocol;
	/** the current timeout when this class should trigger a onTimeout() callback */
	private volatile int timeoutValue;
	/**
	 * the timestamp of the last activity that was reported to the class via a
	 * resetTimer() call.
	 */
	private volatile long lastActivityTime;
	/** the internal timer */
	private Timer timer;
	/** the delegate which will be notified about a detected timeout. */
	private TimeoutListener delegate;
	/**
	 * if <code>true</code> the delegate is notified and the detector stops
	 * when the timeout happens.
	 */
	private volatile boolean shouldDisconnect = true;

	/**
	 * Create a new TimeoutDetector that notifies the given delegate object
	 * after the given timeout time in milliseconds has passed since the last
	 * call to {@link #resetTimer()} occurred.
	 * 
	 * @param delegate
	 *            the object that will be notified about a timeout
	 * @param timeoutValue
	 *            the timeout value in milliseconds
	 */
	public TimeoutDetector(TimeoutListener delegate, int timeoutValue) {
		if (delegate == null) {
			throw new IllegalArgumentException("Delegate must not be null!");
		}
		if (timeoutValue <= 0) {
			throw new IllegalArgumentException("timeout value must be > 0!");
		}

		Logger2.logInfo(LOG_CATEGORY, "TimeoutDetector/TimeoutDetector() called with: " + "timeoutValue = [" +
		        timeoutValue + "]");
		this.delegate = delegate;
		this.timeoutValue = timeoutValue;
	}

	/**
	 * Called whenever the timer runs out. Notifies our delegate to take
	 * appropriate actions.
	 */
	private synchronized void checkForTimeout() {
		// elapsedRealtime is monotonic, so wall-clock changes cannot trigger or suppress a
		// timeout.
		final long currentTime = SystemClock.elapsedRealtime();
		// Checks run every timeoutValue ms, so the real timeout can take up to about twice that.
		// For example, with 1000 ms, activity at 1 ms after a check is detected at the check 2000
		// ms later.
		if (currentTime - lastActivityTime > timeoutValue) {
			Logger2.logDebug(LOG_CATEGORY, "TimeoutDetector/checkForTimeout: => timeout (" + timeoutValue + ")");
			if (shouldDisconnect) {
				delegate.onTimeout();
				// Stopping here makes the notification one-shot; start() must be called again.
				stop();
			}
		}
	}

	/**
	 * Set the timeout value
	 * 
	 * @param timeout
	 *            the timeout value in milliseconds
	 */
	synchronized void setTimeoutValue(int timeout) {
		Logger2.logInfo(LOG_CATEGORY, "TimeoutDetector/setTimeoutValue: " + timeoutValue);
		// The running timer keeps its original period; only the threshold changes.
		timeoutValue = timeout;
	}

	/**
	 * Starts observing the timeout. This method creates an internal timer which
	 * checks if an event should be triggered.
	 * 
	 * @param shouldDisconnect
	 *            whether a detected timeout notifies the delegate
	 */
	public void start(boolean shouldDisconnect) {
		Logger2.logInfo(LOG_CATEGORY, "TimeoutDetector/shouldDisconnect called with: " +
		        "shouldDisconnect = [" + shouldDisconnect + "]");
		this.shouldDisconnect = shouldDisconnect;
		// Counting restarts, so a restart does not see an old idle period.
		lastActivityTime = SystemClock.elapsedRealtime();
		// Calling start again on a running detector only updates shouldDisconnect and resets
		// activity.
		if (timer == null) {
			timer = new Timer("mySPIN:TimeoutDetectorTimer");
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						TimeoutDetector.this.checkForTimeout();
					} catch (RuntimeException e) {
						Logger2.logError(LOG_CATEGORY, "TimeoutDetector/", e);
					}
				}
			}, timeoutValue, timeoutValue);
		}
	}

	/**
	 * Stops and resets the internal timer, after this call, this instance will no longer
	 * notify its delegate about an occurred timeout.
	 */
	public void stop() {
		Logger2.logInfo(LOG_CATEGORY, "TimeoutDetector/stop");
		Timer currentTimer = timer;
		// Read into a local once; checkForTimeout calls this while holding the monitor, so the two
		// paths run against the same timer.
		if (currentTimer != null) {
			currentTimer.cancel();
			timer = null;
		}
	}

	/**
	 * Reset the timer, start counting for the next timeout from the moment when this method
	 * was called
	 */
	synchronized void resetTimer() {
		lastActivityTime = SystemClock.elapsedRealtime();
	}
}
