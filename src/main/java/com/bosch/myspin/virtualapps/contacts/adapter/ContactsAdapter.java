package com.bosch.myspin.virtualapps.contacts.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.Contact;
import com.bosch.myspin.keyboardlib.ConnectionError;
import com.bosch.myspin.keyboardlib.ContactItem;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import android.support.v4.text.BidiFormatter;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.keyboardlib.ContactAdapter;
import com.bosch.myspin.virtualapps.common.photo.LetterAvatarDrawable;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter providing contact data.
 */
public class ContactsAdapter extends ScrollAdapter<ConnectionError, ContactsAdapter.Entry> {

  private Contact dataSource;
  private boolean showAll;

  /**
   * Initialize the {@link ContactsAdapter}.
   *
   * @param itemListener         The listener for item selection.
   * @param personDataSource     The {@link Contact} to retrieve the data.
   * @param isPhoneNumberPicker  If {@code true}, the suggestions are added to the list, too.
   * @param showUnavailableItems If {@code true}, unavailable items may be clicked, too.
   */
  public ContactsAdapter(final ScrollItemListener<ContactsAdapter.Entry> itemListener,
                         final Contact personDataSource,
                         final boolean isPhoneNumberPicker,
                         final boolean showUnavailableItems) {
    super(itemListener);

    this.dataSource = personDataSource;
    // Items are clickable when the caller allows it or when navigation is available.
    this.showAll = showUnavailableItems || ContactAdapter.isNavigationAvailable();
    final ArrayList<ConnectionError> items = new ArrayList<>();
    // Null placeholder at position 0 for the header row, so the list data starts at index 1.
    items.add(null);
    items.addAll(personDataSource.getFavorites());
    items.addAll(personDataSource.getRecents());
    if (isPhoneNumberPicker) {
      items.addAll(personDataSource.getSuggestions());
    }
    setData(items);
  }

  /**
   * Return the item ID for a specific position.
   *
   * @param position The position in the list of the item.
   *
   * @return The id of the item.
   */
  @Override
  public long getItemId(final int position) {
    final long id;
    // Position 0 is the header, which is backed by the null placeholder and has no hash id.
    if (items != null && position != 0) {
      //Generate the id by combining the hash id of the item with its position.
      id = Long.parseLong(items.get(position).getHashId() + "" + position);
    } else {
      //Return -1 for header and empty cases.
      id = -1;
    }
    return id;
  }

  /**
   * Return the type for the view at the given position.
   *
   * @param position The position in the list of the item.
   *
   * @return The view type represented as an Integer.
   */
  @Override
  public int getItemViewType(final int position) {
    final int type;
    // View types: 0 is the header, 1 is the header with subtitle, 2 is a contact row.
    // onCreateViewHolder depends on these values.
    if (position == 0) {
      final String subtitle = dataSource.getSubtitle();
      //If subtitle is present, switch the layout to include the new text.
      if (subtitle != null && !subtitle.trim().isEmpty()) {
        type = 1;
      } else {
        type = 0;
      }
    } else {
      type = 2;
    }
    return type;
  }

  /**
   * Build a new {@link ScrollViewHolder} for a specific layout.
   *
   * @param parent   The parent view holder that is the base object for views to be constructed.
   * @param viewType Determines the layout to be constructed.
   *
   * @return A {@link ScrollViewHolder} instance in the correct type.
   */
  @Override
  public ScrollViewHolder<ConnectionError, Entry> onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final ScrollViewHolder<ConnectionError, Entry> result;
    if (viewType == 0) {
      result = new HeaderViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(LayoutRes.HEADER_LAYOUT, parent, false), 1.5);
    } else if (viewType == 1) {
      result = new HeaderViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(LayoutRes.HEADER_SUBTITLE_LAYOUT, parent, false), 1.5);
    } else if (viewType == 2) {
      result = new ContactViewHolder(
          (ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext())
              .inflate(LayoutRes.CONTACT_LAYOUT, parent, false));
    } else {
      // Only the types from getItemViewType are valid here.
      throw new IllegalArgumentException("Invalid view type.");
    }
    return result;
  }

  /**
   * Selection payload handed to the listener: the underlying object plus the label shown for it.
   */
  public static class Entry<T> {

    private T item;

    private String label;

    public String getLabel() {
      return label;
    }

    public T getItem() {
      return item;
    }

    private Entry(T item, String label) {
      this.item = item;
      this.label = label;
    }

  }

  public static class PairEntry extends Entry<Pair<String, String>> {

    private PairEntry(Pair<String, String> item, String label) {
      super(item, label);
    }

  }

  public static class ContactEntry extends Entry<ContactItem> {

    private ContactEntry(ContactItem item, String label) {
      super(item, label);
    }

  }

  private class ContactViewHolder extends ScrollViewHolder<ConnectionError, Entry> {

    private ConstraintLayoutWithDisableState layout;

    private TextView nameView;

    private TextView detailView;

    private ImageView iconView;

    private Entry entry;

    /**
     * Resolve every line of the given string separately.
     *
     * @param input The string which may contain several lines.
     *
     * @return The resolved lines joined by new lines, or an empty string for {@code null}.
     */
    private String localizeLines(final String input) {
      if (input == null) {
        return "";
      }

      final BidiFormatter bidiFormatter = BidiFormatter.getInstance();
      final String[] parts = input.split("\\r?\\n");
      final StringBuilder builder = new StringBuilder();

      for (final String line : parts) {
        String formatedString = bidiFormatter.unicodeWrap(line);
        // The separator is added only between lines, so the first line has no leading newline;
        // "a\r\nb" produces the two resolved lines joined by "\n".
        if (builder.length() != 0) {
          builder.append("\n");
        }
        builder.append(formatedString);
      }

      return builder.toString();
    }

    /**
     * Initialize {@link ScrollViewHolder} on target {@link View} with item data.
     *
     * @param context  The context from where the view is called.
     * @param value    The item data which needs to be displayed.
     * @param listener The listener for user interactions.
     */
    @Override
    public void bind(final Context context, final ConnectionError value, final ScrollItemListener<Entry> listener) {
      this.listener = listener;
      // Reset the entry because holders are reused; rows that are not Wi-Fi or device items must
      // not keep the previous row's entry.
      entry = null;
      // Line limit is effectively unlimited for Wi-Fi and device rows, 2 for Bluetooth rows, and 1
      // for anything else.
      int numberOfLines = Integer.MAX_VALUE;
      String name = "";
      String detail = "";
      boolean isClickable = false;
      int img = -1;

      if (value.isWifiError()) {
        isClickable = true;
        name = value.getMessage(context);
        detail = value.getSsid();
        img = value.getBadgeRes();
        entry = new PairEntry(new Pair<>(dataSource.getDisplayName(), value.getSsid()), name);
      } else if (value.isDeviceError()) {
        // Device rows are clickable only when showAll is set, while Wi-Fi rows always are.
        isClickable = showAll;
        name = value.getTitle(context);
        final com.bosch.myspin.keyboardlib.ContactItem contactItem = value.getDevice();
        detail = contactItem.getFormattedAddress();
        img = value.getIconRes();
        entry = new ContactEntry(value.getDevice(), name);
      } else if (value.isBluetoothError()) {
        name = value.getSummary(context);
        detail = value.getBluetoothAddress();
        numberOfLines = 2;
      } else {
        numberOfLines = 1;
      }

      nameView.setText(name);
      detailView.setText(localizeLines(detail));
      detailView.setMaxLines(numberOfLines);
      // Rows with a badge show it at 40% opacity; otherwise the icon is set but fully transparent,
      // so the space is kept and nothing is visible.
      if (img != -1) {
        iconView.setAlpha(0.40F);
        iconView.setImageDrawable(ContextCompat.getDrawable(context, img));
      } else {
        iconView.setAlpha(0F);
        iconView.setImageDrawable(ContextCompat.getDrawable(context, value.getIconRes()));
      }

      nameView.setEnabled(isClickable);
      detailView.setEnabled(isClickable);
      layout.setDisableState(!isClickable);

      // The row stays focusable even when disabled so key navigation can still pass through it;
      // only the click listener is removed.
      layout.setFocusable(true);
      layout.setOnClickListener(isClickable ? this : null);
    }

    /**
     * Inform the listener about the selected item.
     *
     * @param view The {@link View} onto whom the {@link View.OnClickListener} is applied.
     */
    @Override
    public void onClick(final View view) {
      listener.onItemClick(entry);
    }

    /**
     * Initializes a {@link ScrollViewHolder} for {@link ContactsAdapter}.
     *
     * @param itemView The {@link View} where the drawing and interaction events must be shown.
     */
    private ContactViewHolder(final ConstraintLayoutWithDisableState itemView) {
      super(itemView);
      this.layout = itemView;
      // The unit size sets both the minimum row height and the icon height.
      final int iconPadding = (int) DisplayUtils.getRowHeight();
      layout.setId(View.generateViewId());

      layout.setMinimumHeight(iconPadding);
      nameView = layout.findViewById(ViewIds.CONTACT_NAME);
      detailView = layout.findViewById(ViewIds.CONTACT_DETAIL);
      iconView = layout.findViewById(ViewIds.CONTACT_ICON);

      iconView.getLayoutParams().height = iconPadding;
    }

  }

  class HeaderViewHolder extends ScrollViewHolder<ConnectionError, Entry> {

    TextView headerView;

    TextView subtitleView;

    private ImageView photoView;

    private int photoSize;

    HeaderViewHolder(final View itemView, final double scaleFactor) {
      super(itemView);

      itemView.setId(View.generateViewId());
      // The header is not focusable, so key navigation skips it.
      itemView.setFocusable(false);
      final Context context = itemView.getContext();

      final float size = DisplayUtils.getRowHeight();
      final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      layoutParams.height = (int) (size * scaleFactor);

      this.headerView = itemView.findViewById(ViewIds.header_title);
      this.subtitleView = itemView.findViewById(ViewIds.header_subtitle);

      this.photoView = itemView.findViewById(ViewIds.PHOTO);

      // The photo takes 90% of the header height; with a unit size of 100 px and scale 1.5, the
      // header is 150 px and the photo 135 px.
      int photoSizePixel = (int) (size * scaleFactor * 0.90);
      final ConstraintLayout.LayoutParams photoLP =
          (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
      photoLP.height = photoSizePixel;
      photoLP.width = photoSizePixel;
      photoView.setMinimumHeight(photoSizePixel);
      photoView.setMinimumWidth(photoSizePixel);
      photoView.setMaxHeight(photoSizePixel);
      photoView.setMaxWidth(photoSizePixel);

      photoSize = (int) (context.getResources().getDimensionPixelSize(DimenRes.PHOTO_SIZE) * scaleFactor);
    }

    /**
     * Initialize {@link ScrollViewHolder} on target {@link View} with item data.
     *
     * @param context  The context from where the view is called.
     * @param value    The item data which needs to be displayed.
     * @param listener The listener for user interactions.
     */
    @Override
    public void bind(final Context context, final ConnectionError value, final ScrollItemListener<Entry> listener) {
      this.listener = listener;
      final BidiFormatter bidiFormatter = BidiFormatter.getInstance();
      final String title = bidiFormatter.unicodeWrap(dataSource.getDisplayName());
      this.headerView.setText(title);

      final String subtitle = dataSource.getSubtitle();
      final String translatedSubtitle = bidiFormatter.unicodeWrap(subtitle);

      //If subtitle is present, it is shown, otherwise ignored.
      if (subtitle != null && !subtitle.trim().isEmpty()) {
        this.subtitleView.setText(translatedSubtitle);
      }

      int backgroundColor = ContextCompat.getColor(context, ColorRes.CIRCLE_COLOR);
      int textColor = ContextCompat.getColor(context, ColorRes.TEXT_COLOR);

      final LetterAvatarDrawable.Builder drawable = new LetterAvatarDrawable.Builder();
      drawable.setNamesAndPhoto(dataSource.getFirstName(),
          dataSource.getLastName(),
          dataSource.getPhoto(context));
      drawable.setResId(DrawableRes.PLACEHOLDER);
      drawable.setColorsAndTextSize(backgroundColor, textColor, photoSize);
      LetterAvatarDrawable letterAvatarDrawable = drawable.build(context);

      photoView.setImageDrawable(letterAvatarDrawable);

    }

    /**
     * Empty implementation as header can't be clicked.
     *
     * @param view The {@link View} onto whom the {@link View.OnClickListener} is applied.
     */
    @Override
    public void onClick(final View view) {
      //empty because clicking is not possible
    }

  }

}
