/*
 * Immutable-once-built description of the phone's block screen while it is connected: texts,
 * resource ids, five switches and three RemoteViews. Builder fills a private instance and checks
 * one rule before handing it out. The class crosses process boundaries as a Parcelable:
 * writeToParcel and CREATOR must read and write the fields in exactly the same order.
 */
package com.bosch.myspin.serversdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

/**
 * What the phone shows while it is connected to the head unit (the block screen): texts, views and switches.
 */
public final class ConnectedScreenConfiguration implements Parcelable {

    private String title;
    private String detailText;
    /**
     * A resource id, read by whoever inflates the screen; 0 when not set.
     */
    private int buttonIconResId;
    private int buttonColor;
    private String disconnectText;
    private String disconnectCaption;
    private boolean disconnectEnabled;
    private boolean closable;
    private boolean subtitleEnabled;
    /**
     * The only switch that defaults to true; the Builder has no setter for it or for
     * bottomInsetEnabled, so a built instance keeps true and false until a parcel carries other
     * values.
     */
    private boolean animationEnabled = true;
    private boolean bottomInsetEnabled;
    /**
     * RemoteViews are parcelable, so the layouts can be drawn in another process.
     */
    private RemoteViews view;
    private RemoteViews iconView;
    private RemoteViews closeView;

    /**
     * Private, so instances come only from Builder or CREATOR.
     */
    private ConnectedScreenConfiguration() {
    }

    public String getTitle() {
        return title;
    }

    public String getDetailText() {
        return detailText;
    }

    public int getButtonIconResId() {
        return buttonIconResId;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public String getDisconnectText() {
        return disconnectText;
    }

    public String getDisconnectCaption() {
        return disconnectCaption;
    }

    public boolean isDisconnectEnabled() {
        return disconnectEnabled;
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isSubtitleEnabled() {
        return subtitleEnabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public boolean isBottomInsetEnabled() {
        return bottomInsetEnabled;
    }

    public RemoteViews getView() {
        return view;
    }

    /** The icon view of the screen; {@link RemoteViews#apply} makes the view. */
    public RemoteViews getIconViewFactory() {
        return iconView;
    }

    public RemoteViews getCloseView() {
        return closeView;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: four strings and ints, then the switch array, then
        // the three views, all mirrored in createFromParcel.
        dest.writeString(title);
        dest.writeString(detailText);
        dest.writeInt(buttonIconResId);
        dest.writeInt(buttonColor);
        dest.writeString(disconnectText);
        dest.writeString(disconnectCaption);
        // The five switches go as one array in this fixed order; createFromParcel reads back
        // exactly five and assigns them by index 0 to 4.
        dest.writeBooleanArray(new boolean[]{disconnectEnabled, closable, subtitleEnabled, animationEnabled, bottomInsetEnabled});
        dest.writeParcelable(view, flags);
        dest.writeParcelable(iconView, flags);
        dest.writeParcelable(closeView, flags);
    }

    /**
     * Android needs this public static field to rebuild the object from a parcel.
     */
    public static final Creator<ConnectedScreenConfiguration> CREATOR = new Creator<ConnectedScreenConfiguration>() {
        @Override
        public ConnectedScreenConfiguration createFromParcel(Parcel in) {
            ConnectedScreenConfiguration c = new ConnectedScreenConfiguration();
            c.title = in.readString();
            c.detailText = in.readString();
            c.buttonIconResId = in.readInt();
            c.buttonColor = in.readInt();
            c.disconnectText = in.readString();
            c.disconnectCaption = in.readString();
            // Parcel.readBooleanArray needs an array of the written length, here 5, or it throws.
            boolean[] flags = new boolean[5];
            in.readBooleanArray(flags);
            c.disconnectEnabled = flags[0];
            c.closable = flags[1];
            c.subtitleEnabled = flags[2];
            c.animationEnabled = flags[3];
            c.bottomInsetEnabled = flags[4];
            // The framework's class loader is passed, since RemoteViews is a platform class.
            ClassLoader loader = RemoteViews.class.getClassLoader();
            c.view = in.readParcelable(loader);
            c.iconView = in.readParcelable(loader);
            c.closeView = in.readParcelable(loader);
            return c;
        }

        @Override
        public ConnectedScreenConfiguration[] newArray(int size) {
            return new ConnectedScreenConfiguration[size];
        }
    };

    public static final class Builder {
        /**
         * Every setter writes into this one instance, and build returns it, not a copy, so setter
         * calls after build still change the built object.
         */
        private final ConnectedScreenConfiguration config = new ConnectedScreenConfiguration();

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setDetailText(String detailText) {
            config.detailText = detailText;
            return this;
        }

        public Builder setButtonIconResId(int id) {
            config.buttonIconResId = id;
            return this;
        }

        public Builder setButtonColor(int color) {
            config.buttonColor = color;
            return this;
        }

        public Builder setDisconnectText(String text) {
            config.disconnectText = text;
            return this;
        }

        public Builder setDisconnectCaption(String caption) {
            config.disconnectCaption = caption;
            return this;
        }

        public Builder setDisconnectEnabled(boolean enabled) {
            config.disconnectEnabled = enabled;
            return this;
        }

        public Builder setClosable(boolean closable) {
            config.closable = closable;
            return this;
        }

        public Builder setSubtitleEnabled(boolean enabled) {
            config.subtitleEnabled = enabled;
            return this;
        }

        public Builder setView(RemoteViews view) {
            config.view = view;
            return this;
        }

        public Builder setIconView(RemoteViews view) {
            config.iconView = view;
            return this;
        }

        public Builder setCloseView(RemoteViews view) {
            config.closeView = view;
            return this;
        }

        /**
         * @throws IllegalStateException when the screen can be closed but has no close view or disconnect text
         */
        public ConnectedScreenConfiguration build() {
            // Example: setClosable(true) with a close view but no disconnect text throws; with
            // closable false neither is needed.
            if (config.closable && (config.closeView == null || config.disconnectText == null)) {
                throw new IllegalStateException("A closable connected screen needs a close view and a disconnect text");
            }
            return config;
        }
    }
}
