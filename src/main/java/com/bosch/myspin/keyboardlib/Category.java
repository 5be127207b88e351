package com.bosch.myspin.keyboardlib;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing a named category with parameters.
 */
public class Category {

    /** The name. */
    private String name;

    /** The parameters. */
    private Map<String, String> params = new HashMap<>();

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Equality and hash use only the name. Two categories with the same name but different params
     * are equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (!(o instanceof Category)) return false;

        Category that = (Category) o;

        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * Instantiates a new category.
     *
     * @param name the name
     * @param params the parameters
     */
    public Category(String name, Map<String, String> params) {
        this.name = name;
        // A null map keeps the empty default, so getParams never returns null. A non-null map is
        // stored as passed, not copied.
        if (params != null) {
            this.params = params;
        }
    }
    
    public Category() {
    }
}
