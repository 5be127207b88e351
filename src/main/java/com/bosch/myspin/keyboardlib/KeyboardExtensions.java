/*
 * Builds new keyboard objects on every call, one per known id in the order given, so callers never
 * share instances.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * The car-screen keyboards of this library by their ids (KeyboardLanguages).
 */
public final class KeyboardExtensions {

    private KeyboardExtensions() {
    }

    /**
     * @param ids the ids of the allowed keyboards, in their order
     * @return the keyboards of the ids that this library has; the default keyboard if it has none of them
     */
    public static List<KeyboardExtension> create(List<String> ids) {
        List<KeyboardExtension> keyboards = new ArrayList<>();
        // Repeated ids give one keyboard each, e.g. the default id twice gives two default
        // keyboards; a null list throws NullPointerException.
        for (String id : ids) {
            if (DefaultKeyboardExtension.ID.equals(id)) {
                keyboards.add(new DefaultKeyboardExtension());
            } else if ("com.bosch.myspin.keyboard.pinyin".equals(id)) {
                keyboards.add(new PinyinKeyboardExtension());
            }
        }
        // Reached when the list is empty or holds only unknown ids, so the result is never empty.
        if (keyboards.isEmpty()) {
            keyboards.add(new DefaultKeyboardExtension());
        }
        return keyboards;
    }
}
