package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.disconnected.ResourceIds;

public class DisconnectedActivity extends EulaFragment {

    @Override
    protected void onDisconnected() {
        // Shows the disconnected text resource through the inherited message display.
        messageDisplay.showMessage(this.getString(ResourceIds.disconnectedText));
    }

}
