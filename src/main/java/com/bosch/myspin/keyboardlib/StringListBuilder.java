/*
 * Copyable builder whose target is a MultiHostConfig; name and string array are written through to
 * that target.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;

public class StringListBuilder extends AbstractCopyable {

    public StringListBuilder(Context configuration) {
        super(configuration);
        this.target = new MultiHostConfig();
    }

    @Override
    public AbstractCopyable copy() {
        return new StringListBuilder(this);
    }

    public StringListBuilder(StringListBuilder source) {
        super(source);
    }

    @Override
    public void setName(String name) {
        // Name goes to both the builder and the target; the cast assumes target is still a
        // MultiHostConfig.
        super.setName(name);
        ((MultiHostConfig) target).setName(name);
    }

    public void setStringArray(String[] stringArray) {
        ((MultiHostConfig) target).setStringArray(stringArray);
    }
}
