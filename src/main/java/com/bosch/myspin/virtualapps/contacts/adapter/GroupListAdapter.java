package com.bosch.myspin.virtualapps.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;
import com.bosch.myspin.connectedcommon.scroll.adapter.GroupAdapter;
import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;
import com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder;
import com.bosch.myspin.keyboardlib.DrawableRes;
import com.bosch.myspin.keyboardlib.DisplayUtils;
import com.bosch.myspin.keyboardlib.LayoutRes;
import android.support.v4.text.BidiFormatter;
import com.bosch.myspin.keyboardlib.StringRes;
import com.bosch.myspin.keyboardlib.ViewIds;
import com.bosch.myspin.virtualapps.common.ui.ConstraintLayoutWithDisableState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adapter for list of contact groups, used to select contacts by group.
 */
public class GroupListAdapter extends GroupAdapter<ListGroup> {

    /**
     * When true, data holds a FAVORITES entry ahead of the letter groups, and the holder renders
     * adapter position 0 as the favorites row.
     */
    private boolean showFavorites;

    /**
     * Every group created by the constructor, in row order, so that items can be rebuilt.
     */
    private final List<ListGroup> allGroups = new ArrayList<>();

    /**
     * Constructor, initializes list.
     *
     * @param dataSource data source {@link ContactsListAdapter}
     * @param listener item listener
     * @param changeListener told whether the groups are worth showing
     * @param showFavorites whether favorites row should be shown
     */
    public GroupListAdapter(ContactsListAdapter dataSource, ScrollItemListener<ListGroup> listener,
            GroupChangeListener changeListener, boolean showFavorites) {
        super(dataSource, listener, changeListener);
        this.showFavorites = showFavorites;
        if (showFavorites) {
            // Added first so that it sits at position 0, which is where bind expects the favorites
            // row.
            items.add(new ListGroup("FAVORITES", ListGroup.LetterRange.ALL));
        }
        // The groups are added in alphabetical order, so the rows appear in this order;
        // containsLetter on each section decides which group a contact letter belongs to.
        items.add(new ListGroup("A · B · C · D", ListGroup.LetterRange.ABCD));
        items.add(new ListGroup("E · F · G · H", ListGroup.LetterRange.EFGH));
        items.add(new ListGroup("I · J · K · L", ListGroup.LetterRange.IJKL));
        items.add(new ListGroup("M · N · O · P", ListGroup.LetterRange.MNOP));
        items.add(new ListGroup("Q · R · S · T", ListGroup.LetterRange.QRST));
        items.add(new ListGroup("U · V · W · X · Y · Z", ListGroup.LetterRange.UVWXYZ));
        items.add(new ListGroup("? · ! · & · 1 · 2 · 3", ListGroup.LetterRange.OTHER));
        allGroups.addAll(items);
    }

    @Override
    protected void refreshState() {
        // A header is reported only when the favorites row sits at position 0.
        headerShown = showFavorites;
        items.clear();
        items.addAll(allGroups);
        Set<Character> selectedLetters = ((ContactsListAdapter)source).getSelectedLetters();
        // With null letters the checked flags are left as they were, and threshold is neither
        // reset nor recounted.
        if (selectedLetters != null) {
            threshold = 0;
            for (ListGroup listEntry : items) {
                // The flag is cleared first so a group emptied since the last call is dropped
                // below.
                listEntry.setChecked(false);
                for (Character letter : selectedLetters) {
                    if (listEntry.belongsTo(letter)) {
                        listEntry.setChecked(true);
                    }
                }
                // Each group adds at most one to threshold, however many of its letters match.
                if (listEntry.isChecked()) {
                    threshold++;
                }
            }
        }
        // Groups without contacts are removed from items until a later refresh finds contacts for
        // them again. The FAVORITES entry stays only while it is checked.
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            if (!((ListGroup)iterator.next()).isChecked()) {
                iterator.remove();
            }
        }
        // The base class filters after the empty groups are gone, so it sees only the groups that
        // remain.
        super.refreshState();
    }

    @Override public ScrollViewHolder<ListGroup, ListGroup> onCreateViewHolder(ViewGroup parent, int type) {
        return new GroupViewHolder(((ConstraintLayoutWithDisableState) LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.groupListItem, parent, false)));
    }

    /**
     * View holder for list to select contacts by group.
     */
    private class GroupViewHolder extends ScrollViewHolder<ListGroup, ListGroup> {
        private ListGroup group;

        private GroupViewHolder(ConstraintLayoutWithDisableState layout) {
            super(layout);

            float itemHeight = DisplayUtils.getRowHeight();
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // Every row gets the same fixed height from DisplayUtils, whatever height the layout
            // file gives.
            layoutParams.height = (int)itemHeight;

            layout.setFocusable(true);

            titleView = (TextView)layout.findViewById(ViewIds.groupTitle);
            iconView = (ImageView)layout.findViewById(ViewIds.groupIcon);
        }

        private TextView titleView;
        private ImageView iconView;

        @Override public void bind(Context context, ListGroup group, ScrollItemListener<ListGroup> listener) {
            this.group = group;
            this.listener = listener;
            // The favorites row skips the empty check and is always enabled and clickable.
            if (getAdapterPosition() == 0 && showFavorites) {
                titleView.setText(context.getResources().getString(StringRes.favorites));
                iconView.setImageDrawable(context.getDrawable(DrawableRes.favoritesIcon));
                titleView.setEnabled(true);
                ((ConstraintLayoutWithDisableState) itemView).setDisableState(false);
                itemView.setOnClickListener(this);
                return;
            }
            boolean empty = !group.isChecked();
            // An empty group keeps the title and icon left over from the last bind and is only
            // drawn disabled.
            if (!empty) {
                String label = group.getName();
                label = BidiFormatter.getInstance().unicodeWrap(label);
                titleView.setText(label);
                iconView.setImageDrawable(null);
                titleView.setEnabled(!empty);
            }
            ((ConstraintLayoutWithDisableState) itemView).setDisableState(empty);
            // The listener is set even on disabled rows, so onClick still runs for them.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(group);
            }
        }
    }
}
