/*
 * Shows recent calls as rows in a RecyclerView. setItems stores the list and triggers a full
 * rebind; onCreateViewHolder inflates a row and sizes its views from the display row height, and
 * onBindViewHolder fills the row from one RecentCall. Each holder keeps the bound item and
 * listener, so a click reports that item back. Row ids come from the items, and the adapter counts
 * zero rows while no list has been set.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;

import java.util.ArrayList;

public class PhoneNumberAdapter extends RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder> {

    /**
     * Views are sized once, when the holder is built; bind only sets content and visibility, so
     * recycled rows keep their sizes.
     */
    class PhoneNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView iconView;
        protected ImageView avatarView;
        TextView nameView;
        TextView typeView;
        TextView countView;
        TextView numberView;


        protected ScrollItemListener clickHandler;
        private RecentCall item;

        PhoneNumberViewHolder(View itemView, double heightScale, double scale) {
            super(itemView);
            // Gives each row view a unique generated id.
            itemView.setId(View.generateViewId());
            itemView.setFocusable(true);
            itemView.setOnClickListener(this);

            iconView = itemView.findViewById(ViewIds.number_type_icon);
            avatarView = itemView.findViewById(ViewIds.avatar);
            nameView = itemView.findViewById(ViewIds.contact_name);
            typeView = itemView.findViewById(ViewIds.phone_type);
            countView = itemView.findViewById(ViewIds.number_count);
            numberView =  itemView.findViewById(ViewIds.phone_number);

            // Row height is the display row height times heightScale; e.g. a row height of 120 px
            // with heightScale 1 gives 120 px.
            float scaleFactor = DisplayUtils.getRowHeight();
            final double height = scaleFactor * heightScale;
            itemView.getLayoutParams().height = (int) height;

            Context context = itemView.getContext();
            // Dimensions are read in pixels and applied in pixels, scaled by scale, so no further
            // density conversion happens.
            float namePx = context.getResources().getDimension(DimenRes.item_name_text_size);
            float detailsPx = context.getResources().getDimension(DimenRes.item_details_text_size);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, namePx * (float) scale);
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailsPx * (float) scale);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailsPx * (float) scale);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailsPx * (float) scale);

            // The avatar is a square of 0.9 × row height × scale; with the numbers above, 120 × 1
            // × 0.9 = 108 px, while the icon below is 120 px.
            final double avatarDimensionVal = (scaleFactor * scale) * 0.9;
            avatarView.getLayoutParams().width = (int) avatarDimensionVal;
            avatarView.getLayoutParams().height = (int) avatarDimensionVal;

            final double iconDimension = (scaleFactor) * scale;
            // The cast requires the icon to sit directly inside a ConstraintLayout in the row
            // layout; otherwise it throws ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            params.height = (int) iconDimension;
            params.width = (int) iconDimension;
            iconView.setLayoutParams(params);
        }

        @SuppressLint("SetTextI18n")
        public void bind(RecentCall item, ScrollItemListener<RecentCall> clickHandler) {
            this.clickHandler = clickHandler;
            this.item = item;

            int iconRes;
            // Types 2 and 3 get their own icons; 1 and every other value use the default icon.
            switch (item.getNumberType()) {
                case 2:
                    iconRes = DrawableRes.ic_number_type_two;
                    break;
                case 3:
                    iconRes = DrawableRes.ic_number_type_three;
                    break;

                case 1:
                default:
                    iconRes = DrawableRes.ic_number_default;
            }
            iconView.setImageResource(iconRes);

            String contactName = item.getContactName();
            if (contactName == null) {
                contactName = item.getFallbackName();
            }
            nameView.setText(contactName);

            String phoneType = item.getPhoneType();
            // The type label is hidden only for this exact sentinel string; any other value,
            // including an empty one, is shown.
            if (!phoneType.equals("UNKNOWN_PHONE_NUMBER_TYPE")) {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(phoneType);
            } else {
                typeView.setVisibility(View.GONE);
            }

            int contactCount = item.getCallCount();
            // A count of 3 shows "(3)"; a count of 1 or less hides the label.
            countView.setText("(" + String.valueOf(contactCount) + ")");
            countView.setVisibility(contactCount > 1 ? View.VISIBLE : View.GONE);

            numberView.setText(item.getNumber());
        }

        @Override
        public void onClick(View v) {
            // Uses the item and listener from the most recent bind, so a recycled row reports
            // whatever it currently shows.
            clickHandler.onItemClick(item);
        }
    }

    /**
     * Null until setItems is called; getItemCount returns 0 in that case.
     */
    private ArrayList<RecentCall> items;
    private ScrollItemListener<RecentCall> clickHandler;

    public PhoneNumberAdapter(ScrollItemListener<RecentCall> clickHandler) {
        this.clickHandler = clickHandler;
        // Stable ids come from RecentCall.getId, so ids must be unique within the list.
        setHasStableIds(true);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(PhoneNumberViewHolder holder, int position) {
        holder.bind(items.get(position), clickHandler);
    }

    @Override
    public PhoneNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.phone_number_item, parent, false);
        // Both scales are fixed at 1, so rows use the unscaled row height and dimensions.
        return new PhoneNumberViewHolder(itemView, 1, 1);
    }

    public void setItems(ArrayList<RecentCall> items) {
        // Keeps the caller's list reference, and notifyDataSetChanged rebinds every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    @SuppressLint("LongLogTag")
    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // Returns the item's own id, which the stable-id setting in the constructor relies on.
        return items.get(i).getId();
    }
}
