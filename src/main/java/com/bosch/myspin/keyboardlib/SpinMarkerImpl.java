/*
 * Builds one osmdroid Marker from MarkerOptions in the constructor, copying the id, position, drag
 * flag, title, snippet, visibility and anchor, and resolving the icon through loadIcon. At each
 * event, the click and drag listeners read the current listeners from the map returned by
 * MapView2.Companion.getSMap$MapLib_release() and pass this wrapper rather than the raw overlay.
 * loadIcon picks a loading path by descriptor type and falls back to a packaged default bitmap.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.NoWhenBranchMatchedException;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * Wraps an osmdroid Marker built from MarkerOptions. Taps and drags are forwarded to the listeners
 * registered on the shared map.
 */
public final class SpinMarkerImpl implements MapMarker {
    /**
     * Fallback icon that loadIcon uses when no descriptor is given or loading yields null.
     */
    public static final int DEFAULT_ICON_RES = DrawableIds2.map_marker;
    /**
     * The built overlay, assigned once at the end of the constructor after all its properties and
     * listeners are set.
     */
    public final Marker marker;

    /**
     * IOException comes from loadIcon when an asset icon cannot be opened.
     */
    public SpinMarkerImpl(MapView mapView, MarkerOptions mySpinMarkerOptions) throws IOException {
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        Intrinsics.checkNotNullParameter(mySpinMarkerOptions, "mySpinMarkerOptions");
        Context context = mapView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "mapView.context");
        // Icons are resolved with the application context rather than the view's own context.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "mapView.context.applicationContext");
        Marker.OnMarkerClickListener clickListener = new Marker.OnMarkerClickListener() {
            @Override
            public final boolean onMarkerClick(Marker markerOverlay, MapView mapView) {
                // Looked up on each click, so a listener set after the marker is built still
                // applies.
                MapController.OnMarkerClickListener onMarkerClickListener = MapView2.Companion.getSMap$MapLib_release().getOnMarkerClickListener();
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(SpinMarkerImpl.this);
                    return true;
                }
                Intrinsics.checkNotNullExpressionValue(markerOverlay, "marker");
                // Without a map listener, a tap toggles the info window; opening needs a non-null
                // info window, closing does not. Both branches report the tap as handled.
                if (!markerOverlay.isInfoWindowOpen()) {
                    if (markerOverlay.getInfoWindow() != null) {
                        markerOverlay.showInfoWindow();
                    }
                } else {
                    markerOverlay.closeInfoWindow();
                }
                return true;
            }
        };
        Marker.OnMarkerDragListener dragListener = new Marker.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                // Each drag callback does its own lookup; when no listener is set, the event has
                // no effect.
                MapController.OnMarkerDragListener onMarkerDragListener = MapView2.Companion.getSMap$MapLib_release().getOnMarkerDragListener();
                if (onMarkerDragListener != null) {
                    onMarkerDragListener.onMarkerDragStart(SpinMarkerImpl.this);
                }
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                MapController.OnMarkerDragListener onMarkerDragListener = MapView2.Companion.getSMap$MapLib_release().getOnMarkerDragListener();
                if (onMarkerDragListener != null) {
                    onMarkerDragListener.onMarkerDrag(SpinMarkerImpl.this);
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                Intrinsics.checkNotNullParameter(marker, "marker");
                MapController.OnMarkerDragListener onMarkerDragListener = MapView2.Companion.getSMap$MapLib_release().getOnMarkerDragListener();
                if (onMarkerDragListener != null) {
                    onMarkerDragListener.onMarkerDragEnd(SpinMarkerImpl.this);
                }
            }
        };
        mySpinMarkerOptions.getAnchorU();
        mySpinMarkerOptions.getAnchorV();
        LatLng2 latLngPosition = mySpinMarkerOptions.getPosition();
        Drawable drawable = loadIcon(applicationContext, mySpinMarkerOptions.getIcon());
        Marker markerOverlay = new Marker(mapView);
        markerOverlay.setId(mySpinMarkerOptions.getId());
        // Copies latitude and longitude into an osmdroid GeoPoint.
        markerOverlay.setPosition(new GeoPoint(latLngPosition.getLatitude(), latLngPosition.getLongitude()));
        markerOverlay.setDraggable(mySpinMarkerOptions.isDraggable());
        markerOverlay.setTitle(mySpinMarkerOptions.getTitle());
        markerOverlay.setSnippet(mySpinMarkerOptions.getSnippet());
        markerOverlay.setIcon(drawable);
        markerOverlay.setVisible(mySpinMarkerOptions.isVisible());
        markerOverlay.setAnchor(mySpinMarkerOptions.getAnchorU(), mySpinMarkerOptions.getAnchorV());
        markerOverlay.setOnMarkerClickListener(clickListener);
        markerOverlay.setOnMarkerDragListener(dragListener);
        this.marker = markerOverlay;
    }

    /**
     * Returns the descriptor's drawable or the default icon, and throws
     * NoWhenBranchMatchedException for a non-null descriptor of any other type.
     */
    public final Drawable loadIcon(Context context, BaseComponent bitmapDescriptor) throws IOException {
        Drawable drawableCreateFromStream;
        Drawable drawable;
        if (bitmapDescriptor != null) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(bitmapDescriptor, "bitmapDescriptor");
            if (bitmapDescriptor instanceof ResourceIconDescriptor) {
                drawable = context.getDrawable(((ResourceIconDescriptor) bitmapDescriptor).resId);
            } else if (bitmapDescriptor instanceof NamedResourceIconDescriptor) {
                NamedResourceIconDescriptor namedDescriptor = (NamedResourceIconDescriptor) bitmapDescriptor;
                String str = namedDescriptor.defType;
                Resources resources = context.getResources();
                // The name and defType are resolved to an id in the app's own package, then loaded
                // with the current theme.
                drawable = resources.getDrawable(resources.getIdentifier(namedDescriptor.name, str, context.getPackageName()), context.getTheme());
            } else if (bitmapDescriptor instanceof PathIconDescriptor) {
                Uri uri = Uri.parse(((PathIconDescriptor) bitmapDescriptor).uri);
                Intrinsics.checkNotNullExpressionValue(uri, "uri");
                // Only the path part of the URI is used; if the file cannot be decoded,
                // createFromPath gives null and the default icon is used.
                drawable = Drawable.createFromPath(uri.getPath());
            } else {
                if (!(bitmapDescriptor instanceof AssetIconDescriptor)) {
                    throw new NoWhenBranchMatchedException();
                }
                InputStream inputStreamOpen = context.getAssets().open(((AssetIconDescriptor) bitmapDescriptor).assetName);
                try {
                    drawable = Drawable.createFromStream(inputStreamOpen, null);
                } catch (Throwable th) {
                    // The stream is closed on both success and failure, and the failure is
                    // rethrown.
                    CloseableKt.closeFinally(inputStreamOpen, th);
                    throw th;
                }
                CloseableKt.closeFinally(inputStreamOpen, null);
            }
            drawableCreateFromStream = drawable;
        } else {
            drawableCreateFromStream = null;
        }
        // A null here covers both a null descriptor and a loader that produced no drawable.
        if (drawableCreateFromStream != null) {
            return drawableCreateFromStream;
        }
        Resources resources2 = context.getResources();
        Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(resources2, DEFAULT_ICON_RES);
        // Throws if the default resource cannot be decoded as a bitmap.
        Intrinsics.checkNotNullExpressionValue(bitmapDecodeResource, "bitmap");
        // The default bitmap goes through BitmapScaler with factor 0.5 and is wrapped with the
        // app's resources.
        return new BitmapDrawable(resources2, BitmapScaler.scale(bitmapDecodeResource, 0.5d));
    }
}
