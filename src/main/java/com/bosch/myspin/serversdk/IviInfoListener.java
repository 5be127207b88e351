/*
 * Callback that receives the head unit's info as a Bundle.
 */
package com.bosch.myspin.serversdk;

import android.os.Bundle;

/**
 * Receives the head unit's information (versions, names) that the connection service sends to its clients.
 */
public interface IviInfoListener {
    void onIviInfo(Bundle iviInfo);
}
