/*
 * A scheduled task that, each time it runs, calls its owner's onTimer callback and returns -1 to
 * the scheduler.
 */
package com.bosch.myspin.keyboardlib;

public final class DisposableTimer extends ScheduledTask {

    final TimerOwner owner;

    /**
     * Only the last name and flag reach the superclass; the first string and boolean are ignored.
     */
    public DisposableTimer(TimerOwner owner, String ignoredName, boolean ignoredFlag, String name, boolean flag) {
        super(name, flag);  
        this.owner = owner;
    }

    @Override  
    public long runTask() {
        this.owner.onTimer();  
        return -1; 
    }
}
