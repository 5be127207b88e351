package com.bosch.myspin.virtualapps.common.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bosch.myspin.keyboardlib.ColorRes;
import com.bosch.myspin.keyboardlib.DimenRes;
import com.bosch.myspin.keyboardlib.DrawableRes;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * An {@link AsyncTask} to load a contact's name and photo in the background.
 * <p/>
 * When done, a {@link LetterAvatarDrawable} built from the result is applied to the {@link ImageView}.
 * <p/>
 * The view's tag holds the contact id, so a recycled view only receives the result for the contact it currently shows.
 */
public class ContactPhotoTask extends AsyncTask<Integer, Integer, Bitmap> {

    private final WeakReference<ImageView> imageViewRef;
    private int contactId;
    private String firstName;
    private String lastName;
    private final Context context;

    public ContactPhotoTask(Context context, ImageView imageView, int contactId) {

        // The tag is set before the task runs, so a later task for the same view overwrites it and
        // older results are dropped in onPostExecute.
        imageView.setTag(contactId);
        // A weak reference lets the view be collected if it goes away while the query is still
        // running.
        imageViewRef = new WeakReference<>(imageView);

        // store parameters
        this.context = context;
        this.contactId = contactId;

        // initially empty
        firstName = "";
        lastName = "";

    }

    @Override
    protected Bitmap doInBackground(Integer... params) {

        // ignore null objects
        if (context == null || contactId < 0) {
            return null;
        }

        // get the names
        String selection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
        String[] args = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, String.valueOf(contactId)};
        Cursor name = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, selection, args, null);
        if (name != null) {
            // If several name rows exist, the last one wins; a null column value replaces the
            // empty default with null.
            while (name.moveToNext()) {
                firstName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                lastName = name.getString(name.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            }
            name.close();
        }

        // build content URI from the contact ID
        Uri photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

        // open a connection to the photoUri
        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), photoUri);

        // stop if no photo is available
        if (inputStream == null) {
            return null;
        }

        // decode the bitmap from the input stream
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            // the photo is read
        }

        return bitmap;

    }

    @Override
    protected void onPostExecute(Bitmap result) {

        ImageView imageView = imageViewRef.get();

        // apply the result only if the view still belongs to this contact
        if (imageView != null && contactId == (int) imageView.getTag()) {

            int circleColor = ContextCompat.getColor(context, ColorRes.avatarCircle);
            int textColor = ContextCompat.getColor(context, ColorRes.avatarText);
            int textSize = context.getResources().getDimensionPixelSize(DimenRes.avatarTextSize);

            LetterAvatarDrawable.Builder builder = new LetterAvatarDrawable.Builder();
            builder.setNamesAndPhoto(firstName, lastName, result);
            builder.setResId(DrawableRes.avatar_placeholder);
            builder.setColorsAndTextSize(circleColor, textColor, textSize);
            LetterAvatarDrawable avatarDrawable = builder.build(context);
            imageView.setImageDrawable(avatarDrawable);

        }

    }

}
