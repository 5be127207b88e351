package com.bosch.softtec.cloud.client.sdk.myspin.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal class for persisting language data especially locales/languages.
 *
 */
@DatabaseTable(tableName = "language")
public class Language {

    private static final Logger LOG = LoggerFactory.getLogger("Language");

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Locale locale;

    /**
     * No-argument constructor for ORMLite, which builds instances before filling the fields from
     * the row.
     */
    @SuppressWarnings("unused")
    private Language() {
    }

    /**
     * Creates the language with the given ISO 639-1 language code.
     *
     * @param isoLanguageCode The ISO 639-1 language code.
     */
    public Language(String isoLanguageCode) {
        // A null code becomes an empty language rather than failing. Unlike Region, no check is
        // made that the code is a known language.
        if (isoLanguageCode == null) {
            LOG.warn("isoLanguageCode is null - using empty String instead.");
            isoLanguageCode = "";
        }
        // Lower-casing means "DE" and "de" give equal objects, since equals and hashCode compare
        // only the stored language code.
        this.locale = new Locale(isoLanguageCode.toLowerCase());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Language && getIsoCode().equals(((Language) obj).getIsoCode());
    }

    /**
     * @return The ID of the language (true for all entities in table corresponding to this entity).
     */
    public long getId() {
        return id;
    }

    /**
     * @return The language code (ISO 639-1) associated with this object.
     */
    public String getIsoCode() {
        return locale.getLanguage();
    }

    @Override
    public int hashCode() {
        return getIsoCode().hashCode();
    }

    /**
     * Sets the ISO 639-1 language code of this object.
     *
     * @param isoCode The new ISO 639-1 language code.
     */
    public void setIsoCode(String isoCode) {
        // Unlike the constructor, there is no null guard here, so a null code throws
        // NullPointerException.
        this.locale = new Locale(isoCode.toLowerCase());
    }

    @Override
    public String toString() {
        return "Language [code= " + getIsoCode() + "]";
    }

}
