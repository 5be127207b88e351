/*
 * Fills a list with a contact header at position 0, followed by rows made from the contact's
 * favorites, recents and, if requested, suggestions. resolveType reduces each entry to a code.
 * getView uses that code to pick the texts, icon and line limit, and both getView and isEnabled
 * use it to decide which rows can be clicked. Navigation availability is read from the server SDK
 * once, in the constructor, and cached. Device rows therefore keep their enabled state for the
 * whole life of the adapter.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.BidiFormatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.serversdk.ServerSdkException;
import com.bosch.myspin.virtualapps.common.photo.LetterAvatarDrawable;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;

public class ContactAdapter extends ArrayAdapter<ConnectionError> {

    private Contact contact;

    private boolean navigationEnabled;

    public ContactAdapter(Context context, Contact contact, boolean addExternalContacts) {
        super(context, LayoutRes.contact_detail_item);
        this.contact = contact;
        // The null entry takes the header slot. getItemViewType maps position 0 to the header
        // type, and isEnabled treats null as not clickable.
        add(null);
        addAll(contact.getFavorites());
        addAll(contact.getRecents());
        if (addExternalContacts) {
            addAll(contact.getSuggestions());
        }
        navigationEnabled = isNavigationAvailable();
    }

    /**
     * The checks run in order wifi, device, bluetooth, and the first match wins. An entry that
     * reports more than one error kind is treated as wifi. -1 means none of the three.
     */
    private int resolveType(ConnectionError destination) {
        if (destination.isWifiError()) {
            return 4;
        } else if (destination.isDeviceError()) {
            return 8;
        } else if (destination.isBluetoothError()) {
            return 16;
        } else {
            return -1;
        }
    }

    /**
     * If the SDK throws, the error is logged and the value becomes Integer.MAX_VALUE. The method
     * then reports navigation as unavailable instead of passing on the exception.
     */
    public static boolean isNavigationAvailable() {
        int capabilities;
        try {
            capabilities = ServerSdk.getInstance().getNavigationCapabilityState();
        } catch (ServerSdkException pE) {
            Log.e("MySpin:ContactDAdapter", "Could not get navigation capability from MySpinSdk!", pE);
            capabilities = Integer.MAX_VALUE;
        }

        // A capability value of 0 means navigation is available
        return capabilities == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // The row height is the unit for all header sizes below.
        float scaleFactor = DisplayUtils.getRowHeight();
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(LayoutRes.contact_header, parent, false);
                int height = getContext().getResources().getDimensionPixelSize(DimenRes.contact_header_extra_height);
                ViewGroup.LayoutParams layoutParameters = convertView.getLayoutParams();
                // The header is 1.5 rows plus an extra dimension; a row of 100 px with an extra of
                // 20 px gives 170 px. This runs only for a freshly inflated view, so a recycled
                // header keeps the height it already has.
                layoutParameters.height = (int)(scaleFactor *1.5) + height;
            }
            ImageView contactHeaderImage = (ImageView)convertView.findViewById(ViewIds.contact_header_image);
            TextView contactHeaderFirstLine = (TextView)convertView.findViewById(ViewIds.contact_header_first_line);
            TextView contactHeaderSecondLine = (TextView)convertView.findViewById(ViewIds.contact_header_second_line);

            int backgroundColor = ContextCompat.getColor(getContext(), ColorRes.avatar_background);
            int textColor = ContextCompat.getColor(getContext(), ColorRes.avatarText);
            int padding = getContext().getResources().getDimensionPixelSize(DimenRes.contact_avatar_padding);
            LetterAvatarDrawable.Builder builder = new LetterAvatarDrawable.Builder();
            builder.setNamesAndPhoto(contact.getFirstName(), contact.getLastName(), contact.getPhoto(getContext()));
            builder.setResId(DrawableRes.avatar_placeholder);
            builder.setColorsAndTextSize(backgroundColor, textColor, padding);
            contactHeaderImage.setImageDrawable(builder.build(getContext()));

            // The image is 90% of 1.5 rows, with a 15% margin on the left, top and right. A 100 px
            // row gives a 135 px image and 15 px margins.
            int imageSize = (int)(1.5 * scaleFactor * .9);
            int margin = (int)(.15 * scaleFactor);

            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams)contactHeaderImage.getLayoutParams();
            imageLayoutParams.height = imageSize;
            imageLayoutParams.width = imageSize;
            imageLayoutParams.setMargins(margin, margin, margin, 0);
            contactHeaderImage.setMinimumWidth(imageSize);
            contactHeaderImage.setMaxWidth(imageSize);

            contactHeaderFirstLine.setText(bidiFormatter.unicodeWrap(contact.getDisplayName()));
            String otherNumbers = bidiFormatter.unicodeWrap(contact.getSubtitle());
            // The line is hidden first so a recycled header cannot keep an old subtitle. It is
            // shown again only when the wrapped subtitle is non-blank.
            contactHeaderSecondLine.setVisibility(View.GONE);
            if (otherNumbers != null && !otherNumbers.trim().isEmpty()) {
                contactHeaderSecondLine.setText(otherNumbers);
                contactHeaderSecondLine.setVisibility(View.VISIBLE);
            }
        } else if (itemViewType == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(LayoutRes.contact_detail_item, parent, false);
            }
            ConnectionError suggestion = getItem(position);
            // A null entry leaves the inflated or recycled view as it is.
            if (suggestion != null) {
                String primaryName = "";
                String secondaryName = "";
                int type = resolveType(suggestion);
                int maxLines = 1;
                int iconId = 0;
                // Type -1 matches no case, so the row gets empty texts, icon id 0 and a single
                // line.
                switch (type) {
                    case 16:
                        primaryName = suggestion.getBluetoothAddress();
                        secondaryName = suggestion.getSummary(getContext());
                        maxLines = 2;
                        break;
                    case 8:
                        primaryName = suggestion.getDevice().getFormattedAddress();
                        secondaryName = suggestion.getTitle(getContext());
                        iconId = suggestion.getIconRes();
                        // Device rows have no line limit, while bluetooth rows allow two lines and
                        // wifi rows one.
                        maxLines = Integer.MAX_VALUE;
                        break;
                    case 4:
                        primaryName = suggestion.getSsid();
                        secondaryName = suggestion.getMessage(getContext());
                        iconId = suggestion.getBadgeRes();
                        maxLines = 1;
                        break;
                }
                // The tag keeps the raw primary text and the type code on the view, where anything
                // holding the view can read them back.
                ItemTag tag = new ItemTag(primaryName, type);
                convertView.setTag(tag);

                TextView first = (TextView) convertView.findViewById(ViewIds.detail_first_line);
                first.setText(tag.getDisplayTitle());
                first.setMaxLines(maxLines);
                TextView second = (TextView)convertView.findViewById(ViewIds.detail_second_line);
                second.setText(secondaryName);

                // Wifi rows are always enabled. Device rows are enabled only when navigation is
                // available, and bluetooth and unknown rows never are. This must give the same
                // answer as isEnabled.
                boolean enable = true;
                if (type == 8 && !navigationEnabled) {
                    enable = false;
                } else if (type != 4 && type != 8) {
                    enable = false;
                }
                ((ConstraintLayoutWithDisableState)convertView).setDisableState(!enable);
                first.setEnabled(enable);

                ImageView icon = (ImageView)convertView.findViewById(ViewIds.detail_icon);
                // A row with its own icon draws it at 40% opacity. Otherwise the entry's icon is
                // set at alpha 0, so it is invisible but still takes up its layout space.
                if (iconId != 0) {
                    icon.setAlpha(.4f);
                    icon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
                } else {
                    icon.setAlpha(0f);
                    icon.setImageDrawable(ContextCompat.getDrawable(getContext(), suggestion.getIconRes()));
                }

                // Both the icon height and the row's minimum height follow the current row height.
                icon.getLayoutParams().height = (int)DisplayUtils.getRowHeight();
                convertView.setMinimumHeight((int)DisplayUtils.getRowHeight());
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        ConnectionError suggestion = getItem(position);
        if (suggestion != null) {
            int type = resolveType(suggestion);

            // This is true for type 4, or for type 8 when navigation is enabled. For example, type
            // 8 with navigation off makes both inner tests true, so the negation is false and the
            // row is disabled.
            if (!((type != 4) &&
                    (type != 8 || !navigationEnabled))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This returns false because the header and some row types are never clickable.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header (type 0); every other position uses the detail row
        // type (1).
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Holds a row's primary text and type code; getView attaches one to each detail row it fills.
     */
    public static class ItemTag {

        private String title;
        private int type;

        public String getDisplayTitle() {
            BidiFormatter bidiFormatter = BidiFormatter.getInstance();
            // The title is split on LF or CRLF, and each line is bidi-wrapped and joined back with
            // "\n". "A\r\nB" becomes wrap("A") + "\n" + wrap("B").
            String[] lines = title.split("\\r?\\n");
            StringBuilder stringBuilder = new StringBuilder();
            for (String line : lines) {
                String text = bidiFormatter.unicodeWrap(line);
                if (stringBuilder.length() != 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(text);
            }

            return stringBuilder.toString();
        }

        public int getType() {
            return type;
        }

        private ItemTag(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }
}
