/*
 * Collects block-screen settings in a fluent builder and turns them into an AppFilter. Text,
 * button and disconnect settings go straight into a wrapped ConnectedScreenConfiguration.Builder,
 * while the name and both icon ids wait here until build. build wraps each set icon in a
 * RemoteViews for the calling package, builds the configuration and returns a
 * BlockScreenConfigurationImpl holding it, the name and both raw icon ids.
 */
package com.bosch.myspin.launcherlib;

import android.content.Context;
import android.widget.RemoteViews;

import com.bosch.myspin.launcherlib.internal.BlockScreenConfigurationImpl;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

public class BlockScreenBuilder {
    /**
     * One wrapped builder per instance, so a second call to build reuses everything set before it.
     */
    private ConnectedScreenConfiguration.Builder configBuilder;

    private String name;

    private int primaryIconResId;

    private int secondaryIconResId;

    public BlockScreenBuilder() {
        // -1 marks an icon that was not set
        this.primaryIconResId = -1;
        this.secondaryIconResId = -1;
        configBuilder = new ConnectedScreenConfiguration.Builder();
    }


    public BlockScreenBuilder setIconResId(final int id) {
        primaryIconResId = id;
        return this;
    }

    public BlockScreenBuilder setCaption(final String caption) {
        configBuilder.setTitle(caption);
        return this;
    }

    public BlockScreenBuilder setDescription(final String description) {
        configBuilder.setDetailText(description);
        return this;
    }

    /**
     * Depends on {@link #setContentIconResId(int)}.
     * @param id any icon resource id.
     * @return this
     */
    public BlockScreenBuilder setButtonIconResId(final int id) {
        configBuilder.setButtonIconResId(id);
        return this;
    }

    public BlockScreenBuilder setButtonColor(final int color) {
        configBuilder.setButtonColor(color);
        return this;
    }

    public BlockScreenBuilder setContentIconResId(final int id) {
        secondaryIconResId = id;
        return this;
    }

    public BlockScreenBuilder setDisconnectText(final String disconnectText) {
        configBuilder.setDisconnectText(disconnectText);
        return this;
    }

    public BlockScreenBuilder setDisconnectCaption(final String disconnectCaption) {
        configBuilder.setDisconnectCaption(disconnectCaption);
        return this;
    }

    /**
     * Only true is forwarded; false is ignored and leaves the wrapped builder's disconnect setting
     * as it was.
     */
    public BlockScreenBuilder setDisconnectEnabled(final boolean enabled) {
        if (enabled) {
            configBuilder.setDisconnectEnabled(enabled);
        }

        return this;
    }

    public BlockScreenBuilder setClosable(final boolean enabled) {
        configBuilder.setClosable(enabled);
        return this;
    }

    public BlockScreenBuilder setName(final String name) {
        this.name = name;
        boolean enabled = false;
        if (name != null) {
            enabled = true;
        }

        // A non-null name turns the subtitle on and null turns it off, so calling setName(null)
        // after setName("X") clears both the stored name and the subtitle.
        configBuilder.setSubtitleEnabled(enabled);
        return this;
    }

    public AppFilter build(final Context context) {
        // Skipped while the id is still -1, so an unset primary icon leaves the icon view unset,
        // though the id is still passed on below as -1.
        if (primaryIconResId != -1) {
            final RemoteViews menuIconRemoteView = new RemoteViews(context.getPackageName(), MenuIds.menuIdOne);
            menuIconRemoteView.setImageViewResource(DimenIds.dimenIdOne, primaryIconResId);
            configBuilder.setIconView(menuIconRemoteView);
        }

        // The content icon becomes the close view and is built with the same layout and image view
        // id as the primary icon.
        if (secondaryIconResId != -1) {
            final RemoteViews contentIconView = new RemoteViews(context.getPackageName(), MenuIds.menuIdOne);
            contentIconView.setImageViewResource(DimenIds.dimenIdOne, secondaryIconResId);
            configBuilder.setCloseView(contentIconView);
        }


        // An IllegalStateException from the wrapped build is rethrown with a message about the
        // manual-disconnect fields, without the first exception attached as its cause.
        try {
            final ConnectedScreenConfiguration configuration = configBuilder.build();
            final BlockScreenConfigurationImpl blockScreenConfiguration = new BlockScreenConfigurationImpl(configuration,
                    name);
            blockScreenConfiguration.setMainIconResourceId(primaryIconResId);
            blockScreenConfiguration.setManualDisconnectIconResourceId(secondaryIconResId);
            return blockScreenConfiguration;
        } catch (final IllegalStateException e) {
            throw new IllegalStateException("MySpinBlockScreenConfiguration is not valid. "
                    + "(Make sure that icon, "
                    + "caption and description text is set "
                    + "for 'manual disconnect', if it is enabled.");
        }
    }
}
