/*
 * Immutable value of action, key code and timestamp that can cross process boundaries as a
 * Parcelable. writeToParcel and CREATOR must keep the same field order and types (int, int, long),
 * or reading yields mixed-up fields.
 */
package com.bosch.myspin.serversdk.focuscontrol;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

/**
 * A focus control event of the head unit (rotary knob or key) as Android action and key code.
 */
public class MySpinFocusControlEvent implements Parcelable {
    private final int action;
    private final int keyCode;
    private final long timestamp;

    public MySpinFocusControlEvent(int action, int keyCode) {
        // Without an explicit timestamp, the event is stamped with SystemClock.uptimeMillis:
        // milliseconds since boot, not counting deep sleep, which is the clock Android key events
        // use.
        this(action, keyCode, SystemClock.uptimeMillis());
    }

    public MySpinFocusControlEvent(int action, int keyCode, long timestamp) {
        this.action = action;
        this.keyCode = keyCode;
        this.timestamp = timestamp;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the exact read order that CREATOR relies on.
        dest.writeInt(action);
        dest.writeInt(keyCode);
        dest.writeLong(timestamp);
    }

    public static final Creator<MySpinFocusControlEvent> CREATOR = new Creator<MySpinFocusControlEvent>() {
        @Override
        public MySpinFocusControlEvent createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads consume action, keyCode and
            // timestamp in the order writeToParcel wrote them.
            return new MySpinFocusControlEvent(in.readInt(), in.readInt(), in.readLong());
        }

        @Override
        public MySpinFocusControlEvent[] newArray(int size) {
            return new MySpinFocusControlEvent[size];
        }
    };

    @Override
    public String toString() {
        return "MySpinFocusControlEvent{action=" + action + ", keyCode=" + keyCode + ", timestamp=" + timestamp + "}";
    }
}
