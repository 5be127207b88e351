/*
 * Exposes a native Japanese conversion engine to other processes as a bound Android service. The
 * static block tries to load the JNI library when the class is loaded. onCreate builds the engine,
 * initializes it and selects dictionary 0. Every binder method then forwards a remote call to that
 * single engine, and onDestroy frees it. The binder methods depend on onCreate having run, because
 * the engine field is assigned only there.
 */
package com.bosch.myspin.serverimpl.service.romajikeyboard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bosch.myspin.keyboardlib.Logger2;
import com.bosch.myspin.serversdk.keyboard.IRomajiDecoderService;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;

import java.util.List;

/**
 * The service which provides {@link IRomajiDecoderService}.
 *
 */
public class RomajiDecoderService extends Service {

    private final static Logger2.LogCategory logCategory = Logger2.LogCategory.Keyboard;

    /**
     * Assigned in onCreate and released in onDestroy. All binder calls go through this one field,
     * so every connected client shares one engine and whatever state it keeps between calls.
     */
    private NativeOpenWnnEngineJAJP engine;

    /**
     * The {@link IRomajiDecoderService} binder exposed for remote clients.
     */
    private final IRomajiDecoderService.Stub binder = new IRomajiDecoderService.Stub() {

        @Override
        public boolean predict(String inputStr, String resultStr, int index, int funcType) {
            return engine.predict(inputStr, resultStr, index, funcType);
        }

        @Override
        public List<StrSegmentClause> convert(List<String> composingText, List<String> delimiterList, int funcId) {
            // The engine takes arrays, so both lists are copied into arrays of exactly their size
            // before the native call; the second list is passed as the engine's selection text.
            String[] composingTextArray = composingText.toArray(new String[composingText.size()]);
            String[] selectionTextArray = delimiterList.toArray(new String[delimiterList.size()]);

            return engine.convert(composingTextArray, selectionTextArray, funcId);
        }

        @Override
        public void makeCandidateListOf(int clausePosition) {
            engine.makeCandidateListOf(clausePosition);
        }

        @Override
        public WnnWord getNextCandidate() {
            return engine.getNextCandidate();

        }

    };

    /**
     * Loading the needed native library.
     */
    static {
        // A load failure is only logged, so the class still loads; the native methods would then
        // throw UnsatisfiedLinkError once onCreate tries to create the engine.
        try {
            System.loadLibrary("jni_romajiime");
            Logger2.logDebug(logCategory, "RomajiDecoderService/jni_romajiime loaded");
        } catch (UnsatisfiedLinkError e) {
            Logger2.logWarning(logCategory, "RomajiDecoderService/WARNING: Could not load jni_romajiime natives", e);
        }
    }

    /**
     * Returns the decoder service to accept all connections.
     *
     * @return the decoder service
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The same binder instance is returned for every intent, so all clients reach the same
        // engine.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        engine = new NativeOpenWnnEngineJAJP();
        // init runs before the dictionary is selected; dictionary 0 is chosen, and the boolean
        // result of setDictionary is ignored.
        engine.init();
        engine.setDictionary(0);
    }

    @Override
    public void onDestroy() {
        // The native instance is released before the superclass teardown; the handle must not be
        // used after this.
        engine.free();
        super.onDestroy();
    }

}
