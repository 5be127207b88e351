/*
 * Checks the launcher's keyboard settings and the checks its setters make, on a launcher that
 * setUp registers only when needed. setUp also empties the preferred keyboards. With the set
 * empty, the preferred list falls back to the English keyboard. Choosing German through
 * MySpinSettings replaces it, and the private controller's listeners hear of a repeated choice of
 * the same set only once. A RegionInfo not made by the library is refused even when its code is
 * valid, and the block screen and region setters likewise refuse objects implemented outside the
 * library.
 */
package com.bosch.myspin.launcherlib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;

import com.bosch.myspin.keyboardlib.ServiceLocator;
import com.bosch.myspin.launcherlib.AppFilter;
import com.bosch.myspin.launcherlib.BlockScreenBuilder;
import com.bosch.myspin.launcherlib.LauncherController;
import com.bosch.myspin.launcherlib.MySpinSettings;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.RegionInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The controller's settings: keyboards and the rules of its setters.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherController controller;

    @Before
    public void setUp() {
        if (!MySpinLauncher.getInstance().isRegistered()) {
            MySpinLauncher.getInstance().registerApplicationAsLauncher(app, new Notification());
        }
        controller = MySpinLauncher.getInstance().requireLauncher();
        // An empty preferred set, so each test starts from the default keyboard.
        LauncherPreferences.getInstance(app).setPreferredKeyboards(new HashSet<String>());
    }

    @Test
    public void chosenKeyboardsAreKeptAndAChangeIsReported() throws Exception {
        MySpinSettings keyboards = controller.getMySpinSettings();
        // With nothing stored, the preferred list is this single English keyboard.
        assertEquals(Collections.singletonList("com.bosch.myspin.keyboard.en"), codes(keyboards.getPreferredKeyboards()));
        RegionInfo german = null;
        // Looks up the German keyboard among the available ones; german stays null if it is
        // absent, and the next line then throws.
        for (RegionInfo keyboard : keyboards.getAvailableKeyboards()) {
            if (keyboard.getCode().equals("com.bosch.myspin.keyboard.de")) {
                german = keyboard;
            }
        }
        assertEquals("German", german.getLocalizedName(Locale.ENGLISH));

        AtomicInteger changes = new AtomicInteger();
        // Counts the change notifications of the private controller.
        ServiceLocator.getPrivateController().addListener(changes::incrementAndGet);
        Set<RegionInfo> chosen = new HashSet<>(Collections.singleton(german));
        controller.getMySpinSettings().setPreferredKeyboards(chosen);
        // Setting the same set again is not a change, so the count below stays at 1.
        controller.getMySpinSettings().setPreferredKeyboards(chosen);
        assertEquals(Collections.singletonList("com.bosch.myspin.keyboard.de"), codes(keyboards.getPreferredKeyboards()));
        assertEquals(1, changes.get());

        // Carries the German keyboard's code but is a different implementation of RegionInfo.
        RegionInfo foreign = new RegionInfo() {
            @Override
            public String getLocalizedName(Locale locale) {
                return "x";
            }

            @Override
            public String getCode() {
                return "com.bosch.myspin.keyboard.de";
            }

            @Override
            public boolean isSupported() {
                return true;
            }
        };
        // Refused because the object is not one the library made, although its code matches an
        // available keyboard.
        assertThrows(IllegalArgumentException.class,
                () -> keyboards.setPreferredKeyboards(Collections.singleton(foreign)));
    }

    @Test
    public void settersTakeOnlyTheLibrarysOwnObjects() {
        // An AppFilter implemented here rather than by the library is refused.
        assertThrows(IllegalArgumentException.class, () -> controller.setBlockScreen(new AppFilter() {
            @Override
            public String getName() {
                return "filter";
            }

            @Override
            public void setMainIconResourceId(int mainIconResourceId) {
            }

            @Override
            public void setManualDisconnectIconResourceId(int manualDisconnectIconResourceId) {
            }
        }));
        // A Region implemented here is refused too, although DE is a listed region code.
        assertThrows(IllegalArgumentException.class, () -> controller.setRegion(new Region() {
            @Override
            public String getLocalizedName(Locale locale) {
                return "x";
            }

            @Override
            public String getIsoCode() {
                return "DE";
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(android.os.Parcel dest, int flags) {
            }
        }));
        // A block screen built by BlockScreenBuilder is accepted.
        controller.setBlockScreen(new BlockScreenBuilder().setCaption("caption").setDescription("text").build(app));
        assertTrue(controller instanceof MySpinControllerImpl);
    }

    /**
     * Maps keyboards to their codes in list order, so order counts in the comparisons.
     */
    private static List<String> codes(List<RegionInfo> keyboards) {
        List<String> codes = new java.util.ArrayList<>();
        for (RegionInfo keyboard : keyboards) {
            codes.add(keyboard.getCode());
        }
        return codes;
    }
}
