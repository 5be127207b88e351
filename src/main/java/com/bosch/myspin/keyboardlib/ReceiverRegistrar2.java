/*
 * Registers broadcast receivers on a Context and records each one, so that unregisterAll can
 * unregister every receiver registered through this object.
 */
package com.bosch.myspin.keyboardlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

public class ReceiverRegistrar2 implements ReceiverRegistrar
{

    private Context context;
    /**
     * A HashSet, so registering the same receiver twice records it only once.
     */
    private final Set<BroadcastReceiver> receivers = new HashSet<>();

    public ReceiverRegistrar2(Context context)
    {
        this.context = context;
    }

    @Override
    public void unregisterAll()
    {
        for (BroadcastReceiver receiver : receivers)
        {
            context.unregisterReceiver(receiver);
        }
        // Clearing only after the loop means an exception from unregisterReceiver leaves the set
        // intact.
        receivers.clear();
    }

    @Override
    public void unregister(BroadcastReceiver receiver)
    {
        context.unregisterReceiver(receiver);
        // The receiver stays in the set if unregisterReceiver throws.
        receivers.remove(receiver);
    }

    @Override
    public Intent register(BroadcastReceiver receiver, IntentFilter intentFilter)
    {
        // Returns whatever registerReceiver returns: the matching sticky intent, or null.
        Intent sticky = context.registerReceiver(receiver, intentFilter);
        receivers.add(receiver);
        return sticky;
    }

}
