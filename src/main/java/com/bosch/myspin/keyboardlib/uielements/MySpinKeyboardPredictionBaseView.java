package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.resource.KeyboardResources;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusControllerFactory;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;

/**
 * This <code>ViewGroup</code> is the base class for a prediction keyboard layout.<br>
 * Extend it for every keyboard implementation that makes use of predictions.
 */
public abstract class MySpinKeyboardPredictionBaseView extends MySpinKeyboardBaseView {

    /**
     * The possible states to process the dynamic data for the predictions.
     */
    public enum PredictionState {
        /**
         * Set lists for first use.
         */
        ADD,
        /**
         * Update lists.
         */
        UPDATE,
        /**
         * Reset lists and dismiss the prediction panel.
         */
        DISMISS
    }

    /**
     * Maximum number of text button lines in the prediction list.
     */
    protected static final int PREDICTION_LINES = 5;
    /**
     * Maximum number of text buttons per line in the prediction list.
     */
    protected static final int PREDICTION_BUTTONS_PER_LINE = 5;

    // values are actually in dp and need to be scaled according to the screen density when doing the calculation
    /**
     * Width of the expand button in virtual dp.
     */
    protected static final float ABS_EXPAND_BUTTON_WIDTH_DP = 60f;
    /**
     * Width of the x-position, where the predictions start in virtual dp.
     */
    protected static final int ABS_PREDICTIONS_START_POSITION = 105;
    /**
     * The padding of the flyin panel in virtual dp.
     */
    protected static final int ABS_FLYIN_BUTTON_PADDING = 50;
    /**
     * The width of the characters in the flyin panel in virtual dp.
     */
    protected static final int ABS_FLYIN_CHAR_WIDTH = 26;

    // relative element dimensions
    /**
     * The relative width of a typical prediction button.
     */
    protected static final float REL_PREDICTION_BUTTON_WIDTH = 0.1728763f;
    /**
     * The relative height of a typical prediction button.
     */
    protected static final float REL_PREDICTION_BUTTON_HEIGHT = 0.16509435f;
    /**
     * The relative width kept free at the right of the flyin panel.
     */
    protected static final float REL_HIDE_KEYBOARD_BUTTON_WIDTH = 0.2f;
    /**
     * The relative padding of flyin buttons.
     */
    protected static final float REL_SPACE_BETWEEN_FLYIN_BUTTONS = 0.05f;
    /**
     * The relative padding of the flyin panel at the left.
     */
    protected static final float REL_PREDICTION_FLYIN_PADDING_LEFT = 0.016393442f;
    /**
     * The relative padding of the flyin panel at the top.
     */
    protected static final float REL_PREDICTION_FLYIN_PADDING_TOP = 0.020864382f;
    /**
     * Flag which indicates whether predictions should be displayed.
     */
    private static boolean prediction = true;

    /**
     * The width of typical prediction button in this keyboard.
     */
    protected int mPredictionButtonWidth;
    /**
     * The height of typical prediction button in this keyboard.
     */
    protected int mPredictionButtonHeight;
    /**
     * The position of each prediction page in the prediction list.
     */
    protected final ArrayList<Integer> mPredictionsPos = new ArrayList<Integer>();
    /**
     * The background drawable used for prediction specific areas.
     */
    protected final Drawable mPredictionBackground;
    /**
     * The button background color.
     */
    protected final int mButtonBackground;
    /**
     * The directional pad up button to navigate up through the prediction list.
     */
    protected MySpinKeyboardButton mButtonUpArrow;
    /**
     * The directional pad down button to navigate down through the prediction list.
     */
    protected MySpinKeyboardButton mButtonDownArrow;
    /**
     * The English prediction button.
     */
    protected MySpinKeyboardButton mButtonPredictionEn;
    /**
     * The button to close the prediction panel.
     */
    protected MySpinKeyboardButton mButtonClose;
    /**
     * The button to expand the prediction panel.
     */
    protected MySpinKeyboardButton mButtonExpand;
    /**
     * The text buttons to display the prediction list.
     */
    protected final ArrayList<MySpinKeyboardButton> mAllPredictionButtons = new ArrayList<MySpinKeyboardButton>();
    /**
     * The character layout.
     */
    protected String[] mLayout;
    /**
     * The English character layout.
     */
    protected String[] mLayoutEn;
    /**
     * The English shifted character layout.
     */
    protected String[] mLayoutEnShift;
    /**
     * The digit layout and the first alternative layout.
     */
    protected String[] mLayoutDigit, mLayoutEnDigit;
    /**
     * The second alternative layout.
     */
    protected String[] mLayoutDigitAlt, mLayoutEnDigitAlt;
    /**
     * Offset of the first candidate shown in the flyin panel.
     */
    protected int mFlyInCandidateOffset;
    /**
     * The margin of the prediction buttons.
     */
    protected final int mPredictionButtonMargin;
    /**
     * The main buttons, kept while the prediction buttons are in use.
     */
    protected ArrayList<MySpinKeyboardButton> mButtonsCache;

    /**
     * Create a new the prediction base view.
     * @param context
     *            the context the view is running in, through which it can access the current theme, resources, etc
     * @param screenWidth logical screen width
     * @param screenHeight logical screen height
     * @param language the initial keyboard language
     * @param displayMetrics currently used display metrics
     */
    public MySpinKeyboardPredictionBaseView(final Context context, int screenWidth, int screenHeight, final Integer language, final DisplayMetrics displayMetrics) {
        // Scale the margin with ceil so that any fractional dp value still reserves a whole pixel
        // on each side of a prediction button.
        super(context, screenWidth, screenHeight, language, displayMetrics);
        mPredictionBackground = new BitmapDrawable(getResources(), KeyboardResources.loadBitmap(displayMetrics, 33));
        mButtonBackground = Color.parseColor("#4C5256");
        mPredictionButtonMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                KeyboardMetrics.getMetricValue(MySpinKeyboardBaseView.getKeyboardMetrics(), 2), displayMetrics));
        // The focus controller is created after the fields above are set, and it is handed this
        // view.
        initFocusController();
    }

    /**
     * @return flag which indicates whether predictions should be displayed
     */
    protected static boolean isPrediction() {
        // This flag is static, so it is shared by every instance of this class and its subclasses.
        return prediction;
    }

    /**
     * Sets whether predictions should be displayed.
     * @param isPrediction true, if predictions should be displayed, otherwise false
     */
    protected static void setPrediction(final boolean isPrediction) {
        // This changes the layout choice in getLayout for every keyboard instance, not only this
        // one.
        prediction = isPrediction;
    }

    @Override
    public boolean doRemovePrediction() {
        processPredictionList(PredictionState.DISMISS);
        return true;
    }

    @Override
    public boolean doRemoveFlyin() {
        return false;
    }

    @Override
    protected abstract void addFlyin();

    protected abstract void addPredictionButtons();

    /**
     * Adds the flyin buttons for the given candidates.
     * @param candidates the candidates to show in the flyin panel
     */
    protected void addFlyin(final ArrayList<String> candidates) {
        // Old flyin buttons are removed from mButtons before new ones are built, so repeated calls
        // do not pile up buttons.
        clearFlyinButtons();
        // With no candidates the panel is marked hidden and the focus controller is not notified.
        if (candidates.isEmpty()) {
            mShowFlyin = false;
            return;
        }
        // Flyin panel take 20% of the screen width at the right.
        // Maximum flyin panel width (20% of the screen - button padding
        // - space right of the flyin buttons)
        int maxWidth = (int) (REL_HIDE_KEYBOARD_BUTTON_WIDTH * mScreenWidth);
        int btnPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_FLYIN_BUTTON_PADDING, displayMetrics);
        // Width of one character in flyin panel
        int charWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_FLYIN_CHAR_WIDTH, displayMetrics);
        // Space between flyin buttons
        int spaceBtnFlyin = (int) (REL_SPACE_BETWEEN_FLYIN_BUTTONS * btnPadding);
        // Predictions start at fixed position
        int xStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_PREDICTIONS_START_POSITION, displayMetrics);
        // Space left for candidates. For example, at density 1 and a screen width of 1280,
        // maxWidth is 256 and xStart is 105, so width is 919. A five-character word costs 5 * 26 +
        // 50 = 180, so five such words use 900.
        int width = mScreenWidth - maxWidth - xStart;
        int i = 0;
        // Draw the flyin buttons, until maximum panel width is reached
        while (i < candidates.size() - mFlyInCandidateOffset) {
            String candidate = candidates.get(i + mFlyInCandidateOffset);
            int predWidth = (candidate.length() * charWidth) + btnPadding;
            if (width >= predWidth) {
                mButtonFlyin = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);

                // Set default background for both drawables
                Drawable background = mBtnBackgroundFlyin.getConstantState() == null ? null : mBtnBackgroundFlyin.getConstantState().newDrawable();
                mButtonFlyin.setBackground(background);
                background = mBtnBackgroundFlyinPressed.getConstantState() == null ? null : mBtnBackgroundFlyinPressed.getConstantState().newDrawable();
                mButtonFlyin.setBackgroundPressed(background);
                background = mBtnBackgroundFlyinPressed.getConstantState() == null ? null : mBtnBackgroundFlyinPressed.getConstantState().newDrawable();
                mButtonFlyin.setBackgroundSelectedPressed(background);
                mButtonFlyin.setText(candidate);
                mButtonFlyin.setFlyinButton(true);
                highlightPreviewedCandidate(mButtonFlyin, candidate);
                // adjust panel
                width -= predWidth;
                int itemWidth = (candidate.length() * charWidth) + btnPadding;
                // spaceBtnFlyin is 5% of the scaled padding, which is 2 px at density 1. Each
                // button starts right after the previous one's right edge plus this gap, so the
                // gaps are not counted in width.
                mButtonFlyin.setPosition(xStart + spaceBtnFlyin, mRowsRect[0].bottom, mRowsRect[0].height(), itemWidth, true);
                mFlyinButtons.add(mButtonFlyin);
                xStart = mButtonFlyin.getPosition().right;
                i += 1;
            } else {
                break;
            }
        }
        // If predictions do not fit into the visible area, add the expand button
        if (i < candidates.size()) {
            // The expand button is put at index 0 so that it comes before the candidates in
            // mFlyinButtons and in mButtons.
            mFlyinButtons.add(0, mButtonExpand);
        }
        // Flyin buttons join mButtons so they are drawn and hit-tested with the keys.
        // clearFlyinButtons later takes them out by their flyin flag, and this includes the expand
        // button.
        mButtons.addAll(mFlyinButtons);
        setButtonTextSize();
        // mShowFlyin is still false the first time, so the controller gets onFlyinAdded once and
        // onFlyinUpdated on later refreshes.
        if (mShowFlyin) {
            mKeyboardFocusController.onFlyinUpdated();
        } else {
            mShowFlyin = true;
            mKeyboardFocusController.onFlyinAdded();
        }
    }

    /**
     * Builds the buttons of the current prediction page.
     * @param candidates the candidates to show in the prediction list
     */
    protected void addPredictionButtons(final ArrayList<String> candidates) {
        // All three lists and the per-row counters are rebuilt from scratch for every page.
        mPredictionButtons.clear();
        mPredictionControlButtons.clear();
        mAllPredictionButtons.clear();
        for (int i = 0; i < mPredictionColumnPerRow.length; i++) {
            mPredictionColumnPerRow[i] = 0;
        }
        int xPosition = (int) (REL_PREDICTION_FLYIN_PADDING_LEFT * mScreenWidth);
        int yPosition = ((int) (REL_PREDICTION_FLYIN_PADDING_TOP * mScreenWidth)) + mPredictionButtonHeight;
        // This requires an entry for mPredictionsPage. showPredictions seeds page 0, and the down
        // arrow only moves to pages already recorded.
        int start = mPredictionsPos.get(mPredictionsPage);
        for (int line = 0; line < PREDICTION_LINES && start < candidates.size(); line++) {
            // Each candidate takes one column by default. The subclass widens entries in place,
            // and the index follows candidates, not columns.
            int[] predWidths = { 1, 1, 1, 1, 1 };
            checkLengthOfPredictionButtons(predWidths, candidates, start);
            // column advances by the button's width and index advances by one, so a line ends once
            // the widths fill five columns or the candidates run out.
            for (int column = 0, index = 0; column < PREDICTION_BUTTONS_PER_LINE && start < candidates.size(); ) {
                String candidate = candidates.get(start);
                // The start of the next page is recorded once, at the first button of the fifth
                // line, and only while this is the last known page. The next page therefore begins
                // with this page's last line.
                if (line == PREDICTION_LINES - 1 && column == 0 && mPredictionsPos.size() == mPredictionsPage + 1) {
                    mPredictionsPos.add(start);
                }
                MySpinKeyboardButton predButton = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);

                // Set default colors for all states identical
                predButton.setBackground(mButtonBackground);
                // Pressed and selected-pressed share one colour value, but each state gets its own
                // ColorDrawable.
                predButton.setBackgroundPressed(new ColorDrawable(-15132391));
                predButton.setBackgroundSelectedPressed(new ColorDrawable(-15132391));

                predButton.setText(candidate);
                predButton.setPredictionButton(true);
                predButton.setSpecialKey(true);

                predButton.setTextSize(mTextSizePx);
                predButton.setRightPadding(mButtonPaddingPx);

                // Position uses column times the base width, so a widened button covers the
                // columns it spans. The margin is removed from both sides of width and height.
                int btnWidth = mPredictionButtonWidth * predWidths[index];
                predButton.setPosition(xPosition + column * mPredictionButtonWidth, yPosition + line * mPredictionButtonHeight,
                        mPredictionButtonHeight - mPredictionButtonMargin * 2, btnWidth - mPredictionButtonMargin * 2, true);
                mAllPredictionButtons.add(predButton);
                column += predWidths[index];
                start += 1;
                index++;
                mPredictionColumnPerRow[line] = mPredictionColumnPerRow[line] + 1;
            }
        }
        updatePredictionButtons();
        // The size equals the number of page starts known so far, not the number of candidates.
        mPredictionSize = mPredictionsPos.size();
    }

    /**
     * Sets the width of the buttons in the prediction list, according to their
     * character size.
     * @param predWidths width in buttons(integer), updated in place
     * @param predCands candidates, e.g. flyin words, quotes, etc.
     * @param start starting position
     */
    protected abstract void checkLengthOfPredictionButtons(int[] predWidths, ArrayList<String> predCands, int start);

    /**
     * Hook to highlight a flyin candidate; does nothing by default.
     */
    protected void highlightPreviewedCandidate(final MySpinKeyboardButton flyinButton, final String candidate) {
        // do nothing
    }

    /**
     * Applies the chosen candidate string to the input.
     * @param buttonText the chosen candidate string
     * @param selIndex the selection start
     * @param selEnd the selection end
     */
    protected abstract void chooseCandidate(String buttonText, int selIndex, int selEnd);

    @Override
    protected String[] getLayout(final int corpus) {
        String[] lastLayout;
        switch (corpus) {
            case 1002:
            case 1003:
                // Codes 1002 and 1003 share a layout. With prediction off, English layouts are
                // used, and the shifted one is chosen here.
                lastLayout = prediction ? mLayout : mLayoutEnShift;
                break;
            case 1004:
                lastLayout = prediction ? mLayoutDigit : mLayoutEnDigit;
                break;
            case 1005:
                lastLayout = prediction ? mLayoutDigitAlt : mLayoutEnDigitAlt;
                break;
            default:
                lastLayout = prediction ? mLayout : mLayoutEn;
                break;
        }
        return lastLayout;
    }

    @Override
    protected void loadLayouts() {
        generateKeyboardLayout();
        invalidate();
    }

    @Override
    protected void prepareDrawing() {
        mButtonPredictionEn.fitLabel();
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getMainButtons() {
        if (isShowingPrediction()) {
            // While a touch is being dispatched, mButtons holds the prediction set, so the real
            // keys are in the cache.
            return mButtonsCache;
        }
        return mButtons;
    }

    @Override
    protected void handleButtonEventFlyin(final MySpinKeyboardButton button) {
        if (button == null || button.getText() == null) {
            return;
        }
        String buttonText = button.getText();
        int selIndex = inputWriter.getSelectionStart();
        int selEnd = inputWriter.getSelectionEnd();
        // If the swap from onTouchEvent is still active, the keys are restored first, so that the
        // state changes below act on the real list.
        if (mButtonsCache != null) {
            mButtons = mButtonsCache;
            mButtonsCache = null;
        }
        switch (buttonText) {
            case "*expand":
                processPredictionList(PredictionState.ADD);
                break;
            case "*close":
                processPredictionList(PredictionState.DISMISS);
                break;
            case "*up":
                // Page 0 is the lower bound, and the up arrow does nothing there.
                if (mPredictionsPage != 0) {
                    mPredictionsPage -= 1;
                    processPredictionList(PredictionState.UPDATE);
                }
                break;
            case "*down":
                handleButtonEventFlyinTagDown();
                break;
            default:
                handleButtonEventFlyinDefault(buttonText, selIndex, selEnd);
        }
    }

    /**
     * Handles the down button event.
     */
    protected void handleButtonEventFlyinTagDown() {
        // Moves down only to a page whose start has already been recorded.
        if (mPredictionsPos.size() - 1 > mPredictionsPage) {
            mPredictionsPage += 1;
            processPredictionList(PredictionState.UPDATE);
        }
    }

    /**
     * Handles default events. For the predictive text, this method handles the choice of the
     * candidate string and some punctuation characters.
     * @param buttonText button text
     * @param selIndex the selection start
     * @param selEnd the selection end
     */
    protected void handleButtonEventFlyinDefault(final String buttonText, final int selIndex, final int selEnd) {
        // Choosing any candidate closes an open prediction list first.
        if (mPredictionListShown) {
            processPredictionList(PredictionState.DISMISS);
        }
        // Punctuation is handled here only for input types 1001 to 1003. It writes the mark plus a
        // space over the range from two characters before the selection start to the selection
        // end, then puts the cursor at selEnd.
        if (":;,?!".contains(buttonText)) {
            if (mType == 1001 || mType == 1002 || mType == 1003) {
                String text = buttonText.substring(0, 1).concat(" ");
                inputWriter.writeText(text, selIndex - 2, selEnd);
                inputWriter.setSelection(selEnd);
                return;
            }
        }
        chooseCandidate(buttonText, selIndex, selEnd);
    }

    @Override
    public void hide() {
        // The prediction and flyin state is cleared before the base class hides the view.
        reset();
        resetEventStates();
        super.hide();
    }

    @Override
    public void onDismiss() {
        mKeyboardFocusController.reset();
    }

    @Override
    protected void initFocusController() {
        mKeyboardFocusController =
                KeyboardFocusControllerFactory.create(
                        KeyboardFocusProvider.getCapability(), true, this);
    }

    @Override
    protected void languageButtonPressed() {
        removeFlyin();
        // A language switch turns prediction back on for all instances, because the flag is
        // static.
        setPrediction(true);
        mKeyboardFocusController.switchKeyboard(mButtonLanguage);
        KeyboardRegister.getInstance().onLanguageButtonClick();
    }

    /**
     * Processes the prediction list according to the given state.
     * @param state the state to process
     */
    protected void processPredictionList(final PredictionState state) {
        // The list and the flyin panel are exclusive: showing one always hides the other.
        boolean shown = state == PredictionState.ADD || state == PredictionState.UPDATE;
        mPredictionListShown = shown;
        mShowFlyin = !shown;
        switch (state) {
            case ADD:
                showPredictions();
                mKeyboardFocusController.onPredictionsAdded();
                break;
            case UPDATE:
                showPredictions();
                mKeyboardFocusController.onPredictionsUpdated();
                break;
            case DISMISS:
                // Clearing the page starts makes the next ADD start again from page 0 in
                // showPredictions.
                mPredictionsPos.clear();
                mKeyboardFocusController.onPredictionsDismissed();
                break;
            default:
                KbLogger.logWarning("processPredictionList: Unpredictable state");
                break;
        }
    }

    /**
     * Shows predicted list.
     */
    private void showPredictions() {
        // An empty list means a fresh start. It seeds page 0 at candidate 0 and resets the close
        // button's pressed state.
        if (mPredictionsPos.isEmpty()) {
            mPredictionsPos.add(0);
            mPredictionsPage = 0;
            mPredictionSize = 0;
            mButtonClose.setButtonPressed(false);
        }
        addPredictionButtons();
    }

    /**
     * Clears flyin buttons.
     */
    protected void clearFlyinButtons() {
        mFlyinButtons.clear();
        mButtonExpand.setButtonSelected(false);
        // Buttons are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        ArrayList<MySpinKeyboardButton> removeButtons = new ArrayList<MySpinKeyboardButton>();
        for (MySpinKeyboardButton button : mButtons) {
            if (button.isFlyinButton()) {
                button.setButtonSelected(false);
                removeButtons.add(button);
            }
        }
        mButtons.removeAll(removeButtons);
    }

    /**
     * @param resId
     *            identifier of the resource to retrieve
     * @return always 0
     */
    @Override
    protected int getResourceId(final String resId) {
        // The pushed flyin id has no resource of its own, and every id maps to 0.
        if ("*flyinpushed".equals(resId)) {
            // no highlight resource for the pushed flyin button
        }
        return 0;
    }

    /**
     * Sets button resources.
     */
    @Override
    protected void setButtonResources() {
        super.setButtonResources();
        configureButton(mButtonExpand, "*expand", true, true, 0);
        configureButton(mButtonClose, "*close", true, true, 0);
        configureButton(mButtonUpArrow, "*up", true, true, 1);
        configureButton(mButtonDownArrow, "*down", true, true, 1);
    }

    /**
     * Updates predictions buttons.
     */
    protected void updatePredictionButtons() {
        // The arrow icons show whether a previous page exists and whether a next page start is
        // known.
        if (mPredictionsPage > 0) {
            mButtonUpArrow.setIcon(KeyboardResources.loadBitmap(displayMetrics, 30));
        } else {
            mButtonUpArrow.setIcon(KeyboardResources.loadBitmap(displayMetrics, 29));
        }
        if (mPredictionsPos.size() > mPredictionsPage + 1) {
            mButtonDownArrow.setIcon(KeyboardResources.loadBitmap(displayMetrics, 28));
        } else {
            mButtonDownArrow.setIcon(KeyboardResources.loadBitmap(displayMetrics, 27));
        }
        // add to buttons
        mPredictionButtons.addAll(mAllPredictionButtons);
        // Control buttons go after the text buttons, so mAllPredictionButtons lists text buttons
        // first and then close, up and down.
        mPredictionControlButtons.add(mButtonClose);
        mPredictionControlButtons.add(mButtonUpArrow);
        mPredictionControlButtons.add(mButtonDownArrow);
        mAllPredictionButtons.addAll(mPredictionControlButtons);
    }

    /**
     * Loads special labels.
     */
    @Override
    protected void loadSpecialLabels() {
        mButtonExpand = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);
        // The expand button carries the flyin flag, so clearFlyinButtons removes it from mButtons
        // along with the candidates.
        mButtonExpand.setFlyinButton(true);
        mButtonClose = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);
        mButtonUpArrow = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);
        mButtonDownArrow = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);
        mButtonPredictionEn = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);
    }

    /**
     * Places arrow keys.
     */
    @Override
    protected void placeArrowKeys() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, displayMetrics);
        int expWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_EXPAND_BUTTON_WIDTH_DP, displayMetrics);
        mPredictionButtonWidth = (int) (REL_PREDICTION_BUTTON_WIDTH * mScreenWidth);
        // The height is scaled by the keyboard height relative to 0.76, so it follows the
        // keyboard's share of the screen.
        mPredictionButtonHeight = (int) (getRelatedKeyboardHeight() / 0.76f * REL_PREDICTION_BUTTON_HEIGHT * mScreenHeight);
        int fPadding = (int) (REL_PREDICTION_FLYIN_PADDING_TOP * mScreenWidth);
        int keyPadding = (int) (REL_PREDICTION_FLYIN_PADDING_LEFT * mScreenWidth);
        int xDiff = keyPadding + padding;
        int xPosition = xDiff;
        // Close and the arrows sit right of the five prediction columns and run to the right
        // keyboard padding.
        int xRightPosition = xPosition + mPredictionButtonWidth * PREDICTION_BUTTONS_PER_LINE;
        int xLeftPosition = mScreenWidth - mKeyboardPaddingPx;
        // set positions
        mButtonExpand.setPosition(xDiff, mRowsRect[0].bottom, fPadding, expWidth,
                false);
        mButtonClose.setPosition(xRightPosition, fPadding + mPredictionButtonHeight, fPadding,
                xLeftPosition, false);
        // and calculate the rest
        int arrowY = (mPredictionButtonHeight + xDiff + mKeyboardHeightPx) / 2;
        mButtonUpArrow.setPosition(xRightPosition, arrowY, arrowY - mPredictionButtonHeight, xLeftPosition, false);
        mButtonDownArrow.setPosition(xRightPosition, arrowY + mPredictionButtonHeight, arrowY, xLeftPosition, false);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The prediction background and buttons are swapped in only for the base drawing, then
        // restored, so mButtons keeps the keys outside onDraw.
        Drawable background = mBackground;
        ArrayList<MySpinKeyboardButton> buttons = mButtons;
        if (mPredictionListShown) {
            mBackground = mPredictionBackground;
            mButtons = mAllPredictionButtons;
        }
        super.onDraw(canvas);
        mBackground = background;
        mButtons = buttons;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // The prediction background always covers the whole view after each layout pass.
        mPredictionBackground.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The focus controller sees every event before the button list is swapped.
        mKeyboardFocusController.onTouchEvent(event);
        // The current list is cached so that base hit-testing runs on the prediction buttons while
        // the list is shown. It is restored afterwards unless a handler already did so.
        mButtonsCache = mButtons;
        if (mPredictionListShown) {
            mButtons = mAllPredictionButtons;
        }
        boolean ret = super.onTouchEvent(event);
        if (mButtonsCache != null) {
            mButtons = mButtonsCache;
            mButtonsCache = null;
        }
        return ret;
    }

    /**
     * Resets values.
     */
    protected void reset() {
        mPredictionListShown = false;
        // This clears paging, the flyin offset and the flyin buttons, then resets the input
        // writer.
        mBarPos = 0;
        mPredictionsPos.clear();
        mPredictionSize = 0;
        mFlyInCandidateOffset = 0;
        removeFlyin();
        inputWriter.reset();
    }

    /**
     * Loads images for the buttons.
     * @param button the button to be drawn
     * @param isEN 1 selects the alternative arrow icon
     */
    @Override
    protected void setButtonIcon(final MySpinKeyboardButton button, final int isEN) {
        super.setButtonIcon(button, isEN);
        // Icons are chosen by the button's tag text. An isEN of 1 picks the alternative arrow
        // icon. Unknown tags only log a warning, so button.getText() must not be null here.
        switch (button.getText()) {
            case "*up":
                if (isEN == 1) {
                    button.setIcon(KeyboardResources.loadBitmap(displayMetrics, 30));
                } else {
                    button.setIcon(KeyboardResources.loadBitmap(displayMetrics, 29));
                }
                break;
            case "*down":
                if (isEN == 1) {
                    button.setIcon(KeyboardResources.loadBitmap(displayMetrics, 28));
                } else {
                    button.setIcon(KeyboardResources.loadBitmap(displayMetrics, 27));
                }
                break;
            case "*expand":
                button.setIcon(KeyboardResources.loadBitmap(displayMetrics, 32));
                break;
            case "*close":
                button.setIcon(KeyboardResources.loadBitmap(displayMetrics, 31));
                break;
            default:
                KbLogger.logWarning("setButtonIcon: Unpredictable tag");
                break;
        }
    }
}
