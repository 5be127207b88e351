/*
 * Abstracts the text field a keyboard edits, so MySpinKeyboardBaseView can read the selection and
 * IME options and write text without holding the field itself.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;

/**
 * The text field a car-screen keyboard writes into: its text, selection, input type and IME options.
 */
public interface KeyboardInputWriter {

    int getImeOptions();

    int getInputType();

    int getSelectionEnd();

    int getSelectionStart();

    String getText();

    int getTextLength();

    boolean isTouchMode(Context context);

    /** @return true if the last text written could not be put completely into the field */
    boolean maxLimitExceeded();

    void onEditorAction(int actionCode);

    /** Detaches the writer from its field. */
    void release();

    /** Collapses the selection to the cursor. */
    void reset();

    void setSelection(int index);

    void setSelection(int selectionStart, int selectionEnd);

    /**
     * The base view deletes by writing an empty text over a range, and then sets the selection
     * itself.
     */
    void writeText(String text, int selectionStart, int selectionEnd);

    void writeText(String text);
}
