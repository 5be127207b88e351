/*
 * Checks that AutoStarter allows an auto start only when the connection starts it and the
 * ControlModeChecker accepts the head unit's focus control answer, which the test flips through a
 * field. The starter hands out its intent with FLAG_ACTIVITY_NEW_TASK, and reset ends the auto
 * start.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The auto start app takes the launcher's place only when the connection starts it and the head
 * unit's focus control fits the app start condition.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoStarterTest {

    /**
     * The control mode source reads this field on every call, so changing it between checks
     * changes the checker's answer.
     */
    private boolean focusControl;
    private final ControlModeChecker checker = new ControlModeChecker(new ControlModeSource() {
        @Override
        public boolean requiresFocusControl() {
            return focusControl;
        }
    });

    @Test
    public void theAutoStartAppStartsWithTheConnectionWhenTheControlModeFits() {
        AutoStarter starter = new AutoStarter(checker);
        checker.setAppStartCondition(1);
        starter.setAutoStartIntent(new Intent("com.example.START"));

        // With app start condition 1 and no focus control, the start is refused even though the
        // connection starts it.
        assertFalse(starter.shouldAutoStart(true));
        focusControl = true;
        assertTrue(starter.shouldAutoStart(true));
        // When the connection does not start it, the start is refused even though the control mode
        // fits.
        assertFalse(starter.shouldAutoStart(false));
        Intent start = starter.getAutoStartIntent();
        assertEquals("com.example.START", start.getAction());
        // NEW_TASK is set, which Android requires to start an activity from outside an activity.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After reset the same fitting conditions no longer start the app.
        starter.reset();
        assertFalse(starter.shouldAutoStart(true));
    }
}
