package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.uielements.KeyboardInputWriter;
import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardPredictionBaseView;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Keyboard extension with Pinyin as focus language.
 */
class PinyinKeyboardExtension implements KeyboardExtension {
    /**
     * Only a weak reference is kept, so the view can be collected once nothing else holds it;
     * every later get() may then return null.
     */
    private WeakReference<? extends MySpinKeyboardPredictionBaseView> keyboardRef;
    private int lastHeight;
    private int lastWidth;
    private Integer focusColor;

    /**
     * A new view is built only when none exists, the old one was collected, or the size differs;
     * focusColor is read here, so setFocusColor affects only views created afterwards.
     */
    @Override
    public View createKeyboard(Context activityContext,
                               int width, int height, DisplayMetrics dimension) {
        // reuse old keyboard view (WeakReference), if size matches
        if (keyboardRef == null ||  keyboardRef.get() == null
                || lastWidth != width || lastHeight != height) {
            // width or height changed -> new keyboard view
            keyboardRef = new WeakReference<>(
                    new PinyinKeyboardView(activityContext, width, height, focusColor, dimension));
        }

        // Size is recorded after the check so the next call compares against the size of the view
        // just returned.
        lastWidth = width;
        lastHeight = height;

        return keyboardRef.get();
    }

    @Override
    public void disableLanguageButton() {
        // Assumes createKeyboard has run and the view is still held; otherwise this throws
        // NullPointerException.
        keyboardRef.get().enableLanguageButton(false);
    }

    @Override
    public void dismiss() {
        // Tolerates both a missing reference and a collected view, so dismiss before
        // createKeyboard does nothing.
        MySpinKeyboardPredictionBaseView prediction = keyboardRef == null ? null : keyboardRef.get();
        // Do not create the view just to dismiss it!
        if(prediction != null) {
            prediction.dismiss();
        }
    }

    @Override
    public void enableLanguageButton() {
        keyboardRef.get().enableLanguageButton(true);
    }

    @Override
    public View getKeyboard() {
        return keyboardRef.get();
    }

    @Override
    public String getId() {
        return "com.bosch.myspin.keyboard.pinyin"; //$NON-NLS-1$
    }

    @Override
    public List<String> getSupportedKeyboardLocals() {
        return Collections.singletonList(Locale.CHINESE.toString());
    }

    @Override
    public int getType() {
        // Returns 0 when no view was ever created or the view was collected.
        MySpinKeyboardPredictionBaseView keyboard = keyboardRef != null ? keyboardRef.get() : null;
        return keyboard != null ? keyboard.getType() : 0;
    }

    @Override
    public void hide() {
        // Do not create the view just to hide it!
        if (keyboardRef != null) {
            // Checks only that a reference exists, not that the view is still alive.
            keyboardRef.get().hide();
        }
    }

    @Override
    public boolean hidePredictions() {
        // Both null checks are needed because the referent can be collected between calls.
        if (keyboardRef != null && keyboardRef.get() != null) {
            if (keyboardRef.get().isShowingPrediction()) {
                return keyboardRef.get().doRemovePrediction();
            }
        }

        return false;
    }

    @Override
    public boolean removeFlyin() {
        if (keyboardRef != null && keyboardRef.get() != null) {
            if (keyboardRef.get().isShowingFlyin()) {
                return keyboardRef.get().doRemoveFlyin();
            }
        }

        return false;
    }

    @Override
    public void setEditText(EditText editText) {
        if (keyboardRef != null) { // Do not create the view just to set the edittext!
            keyboardRef.get().setEditText(editText);
        }
    }

    @Override
    public void setFocusColor(Integer focusColor) {
        // Stored for the next view construction only; an existing view keeps its colour.
        this.focusColor = focusColor;
    }

    @Override
    public void setInputWriter(KeyboardInputWriter inputWriter) {
        if (keyboardRef != null) { // Do not create the view just to set the writer!
            keyboardRef.get().setInputWriter(inputWriter);
        }
    }

    @Override
    public void setType(int type) {
        if (keyboardRef != null) { // Do not create the view just to set the type!
            keyboardRef.get().setType(type);
        }
    }

    @Override
    public void show() {
        MySpinKeyboardPredictionBaseView keyboard = keyboardRef != null ? keyboardRef.get() : null;
        if (keyboard != null) { // Do not create the view just to show it!
            keyboard.show();
        }
    }
}
