/*
 * A LinearLayout that makes an add button and an optional remove button act as one focusable row.
 * It reports itself as focused when either button is, passes clicks and the pressed state to
 * whichever button holds focus, and moves focus between the two on navigation keys. A numeric
 * internal focus id can be read and stored; when the row regains focus it focuses the stored
 * button, or the add button by default, and then clears the stored id. setButtons must be called
 * first, because both button fields start as null.
 */
package com.bosch.myspin.virtualapps.contacts.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bosch.myspin.connectedcommon.scroll.InternalFocusable;

/**
 * LinearLayout which holds the add and remove button and acts as one focusable view.
 */
@Keep
public class ContactsFavoriteMenuContainer extends LinearLayout implements InternalFocusable{

  /**
   * These ids are returned by getInternalFocusId and read back in onFocusChanged; -1 means neither
   * button.
   */
  private static final int ADD_ID = 0;
  private static final int REMOVE_ID = 1;

  private View mAddButton;
  private View mRemoveButton;
  /**
   * A new long field starts at 0, which equals ADD_ID, so the first focus gain selects the add
   * button.
   */
  private long mInternalFocusState;

  public ContactsFavoriteMenuContainer(final Context context) {
    super(context);
  }

  public ContactsFavoriteMenuContainer(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ContactsFavoriteMenuContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Clicks go to the focused button; the container's own click handling is used only when neither
   * button has focus.
   */
  @Override
  public boolean callOnClick() {
    if (mAddButton != null && mAddButton.isFocused()) {
      return mAddButton.callOnClick();
    } else if (mRemoveButton != null && mRemoveButton.isFocused()) {
      return mRemoveButton.callOnClick();
    }
    return super.callOnClick();
  }

  /**
   * Move the focus between the add and remove button on navigation keys.
   *
   * @param event The event to dispatch.
   *
   * @return {@code true} if the event was consumed.
   */
  @Override
  public boolean dispatchKeyEvent(final KeyEvent event) {
    boolean eventConsumed = false;

    // In touch mode no button holds key focus, so all events go straight to the default dispatch.
    if (!isInTouchMode()) {
      final int keyCode = event.getKeyCode();
      final int direction;
      switch (keyCode) {
        // Non-standard key codes move the focus backward or forward.
        case 1000:
        case 1002:
          direction = FOCUS_BACKWARD;
          break;
        case 1001:
        case 1003:
          direction = FOCUS_FORWARD;
          break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          direction = FOCUS_RIGHT;
          break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
          direction = FOCUS_LEFT;
          break;
        default:
          direction = -1;
          break;
      }

      // -1 marks keys this container does not handle itself.
      if (direction != -1) {

        View focused = null;
        if (mAddButton != null && mAddButton.isFocused()) {
          focused = mAddButton;
        } else if (mRemoveButton != null && mRemoveButton.isFocused()) {
          focused = mRemoveButton;
        }

        if (focused != null) {
          View next = focusSearch(focused, direction);
          // The event is consumed only when the next view is a direct child. For example,
          // DPAD_RIGHT on the add button in a left-to-right layout reaches the remove button and
          // is consumed, while a search result outside this row falls through to super.
          if ((next != null) && (next.getParent() == this)) {
            eventConsumed = true;
            next.requestFocus();
          }
        }
      }
    }

    return eventConsumed || super.dispatchKeyEvent(event);
  }

  @Override
  public long getInternalFocusId() {
    if (mAddButton != null && mAddButton.isFocused()) {
      return ADD_ID;
    } else if (mRemoveButton != null && mRemoveButton.isFocused()) {
      return REMOVE_ID;
    }
    // -1 is returned when neither button is focused, matching the reset value used in
    // onFocusChanged.
    return -1;
  }

  /**
   * The container counts as focused only through its buttons, so it reports false while it holds
   * focus itself.
   */
  @Override
  public boolean isFocused() {
    return (mAddButton != null && mAddButton.isFocused()) ||
        (mRemoveButton != null && mRemoveButton.isFocused());
  }

  @Override
  protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    if (gainFocus) {
      if (mInternalFocusState == ADD_ID && mAddButton != null) {
        mAddButton.requestFocus();
      } else if (mInternalFocusState == REMOVE_ID && mRemoveButton != null) {
        mRemoveButton.requestFocus();
      } else if (mAddButton != null) {
        mAddButton.requestFocus();
      }
      // Resetting to -1 applies a stored id only once; later focus gains fall back to the add
      // button.
      mInternalFocusState = -1;
    }
  }

  /**
   * Set the buttons for focus management.
   *
   * @param addButton    The add {@link View}.
   * @param removeButton The remove {@link View}.
   */
  public void setButtons(final View addButton, final View removeButton) {
    this.mAddButton = addButton;
    this.mRemoveButton = removeButton;
    // With no remove button no focus links are set; when one is given, addButton must not be null.
    if (removeButton != null) {
      mAddButton.setNextFocusForwardId(removeButton.getId());
      // In right-to-left layouts the links are mirrored, so moving left from add reaches remove.
      if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
        mAddButton.setNextFocusLeftId(mRemoveButton.getId());
        mRemoveButton.setNextFocusRightId(mAddButton.getId());
      } else {
        mAddButton.setNextFocusRightId(mRemoveButton.getId());
        mRemoveButton.setNextFocusLeftId(mAddButton.getId());
      }
    }
  }

  @Override
  public void setInternalFocusId(final long idToFocus) {
    this.mInternalFocusState = idToFocus;
  }

  /**
   * Set the pressed state of the {@link ContactsFavoriteMenuContainer}.
   *
   * @param pressed True to set the pressed state for the {@link View}, false to clear it.
   */
  @Override
  public void setPressed(final boolean pressed) {
    // The pressed state follows key focus in the same order as callOnClick.
    if (mAddButton != null && mAddButton.isFocused()) {
      mAddButton.setPressed(pressed);
    } else if (mRemoveButton != null && mRemoveButton.isFocused()) {
      mRemoveButton.setPressed(pressed);
    } else {
      super.setPressed(pressed);
    }
  }
}
