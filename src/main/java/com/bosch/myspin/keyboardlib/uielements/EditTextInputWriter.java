package com.bosch.myspin.keyboardlib.uielements;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.utils.KbLogger;

/**
 * Implementation of {@link KeyboardInputWriter} for EditText elements.
 */
class EditTextInputWriter implements KeyboardInputWriter {

    /** The EditText this writer works on; set via setEditText(), cleared by release(). */
    private EditText editText;

    /** true if the last set of text could not be put correctly into the editText.
     * May be that the max. limit is reached or any text was selected and canceled by a suggestion.  */
    private boolean maxLimitReached;
    
    /** Cached text length. */
    private int cachedTextLength;
    
    /** This {@link TextWatcher} is used to capture text changes. */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            // All three callbacks keep cachedTextLength at the current text length, which the
            // rollback check and selection clamping rely on.
            cachedTextLength = editable.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            cachedTextLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            cachedTextLength = s.length();
        }

    };
    
    /**
     * Creates a new instance.
     */
    EditTextInputWriter() {
        KbLogger.logDebug("EditTextInputWriter/EditTextInputWriter()");
    }

    /**
     * Constructs a new text from the given suggestion and the already existing text.
     * 
     * @param suggestion
     *            new suggestion to write into view
     * @param selectionStart
     *            cursor position start
     * @param selectionEnd
     *            cursor position end
     * @return the constructed string
     */
    private String constructNewTextValue(String suggestion, int selectionStart, int selectionEnd) {
        // Returns null without a target view, and writeText then leaves the view untouched.
        String text = null;
        if (editText != null) {
            StringBuilder sb = new StringBuilder(editText.getText().toString());
            // An empty suggestion deletes the selected range, so this path also serves backspace
            // over a selection. The indices must satisfy 0 <= start <= end <= length, or
            // StringBuilder throws.
            if (suggestion.length() > 0) {
                sb.replace(selectionStart, selectionEnd, suggestion);
            } else {
                sb.delete(selectionStart, selectionEnd);
            }
            sb.trimToSize();
            text = sb.toString();
        } else {
            KbLogger.logWarning("EditTextInputWriter/constructNewTextValue, editText = null");
        }
        return text;
    }

    /**
     * Checks whether the given text has the same length as {@link #cachedTextLength}.
     * @param text  the text to check
     * @return  true if lengths are the same, otherwise false
     */
    private boolean matchesCachedLength(final String text) {
        return text.length() == cachedTextLength;
    }

    /**
     * Writes the old text back into {@link #editText} if the new text does not have the cached length,
     * and then restores the selection range of {@link #editText} to the given values.
     * 
     * @param oldText  the text to roll back to
     * @param newText  the text that was written
     * @param selectStart  the start index of the selection range to restore
     * @param selectEnd  the end index of the selection range to restore
     * @return {@code true} if text was rolled back, otherwise {@code false}
     */
    private boolean writeTextIfLengthChanged(String oldText, String newText, int selectStart, int selectEnd) {
        // The text watcher has already updated cachedTextLength to the length the EditText
        // actually holds after setText, so a mismatch with newText means the view altered the
        // text, for example by cutting it at a length limit.
        final boolean result = !matchesCachedLength(newText);
        if (result) {
            // Rolling back fires the watcher again, so cachedTextLength matches oldText again
            // before the selection is restored.
            writeText(oldText);
            setSelection(selectStart, selectEnd);
        }
        return result;
    }

    private void setSelectionRange(int selectionStart, int selectionEnd) {
        final int length = getTextLength();
        // An empty text or a missing editText (length -1) skips the selection change entirely.
        if (length > 0) {
            // The shift is the length minus the cached length, so it is zero whenever the watcher
            // has run since the last change. Start and end are then only clamped to the range 0 to
            // cachedTextLength.
            final int offsetCursorPosition = length - cachedTextLength;
            try {
                final int validatedStart = Math.max(selectionStart + offsetCursorPosition, 0);
                final int validatedEnd = Math.max(selectionEnd + offsetCursorPosition, 0);
                // Both ends are capped at cachedTextLength. For example, a request for 12..12 on a
                // 10-character text becomes 10..10.
                editText.setSelection(Math.min(cachedTextLength, validatedStart),
                                      Math.min(cachedTextLength, validatedEnd));
            } catch (IndexOutOfBoundsException exception) {
              KbLogger.logWarning("EditTextInputWriter/setSelectionRange: START=" + selectionStart + ", END=" + selectionEnd, exception);
            }
        }
    }

    /**
     * Sets the {@link EditText} this class provides the services for.
     * 
     * @param editText the editText value to set
     */
    public void setEditText(EditText editText) {
        KbLogger.logDebug("EditTextInputWriter/setEditText()");
        // The watcher is moved to the new view, so the length cache only ever follows one
        // EditText.
        if (this.editText != null) {
            this.editText.removeTextChangedListener(textWatcher);
        }
        this.editText = editText;
        if (editText != null) {
            // Seeds the cache because the watcher only reports later changes.
            cachedTextLength = editText.length();
            this.editText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public int getImeOptions() {
        // -1 marks a missing editText, and the other getters below use the same value.
        int imeOptions = -1;
        if (editText != null) {
            imeOptions = editText.getImeOptions();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getImeOptions, editText = null");
        }
        return imeOptions;
    }

    @Override
    public int getInputType() {
        // Unlike the other getters, there is no null check here.
        return editText.getInputType();
    }

    @Override
    public int getSelectionEnd() {
        int selectionEnd = -1;
        if (editText != null) {
            selectionEnd = editText.getSelectionEnd();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getSelectionEnd, editText = null");
        }
        return selectionEnd;
    }

    @Override
    public int getSelectionStart() {
        int selectionStart = -1;
        if (editText != null) {
            selectionStart = editText.getSelectionStart();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getSelectionStart, editText = null");
        }
        return selectionStart;
    }

    @Override
    public String getText() {
        String text = null;
        if (editText != null) {
            text = editText.getText().toString();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getText, editText = null");
        }
        return text;
    }

    @Override
    public int getTextLength() {
        int textLength = -1;
        if (editText != null) {
            textLength = editText.length();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getTextLength, editText = null");
        }
        return textLength;
    }

    @Override
    public boolean isTouchMode(Context context) {
        // Anything other than an Activity is treated as touch mode.
        boolean isTouchMode = true;
        if (context instanceof Activity) {
            isTouchMode = ((Activity) context).getWindow().getDecorView().isInTouchMode();
        }
        return isTouchMode;
    }

    @Override
    public boolean maxLimitExceeded() {
        return maxLimitReached;
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (editText != null) {
            editText.onEditorAction(actionCode);
        } else {
            KbLogger.logWarning("EditTextInputWriter/onEditorAction, editText = null");
        }
    }

    @Override
    public void release() {
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        editText = null;
    }

    @Override
    public void reset() {
        if (editText != null) {
            // Collapses any selection to a cursor at its end.
            int cursorPosition = editText.getSelectionEnd();
            setSelection(cursorPosition);
        }
    }

    @Override
    public void setSelection(int index) {
        if (editText != null) {
            setSelectionRange(index, index);
        } else {
            KbLogger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    @Override
    public void setSelection(int selectionStart, int selectionEnd) {
        if (editText != null) {
            setSelectionRange(selectionStart, selectionEnd);
        } else {
            KbLogger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    @Override
    public void writeText(String text, int selectionStart, int selectionEnd) {
        if (editText != null) {
            final String newText = constructNewTextValue(text, selectionStart, selectionEnd);
            if (newText != null) {
                final String oldText = editText.getText().toString();
                // setText triggers the watcher synchronously, so the cache is current before the
                // length check on the next line.
                editText.setText(newText);
                // The flag is recomputed on every ranged write, so it only reflects the most
                // recent one.
                maxLimitReached = writeTextIfLengthChanged(oldText, newText, selectionStart, selectionEnd);
            }
        } else {
            KbLogger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }

    @Override
    public void writeText(String text) {
        if (editText != null) {
            // This write does not update maxLimitReached.
            editText.setText(text);
        } else {
            KbLogger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }
}
