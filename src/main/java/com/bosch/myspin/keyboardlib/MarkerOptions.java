/*
 * Builder-style holder of map marker settings in which each setter stores its value and returns
 * this, so calls can be chained. Each instance gets a random UUID id at construction and starts
 * visible with anchor (0.5, 1.0). The position is not a plain field. It is written to and read
 * from a delegate node, keyed by the single static property reference for "position".
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class MarkerOptions {
     public float anchorU;
     public float anchorV;
     public final String id;
     public BaseComponent icon;
     public boolean draggable;
     public final PropertyDelegate positionDelegate;

     public String snippet;
     public String title;
    public static final PropertyRef[] propertyDelegates;
     public boolean visible;

    static {
        PropertyRef[] refs = new PropertyRef[1];
        // Describes the "position" property for the delegate. It is registered once when the class
        // loads and kept at index 0 of propertyDelegates, which both position and getPosition pass
        // to the delegate.
        MutablePropertyRef positionProperty = new MutablePropertyRef(MarkerOptions.class, "position", "getPosition()Lcom/bosch/myspin/serversdk/maps/MySpinLatLng;", 0);
        PropertyRefs.registerProperty(positionProperty);
        refs[0] = positionProperty;
        propertyDelegates = refs;
    }

    public MarkerOptions() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
        this.id = uuid;
        this.anchorU = 0.5f;
        this.anchorV = 1.0f;
        // The delegate node holds the position value, so it must exist before position or
        // getPosition is called.
        this.positionDelegate = NodeFactory.INSTANCE.createNode();
        this.visible = true;
    }

    public final MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public final MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public final float getAnchorU() {
        return this.anchorU;
    }

    public final float getAnchorV() {
        return this.anchorV;
    }

    public final BaseComponent getIcon() {
        return this.icon;
    }

    public final String getId() {
        return this.id;
    }

    public final String getSnippet() {
        return this.snippet;
    }

    public final String getTitle() {
        return this.title;
    }

    public final MarkerOptions icon(BaseComponent icon) {
        this.icon = icon;
        return this;
    }

    public final boolean isDraggable() {
        return this.draggable;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final MarkerOptions position(LatLng2 position) {
        Intrinsics.checkNotNullParameter(position, "position");
        // Null is rejected here, unlike icon. The value lives only in the delegate, and
        // getPosition reads it back through the same delegate and property reference.
        this.positionDelegate.setValue(this, propertyDelegates[0], position);
        return this;
    }

    public final MarkerOptions snippet(String snippet) {
        // Snippet and title reject null, although both fields stay null until their setters are
        // called.
        Intrinsics.checkNotNullParameter(snippet, "snippet");
        this.snippet = snippet;
        return this;
    }

    public final MarkerOptions title(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        return this;
    }

    public final MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final LatLng2 getPosition() {
        // The cast relies on position having stored a LatLng2 under this property.
        return (LatLng2) this.positionDelegate.getValue(this, propertyDelegates[0]);
    }
}
