/*
 * Translates between PoiCategory values and lowercase tag strings through a bidirectional map
 * filled once per instance in an initializer block. toKey reads the forward direction, fromKey the
 * inverse, and convert exposes toKey through Converter2 by casting its argument. RESTAURANT is
 * special-cased in toKey and yields "restaurants", while the map pairs it with "restaurant", so
 * toKey and fromKey are not exact inverses for that category.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.midgard.core.search.models.PoiCategory;

public final class PoiCategoryMapper implements Converter2 {

    /**
     * Holds 76 category-to-tag pairs; every tag in the block is distinct, which the reverse lookup
     * in fromKey depends on.
     */
    private final BiMap<PoiCategory, String> mapping;
    {
        // Filled in a local and assigned to the final field only once complete.
        BiMap<PoiCategory, String> biMap = new BiMap<>();
        // Several tags differ from the enum names, e.g. LODGING maps to "hotel", PHYSIOTHERAPIST
        // to "clinic" and SPA to "massage".
        biMap.put(PoiCategory.ATM, "atm");
        biMap.put(PoiCategory.AIRPORT, "aerodrome");
        biMap.put(PoiCategory.AMUSEMENT_PARK, "theme_park");
        biMap.put(PoiCategory.ART_GALLERY, "arts_centre");
        biMap.put(PoiCategory.BAKERY, "bakery");
        biMap.put(PoiCategory.BANK, "bank");
        biMap.put(PoiCategory.BAR, "bar");
        biMap.put(PoiCategory.BEAUTY_SALON, "beauty");
        biMap.put(PoiCategory.BICYCLE_STORE, "bicycle");
        biMap.put(PoiCategory.BOOK_STORE, "books");
        biMap.put(PoiCategory.BOWLING_ALLEY, "bowling");
        biMap.put(PoiCategory.BUS_STATION, "bus_station");
        biMap.put(PoiCategory.CAMPGROUND, "camp_site");
        biMap.put(PoiCategory.CAFE, "cafe");
        biMap.put(PoiCategory.CAR_DEALER, "car");
        biMap.put(PoiCategory.CAR_RENTAL, "car_rental");
        biMap.put(PoiCategory.CAR_REPAIR, "car_repair");
        biMap.put(PoiCategory.CAR_WASH, "car_wash");
        biMap.put(PoiCategory.CASINO, "casino");
        biMap.put(PoiCategory.CLOTHING_STORE, "clothes");
        biMap.put(PoiCategory.CONVENIENCE_STORE, "convenience");
        biMap.put(PoiCategory.COURTHOUSE, "courthouse");
        biMap.put(PoiCategory.DENTIST, "dentist");
        biMap.put(PoiCategory.DEPARTMENT_STORE, "department_store");
        biMap.put(PoiCategory.DOCTOR, "doctors");
        biMap.put(PoiCategory.ELECTRICIAN, "electrician");
        biMap.put(PoiCategory.ELECTRONICS_STORE, "electronics");
        biMap.put(PoiCategory.EMBASSY, "embassy");
        biMap.put(PoiCategory.FIRE_DEPARTMENT, "fire_station");
        biMap.put(PoiCategory.FLORIST, "florist");
        biMap.put(PoiCategory.FUNERAL_HOME, "funeral_directors");
        biMap.put(PoiCategory.FURNITURE_STORE, "furniture");
        biMap.put(PoiCategory.GAS_STATION, "fuel");
        biMap.put(PoiCategory.GYM, "gym");
        biMap.put(PoiCategory.HAIR_CARE, "hairdresser");
        biMap.put(PoiCategory.HARDWARE_STORE, "hardware");
        biMap.put(PoiCategory.HOSPITAL, "hospital");
        biMap.put(PoiCategory.INSURANCE_AGENCY, "insurance");
        biMap.put(PoiCategory.JEWELERY_STORE, "jewelry");
        biMap.put(PoiCategory.LAUNDRY, "laundry");
        biMap.put(PoiCategory.LAWYER, "lawyer");
        biMap.put(PoiCategory.LIBRARY, "library");
        biMap.put(PoiCategory.LIQUOR_STORE, "liquor");
        biMap.put(PoiCategory.LOCAL_GOVERNMENT_OFFICE, "local_government_office");
        biMap.put(PoiCategory.LOCKSMITH, "locksmith");
        biMap.put(PoiCategory.LODGING, "hotel");
        biMap.put(PoiCategory.MEAL_DELIVERY, "meal_delivery");
        biMap.put(PoiCategory.MEAL_TAKEAWAY, "meal_takeaway");
        biMap.put(PoiCategory.MOVIE_RENTAL, "movie_rental");
        biMap.put(PoiCategory.MOVIE_THEATER, "cinema");
        biMap.put(PoiCategory.MOVING_COMPANY, "moving_company");
        biMap.put(PoiCategory.MUSEUM, "museum");
        biMap.put(PoiCategory.NIGHT_CLUB, "nightclub");
        biMap.put(PoiCategory.PAINTER, "painter");
        biMap.put(PoiCategory.PARK, "park");
        biMap.put(PoiCategory.PARKING, "parking");
        biMap.put(PoiCategory.PET_STORE, "pet");
        biMap.put(PoiCategory.PHARMACY, "pharmacy");
        biMap.put(PoiCategory.PHYSIOTHERAPIST, "clinic");
        biMap.put(PoiCategory.PLUMBER, "plumber");
        biMap.put(PoiCategory.POLICE, "police");
        biMap.put(PoiCategory.POST_OFFICE, "post_office");
        // This entry serves fromKey only; toKey never reads it, because the switch catches
        // RESTAURANT first.
        biMap.put(PoiCategory.RESTAURANT, "restaurant");
        biMap.put(PoiCategory.SCHOOL, "school");
        biMap.put(PoiCategory.SHOE_STORE, "shoemaker");
        biMap.put(PoiCategory.SHOPPING_MALL, "mall");
        biMap.put(PoiCategory.SPA, "massage");
        biMap.put(PoiCategory.STADIUM, "stadium");
        biMap.put(PoiCategory.STORAGE, "storage");
        biMap.put(PoiCategory.SUBWAY_STATION, "subway");
        biMap.put(PoiCategory.SUPERMARKET, "supermarket");
        biMap.put(PoiCategory.TAXI_STAND, "taxi");
        biMap.put(PoiCategory.TRAIN_STATION, "train_station");
        biMap.put(PoiCategory.TRAVEL_AGENCY, "travel_agency");
        biMap.put(PoiCategory.VETERINARY_CARE, "veterinary");
        biMap.put(PoiCategory.ZOO, "zoo");
        mapping = biMap;
    }

    @Override
    public Object convert(Object o) {
        // A non-PoiCategory argument throws ClassCastException; a null reaches the switch in toKey
        // and throws NullPointerException there.
        return toKey((PoiCategory) o);
    }

    public PoiCategory fromKey(String key) {
        // Looks up the reverse direction of the same map, where RESTAURANT's tag is "restaurant",
        // not the "restaurants" that toKey emits.
        return mapping.getInverse().get(key);
    }

    public String toKey(PoiCategory poiCategory) {
        String key = null;

        // RESTAURANT overrides its map tag; every other category is read from the map.
        switch (poiCategory) {
                case RESTAURANT: {
                        key = "restaurants";
                        break;
                }
                default: {
                        key = mapping.get(poiCategory);
                        break;
                }
            }

        return key;
    }
}
