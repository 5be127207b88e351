/*
 * Shows android.location.Address values as clickable rows in a scrolling list, with each row's
 * text built by NavigationIntents.formatAddressSpannable. onCreateViewHolder picks a compact or a
 * regular row layout from the flag fixed at construction. Each AddressHolder gets a generated view
 * id, a fixed row height and focus, and sends clicks to the listener stored by its last bind. Item
 * ids come from each address's hashCode.
 */
package com.bosch.myspin.keyboardlib;

public class AddressAdapter extends com.bosch.myspin.connectedcommon.scroll.adapter.ScrollAdapter<android.location.Address, android.location.Address> {
    /**
     * Set once in the constructor and read in onCreateViewHolder, so every row of one adapter uses
     * the same layout.
     */
    private boolean compact;

    private class AddressHolder extends com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder<android.location.Address, android.location.Address> {
        private android.location.Address address;
        private final android.widget.TextView addressView;

        AddressHolder(android.view.View view) {
            super(view);
            view.setId(android.view.View.generateViewId());
            // Replaces the height from the layout file with DisplayUtils.getRowHeight, cast to
            // int, so any fraction is dropped.
            view.getLayoutParams().height = (int) com.bosch.myspin.keyboardlib.DisplayUtils.getRowHeight();
            view.setFocusable(true);
            view.setOnClickListener(this);
            this.addressView = (android.widget.TextView) view.findViewById(com.bosch.myspin.keyboardlib.ViewIds.address_text);
        }

        @Override
        public void bind(android.content.Context context, android.location.Address address, com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener<android.location.Address> listener) {
            // The holder keeps the bound address so onClick can report the item this row currently
            // shows, even after the view has been rebound.
            this.address = address;
            this.listener = listener;
            this.addressView.setText(com.bosch.myspin.virtualapps.maps.NavigationIntents.formatAddressSpannable(context, address, true, true));
        }

        @Override
        public void onClick(android.view.View view) {
            // Read into a local before the null check; a holder clicked before any bind has no
            // listener, and the click is ignored.
            com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener<android.location.Address> listener = this.listener;
            if (listener != null) {
                listener.onItemClick(this.address);
            }
        }
    }

    public AddressAdapter(com.bosch.myspin.connectedcommon.scroll.adapter.ScrollItemListener<android.location.Address> listener, boolean compact) {
        super(listener);
        this.compact = compact;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow Address.hashCode rather than the position, so an item keeps its id when it
        // moves in the list.
        return this.items.get(position).hashCode();
    }

    @Override
    public com.bosch.myspin.connectedcommon.scroll.ScrollViewHolder<android.location.Address, android.location.Address> onCreateViewHolder(android.view.ViewGroup viewGroup, int viewType) {
        if (this.compact) {
            return new AddressHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(com.bosch.myspin.keyboardlib.LayoutRes.address_item_compact, viewGroup, false));
        }
        return new AddressHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(com.bosch.myspin.keyboardlib.LayoutRes.address_item, viewGroup, false));
    }
}
