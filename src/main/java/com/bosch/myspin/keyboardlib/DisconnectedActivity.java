/*
 * Overrides showContentError to show the disconnectedText resource string through the inherited
 * showMessage.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.disconnected.ResourceIds;

public class DisconnectedActivity extends EulaFragment {

    @Override
    protected void showContentError() {
        showMessage(this.getString(ResourceIds.disconnectedText));
    }

}
