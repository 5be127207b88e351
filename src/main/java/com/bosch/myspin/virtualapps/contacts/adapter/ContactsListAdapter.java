/*
 * Binds a contacts cursor to fixed-height rows, each showing a name and an avatar, and reports a
 * clicked row by its contact id. setData keeps the section letters and, when the favourites row is
 * on, merges a one-row cursor in front, so position 0 becomes a favourites entry with id -1. Each
 * holder reads columns 0 to 3 as id, display, first and last name. It asks ContactsFetcher again
 * when all names are blank and loads the photo from the contacts provider while binding.
 */
package com.bosch.myspin.virtualapps.contacts.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.keyboardlib.Contact;
import com.bosch.myspin.keyboardlib.ContactsFetcher;
import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.LayoutRes;
import android.support.v4.text.BidiFormatter;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.virtualapps.common.photo.LetterAvatarDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * An adapter for contact list.
 */
public class ContactsListAdapter extends CursorBaseAdapter<Integer> {

    /**
     * When true, a one-row cursor is put ahead of the contacts, so every position is shifted by
     * one.
     */
    private final boolean showFavoriteRow;
    /**
     * Section letters of the last non-null data; null until data first arrives.
     */
    private Set<Character> selectedLetters;

    public ContactsListAdapter(ScrollItemListener<Integer> listener,
                            boolean showFavoriteRow) {
        super(listener);
        this.showFavoriteRow = showFavoriteRow;
    }

    private ContactsFetcher.IndexedContacts addFavoriteRow(ContactsFetcher.IndexedContacts indexedContacts) {
        // The first column holds the id read by getItemId and bind, so this row reports -1.
        MatrixCursor matrixCursor = new MatrixCursor(new String[] {"favoriteId", "Favourite"});
        matrixCursor.addRow(new String[] {"-1", "Favourite"});
        Cursor[] cursors = new Cursor[2];
        cursors[0] = matrixCursor;
        cursors[1] = indexedContacts.getCursor();
        // The merged cursor walks the extra row first and then the contacts, so contact n sits at
        // position n + 1.
        MergeCursor mergeCursor = new MergeCursor(cursors);
        // The section letters are passed through unchanged, so the extra row adds no letter.
        return new ContactsFetcher.IndexedContacts(mergeCursor, indexedContacts.getSectionLetters());
    }

    @Override public long getItemId(int position) {
        // Without data every position reports -1, the same id as the favourites row.
        if (items != null) {
            items.moveToPosition(position);
            // Column 0 is taken to be the contact id; this also holds for the favorites row, which
            // gives -1.
            return items.getInt(0);
        }
        return -1;
    }

    /**
     * @return Letters in content
     */
    public Set<Character> getSelectedLetters() {
        // Returns the stored set itself, not a copy.
        return selectedLetters;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated against the parent for its layout params but not attached; the holder then
        // fixes the height.
        return new ContactViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.contactListItem, parent, false));
    }

    public void setData(ContactsFetcher.IndexedContacts indexedContacts) {
        if (indexedContacts != null) {
            // The letters come from the unmerged contacts, before any favorite row is added.
            selectedLetters = indexedContacts.getSectionLetters();
            if (showFavoriteRow) {
                indexedContacts = addFavoriteRow(indexedContacts);
            }
            // The base class gets the merged cursor, so the positions seen by bind and getItemId
            // include the extra row.
            super.setData(indexedContacts.getCursor());
        } else {
            // A null input clears the list; selectedLetters keeps the value from the previous
            // data.
            super.setData(null);
        }
    }

    /**
     * View holder for contacts list.
     */
    private class ContactViewHolder extends ScrollViewHolder<Cursor, Integer> {
        /**
         * Id handed to the click listener; it is set on every bind and is -1 for the favourites
         * row.
         */
        private int contactId;

        private final TextView nameView;
        private final ImageView photoView;

        private ContactViewHolder(View layout) {
            super(layout);
            // Gives each row its own generated view id.
            layout.setId(View.generateViewId());

            float itemHeight = DisplayUtils.getRowHeight();
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // Row height comes from DisplayUtils rather than the layout, is cut to whole pixels,
            // and is written into the existing params object.
            layoutParams.height = (int)itemHeight;

            layout.setFocusable(true);
            // The holder itself handles clicks, so a tap ends in onClick below.
            layout.setOnClickListener(this);

            nameView = (TextView)layout.findViewById(ViewIds.contactName);
            photoView = (ImageView)layout.findViewById(ViewIds.contactPhoto);

            // The photo is 90% of the row height, for example 100 px rows give a 90 px square.
            int px = (int) (itemHeight * .9);
            ConstraintLayout.LayoutParams photoLayoutParams = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
            photoLayoutParams.height = px;
            photoLayoutParams.width = px;
            photoView.setLayoutParams(photoLayoutParams);
        }

        @Override
        public void bind(Context context, Cursor item, ScrollItemListener<Integer> listener) {
            // Taken on every bind, so a click goes to the listener of the latest bind.
            this.listener = listener;
            // Position 0 is the favorite row and has no contact columns, so it must not reach the
            // reads below.
            if (showFavoriteRow && getAdapterPosition() == 0) {
                nameView.setText(context.getResources().getString(StringRes.favorites));
                photoView.setImageDrawable(context.getDrawable(DrawableRes.favoritesIcon));
                // -1 matches what getItemId reports for this row.
                contactId = -1;
                itemView.setTag(StringRes.favorites);
                return;
            }
            // Columns 1 to 3 are read as display, first and last name, so the contacts cursor must
            // supply them in that order.
            contactId = item.getInt(0);
            String name = item.getString(1);
            String fname = item.getString(2);
            String lname = item.getString(3);
            // Only when all three names are null or empty is the contact looked up again, one id
            // at a time.
            if ((name == null || name.isEmpty()) && (fname == null || fname.isEmpty()) && (lname == null || lname.isEmpty())) {
                // The lookup runs inside bind for this one id and returns its result directly.
                SparseArray<Contact> contactDetails = ContactsFetcher.getContactDetails(new int[] {contactId}, context);
                if (contactDetails.size() == 1) {
                    name = contactDetails.get(contactId).getDisplayName();
                    fname = contactDetails.get(contactId).getFirstName();
                    lname = contactDetails.get(contactId).getLastName();
                } else {
                    // If the lookup does not return exactly one contact, empty strings are used,
                    // so format and the avatar never see null.
                    name = "";
                    fname = "";
                    lname = "";
                }
            }

            // Wrapping isolates the name's text direction, so a right-to-left name keeps its order
            // inside a left-to-right row.
            name = BidiFormatter.getInstance().unicodeWrap(name);
            nameView.setText(name);

            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            // Asks the contacts provider for the stored thumbnail photo of this id.
            InputStream photoDataStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
            // With no photo this yields null, and the avatar then uses the letters or the
            // placeholder.
            Bitmap photo = BitmapFactory.decodeStream(photoDataStream);
            if (photoDataStream != null) {
                try {
                    // Closed right after decoding, since the bitmap already holds the image.
                    photoDataStream.close();
                } catch (IOException e) {
                    // Nothing more can be done with the stream once decoding is over.
                }
            }
            // Colours and text size are read from resources again on each bind.
            int color = ContextCompat.getColor(context, ColorRes.avatar_background);
            int textColor = ContextCompat.getColor(context, ColorRes.avatarText);
            int px = context.getResources().getDimensionPixelSize(DimenRes.avatarTextSize);
            LetterAvatarDrawable.Builder builder = new LetterAvatarDrawable.Builder();
            // First and last name, not the display name, go to the avatar together with the photo,
            // which may be null.
            builder.setNamesAndPhoto(fname, lname, photo);
            builder.setResId(DrawableRes.avatar_placeholder);
            builder.setColorsAndTextSize(color, textColor, px);
            LetterAvatarDrawable avatar = builder.build(context);
            photoView.setImageDrawable(avatar);

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Nothing happens until a listener has been bound.
                listener.onItemClick(contactId);
            }
        }
    }
}
