/*
 * Builds, draws and drives a car-screen keyboard view. generateKeyboardLayout turns the string
 * rows of the current type into positioned buttons in mButtons, and onDraw paints them. Touches,
 * and car keys routed through the KeyboardFocusController, end in handleButtonEvent, which edits
 * the field through the current KeyboardInputWriter. Subclasses hook into layout, drawing, key
 * handling and candidates through the empty protected methods. Keys are identified only by their
 * text: a tagged key keeps its tag when it shows an icon and takes its label otherwise, so the
 * labels also serve as action identifiers.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.resource.KeyboardResources;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusController;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusControllerFactory;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusHost;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;

/**
 * The base of the car-screen keyboards: a view at the bottom of the screen that lays out the keys of the current
 * layout (type 1001 letters, 1002 shifted once, 1003 caps lock, 1004 digits and symbols, 1005 more symbols), draws
 * them, turns touches and focus keys into key presses and writes the text through a {@link KeyboardInputWriter}
 * into the text field.
 * <p>
 * A layout is a string array, one item per row, keys separated by spaces. A key is the text it types, or a tag
 * starting with '*' ({@code *shift *del *123 *alt *lang *space *enter}); a suffix {@code :n} makes it n keys wide.
 * Above the rows lies the bar: the hide key at its right and room for the candidates of predicting keyboards.
 */
public abstract class MySpinKeyboardBaseView extends View implements KeyboardFocusHost {

    protected static final int TYPE_LETTERS = 1001;
    protected static final int TYPE_SHIFT = 1002;
    protected static final int TYPE_CAPS_LOCK = 1003;
    protected static final int TYPE_DIGITS = 1004;
    protected static final int TYPE_DIGITS_ALT = 1005;

    private static final float REL_KEYBOARD_HEIGHT = 0.76f;
    private static final float REL_BAR_HEIGHT = 0.16f;
    private static final float REL_HIDE_BUTTON_WIDTH = 0.1f;
    private static final int DEFAULT_FOCUS_COLOR = 0xFF1E9BD7;
    private static final int KEY_COLOR = 0xFF4C5256;
    private static final int SPECIAL_KEY_COLOR = 0xFF33383B;
    private static final int PRESSED_KEY_COLOR = 0xFF7D868C;

    /** Screen type of the keyboard metrics (KeyboardMetrics), set from the screen width of the last keyboard made. */
    private static int keyboardMetrics = 6;

    protected final DisplayMetrics displayMetrics;
    protected final int mScreenWidth;
    protected final int mScreenHeight;
    protected final int mKeyboardHeightPx;
    protected final int mKeyboardPaddingPx;
    protected final int mButtonPaddingPx;
    protected final int mTextSizePx;
    protected final Typeface mKeyboardTypeface;
    protected Drawable mBackground;
    protected final Drawable mBtnBackgroundFlyin;
    protected final Drawable mBtnBackgroundFlyinPressed;

    /** The keys that are drawn and touched: the layout's keys, then the bar's candidates. */
    protected ArrayList<MySpinKeyboardButton> mButtons = new ArrayList<MySpinKeyboardButton>();
    protected final ArrayList<MySpinKeyboardButton> mFlyinButtons = new ArrayList<MySpinKeyboardButton>();
    /** The candidate keys of the prediction list page. */
    protected final ArrayList<MySpinKeyboardButton> mPredictionButtons = new ArrayList<MySpinKeyboardButton>();
    /** Close, up and down of the prediction list. */
    protected final ArrayList<MySpinKeyboardButton> mPredictionControlButtons = new ArrayList<MySpinKeyboardButton>();
    /** Keys per line of the prediction list; the last line is the one of the page keys. */
    protected final int[] mPredictionColumnPerRow = new int[6];
    /** Row 0 is the bar, then the rows of the layout. */
    protected Rect[] mRowsRect = new Rect[0];
    protected MySpinKeyboardButton mButtonFlyin;
    protected MySpinKeyboardButton mButtonLanguage;
    protected KeyboardFocusController mKeyboardFocusController;
    protected KeyboardInputWriter inputWriter;

    protected int mType = TYPE_LETTERS;
    protected int mBarPos;
    protected int mPredictionsPage;
    protected int mPredictionSize;
    protected boolean mPredictionListShown;
    protected boolean mShowFlyin;
    /** Label of the key that switches between letters and digits. */
    protected String mString123;
    /** Label of the enter key, after the field's IME action. */
    protected String mStringEnter;

    private final int mFocusColor;
    private final EditTextInputWriter editTextWriter = new EditTextInputWriter();
    /**
     * Keys placed per row, with index 0 for the bar's hide key; getColumnForIndex and
     * getRowForIndex walk it to turn an index in mButtons into a row and a column.
     */
    private int[] mColumnsPerRow = new int[0];
    /**
     * Remembered by newButton, so the enter label can be updated without a new layout.
     */
    private MySpinKeyboardButton mButtonEnter;
    /**
     * The key held since ACTION_DOWN; only this key can act on ACTION_UP.
     */
    private MySpinKeyboardButton mPressedButton;
    /**
     * Kept across layouts, because each generateKeyboardLayout creates a new language key that
     * must take this state.
     */
    private boolean mLanguageEnabled = true;
    private String[] mLayoutEn;
    private String[] mLayoutEnShift;
    private String[] mLayoutEnDigit;
    private String[] mLayoutEnDigitAlt;

    /**
     * @param context        the activity's context
     * @param screenWidth    width of the screen the keyboard is shown on
     * @param screenHeight   height of the screen the keyboard is shown on
     * @param focusColor     colour of the frame of the key selected with the focus keys, or null for the default
     * @param displayMetrics metrics of the screen
     */
    public MySpinKeyboardBaseView(Context context, int screenWidth, int screenHeight, Integer focusColor,
                                  DisplayMetrics displayMetrics) {
        super(context);
        this.displayMetrics = displayMetrics;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mFocusColor = focusColor != null ? focusColor : DEFAULT_FOCUS_COLOR;
        float widthDp = screenWidth / displayMetrics.density;
        // Example: 1280 px at density 2.0 is 640 dp and gives 6; below 600 dp gives 5, and from
        // 1000 dp on gives 7. It must be set before the metric lookups below.
        keyboardMetrics = widthDp < 600 ? 5 : widthDp < 1000 ? 6 : 7;
        // With the default share of 0.76, a 480 px high screen gives a 364 px keyboard; a subclass
        // override of getRelatedKeyboardHeight already takes effect here, during construction.
        mKeyboardHeightPx = (int) (getRelatedKeyboardHeight() * screenHeight);
        mKeyboardPaddingPx = dp(KeyboardMetrics.getMetricValue(keyboardMetrics, 1));
        mButtonPaddingPx = dp(KeyboardMetrics.getMetricValue(keyboardMetrics, 2));
        mTextSizePx = dp(KeyboardMetrics.getMetricValue(keyboardMetrics, 3));
        mKeyboardTypeface = Typeface.DEFAULT;
        mBackground = new ColorDrawable(0xFF000000);
        mBtnBackgroundFlyin = new ColorDrawable(SPECIAL_KEY_COLOR);
        mBtnBackgroundFlyinPressed = new ColorDrawable(PRESSED_KEY_COLOR);
        inputWriter = editTextWriter;
        // Set before the layout is built, because newButton reads the enter label through
        // getLabel.
        mStringEnter = getImeText(EditorInfo.IME_ACTION_UNSPECIFIED);
        // The order of these calls matters: the focus controller, the special labels and the 123
        // label must exist before loadLayouts lays out the keys and reads them. Overrides called
        // here run before the subclass's own field initializers.
        initFocusController();
        loadSpecialLabels();
        updateString123();
        loadLayouts();
    }

    /**
     * @return the screen type for {@link KeyboardMetrics}
     */
    protected static int getKeyboardMetrics() {
        return keyboardMetrics;
    }

    private int dp(float value) {
        // Truncates toward zero, so 0.5 dp at density 1 gives 0 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    protected int getFocusColor() {
        return mFocusColor;
    }

    /**
     * @return the share of the screen height that the keyboard covers
     */
    protected float getRelatedKeyboardHeight() {
        return REL_KEYBOARD_HEIGHT;
    }

    // ---- hooks of the keyboards

    /** Creates the keys that the keyboard keeps outside the layout. */
    protected void loadSpecialLabels() {
    }

    /** Loads the layouts and lays out the keys. */
    protected void loadLayouts() {
        mLayoutEn = getResources().getStringArray(R.array.keyboard_en);
        mLayoutEnShift = getResources().getStringArray(R.array.keyboard_en_shift);
        mLayoutEnDigit = getResources().getStringArray(R.array.keyboard_en_digit);
        mLayoutEnDigitAlt = getResources().getStringArray(R.array.keyboard_en_digit_alt);
        // The four arrays are read once; later type changes only pick another of them through
        // getLayout.
        generateKeyboardLayout();
    }

    /**
     * @return the rows of the layout of the given type
     */
    protected String[] getLayout(int type) {
        switch (type) {
            // Shift and caps lock share one layout and differ only in the shift key's icon
            // variant.
            case TYPE_SHIFT:
            case TYPE_CAPS_LOCK:
                return mLayoutEnShift;
            case TYPE_DIGITS:
                return mLayoutEnDigit;
            case TYPE_DIGITS_ALT:
                return mLayoutEnDigitAlt;
            default:
                return mLayoutEn;
        }
    }

    /** Places the keys of the prediction list and the bar that the keyboard keeps outside the layout. */
    protected void placeArrowKeys() {
    }

    /** Called before the keys are drawn. */
    protected void prepareDrawing() {
    }

    /** Shows the candidates of the bar. */
    protected void addFlyin() {
    }

    /**
     * @return the label of a tagged key, or "" if the key shows an icon
     */
    protected String getLabel(String key) {
        // The letters/digits key follows mString123 and the enter key mStringEnter; icon keys get
        // "", so newButton keeps their tag as their text.
        switch (key) {
            case "*123":
                return mString123;
            case "*space":
                return "space";
            case "*enter":
                return mStringEnter;
            default:
                return "";
        }
    }

    /**
     * @return the label of the enter key for the IME options of the field
     */
    protected String getImeText(int imeOptions) {
        // Only the action bits count: IME_ACTION_SEARCH combined with any flag still gives
        // "Search", and NONE or UNSPECIFIED give "Enter".
        switch (imeOptions & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_DONE:
                return "Done";
            case EditorInfo.IME_ACTION_NEXT:
                return "Next";
            case EditorInfo.IME_ACTION_SEARCH:
                return "Search";
            case EditorInfo.IME_ACTION_GO:
                return "Go";
            case EditorInfo.IME_ACTION_PREVIOUS:
                return "Back";
            default:
                return "Enter";
        }
    }

    /**
     * @return a drawable resource for the key with the tag, 0 for the plain key colours
     */
    protected int getResourceId(String resId) {
        return 0;
    }

    /**
     * Called for each key while it is laid out.
     *
     * @return true if the keyboard placed the key itself
     */
    protected boolean checkForSpecialKeys(MySpinKeyboardButton button, int keyHeight, int keyWidth) {
        return false;
    }

    /**
     * Called before the delete key deletes.
     *
     * @return true if the keyboard handled the delete
     */
    protected boolean checkForSpecialDelete(int selectionStart, int selectionEnd) {
        return false;
    }

    /**
     * Called before a key that is not the delete key acts.
     *
     * @return true if the keyboard handled the key
     */
    protected boolean checkForSpecialFunction(String text, int selectionStart, int selectionEnd) {
        return false;
    }

    /** Handles a key of the bar or of the prediction list. */
    protected void handleButtonEventFlyin(MySpinKeyboardButton button) {
    }

    protected void languageButtonPressed() {
        // Tells the focus controller about the switch first, then reports the click to the
        // KeyboardRegister singleton.
        mKeyboardFocusController.switchKeyboard(mButtonLanguage);
        KeyboardRegister.getInstance().onLanguageButtonClick();
    }

    protected void initFocusController() {
        mKeyboardFocusController = KeyboardFocusControllerFactory.create(KeyboardFocusProvider.getCapability(), false, this);
    }

    /** Called when the keyboard is dismissed. */
    public void onDismiss() {
    }

    // ---- layout

    /**
     * Lays out the keys of the layout of the current type.
     */
    protected void generateKeyboardLayout() {
        String[] rows = getLayout(mType);
        // Keys, candidates and the remembered language and enter keys are all dropped, so every
        // call builds the layout from scratch.
        mButtons.clear();
        mFlyinButtons.clear();
        mShowFlyin = false;
        mButtonLanguage = null;
        mButtonEnter = null;
        // The widest row, in width units, sets the unit width for all rows; starting at 1 avoids a
        // division by zero when the layout is empty.
        int units = 1;
        for (String row : rows) {
            int rowUnits = 0;
            for (String key : row.split(" ")) {
                rowUnits += weight(key);
            }
            units = Math.max(units, rowUnits);
        }
        // Example: a 364 px keyboard gets a 58 px bar; with 8 px padding and four rows, each row
        // is (364 - 58 - 8) / 4 = 74 px high.
        int barHeight = (int) (REL_BAR_HEIGHT * mKeyboardHeightPx);
        int keyHeight = (mKeyboardHeightPx - barHeight - mKeyboardPaddingPx) / Math.max(1, rows.length);
        // On an 800 px screen with 8 px padding and ten units, one unit is (800 - 16) / 10 = 78
        // px; the pixels left over by the integer division stay unused at the right.
        int unitWidth = (mScreenWidth - 2 * mKeyboardPaddingPx) / units;
        // One entry more than there are rows, because rect 0 and column count 0 belong to the bar.
        mRowsRect = new Rect[rows.length + 1];
        mRowsRect[0] = new Rect(0, 0, mScreenWidth, barHeight);
        mColumnsPerRow = new int[rows.length + 1];

        // The hide key is always the first entry of mButtons and sits alone in row 0; its bottom
        // edge is the bar's bottom, and it ends one padding from the screen's right edge.
        MySpinKeyboardButton hide = newButton("*hide");
        int hideWidth = (int) (REL_HIDE_BUTTON_WIDTH * mScreenWidth);
        placeKey(hide, mScreenWidth - mKeyboardPaddingPx - hideWidth, barHeight, barHeight - mButtonPaddingPx, hideWidth);
        mColumnsPerRow[0] = 1;

        for (int r = 0; r < rows.length; r++) {
            String[] keys = rows[r].split(" ");
            int rowUnits = 0;
            for (String key : keys) {
                rowUnits += weight(key);
            }
            // Shorter rows are centred: a nine-unit row in a ten-unit layout starts half a unit
            // after the padding, which is 39 px in the example above.
            int x = mKeyboardPaddingPx + (units - rowUnits) * unitWidth / 2;
            // Rows are stacked below the bar; placeKey takes the bottom edge, so row r ends at
            // barHeight + (r + 1) * keyHeight.
            int bottom = barHeight + (r + 1) * keyHeight;
            mRowsRect[r + 1] = new Rect(mKeyboardPaddingPx, bottom - keyHeight, mScreenWidth - mKeyboardPaddingPx, bottom);
            int before = mButtons.size();
            for (String key : keys) {
                int width = weight(key) * unitWidth;
                MySpinKeyboardButton button = newButton(tag(key));
                // A subclass that claims a key has to place it itself; x still advances by the
                // key's width, so the row keeps its slot.
                if (!checkForSpecialKeys(button, keyHeight, width)) {
                    placeKey(button, x, bottom, keyHeight, width);
                }
                x += width;
            }
            // Counts only the keys added to mButtons in this row, so keys that a subclass keeps
            // out of mButtons do not shift later indices.
            mColumnsPerRow[r + 1] = mButtons.size() - before;
        }
        // Subclass keys are placed before the colours, icons and text sizes are applied; after
        // that the enter label and the language state are applied again to the fresh keys.
        placeArrowKeys();
        setButtonResources();
        if (mButtonEnter != null) {
            mButtonEnter.setText(mStringEnter);
        }
        if (mButtonLanguage != null) {
            mButtonLanguage.setEnabled(mLanguageEnabled);
        }
        setButtonTextSize();
        requestLayout();
    }

    private static int weight(String key) {
        int colon = widthSuffix(key);
        // Example: "*space:5" weighs 5 and "a" weighs 1; "a:" has no valid suffix and weighs 1.
        return colon > 0 ? Integer.parseInt(key.substring(colon + 1)) : 1;
    }

    private static String tag(String key) {
        int colon = widthSuffix(key);
        return colon > 0 ? key.substring(0, colon) : key;
    }

    /**
     * @return the index of the ':' of a width suffix ":n", or -1
     */
    private static int widthSuffix(String key) {
        int colon = key.lastIndexOf(':');
        // The colon must not come first, so ":" and ":2" are keys that type themselves; everything
        // after the colon must be digits.
        return colon > 0 && colon < key.length() - 1 && key.substring(colon + 1).matches("\\d+") ? colon : -1;
    }

    /**
     * @return whether the key is a tag: '*' and a name (a lone '*' types itself)
     */
    private static boolean isTag(String key) {
        return key.startsWith("*") && key.length() > 1;
    }

    private MySpinKeyboardButton newButton(String key) {
        MySpinKeyboardButton button = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor(), displayMetrics);
        boolean tagged = isTag(key);
        String label = tagged ? getLabel(key) : key;
        // A tag with a label shows the label; icon tags and unknown tags keep the tag as their
        // text, which setButtonResources later uses to pick an icon.
        button.setText(label == null || label.isEmpty() ? key : label);
        button.setSpecialKey(tagged);
        // Only the most recent language and enter keys are kept, matching the keys of the current
        // layout.
        if ("*lang".equals(key)) {
            mButtonLanguage = button;
        } else if ("*enter".equals(key)) {
            mButtonEnter = button;
        }
        return button;
    }

    /**
     * Places a key of the layout.
     *
     * @param x      left edge
     * @param y      bottom edge
     * @param height height of the key
     * @param width  width of the key
     */
    protected void placeKey(MySpinKeyboardButton button, int x, int y, int height, int width) {
        button.setPosition(x, y, height, width, true);
        button.setRightPadding(mButtonPaddingPx);
        // Adding the key to mButtons makes it drawn, touchable and counted in its row's column
        // count.
        mButtons.add(button);
    }

    /**
     * Gives the keys of the layout their colours and icons.
     */
    protected void setButtonResources() {
        for (MySpinKeyboardButton button : mButtons) {
            String text = button.getText();
            // Because this loop reads the key's text, configureButton below keeps a text-based
            // key's text, and only the colours and icon change.
            if (text == null) {
                // a key of the keyboard's own, configured by the keyboard
                continue;
            }
            // Variant 1 for shift and 2 for caps lock select the shift icon; every other type uses
            // 0, the off icon.
            int variant = mType == TYPE_SHIFT ? 1 : mType == TYPE_CAPS_LOCK ? 2 : 0;
            // Only keys whose text is still a tag get an icon; labelled keys such as space or
            // enter show their text.
            configureButton(button, text, button.isSpecialKey(), isTag(text), variant);
        }
    }

    /**
     * @param button     the key
     * @param tag        its text
     * @param specialKey whether it is a function key (darker)
     * @param hasIcon    whether it shows an icon instead of its text
     * @param iconType   the icon variant for {@link #setButtonIcon(MySpinKeyboardButton, int)}
     */
    protected void configureButton(MySpinKeyboardButton button, String tag, boolean specialKey, boolean hasIcon,
                                   int iconType) {
        button.setText(tag);
        button.setSpecialKey(specialKey);
        // A subclass drawable replaces the plain colours, while the pressed backgrounds always use
        // the plain pressed colour.
        int resource = getResourceId(tag);
        if (resource != 0) {
            button.setBackground(getResources().getDrawable(resource, null));
        } else {
            button.setBackground(specialKey ? SPECIAL_KEY_COLOR : KEY_COLOR);
        }
        button.setBackgroundPressed(new ColorDrawable(PRESSED_KEY_COLOR));
        button.setBackgroundSelectedPressed(new ColorDrawable(PRESSED_KEY_COLOR));
        // The icon is cleared first, so a shift key changing state, or a key that is no longer a
        // tag, does not keep an old icon.
        button.setIcon(null);
        if (hasIcon) {
            setButtonIcon(button, iconType);
        }
    }

    /**
     * Gives a tagged key its icon.
     *
     * @param iconType the variant: for the shift key 0 off, 1 on, 2 locked
     */
    protected void setButtonIcon(MySpinKeyboardButton button, int iconType) {
        // Tags without an icon case keep no icon; loadBitmap caches, so new layouts reuse the same
        // bitmaps.
        switch (button.getText()) {
            case "*shift":
                button.setIcon(KeyboardResources.loadBitmap(displayMetrics, iconType == 2 ? KeyboardResources.SHIFT_LOCKED
                        : iconType == 1 ? KeyboardResources.SHIFT_ON : KeyboardResources.SHIFT_OFF));
                break;
            case "*del":
                button.setIcon(KeyboardResources.loadBitmap(displayMetrics, KeyboardResources.DELETE));
                break;
            case "*hide":
                button.setIcon(KeyboardResources.loadBitmap(displayMetrics, KeyboardResources.HIDE));
                break;
            case "*lang":
                button.setIcon(KeyboardResources.loadBitmap(displayMetrics, KeyboardResources.LANGUAGE));
                break;
            case "*alt":
                button.setIcon(KeyboardResources.loadBitmap(displayMetrics, KeyboardResources.SYMBOLS));
                break;
            default:
                break;
        }
    }

    protected void setButtonTextSize() {
        for (MySpinKeyboardButton button : mButtons) {
            button.setTextSize(mTextSizePx);
            button.fitLabel();
        }
    }

    /**
     * Sets the labels that follow the field and the type: the enter key after the field's IME action, the
     * letters/digits key.
     */
    public void resetBaseButtonsText() {
        int imeOptions = inputWriter.getImeOptions();
        // A negative option value counts as no action and gives "Enter"; only the enter key's text
        // changes, without a new layout.
        mStringEnter = getImeText(imeOptions < 0 ? EditorInfo.IME_ACTION_UNSPECIFIED : imeOptions);
        if (mButtonEnter != null) {
            mButtonEnter.setText(mStringEnter);
            mButtonEnter.fitLabel();
        }
        invalidate();
    }

    private void updateString123() {
        // The digit types 1004 and 1005 show "ABC" to return to letters; the letter types show
        // "123".
        mString123 = mType >= TYPE_DIGITS ? "ABC" : "123";
    }

    public int getType() {
        return mType;
    }

    /**
     * Switches to the layout of the given type.
     */
    public void setType(int type) {
        mType = type;
        // The label is updated before the layout is rebuilt, so the new *123 key takes the current
        // label.
        updateString123();
        generateKeyboardLayout();
        invalidate();
    }

    public void enableLanguageButton(boolean enable) {
        // Also stored, because the next layout creates a new language key and reads this value.
        mLanguageEnabled = enable;
        if (mButtonLanguage != null) {
            mButtonLanguage.setEnabled(enable);
        }
        invalidate();
    }

    // ---- text field

    public void setEditText(EditText editText) {
        // Switches back to the EditText writer even after setInputWriter, then updates the enter
        // label for the new field's IME options.
        editTextWriter.setEditText(editText);
        inputWriter = editTextWriter;
        resetBaseButtonsText();
    }

    public void setInputWriter(KeyboardInputWriter inputWriter) {
        this.inputWriter = inputWriter;
        resetBaseButtonsText();
    }

    // ---- visibility

    public void show() {
        setVisibility(View.VISIBLE);
        invalidate();
    }

    public void hide() {
        // Pressed states are cleared before the view goes away, because the ACTION_UP of a touch
        // in progress may then never arrive.
        resetEventStates();
        mKeyboardFocusController.clearFocus();
        setVisibility(View.GONE);
    }

    public void dismiss() {
        hide();
        // hide runs first, so onDismiss sees a hidden keyboard with its focus cleared.
        onDismiss();
    }

    /**
     * Removes the candidates of the bar.
     */
    protected void removeFlyin() {
        // Candidates leave mButtons as well as their own list, because they are drawn and touched
        // through mButtons; the focus controller is notified afterwards.
        mButtons.removeAll(mFlyinButtons);
        mFlyinButtons.clear();
        mShowFlyin = false;
        mKeyboardFocusController.onFlyinUpdated();
        invalidate();
    }

    /**
     * Releases keys left pressed.
     */
    protected void resetEventStates() {
        for (MySpinKeyboardButton button : mButtons) {
            button.setButtonPressed(false);
        }
        mPressedButton = null;
    }

    // ---- key actions

    /**
     * The action of a key of the layout.
     */
    protected void handleButtonEvent(MySpinKeyboardButton button) {
        String text = button.getText();
        int selectionStart = inputWriter.getSelectionStart();
        int selectionEnd = inputWriter.getSelectionEnd();
        // A null text marks a key that the keyboard configures itself, and a negative selection
        // start is taken to mean there is no field to write to.
        if (text == null || selectionStart < 0) {
            KbLogger.logWarning("MySpinKeyboardBaseView/handleButtonEvent: no text field");
            return;
        }
        // Delete is resolved before checkForSpecialFunction, so a subclass can intercept it only
        // through checkForSpecialDelete.
        if ("*del".equals(text)) {
            if (!checkForSpecialDelete(selectionStart, selectionEnd)) {
                delete(selectionStart, selectionEnd);
            }
            return;
        }
        if (checkForSpecialFunction(text, selectionStart, selectionEnd)) {
            return;
        }
        // Shift cycles through letters, shift and caps lock, then back to letters; pressed on a
        // digit layout, it goes to letters.
        if ("*shift".equals(text)) {
            setType(mType == TYPE_LETTERS ? TYPE_SHIFT : mType == TYPE_SHIFT ? TYPE_CAPS_LOCK : TYPE_LETTERS);
        } else if ("*alt".equals(text)) {
            // The alt key toggles between the two symbol layouts, and from any other type it opens
            // the first one.
            setType(mType == TYPE_DIGITS ? TYPE_DIGITS_ALT : TYPE_DIGITS);
        } else if (text.equals(mString123)) {
            setType(mType >= TYPE_DIGITS ? TYPE_LETTERS : TYPE_DIGITS);
        } else if ("*lang".equals(text)) {
            languageButtonPressed();
        } else if ("*hide".equals(text)) {
            KeyboardRegister.getInstance().onHideRequest();
        } else if (text.equals(mStringEnter)) {
            enter(selectionStart, selectionEnd);
        } else if (text.equals(getLabel("*space"))) {
            write(" ", selectionStart, selectionEnd);
        } else if (!isTag(text)) {
            write(text, selectionStart, selectionEnd);
            if (mType == TYPE_SHIFT) {
                setType(TYPE_LETTERS);
            }
        }
    }

    private void write(String text, int selectionStart, int selectionEnd) {
        inputWriter.writeText(text, selectionStart, selectionEnd);
        // The cursor moves past the text only if all of it fitted: cursor 3 and "ab" give
        // selection 5; otherwise the selection is left to the writer.
        if (!inputWriter.maxLimitExceeded()) {
            inputWriter.setSelection(selectionStart + text.length());
        }
    }

    private void delete(int selectionStart, int selectionEnd) {
        // A range is cleared and the cursor goes to its start; with a bare cursor the character
        // before it goes, so cursor 4 clears 3..4 and leaves the cursor at 3, and at 0 nothing
        // happens.
        if (selectionStart != selectionEnd) {
            inputWriter.writeText("", selectionStart, selectionEnd);
            inputWriter.setSelection(selectionStart);
        } else if (selectionStart > 0) {
            inputWriter.writeText("", selectionStart - 1, selectionStart);
            inputWriter.setSelection(selectionStart - 1);
        }
    }

    private void enter(int selectionStart, int selectionEnd) {
        int imeAction = inputWriter.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        // Fields without an action get a newline and the others receive their action; done and
        // search also ask for the keyboard to be hidden.
        if (imeAction == EditorInfo.IME_ACTION_UNSPECIFIED || imeAction == EditorInfo.IME_ACTION_NONE) {
            write("\n", selectionStart, selectionEnd);
        } else {
            inputWriter.onEditorAction(imeAction);
        }
        if (imeAction == EditorInfo.IME_ACTION_DONE || imeAction == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardRegister.getInstance().onHideRequest();
        }
    }

    private MySpinKeyboardButton findButton(int x, int y) {
        // Searched from the end, so keys added later, such as candidates, win where they overlap
        // layout keys; null if no key contains the point.
        for (int i = mButtons.size() - 1; i >= 0; i--) {
            MySpinKeyboardButton button = mButtons.get(i);
            if (button.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    // ---- view

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed by the screen width and the keyboard height, whatever the parent
        // offers.
        setMeasuredDimension(mScreenWidth, mKeyboardHeightPx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The hook runs first, so a subclass can update keys or mBackground before they are
        // painted; keys are drawn in list order, later ones on top.
        prepareDrawing();
        if (mBackground != null) {
            mBackground.setBounds(0, 0, getWidth(), getHeight());
            mBackground.draw(canvas);
        }
        for (MySpinKeyboardButton button : mButtons) {
            button.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            // A key is pressed on down but acts only on up, and only if the finger is still inside
            // that same key; releasing elsewhere cancels the press.
            case MotionEvent.ACTION_DOWN:
                mPressedButton = findButton(x, y);
                if (mPressedButton != null) {
                    mPressedButton.setButtonPressed(true);
                    doHandleButtonDownEvent(mPressedButton);
                }
                return true;
            case MotionEvent.ACTION_UP:
                MySpinKeyboardButton button = mPressedButton;
                mPressedButton = null;
                if (button != null) {
                    button.setButtonPressed(false);
                    if (button.getPosition().contains(x, y)) {
                        // The focus controller learns about the touched key before the action
                        // runs, because the action may rebuild mButtons through setType.
                        mKeyboardFocusController.determineLastSelectedButtonIndex(button);
                        // While the prediction list is shown, every released key, layout keys
                        // included, goes to handleButtonEventFlyin instead of handleButtonEvent.
                        if (isShowingPrediction() || button.isFlyinButton()) {
                            doHandleButtonEventFlyin(button, false);
                        } else {
                            doHandleButtonUpEvent(button);
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears all pressed states without any action.
                resetEventStates();
                invalidate();
                return true;
            default:
                // Always true, so the view keeps receiving the later events of a gesture.
                return true;
        }
    }

    /**
     * The car's keys reach the keyboard while it is shown: the focus controller moves the selection and presses
     * keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events that the focus controller consumes never reach the default view handling.
        return mKeyboardFocusController.process(event) || super.dispatchKeyEvent(event);
    }

    // ---- KeyboardFocusHost

    @Override
    public ArrayList<MySpinKeyboardButton> getButtons() {
        // Both this and getMainButtons return the same live list, candidates included, so callers
        // see every change a new layout makes.
        return mButtons;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getMainButtons() {
        return mButtons;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getPredictionButtons() {
        return mPredictionButtons;
    }

    @Override
    public boolean isShowingPrediction() {
        return mPredictionListShown;
    }

    @Override
    public boolean isShowingFlyin() {
        return mShowFlyin;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getFlyinButtons() {
        return mFlyinButtons;
    }

    @Override
    public String getFlyinChars() {
        StringBuilder chars = new StringBuilder();
        for (MySpinKeyboardButton button : mFlyinButtons) {
            // Tagged candidates are skipped, so only typed characters are joined, in list order.
            if (!button.getText().startsWith("*")) {
                chars.append(button.getText());
            }
        }
        return chars.toString();
    }

    @Override
    public int getPredictionsPage() {
        return mPredictionsPage;
    }

    @Override
    public boolean doRemoveFlyin() {
        // True only when candidates were shown and have now been removed.
        if (mShowFlyin) {
            removeFlyin();
            return true;
        }
        return false;
    }

    /**
     * Closes the prediction list.
     *
     * @return whether a list was closed
     */
    public boolean doRemovePrediction() {
        return false;
    }

    @Override
    public void doHandleButtonEventFlyin(MySpinKeyboardButton key, boolean fromGesposed) {
        // The gesture flag is not used here; every candidate event is handled the same way and
        // then redrawn.
        handleButtonEventFlyin(key);
        invalidate();
    }

    @Override
    public void invalidateKeyboard() {
        invalidate();
    }

    @Override
    public int[] getColumnsPerRow() {
        return mColumnsPerRow;
    }

    @Override
    public int[] getPredictionColumnsPerRow() {
        return mPredictionColumnPerRow;
    }

    @Override
    public MySpinKeyboardButton getPredictionControlButtonWithText(String text) {
        for (MySpinKeyboardButton button : mPredictionControlButtons) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    @Override
    public int getColumnForIndex(int buttonIndex) {
        // Walks the per-row counts until the index falls within a row. Example with counts {1, 10,
        // 9}: index 0 is column 0 (the hide key), index 5 is column 4 of row 1, and index 13 is
        // column 2 of row 2.
        int[] columns = isShowingPrediction() ? mPredictionColumnPerRow : mColumnsPerRow;
        int first = 0;
        for (int column : columns) {
            if (buttonIndex < first + column) {
                return buttonIndex - first;
            }
            first += column;
        }
        // the bar's candidates follow the rows
        return isShowingPrediction() ? buttonIndex - first : buttonIndex - first + 1;
    }

    @Override
    public int getRowForIndex(int buttonIndex) {
        // Same walk as getColumnForIndex; with counts {1, 10, 9}, index 15 falls in row 2.
        int[] columns = isShowingPrediction() ? mPredictionColumnPerRow : mColumnsPerRow;
        int first = 0;
        for (int row = 0; row < columns.length; row++) {
            if (buttonIndex < first + columns[row]) {
                return row;
            }
            first += columns[row];
        }
        // the bar's candidates follow the rows and belong to row 0
        return isShowingPrediction() ? columns.length - 1 : 0;
    }

    @Override
    public boolean isTouchModeEnabled() {
        // Delegates to the current writer, so the answer follows whichever field is attached.
        return inputWriter.isTouchMode(getContext());
    }

    @Override
    public int getPredictionsSize() {
        return mPredictionSize;
    }

    @Override
    public void doHandleButtonDownEvent(MySpinKeyboardButton key) {
        invalidate();
    }

    @Override
    public void doHandleButtonUpEvent(MySpinKeyboardButton key) {
        // Acts first and redraws afterwards, because the action may have changed the layout or the
        // labels.
        handleButtonEvent(key);
        invalidate();
    }
}
