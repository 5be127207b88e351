/*
 * Wraps a cloud Category as AppMetadata whose identity is the category name: equals and hashCode
 * use only the feature id, so wrappers of same-named categories match in sets and in
 * Collections.disjoint. getMetadata returns a copy of the category's params with one more entry.
 */
package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.keyboardlib.Category;
import com.bosch.myspin.launcherlib.AppMetadata;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class CategoryImpl implements AppMetadata {

    private Category category;

    CategoryImpl(Category category) {
        this.category = category;
    }

    @Override
    public Map<String, String> getMetadata() {
        final Map<String, String> map = new HashMap<>(category.getParams());
        // The English language code ("en") maps to the category name, replacing any param that
        // used that key.
        map.put(Locale.ENGLISH.getLanguage(), category.getName());
        return map;
    }

    @Override
    public String getFeatureId() {
        return category.getName();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryImpl)) {
            return false;
        }

        final CategoryImpl pc = (CategoryImpl) obj;
        return this.getFeatureId().equals(pc.getFeatureId());
    }

    @Override
    public int hashCode() {
        return this.getFeatureId() != null ? this.getFeatureId().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CategoryImpl{" + getFeatureId() + "}";
    }
}
