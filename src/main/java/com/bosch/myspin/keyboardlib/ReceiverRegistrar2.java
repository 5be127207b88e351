package com.bosch.myspin.keyboardlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ReceiverRegistrar2 implements ReceiverRegistrar
{

    private Context context;

    public ReceiverRegistrar2(Context context)
    {
        this.context = context;
    }

    @Override
    public void unregisterAll()
    {
        // Only drops the context and unregisters nothing with Android. Any later register or
        // unregister throws NullPointerException.
        this.context = null;
    }

    @Override
    public void unregister(BroadcastReceiver receiver)
    {
        context.unregisterReceiver(receiver);
    }

    @Override
    public Intent register(BroadcastReceiver receiver, IntentFilter intentFilter)
    {
        // Returns the current sticky intent that matches the filter, or null if there is none.
        return context.registerReceiver(receiver, intentFilter);
    }

}
