package com.bosch.myspin.disconnected;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the app, prints the texts of the screen that it reaches and saves its
 * screenshot as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartAppTest {

    @Test
    public void startShowsAScreen() throws Exception {
        Activity screen = AppStart.launch();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : AppStart.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = AppStart.screenshot(screen, "start-screen.png");
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }
}
