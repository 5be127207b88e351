/*
 * Checks the car-screen keyboard from start to finish on a Robolectric activity whose EditText is
 * registered with ServerSdk. Touching the field adds the keyboard view to the field's root view.
 * Taps on key centres, or the car's focus keys, type into the field and drive shift, digit,
 * symbol, delete, pinyin and language switching. setUp and tearDown both clean up the process-wide
 * ServerSdk, so each test starts with no registration or open keyboard left from another. The
 * helpers look up the keyboard view again for every key, because a language switch replaces it.
 */
package com.bosch.myspin.keyboardlib.uielements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bosch.myspin.serversdk.FakeHeadUnit;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text field that a car screen registers with the SDK gets the car-screen keyboard when it is touched; the keys,
 * touched or reached with the car's focus keys, type into the field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h400dp")
public class CarScreenKeyboardTest {

    /**
     * Activity built through the full Robolectric lifecycle in setUp.
     */
    private Activity activity;
    private EditText field;
    /**
     * Action ids received by the editor listener; the lambda returns add's true, so each action is
     * reported as handled.
     */
    private final List<Integer> editorActions = new ArrayList<>();

    @Before
    public void setUp() {
        // ServerSdk is a singleton, so registrations from an earlier test are cleared before this
        // one registers the field.
        ServerSdk.getInstance().cleanUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        FrameLayout content = new FrameLayout(activity);
        content.addView(field, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(content);
        ServerSdk.getInstance().registerEditText(field, (v, actionId, event) -> editorActions.add(actionId));
    }

    @After
    public void tearDown() {
        // Hides any open keyboard before the SDK is cleaned up.
        KeyboardRegister.getInstance().onHideRequest();
        ServerSdk.getInstance().cleanUp();
    }

    /** Connects the SDK to a head unit with focus keys that allows the keyboards. */
    private static void connect(String... keyboards) {
        // Idling the main looper afterwards runs the connection work posted by the head unit
        // before the test goes on.
        new FakeHeadUnit().focusKeys().keyboards(keyboards).connect(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * A down and an up inside the field at 5,5 count as a touch that opens the keyboard.
     */
    private void touchField() {
        field.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        field.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
    }

    /** The keyboard shown at the bottom of the field's window, or null. */
    private MySpinKeyboardBaseView keyboard() {
        // The keyboard is a direct child of the field's root view; only the first matching child
        // is returned.
        ViewGroup root = (ViewGroup) field.getRootView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MySpinKeyboardBaseView) {
                return (MySpinKeyboardBaseView) root.getChildAt(i);
            }
        }
        return null;
    }

    private static MySpinKeyboardButton key(MySpinKeyboardBaseView keyboard, String text) {
        // While the prediction list is open, only its buttons are searched, so candidates can be
        // tapped by their text.
        List<MySpinKeyboardButton> buttons = keyboard.isShowingPrediction() ? keyboard.getPredictionButtons() : keyboard.getButtons();
        for (MySpinKeyboardButton button : buttons) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no key " + text);
    }

    private void tap(String... texts) {
        for (String text : texts) {
            // Fetched again for every key, because a key such as "*lang" replaces the keyboard
            // view.
            MySpinKeyboardBaseView keyboard = keyboard();
            MySpinKeyboardButton button = key(keyboard, text);
            // Taps at the centre of the button's position, in the keyboard's own coordinates.
            float x = button.getPosition().centerX();
            float y = button.getPosition().centerY();
            keyboard.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
            keyboard.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        }
    }

    private void press(int keyCode) {
        // Goes through the activity so that the keys take the same path as hardware keys.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static MySpinKeyboardButton selected(MySpinKeyboardBaseView keyboard) {
        // Only the regular buttons are searched, never the prediction list.
        for (MySpinKeyboardButton button : keyboard.getButtons()) {
            if (button.isButtonSelected()) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void touchedFieldGetsTheKeyboardAndTheKeysTypeIntoIt() {
        // With IME_ACTION_SEARCH the action key is labelled "Search", and tapping it sends that
        // action id.
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        touchField();

        MySpinKeyboardBaseView keyboard = keyboard();
        assertNotNull(keyboard);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The first broadcast sent must report the keyboard as visible.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().get(0)
                .getBooleanExtra(KeyboardRegister.EXTRA_KEYBOARD_VISIBILITY, false));

        tap("h", "i", "space", "y", "o", "u");
        assertEquals("hi you", field.getText().toString());

        tap("Search");
        assertEquals(Arrays.asList(EditorInfo.IME_ACTION_SEARCH), editorActions);
        assertNull(keyboard());
        // The action key also clears the register's target, not just the view.
        assertNull(KeyboardRegister.getInstance().getTarget());
    }

    @Test
    public void shiftDigitsAndDeleteSwitchLayoutsAndEditTheText() {
        touchField();

        // One shift applies to one letter: A is capital, b is not.
        tap("*shift", "A", "b");
        // A double shift stays on for C and D until a third shift turns it off before e.
        tap("*shift", "*shift", "C", "D", "*shift", "e");
        assertEquals("AbCDe", field.getText().toString());

        // 123 shows digits, *alt toggles symbols and back, and ABC returns to letters, giving 4,
        // #, 2 and f.
        tap("123", "4", "*alt", "#", "*alt", "2", "ABC", "f");
        assertEquals("AbCDe4#2f", field.getText().toString());

        field.setSelection(2, 5);
        // Selection 2 to 5 of "AbCDe4#2f" is "CDe". The first delete removes it, leaving "Ab4#2f",
        // and the second removes b before the cursor, leaving "A4#2f".
        tap("*del", "*del");
        assertEquals("A4#2f", field.getText().toString());
    }

    @Test
    public void focusKeysMoveOverTheKeysAndPressThem() {
        // Focus-key navigation needs a head unit that has focus keys, so this test connects first.
        connect("com.bosch.myspin.keyboard.en");
        touchField();
        MySpinKeyboardBaseView keyboard = keyboard();

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // The first DPAD_RIGHT selects q, the first key, and DPAD_DOWN then moves to a.
        assertEquals("q", selected(keyboard).getText());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("a", selected(keyboard).getText());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // CENTER types a, RIGHT moves to s and CENTER types it, giving "as".
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("as", field.getText().toString());

        // BACK closes the keyboard and removes it from the root view.
        press(KeyEvent.KEYCODE_BACK);
        assertNull(keyboard());
    }

    @Test
    public void pinyinKeyboardComposesChineseAndSwitchesToEnglishAndTheNextKeyboard() {
        // The pinyin keyboard comes first in the list, so it is shown; English is the next one.
        connect("com.bosch.myspin.keyboard.pinyin", "com.bosch.myspin.keyboard.en");
        touchField();
        MySpinKeyboardBaseView keyboard = keyboard();

        tap("n", "i", "h");
        // Letters being composed appear in the field as typed, and the first candidate in the
        // fly-in bar is "你好".
        assertEquals("nih", field.getText().toString());
        assertEquals("你好", keyboard.getFlyinButtons().get(0).getText());
        tap("你好");
        // Choosing a candidate replaces the composed letters "nih" with it.
        assertEquals("你好", field.getText().toString());

        // a chosen character brings the words that follow it into the bar
        tap("n", "i", "你");
        assertEquals("你好你", field.getText().toString());
        tap("们");
        assertEquals("你好你们", field.getText().toString());

        // more candidates than the bar holds: the list shows them all
        tap("d", "*expand");
        // *expand opens the full list, so key() then finds "电" among the prediction buttons.
        assertTrue(keyboard.isShowingPrediction());
        tap("电");
        assertEquals("你好你们电", field.getText().toString());

        // English letters, the first one shifted
        tap("中/EN", "O", "k");
        assertEquals("你好你们电Ok", field.getText().toString());

        // *lang moves on to the next allowed keyboard, a new view that keyboard() has to find
        // again.
        tap("*lang");
        MySpinKeyboardBaseView english = keyboard();
        assertTrue(english != keyboard);
        tap("123", "!");
        assertEquals("你好你们电Ok!", field.getText().toString());
    }
}
