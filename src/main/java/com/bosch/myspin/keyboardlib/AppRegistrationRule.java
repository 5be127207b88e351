/*
 * Analytics rule for app-registration START and STOP events, which supplies its own default and
 * fallback rules. It narrows what the base filter returns: a START event is kept only when a
 * parent group can be found among the given events. STOP events, and events the base filter
 * already rejected, pass through unchanged.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsRuleType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * {@link AnalyticsEventType#START} and
 * {@link AnalyticsEventType#STOP} rule.
 */
public class AppRegistrationRule extends AnalyticsRule {

    @Override
    public AnalyticsRuleType getRuleType() {
        return AnalyticsRuleType.APP_REGISTRATION;
    }

    @Override
    public Set<AnalyticsEventType> getEventTypes() {
        // Builds a new set on each call, so a caller that changes the result does not affect later
        // calls.
        return new HashSet<>(Arrays.asList(AnalyticsEventType.START,
                AnalyticsEventType.STOP));
    }

    @Override
    public AnalyticsRule createPrimaryRule() {
        return new AnalyticsDefaultRule();
    }

    @Override
    public AnalyticsRule createFallbackRule() {
        return new AnalyticsFallbackRule();
    }

    @Override
    public List<AnalyticsEvent> filterEvents(AnalyticsEvent referenceEvent,
            List<AnalyticsEvent> analyticsEvents) {
        // The base filter runs first, and an empty result means it already rejected the event, so
        // the parent lookup is skipped.
        List<AnalyticsEvent> ret = super.filterEvents(referenceEvent, analyticsEvents);
        if (ret.isEmpty()) {
            // event already rejected by delegate.
            return ret;
        }

        if (AnalyticsEventType.STOP.equals(referenceEvent.getAction())) {
            // STOP event nothing to do.
            return ret;
        }

        // Finds the parent and applies it to the event
        String newParent = findParent(referenceEvent,
                analyticsEvents, false);
        // The found parent is applied before the null check, so a START event that is about to be
        // dropped still gets setParentGroupId called with null.
        referenceEvent.setParentGroupId(newParent);

        // can't find counterpart or parent, => reject message.
        if (newParent == null) {
            Logger2.logInfo(Logger2.LogCategory.AnalyticsData,
                    "AnalyticsEventAppRegistrationRule/execute, " +
                            String.format("event: %s | parent could not be found, dropping event.",
                                    referenceEvent));
            // An empty list signals rejection to the caller in the same way as an empty result
            // from the base filter.
            ret = Collections.emptyList();
        }

        return ret;
    }
}
