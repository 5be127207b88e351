package com.bosch.myspin.myspinui;

import com.bosch.myspin.htmlcontainer.MySpinBridgeHostCallback;

/**
 * JavaScript interface added as "WebAppInterface" to the web view showing the error page.
 */
class WebAppBridge {
    /**
     * The callback is not kept, so the bridge gives the page no methods.
     */
    WebAppBridge(MySpinBridgeHostCallback callback) {

    }

}
