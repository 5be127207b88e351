/*
 * Shows vehicle details in a scroll view laid over a map: a touch area at the top lets gestures
 * reach the map, and the header, info and photo panels scroll up over it. The host supplies
 * listeners, the map objects, vehicle data and user locations. updateDistance refreshes the
 * distance text and also feeds the compass, which listens to sensors only while the view is
 * attached. Each scroll or change of detail visibility recomputes the map's bottom padding so the
 * map content sits above the panels. Premium status from PreferenceStore decides whether the photo
 * panel uses the photo listener or the general click listener.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bosch.myspin.disconnected.LayoutIds;
import com.bosch.myspin.disconnected.PreferenceStore;
import com.bosch.myspin.disconnected.ResourceIds;
import com.bosch.myspin.disconnected.ViewIds;
import com.bosch.myspin.disconnected.common.GlobalFunctions;
import android.support.v4.text.BidiFormatter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

/**
 * This view displays vehicle info and scroll over the map
 */
public class VehicleFinderInfoView extends ScrollView {
    /**
     * Vehicle location set by setVehicleInfo; used as the distance reference and as the compass
     * target.
     */
    private Location location;
    private View.OnClickListener clickListener;
    /**
     * Stored so setClickListener and setDetailsVisible can reattach it to the photo panel in
     * premium mode.
     */
    private View.OnClickListener photoClickListener;

    private RelativeLayout headerLayout;
    private TextView titleView, timeView, distanceView, addressView, actionView;

    private ImageView iconButton, photoView, arrowView;
    private LinearLayout infoLayout, container;
    private RelativeLayout photoLayout;
    private View divider, touchArea;

    private GoogleMap map;
    private MapView mapView;
    private VehicleCompass compass;

    public VehicleFinderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.vehicleFinderInfoView, this, true);
        container = (LinearLayout)findViewById(ViewIds.infoContainer);

        titleView = (TextView)findViewById(ViewIds.vehicleName);
        timeView = (TextView)findViewById(ViewIds.parkingTime);
        distanceView = (TextView)findViewById(ViewIds.distance);
        addressView = (TextView)findViewById(ViewIds.address);
        actionView = (TextView)findViewById(ViewIds.actionText);
        iconButton = (ImageView)findViewById(ViewIds.iconButton);
        photoView = (ImageView)findViewById(ViewIds.vehiclePhoto);
        arrowView = (ImageView)findViewById(ViewIds.compassArrow);
        divider = findViewById(ViewIds.divider);
        touchArea = findViewById(ViewIds.touchArea);

        headerLayout = (RelativeLayout)findViewById(ViewIds.header);
        infoLayout = (LinearLayout)findViewById(ViewIds.infoLayout);
        photoLayout = (RelativeLayout)findViewById(ViewIds.photoLayout);

        // The arrow is wired here, but sensor updates start only in onAttachedToWindow.
        compass = new VehicleCompass(getContext());
        compass.setArrowView(arrowView);

        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
    }

    private void updateMapPadding() {
        if (map != null && mapView != null) {
            // Distance from this view's bottom to the map's bottom plus the scroll offset, e.g.
            // both bottoms at 1000 and scrolled by 200 gives 200; adding a header of 100 and twice
            // an info height of 150 gives padding 600.
            int distance = mapView.getBottom() - getBottom() + getScrollY();
            int padding = distance + headerLayout.getHeight() + infoLayout.getHeight()*2;
            map.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * Set ClickListener for header view
     * @param listener click listener
     */
    void setHeaderClickListener(View.OnClickListener listener) {
        headerLayout.setOnClickListener(listener);
    }

    /**
     * Set ClickListener for the icon button and, if not premium, for the photo layout
     * @param listener click listener
     */
    void setClickListener(OnClickListener listener) {
        this.clickListener = listener;
        iconButton.setOnClickListener(clickListener);

        // Premium users get the photo listener on the photo panel and no action text; others get
        // the same listener as the icon and see the action text.
        boolean isPremium = PreferenceStore.getInstance(getContext()).isPremium();

        if (isPremium) {
            photoLayout.setOnClickListener(photoClickListener);
            actionView.setVisibility(GONE);
        } else {
            photoLayout.setOnClickListener(clickListener);
            actionView.setVisibility(VISIBLE);
        }

        // A null listener dims the icon to 30% opacity and disables the action text.
        iconButton.setAlpha(clickListener == null ? 0.3f : 1);

        actionView.setEnabled(clickListener != null);
    }

    /**
     * Set map view for padding update
     * @param googleMap google map object
     * @param mapView map view object
     */
    void setMap(GoogleMap googleMap, MapView mapView) {
        this.map = googleMap;
        this.mapView = mapView;
        // The padding uses current view heights, so before the first layout pass they are still 0.
        updateMapPadding();
    }

    /**
     * Set vehicle info
     * @param name name for display
     * @param vehicleLocation position for display
     */
    void setVehicleInfo(String name, Location vehicleLocation) {
        titleView.setText(name);
        location = vehicleLocation;
        // Without a vehicle location the time text is cleared instead of formatted.
        String dateTimeString = location != null ? GlobalFunctions.formatDateTime(getContext(), location.getTime(), false) : "";
        timeView.setText(dateTimeString);
    }

    /**
     * Set address
     * @param address address for display
     */
    void setAddress(String address) {
        // A null, empty or whitespace-only address is replaced by the "address unavailable" string
        // resource.
        if (address == null || address.trim().length() == 0) {
            address = getResources().getString(ResourceIds.addressUnavailable);
        }
        addressView.setText(address);
    }

    /**
     * Set click listener for info view
     * @param listener click listener
     */
    void setInfoClickListener(OnClickListener listener) {
        infoLayout.setOnClickListener(listener);
    }

    /**
     * Set click listener for photo view
     * @param listener click listener
     */
    void setPhotoClickListener(OnClickListener listener) {
        // Outside premium mode the listener is only stored; setClickListener and setDetailsVisible
        // attach it once premium status is true.
        photoClickListener = listener;

        boolean isPremium = PreferenceStore.getInstance(getContext()).isPremium();
        if (isPremium) {
            photoLayout.setOnClickListener(photoClickListener);
        }
    }

    /**
     * Set touch listener for the area over the map
     * @param listener touch listener
     */
    void setTouchListener(OnTouchListener listener) {
        touchArea.setOnTouchListener(listener);
    }

    /**
     * Set details visibility.
     * display also vehicle picture if available
     * @param isVisible true if must be visible, otherwise - false
     */
    void setDetailsVisible(boolean isVisible) {
        infoLayout.setVisibility(isVisible ? VISIBLE : GONE);
        photoLayout.setVisibility(isVisible ? VISIBLE : GONE);
        // The divider becomes INVISIBLE rather than GONE, so it keeps its space in the layout when
        // details are hidden.
        divider.setVisibility(isVisible ? VISIBLE : INVISIBLE);

        boolean isPremium = PreferenceStore.getInstance(getContext()).isPremium();
        if (isPremium) {
            // The photo is replaced only when a saved picture loads; otherwise the current image
            // stays.
            Bitmap vehiclePicture = VehicleUtil.loadVehiclePicture(getContext());
            if (vehiclePicture != null) {
                photoView.setImageBitmap(vehiclePicture);
            }
            photoLayout.setOnClickListener(photoClickListener);
            actionView.setVisibility(GONE);
        } else {
            // Resource id 0 clears the image for non-premium users.
            photoView.setImageResource(0);
            photoLayout.setOnClickListener(clickListener);
            actionView.setVisibility(VISIBLE);
        }

        // Deferred to after the next layout pass, because the panel heights used for padding
        // change with the visibility set above.
        post(new Runnable() {
            @Override
            public void run() {
                updateMapPadding();
            }
        });
        smoothScrollTo(0, 0);
    }

    /**
     * Refresh distance
     * @param location current user location
     */
    float updateDistance(Location location) {
        float currentDistance = 0f;
        if (location != null && this.location != null) {
            // The distance is truncated to whole metres before formatting, e.g. 1534.7 m becomes
            // 1534 and shows as "1.5 km", while 999.9 m shows as "999 m".
            currentDistance = (int)location.distanceTo(this.location);
            String distance = currentDistance < 1000 ? String.format("%.0f m", currentDistance)
                    : String.format("%.1f km", currentDistance/1000);
            // Wrapped so the number and unit keep their order inside right-to-left text.
            distanceView.setText(BidiFormatter.getInstance().unicodeWrap(distance));
        }

        // Passed even when either location is null; the compass then skips arrow updates.
        compass.setLocations(location, this.location);
        // Returns 0 when either location is missing.
        return currentDistance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        compass.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        compass.stop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchArea != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On a down event, scrolling is intercepted only below the visible part of the touch
            // area, e.g. a touch area 800 high scrolled by 300 ends at y 500, so a touch at y 400
            // goes to the touch area's listener.
            return touchArea.getHeight() - getScrollY() < ev.getY() && super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The info layout is counted twice, matching the double info height reserved in
        // updateMapPadding; the touch area and photo panel are excluded.
        int measuredHeight = infoLayout.getMeasuredHeight()*2;
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            if (childAt != infoLayout && childAt != touchArea && childAt != photoLayout) {
                measuredHeight += childAt.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = touchArea.getLayoutParams();
        // The touch area fills the remaining height, e.g. a 1600 spec with a header of 100 and an
        // info height of 150 leaves 1600 - 100 - 300 = 1200; measuring again applies the new
        // height.
        params.height = MeasureSpec.getSize(heightMeasureSpec) - measuredHeight;
        touchArea.setLayoutParams(params);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the map padding in step with the scroll offset.
        updateMapPadding();
    }
}
