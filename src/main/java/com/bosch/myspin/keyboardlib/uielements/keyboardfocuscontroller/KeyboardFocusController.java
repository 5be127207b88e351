/*
 * Tracks which key the car's focus keys have selected and keeps that selection consistent as the
 * keyboard changes. Subclasses turn key events into moves through process, and use
 * findClosestIndex to pick a key in another row. The base class keeps the index, the key flags and
 * the host's redraw in step. The host calls clearFocus on touch, saveState and restoreState around
 * a new layout, and the prediction and flyin callbacks whenever those lists are rebuilt. The
 * selection index then stays inside the new lists.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.ArrayList;

/**
 * Moves the selection over the keys of a keyboard with the car's focus keys (knob, DPAD) and presses the selected
 * key. Indices are those of {@link KeyboardFocusHost#getButtons()}, or of
 * {@link KeyboardFocusHost#getPredictionButtons()} while the prediction list is shown; -1 means nothing selected.
 */
public abstract class KeyboardFocusController {

    protected final KeyboardFocusHost host;
    /**
     * Index into the host's main keys, or -1.
     */
    protected int selectedIndex = -1;
    /**
     * Index into the prediction keys, or -1.
     */
    protected int selectedPredictionIndex = -1;
    protected int lastSelectedButtonIndex = -1;
    /**
     * Position in the main keys of the first flyin key, set by onFlyinAdded; -1 when there are
     * none.
     */
    protected int flyinIndex = -1;
    /** The key pressed by the last key down, released by the matching key up. */
    protected MySpinKeyboardButton pressedButton;
    /** false while ENTER is held down: other keys wait for its release. */
    protected boolean enterReady = true;
    /**
     * Kept only between saveState and restoreState, then set back to -1.
     */
    private int savedIndex = -1;

    protected KeyboardFocusController(KeyboardFocusHost host) {
        this.host = host;
    }

    /**
     * Handles a key of the car.
     *
     * @return whether the key was used
     */
    public abstract boolean process(KeyEvent event);

    /**
     * Remembers the index to select when the focus keys are used again after a touch on the given key.
     */
    public abstract void determineLastSelectedButtonIndex(MySpinKeyboardButton selectedButton);

    public void setLastSelectedButtonIndex(int index) {
        lastSelectedButtonIndex = index;
    }

    /**
     * Returns the index between first and last whose key is horizontally closest to the key at index current.
     * If first is greater than last the range wraps: first up to the end of the list, then 0 up to last.
     */
    protected int findClosestIndex(int current, int first, int last) {
        ArrayList<MySpinKeyboardButton> buttons = buttons();
        // With no valid starting key there is nothing to compare against, so the start of the
        // range is returned.
        if (current < 0 || current >= buttons.size()) {
            return first;
        }
        int x = buttons.get(current).getPosition().centerX();
        int closest = first;
        int distance = Integer.MAX_VALUE;
        int end = first <= last ? last : buttons.size() - 1 + last + 1;
        for (int i = first; i <= end; i++) {
            int index = i < buttons.size() ? i : i - buttons.size();
            if (index < 0 || index >= buttons.size()) {
                continue;
            }
            int d = Math.abs(buttons.get(index).getPosition().centerX() - x);
            // Strictly smaller, so of two equally close keys the first one checked wins.
            if (d < distance) {
                distance = d;
                closest = index;
            }
        }
        return closest;
    }

    /**
     * A touch ends the use of the focus keys: the selection is cleared.
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            clearFocus();
        }
    }

    public void clearFocus() {
        ArrayList<MySpinKeyboardButton> main = host.getButtons();
        // The stored index may be stale after the list shrank, so it is only used to clear a flag
        // when it is still in range.
        if (selectedIndex > -1 && selectedIndex < main.size()) {
            main.get(selectedIndex).setButtonSelected(false);
        }
        ArrayList<MySpinKeyboardButton> predictions = host.getPredictionButtons();
        if (selectedPredictionIndex > -1 && selectedPredictionIndex < predictions.size()) {
            predictions.get(selectedPredictionIndex).setButtonSelected(false);
        }
        selectedIndex = -1;
        selectedPredictionIndex = -1;
        host.invalidateKeyboard();
    }

    /**
     * Keeps the selected index while the keys are laid out anew.
     */
    public void saveState() {
        savedIndex = selectedIndex;
    }

    /**
     * Selects the key at the index kept by {@link #saveState()} in the new layout.
     */
    public void restoreState() {
        int index = savedIndex;
        savedIndex = -1;
        // Cleared before selecting, so setSelectedIndex does not unflag a key of the new layout
        // that only shares the old index.
        selectedIndex = -1;
        if (index > -1 && index < host.getButtons().size()) {
            setSelectedIndex(index);
        }
    }

    /**
     * Selects the key at the index of the main keys.
     */
    void setSelectedIndex(int index) {
        ArrayList<MySpinKeyboardButton> main = host.getButtons();
        if (selectedIndex > -1 && selectedIndex < main.size()) {
            main.get(selectedIndex).setButtonSelected(false);
        }
        selectedIndex = index;
        // The caller must pass an index inside the main key list; only the previous index is
        // range-checked.
        main.get(index).setButtonSelected(true);
        host.invalidateKeyboard();
    }

    public void onPredictionsAdded() {
        selectedPredictionIndex = -1;
    }

    /**
     * A new page of predictions was built: the selected index keeps its key within the page.
     */
    public void onPredictionsUpdated() {
        ArrayList<MySpinKeyboardButton> predictions = host.getPredictionButtons();
        // When the page grew shorter the selection moves to its last key; on an empty page this
        // gives -1, which means no selection.
        if (selectedPredictionIndex >= predictions.size()) {
            selectedPredictionIndex = predictions.size() - 1;
        }
        if (selectedPredictionIndex > -1) {
            predictions.get(selectedPredictionIndex).setButtonSelected(true);
        }
    }

    public void onPredictionsDismissed() {
        selectedPredictionIndex = -1;
    }

    public void onFlyinAdded() {
        ArrayList<MySpinKeyboardButton> flyins = host.getFlyinButtons();
        // indexOf also returns -1 when the first flyin key is not among the main keys.
        flyinIndex = flyins.isEmpty() ? -1 : host.getButtons().indexOf(flyins.get(0));
    }

    /**
     * The candidates of the bar changed: a selection past the end moves to the last key.
     */
    public void onFlyinUpdated() {
        onFlyinAdded();
        ArrayList<MySpinKeyboardButton> main = host.getButtons();
        if (selectedIndex >= main.size()) {
            // Same clamp as for predictions: an empty list leaves nothing selected.
            selectedIndex = main.size() - 1;
        }
        if (selectedIndex > -1) {
            main.get(selectedIndex).setButtonSelected(true);
        }
    }

    /**
     * Only the indices and pending key state are dropped; the select and press flags on the keys
     * are left as they are.
     */
    public void reset() {
        selectedIndex = -1;
        selectedPredictionIndex = -1;
        lastSelectedButtonIndex = -1;
        flyinIndex = -1;
        pressedButton = null;
        enterReady = true;
        savedIndex = -1;
    }

    /**
     * The keyboard is left through its language key: the next keyboard starts without a selection.
     */
    public void switchKeyboard(MySpinKeyboardButton languageButton) {
        if (languageButton != null) {
            // reset does not touch the keys' flags, so the language key is cleared here or it
            // would still look selected and pressed.
            languageButton.setButtonSelected(false);
            languageButton.setButtonPressed(false);
        }
        reset();
    }

    private ArrayList<MySpinKeyboardButton> buttons() {
        // All index searches follow whichever list is on screen, so selectedPredictionIndex and
        // selectedIndex are searched in different lists.
        return host.isShowingPrediction() ? host.getPredictionButtons() : host.getButtons();
    }
}
