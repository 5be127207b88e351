package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Class representing an analytics event, such as viewing a screen.
 * <p>
 * An event consists of a type and an action which provide context, and additional key-value-pairs.
 */
@DatabaseTable(tableName = "client_event")
public class AnalyticsEvent {

    /**
     * Version of the SDK, as passed to the constructor.
     */
    @DatabaseField
    private String sdkVersion;

    /**
     * Current version of the application using the SDK
     */
    @DatabaseField
    private String appVersion;

    /**
     * Stored as the enum constant's name, so renaming a constant stops older rows from loading.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private AnalyticsEventType eventType;

    @DatabaseField(dataType = DataType.ENUM_STRING)
    private AnalyticsEventAction eventAction;

    @DatabaseField
    private String appId;

    /**
     * Time zone offset in milliseconds at creation, including daylight saving. For example, UTC+1
     * during summer time gives 3600000 + 3600000 = 7200000.
     */
    @DatabaseField
    private int createdOffset;

    /**
     * Creation time in milliseconds since the epoch, always UTC. Add createdOffset to get the
     * local wall-clock time.
     */
    @DatabaseField
    private long timestamp;

    @DatabaseField
    private String parentGroupId;

    @DatabaseField
    private String groupId;

    @DatabaseField
    private String launcherId;

    @DatabaseField
    private String launcherVersion;

    /**
     * Region and language are foreign rows. Saving an event also inserts them if they are new, and
     * loading an event fills them in again.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Region region;

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Language language;

    @DatabaseField
    private String cloudSdkVersion;

    /**
     * Stored as raw bytes, and the array is kept as given.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] payload;

    /**
     * Assigned by the database on insert, so it stays 0 until the event has been saved.
     */
    @DatabaseField(generatedId = true)
    private long eventId;

    /**
     * The key-value properties of this event; not stored as a column of the event table
     */
    private List<AnalyticsEventProperty> properties;

    /*
     * Used for OrmLite
     */
    private AnalyticsEvent() {}

    /**
     * Create an event.
     * 
     * @param appId
     *            the app id
     * @param appVersion
     *            the version of the app using this mySPIN App SDK
     * @param eventType
     *            type or domain
     * @param eventAction
     *            action, such as start or stop
     * @param sdkVersion
     *            the version of the myspin App SDK
     * @param groupId
     *            shared identifier of this event and other related events, such as app visibility
     */
    public AnalyticsEvent(final String appId,
                          final String appVersion,
                          final AnalyticsEventType eventType,
                          final AnalyticsEventAction eventAction,
                          final String sdkVersion,
                          final String groupId) {

        // Only the public constructors create the list. An instance built by the no-argument
        // constructor has null properties until setProperties is called, so addProperty would fail
        // on it.
        properties = new ArrayList<>();
        this.appId = appId;
        this.appVersion = appVersion;
        this.eventType = eventType;
        this.eventAction = eventAction;
        this.sdkVersion = sdkVersion;
        this.groupId = groupId;
        // Takes the current time and offset, so the event is stamped when it is built, not when it
        // is saved.
        setTimestamp(Calendar.getInstance());
    }

    /**
     * Create an event with a cloud sdk version.
     * 
     * @param appId
     *            the app id
     * @param appVersion
     *            the version of the app using this mySPIN App SDK
     * @param eventType
     *            type or domain
     * @param eventAction
     *            action, such as start or stop
     * @param sdkVersion
     *            the version of the myspin App SDK
     * @param cloudSdkVersion
     *            the version of the cloud sdk
     * @param groupId
     *            shared identifier of this event and other related events, such as app visibility
     */
    public AnalyticsEvent(final String appId,
                          final String appVersion,
                          final AnalyticsEventType eventType,
                          final AnalyticsEventAction eventAction,
                          final String sdkVersion,
                          final String cloudSdkVersion,
                          final String groupId) {

        properties = new ArrayList<>();
        this.appId = appId;
        this.appVersion = appVersion;
        this.eventType = eventType;
        this.eventAction = eventAction;
        this.sdkVersion = sdkVersion;
        this.groupId = groupId;
        this.cloudSdkVersion = cloudSdkVersion;
        // Same setup as the six-argument constructor, with the cloud SDK version set as well.
        setTimestamp(Calendar.getInstance());
    }

    /**
     * Appends to the in-memory list only. Duplicate keys are kept as separate entries.
     */
    public void addProperty(final String key, final String value) {
        properties.add(new AnalyticsEventProperty(key, value));
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCloudSdkVersion() {
        return cloudSdkVersion;
    }

    /**
     * Get the creation time expressed as milliseconds since 1.1.1970. If the event was created by reading from the
     * database, the timestamp is loaded from the database.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getCreatedOffset() {
        return createdOffset;
    }

    public AnalyticsEventAction getEventAction() {
        return eventAction;
    }

    /**
     * A value representing this event, used to identify the event for deletion after successful transmission
     */
    public long getEventId() {
        return eventId;
    }

    public AnalyticsEventType getEventType() {
        return eventType;
    }

    public String getGroupId() {
        return groupId;
    }

    public Language getLanguage() {
        return language;
    }

    public String getLauncherId() {
        return launcherId;
    }

    public String getLauncherVersion() {
        return launcherVersion;
    }

    public String getParentGroupId() {
        return parentGroupId;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Get the properties of this event.
     * @return the list of key-value-properties
     */
    public List<AnalyticsEventProperty> getProperties() {
        // Returns the live list, so changes made by the caller affect this event.
        return properties;
    }

    public Region getRegion() {
        return region;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCloudSdkVersion(final String cloudSdkVersion) {
        this.cloudSdkVersion = cloudSdkVersion;
    }

    public void setCreatedOffset(final int createdOffset) {
        this.createdOffset = createdOffset;
    }

    public void setEventAction(final AnalyticsEventAction eventAction) {
        this.eventAction = eventAction;
    }

    public void setEventType(final AnalyticsEventType eventType) {
        this.eventType = eventType;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public void setLanguage(final Language language) {
        this.language = language;
    }

    public void setLauncherId(final String launcherId) {
        this.launcherId = launcherId;
    }

    public void setLauncherVersion(final String launcherVersion) {
        this.launcherVersion = launcherVersion;
    }

    public void setParentGroupId(final String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public void setPayload(final byte[] payload) {
        this.payload = payload;
    }

    public void setProperties(final List<AnalyticsEventProperty> properties) {
        this.properties = properties;
    }

    public void setRegion(final Region region) {
        this.region = region;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Set the creation time and the time zone offset (including daylight saving) from the given calendar.
     */
    public void setTimestamp(final Calendar calendar) {
        // ZONE_OFFSET and DST_OFFSET are both in milliseconds, so their sum is the full offset
        // from UTC at that instant.
        setCreatedOffset(calendar.get(Calendar.ZONE_OFFSET)
                + calendar.get(Calendar.DST_OFFSET));
        // Stored as UTC milliseconds, independent of the calendar's time zone.
        setTimestamp(calendar.getTimeInMillis());
    }

    /**
     * Changes only the time; createdOffset keeps its previous value.
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Event [sdk version="
                + sdkVersion
                + ", app version="
                + appVersion
                + ", package eventId="
                + appId
                + ", time="
                + timestamp
                + ", offset="
                + createdOffset
                + ", type="
                + eventType
                + ", action="
                + eventAction
                + ", groupId="
                + groupId
                + ", region="
                + (getRegion() != null ? getRegion().getIsoCode() : "null")
                + ", language="
                + (getLanguage() != null ? getLanguage().getIsoCode() : "null")
                + ", cloud sdk version="
                + cloudSdkVersion
                + ", launcherId="
                + launcherId
                + ", launcher version="
                + launcherVersion
                + "]";
    }
}
