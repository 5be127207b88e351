package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.ArrayList;

/**
 * The interface that is used by a focus controller to access or change properties of a host. This should hide the host from the actual controller
 * implementation and prevent it from getting access to internal attributes of a keyboard class or a visual controller.
 */
public interface KeyboardFocusHost {

    /**
     * Returns all currently shown buttons.
     *
     * @return all currently shown buttons.
     */
    ArrayList<MySpinKeyboardButton> getButtons();

    /**
     * Returns the main buttons on the keyboard.
     *
     * @return the main buttons.
     */
    ArrayList<MySpinKeyboardButton> getMainButtons();

    /**
     * Returns all the prediction buttons for the keyboard.
     *
     * @return all prediction buttons.
     */
    ArrayList<MySpinKeyboardButton> getPredictionButtons();

    /**
     * Returns {@code true} if predictions are currently showing.
     *
     * @return {@code true} if predictions are showing.
     */
    boolean isShowingPrediction();

    /**
     * @return {@code true} if the flyin menu is currently shown.
     */
    boolean isShowingFlyin();

    /**
     * @return the flyin-buttons of the keyboard.
     */
    ArrayList<MySpinKeyboardButton> getFlyinButtons();

    /**
     * Returns the flyin-characters of the keyboard as a string.
     *
     * @return the flyin-characters as a string.
     */
    String getFlyinChars();

    /**
     * Returns the currently selected page in prediction-mode.
     *
     * @return the currently selected page in prediction-mode.
     */
    int getPredictionsPage();

    /**
     * Hides the flyin menu if it is shown.
     *
     * @return {@code true} if a flyin menu was shown and has been removed, {@code false} otherwise.
     */
    boolean doRemoveFlyin();

    /**
     * Handles a release-event on the given button with flyin-specific behavior.
     *
     * @param key          the key button that is released.
     * @param fromGesposed {@code true} if this was dispatched by a gesture, {@code false} otherwise.
     */
    void doHandleButtonEventFlyin(MySpinKeyboardButton key, boolean fromGesposed);

    /**
     * Invalidates the keyboard to initiate a redraw. Call this every time you change the keyboard directly so no invalidation event is
     * omitted.
     */
    void invalidateKeyboard();

    /**
     * Returns the number of columns per row in the keyboard layout.
     *
     * @return the number of columns per row in the keyboard layout.
     */
    int[] getColumnsPerRow();

    /**
     * Returns the number of columns per row in prediction-mode.
     *
     * @return the number of columns per row in prediction-mode.
     */
    int[] getPredictionColumnsPerRow();

    /**
     * Returns the prediction control button with the specified text.
     *
     * @param text the text that specifies the buttons connotation.
     * @return the button with the specified text or {@code null} if no such button could be found.
     */
    MySpinKeyboardButton getPredictionControlButtonWithText(String text);

    /**
     * Returns the relative column-index for the selected button in current mode.
     *
     * @param buttonIndex the index of the button.
     * @return the relative column-index for the selected button in current mode.
     */
    int getColumnForIndex(int buttonIndex);

    /**
     * Returns the relative row-index for the selected button in current mode.
     *
     * @param buttonIndex the index of the button.
     * @return the relative row-index for the selected button in current mode.
     */
    int getRowForIndex(int buttonIndex);

    /**
     * Returns whether or not touch-mode is currently enabled.
     *
     * @return {@code true} if touch-mode is enabled, {@code false} otherwise.
     */
    boolean isTouchModeEnabled();

    /**
     * Returns the number of prediction pages.
     *
     * @return the number of prediction pages.
     */
    int getPredictionsSize();

    /**
     * Handles a down-press by the user on the supplied button.
     *
     * @param key the button that has been pressed.
     */
    void doHandleButtonDownEvent(MySpinKeyboardButton key);

    /**
     * Handles a release by the user for the supplied button.
     *
     * @param key the button that has been released.
     */
    void doHandleButtonUpEvent(MySpinKeyboardButton key);
}
