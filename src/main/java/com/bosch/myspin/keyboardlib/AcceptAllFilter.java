/*
 * An AllowList that admits every package and every package and activity pair by returning true
 * from both checks.
 */
package com.bosch.myspin.keyboardlib;

class AcceptAllFilter implements AllowList {

    AcceptAllFilter() {
    }

    @Override
    public boolean isAllowed(String packageName) {
        return true;
    }

    @Override
    public boolean isAllowedFor(String packageName, String activityClass) {
        return true;
    }

}
