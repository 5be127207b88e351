package com.bosch.myspin.virtualapps.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bosch.myspin.keyboardlib.AppDialog;
import com.bosch.myspin.keyboardlib.DialerPresenter;
import com.bosch.myspin.keyboardlib.DialerUtil;
import com.bosch.myspin.keyboardlib.DialogFactory;
import com.bosch.myspin.keyboardlib.RecentCall;
import com.bosch.myspin.keyboardlib.RecentCallsStore;
import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A number is called through the head unit only after the user confirms it, and the call is kept in the recent
 * calls; without a connection the user is told and nothing is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerCallTest {

    /** The dialer screen's side: keeps the dialogs that the presenter asks for. */
    private static final class Screen implements DialerPresenter.Callback {
        String confirmationText;
        DialogFactory.ButtonClickListener confirm;
        String infoText;

        @Override
        public AppDialog showInfoDialog(String text, DialogFactory.ButtonClickListener confirm) {
            infoText = text;
            return null;
        }

        @Override
        public AppDialog showConfirmationDialog(String text, DialogFactory.ButtonClickListener cancelListener,
                                                DialogFactory.ButtonClickListener confirmListener) {
            confirmationText = text;
            confirm = confirmListener;
            return null;
        }

        @Override
        public void dismissDialog(AppDialog dialog) {
        }
    }

    @After
    public void tearDown() {
        ServerSdk.getInstance().cleanUp();
    }

    @Test
    public void confirmedNumberIsCalledByTheHeadUnitAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        ServerSdk.getInstance().cleanUp();
        // the store is one per process: no recent calls of an earlier test
        RecentCallsStore.getInstance(app).setRecentCalls(new HashSet<String>());
        FakeHeadUnit service = new FakeHeadUnit().connect(app);
        shadowOf(Looper.getMainLooper()).idle();
        Screen screen = new Screen();
        DialerPresenter presenter = new DialerPresenter(app, screen);

        presenter.showNotice("Anna", "+4930111");
        assertEquals("Anna\n+4930111", screen.confirmationText);
        assertNull(service.methodBundle);

        screen.confirm.onClick2(null, 1);

        assertEquals(ServerSdk.METHOD_INITIATE_PHONE_CALL, service.methodId);
        assertEquals("+4930111", service.methodBundle.getString("phonenumber"));
        assertEquals("Anna", service.methodBundle.getString("name"));
        ArrayList<RecentCall> recents = DialerUtil.getRecentCalls(app);
        assertEquals(1, recents.size());
        assertEquals("Anna", recents.get(0).getContactName());
        assertNull(screen.infoText);
    }

    @Test
    public void withoutConnectionTheUserIsToldAndNothingIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        ServerSdk.getInstance().cleanUp();
        Screen screen = new Screen();
        DialerPresenter presenter = new DialerPresenter(app, screen);
        int kept = RecentCallsStore.getInstance(app).getKeys().size();

        presenter.showNotice("+4940222", "+4940222");
        assertEquals("+4940222", screen.confirmationText);
        screen.confirm.onClick2(null, 1);

        assertNotNull(screen.infoText);
        assertEquals(kept, RecentCallsStore.getInstance(app).getKeys().size());
    }
}
