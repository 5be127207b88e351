/*
 * Holds an app's icon drawable and display name as an immutable AppIcon value. Both are set once
 * in the constructor and are returned unchanged by the getters.
 */
package com.bosch.myspin.launcherlib.internal;

import android.graphics.drawable.Drawable;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bosch.myspin.launcherlib.AppIcon;

class AppIconImpl implements AppIcon {

    private final Drawable icon;
    private final String name;

    AppIconImpl(@NonNull final Drawable icon, @NonNull final String name, @Nullable final Drawable tile, final int textColor) {
        this.icon = icon;
        this.name = name;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

}
