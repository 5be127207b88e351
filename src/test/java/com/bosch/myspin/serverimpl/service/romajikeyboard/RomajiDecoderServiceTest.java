/*
 * A client binds the romaji decoder service and calls it through IRomajiDecoderService. The
 * service class is found through the package manager as the manifest declares it, built with
 * Robolectric, and its binder is registered for the bind intent. For the strokes of "kuruma", the
 * test checks the prediction, the single converted clause with its reading and kanji, and the
 * first candidate. For "sora", it checks that the clause stays in hiragana and there is no
 * candidate.
 */
package com.bosch.myspin.serverimpl.service.romajikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.bosch.myspin.serversdk.keyboard.IRomajiDecoderService;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A keyboard client binds the romaji decoder service that the manifest exports and has its typed romaji converted by
 * the engine: the hiragana reading with its kanji, the kanji candidates of the reading, and none for a reading that the
 * dictionary lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class RomajiDecoderServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aClientConvertsRomajiIntoHiraganaAndKanji() throws Exception {
        // An explicit component, so resolveService looks up exactly the manifest entry for this
        // class.
        Intent bind = new Intent().setClassName(app, RomajiDecoderService.class.getName());
        // Android creates the service that the manifest names for the intent, and hands its binder to the client
        ServiceInfo info = app.getPackageManager().resolveService(bind, 0).serviceInfo;
        assertTrue(info.exported);
        // The class that gets built is the one the manifest entry names; asSubclass fails if that
        // class is not a Service.
        IBinder service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), bind).create()
                .get().onBind(bind);
        // Registers the built service's binder, so the bindService call below receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service);
        AtomicReference<IBinder> bound = new AtomicReference<>();
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.set(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // onServiceConnected runs only when the main looper is idled, so bound is empty until this
        // line.
        shadowOf(Looper.getMainLooper()).idle();
        IRomajiDecoderService decoder = IRomajiDecoderService.Stub.asInterface(bound.get());

        // For "kuru" the engine is expected to have predictions; for "sora" below it is expected
        // to have none.
        assertTrue(decoder.predict("kuru", "", 0, 0));
        // Three strokes, "ku", "ru" and "ma", are joined into one clause whose stroke is くるま and
        // whose converted string is 車.
        List<StrSegmentClause> clauses = decoder.convert(Arrays.asList("ku", "ru", "ma"), Collections.emptyList(), 0);
        assertEquals(1, clauses.size());
        assertEquals("くるま", clauses.get(0).clause.stroke);
        assertEquals("車", clauses.get(0).string);
        // Builds the candidate list of clause 0; getNextCandidate then returns its entries one at
        // a time.
        decoder.makeCandidateListOf(0);
        WnnWord candidate = decoder.getNextCandidate();
        assertEquals("車", candidate.candidate);
        assertEquals("くるま", candidate.stroke);

        assertFalse(decoder.predict("sora", "", 0, 0));
        // With no kanji for the reading, the clause's string is the hiragana reading itself.
        clauses = decoder.convert(Collections.singletonList("sora"), Collections.emptyList(), 0);
        assertEquals("そら", clauses.get(0).string);
        decoder.makeCandidateListOf(0);
        // An empty candidate list gives null on the first getNextCandidate.
        assertNull(decoder.getNextCandidate());
    }
}
