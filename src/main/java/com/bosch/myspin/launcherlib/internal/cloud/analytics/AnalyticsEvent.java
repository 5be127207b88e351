package com.bosch.myspin.launcherlib.internal.cloud.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * An analytics event which can be passed through a {@link Parcel}.
 */
public class AnalyticsEvent extends com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent
    implements Parcelable {

    /** Parcel creator for this object. */
    public static final Parcelable.Creator<AnalyticsEvent> CREATOR =
        new Parcelable.Creator<AnalyticsEvent>() {
            @Override
            public AnalyticsEvent createFromParcel(final Parcel source) {
                return fromParcel(source);
            }

            @Override
            public AnalyticsEvent[] newArray(final int size) {
                return new AnalyticsEvent[size];
            }
        };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates the AnalyticsEvent
     *
     * @param appId
     *     the ID of the application (e.g. app package name)
     * @param appVersion
     *     the application version
     * @param eventType
     *     the event type which occurred
     * @param eventAction
     *     the action variant for an event (start, stop, singular)
     * @param sdkVersion
     *     the SDK version which is used in the application
     * @param groupId
     *     the group ID which is used to match the start and stop events
     */
    public AnalyticsEvent(String appId, String appVersion, AnalyticsEventType eventType,
        AnalyticsEventAction eventAction, String sdkVersion, String groupId) {
        super(appId, appVersion, eventType, eventAction, sdkVersion, groupId);
    }

    /**
     * Creates the AnalyticsEvent
     *
     * @param appId
     *     the ID of the application (e.g. app package name)
     * @param appVersion
     *     the application version
     * @param eventType
     *     the event type which occurred
     * @param eventAction
     *     the action variant for an event (start, stop, singular)
     * @param sdkVersion
     *     the SDK version which is used in the application
     * @param groupId
     *     the group ID which is used to match the start and stop events
     * @param cloudSdkVersion
     *     The Cloud SDK version
     */
    public AnalyticsEvent(String appId, String appVersion, AnalyticsEventType eventType,
        AnalyticsEventAction eventAction, String sdkVersion, String groupId,
        String cloudSdkVersion) {
        super(appId, appVersion, eventType, eventAction, sdkVersion, cloudSdkVersion, groupId);
    }

    /**
     * Create an event from a parcel which has the following structure:
     * 1. string: eventaction
     * 2. string: eventtype
     * 3. string: appid
     * 4. string: appversion
     * 5. string: cloudsdkversion
     * 6. integer: offset
     * 7. string: groupid
     * 8. string: language
     * 9. string: launcherid
     * 10. string: launcherversion
     * 11. string: parent groupid
     * 12. integer: payload size
     * 13. bytes: payload
     * 14. bundle: properties
     * 15. string: region
     * 16. string: sdkversion
     * 17. long timestamp
     *
     * @param parcel
     *     the parcel to read from
     * @return the event parsed from the parcel
     */
    private static AnalyticsEvent fromParcel(Parcel parcel) {
        // Fields are read in exactly the order writeToParcel writes them; adding, removing or
        // reordering a field must change both methods together or every later field is misread.
        String eventaction = parcel.readString();
        String eventtype = parcel.readString();
        String appid = parcel.readString();
        String appversion = parcel.readString();
        String cloudsdkversion = parcel.readString();
        int offset = parcel.readInt();
        String groupid = parcel.readString();
        String language = parcel.readString();
        String launcherid = parcel.readString();
        String launcherversion = parcel.readString();
        String parentgroupid = parcel.readString();
        // A size of zero means either no payload or an empty one; both come back as null, so an
        // empty array does not survive the round trip.
        int payloadSize = parcel.readInt();
        byte[] payload = null;
        if (payloadSize > 0) {
            payload = new byte[payloadSize];
            // The array is pre-sized from the written length, so the length prefix written before
            // the bytes must match the array length that writeByteArray records.
            parcel.readByteArray(payload);
        }
        // The writer always writes a Bundle, never null, so iterating its key set is safe only
        // while writeToParcel keeps that rule.
        Bundle properties = parcel.readBundle(Bundle.class.getClassLoader());
        List<AnalyticsEventProperty> propertyList = new ArrayList<>();
        // Bundle keys carry no order, so the property list may come back in a different order than
        // it was written; duplicate keys were already collapsed on write.
        for (String key : properties.keySet()) {
            propertyList.add(new AnalyticsEventProperty(key, properties.getString(key)));
        }
        String region = parcel.readString();
        String sdkversion = parcel.readString();
        long timestamp = parcel.readLong();
        // Enum names are stored rather than ordinals, so reordering the enum constants keeps old
        // parcels readable, but renaming a constant makes valueOf throw.
        AnalyticsEvent retval =
            new AnalyticsEvent(appid, appversion, eventtype == null ? null : AnalyticsEventType.valueOf(eventtype),
                eventaction == null ? null : AnalyticsEventAction.valueOf(eventaction), sdkversion, groupid);
        retval.setCloudSdkVersion(cloudsdkversion);
        retval.setCreatedOffset(offset);
        retval.setLanguage(language == null ? null : new Language(language));
        retval.setLauncherId(launcherid);
        retval.setLauncherVersion(launcherversion);
        retval.setParentGroupId(parentgroupid);
        retval.setRegion(region == null ? null : new Region(region));
        retval.setTimestamp(timestamp);
        // An empty property list is restored as null, matching a null list on the writing side, so
        // an empty list and null are not told apart.
        retval.setProperties(propertyList.isEmpty() ? null : propertyList);
        retval.setPayload(payload);
        return retval;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getEventAction() == null ? null : getEventAction().name());
        dest.writeString(getEventType() == null ? null : getEventType().name());
        dest.writeString(getAppId());
        dest.writeString(getAppVersion());
        dest.writeString(getCloudSdkVersion());
        dest.writeInt(getCreatedOffset());
        dest.writeString(getGroupId());
        dest.writeString(getLanguage() == null ? null : getLanguage().getIsoCode());
        dest.writeString(getLauncherId());
        dest.writeString(getLauncherVersion());
        dest.writeString(getParentGroupId());
        // The length is written even when the payload is null, so the reader always finds the
        // integer in this position.
        dest.writeInt(getPayload() == null ? 0 : getPayload().length);
        if (getPayload() != null && getPayload().length > 0) {
            dest.writeByteArray(getPayload());
        }
        // An empty Bundle is written when there are no properties, which keeps the reader's key
        // iteration from seeing null.
        Bundle properties = new Bundle();
        if (getProperties() != null) {
            for (AnalyticsEventProperty property : getProperties()) {
                // Properties sharing a key overwrite each other here; only the last value for each
                // key is sent.
                properties.putString(property.getKey(), property.getValue());
            }
        }
        dest.writeBundle(properties);
        dest.writeString(getRegion() == null ? null : getRegion().getIsoCode());
        dest.writeString(getSdkVersion());
        dest.writeLong(getTimestamp());
    }
}
