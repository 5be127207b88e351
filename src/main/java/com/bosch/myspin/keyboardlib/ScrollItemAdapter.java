/*
 * Gives recent-call rows from PhoneNumberAdapter a scroll-item layout. Every view holder is
 * inflated from SCROLL_ITEM with size factors 1.5 and 1.3, then its parts are resized relative to
 * the row height. On bind, enabled avatars are tinted with ICON_TINT and made fully opaque after
 * the base class has bound the row.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener;

public class ScrollItemAdapter extends PhoneNumberAdapter {
    public ScrollItemAdapter(ScrollItemListener<RecentCall> callback) {
        super(callback);
    }

    @Override
    public ScrollItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The factors 1.5 and 1.3 go to the base holder as avatar and icon sizes. In this holder
        // the second one also sets the avatar height.
        return new ScrollItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.SCROLL_ITEM, parent, false), 1.5, 1.3);
    }

    private class ScrollItemViewHolder extends PhoneNumberViewHolder {
        private ScrollItemViewHolder(View itemView, double avatarSize, double iconSize) {
            super(itemView, avatarSize, iconSize);
            float scale = DisplayUtils.getRowHeight();
            View iconContainer = itemView.findViewById(ViewIds.ICON_CONTAINER);
            ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams)iconContainer.getLayoutParams();
            // Example: a row height of 40 gives a 380 px start margin, a 52 px avatar height and a
            // 36 px icon height. The wrap-content widths let the images keep their aspect ratio.
            iconParams.setMarginStart((int)(9.5f * scale));
            iconContainer.setLayoutParams(iconParams);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), ColorRes.ITEM_BACKGROUND));
            typeView.setTextColor(ContextCompat.getColorStateList(itemView.getContext(), ColorRes.ITEM_TEXT));
            avatarView.getLayoutParams().height = (int)(iconSize * scale);
            avatarView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconView.getLayoutParams().height = (int)(0.9f * scale);
            iconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public void bind(RecentCall item, ScrollItemListener<RecentCall> clickHandler) {
            // Tinting runs after super.bind so it replaces whatever the base binding set, while
            // disabled avatars keep the base appearance.
            super.bind(item, clickHandler);
            if (avatarView.isEnabled()) {
                avatarView.setColorFilter(ContextCompat.getColor(itemView.getContext(), ColorRes.ICON_TINT), PorterDuff.Mode.SRC_IN);
                avatarView.setAlpha(1.0f);
            }
        }
    }
}
