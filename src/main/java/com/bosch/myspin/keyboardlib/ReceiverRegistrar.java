/*
 * Registers and unregisters broadcast receivers through an interface, so callers need not depend
 * on a concrete registering object.
 */
package com.bosch.myspin.keyboardlib;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

/** Minimal abstraction for registering {@link android.content.BroadcastReceiver} instances. */
public interface ReceiverRegistrar {
  Intent register(BroadcastReceiver receiver, IntentFilter filter);

  void unregister(BroadcastReceiver receiver);

  void unregisterAll();
}
