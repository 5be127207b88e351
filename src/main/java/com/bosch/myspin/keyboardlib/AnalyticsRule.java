/*
 * Pairs START and STOP analytics events by group and nests groups inside each other. evaluate
 * drops events of other types, and filterEvents uses the latest event of the same group to decide
 * whether an event is accepted and gives it a group id. An accepted STOP also produces STOPs for
 * every still-open START of the primary rule's group that is its child, recursively and deepest
 * first. Subclasses supply the rule type, the accepted event types, and the primary and fallback
 * rules; findParent looks up the id of the enclosing group.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsRuleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Rule for one event group. START and STOP of one group (and app) form a pair that shares a group id;
 * the primary rule is the group nested in this one, the fallback rule the group this one is nested in.
 */
public abstract class AnalyticsRule {

    public abstract AnalyticsRuleType getRuleType();

    public abstract java.util.Set<AnalyticsEventType> getEventTypes();

    public abstract AnalyticsRule createPrimaryRule();

    public abstract AnalyticsRule createFallbackRule();

    /**
     * Returns the events to send for the given event; a STOP also closes the open events of the
     * nested groups.
     */
    public List<AnalyticsEvent> evaluate(AnalyticsEvent event, List<AnalyticsEvent> sentEvents) {
        // Events of other types are ignored without being filtered or given ids.
        if (!getEventTypes().contains(event.getAction())) {
            return Collections.emptyList();
        }
        List<AnalyticsEvent> accepted = filterEvents(event, sentEvents);
        // Only an accepted STOP closes nested groups; a rejected event or a START returns as
        // filtered.
        if (accepted.isEmpty() || event.getAction() != AnalyticsEventType.STOP) {
            return accepted;
        }
        // The nested STOPs come before the STOP itself, so the inner groups close first.
        List<AnalyticsEvent> result = new ArrayList<>(closeNested(event, sentEvents));
        result.addAll(accepted);
        return result;
    }

    private List<AnalyticsEvent> closeNested(AnalyticsEvent stop, List<AnalyticsEvent> sentEvents) {
        List<AnalyticsEvent> result = new ArrayList<>();
        AnalyticsRule primary = createPrimaryRule();
        if (primary == null) {
            return result;
        }
        for (AnalyticsEvent start : new ArrayList<>(sentEvents)) {
            // Only START events of the nested rule's group that are children of this STOP and
            // still have no matching STOP are closed.
            if (start.getEventGroup() == primary.getRuleType() && start.getAction() == AnalyticsEventType.START
                    && start.isParentOf(stop) && isOpen(start, sentEvents)) {
                // The new STOP copies the START's app and group ids, so it pairs with that START.
                AnalyticsEvent nestedStop = new AnalyticsEvent(start.getEventGroup(), AnalyticsEventType.STOP, start.getSdkVersion());
                nestedStop.setAppId(start.getAppId());
                nestedStop.setAppVersion(start.getAppVersion());
                nestedStop.setGroupId(start.getGroupId());
                nestedStop.setParentGroupId(start.getParentGroupId());
                // Recursing before adding orders the result deepest first: with groups A over B
                // over C, stopping A yields STOP C, STOP B and then STOP A.
                result.addAll(primary.closeNested(nestedStop, sentEvents));
                result.add(nestedStop);
            }
        }
        return result;
    }

    private static boolean isOpen(AnalyticsEvent start, List<AnalyticsEvent> sentEvents) {
        for (AnalyticsEvent e : sentEvents) {
            // A START with a null group id never matches, so it always counts as open.
            if (e.getAction() == AnalyticsEventType.STOP && start.getGroupId() != null
                    && start.getGroupId().equals(e.getGroupId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts a START only when its group (and app) is not open yet and a STOP only when it is open;
     * a STOP takes the group ids of its START.
     */
    public List<AnalyticsEvent> filterEvents(AnalyticsEvent event, List<AnalyticsEvent> events) {
        AnalyticsEvent last = null;
        // Scans from the newest event and stops at the first one of the same group.
        for (int i = events.size() - 1; i >= 0 && last == null; i--) {
            if (events.get(i).isSameGroup(event)) {
                last = events.get(i);
            }
        }
        // The group is open only when its latest event is a START; for example, [START, STOP]
        // leaves it closed, so a new START is accepted and a STOP is dropped.
        boolean open = last != null && last.getAction() == AnalyticsEventType.START;
        if (event.getAction() == AnalyticsEventType.STOP) {
            if (!open) {
                return Collections.emptyList();
            }
            // The STOP takes the ids of the START it closes.
            event.setGroupId(last.getGroupId());
            event.setParentGroupId(last.getParentGroupId());
        } else {
            // An accepted event type other than START or STOP is never rejected here.
            if (open && event.getAction() == AnalyticsEventType.START) {
                return Collections.emptyList();
            }
            // Each accepted non-STOP event gets a fresh random group id, which its later STOP
            // copies.
            event.setGroupId(UUID.randomUUID().toString());
        }
        List<AnalyticsEvent> result = new ArrayList<>();
        result.add(event);
        return result;
    }

    /**
     * The group id of the latest event of the enclosing group (for the same app) if that is a START;
     * with {@code includeStopped} also if it is a STOP.
     */
    protected String findParent(AnalyticsEvent event, List<AnalyticsEvent> events, boolean includeStopped) {
        AnalyticsRule fallback = createFallbackRule();
        if (fallback == null) {
            return null;
        }
        // Newest first; a null app id on either event matches any app.
        for (int i = events.size() - 1; i >= 0; i--) {
            AnalyticsEvent e = events.get(i);
            if (e.getEventGroup() == fallback.getRuleType()
                    && (e.getAppId() == null || event.getAppId() == null || e.getAppId().equals(event.getAppId()))) {
                // Only the latest matching event counts: if it is a STOP and includeStopped is
                // false, the result is null even when an older START exists.
                return e.getAction() == AnalyticsEventType.START || includeStopped ? e.getGroupId() : null;
            }
        }
        return null;
    }
}
