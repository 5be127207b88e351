package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

public class ControlModeCompatibilityChecker {
    private final FocusControlCapabilityProvider focusControlCapabilityProvider;
    private final PropertyDelegate appStartConditionDelegate;
    static final PropertyHandle[] propertyDelegates;

    static {
        PropertyHandle[] properties = new PropertyHandle[1];
        PropertyReference appStartConditionProperty = new PropertyReference(ControlModeCompatibilityChecker.class,
                "appStartCondition", "getAppStartCondition()I", 0);
        PropertyReflection.register(appStartConditionProperty);
        properties[0] = appStartConditionProperty;
        propertyDelegates = properties;
    }

    private final TaggedLogger log =
            new TaggedLogger(Logger2.LogCategory.MySpinService, "ControlModeCompatibilityChecker/");

    public ControlModeCompatibilityChecker(FocusControlCapabilityProvider focusControlCapabilityProvider) {
        Intrinsics.checkNotNullParameter(focusControlCapabilityProvider, "focusControlCapabilityProvider");

        this.focusControlCapabilityProvider = focusControlCapabilityProvider;
        appStartConditionDelegate = NodeFactory.INSTANCE.createNode();
    }

    private boolean requiresFocusControl() {
        return focusControlCapabilityProvider.requiresFocusControl();
    }

    /**
     * A condition of 0 is always compatible. A condition of 1 needs focus control, and 2 needs its
     * absence. Any other value is incompatible.
     */
    public boolean isCompatible() {
        log.info(("isCompatible: requiresFocusControl = " + requiresFocusControl()
                + "; appStartCondition = " + getAppStartCondition()));

        if (getAppStartCondition() == 0) {
            return true;
        }

        boolean isStartConditionOne = getAppStartCondition() == 1;
        boolean isStartConditionTwo = getAppStartCondition() == 2;
        return requiresFocusControl() && isStartConditionOne
                || !requiresFocusControl() && isStartConditionTwo;
    }

    public int getAppStartCondition() {
        // The delegate stores the value boxed. It is read back as any Number and narrowed to int.
        return ((Number) appStartConditionDelegate.getValue(this, propertyDelegates[0])).intValue();
    }

    public void setAppStartCondition(int appStartCondition) {
        appStartConditionDelegate.setValue(this, propertyDelegates[0], appStartCondition);
    }
}
