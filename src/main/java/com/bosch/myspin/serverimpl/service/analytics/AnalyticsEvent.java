/*
 * Parcelable record of one analytics event. Its event group and action are fixed at creation,
 * along with a creation time. It also holds an optional app id, app version and group links, plus
 * properties and a payload that only travel through parcels. writeToParcel and the private Parcel
 * constructor must keep the same field order, and each of the two optional parts is preceded by a
 * 1/0 presence flag. isSameGroup and isParentOf compare events by group and by group ids.
 */
package com.bosch.myspin.serverimpl.service.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.keyboardlib.DensityCalculator;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a single analytics event.
 */
public class AnalyticsEvent implements Parcelable {

    /**
     * Lets Parcel and the Binder stub rebuild events; createFromParcel reads what writeToParcel
     * wrote.
     */
    public static final Creator<AnalyticsEvent> CREATOR = new Creator<AnalyticsEvent>() {
        @Override
        public AnalyticsEvent createFromParcel(Parcel in) {
            return new AnalyticsEvent(in);
        }

        @Override
        public AnalyticsEvent[] newArray(int size) {
            return new AnalyticsEvent[size];
        }
    };

    private String appId;
    private String appVersion;
    private Date created;
    private final AnalyticsRuleType eventGroup;
    private final AnalyticsEventType action;
    private String groupId;
    private String parentGroupId;
    /**
     * Null and empty stay distinct across a parcel: null writes flag 0 and reads back null, while
     * an empty map writes flag 1 and an empty Bundle and reads back an empty map.
     */
    private Map<String, String> properties;
    /**
     * Compared by content in equals; this class has no setter for it, so here it is only filled by
     * the Parcel constructor.
     */
    private byte[] payload;
    private final String sdkVersion;

    /**
     * Constructor to create AnalyticsEvent data object.
     *
     * @param eventGroup    Group the event belongs to. Determined by {@link AnalyticsRuleType}.
     * @param action        Action describing the event. Determined by {@link AnalyticsEventType}.
     * @param sdkVersion    SDK version reported with the event.
     */
    public AnalyticsEvent(AnalyticsRuleType eventGroup, AnalyticsEventType action, String sdkVersion) {
        // Captures the current time in milliseconds; setCreated can replace it.
        created = Calendar.getInstance().getTime();
        this.eventGroup = eventGroup;
        this.action = action;
        this.sdkVersion = sdkVersion;
    }

    /**
     * Create AnalyticsEvent by parcel.
     */
    private AnalyticsEvent(Parcel source) {
        appId = source.readString();
        appVersion = source.readString();
        // sdkVersion is read third, right after appVersion, to mirror writeToParcel; reordering
        // either side shifts every later field.
        sdkVersion = source.readString();
        created = new Date(source.readLong());
        // valueOf throws IllegalArgumentException for a name that is not a constant of the enum.
        eventGroup = AnalyticsRuleType.valueOf(source.readString());
        action = AnalyticsEventType.valueOf(source.readString());
        groupId = source.readString();
        parentGroupId = source.readString();
        if (source.readInt() == 1) {
            Bundle bundle = source.readBundle();
            properties = new HashMap<String, String>();
            // Each key is read back with getString, matching the putString calls in writeToParcel.
            for (String key : bundle.keySet()) {
                properties.put(key, bundle.getString(key));
            }
        }
        if (source.readInt() == 1) {
            payload = source.createByteArray();
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Date getCreated() {
        return created;
    }

    public AnalyticsEventType getAction() {
        return action;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AnalyticsEvent)) {
            return false;
        }
        AnalyticsEvent related = (AnalyticsEvent) o;
        // created takes part in the comparison, so two otherwise identical events differ if they
        // were created in different milliseconds; payload arrays compare element by element.
        return Objects.equals(appId, related.getAppId())
                && Objects.equals(appVersion, related.appVersion)
                && Objects.equals(groupId, related.groupId)
                && Objects.equals(parentGroupId, related.parentGroupId)
                && Objects.equals(properties, related.properties)
                && Objects.equals(created, related.created)
                && Objects.equals(eventGroup, related.eventGroup)
                && Objects.equals(action, related.action)
                && Objects.equals(sdkVersion, related.sdkVersion)
                && Arrays.equals(payload, related.payload);
    }

    public AnalyticsRuleType getEventGroup() {
        return eventGroup;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getParentGroupId() {
        return parentGroupId;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares.
        return DensityCalculator.hashAll(appId, appVersion, groupId, parentGroupId, properties, payload, created,
                eventGroup, action, sdkVersion);
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Checks whether both events belong to the same event group; a missing app id on either side
     * matches any app.
     */
    public boolean isSameGroup(AnalyticsEvent event) {
        // Example: APP_VISIBILITY with app id "a" and APP_VISIBILITY with app id null give true;
        // APP_VISIBILITY against APP_REGISTRATION gives false, and so does a null group on either
        // side.
        return (
                getEventGroup() != null
                        && event.getEventGroup() != null
                        && getEventGroup().equals(event.getEventGroup())
        )
                &&
                (
                        getAppId() == null || event.getAppId() == null
                                || getAppId().equals(event.getAppId())
                );
    }

    /**
     * True only when this event's parentGroupId equals the argument's groupId and both are
     * non-null; e.g. parentGroupId "g1" here and groupId "g1" on the other gives true, while the
     * reverse relation is not checked.
     */
    public boolean isParentOf(AnalyticsEvent event) {
        return getParentGroupId() != null
                && event.getGroupId() != null
                && getParentGroupId().equals(event.getGroupId());
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    @Override
    public String toString() {
        return "AnalyticsEvent{"
                + "appId='" + appId + '\''
                + ", appVersion='" + appVersion + '\''
                + ", created=" + created
                + ", eventGroup=" + eventGroup
                + ", action=" + action
                + ", groupId='" + groupId + '\''
                + ", parentGroupId='" + parentGroupId + '\''
                + ", sdkVersion='" + sdkVersion + '\''
                + ", properties=" + properties
                + ", payload=" + Arrays.toString(payload)
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appVersion);
        dest.writeString(sdkVersion);
        // created, eventGroup and action are dereferenced here, so they must be non-null when the
        // event is written; after setCreated(null), writing throws.
        dest.writeLong(created.getTime());
        dest.writeString(eventGroup.name());
        dest.writeString(action.name());
        dest.writeString(groupId);
        dest.writeString(parentGroupId);

        // Presence flag for properties; the reader expects a Bundle only when it reads 1.
        dest.writeInt(properties != null ? 1 : 0);
        if (properties != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            dest.writeBundle(bundle);
        }
        // The reader decides from this flag whether an array follows it.
        dest.writeInt(payload == null ? 0 : 1);
        if (payload != null) {
            dest.writeByteArray(payload);
        }
    }
}
