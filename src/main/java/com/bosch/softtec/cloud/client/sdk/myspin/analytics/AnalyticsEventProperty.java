package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Key-value property of an analytics event
 */
@DatabaseTable(tableName = "client_event_property")
public class AnalyticsEventProperty {

    /**
     * Name of property
     */
    @DatabaseField
    private String key;

    /**
     * Content of property
     */
    @DatabaseField
    private String value;

    /**
     * ID of this entry
     */
    @DatabaseField(generatedId = true)
    private long eventPropertyId;

    /**
     * ID of corresponding event
     */
    @DatabaseField(canBeNull = false)
    private long eventId;

    /**
     * Default constructor for OrmLite
     */
    @SuppressWarnings("unused")
    private AnalyticsEventProperty() {}

    /**
     * Create a new analytics event property
     * @param key name of property
     * @param value content of property
     */
    public AnalyticsEventProperty(final String key, final String value) {
        // eventId stays 0 until setEventId links this property to a saved event.
        this.key = key;
        this.value = value;
    }

    /**
     * Get name of property
     * @return name of property
     */
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Must be the generated id of the owning event, since the column may not be null.
     */
    public void setEventId(final long eventId) {
        this.eventId = eventId;
    }
}
