/*
 * Fragment widget that lists favorite contacts as tappable rows. createContentView inflates the
 * layout, sets the slot count to 2 only when the contacts permission is granted (otherwise a
 * permission message fills the frame) and creates the ContactsObserver. Each onStart refetches
 * favorites and rebuilds the rows only when the list differs from the last one, padding with
 * spaces up to the slot count and showing an empty state when no entry is present. Row taps go
 * through the observer for type 1 entries or start navigation for type 2, while the header and
 * frame open the favorites screen.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.BidiFormatter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.serversdk.SdkException;
import com.bosch.myspin.serversdk.ServerSdk;
import com.bosch.myspin.virtualapps.calendar.CalendarActivity;
import com.bosch.myspin.virtualapps.common.photo.LetterAvatarDrawable;
import com.bosch.myspin.virtualapps.contacts.ContactsUtils;

import java.util.List;

/**
 * Widget for showing favorite contacts.
 */
public class ContactsWidget extends WidgetFragment implements ContactsObserver.DialogHost {

    /**
     * One shared listener for every row; it reads the FavoriteContact from the tapped view's tag.
     */
    private ContactClickListener clickListener = new ContactClickListener();
    private LinearLayout contactsContainer;
    private FrameLayout favoritesFrame;
    /**
     * Last fetched favorites; null until the first contactsChanged call, which replaces it on each
     * onStart with permission.
     */
    private List<FavoriteContact> contacts;
    private ContactsObserver contactsProvider;

    /**
     * Set by updateCalendarAvailability; when false, type 2 rows are dimmed and tapping them does
     * nothing.
     */
    private boolean calendarAvailable;
    /**
     * Number of slots in the row; stays 0 unless the permission is granted in createContentView,
     * and serves as fetch limit, weight sum and padding target.
     */
    private int contactCount;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * Inflates one row, fills avatar, icon, name and detail from the entry, and appends it to the
     * container, so rows appear in call order.
     */
    private void addContactView(FavoriteContact contactItem, int index) {
        View contactView = LayoutInflater.from(getContext()).inflate(LayoutRes.contactRow, contactsContainer, false);
        ImageView photo = contactView.findViewById(ViewIds.contactPhoto);
        ImageView icon = contactView.findViewById(ViewIds.contactIcon);
        TextView nameText = contactView.findViewById(ViewIds.contactName);
        TextView detailText = contactView.findViewById(ViewIds.contactDetail);
        if (contactItem.getContact() != null) {
            int backgroundColor = ContextCompat.getColor(getContext(), ColorRes.photoCircleColor);
            int textColor = ContextCompat.getColor(getContext(), ColorRes.photoTextColor);
            int textSize = getContext().getResources().getDimensionPixelSize(DimenRes.photoTextSize);
            Contact contact = contactItem.getContact();
            LetterAvatarDrawable.Builder avatarBuilder = new LetterAvatarDrawable.Builder();
            avatarBuilder.setNamesAndPhoto(contact.getFirstName(), contact.getLastName(),
                    contact.getPhoto(getContext()));
            avatarBuilder.setResId(DrawableRes.defaultContactPhoto);
            avatarBuilder.setColorsAndTextSize(backgroundColor, textColor, textSize);
            photo.setImageDrawable(avatarBuilder.build(getContext()));
            // Photo sizes scale with the inherited density, e.g. density 200 gives a 180 px square
            // with 10 px margins on each side.
            int size = (int) (0.9 * density);
            int margin = (int) (0.05 * density);
            // The cast requires the photo's parent in the row layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
            params.height = size;
            params.width = size;
            photo.setMaxWidth(size);
            params.setMarginStart(margin);
            params.setMarginEnd(margin);
        }

        int color = ContextCompat.getColor(getContext(), ColorRes.defaultIconColor);
        // Type 2 rows are greyed out, including a desaturated photo and dimmed icon tint, when
        // navigation is not available.
        if (!calendarAvailable && contactItem.getType() == 2) {
            nameText.setTextColor(ContextCompat.getColor(getContext(), ColorRes.dimmedTextColor));
            detailText.setTextColor(ContextCompat.getColor(getContext(), ColorRes.dimmedTextColor));
            ContactsUtils.desaturate(photo);
            color = ContextCompat.getColor(getContext(), ColorRes.dimmedIconColor);
        }
        // Phone rows cut the middle of long details so both ends stay visible; type 2 rows cut at
        // the end; other types keep the icon and ellipsis as inflated.
        if (contactItem.getType() == 1) {
            icon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableRes.phoneIcon));
            icon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
            detailText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else if (contactItem.getType() == 2) {
            icon.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableRes.calendarIcon));
            icon.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
            detailText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Wrapping with BidiFormatter keeps right-to-left names and values from reordering the
        // surrounding text; a missing Contact shows an empty name.
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();

        String name = bidiFormatter.unicodeWrap(contactItem.getContact() != null
                ? contactItem.getContact().getDisplayName() : "");
        String detail = bidiFormatter.unicodeWrap(contactItem.getValue());
        nameText.setText(name);
        detailText.setText(detail);
        // ContactClickListener.onClick relies on this tag being the FavoriteContact.
        contactView.setTag(contactItem);
        contactView.setOnClickListener(clickListener);

        contactsContainer.addView(contactView);
    }

    /**
     * Adds one weight-1 Space and a spacer per missing slot; with contactCount 2 and one fetched
     * entry it adds one pair, and none when the list already fills or exceeds the count.
     */
    private void addEmptySlots() {
        int emptySlots = contactCount - contacts.size();
        for (int i = 0; i < emptySlots; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            Space space = new Space(getContext());

            contactsContainer.addView(space, layoutParams);
            addSpacer();
        }
    }

    /**
     * Zero width and no weight, so it adds a fixed-height gap without taking a share of the weight
     * sum.
     */
    private void addSpacer() {
        int height = getResources().getDimensionPixelSize(DimenRes.spacerHeight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
        Space spacer = new Space(getContext());
        contactsContainer.addView(spacer, params);
    }

    /**
     * Builds and shows a non-cancelable OK dialog for the observer; returns null when the fragment
     * is detached, so nothing is shown.
     */
    @Override
    public AppDialog createOneButtonDialog(String message, DialogFactory.ButtonClickListener callback) {
        if (getActivity() != null) {
            DialogFactory.MessageDialogBuilder builder = DialogFactory.createMessageDialog(getActivity(), DialogThemes.DEFAULT);
            builder.setText(message);
            builder.setButton(0, getResources().getString(StringRes.okLabel), callback, true);
            AppDialog dialog = builder.create();
            ServerSdk.getInstance().showDialog(dialog);
            dialog.setCancelable(false);

            return dialog;
        }
        return null;
    }

    /**
     * Expects a non-null dialog; the null returned by the create methods while detached would
     * throw here.
     */
    @Override
    public void dismissDialog(AppDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Checks if the contacts provider found new or different data from last found contacts.
     */
    private boolean contactsChanged() {
        // The field is replaced by the fresh fetch even when the result equals the old list.
        List<FavoriteContact> oldContacts = this.contacts;
        this.contacts = ContactsFetcher.getFavorites(getActivity(), contactCount);
        boolean changed = false;
        // A first fetch or a size change counts as changed without comparing entries.
        if (oldContacts == null || oldContacts.size() != contacts.size()) {
            changed = true;
        }
        if (!changed) {
            // Compares slot by slot with equals, treating a null slot as equal only to null, and
            // stops at the first difference; e.g. old [A, null] against new [A, B] is changed at
            // index 1.
            for (int i = 0; i < oldContacts.size() && !changed; i++) {
                changed = oldContacts.get(i) != null ? !oldContacts.get(i).equals(contacts.get(i)) : contacts.get(i) != null;
            }
        }
        return changed;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.contactsWidget, container, false);

        contactsContainer = rootView.findViewById(ViewIds.contactsContainer);
        TextView title = rootView.findViewById(ViewIds.favoritesHeader);
        title.setText(StringRes.favoritesTitle);
        title.getLayoutParams().height = (int) (density / 2);
        // Header and permission frame use the fragment's own onClick, which opens the favorites
        // screen.
        title.setOnClickListener(this);

        emptyText = rootView.findViewById(ViewIds.emptyText);
        emptyImage = rootView.findViewById(ViewIds.emptyImage);
        emptyImage.getLayoutParams().height = (int) (2 * density);
        favoritesFrame = rootView.findViewById(ViewIds.favoritesFrame);


        // Without permission contactCount keeps its default 0, the row container is hidden and the
        // frame shows the permission text instead.
        if (hasContactsPermission()) {
            contactCount = 2;
            favoritesFrame.setVisibility(View.GONE);
        } else {
            contactsContainer.setVisibility(View.GONE);
            favoritesFrame.setOnClickListener(this);
            emptyText.setText(StringRes.contactsPermissionText);
        }
        // Weight sum equals the slot count so each weight-1 empty Space takes one equal share.
        contactsContainer.setWeightSum(contactCount);

        // The observer needs an activity, so it is only created while attached.
        if (getActivity() != null) {
            contactsProvider = new ContactsObserver(getActivity(), this);
        }

        return rootView;
    }

    /**
     * Checks against the host activity, so it must be called while attached.
     */
    private boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Left button carries the negative label at index 0, right the positive one at index 1; same
     * null-when-detached rule as the one-button variant.
     */
    @Override
    public AppDialog createTwoButtonDialog(String message, DialogFactory.ButtonClickListener callbackLeft,
                                              DialogFactory.ButtonClickListener callbackRight) {
        if (getActivity() != null) {
            DialogFactory.MessageDialogBuilder builder = DialogFactory.createTitledMessageDialog(getActivity(), DialogThemes.DEFAULT);
            builder.setText(message);
            builder.setButton(0, getResources().getString(StringRes.negativeLabel), callbackLeft, false);
            builder.setButton(1, getResources().getString(StringRes.positiveLabel), callbackRight, true);
            AppDialog dialog = builder.create();
            ServerSdk.getInstance().showDialog(dialog);
            dialog.setCancelable(false);

            return dialog;
        }
        return null;
    }

    /**
     * Sets the calendarAvailable flag from the navigation capability reported by the SDK.
     */
    public void updateCalendarAvailability() {
        // Starting at Integer.MAX_VALUE means an SdkException leaves the calendar marked
        // unavailable; only a reported state of exactly 0 enables it.
        int navCapability = Integer.MAX_VALUE;
        try {
            navCapability = ServerSdk.getInstance().getNavigationCapabilityState();
        } catch (SdkException e) {
            Log.e("MySpin:Widget:Contacts","Could not get navigation capability from MySpinSdk!",e);
        }
        calendarAvailable = navCapability == 0;
    }

    private class ContactClickListener implements View.OnClickListener {

        /**
         * Navigates to the first recent entry whose device string equals the row's value; does
         * nothing when navigation is unavailable or no entry matches.
         */
        private void openCalendarEvent(FavoriteContact contactItem) {
            if (calendarAvailable) {
                for (ConnectionError address : contactItem.getContact().getRecents()) {
                    if (address != null && address.getDevice() != null
                            && address.getDevice().toString().equals(contactItem.getValue())) {
                        CalendarActivity.navigateToAddress(address.getDevice().getPostcode(),
                                address.getDevice().getCity(), address.getDevice().getStreet(), null,
                                null, address.getDevice().getCountry(), address.getDevice().getRegion());
                        break;
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Views without a FavoriteContact tag are ignored, as are types other than 1 and 2.
            if (v.getTag() instanceof FavoriteContact) {
                FavoriteContact contactDetail = (FavoriteContact) v.getTag();
                switch (contactDetail.getType()) {
                    case 2:
                        openCalendarEvent(contactDetail);
                        break;
                    case 1:
                        // Type 1 hands the display name and the row's value to the observer to
                        // place a call.
                        contactsProvider.startCall(contactDetail.getContact().getDisplayName(), contactDetail.getValue());
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Starts the favorites screen by implicit intent action; skipped when detached.
        if (getContext() != null) {
            Intent contactsActivity = new Intent("com.bosch.myspin.ACTION_CONTACTS_FAVORITE");
            getContext().startActivity(contactsActivity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is started on every onStart, even when the rows are not rebuilt.
        contactsProvider.start();
        // Order matters: contactsChanged refreshes the list, and calendar availability is read
        // before rows are built because addContactView uses it for dimming.
        if (hasContactsPermission() && contactsChanged()) {
            updateCalendarAvailability();
            contactsContainer.removeAllViewsInLayout();
            boolean noFavorites = true;
            for (int i = 0; i < contacts.size(); i++) {
                FavoriteContact contact = contacts.get(i);
                // Stays true only if every fetched entry is null, or the list is empty.
                noFavorites = noFavorites && contact == null;
                if (contact != null) {
                    addContactView(contact, i);
                }
                // A spacer follows each entry, null ones included.
                if (i != contacts.size()) {
                    addSpacer();
                }
            }
            if (contacts.size() < contactCount) {
                addEmptySlots();
            }
            // Empty state shows the frame, image and no-favorites text; otherwise both are hidden
            // again, so a later rebuild clears an earlier empty state.
            if (noFavorites) {
                favoritesFrame.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setText(StringRes.noFavoritesText);
            } else {
                favoritesFrame.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        // The observer is stopped before the superclass stop, the reverse of onStart where it
        // starts after super.
        contactsProvider.stop();
        super.onStop();
    }
}
