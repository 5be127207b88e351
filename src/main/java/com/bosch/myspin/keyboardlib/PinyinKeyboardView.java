/*
 * Runs a Pinyin keyboard. Letter keys go into a PinyinDecoder, and its composing text is written
 * into the field as a selected span that later keys extend or replace. The decoder's candidates
 * fill the fly-in list and the prediction buttons. Choosing a candidate either narrows the
 * composition or commits the word; after a commit the decoder enters the predict state and offers
 * follow-ups for the text before the cursor. The decoder's imeState (idle, input or predict), the
 * writer's selection and mBarPos are the shared state; reset returns to idle. Special keys are
 * recognised by their label text.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardPredictionBaseView;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Responsible for showing the Pinyin keyboard layout.
 */
@SuppressLint("ViewConstructor")
public class PinyinKeyboardView extends MySpinKeyboardPredictionBaseView {

    /**
     * The decoder holds the spelling, the candidate list, the page starts and imeState; every
     * handler below reads or changes it.
     */
    private final com.android.inputmethod.pinyin.PinyinDecoder pinyinIme;
    /**
     * Captured by checkForSpecialKeys when the comma key is laid out, so that updateCommaButton
     * can change its label later.
     */
    private MySpinKeyboardButton commaButton;

    public PinyinKeyboardView(final Context context, final int keyboardType, final int inputType,
        final Integer inputHiddenState, final DisplayMetrics displayMetrics) {
        super(context, keyboardType, inputType, inputHiddenState, displayMetrics);
        pinyinIme = new com.android.inputmethod.pinyin.PinyinDecoder(context);
        mFlyInCandidateOffset = 0;
    }

    private void inputLetter(final String letter, final int selectionStart, final int selectionEnd) {
        // A second apostrophe in a row is dropped, and only the fly-in list is refreshed.
        if (letter.equals("'") && pinyinIme.getComposingText().endsWith("'")) {
            addFlyin();
            return;
        }

        // An empty selection means no composition is in progress, so the decoder starts over. A
        // selected span is the current composition and is extended.
        if (selectionStart == selectionEnd) {
            reset();
        }

        final String lowercaseLetter = letter.toLowerCase(Locale.US);
        // A letter starts a new spelling when nothing has been spelled yet or when the last action
        // committed a word and left the decoder predicting.
        final boolean isFirstLetter = pinyinIme.getSpellingLength() == 0 || pinyinIme.imeState == com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_PREDICT;
        pinyinIme.imeState = com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_INPUT;
        pinyinIme.addSpellingChar(lowercaseLetter.charAt(0), isFirstLetter);
        // Called with -1 after every spelling change, as in checkForSpecialDelete, before the
        // composing text is read.
        pinyinIme.chooseDecodingCandidate(-1);
        final String newFilter = pinyinIme.getComposingText();
        final String oldText = inputWriter.getText();
        // Example: with text "ab", selection 1..1 and composing text "n", the field becomes "anb"
        // with 1..2 selected.
        final String newText = new StringBuilder(oldText).replace(selectionStart, selectionEnd, newFilter).toString();
        inputWriter.writeText(newText);
        // The selection and bar position are only updated when the write stayed within the length
        // limit.
        if (!inputWriter.maxLimitExceeded()) {
            inputWriter.setSelection(selectionStart, selectionStart + newFilter.length());
            mBarPos = 0;
        }
        addFlyin();
    }

    private void updateCommaButton() {
        if (commaButton != null) {
            // Shows the comma when there are no candidates or when the decoder is predicting;
            // while composing it shows the apostrophe, which then reaches inputLetter like any
            // other letter.
            commaButton.setText(pinyinIme.candidates.isEmpty() ? "，" : pinyinIme.imeState == com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_PREDICT ? "，" : "'");
        }
    }

    @Override
    protected void addFlyin() {
        updateCommaButton();
        super.addFlyin(new ArrayList<String>(pinyinIme.candidates));
    }

    @Override
    protected void addPredictionButtons() {
        super.addPredictionButtons(new ArrayList<String>(pinyinIme.candidates));
    }

    @Override
    protected boolean checkForSpecialDelete(final int selectionStart, final int selectionEnd) {
        // In the predict state, delete only ends prediction and reports the key as handled.
        if (pinyinIme.imeState == com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_PREDICT) {
            reset();
            return true;
        } else if (pinyinIme.getSpellingLength() > 0 && selectionStart != selectionEnd) {
            pinyinIme.removeLastLetter();
            pinyinIme.chooseDecodingCandidate(-1);
            inputWriter.writeText(pinyinIme.getComposingText(), selectionStart, selectionEnd);
            if (!inputWriter.maxLimitExceeded()) {
                addFlyin();
                inputWriter.setSelection(selectionStart, selectionEnd - 1);
            }
            return true;
        } else {
            // In any other case the decoder is cleared and false is returned, so the caller
            // handles the delete.
            reset();
            return false;
        }
    }

    @Override
    protected boolean checkForSpecialFunction(final String text, final int selectionStart, final int selectionEnd) {
        // This is the label getLabel gives "*enter". It ends any input or prediction but falls
        // through to return false.
        if (text.equals("确认")) {
            final com.android.inputmethod.pinyin.PinyinDecoder.ImeState state = pinyinIme.imeState;
            if (state == com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_INPUT || state == com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_PREDICT) {
                reset();
            }
        } else if (text.equals("中/EN")) {
            // Switching prediction changes the layout, so the layout is rebuilt between saving and
            // restoring the focus state.
            setPrediction(!isPrediction());
            reset();
            mKeyboardFocusController.saveState();
            generateKeyboardLayout();
            mKeyboardFocusController.restoreState();
            return true;
        } else if (text.equals("空格键")) {
            // With a composition selected and candidates present, space commits the highlighted
            // candidate; otherwise it falls through to return false.
            if (selectionEnd > selectionStart && !pinyinIme.candidates.isEmpty()) {
                chooseCandidate(pinyinIme.getCandidate(mBarPos), selectionStart, selectionEnd);
                return true;
            }
        } else if (text.equals(mString123)) {
            reset();
        } else if (text.equals("。")) {
            // The full stop first commits the highlighted candidate, then clears the decoder and
            // collapses the selection to its end, and returns false.
            if (selectionEnd > selectionStart && !pinyinIme.candidates.isEmpty()) {
                chooseCandidate(pinyinIme.getCandidate(mBarPos), selectionStart, selectionEnd);
            }
            reset();
            inputWriter.setSelection(inputWriter.getSelectionEnd());
        } else if (text.equals("，")) {
            // The comma keeps the composed text and only collapses the selection to its end.
            inputWriter.setSelection(inputWriter.getSelectionEnd());
        } else if (text.equals(mStringEnter)) {
            final int imeAction = inputWriter.getImeOptions();

            // With no editor action, a newline replaces the selection and the cursor goes after
            // it; any other action goes to the editor instead. Done and search also hide the
            // keyboard.
            if (imeAction == EditorInfo.IME_ACTION_UNSPECIFIED || imeAction == EditorInfo.IME_ACTION_NONE) {
                inputWriter.writeText("\n", selectionStart, selectionEnd);
                inputWriter.setSelection(selectionStart + 1);
            } else {
                inputWriter.onEditorAction(imeAction);
            }

            if (imeAction == EditorInfo.IME_ACTION_DONE || imeAction == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardRegister.getInstance().onHideRequest();
            }
            return true;
        } else if (!text.startsWith("*") && isPrediction()
         && (mType == TYPE_LETTERS || mType == TYPE_SHIFT || mType == TYPE_CAPS_LOCK)) {
            inputLetter(text, selectionStart, selectionEnd);
            return true;
        }

        return false;
    }

    @Override
    protected boolean checkForSpecialKeys(final MySpinKeyboardButton button, final int selectionStart, final int selectionEnd) {
        final String key = button.getText();
        if (key.equals("*zhen")) {
            // The "*zhen" key is placed as mButtonPredictionEn at the right and bottom edges of
            // the last button laid out so far.
            final MySpinKeyboardButton lastButton = mButtons.get(mButtons.size() - 1);
            placeKey(
                mButtonPredictionEn, lastButton.getPosition().right, lastButton.getPosition().bottom, selectionStart, selectionEnd);
            return true;
        } else if (key.equals("，")) {
            commaButton = button;
        }
        return false;
    }

    @Override
    protected void checkLengthOfPredictionButtons(final int[] predictionButtonLengths, final ArrayList<String> predictions, final int prediction_id) {
        // Each candidate gets min(3, length/3 + 1) width units, filling a row of 5 units, and the
        // overflow is taken off the last button. For lengths 3, 5 and 7 the units are 2, 2 and 3,
        // which is 7 in total, so the last button is cut to 1. Before the last addition the total
        // is at most 4, so the last button keeps at least one unit. The loop also stops when the
        // predictions run out.
        int prediction_button_count = 0, i = 0;
        for (i = 0; i < predictionButtonLengths.length; ++i) {
            if (prediction_id + i == predictions.size()) {
                break;
            }
            predictionButtonLengths[i] = Math.min(3, (predictions.get(prediction_id + i).length() / 3) + 1);
            prediction_button_count += predictionButtonLengths[i];
            if (prediction_button_count >= 5) {
                break;
            }
        }
        while (prediction_button_count > 5) {
            --prediction_button_count;
            --predictionButtonLengths[i];
        }
    }

    @Override
    protected void chooseCandidate(final String text, final int selectionStart, final int selectionEnd) {
        // Only the first candidate whose text matches is taken; if none matches, nothing changes.
        for (int i = 0; i < pinyinIme.candidates.size(); ++i) {
            String tmp = pinyinIme.candidates.get(i);
            if (text.equals(tmp)) {
                pinyinIme.chooseDecodingCandidate(i);
                // If candidates remain and the decoder is not predicting, the choice only covered
                // part of the spelling, so the new composing text stays selected for further
                // choices.
                if (!pinyinIme.candidates.isEmpty() && pinyinIme.imeState != com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_PREDICT) {
                    String curInput = pinyinIme.getComposingText();
                    inputWriter.writeText(curInput, selectionStart, selectionEnd);
                    if (!inputWriter.maxLimitExceeded()) {
                        inputWriter.setSelection(selectionStart, selectionStart + curInput.length());
                        addFlyin();
                    }
                } else {
                    if (com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_PREDICT != pinyinIme.imeState) {
                        // When the words chosen so far are longer than this candidate, the whole
                        // phrase is committed instead of just this candidate.
                        if (tmp.length() < pinyinIme.getChosenWords().length()) {
                            tmp = pinyinIme.getChosenWords();
                        }
                    }
                    inputWriter.writeText(tmp, selectionStart, selectionEnd);
                    if (!inputWriter.maxLimitExceeded()) {
                        inputWriter.setSelection(selectionStart + tmp.length());
                        pinyinIme.imeState = com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_PREDICT;
                        final int len = inputWriter.getSelectionEnd();
                        // Predictions use up to three characters before the cursor. With the
                        // cursor at 10 that is 7..10; at 2 it is 0..2.
                        pinyinIme.predict(inputWriter.getText().subSequence(Math.max(0, len - 3), len));
                        addFlyin();
                    }
                }
                // After any match, the highlight goes back to the first candidate.
                mBarPos = 0;
                break;
            }
        }
    }

    @Override
    protected String getLabel(final String key) {
        switch (key) {
            case "*123":
                return mString123;
            case "*space":
                return "空格键";
            case "*enter":
                return "确认";
            default:
                // Keys with no label mapping get an empty label.
                return "";
        }
    }

    @Override
    protected void handleButtonEventFlyinTagDown() {
        // Pages forward only when a start for the next page is known. More candidates are loaded
        // when fewer than that page start plus 25 are loaded, with the limit capped at
        // totalCandidates. For example, with a start of 20, 30 candidates in total and 25 loaded,
        // a new page is loaded from 25.
        if (mPredictionsPos.size() - 1 > mPredictionsPage) {
            ++mPredictionsPage;

            int predictionBufferSize = Math.min(mPredictionsPos.get(mPredictionsPage) + 25, pinyinIme.totalCandidates);
            if (pinyinIme.candidates.size() < predictionBufferSize) {
                pinyinIme.pageStarts.add(pinyinIme.candidates.size());
                pinyinIme.loadPage(pinyinIme.pageStarts.size() - 1);
            }
            processPredictionList(PredictionState.UPDATE);
        }
    }

    @Override
    protected void loadLayouts() {
        final Resources res = getResources();
        mLayout = res.getStringArray(R.array.pinyin_layout);
        mLayoutEn = res.getStringArray(R.array.pinyin_en);
        mLayoutEnShift = res.getStringArray(R.array.pinyin_en_shift);
        mLayoutDigit = res.getStringArray(R.array.pinyin_digit);
        mLayoutEnDigit = res.getStringArray(R.array.pinyin_en_digit);
        mLayoutDigitAlt = res.getStringArray(R.array.pinyin_digit_alt);
        mLayoutEnDigitAlt = res.getStringArray(R.array.pinyin_en_digit_alt);
        super.loadLayouts();
    }

    @Override
    protected void removeFlyin() {
        super.removeFlyin();
        updateCommaButton();
    }

    @Override
    protected void reset() {
        // pinyinIme is still null until this constructor's body runs, so a reset reached earlier
        // skips both the decoder and the base reset.
        if (pinyinIme != null) {
            pinyinIme.reset();
            pinyinIme.imeState = com.android.inputmethod.pinyin.PinyinDecoder.ImeState.STATE_IDLE;
            super.reset();
        }
    }

    @Override
    protected void setButtonResources() {
        super.setButtonResources();
        configureButton(mButtonPredictionEn, "中/EN", true, false, -1);
    }

    @Override
    public void setType(final int keyboardType) {
        // The decoder is cleared before the layout changes, so no composition carries over to
        // another layout.
        reset();
        super.setType(keyboardType);
    }

    @Override
    public void show() {
        reset();
        resetBaseButtonsText();
        // Each showing starts in the shift layout with an idle decoder.
        setType(TYPE_SHIFT);
        super.show();
    }

    @Override
    protected String getImeText(final int imeOptions) {
        // The standard action codes share bits, so the tests run from the code with the most bits
        // set downward. For example, options 6 (done) fail the previous-action test and match the
        // done test, while 4 (send) matches none of them and gets the default label.
        if ((imeOptions & EditorInfo.IME_ACTION_PREVIOUS) == EditorInfo.IME_ACTION_PREVIOUS) {
            return "返回";
        } else if ((imeOptions & EditorInfo.IME_ACTION_DONE) == EditorInfo.IME_ACTION_DONE) {
            return "完成";
        } else if ((imeOptions & EditorInfo.IME_ACTION_NEXT) == EditorInfo.IME_ACTION_NEXT) {
            return "继续";
        } else if ((imeOptions & EditorInfo.IME_ACTION_SEARCH) == EditorInfo.IME_ACTION_SEARCH) {
            return "搜索";
        } else if ((imeOptions & EditorInfo.IME_ACTION_GO) == EditorInfo.IME_ACTION_GO) {
            return "前往";
        } else { // any other action
            return "确认";
        }
    }
}
