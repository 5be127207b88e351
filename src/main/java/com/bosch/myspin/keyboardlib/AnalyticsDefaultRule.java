/*
 * Defines the app-visibility rule. It accepts START and STOP events, has no nested rule, so its
 * STOP closes nothing beneath it, and names AppRegistrationRule as the group it is nested in.
 * After the base filtering, an accepted START is linked to the latest registration of the same
 * app.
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
 * Rule for the visibility of registered apps: a START belongs to the app's registration.
 */
public class AnalyticsDefaultRule extends AnalyticsRule {

    @Override
    public AnalyticsRuleType getRuleType() {
        return AnalyticsRuleType.APP_VISIBILITY;
    }

    @Override
    public Set<AnalyticsEventType> getEventTypes() {
        return new HashSet<>(Arrays.asList(AnalyticsEventType.START, AnalyticsEventType.STOP));
    }

    @Override
    public AnalyticsRule createPrimaryRule() {
        // With no primary rule, closeNested in the base class returns an empty list.
        return null;
    }

    @Override
    public AnalyticsRule createFallbackRule() {
        return new AppRegistrationRule();
    }

    @Override
    public List<AnalyticsEvent> filterEvents(AnalyticsEvent event, List<AnalyticsEvent> events) {
        List<AnalyticsEvent> ret = super.filterEvents(event, events);
        if (!ret.isEmpty() && event.getAction() == AnalyticsEventType.START) {
            // With includeStopped false, the parent id is null when the app's latest registration
            // event is a STOP.
            event.setParentGroupId(findParent(event, events, false));
        }
        return ret;
    }
}
