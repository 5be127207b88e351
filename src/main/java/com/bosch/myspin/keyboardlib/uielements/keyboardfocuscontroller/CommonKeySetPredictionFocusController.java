/*
 * Moves keyboard focus among the main, fly-in and prediction buttons in response to hardware key
 * events, and presses or releases the focused button. process is the entry point: if nothing is
 * selected yet, a key-up only places an initial selection; otherwise key-down records the focused
 * button as pressedButton and routes to one onKeyDown variant, and key-up routes to the matching
 * onKeyUp variant, which either moves focus through the move helpers or fires the button through
 * the host. Most selection changes go through setSelectedIndex, which writes
 * selectedPredictionIndex while the host shows predictions and selectedIndex otherwise. Button
 * indices are flat across rows, so row bounds come from summing the host's columns-per-row arrays.
 * In prediction mode the last row of that array holds the page-switch buttons, so moving into or
 * past it pages through predictions by triggering the "*up" and "*down" control buttons.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

/**
 * Focus controller for common key sets compatible with keyboard predictions.
 */
class CommonKeySetPredictionFocusController extends KeyboardFocusController {

    CommonKeySetPredictionFocusController(KeyboardFocusHost host) {
        super(host);
    }

    /**
     * Finds the first index of the next row by summing the column counts of all earlier rows, then
     * lets findClosestIndex pick a button within that row. For example, with columns {10, 9, 7}
     * and index 12 (row 1), the target row 2 spans 19 to 25. On the last row the selection stays
     * put, but the key still counts as handled.
     */
    private boolean moveDownRow() {
        int newSelectedRow = host.getRowForIndex(selectedIndex) + 1;
        if (newSelectedRow < host.getColumnsPerRow().length) { //go to the next row
            int firstButtonInRow = 0;
            for (int rowIndex = 0; rowIndex < newSelectedRow; rowIndex++) {
                firstButtonInRow += host.getColumnsPerRow()[rowIndex];
            }
            int lastButtonInRow = firstButtonInRow + host.getColumnsPerRow()[newSelectedRow] - 1;
            setSelectedIndex(findClosestIndex(selectedIndex, firstButtonInRow, lastButtonInRow));
        }
        return true;
    }

    private boolean onDpadUp() {
        return moveUpRow();
    }

    private boolean onDpadDown() {
        return moveDownRow();
    }

    private boolean onDpadLeft() {
        return moveLeft();
    }

    private boolean onDpadRight() {
        return moveRight();
    }

    /**
     * Wraps from the first button to the last, so left never leaves the button list.
     */
    private boolean moveLeft() {
        int newIndex = selectedIndex - 1;
        if (newIndex < 0) { // cycle list: 0 -> size-1
            newIndex = host.getButtons().size() - 1;
        }

        setSelectedIndex(newIndex);
        return true;
    }

    /**
     * The last entry of the prediction columns array is the page-switch row, so moving down into
     * it goes to the next page instead of selecting a switch button. With prediction columns {3,
     * 3, 2}, moving down from index 1 targets row 1 (indices 3 to 5). Moving down from row 1
     * reaches row 2, the switch row, and pages forward.
     */
    private boolean movePredictionDown() {
        int newSelectedRow = host.getRowForIndex(selectedPredictionIndex) + 1;
        if (newSelectedRow < host.getPredictionColumnsPerRow().length) {
            int pageSwitchButtonsRowIndex = host.getPredictionColumnsPerRow().length - 1;
            if (newSelectedRow < pageSwitchButtonsRowIndex) { //go to the next prediction row
                // A prediction row with zero columns leaves the selection unchanged, because the
                // computed last index would come before the first.
                if (host.getPredictionColumnsPerRow()[newSelectedRow] > 0) {
                    int firstButtonInRow = 0;
                    for (int rowIndex = 0; rowIndex < newSelectedRow; rowIndex++) {
                        firstButtonInRow += host.getPredictionColumnsPerRow()[rowIndex];
                    }
                    int lastButtonInRow = firstButtonInRow
                            + host.getPredictionColumnsPerRow()[newSelectedRow] - 1;
                    setSelectedIndex(findClosestIndex(selectedPredictionIndex,
                            firstButtonInRow, lastButtonInRow));
                }
            } else { //next prediction page
                if (host.getPredictionsPage() + 1 < host.getPredictionsSize()) {//check if there is something to switch to (next page)
                    // The column is read before the page switch so the selection can keep it on
                    // the new page, clamped to the width of row 0. A column of 2 lands on index 2
                    // if row 0 has 3 buttons, or on index 1 if it has 2.
                    int relativeIndex = host.getColumnForIndex(selectedPredictionIndex);
                    MySpinKeyboardButton downButton = host.getPredictionControlButtonWithText("*down");
                    if (downButton != null) {
                        // Triggering the "*down" control button through the host is what advances
                        // the page. If that button is not found, neither the page nor the
                        // selection changes.
                        host.doHandleButtonEventFlyin(downButton, false);
                        setSelectedIndex(Math.min(relativeIndex, host.getPredictionColumnsPerRow()[0] - 1));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stepping left from index 0 goes to the previous page, if there is one, and lands on the last
     * button of the last prediction row (the row before the switch row). With {3, 3, 2}, the start
     * of that row is 3 and the end index is 3 + 3 - 1 = 5.
     */
    private boolean movePredictionLeft() {
        int newIndex = selectedPredictionIndex - 1;
        if (newIndex >= 0) {
            setSelectedIndex(newIndex);
        } else {
            if (host.getPredictionsPage() > 0) { //switch to the previous prediction page
                MySpinKeyboardButton upButton = host.getPredictionControlButtonWithText("*up");
                if (upButton != null) {
                    host.doHandleButtonEventFlyin(upButton, false);
                    int startIndex = 0;
                    for (int index = 0; index < host.getPredictionColumnsPerRow().length - 2; index++) {
                        startIndex += host.getPredictionColumnsPerRow()[index];
                    }
                    int endIndex = startIndex + host.getPredictionColumnsPerRow()[host.getPredictionColumnsPerRow().length - 2] - 1;
                    setSelectedIndex(endIndex);
                }
            }
        }
        return true;
    }

    /**
     * While a later page exists, right from the last column of the last prediction row presses
     * "*down" and wraps to index 0. Any other position simply advances the flat index, which can
     * cross into the next row. On the last page the index is clamped to the last prediction
     * button.
     */
    private boolean movePredictionRight() {
        int newIndex;
        if (host.getPredictionsPage() < host.getPredictionsSize() - 1) {
            int relativeIndex = host.getColumnForIndex(selectedPredictionIndex);
            int currentRow = host.getRowForIndex(selectedPredictionIndex);
            // Index length - 2 is the last prediction row, because the final row holds the
            // page-switch buttons.
            if (currentRow == host.getPredictionColumnsPerRow().length - 2
                    && relativeIndex == host.getPredictionColumnsPerRow()[currentRow] - 1) { //prediction page switch right
                MySpinKeyboardButton downButton = host.getPredictionControlButtonWithText("*down");
                if (downButton != null) {
                    host.doHandleButtonEventFlyin(downButton, false);
                    newIndex = 0;
                    setSelectedIndex(newIndex);
                }
            } else {
                newIndex = selectedPredictionIndex + 1;
                setSelectedIndex(newIndex);
            }
        } else {
            // On the last page the index is clamped, so right at the end keeps the current
            // selection.
            newIndex = Math.min(selectedPredictionIndex + 1, host.getPredictionButtons().size() - 1);
            setSelectedIndex(newIndex);
        }
        return true;
    }

    /**
     * Moves to the same column area of the row above. Going up from row 0 instead pages back and
     * enters the last prediction row. With {3, 3, 2}, a button in column 1 of row 0 moves to 3 +
     * min(1, 2) = 4 on the previous page.
     */
    private boolean movePredictionUp() {
        int newSelectedRow = host.getRowForIndex(selectedPredictionIndex) - 1;
        if (newSelectedRow >= 0) {
            int firstButtonInRow = 0;
            for (int rowIndex = 0; rowIndex < newSelectedRow; rowIndex++) {
                firstButtonInRow += host.getPredictionColumnsPerRow()[rowIndex];
            }
            int lastButtonInRow = firstButtonInRow
                    + host.getPredictionColumnsPerRow()[newSelectedRow] - 1;
            setSelectedIndex(findClosestIndex(selectedPredictionIndex, firstButtonInRow, lastButtonInRow));
        } else {
            if (host.getPredictionsPage() > 0) { //switch to the previous prediction page
                MySpinKeyboardButton upButton = host.getPredictionControlButtonWithText("*up");
                if (upButton != null) {
                    // The column is taken before "*up" is triggered, because the page change
                    // happens inside that host call.
                    int relativeIndex = host.getColumnForIndex(selectedPredictionIndex);
                    host.doHandleButtonEventFlyin(upButton, false);
                    int startIndex = 0;
                    for (int index = 0; index < host.getPredictionColumnsPerRow().length - 2; index++) {
                        startIndex += host.getPredictionColumnsPerRow()[index];
                    }
                    // The column is clamped to the width of the target row minus one, so a wider
                    // source column lands on the last index of that row.
                    startIndex += Math.min(relativeIndex,
                            host.getPredictionColumnsPerRow()[host.getPredictionColumnsPerRow().length - 2] - 1);
                    setSelectedIndex(startIndex);
                }
            }
        }
        return true;
    }

    /**
     * The modulo wraps the last index back to 0, so right and tab cycle through every button.
     */
    private boolean moveRight() {
        int newIndex = selectedIndex + 1;
        newIndex %= host.getButtons().size(); //cycle: size-1 -> 0
        setSelectedIndex(newIndex);
        return true;
    }

    /**
     * Rows are counted in the flat main button list. A target row of 0 is handled separately:
     * index 0 is selected when no fly-in is shown, otherwise the search starts from the first
     * fly-in button. Up from row 0 gives a target of -1, so the selection stays put. For example,
     * with columns {10, 9, 7}, up from index 20 targets row 1 (indices 10 to 18).
     */
    private boolean moveUpRow() {
        int newSelectedRow = host.getRowForIndex(selectedIndex) - 1;
        if (newSelectedRow == 0) {
            // moving into the top row: select the first flyin button if the flyin is showing
            if (!host.isShowingFlyin()) {
                setSelectedIndex(0);
            } else {
                //go to first flyin button
                int indexFlyinButtons = host.getButtons().indexOf(host.getFlyinButtons().get(0));
                int lastButtonIndex = 0;
                setSelectedIndex(findClosestIndex(selectedIndex, indexFlyinButtons, lastButtonIndex));
            }
        } else if (newSelectedRow > 0) { //go to the previous row
            int firstButtonInRow = 0;
            for (int rowIndex = 0; rowIndex < newSelectedRow; rowIndex++) {
                firstButtonInRow += host.getColumnsPerRow()[rowIndex];
            }
            int lastButtonInRow = firstButtonInRow + host.getColumnsPerRow()[newSelectedRow] - 1;
            setSelectedIndex(findClosestIndex(selectedIndex, firstButtonInRow, lastButtonInRow));
        }
        return true;
    }

    /**
     * Writes selectedIndex directly instead of going through setSelectedIndex, so the caller must
     * redraw the keyboard. It needs at least one fly-in button, because get(0) throws on an empty
     * list.
     */
    private void selectFirstFlyinButton() {
        MySpinKeyboardButton initialSelectedFlyinButton = host.getFlyinButtons().get(0);
        initialSelectedFlyinButton.setButtonSelected(true);
        selectedIndex = host.getButtons().indexOf(initialSelectedFlyinButton);
    }

    /**
     * Records where focus should return once predictions close. "*close" maps to the first fly-in
     * button, and "*up" and "*down" leave the stored index unchanged because they only change the
     * page. Any other prediction maps to the second fly-in button, or the first if there is only
     * one. These indices are looked up in getMainButtons, not getButtons. Without predictions, the
     * stored index is the button's position in getButtons, which is -1 if the button is absent.
     */
    @Override
    public void determineLastSelectedButtonIndex(MySpinKeyboardButton selectedButton) {
        if (host.isShowingPrediction()) {
            if (selectedButton.getText().equals("*close")) {
                int lastSelectedIndex = host.getMainButtons().indexOf(host.getFlyinButtons().get(0));
                setLastSelectedButtonIndex(lastSelectedIndex);
            } else if (!selectedButton.getText().equals("*up")
                    && !selectedButton.getText().equals("*down")) {
                int indexFlyinButtons;
                if (host.getFlyinButtons().size() == 1) {
                    indexFlyinButtons = host.getMainButtons().indexOf(host.getFlyinButtons().get(0));
                } else {
                    indexFlyinButtons = host.getMainButtons().indexOf(host.getFlyinButtons().get(1));
                }
                setLastSelectedButtonIndex(indexFlyinButtons);
            }
        } else {
            int selectedButtonIndex = host.getButtons().indexOf(selectedButton);
            setLastSelectedButtonIndex(selectedButtonIndex);
        }
    }

    /**
     * Is triggered if KEY_DOWN is pressed on a button that is not a fly-in button.
     *
     * @param keyCode the keyCode pressed.
     * @param event   The key event that is handled.
     * @return <code>true</code> if the event has been handled, <code>false</code> otherwise.
     */
    boolean onKeyDown(int keyCode, KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDown, handled " + event);
        // Only centre and enter are acted on at key-down. The pressed state is shown and the host
        // receives a down event, and the matching up event is sent later from onKeyUp.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // pressedButton is set by process just before this call. If nothing was ever
                // selected it stays null, and the key is reported as unhandled.
                if (pressedButton != null) {
                    pressedButton.setButtonPressed(true);
                    host.doHandleButtonDownEvent(pressedButton);
                    host.invalidateKeyboard();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Is triggered if KEY_DOWN is pressed on a fly-in button.
     *
     * @param keyCode the keyCode pressed.
     * @param event   The key event that is handled.
     * @return <code>true</code> if the event has been handled, <code>false</code> otherwise.
     */
    boolean onKeyDownFlyin(int keyCode, KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDownFlyin, handled " + event);
        // Unlike onKeyDown, no down event reaches the host here. The fly-in action fires only on
        // release, in onKeyUpFlyin.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (pressedButton != null) {
                    pressedButton.setButtonPressed(true);
                    host.invalidateKeyboard();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Unless touch mode is enabled, the first prediction is selected.
     */
    @Override
    public void onPredictionsAdded() {

        // All main-keyboard selection memory is dropped, so focus does not return to a stale
        // index. The first fly-in button is deselected explicitly, because resetting the indices
        // does not change any button's selected state.
        selectedIndex = -1;
        lastSelectedButtonIndex = -1;
        flyinIndex = -1;

        if (host.getFlyinButtons().size() > 0) {
            host.getFlyinButtons().get(0).setButtonSelected(false);
        }

        // In touch mode no focus highlight is placed. Otherwise index 0 is selected, which is the
        // first prediction because predictions are showing at this point.
        if (!host.isTouchModeEnabled()) {
            setSelectedIndex(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPredictionsDismissed() {
        // Clearing the prediction index first means a later setSelectedIndex in prediction mode
        // will not try to deselect an old prediction button.
        selectedPredictionIndex = -1;
        selectFirstFlyinButton();
        host.invalidateKeyboard(); //we should redraw the selection changes that have been made
    }

    /**
     * Is triggered if KEY_DOWN is pressed when predictions are showing.
     *
     * @param keyCode the keyCode pressed.
     * @param event   The key event that is handled.
     * @return <code>true</code> if the event has been handled, <code>false</code> otherwise.
     */
    boolean onKeyDownPrediction(int keyCode, KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDownPrediction, handled " + event);
        // Back only shows "*close" as pressed on key-down. The close action itself happens on
        // key-up in onKeyUpPrediction.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MySpinKeyboardButton button = host.getPredictionControlButtonWithText("*close");
                if (button != null) {
                    button.setButtonPressed(true);
                }
                host.invalidateKeyboard();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (pressedButton != null) {
                    pressedButton.setButtonPressed(true);
                    host.invalidateKeyboard();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Process any special key we can handle.
     *
     * @param event to be handled.
     * @return <code>true</code> if the event has been handled, <code>false</code> otherwise.
     */
    @Override
    public boolean process(KeyEvent event) {
        // Selects the active mode from host.isShowingPrediction(), makes sure a selection exists,
        // and then dispatches by action: key-down records pressedButton and calls an onKeyDown
        // variant, and key-up calls the matching onKeyUp variant.
        int keyCode = event.getKeyCode();

        boolean handled = false;
        boolean viaButtonSelection = false;

        // With no selection yet, the first key-up only places a selection and consumes the key,
        // while a key-down is reported unhandled. Only an existing selection lets the key reach
        // the button handlers.
        if (host.isShowingPrediction()) {
            if (selectedPredictionIndex >= 0) {
                viaButtonSelection = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                setSelectedIndex(0);
                handled = true;
            }
        } else if (selectedIndex >= 0) {
            viaButtonSelection = true;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {

            // A stored index is reused only if it still fits the current button list. Otherwise
            // the last button is chosen when the fly-in shows, or index 1 if not.
            if (lastSelectedButtonIndex >= 0 && lastSelectedButtonIndex < host.getButtons().size()) {
                setSelectedIndex(lastSelectedButtonIndex);
            } else if (host.isShowingFlyin()) {
                setSelectedIndex(host.getButtons().size() - 1);
            } else {
                setSelectedIndex(1);
            }

            handled = true;
        }

        // KEYCODE_ENTER is always accepted and behaves like KEYCODE_DPAD_CENTER
        if (viaButtonSelection && (enterReady || (keyCode == KeyEvent.KEYCODE_ENTER))) {
            // An enter key-down clears enterReady until its key-up sets it again. While enter is
            // held, every other key fails the gate above and is ignored.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    enterReady = false;
                }
                if (host.isShowingPrediction()) {
                    if (selectedPredictionIndex > -1) {
                        // If no prediction is selected, pressedButton keeps its previous value, so
                        // the handler may act on an earlier button.
                        pressedButton = host.getPredictionButtons().get(selectedPredictionIndex);
                    }
                    handled = onKeyDownPrediction(keyCode, event);
                } else if (host.getButtons() != null && !host.getButtons().isEmpty()) {
                    if (selectedIndex > -1) {
                        pressedButton = host.getButtons().get(selectedIndex);
                    }
                    // Whether the button is a fly-in button decides between onKeyDownFlyin, which
                    // only shows the press, and onKeyDown, which also sends the host a down event.
                    if (pressedButton != null && pressedButton.isFlyinButton()) {
                        handled = onKeyDownFlyin(keyCode, event);
                    } else {
                        handled = onKeyDown(keyCode, event);
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Outside prediction mode a key-up is handled only when an earlier key-down set
                // pressedButton, so d-pad moves depend on that earlier key-down.
                if (host.isShowingPrediction()) {
                    handled = onKeyUpPrediction(keyCode, event);
                } else {
                    if (pressedButton != null) {
                        if (pressedButton.isFlyinButton()) {
                            handled = onKeyUpFlyin(keyCode, event);
                        } else {
                            handled = onKeyUp(keyCode, event);
                        }
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    enterReady = true;
                }
            }
        }
        return handled;
    }

    /**
     * KeyUp with specialized behavior for flyout buttons.
     *
     * @param keyCode to be handled.
     * @param event   The key event that is handled.
     * @return <code>true</code> if the event has been handled, <code>false</code> otherwise.
     */
    boolean onKeyUpFlyin(int keyCode, KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUpFlyin, handled " + event);
        // Maps keys to fly-in navigation and actions. Codes 1000 and 1002 act as left, and 1001
        // and 1003 act as right, the same as in the other key-up handlers.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return onDpadUp();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return onDpadDown();
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case 1000:
            case 1002:
                return onDpadLeft();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case 1001:
            case 1003:
                return onDpadRight();
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (pressedButton != null) {
                    pressedButton.setButtonPressed(false);
                    // then trigger the event
                    host.doHandleButtonEventFlyin(pressedButton, false);

                    // After any fly-in press except "*expand", focus is reset. It goes to index 1
                    // if the fly-in has closed; otherwise the old index is clamped to the current
                    // list length in case the list changed size.
                    if (!pressedButton.getText().equals("*expand")) {
                        if (!host.isShowingFlyin()) {
                            setSelectedIndex(1);
                        } else {
                            setSelectedIndex(Math.min(selectedIndex, host.getButtons().size() - 1));
                        }
                    }
                    host.invalidateKeyboard();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
                // fall through
            case KeyEvent.KEYCODE_ESCAPE:
                // Back, escape and delete all ask the shared KeyboardRegister instance to hide the
                // keyboard, instead of moving focus.
                KeyboardRegister.getInstance().onHideRequest();
                return true;
            case KeyEvent.KEYCODE_TAB:
                if (event.isShiftPressed()) {
                    return onDpadLeft();
                } else {
                    return onDpadRight();
                }
            case KeyEvent.KEYCODE_DEL:
                KeyboardRegister.getInstance().onHideRequest();
                return true;
            default:
                return false;
        }
    }

    /**
     * KeyUp with specialized behavior for the buttons in prediction mode.
     *
     * @param keyCode to be handled.
     * @param event   The key event that is handled.
     * @return <code>true</code> if the event has been handled, <code>false</code> otherwise.
     */
    boolean onKeyUpPrediction(int keyCode, KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUpPrediction, handled " + event);
        // Maps keys to prediction navigation, with tab and codes 1000 to 1003 reusing the left and
        // right moves. Releasing a prediction fires it through the host, and back, escape and
        // delete trigger the "*close" control.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return movePredictionUp();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return movePredictionDown();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return movePredictionLeft();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return movePredictionRight();
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (pressedButton != null) {
                    pressedButton.setButtonPressed(false);
                    // then trigger the event
                    host.doHandleButtonEventFlyin(pressedButton, false);

                    // After a prediction is fired, focus moves to index 1 if no fly-in shows.
                    // Otherwise it moves to the first fly-in button, or the second if the first is
                    // "*expand".
                    if (!host.isShowingFlyin()) {
                        setSelectedIndex(1);
                    } else {
                        // select the first flyin button, skipping the expand button
                        int firstFlyinButtonIndex = 0;

                        MySpinKeyboardButton firstFlyinButton = host.getFlyinButtons().get(firstFlyinButtonIndex);
                        // skip expand button
                        if (firstFlyinButton.getText().equals("*expand")) {
                            firstFlyinButtonIndex++;
                        }

                        // The min covers a fly-in list that holds only "*expand". For example,
                        // with one button, index 1 is clamped to 0, so the expand button itself is
                        // selected.
                        int lastFlyinButtonIndex = Math.min(firstFlyinButtonIndex, host.getFlyinButtons().size() - 1);
                        setSelectedIndex(host.getButtons().indexOf(host.getFlyinButtons().get(lastFlyinButtonIndex)));
                    }
                    host.invalidateKeyboard();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
                // fall through
            case KeyEvent.KEYCODE_ESCAPE:
                // fall through
            case KeyEvent.KEYCODE_DEL:
                // Back, escape and delete each release and trigger the "*close" control. The
                // redraw runs even when that button is missing.
                MySpinKeyboardButton button = host.getPredictionControlButtonWithText("*close");
                if (button != null) {
                    button.setButtonPressed(false);
                    host.doHandleButtonEventFlyin(button, false);
                }
                host.invalidateKeyboard();
                return true;
            case KeyEvent.KEYCODE_TAB:
                if (event.isShiftPressed()) {
                    return movePredictionLeft();
                } else {
                    return movePredictionRight();
                }
            case 1000:
                // fall through
            case 1002:
                return movePredictionLeft();
            case 1001:
                // fall through
            case 1003:
                return movePredictionRight();
            default:
                return false;
        }
    }

    /**
     * KeyUp with specialized behavior for all buttons that are not fly-in buttons.
     *
     * @param keyCode to be handled.
     * @param event   The key event that is handled.
     * @return <code>true</code> if the event has been handled, <code>false</code> otherwise.
     */
    boolean onKeyUp(int keyCode, KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUp, handled " + event);
        // Moves focus through the main grid, sends the host an up event when centre or enter is
        // released, and asks for the keyboard to hide on back, escape or delete.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return moveUpRow();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return moveDownRow();
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case 1000:
            case 1002:
                return moveLeft();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case 1001:
            case 1003:
                return moveRight();
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (pressedButton != null) {
                    pressedButton.setButtonPressed(false);

                    // then trigger the event
                    host.doHandleButtonUpEvent(pressedButton);
                    host.invalidateKeyboard();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_BACK:
                // fall through
            case KeyEvent.KEYCODE_ESCAPE:
                KeyboardRegister.getInstance().onHideRequest();
                return true;
            case KeyEvent.KEYCODE_DEL:
                KeyboardRegister.getInstance().onHideRequest();
                return true;
            case KeyEvent.KEYCODE_TAB:
                if (event.isShiftPressed()) {
                    return moveLeft();
                } else {
                    return moveRight();
                }
            default:
                return false;
        }
    }

    /**
     * Selects the button at the given index, among the prediction buttons if predictions are showing.
     *
     * @param index the index of the button to select.
     */
    void setSelectedIndex(int index) {
        // The old button is deselected only if its index is inside the current list, because the
        // list may have changed since it was selected. The new index must be valid for the active
        // list, or ArrayList.get throws. The redraw at the end makes every selection change
        // visible.
        if (host.isShowingPrediction()) {
            if (selectedPredictionIndex > -1 && selectedPredictionIndex < host.getPredictionButtons().size()) {
                host.getPredictionButtons().get(selectedPredictionIndex).setButtonSelected(false);
            }
            selectedPredictionIndex = index;
            host.getPredictionButtons().get(selectedPredictionIndex).setButtonSelected(true);
        } else {
            if (selectedIndex > -1 && selectedIndex < host.getButtons().size()) {
                host.getButtons().get(selectedIndex).setButtonSelected(false);
            }
            selectedIndex = index;
            host.getButtons().get(selectedIndex).setButtonSelected(true);
        }
        host.invalidateKeyboard();
    }
}
