package com.bosch.myspin.virtualapps.contacts.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.Contact;
import com.bosch.myspin.keyboardlib.FavoriteContact;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import android.support.v4.text.BidiFormatter;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.keyboardlib.ContactAdapter;
import com.bosch.myspin.virtualapps.common.photo.LetterAvatarDrawable;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;
import com.bosch.myspin.virtualapps.contacts.ContactsUtils;

/**
 * Adapter for favorite items.
 */
public class FavoriteMenuAdapter extends ScrollAdapter<FavoriteContact, FavoriteContact> {

  /**
   * Sentinel items for the footer, compared by identity in MenuViewHolder.bind; their ids -1 and
   * -2 keep them apart from real items.
   */
  public static final FavoriteContact ADD_ITEM = new FavoriteContact(-1, -1, null, null);
  public static final FavoriteContact REMOVE_ITEM = new FavoriteContact(-2, -2, null, null);

  private boolean allowDisabled;
  private boolean showFooter;

  /**
   * Constructor for the adapter.
   *
   * @param itemListener  Listener for user interactions.
   * @param showAddButton If {@code true} an add button will be added.
   * @param showAll       If {@code true} then disabled buttons may be clicked, too.
   */
  public FavoriteMenuAdapter(final ScrollItemListener<FavoriteContact> itemListener,
                             final boolean showAddButton,
                             final boolean showAll) {
    super(itemListener);
    this.showFooter = showAddButton;
    // Secondary items become clickable when the caller allows it or when navigation is available.
    this.allowDisabled = showAll || ContactAdapter.isNavigationAvailable();
  }

  /**
   * Populate the view of a {@link ScrollViewHolder} instance with complete initialization.
   *
   * @param holder   The {@link ScrollViewHolder} to populate.
   * @param position The position of {@link ScrollViewHolder} in the list.
   */
  @Override
  public void onBindViewHolder(final ScrollViewHolder<FavoriteContact, FavoriteContact> holder, final int position) {
    //If this is the last item, have the footer as content.
    if (showFooter && position == getItemCount() - 1) {
      Context context = holder.itemView.getContext();
      //Show remove button if there is more than just the add button.
      if (getItemCount() > 1) {
        holder.bind(context, REMOVE_ITEM, listener);
      } else {
        //Show only add button
        holder.bind(context, ADD_ITEM, listener);
      }
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  /**
   * Get the size of the list.
   *
   * @return The size of the list.
   */
  @Override
  public int getItemCount() {
    // One extra slot for the footer, added only when data is set, so a null list still reports the
    // base count.
    if (showFooter && items != null) {
      return super.getItemCount() + 1;
    } else {
      return super.getItemCount();
    }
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
    if (showFooter && position == getItemCount() - 1) {
      // The footer always reports ADD_ITEM's id, even when it is showing the remove state.
      return ADD_ITEM.getContactId();
    } else {
      return items.get(position).getContactId();
    }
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
    if (showFooter && position == getItemCount() - 1) {
      // View type 1 is the menu footer and 0 is a favorite row; onCreateViewHolder depends on
      // these values.
      return 1;
    } else {
      return 0;
    }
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
  public ScrollViewHolder<FavoriteContact, FavoriteContact> onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final ScrollViewHolder<FavoriteContact, FavoriteContact> result;
    if (viewType == 0) {
      result = new ItemViewHolder(
          (ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext())
              .inflate(LayoutRes.FAVORITE_LAYOUT, parent, false), 1, 1);
    } else if (viewType == 1) {
      result = new MenuViewHolder(
          LayoutInflater.from(parent.getContext()).inflate(LayoutRes.MENU_LAYOUT, parent, false));
    } else {
      throw new IllegalArgumentException("Invalid view type.");
    }
    return result;
  }

  private class MenuViewHolder extends ScrollViewHolder<FavoriteContact, FavoriteContact> {

    private View addButton;

    private View removeButton;

    private ContactsFavoriteMenuContainer menuContainer;

    /**
     * Initialize {@link ScrollViewHolder} on target {@link View} with item data.
     *
     * @param context  The context from where the view is called.
     * @param value    The item data which needs to be displayed.
     * @param listener The listener for user interactions.
     */
    @Override
    public void bind(final Context context,
                     final FavoriteContact value,
                     final ScrollItemListener<FavoriteContact> listener) {
      this.listener = listener;
      // The sentinels are compared by reference, so only the static ADD_ITEM and REMOVE_ITEM
      // instances select a layout.
      if (value == ADD_ITEM) {
        addButton.setOnClickListener(this);
        removeButton.setVisibility(View.GONE);
        removeButton.setOnClickListener(null);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButton.getLayoutParams();
        // With the remove button gone, the add button takes the full width with no end margin.
        params.weight = 1;
        params.setMarginEnd(0);
        addButton.setLayoutParams(params);
        // Passing null for the remove button skips the focus links, so the add button alone is
        // focusable.
        menuContainer.setButtons(addButton, null);

      } else if (value == REMOVE_ITEM) {
        addButton.setOnClickListener(this);
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setOnClickListener(this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addButton.getLayoutParams();
        // The add button shrinks to half weight with spacing before the remove button; this must
        // be reverted in the add-only branch because holders are reused.
        params.weight = 0.5f;
        params.setMarginEnd((int) context.getResources().getDimension(DimenRes.ITEM_SPACING));
        addButton.setLayoutParams(params);

        menuContainer.setButtons(addButton, removeButton);
      }
    }

    /**
     * Inform the listener about the selected item.
     *
     * @param view The {@link View} onto whom the {@link View.OnClickListener} is applied.
     */
    @Override
    public void onClick(final View view) {
      if (view == addButton) {
        listener.onItemClick(ADD_ITEM);
      } else if (view == removeButton) {
        listener.onItemClick(REMOVE_ITEM);
      }
    }

    /**
     * Initializes a {@link android.support.v7.widget.RecyclerView.ViewHolder} for {@link FavoriteMenuAdapter}.
     *
     * @param itemView The {@link View} where the drawing and interaction events must be shown.
     */
    private MenuViewHolder(final View itemView) {
      super(itemView);
      itemView.setId(View.generateViewId());
      itemView.setFocusable(true);

      final float size = DisplayUtils.getRowHeight();
      final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      layoutParams.height = (int) size;

      // The menu layout root must be a ContactsFavoriteMenuContainer, or this cast throws.
      this.menuContainer = (ContactsFavoriteMenuContainer) itemView;
      this.addButton = itemView.findViewById(ViewIds.ADD_BUTTON);
      this.removeButton = itemView.findViewById(ViewIds.REMOVE_BUTTON);
    }

  }

  class ItemViewHolder extends ScrollViewHolder<FavoriteContact, FavoriteContact> {

    private FavoriteContact item;

    protected ConstraintLayoutWithDisableState contentLayout;

    TextView subtitleView;

    protected ImageView iconView;

    private ImageView photoView;

    private TextView titleView;

    private int photoSize;

    ItemViewHolder(final ConstraintLayoutWithDisableState itemView,
                   final double scaleFactorHeight,
                   final double scaleFactorIcon) {
      super(itemView);

      this.contentLayout = itemView;
      itemView.setId(View.generateViewId());
      this.contentLayout.setFocusable(true);

      final float size = DisplayUtils.getRowHeight();
      final ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();

      int contentHeight = (int) (size * scaleFactorHeight);

      layoutParams.height = contentHeight;

      this.photoView = this.contentLayout.findViewById(ViewIds.PHOTO);
      this.iconView = this.contentLayout.findViewById(ViewIds.ICON);
      this.titleView = this.contentLayout.findViewById(ViewIds.TITLE);
      this.subtitleView = this.contentLayout.findViewById(ViewIds.SUBTITLE);

      Context context = itemView.getContext();

      float titleTextSize = context.getResources().getDimension(DimenRes.TITLE_TEXT_SIZE);
      float subTitleTextSize = context.getResources().getDimension(DimenRes.SUBTITLE_TEXT_SIZE);
      // Text sizes are in pixels scaled by the icon factor; at factor 1 the dimension values are
      // used unchanged.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * (float) scaleFactorIcon);
      subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize * (float) scaleFactorIcon);

      int iconSize = (int) (size * scaleFactorIcon);
      iconView.getLayoutParams().width = iconSize;
      iconView.getLayoutParams().height = iconSize;

      //Make sure the width=height for the photo
      final int photoSizePixel = (int) (size * 0.90);
      final ConstraintLayout.LayoutParams layoutParamsPhotoView =
          (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
      layoutParamsPhotoView.height = photoSizePixel;
      layoutParamsPhotoView.width = photoSizePixel;
      photoView.setMinimumWidth(photoSizePixel);
      photoView.setMinimumHeight(photoSizePixel);
      photoView.setMaxWidth(photoSizePixel);
      photoView.setMaxHeight(photoSizePixel);
      photoView.setLayoutParams(layoutParamsPhotoView);

      photoSize = (int) (context.getResources().getDimensionPixelSize(DimenRes.PHOTO_SIZE) * scaleFactorIcon);
    }

    /**
     * Initialize {@link ScrollViewHolder} on target {@link View} with item data.
     *
     * @param context  The context from where the view is called.
     * @param value    The item data which needs to be displayed.
     * @param listener The listener for user interactions.
     */
    @Override
    public void bind(final Context context,
                     final FavoriteContact value,
                     final ScrollItemListener<FavoriteContact> listener) {
      this.listener = listener;
      this.item = value;
      final Contact person = value.getContact();
      final BidiFormatter bidiFormatter = BidiFormatter.getInstance();

      final String name = bidiFormatter.unicodeWrap(person.getDisplayName());
      final String position = bidiFormatter.unicodeWrap(value.getValue());
      boolean isClickable;
      titleView.setText(name);
      subtitleView.setText(position);

      switch (value.getType()) {
        // Type 1 is always clickable and its subtitle is ellipsized in the middle. Type 2 depends
        // on allowDisabled. Any other type is disabled and keeps the previous icon.
        case 1:
          iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ICON_PRIMARY));
          subtitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
          isClickable = true;
          break;
        case 2:
          iconView.setImageDrawable(ContextCompat.getDrawable(context, DrawableRes.ICON_SECONDARY));
          isClickable = allowDisabled;
          break;
        default:
          isClickable = false;
      }

      int backgroundColor = ContextCompat.getColor(context, ColorRes.CIRCLE_COLOR);
      int textColor = ContextCompat.getColor(context, ColorRes.TEXT_COLOR);

      final LetterAvatarDrawable.Builder drawable = new LetterAvatarDrawable.Builder();
      drawable.setNamesAndPhoto(person.getFirstName(),
          person.getLastName(),
          person.getPhoto(context));
      drawable.setResId(DrawableRes.PLACEHOLDER);
      drawable.setColorsAndTextSize(backgroundColor, textColor, photoSize);
      LetterAvatarDrawable letterAvatarDrawable = drawable.build(context);

      photoView.setImageDrawable(letterAvatarDrawable);

      contentLayout.setDisableState(!isClickable);
      titleView.setEnabled(isClickable);
      subtitleView.setEnabled(isClickable);
      iconView.setEnabled(isClickable);
      contentLayout.setOnClickListener(isClickable ? this : null);
      // Disabled rows get a desaturated photo. The photo is rebuilt on every bind, so reused
      // holders do not keep an old desaturation.
      if (!isClickable) {
        ContactsUtils.desaturate(photoView);
      }


    }

    /**
     * Inform the listener about the selected item.
     *
     * @param view The {@link View} onto whom the {@link View.OnClickListener} is applied.
     */
    @Override
    public void onClick(final View view) {
      listener.onItemClick(item);
    }

  }

}
