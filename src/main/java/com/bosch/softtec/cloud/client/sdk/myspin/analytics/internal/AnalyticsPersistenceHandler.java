package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.myspin.keyboardlib.SdkReturn;
import com.bosch.myspin.keyboardlib.SdkPersistenceHandler;
import com.bosch.myspin.keyboardlib.SdkContext;
import com.bosch.myspin.keyboardlib.SubmitRequest;
import com.bosch.myspin.keyboardlib.PendingData;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles the persistence of the {@link AnalyticsEvent}s, their {@link AnalyticsEventProperty}s and other filtering functions for these events.
 */
public class AnalyticsPersistenceHandler extends SdkPersistenceHandler<AnalyticsDatabaseOpenHelper> {

    private final static Logger log = LoggerFactory.getLogger("AnalyticsPersistenceHandler");

    private Dao<AnalyticsEvent, Long> daoAnalytics;
    private Dao<AnalyticsEventProperty, Long> daoEventProperties;

    /**
     * Constructs a new handler for persistence.
     *
     * @param sdkContext the {@link SdkContext}
     */
    public AnalyticsPersistenceHandler(final SdkContext sdkContext) {
        super(AnalyticsDatabaseOpenHelper.class, sdkContext);

        // store database handler for easier access
        daoAnalytics = helper.getDaoAnalytics();
        daoEventProperties = helper.getDaoEventProperties();
    }

    /**
     * This method creates an artificial STOP event for every START event that is the only event of its group.
     * The artificial STOP event gets the given timestamp, but never one before the START event.
     *
     * @param timestamp to be used for artificial event stop
     * @param callback  the {@link SdkReturn} ( {@link List}< {@link AnalyticsEvent}> ) with all non SINGULAR events
     *                  that are alone in their group
     */
    public void createArtificialStopEvents(final long timestamp, final SdkReturn<List<AnalyticsEvent>> callback) {
        execute(new Callable<List<AnalyticsEvent>>() {
            @Override
            public List<AnalyticsEvent> call() throws SQLException {
                // get every event which is alone in its group and is not SINGULAR
                final Where<AnalyticsEvent, Long> query = daoAnalytics.queryBuilder()
                        .groupBy("groupId")
                        .having("count(*) = 1")
                        .where().not().eq("eventAction", AnalyticsEventAction.SINGULAR);

                // return this list as well
                final List<AnalyticsEvent> missingStopEvents = query.query();

                // The list holds every lone non-SINGULAR event, but only START events get a
                // partner. Other actions are logged and returned unchanged.
                for (final AnalyticsEvent start : missingStopEvents) {
                    if (start.getEventAction().equals(AnalyticsEventAction.START)) {
                        // copy values from START event
                        final AnalyticsEvent stopEvent =
                                new AnalyticsEvent(start.getAppId(), start.getAppVersion(), start.getEventType(),
                                        AnalyticsEventAction.STOP,
                                        start.getSdkVersion(), start.getGroupId());
                        stopEvent.setLauncherId(start.getLauncherId());
                        stopEvent.setLauncherVersion(start.getLauncherVersion());
                        stopEvent.setParentGroupId(start.getParentGroupId());
                        stopEvent.setCloudSdkVersion(start.getCloudSdkVersion());
                        // ensure, that the artificial stop is not before the start of the event
                        final long stopTimestamp = Math.max(timestamp, start.getTimestamp());
                        Calendar created = Calendar.getInstance();
                        created.setTimeInMillis(stopTimestamp);
                        stopEvent.setTimestamp(created);
                        stopEvent.setLanguage(start.getLanguage());
                        stopEvent.setRegion(start.getRegion());

                        // store in database
                        log.warn("Creating artificial {}", stopEvent);
                        // The stop event shares the START event's groupId, so the group has two
                        // events and counts as complete on the next load.
                        daoAnalytics.create(stopEvent);
                    } else {
                        log.info("Event was not a START event, ignoring {}", start);
                    }
                }

                // The returned list contains the original lone events, not the STOP events created
                // from them.
                return missingStopEvents;
            }
        }, callback);
    }

    /**
     * Deletes every event within the given {@link Set} of identifiers.
     *
     * @param eventIds  the eventId's to delete
     * @param sdkReturn returning the deleted eventIds or exceptions
     */
    public void deleteEventsByIds(final Set<Long> eventIds, final SdkReturn<Set<Long>> sdkReturn) {
        execute(new Callable<Set<Long>>() {

            @Override
            public Set<Long> call() throws Exception {
                // SQLite allows at most 999 host parameters per statement, so one delete may carry
                // no more than 999 ids.
                final int maxEntries = 999;
                final List<Long> remainingIds = new ArrayList<Long>(eventIds);

                // split because of SQLite limit of host parameters (max 999)
                do {
                    // Example: 2500 ids are deleted in chunks of 999, 999 and 502. An empty set
                    // still runs one pass with an empty sublist.
                    final List<Long> subList =
                            remainingIds.subList(0, remainingIds.size() > maxEntries ? maxEntries : remainingIds.size());
                    daoAnalytics.deleteIds(subList);
                    // Removes the chunk from the copy so that the next pass starts at the
                    // following ids; the caller's set is untouched.
                    remainingIds.removeAll(subList);
                } while (!remainingIds.isEmpty());
                // Returns the set it received, which is the set of all ids requested for deletion.
                return eventIds;
            }

        }, sdkReturn);
    }

    /**
     * Deletes all {@link AnalyticsEvent}s and their corresponding {@link AnalyticsEventProperty}s older than 30 days.
     *
     * @param callback the {@link SdkReturn} ({@link Boolean} - <code>true</code> if events where deleted, otherwise <code>false</code>)
     */
    public void deleteOldEvents(final SdkReturn<Boolean> callback) {
        execute(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // determine 30 days ago
                final Calendar timeTreshold = Calendar.getInstance();
                // The threshold is 30 calendar days before now, in local time. Events stamped at
                // or before it count as old.
                timeTreshold.add(Calendar.DAY_OF_MONTH, -30);

                final PreparedQuery<AnalyticsEvent> queryAnalytics = daoAnalytics.queryBuilder().where()
                        .le("timestamp", timeTreshold.getTimeInMillis()).prepare();
                final List<AnalyticsEvent> oldEvents = daoAnalytics.query(queryAnalytics);
                // The events are deleted first, but the loaded list stays in memory, so their ids
                // can still drive the property cleanup below.
                daoAnalytics.delete(oldEvents);

                for (final AnalyticsEvent event : oldEvents) {
                    final List<AnalyticsEventProperty> properties =
                            daoEventProperties.queryForEq("eventId", event.getEventId());
                    daoEventProperties.delete(properties);
                }

                // True if at least one event was old enough to be deleted.
                return oldEvents.size() > 0;
            }
        }, callback);
    }

    /**
     * Loads all pending events except the excluded ones. For every {@link EventGroup} (one SDK version, one
     * application and one application version) a {@link PendingData} is built and added to the given
     * {@link SubmitRequest}.
     *
     * @param complete             the {@link SubmitRequest} to which the built {@link PendingData} objects are added
     * @param excludedEventIdSet   {@link Set} of id's which can be excluded while generating the pending data
     * @param sdkReturnWithUpdated the {@link SdkReturn} with the ids of all added events
     */
    public void loadPendingEventsExcluding(final SubmitRequest complete, final Set<Long> excludedEventIdSet,
            final SdkReturn<List<Long>> sdkReturnWithUpdated) {

        loadGroupedEvents(new SdkReturn<List<EventGroup>>() {
            @Override
            public void onSuccess(final List<EventGroup> returnValue) {
                List<Long> alreadyAddedList = new ArrayList<Long>();

                // Each group that still has events after exclusion becomes one PendingData, so all
                // of its events share SDK version, app id and app version.
                for (EventGroup group : returnValue) {

                    // remove excluded entries from list
                    for (Iterator<AnalyticsEvent> eventIter = group.getEvents().iterator(); eventIter.hasNext(); ) {
                        AnalyticsEvent event = eventIter.next();
                        if (excludedEventIdSet.contains(event.getEventId())) {
                            group.getEventIds().remove(event.getEventId());
                            eventIter.remove();
                        }
                    }

                    // Add pending data wrapper obtained from DB if list is not empty
                    if (!group.getEvents().isEmpty()) {
                        // buildPendingData throws on an empty list, which the isEmpty check above
                        // rules out.
                        PendingData pendingEvents = PendingDataBuilder.buildPendingData(group.getEvents());
                        complete.getPendingData().add(pendingEvents);
                        alreadyAddedList.addAll(group.getEventIds());
                    }
                }

                // The reported ids are those of the events placed into complete, so the caller can
                // exclude them from later loads.
                sdkReturnWithUpdated.onSuccess(alreadyAddedList);
            }

            @Override
            public void onError(final Exception e) {
                log.warn("Error loading client events: " + e.getLocalizedMessage(), e);
                sdkReturnWithUpdated.onError(e);
            }
        });
    }

    /**
     * Loads all {@link AnalyticsEvent}s from the database and organizes them into {@link EventGroup}s, one per SDK
     * version, application id and application version. Within such a group the events are handled per groupId: a
     * single SINGULAR event or two events with different, non SINGULAR actions are loaded with their properties.
     * Two events with the same action or with a SINGULAR one, and more than two events, are removed from the DB
     * together with their properties and not included into the list.
     *
     * @param callback the {@link SdkReturn} ( {@link List}<{@link EventGroup} >)
     */
    public void loadGroupedEvents(final SdkReturn<List<EventGroup>> callback) {
        execute(new Callable<List<EventGroup>>() {
            @Override
            public List<EventGroup> call() throws Exception {
                final List<EventGroup> eventBatches = new ArrayList<EventGroup>();

                // determine all unique batches of data. This will be sdk version + app id + app version
                final PreparedQuery<AnalyticsEvent> queryGroups =
                        daoAnalytics.queryBuilder().groupBy("sdkVersion").groupBy("appId").groupBy("appVersion")
                                .prepare();
                final List<AnalyticsEvent> allGroups = daoAnalytics.query(queryGroups);

                for (final AnalyticsEvent group : allGroups) {

                    // load events for given group
                    EventGroup ged = new EventGroup();
                    ged.setSdkVersion(group.getSdkVersion());
                    ged.setAppId(group.getAppId());
                    ged.setAppVersion(group.getAppVersion());

                    final PreparedQuery<AnalyticsEvent> queryEvents =
                            daoAnalytics.queryBuilder().groupBy("groupId").where().eq("sdkVersion", group.getSdkVersion()).and()
                                    .eq("appId", group.getAppId()).and().eq("appVersion", group.getAppVersion())
                                    .prepare();
                    final List<AnalyticsEvent> eventsForGroup = daoAnalytics.query(queryEvents);

                    for (final AnalyticsEvent event : eventsForGroup) {

                        // load all events for event group.
                        final PreparedQuery<AnalyticsEvent> queryEventAction = daoAnalytics.queryBuilder().where()
                                .eq("sdkVersion", event.getSdkVersion()).and()
                                .eq("appId", event.getAppId()).and()
                                .eq("appVersion", event.getAppVersion()).and()
                                .eq("groupId", event.getGroupId()).prepare();
                        // Reloads every row of that groupId without grouping, to see all of its
                        // actions.
                        final List<AnalyticsEvent> uniqueEventsInGroup = daoAnalytics.query(queryEventAction);

                        boolean dbCleanupNeeded;
                        switch (uniqueEventsInGroup.size()) {
                            // Nothing to do for an empty group.
                            case 0:
                                continue;
                            case 1:
                                // load a single event only if it is a SINGULAR event.
                                if (!uniqueEventsInGroup.get(0).getEventAction().equals(AnalyticsEventAction.SINGULAR)) {
                                    // A lone START or STOP is left in the database untouched, and
                                    // createArtificialStopEvents can complete it later.
                                    continue;
                                }
                                dbCleanupNeeded = false;
                                break;
                            case 2:
                                // keep both events only if their actions differ and none of them is SINGULAR
                                dbCleanupNeeded = uniqueEventsInGroup.get(0).getEventAction().equals(
                                        uniqueEventsInGroup.get(1).getEventAction())

                                        || uniqueEventsInGroup.get(0).getEventAction()
                                        .equals(AnalyticsEventAction.SINGULAR) ||

                                        uniqueEventsInGroup.get(1).getEventAction()
                                                .equals(AnalyticsEventAction.SINGULAR);
                                break;
                            default:
                                // more than two events in one group are always removed
                                dbCleanupNeeded = true;
                                break;
                        }

                        // remove every event of group from DB (by id)
                        if (dbCleanupNeeded) {
                            // Corrupt groups are deleted together with their properties, so they
                            // are neither uploaded nor reloaded.
                            daoAnalytics.delete(uniqueEventsInGroup);

                            // delete all properties
                            for (final AnalyticsEvent toDelete : uniqueEventsInGroup) {
                                daoEventProperties.delete(
                                        daoEventProperties.queryForEq("eventId", toDelete.getEventId()));
                            }
                        } else {
                            // fill properties for all events
                            for (final AnalyticsEvent copy : uniqueEventsInGroup) {
                                // Properties are attached only to events that are kept, so deleted
                                // groups cost no property query.
                                copy.setProperties(daoEventProperties.queryForEq("eventId", copy.getEventId()));
                            }

                            // only add events if no cleanup is required
                            ged.getEvents().addAll(uniqueEventsInGroup);
                        }
                    }

                    // only add non empty event lists
                    if (ged.getEvents() != null && ged.getEvents().size() > 0) {
                        eventBatches.add(ged);
                    }

                }

                return eventBatches;
            }
        }, callback);
    }

    /**
     * This method persists a single {@link AnalyticsEvent}
     *
     * @param event    the {@link AnalyticsEvent} to persist
     * @param callback the {@link SdkReturn} ( {@link AnalyticsEvent} ) the stored event. Because of this return parameter the
     *                 {@link AnalyticsEvent} returned should be used later on. ( It contains the id for the event and its
     *                 properties)
     */
    public void saveEvent(final AnalyticsEvent event, final SdkReturn<AnalyticsEvent> callback) {
        execute(new Callable<AnalyticsEvent>() {

            @Override
            public AnalyticsEvent call() throws Exception {
                // create entry in database
                daoAnalytics.create(event);

                for (final AnalyticsEventProperty property : event.getProperties()) {
                    // Each property is linked to its parent through the event's id, which is the
                    // key the load and delete queries use.
                    property.setEventId(event.getEventId());
                    daoEventProperties.create(property);
                }

                // The same instance is returned, now carrying the database ids.
                return event;
            }
        }, callback);
    }
}
