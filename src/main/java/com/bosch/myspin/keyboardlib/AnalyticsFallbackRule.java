/*
 * Describes the analytics rule for START and STOP events, reported under the PROTOCOL_CONNECTION
 * rule type. Filtering is inherited unchanged from AnalyticsRule, a new AppRegistrationRule is the
 * primary rule, and no fallback rule is supplied.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsRuleType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rule for the start and stop events of the protocol connection.
 */
public class AnalyticsFallbackRule extends AnalyticsRule {

    @Override
    public List<AnalyticsEvent> filterEvents(AnalyticsEvent currentEvent, List<AnalyticsEvent> events) {
        return super.filterEvents(currentEvent, events);
    }

    @Override
    public AnalyticsRule createPrimaryRule() {
        return new AppRegistrationRule();
    }

    @Override
    public AnalyticsRule createFallbackRule() {
        // Returns null, so this rule names no fallback of its own.
        return null;
    }

    @Override
    public Set<AnalyticsEventType> getEventTypes() {
        // A fresh set is built on each call, so a caller that changes it does not alter later
        // results.
        return new HashSet<AnalyticsEventType>(Arrays.asList(AnalyticsEventType.START, AnalyticsEventType.STOP));
    }

    @Override
    public AnalyticsRuleType getRuleType() {
        return AnalyticsRuleType.PROTOCOL_CONNECTION;
    }
}
