/*
 * Decides whether an app's start condition fits the head unit's control mode, asking the
 * ControlModeSource on every check instead of keeping its answer. The condition is held in a
 * Kotlin not-null delegate that is addressed by a property reference built once in the static
 * block. The delegate throws when it is read before a value is set, so setAppStartCondition must
 * run before isCompatible or getAppStartCondition.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public class ControlModeChecker {
    private final ControlModeSource focusControlCapabilityProvider;
    private final ReadWriteProperty<Object, Integer> appStartConditionDelegate;
    /**
     * Holds the only property reference the delegate is called with; index 0 stands for
     * appStartCondition.
     */
    static final KProperty<?>[] propertyDelegates;

    static {
        KProperty<?>[] properties = new KProperty<?>[1];
        MutablePropertyReference1Impl appStartConditionProperty = new MutablePropertyReference1Impl(ControlModeChecker.class,
                "appStartCondition", "getAppStartCondition()I", 0);
        // Registers the reference with Kotlin's reflection support; the returned value is not
        // kept.
        Reflection.mutableProperty1(appStartConditionProperty);
        properties[0] = appStartConditionProperty;
        propertyDelegates = properties;
    }

    private final TaggedLogger log =
            new TaggedLogger(Logger2.LogCategory.MySpinService, "ControlModeChecker/");

    public ControlModeChecker(ControlModeSource focusControlCapabilityProvider) {
        Intrinsics.checkNotNullParameter(focusControlCapabilityProvider, "focusControlCapabilityProvider");

        this.focusControlCapabilityProvider = focusControlCapabilityProvider;
        appStartConditionDelegate = Delegates.INSTANCE.notNull();
    }

    private boolean requiresFocusControl() {
        return focusControlCapabilityProvider.requiresFocusControl();
    }

    /**
     * A condition of 0 is always compatible. A condition of 1 needs focus control, and 2 needs its
     * absence. Any other value is incompatible.
     */
    public boolean isCompatible() {
        // The log line alone already reads both the source and the condition, so the source can be
        // asked up to three times in one call.
        log.info(("isCompatible: requiresFocusControl = " + requiresFocusControl()
                + "; appStartCondition = " + getAppStartCondition()));

        if (getAppStartCondition() == 0) {
            return true;
        }

        boolean isStartConditionOne = getAppStartCondition() == 1;
        boolean isStartConditionTwo = getAppStartCondition() == 2;
        // Example: a source that requires focus control gives true with condition 1 and false with
        // condition 2, and a source that does not require it gives the opposite.
        return requiresFocusControl() && isStartConditionOne
                || !requiresFocusControl() && isStartConditionTwo;
    }

    public int getAppStartCondition() {
        // The delegate stores the value boxed. It is read back as any Number and narrowed to int.
        return ((Number) appStartConditionDelegate.getValue(this, propertyDelegates[0])).intValue();
    }

    public void setAppStartCondition(int appStartCondition) {
        // The int is boxed on its way into the delegate, which is why the getter unboxes through
        // Number.
        appStartConditionDelegate.setValue(this, propertyDelegates[0], appStartCondition);
    }
}
