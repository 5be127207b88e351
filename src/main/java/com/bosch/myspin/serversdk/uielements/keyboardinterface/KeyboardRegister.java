/*
 * A singleton that holds the one edit text the keyboard currently serves, with null meaning
 * hidden. A show request first hides any other target. It rebuilds the keyboard list only when the
 * allowed ids change, attaches the current keyboard view at the bottom of the root view, and
 * forwards the edit text's key events to it. Hiding detaches the view, clears the key listener and
 * broadcasts false. The fields target, keyboards, keyboardIds and current are shared state:
 * hideKeyboard uses keyboards.get(current), so current must not change between showing and hiding
 * the same keyboard.
 */
package com.bosch.myspin.serversdk.uielements.keyboardinterface;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bosch.myspin.keyboardlib.KeyboardExtensions;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;
import com.bosch.myspin.serversdk.ServerSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the edit text the car-screen keyboard types into while it is shown, and tells the
 * screens when it shows or hides (broadcast KEYBOARD_VISIBILITY_CHANGED).
 * <p>
 * It hosts the keyboards that the launcher allows (ServerSdk#getAllowedKeyboards): the current one is shown at the
 * bottom of the edit text's window, writes into the edit text and gets the car's keys while the edit text has the
 * focus; its language key switches to the next allowed keyboard.
 */
public final class KeyboardRegister {

    public static final String ACTION_KEYBOARD_VISIBILITY_CHANGED = "com.bosch.myspin.intent.event.KEYBOARD_VISIBILITY_CHANGED";
    public static final String EXTRA_KEYBOARD_VISIBILITY = "com.bosch.myspin.EXTRA_KEYBOARD_VISIBILITY";

    /**
     * The single instance is created eagerly when the class loads.
     */
    private static final KeyboardRegister INSTANCE = new KeyboardRegister();

    private EditText target;
    private final List<KeyboardExtension> keyboards = new ArrayList<>();
    /**
     * These are the ids the keyboards list was last built from. It starts as null, so the first
     * show always builds the list.
     */
    private List<String> keyboardIds;
    /**
     * This is the index into keyboards of the keyboard in use; it resets to 0 whenever the list is
     * rebuilt.
     */
    private int current;

    private KeyboardRegister() {
    }

    public static KeyboardRegister getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the keyboard for the edit text.
     */
    public void onShowRequest(EditText editText) {
        // Switching to another edit text hides the old one first, removing its key listener and
        // view. The same edit text skips this and is simply shown again.
        if (target != null && target != editText) {
            hideKeyboard(target);
        }
        target = editText;
        editText.requestFocus();
        showKeyboard(editText);
        // The broadcast goes out on every show request, even when the keyboard was already
        // visible.
        sendVisibility(editText, true);
    }

    /**
     * Hides the keyboard if it is shown.
     */
    public void onHideRequest() {
        EditText shown = target;
        // target is cleared before hiding, so getTarget already returns null during the hide and
        // the broadcast.
        target = null;
        if (shown != null) {
            hideKeyboard(shown);
            sendVisibility(shown, false);
        }
    }

    /**
     * The language key of the shown keyboard: the next allowed keyboard takes its place.
     */
    public void onLanguageButtonClick() {
        EditText shown = target;
        // With one keyboard there is nothing to switch to. With 3 keyboards and current 2, the
        // next index is (2+1)%3 = 0.
        if (shown != null && keyboards.size() > 1) {
            // Hiding must use the old index, because hideKeyboard looks up keyboards.get(current).
            hideKeyboard(shown);
            current = (current + 1) % keyboards.size();
            showKeyboard(shown);
        }
    }

    /**
     * @return the edit text the keyboard types into, or null while it is hidden
     */
    public EditText getTarget() {
        return target;
    }

    private void showKeyboard(EditText editText) {
        List<String> ids = ServerSdk.getInstance().getAllowedKeyboards();
        // List.equals compares contents, so an equal list of ids keeps the existing keyboard
        // objects and the current index.
        if (!ids.equals(keyboardIds)) {
            keyboardIds = ids;
            keyboards.clear();
            keyboards.addAll(KeyboardExtensions.create(ids));
            current = 0;
        }
        // If the created list is empty, this get throws IndexOutOfBoundsException.
        KeyboardExtension keyboard = keyboards.get(current);
        ViewGroup root = (ViewGroup) editText.getRootView();
        DisplayMetrics metrics = editText.getResources().getDisplayMetrics();
        // A root that is not laid out yet reports 0, so the display size is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : metrics.widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : metrics.heightPixels;
        final View view = keyboard.createKeyboard(editText.getContext(), width, height, metrics);
        // A view that is already under root is not added twice. A view under another parent is
        // detached first, since a View can have only one parent and addView would throw otherwise.
        if (view.getParent() != root) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The keyboard takes the full width, its own height, and sits at the bottom of the
            // root's frame.
            root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboard.setEditText(editText);
        if (keyboards.size() > 1) {
            keyboard.enableLanguageButton();
        } else {
            keyboard.disableLanguageButton();
        }
        keyboard.show();
        // Every key event reaching the edit text is passed to the keyboard view; its result
        // decides whether the edit text consumes the event.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return view.dispatchKeyEvent(event);
            }
        });
    }

    private void hideKeyboard(EditText editText) {
        KeyboardExtension keyboard = keyboards.get(current);
        // Clearing the listener stops key forwarding to a keyboard that is going away.
        editText.setOnKeyListener(null);
        keyboard.hide();
        keyboard.setEditText(null);
        View view = keyboard.getKeyboard();
        // getKeyboard can return null when no view was created, so the check avoids a
        // NullPointerException.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void sendVisibility(EditText editText, boolean visible) {
        Intent intent = new Intent(ACTION_KEYBOARD_VISIBILITY_CHANGED);
        intent.putExtra(EXTRA_KEYBOARD_VISIBILITY, visible);
        // setPackage limits delivery of the broadcast to receivers in the edit text's own app
        // package.
        intent.setPackage(editText.getContext().getPackageName());
        editText.getContext().sendBroadcast(intent);
    }
}
