/*
 * Holds the drawing attributes of a vector icon symbol: path, rotation, scale, stroke and fill
 * colors, stroke opacity and stroke weight. Each instance gets a random UUID string as its id when
 * constructed. The other attributes are public mutable fields, and the fluent setters return this,
 * so calls can be chained. Scale, stroke opacity and stroke weight start at 1.0, while rotation
 * and both colors start at zero and path stays null until set.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class IconSymbol {
    /**
     * Set once per instance in the constructor and never reassigned, unlike every other field.
     */
    public final String id;
    public String path;
    public float rotation;
    public float scale;
    public int strokeColor;
    public int fillColor;
    public float strokeOpacity;
    public float strokeWeight;

    public IconSymbol() {
        String uuid = UUID.randomUUID().toString();
        // Throws at once if the generated string were null, so id is never stored as null.
        Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
        this.id = uuid;
        this.scale = 1.0F;
        this.strokeOpacity = 1.0F;
        this.strokeWeight = 1.0F;
    }

    public final IconSymbol fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final float getStrokeOpacity() {
        return this.strokeOpacity;
    }

    public final float getStrokeWeight() {
        return this.strokeWeight;
    }

    public final IconSymbol path(String path) {
        // Throws for a null argument, so this setter cannot clear path, although the public field
        // itself can still be assigned directly.
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        return this;
    }

    public final IconSymbol rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public final IconSymbol scale(float scale) {
        this.scale = scale;
        return this;
    }

    public final IconSymbol strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public final IconSymbol strokeOpacity(float strokeOpacity) {
        this.strokeOpacity = strokeOpacity;
        return this;
    }

    public final IconSymbol strokeWeight(float strokeWeight) {
        this.strokeWeight = strokeWeight;
        return this;
    }
}
