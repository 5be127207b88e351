/*
 * Bundles the text fields of a place. Every field starts as an empty string and each setter
 * ignores null, so getters never return null.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Placemark class used for bundling the the Placemark info.
 */
public class Placemark3 {
    /**
     * The empty defaults make an unset field print as nothing in toString rather than as "null".
     */
    private String name = "";
    private String description = "";
    private String address = "";
    private String phoneNumber = "";
    private String countryCode = "";
    private String city = "";
    private String postalCode = "";

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getName() {
        return name;
    }
    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getDescription() {
        return description;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAddress() {
        return address;
    }

    /**
     * A null argument leaves the previous value in place, so clearing a field requires passing an
     * empty string. The other setters follow the same rule.
     */
    public void setPhoneNumber(String phoneNumber) {
        if (phoneNumber != null) {
            this.phoneNumber = phoneNumber;
        }
    }

    public void setName(String name) {
        if (name != null) {
            this.name = name;
        }
    }

    public void setCity(String city) {
        if (city != null) {
            this.city = city;
        }
    }

    public void setPostalCode(String postalCode) {
        if (postalCode != null) {
            this.postalCode = postalCode;
        }
    }

    public void setDescription(String description) {
        if (description != null) {
            this.description = description;
        }
    }

    public void setCountryCode(String countryCode) {
        if (countryCode != null) {
            this.countryCode = countryCode;
        }
    }

    public void setAddress(String address) {
        if (address != null) {
            this.address = address;
        }
    }

    /**
     * Fields appear in a fixed order: name, description, address, phone number, country code,
     * city, postal code. With only the name "Cafe" set, the result is "Placemark( Cafe, , , , , ,
     * )".
     */
    public String toString() {
        return "Placemark( "
                + name
                + ", "
                + description
                + ", "
                + address
                + ", "
                + phoneNumber
                + ", "
                + countryCode
                + ", "
                + city
                + ", "
                + postalCode
                + " )";
    }
}
