/*
 * Plain mutable bean for one postal address. Every field has a getter and a setter with no checks,
 * and every field starts null except type, which starts at 0. toString returns only the formatted
 * text, so that text alone stands for the address wherever it is turned into a string.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A postal address of a contact, as the contacts provider gives it: the formatted text, its type
 * and its parts (which navigation to the address uses).
 */
public class ContactItem {

    private String formattedAddress;
    /**
     * Stored as given, with no check against any set of known types.
     */
    private int type;
    private String street;
    private String postcode;
    private String city;
    private String country;
    private String region;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * @return the formatted address, which a favourite's value is compared with
     */
    @Override
    public String toString() {
        // Returns null when no formatted address was set, and string concatenation then shows
        // "null".
        return formattedAddress;
    }
}
