package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.myspin.keyboardlib.EventAction;
import com.bosch.myspin.keyboardlib.EventType;
import com.bosch.myspin.keyboardlib.Timestamp;
import com.bosch.myspin.keyboardlib.PendingData;
import com.bosch.myspin.keyboardlib.Event2;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder class for {@link PendingData} objects.
 */
public class PendingDataBuilder {

    /**
     * Construct {@link PendingData} from a list of {@link AnalyticsEvent}s.
     *
     * @param clientEvents a non-empty list of {@link AnalyticsEvent}s
     * @return a new {@link PendingData} object
     * @throws IllegalArgumentException if {@code clientEvents} is empty or cannot be transformed into a coherent {@link PendingData} object.
     */
    public static PendingData buildPendingData(final List<AnalyticsEvent> clientEvents) {
        // Empty input is rejected because the batch key is taken from the first event.
        if (clientEvents.isEmpty()) {
            throw new IllegalArgumentException("List of events is empty!");
        }

        PendingData pendingData = new PendingData();
        // The first event defines app id, app version and SDK version; every other event must
        // match or the whole build fails.
        pendingData.setAppId(clientEvents.get(0).getAppId());
        pendingData.setAppVersion(clientEvents.get(0).getAppVersion());
        pendingData.setSdkVersion(clientEvents.get(0).getSdkVersion());

        List<Event2> eventList = new ArrayList<Event2>();
        for (AnalyticsEvent clientEvent : clientEvents) {
            if (!pendingData.getAppId().equals(clientEvent.getAppId())) {
                throw new IllegalArgumentException(
                        "List of events contains events with different App Ids!");
            } else if (!pendingData.getAppVersion().equals(clientEvent.getAppVersion())) {
                throw new IllegalArgumentException(
                        "List of events contains events with different App Versions!");
            } else if (!pendingData.getSdkVersion().equals(clientEvent.getSdkVersion())) {
                throw new IllegalArgumentException(
                        "List of events contains events with different SDK Versions!");
            }
            // A failed conversion (for example an unknown enum name) drops only that event, so the
            // batch can hold fewer events than it received.
            try {
                eventList.add(toPendingEvent(clientEvent));
            } catch (IllegalArgumentException e) {
                // events which cannot be converted are skipped
            }
        }

        // When no event converted, the events field is never set.
        if (!eventList.isEmpty()) {
            pendingData.setEvents(eventList);
        }

        return pendingData;
    }

    /**
     * Transforms a {@link AnalyticsEvent} into a {@link Event2} object.
     *
     * @param clientEvent {@link AnalyticsEvent}
     * @return a new {@link Event2} object
     * @throws IllegalArgumentException if {@code clientEvent} cannot be transformed into a coherent {@link Event2} object.
     */
    private static Event2 toPendingEvent(AnalyticsEvent clientEvent)
            throws IllegalArgumentException {

        Event2 event = new Event2();
        event.setCreated(new Timestamp(clientEvent.getTimestamp()));
        event.getCreated().setOffset(clientEvent.getCreatedOffset());
        // The enums are mapped by name, so a constant missing on the target side throws
        // IllegalArgumentException.
        event.setType(EventType.valueOf(clientEvent.getEventType().name()));
        event.setAction(EventAction.valueOf(clientEvent.getEventAction().name()));
        event.setRegion(clientEvent.getRegion().getIsoCode());
        event.setLanguageCode(clientEvent.getLanguage().getIsoCode());
        event.setCloudSdkVersion(clientEvent.getCloudSdkVersion());

        event.setLauncherId(clientEvent.getLauncherId());
        event.setLauncherVersion(clientEvent.getLauncherVersion());
        event.setGroupId(clientEvent.getGroupId());
        if (clientEvent.getParentGroupId() != null) {
            event.setParentGroupId(clientEvent.getParentGroupId());
        }

        if (clientEvent.getPayload() != null) {
            event.setPayload(clientEvent.getPayload());
        }

        Map<String, String> propertyList = new HashMap<String, String>();
        // Properties are set only when present. Duplicate keys keep the last value.
        if (!clientEvent.getProperties().isEmpty()) {
            for (AnalyticsEventProperty clientEventProperty : clientEvent.getProperties()) {
                propertyList.put(clientEventProperty.getKey(), clientEventProperty.getValue());
            }
            event.setProperties(propertyList);
        }

        return event;
    }
}
