package com.bosch.myspin.serverimpl.service.romajikeyboard;

import com.bosch.myspin.serversdk.uielements.romajikeyboard.StrSegmentClause;
import com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnWord;

import java.util.ArrayList;

/**
 * Interface to the native OpenWnnEngineJAJP instance used for the Japanese conversion.
 */
public class NativeOpenWnnEngineJAJP {

    /**
     * The handle to the native instance of this class.
     */
    private long engineHandle = 0;

    /**
     * Returns the handle the Java side keeps in engineHandle and passes back to every other native
     * call on this instance.
     */
    static native long nativeCreateOpenWnnEngineJAJP();

    static native void nativeFreeOpenWnnEngineJAJP(long handle);

    static native void nativeInit(long handle);

    static native boolean nativeSetDictionary(long handle, int id);

    static native int nativePredict(long handle, String inputStr, String firstStr, int index, int funcType);

    static native ArrayList<StrSegmentClause> nativeConvert(long handle, String[] composingText, String[] selText, int funcType);

    static native int nativeMakeCandidateListOf(long handle, int clausePosition);

    static native WnnWord nativeGetNextCandidate(long handle);

    /**
     * Creation of the native instance and assigning of the resulting handle.
     */
    public NativeOpenWnnEngineJAJP() {
        // The handle is stored once here; every later call on this object passes it unchanged, so
        // the instance stays bound to this one native engine until free() is called.
        engineHandle = nativeCreateOpenWnnEngineJAJP();
    }

    /**
     * Frees the native instance.
     */
    public void free() {
        // The handle is not reset after freeing, so any call made on this object after free()
        // still passes the released handle to native code.
        nativeFreeOpenWnnEngineJAJP(engineHandle);
    }

    /**
     * Initializes the native engine.
     */
    public void init() {
        nativeInit(engineHandle);
    }

    /**
     * Selects the dictionary with the given id.
     *
     * @param id The dictionary ID.
     * @return the result of the native call
     */
    public boolean setDictionary(int id) {
        return nativeSetDictionary(engineHandle, id);
    }

    /**
     * Runs a prediction for the given strings.
     *
     * @param inputStr  The input string.
     * @param selectStr The selected string.
     * @param index     The clause index.
     * @param funcType  The function type passed to the native engine.
     * @return true if the native engine returned 1
     */
    public boolean predict(String inputStr, String selectStr, int index, int funcType) {
        int result = nativePredict(engineHandle, inputStr, selectStr, index, funcType);
        // Only a native result of exactly 1 counts as success; 0, negative and any other value all
        // map to false.
        return result == 1;
    }

    /**
     * Takes a prefix and converts it into a list of possible conversions, clauses, etc.
     *
     * @param array
     * @param selectArray
     * @param funcId
     * @return
     */
    public ArrayList<StrSegmentClause> convert(String[] array, String[] selectArray, int funcId) {
        // The native result is returned as is, with no null check or copy.
        return nativeConvert(engineHandle, array, selectArray, funcId);

    }

    /**
     * The count returned by the native call is dropped; callers read the candidates one by one
     * through getNextCandidate().
     */
    public void makeCandidateListOf(int clausePosition) {
        nativeMakeCandidateListOf(engineHandle, clausePosition);
    }

    /**
     * Reads candidates from the list built by the last makeCandidateListOf() call, so that call
     * has to come first.
     */
    public WnnWord getNextCandidate() {
        return nativeGetNextCandidate(engineHandle);
    }

}
