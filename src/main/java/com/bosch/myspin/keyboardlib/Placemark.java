/*
 * Models a place entry made of seven IconFormat text fields: name, address, city, state, zip,
 * country and note. readFrom, writeTo and encodedSize visit the fields in that same fixed order.
 * The encoded form is simply the fields placed one after another. equals and hashCode compare
 * every field.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * A placemark struct, containing several IconFormat members.
 */
public class Placemark {
    public IconFormat nameField;
    public IconFormat addressField;
    public IconFormat cityField;
    public IconFormat stateField;
    public IconFormat zipField;
    public IconFormat countryField;
    public IconFormat noteField;

    public Placemark() {
        nameField = new IconFormat();
        addressField = new IconFormat();
        cityField = new IconFormat();
        stateField = new IconFormat();
        zipField = new IconFormat();
        countryField = new IconFormat();
        noteField = new IconFormat();
    }

    /**
     * The fields are read in the same order writeTo uses. Reordering any one of these calls
     * without also changing writeTo would shift every later field.
     */
    public void readFrom(LittleEndianInputStream dis) throws IOException {
        nameField.readFrom(dis);
        addressField.readFrom(dis);
        cityField.readFrom(dis);
        stateField.readFrom(dis);
        zipField.readFrom(dis);
        countryField.readFrom(dis);
        noteField.readFrom(dis);
    }

    /**
     * The encoded size is the sum of the seven field sizes, because writeTo adds nothing between
     * the fields.
     */
    public int encodedSize() {
        return nameField.getSize() + addressField.getSize() + cityField.getSize() +
                stateField.getSize() + zipField.getSize() + countryField.getSize() + noteField.getSize();
    }

    /**
     * Must keep the order used by readFrom: name, address, city, state, zip, country, note.
     */
    public void writeTo(LittleEndianDataOutputStreamV12x dos) throws IOException {
        nameField.writeTo(dos);
        addressField.writeTo(dos);
        cityField.writeTo(dos);
        stateField.writeTo(dos);
        zipField.writeTo(dos);
        countryField.writeTo(dos);
        noteField.writeTo(dos);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Placemark)) {
            return false;
        }
        Placemark pm = (Placemark) o;
        // Two placemarks are equal only if all seven fields are equal. It returns false for null
        // or for any object that is not a Placemark.
        return nameField.equals(pm.nameField) &&
                addressField.equals(pm.addressField) &&
                cityField.equals(pm.cityField) &&
                stateField.equals(pm.stateField) &&
                zipField.equals(pm.zipField) &&
                countryField.equals(pm.countryField) &&
                noteField.equals(pm.noteField);
    }

    @Override
    public int hashCode() {
        // XOR over all seven field hashes ignores field order, so equal placemarks always get
        // equal hashes, as equals requires.
        return nameField.hashCode() ^ addressField.hashCode() ^ cityField.hashCode() ^
                stateField.hashCode() ^ zipField.hashCode() ^ countryField.hashCode() ^
                noteField.hashCode();
    }

    @Override
    public String toString() {
        // Joins the field strings with no separator, so any delimiting comes from
        // IconFormat.toString.
        return "Placemark ( " + nameField.toString() + addressField.toString() + cityField.toString()
                + stateField.toString() + zipField.toString() + countryField.toString()
                + noteField.toString() + " )";
    }
}
