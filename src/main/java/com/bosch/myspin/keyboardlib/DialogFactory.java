/*
 * Builds themed AppDialog instances through a chain of builder classes. Each create() calls its
 * superclass's create() first and then adjusts the views that the superclass stored in fields. The
 * base step makes a cancelable dialog with no window title. The button branch inflates a one- or
 * two-button layout, chosen by the button count fixed at construction, while the title branch
 * inflates a bordered layout. Subclasses size dividers and headers in multiples of the
 * DisplayUtils row height, or inflate a message or list into the layout's ViewStub and re-anchor
 * the button bar with RelativeLayout rules.
 */
package com.bosch.myspin.keyboardlib;

import android.support.v4.text.BidiFormatter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.MySpinScrollableRecyclerView;
import com.bosch.myspin.connectedcommon.scroll.ScrollBar;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollableAdapter;

/**
 * A factory to create {@link AppDialog}s.
 */
public class DialogFactory
{

    /**
     * Returns a builder on the title branch: no buttons, a divider spanning all rows, and the text
     * stretched below the title.
     */
    public static TextDialogBuilder createTextDialog(final Context context, final int themeResId)
    {

        return new TextDialogBuilder(context, themeResId);
    }

    /**
     * The list dialog always has exactly one button, index 0.
     */
    public static AdapterDialogBuilder createAdapterDialog(final Context context, final int themeResId)
    {

        return new AdapterDialogBuilder(context, themeResId);
    }

    /**
     * Compact message dialog with a single button at index 0.
     */
    public static MessageDialogBuilder createMessageDialog(final Context context, final int themeResId)
    {

        return new MessageDialogBuilder(context, themeResId, SMALL_DIALOG_BUTTONS);
    }

    /**
     * Like createMessageDialog with one button, plus a spacer row between the message and the
     * button bar.
     */
    public static PaddedDialogBuilder createPaddedDialog(final Context context, final int themeResId)
    {

        return new PaddedDialogBuilder(context, themeResId);
    }

    /**
     * Same compact message layout but with two buttons, so indices 0 and 1 must both be set before
     * create().
     */
    public static MessageDialogBuilder createTitledMessageDialog(final Context context, final int themeResId)
    {

        return new MessageDialogBuilder(context, themeResId, SMALL_DIALOG_BUTTONS_WITH_TITLE);
    }

    /**
     * One-button dialog with its text placed above the bottom-aligned button bar; the header icon
     * shows only when both a title and an image are set.
     */
    public static ImageDialogBuilder createImageDialog(final Context context, final int themeResId)
    {

        return new ImageDialogBuilder(context, themeResId);
    }

    /**
     * Root of every builder chain; it holds the context and theme that each subclass passes
     * through its constructor.
     */
    private static class BaseDialogBuilder
    {

        /**
         * Kept non-final and protected so subclasses can inflate layouts and read resources with
         * it during create().
         */
        protected Context context;

        private final int themeResId;

        BaseDialogBuilder(final Context context, final int themeResId)
        {

            this.context = context;
            this.themeResId = themeResId;
        }

        /**
         * Factory method to create the actual Dialog.
         * <p>
         *         To be overridden by Subclasses.
         * @return {@link AppDialog} instance that can be shown to the user.
         * @throws IllegalArgumentException if the configuration is invalid/insufficient.
         */
        public AppDialog create() throws IllegalArgumentException
        {

            final AppDialog dialog = new AppDialog(context,themeResId);
            // A window feature must be requested before any content is set, which is why
            // subclasses call setContentView only after this super call.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            return dialog;
        }

    }


    /**
     * A builder to create a dialog with 1 or 2 buttons.<br/>
     * The buttons need to be defined before the dialog is created.
     */
    public static class ButtonDialogBuilder extends BaseDialogBuilder
    {



        /**
         * The length is fixed by the constructor and chooses the layout in create(); entries stay
         * null until setButton fills them, and create() throws if a required slot is still null.
         */
        private final ButtonSpec[] buttons;

        /** container for the header content. The TextView and the drawable are part of this container. */
        View divider;
        /**
         * The header, title, icon and button bar views are looked up during create() and kept in
         * fields so that subclass overrides can resize or re-anchor them afterwards; they are null
         * before create().
         */
        RelativeLayout header;

        /** the text view used to display the title text */
        TextView titleView;

        /** the image view used to display the title image */
        ImageView iconView;

        /** Container for the buttons. */
        View buttonBar;

        /** the title text. Optional. */
        String title;

        /**
         * Counts above 2 are rejected here; create() also requires at least 1, so a builder with
         * no buttons can be configured but not built.
         */
        private ButtonDialogBuilder(final Context context, final int themeResId,final int buttonCount
                ) throws IllegalArgumentException
        {


            super(context, themeResId);
            buttons = new ButtonSpec[buttonCount];
            if (buttonCount < 0 || buttonCount > 2)
            {
                throw new IllegalArgumentException("Invalid number of buttons:" + buttonCount
                        + " - Dialog supports only between 0 and 2 Buttons");
            }
        }


        /**
         * Factory method to create the actual Dialog.
         * <p>
         *         To be overridden by Subclasses.
         * @return {@link AppDialog} instance that can be shown to the user.
         * @throws IllegalArgumentException if the configuration is invalid/insufficient.
         */
        @Override
        public AppDialog create()
        {

            // Subclasses call this first and then rely on the fields it has filled.
            final AppDialog dialog = super.create();
            // The array length decides the layout, not how many buttons were actually set: 2 uses
            // the double-button layout and 1 the single-button one.
            if (buttons.length == 2)
            {
                buildDoubleButtons(dialog);
            } else if (buttons.length == 1)
            {
                buildSingleButton(dialog);
            } else
            {
                throw new IllegalArgumentException("Invalid number of buttons " + buttons.length
                        + " ButtonDialogBuilder only supports 1-2 Buttons currently");
            }

            return dialog;
        }

        private void buildSingleButton(final AppDialog dialog)
        {

            // BidiFormatter wraps each label with directional marks so that mixed left-to-right
            // and right-to-left text displays in the correct order.
            final BidiFormatter strings = BidiFormatter.getInstance();

            // Setting the content view replaces the whole window content, so every view lookup
            // below refers to this layout.
            dialog.setContentView(R.layout.mysdkex_single_button_dialog);

            divider = dialog.findViewById(R.id.my_sdk_ex_dialog_divider);
            dialog.setDividerView(divider);

            // All sizes derive from the row height; for a 60 px row the header is at least 180 px
            // and the title, icon and button bar are each 60 px.
            final float desiredHeightPx = DisplayUtils.getRowHeight();

            header = (RelativeLayout) dialog.findViewById(R.id.my_sdk_ex_dialog_header);
            header.setMinimumHeight((int) (desiredHeightPx * 3));

            titleView = (TextView) dialog.findViewById(R.id.my_sdk_ex_dialog_title_text);
            iconView = (ImageView) dialog.findViewById(R.id.my_sdk_ex_dialog_icon);
            titleView.getLayoutParams().height = (int) desiredHeightPx;
            iconView.getLayoutParams().width = (int) desiredHeightPx;
            iconView.getLayoutParams().height = (int) desiredHeightPx;

            // With a null title the title view keeps the visibility defined in the layout.
            if (title != null)
            {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            buttonBar = dialog.findViewById(R.id.my_sdk_ex_dialog_button_bar);
            buttonBar.getLayoutParams().height = (int) desiredHeightPx;
            final ButtonSpec spec = buttons[0];

            // If setButton was never called for index 0, the dialog fails here at create() rather
            // than when the button is set up.
            if (spec == null)
            {
                throw new IllegalArgumentException("No enough buttons are set. Expected: " + buttons.length
                        + " Buttons");
            }
            // build the left button
            final Button button = (Button) dialog.findViewById(R.id.my_sdk_ex_dialog_btn_positive);

            button.setText(strings.unicodeWrap(spec.getText()));
            button.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(final View v)
                {


                    // Single-button dialogs always report index 0 to the listener. The dialog is
                    // dismissed afterwards when the button was set to close on click.
                    spec.getListener().onClick(dialog, 0);
                    if (spec.isDismissOnClick())
                    {
                        dialog.dismiss();
                    }
                }
            });
            if (spec.getTextColor() != null)
            {
                button.setTextColor(spec.getTextColor());
            }
            // Initial focus goes to the button only if pressing it closes the dialog; otherwise no
            // initial focus view is set here.
            if (spec.isDismissOnClick())
            {
                dialog.setInitialFocusView(button);
            }
        }

        private void buildDoubleButtons(final AppDialog dialog)
        {

            final BidiFormatter strings = BidiFormatter.getInstance();

            dialog.setContentView(R.layout.mysdkex_double_button_dialog);


            divider = dialog.findViewById(R.id.my_sdk_ex_dialog_divider);
            dialog.setDividerView(divider);

            header = (RelativeLayout) dialog.findViewById(R.id.my_sdk_ex_dialog_header);
            final float desiredHeightPx = DisplayUtils.getRowHeight();

            titleView = (TextView) dialog.findViewById(R.id.my_sdk_ex_dialog_title_text);
            iconView = (ImageView) dialog.findViewById(R.id.my_sdk_ex_dialog_icon);
            titleView.getLayoutParams().height = (int) desiredHeightPx;
            iconView.getLayoutParams().width = (int) desiredHeightPx;
            iconView.getLayoutParams().height = (int) desiredHeightPx;

            if (title != null)
            {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            buttonBar = dialog.findViewById(R.id.my_sdk_ex_dialog_button_bar);
            buttonBar.getLayoutParams().height = (int) desiredHeightPx;
            // Index 0 is the positive button and index 1 the negative one; these are the indices
            // the ButtonClickListener receives.
            final ButtonSpec positiveButtonSpec = buttons[0];
            final ButtonSpec negativeButtonSpec = buttons[1];
            if (positiveButtonSpec == null || negativeButtonSpec == null)
            {
                throw new IllegalArgumentException("No enough buttons are set. Expected: " + buttons.length
                        + " Buttons");
            }
            // build the left button
            final Button positiveButton = (Button) dialog.findViewById(R.id.my_sdk_ex_dialog_btn_positive);
            final Button negativeButton = (Button) dialog.findViewById(R.id.my_sdk_ex_dialog_btn_negative);


            // One listener serves both buttons and tells them apart by comparing the clicked view
            // with each button.
            final View.OnClickListener listener = new View.OnClickListener()
            {

                @Override
                public void onClick(final View v)
                {

                    if (v == positiveButton)
                    {
                        positiveButtonSpec.getListener().onClick(dialog, 0);
                        if (positiveButtonSpec.isDismissOnClick())
                        {
                            dialog.dismiss();
                        }
                    } else if (v == negativeButton)
                    {
                        negativeButtonSpec.getListener().onClick(dialog, 1);
                        if (negativeButtonSpec.isDismissOnClick())
                        {
                            dialog.dismiss();
                        }
                    }
                }
            };

            positiveButton.setText(strings.unicodeWrap(positiveButtonSpec.getText()));
            positiveButton.setOnClickListener(listener);
            negativeButton.setText(strings.unicodeWrap(negativeButtonSpec.getText()));
            negativeButton.setOnClickListener(listener);

            // Initial focus prefers the positive button if it dismisses, then the negative one; if
            // neither dismisses, none is set.
            if (positiveButtonSpec.isDismissOnClick())
            {
                dialog.setInitialFocusView(positiveButton);
            } else if (negativeButtonSpec.isDismissOnClick())
            {
                dialog.setInitialFocusView(negativeButton);
            }

            if (positiveButtonSpec.getTextColor() != null)
            {
                positiveButton.setTextColor(positiveButtonSpec.getTextColor());
            }
            if (negativeButtonSpec.getTextColor() != null)
            {
                negativeButton.setTextColor(negativeButtonSpec.getTextColor());
            }

            // Forward traversal always goes from positive to negative; the left and right links
            // below depend on the layout direction.
            positiveButton.setNextFocusForwardId(negativeButton.getId());

            // In right-to-left layouts the negative button sits left of the positive one, so the
            // horizontal focus links are mirrored.
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            {
                negativeButton.setNextFocusRightId(positiveButton.getId());
                positiveButton.setNextFocusLeftId(negativeButton.getId());
            } else
            {
                positiveButton.setNextFocusRightId(negativeButton.getId());
                negativeButton.setNextFocusLeftId(positiveButton.getId());
            }
        }

        /**
         * Stores a new ButtonSpec and replaces any earlier one at the same index; valid indices
         * run from 0 to the button count minus 1, for example 0 and 1 for a two-button dialog.
         */
        public ButtonDialogBuilder setButton(final int index, final CharSequence text, final ColorStateList textColor, final ButtonClickListener listener,
                                             final boolean closeOnClick
                ) throws IllegalArgumentException
        {

            if (index < 0 || index >= buttons.length)
            {
                throw new IllegalArgumentException("Invalid Button Index:" + index + " - Dialog supports "
                        + buttons.length + " Buttons");
            }
            this.buttons[index] = new ButtonSpec(text, textColor, listener, closeOnClick);
            return this;
        }


        /**
         * A null text color keeps the button's themed color, because create() applies only
         * non-null colors.
         */
        public ButtonDialogBuilder setButton(final int index, final CharSequence text, final ButtonClickListener
                listener,
                                             final boolean closeOnClick
                ) throws IllegalArgumentException
        {

            setButton(index, text, null, listener, closeOnClick);
            return this;
        }

        /**
         * The title is read only while create() builds the layout, so it has to be set before that
         * call.
         */
        public ButtonDialogBuilder setTitle(final String title)
        {

            this.title = title;
            return this;
        }
    }

    /**
     * A builder to create a button dialog that has a short Message above it's 1 or 2 Buttons.
     * <p/>
     * It is possible to set a Message to the Dialog.<br/>
     * The buttons need to be defined alongside their labels, listeners and whether the dialog shall be
     * closed on button press before the dialog is created.
     */
    public static class MessageDialogBuilder extends CompactDialogBuilder
    {

        /**
         * Filled by create() and read by PaddedDialogBuilder to anchor its spacer below the
         * message.
         */
        TextView messageView;
        private CharSequence text;

        private MessageDialogBuilder(final Context context, final int themeResId, final int buttonCount
                                     )
        {

            super(context, themeResId, buttonCount);
        }

        /**
         * Factory method to create the actual Dialog.
         * <p>
         * After creating the dialog using the super implementation, this implementation adds a
         * message to the layout above the buttons.
         * </p>
         */
        @Override
        public AppDialog create()
        {

            // The superclass has already set the compact button layout, so this stub belongs to
            // it; a ViewStub can be inflated only once.
            final AppDialog dialog = super.create();
            final ViewStub contentStub = (ViewStub) dialog.findViewById(R.id.my_sdk_ex_dialog_additional_content);
            contentStub.setLayoutResource(R.layout.mysdkex_dialog_scrollable_message);
            contentStub.inflate();

            messageView = (TextView) dialog.findViewById(R.id.my_sdk_ex_dialog_message);

            // For a 60 px row this gives 30 px of padding on every side and a minimum height of
            // 120 px.
            final int paddingPx = (int) (DisplayUtils.getRowHeight() / 2f);
            messageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            messageView.setMinimumHeight((int) (DisplayUtils.getRowHeight() * 2));

            messageView.setText(BidiFormatter.getInstance().unicodeWrap(text));


            final RelativeLayout.LayoutParams buttonBarLayoutParams = (RelativeLayout.LayoutParams) buttonBar
                    .getLayoutParams();
            // Anchors the button bar below the message so the two never overlap.
            buttonBarLayoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
            buttonBar.setLayoutParams(buttonBarLayoutParams);

            return dialog;
        }

        public MessageDialogBuilder setText(CharSequence text)
        {

            this.text = text;
            return this;
        }

    }
    /**
     * Message dialog with one button and an extra spacer row between the message and the button
     * bar.
     */
    public static class PaddedDialogBuilder extends MessageDialogBuilder
    {

        PaddedDialogBuilder(final Context context, final int themeResId)
        {

            super(context, themeResId, SMALL_DIALOG_BUTTONS);
        }

        @Override
        public AppDialog create()
        {

            final AppDialog dialog = super.create();
            // The header is passed as parent only to obtain RelativeLayout params; because
            // attachToRoot is false, the view is added explicitly on the next line.
            final View padding = LayoutInflater.from(context).inflate(R.layout.mysdkex_dialog_divider_small, header,
                    false);
            header.addView(padding);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) padding.getLayoutParams();
            final float desiredheightPx = DisplayUtils.getRowHeight();
            layoutParams.height = (int) (desiredheightPx);
            // The spacer is one row tall and sits directly below the message.
            layoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
            padding.setLayoutParams(layoutParams);
            // For a 60 px row the message keeps 30 px padding on three sides but only 15 px at the
            // bottom, and the spacer adds 15 px of bottom padding.
            int smallPadding = (int) (DisplayUtils.getRowHeight() / 2);
            int halfPadding = (int) (DisplayUtils.getRowHeight() / 4);
            messageView.setPadding(smallPadding,smallPadding,smallPadding,halfPadding);
            padding.setPadding(0,0,0,halfPadding);

            final RelativeLayout.LayoutParams buttonBarLayoutParams = (RelativeLayout.LayoutParams) buttonBar
                    .getLayoutParams();
            // This BELOW rule replaces the one MessageDialogBuilder set, because a RelativeLayout
            // verb holds a single anchor; the button bar now follows the spacer instead of the
            // message.
            buttonBarLayoutParams.addRule(RelativeLayout.BELOW, padding.getId());
            buttonBar.setLayoutParams(buttonBarLayoutParams);


            return dialog;
        }
    }

    /**
     * Title-branch dialog without buttons whose content area is filled with text.
     */
    public static class TextDialogBuilder extends ViewDialogBuilder
    {

        private TextDialogBuilder(final Context context, final int themeResId)
        {

            super(context, themeResId);
        }

        private CharSequence text;

        /**
         * Factory method to create the actual Dialog.
         * <p>
         * After creating the dialog using the super implementation, this implementation uses a ViewStub to
         * inflate a layout containing a TextView in which the set Text is displayed. If a title was set,
         * this TextView is added below this Title. Otherwise it is aligned to the top of its parent.
         * </p>
         */
        @Override
        public AppDialog create() throws IllegalArgumentException
        {

            final AppDialog dialog = super.create();
            // The stub comes from the bordered layout that TitleDialogBuilder set and is replaced
            // by the scrollable message layout.
            final ViewStub contentStub = (ViewStub) dialog.findViewById(R.id.my_sdk_ex_dialog_additional_content);
            contentStub.setLayoutResource(R.layout.mysdkex_dialog_scrollable_message);
            contentStub.inflate();
            final TextView messageView = (TextView) dialog.findViewById(R.id.my_sdk_ex_dialog_message);
            int paddingPx = (int) (DisplayUtils.getRowHeight() / 2);
            messageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            messageView.setMinimumHeight((int) (DisplayUtils.getRowHeight() * 2));
            messageView.setText(BidiFormatter.getInstance().unicodeWrap(text));
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            // On this branch title is the TextView and titleText the string, the reverse of the
            // button builders, where title is the string.
            if (titleText != null)
            {
                layoutParams.addRule(RelativeLayout.BELOW, title.getId());
            } else
            {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            // With a top anchor and ALIGN_PARENT_BOTTOM together, the message stretches from its
            // top anchor to the parent's bottom edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            messageView.setLayoutParams(layoutParams);
            return dialog;
        }

        public TextDialogBuilder setText(CharSequence text)
        {

            this.text = text;
            return this;
        }
    }

    /**
     * Button dialog whose divider spans all rows, with the text placed directly above the
     * bottom-aligned button bar.
     */
    public static class BottomTextDialogBuilder extends SmallDialogBuilder
    {

        private BottomTextDialogBuilder(final Context context, final int themeResId, final int buttonCount
                                        )
                throws IllegalArgumentException
        {

            super(context, themeResId, buttonCount);
        }

        private CharSequence text;

        /**
         * Factory method to create the actual Dialog.
         * <p>
         * After creating the dialog using the super implementation, this implementation uses a ViewStub to
         * inflate a layout containing a TextView in which the set Text is displayed. If a title was set,
         * this TextView is added below this Title. The TextView is always placed above the buttons.
         * </p>
         */
        @Override
        public AppDialog create()
        {

            final AppDialog dialog = super.create();
            final ViewStub contentStub = (ViewStub) dialog.findViewById(R.id.my_sdk_ex_dialog_additional_content);
            contentStub.setLayoutResource(R.layout.mysdkex_dialog_scrollable_message);
            contentStub.inflate();
            final TextView messageView = (TextView) dialog.findViewById(R.id.my_sdk_ex_dialog_message);
            int paddingPx = (int) (DisplayUtils.getRowHeight() / 2);
            messageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            messageView.setMinimumHeight((int) (DisplayUtils.getRowHeight() * 2));
            messageView.setText(BidiFormatter.getInstance().unicodeWrap(text));
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            if (title != null)
            {
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            }
            // Combined with SmallDialogBuilder's bottom alignment of the button bar, this keeps
            // the text directly above the buttons.
            layoutParams.addRule(RelativeLayout.ABOVE, buttonBar.getId());
            messageView.setLayoutParams(layoutParams);
            return dialog;
        }

        public BottomTextDialogBuilder setText(CharSequence text)
        {

            this.text = text;
            return this;
        }
    }

    public static class ImageDialogBuilder extends BottomTextDialogBuilder
    {

        ImageDialogBuilder(final Context context, final int themeResId) throws IllegalArgumentException
        {

            super(context, themeResId, DEFAULT_BUTTONS);
        }


        /**
         * Optional; when shown it goes into the header's icon view.
         */
        private Drawable image;

        @Override
        public AppDialog create()
        {

            AppDialog dialog = super.create();
            // The icon lives in the header next to the title, so the image is shown only when a
            // title is set as well.
            if (title != null && image != null)
            {
                iconView.setImageDrawable(image);
                iconView.setVisibility(View.VISIBLE);
            }
            return dialog;
        }

        public ImageDialogBuilder setImage(Drawable image)
        {

            this.image = image;
            return this;
        }

    }

    /**
     * One-button dialog that shows a ScrollableAdapter in a RecyclerView with a scroll bar; the
     * list height follows the item count up to a limit based on the row count.
     */
    public static class AdapterDialogBuilder extends ButtonDialogBuilder
    {

        private AdapterDialogBuilder(final Context context, final int themeResId)
        {

            super(context, themeResId,DEFAULT_BUTTONS);
        }

        private ScrollableAdapter adapter;
        /**
         * -1 marks an unset thumb color, in which case create() leaves the scroll bar's own color
         * in place.
         */
        private int thumbColor = -1;

        public AdapterDialogBuilder setAdapter(ScrollableAdapter adapter)
        {

            this.adapter = adapter;

            return this;
        }

        public AdapterDialogBuilder setThumbColor(int thumbColor){
            this.thumbColor = thumbColor;
            return this;
        }

        /** The background colour of the list; without one the layout's background stays. */
        private Integer backgroundColor;

        public AdapterDialogBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Factory method to create the actual Dialog.
         * <p>
         * After creating the dialog using the super implementation, this implementation uses a ViewStub to
         * inflate a
         * scrollable RecyclerView . The RecyclerView will display the Adapter defined by {@link #setAdapter(ScrollableAdapter)} .
         * If a title was set,
         * the RecyclerView is added below this Title. The buttons are placed below the RecyclerView.
         * </p>
         */
        @Override
        public AppDialog create()
        {

            final AppDialog dialog = super.create();
            final ViewStub contentStub = (ViewStub) dialog.findViewById(R.id.my_sdk_ex_dialog_additional_content);
            contentStub.setLayoutResource(R.layout.mysdkex_dialog_scrollable_view);
            contentStub.inflate();

            final float desiredHeightPx = DisplayUtils.getRowHeight();


            final View recyclerBar = dialog.findViewById(R.id.my_sdk_ex_dialog_recycler_bar);
            if (backgroundColor != null) {
                recyclerBar.setBackgroundColor(backgroundColor);
            }
            final MySpinScrollableRecyclerView recyclerView =
                    (MySpinScrollableRecyclerView) dialog.findViewById(R.id.my_sdk_ex_recycler_view);
            final ScrollBar scrollBar = (ScrollBar) dialog.findViewById(R.id.my_sdk_ex_scroll_bar);
            // The adapter has to be set before create(), because its item count is read below to
            // size the list.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Links the scroll bar to the recycler view it tracks.
            scrollBar.setMySpinScrollable(recyclerView);
            if (thumbColor != -1){
                scrollBar.setThumbColor(thumbColor);
            }

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerBar
                    .getLayoutParams();
            if (title != null)
            {
                layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            }
            // The list may use the row count minus three rows: with 8 rows of 60 px, 5 entries
            // fit, so 3 items give 180 px and 7 items are capped at 300 px.
            int numNotVisibleEntries = 3;
            final int maxVisibleEntries = DisplayUtils.getRowCount() - numNotVisibleEntries;
            if (adapter.getItemCount() < maxVisibleEntries)
            {
                layoutParams.height = (int) (desiredHeightPx * adapter.getItemCount());
            } else
            {
                layoutParams.height = maxVisibleEntries * (int) desiredHeightPx;
            }
            recyclerBar.setLayoutParams(layoutParams);

            final RelativeLayout.LayoutParams buttonBarLayoutParams = (RelativeLayout.LayoutParams) buttonBar.getLayoutParams();
            // Places the button bar after the list; the single-button layout from
            // ButtonDialogBuilder already holds the button.
            buttonBarLayoutParams.addRule(RelativeLayout.BELOW, recyclerBar.getId());
            buttonBar.setLayoutParams(buttonBarLayoutParams);

            // Only the positive button exists in this one-button layout.
            final View button = dialog.findViewById(R.id.my_sdk_ex_dialog_btn_positive);
            recyclerView.setNextFocusForwardId(button.getId());
            // Pressing up, or pressing the side away from the button, points back at the list so
            // focus stays in it; down, or the side toward the button, moves focus to the button.
            recyclerView.setNextFocusUpId(recyclerView.getId());
            recyclerView.setNextFocusDownId(button.getId());
            button.setNextFocusUpId(recyclerView.getId());
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            {
                button.setNextFocusRightId(recyclerView.getId());
                recyclerView.setNextFocusLeftId(button.getId());
                recyclerView.setNextFocusRightId(recyclerView.getId());
            } else
            {
                button.setNextFocusLeftId(recyclerView.getId());
                recyclerView.setNextFocusRightId(button.getId());
                recyclerView.setNextFocusLeftId(recyclerView.getId());
            }

            // The list rather than the button gets initial focus, overriding the choice made in
            // buildSingleButton.
            dialog.setInitialFocusView(recyclerView);
            return dialog;
        }


    }

    /**
     * Extends the bordered title layout so that its divider spans the full width and the full row
     * count.
     */
    public static class ViewDialogBuilder extends TitleDialogBuilder
    {

        private ViewDialogBuilder(final Context context, final int themeResId)
        {

            super(context, themeResId);
        }

        @Override
        public AppDialog create() throws IllegalArgumentException
        {

            final AppDialog dialog = super.create();
            // The divider height is row count × row height. For example, 8 × 60 px
            // gives 480 px.
            final int rowCount = DisplayUtils.getRowCount();

            final float desiredHeightPx = DisplayUtils.getRowHeight();

            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) divider.getLayoutParams();
            layoutParams.height = (int) (desiredHeightPx * rowCount);
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            // The header's minimum height is raised to the divider height so it does not shrink
            // around short content.
            header.setMinimumHeight(layoutParams.height);
            return dialog;
        }



    }


    /**
     * Separate branch with a bordered layout, optional title text and no buttons.
     */
    public static class TitleDialogBuilder extends BaseDialogBuilder
    {
        private TitleDialogBuilder(final Context context, final int themeResId)
        {

            super(context, themeResId);
        }

        /**
         * Looked up during create() and kept for subclasses; null before create().
         */
        View divider;
        RelativeLayout header;
        TextView title;
        /**
         * The title string; when it is null the title TextView keeps the visibility defined in the
         * layout.
         */
        String titleText;

        /**
         * Factory method to create the actual Dialog.
         * <p>
         * After creating the dialog using the super implementation, this implementation defines a innerView
         * with a ViewStub
         * to inflate additional content into it. The ViewStub will be used to display a message, recycler
         * view or other content depending on the instantiated subclass and the set values.
         * </p>
         */
        @Override
        public AppDialog create() throws IllegalArgumentException
        {

            final AppDialog dialog = super.create();
            // The bordered layout supplies the divider, header, title and the ViewStub that
            // subclasses inflate their content into.
            dialog.setContentView(R.layout.mysdkex_dialog_border);
            divider = dialog.findViewById(R.id.my_sdk_ex_dialog_divider);
            dialog.setDividerView(divider);

            final float desiredHeightPx = DisplayUtils.getRowHeight();

            header = (RelativeLayout) dialog.findViewById(R.id.my_sdk_ex_dialog_header);
            header.setMinimumHeight((int) (desiredHeightPx * 3));
            title = (TextView) dialog.findViewById(R.id.my_sdk_ex_dialog_title_text);
            // The title is one row tall and the header at least three rows, for example 60 px and
            // 180 px.
            title.getLayoutParams().height = (int) desiredHeightPx;
            if (titleText != null)
            {
                title.setVisibility(View.VISIBLE);
                title.setText(titleText);
            }

            return dialog;
        }

    }

    /**
     * Button dialog whose divider spans the full width and every row, with the button bar pinned
     * to the bottom.
     */
    public static class SmallDialogBuilder extends ButtonDialogBuilder
    {

        private SmallDialogBuilder(final Context context, final int themeResId, final int buttonCount
                                   )
                throws IllegalArgumentException
        {

            super(context, themeResId, buttonCount);
        }

        @Override
        public AppDialog create()
        {

            final AppDialog dialog = super.create();
            final int rowCount = DisplayUtils.getRowCount();

            final float desiredHeightPx = DisplayUtils.getRowHeight();

            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) divider.getLayoutParams();
            // The divider height is rows times row height, for example 10 × 50 px = 500 px, and
            // the header's minimum height is set to match it.
            layoutParams.height = (int) (desiredHeightPx * rowCount);
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            header.setMinimumHeight(layoutParams.height);
            final RelativeLayout.LayoutParams buttonBarLayoutParams = (RelativeLayout.LayoutParams) buttonBar.getLayoutParams();
            // Bottom alignment lets subclasses such as BottomTextDialogBuilder place their content
            // directly above the bar.
            buttonBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonBar.setLayoutParams(buttonBarLayoutParams);
            return dialog;
        }
    }

    /**
     * Button dialog with a fixed four-row divider and a width taken from a dimension resource; the
     * message dialogs build on it.
     */
    public static class CompactDialogBuilder extends ButtonDialogBuilder
    {

        private CompactDialogBuilder(final Context context, final int themeResId, final int buttonCount
                                     )
                throws IllegalArgumentException
        {

            super(context, themeResId, buttonCount);
        }

        @Override
        public AppDialog create()
        {

            final AppDialog dialog = super.create();

            final float desiredHeightPx = DisplayUtils.getRowHeight();

            final FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) divider.getLayoutParams();
            // For a 60 px row the divider is 240 px tall and the header at least 180 px;
            // getDimension returns pixels as a float, which the cast truncates.
            layoutParams.height = (int) (desiredHeightPx * 4);
            layoutParams.width = (int) context.getResources().getDimension(
                    R.dimen.my_sdk_ex_dialog_divider_width_compact_dialog);
            header.setMinimumHeight((int) (desiredHeightPx * 3));


            return dialog;
        }


    }

    /**
     * A helper class for the dynamic creation of a Dialog's {@link Button}.<br/>
     * It is used to store the Listener, Label, CloseOnClick attribute and Color State of an Button that was set
     * using {@link DialogFactory.ButtonDialogBuilder#setButton(int, CharSequence, ButtonClickListener, boolean)} to the {@link DialogFactory.ButtonDialogBuilder}
     * <p>
     * This spec is then used to customize the buttons content and behavior.
     */
    private static class ButtonSpec
    {

        /**
         * Immutable once built; setButton replaces the whole spec rather than changing one.
         */
        private final CharSequence text;

        private final ColorStateList textColor;

        private final ButtonClickListener listener;

        /**
         * Checked after the listener has run, so the listener still sees an open dialog.
         */
        private final boolean dismissOnClick;


        private CharSequence getText()
        {

            return text;
        }

        private ColorStateList getTextColor()
        {

            return textColor;
        }

        private ButtonClickListener getListener()
        {

            return listener;
        }

        private boolean isDismissOnClick()
        {

            return dismissOnClick;
        }
        private ButtonSpec(final CharSequence text,final ColorStateList textColor, final ButtonClickListener listener,
                           final boolean dismissOnClick
                )
        {

            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
            this.dismissOnClick = dismissOnClick;
        }
    }

    /**
     * Custom Listener used to set the desired ButtonActions for several Dialog Buttons.
     * <p>
     * This listener receives the pressed button's index instead of the view that was clicked. Thus it can be
     * used for Dialogs with multiple Buttons and single button Dialogs at the same time.
     * <p>
     * This listener can be set using the
     * {@link DialogFactory.ButtonDialogBuilder#setButton(int, CharSequence, ButtonClickListener, boolean)}
     * method.
     */
    public interface ButtonClickListener
    {

        /**
         * buttonIndex is 0 for the single or positive button and 1 for the negative one, matching
         * the setButton index.
         */
        void onClick(AppDialog dialog, int buttonIndex);
    }

    /**
     * Button counts passed to ButtonDialogBuilder; in create(), 1 selects the single-button layout
     * and 2 the double-button one.
     */
    private static final int DEFAULT_BUTTONS = 1;
    private static final int SMALL_DIALOG_BUTTONS = 1;
    private static final int SMALL_DIALOG_BUTTONS_WITH_TITLE = 2;

}
