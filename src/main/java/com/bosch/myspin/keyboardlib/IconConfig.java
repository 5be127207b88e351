/*
 * Configures an icon symbol with a fixed-rotation flag, an offset, a repeat value and a random id
 * per instance. Setters return this so calls can be chained. The offset and repeat setters accept
 * only strings ending in "px" or "%".
 */
package com.bosch.myspin.keyboardlib;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class IconConfig {
    public IconSymbol icon;
    public boolean fixedRotation;
    /**
     * A random UUID string set once in the constructor. It stays unchanged for the life of the
     * object and differs between instances.
     */
    public final String uniqueId;
    public String offset = "100%";
    public String repeat = "0";

    public IconConfig(IconSymbol iconSymbol) {
        Intrinsics.checkNotNullParameter(iconSymbol, "symbol");
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
        this.uniqueId = uuid;
        this.icon = iconSymbol;
    }

    public final IconSymbol getIcon() {
        return this.icon;
    }

    public final IconConfig icon(IconSymbol iconSymbol) {
        Intrinsics.checkNotNullParameter(iconSymbol, "icon");
        this.icon = iconSymbol;
        return this;
    }

    public final IconConfig fixedRotation(boolean fixedRotation) {
        this.fixedRotation = fixedRotation;
        return this;
    }

    public final boolean isFixedRotation() {
        return this.fixedRotation;
    }

    public final String getOffset() {
        return this.offset;
    }

    public final IconConfig offset(String offset) {
        Intrinsics.checkNotNullParameter(offset, "offset");
        // Only the suffix is checked, case-sensitively. "50%" and "12px" pass, "50" and "12PX"
        // throw, and anything before the suffix is not inspected.
        if ((StringsKt.endsWith(offset, "px", false) || StringsKt.endsWith(offset, "%", false))) {
            this.offset = offset;
            return this;
        }
        throw new IllegalArgumentException("Offset parameter must have '?%' or '?px' structure".toString());
    }

    public final String getRepeat() {
        return this.repeat;
    }

    public final IconConfig repeat(String repeat) {
        Intrinsics.checkNotNullParameter(repeat, "repeat");
        // Same suffix rule as offset, so "10%" is stored while "10" throws
        // IllegalArgumentException.
        if ((StringsKt.endsWith(repeat, "px", false) || StringsKt.endsWith(repeat, "%", false))) {
            this.repeat = repeat;
            return this;
        }
        throw new IllegalArgumentException("Repeat parameter must have '?%' or '?px' structure".toString());
    }

    public final String getId() {
        return this.uniqueId;
    }
}
