/*
 * Routes each incoming analytics event to the registered rule for its event group. The rule
 * decides which events to emit, given the history of events already emitted, and the emitted
 * events go to the analytics service. Rules are added with addRules before events arrive, and
 * addEvent is synchronized so the history and the sending stay in step. The history is cleared
 * after a protocol connection stop that produced events.
 */
package com.bosch.myspin.keyboardlib;

import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventType;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsRuleType;
import com.bosch.myspin.serverimpl.service.analytics.IAnalyticsEventService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AnalyticsRuleEngine {

    private static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.AnalyticsData;

    /**
     * History of every event the rules have emitted, passed to each rule evaluation; it grows even
     * when the sink is null.
     */
    private List<AnalyticsEvent> sentEvents = new ArrayList();
    private IAnalyticsEventService analyticsSink;

    private Set<AnalyticsRule> rules = new HashSet();

    public AnalyticsRuleEngine(IAnalyticsEventService analyticsEventService) {
        Logger2.logInfo(LOG_CATEGORY, "AnalyticsRuleEngine/init, New engine is being created.");
        this.analyticsSink = analyticsEventService;
    }

    /**
     * Returns the first rule whose type equals the group in HashSet iteration order, so with
     * several rules of one type the choice is unspecified; no match throws, and addEvent lets that
     * propagate.
     */
    private AnalyticsRule findRule(AnalyticsRuleType eventGroupType) throws IllegalStateException {
        Iterator<AnalyticsRule> it = this.rules.iterator();
        while (it.hasNext()) {
            AnalyticsRule next = it.next();
            if (next.getRuleType().equals(eventGroupType)) {
                return next;
            }
        }
        throw new IllegalStateException("Could not find a rule for the given event group: " + eventGroupType);
    }

    private boolean isConnectionStop(AnalyticsEvent analyticsEvent) {
        return analyticsEvent.getEventGroup() == AnalyticsRuleType.PROTOCOL_CONNECTION && analyticsEvent.getAction() == AnalyticsEventType.STOP;
    }

    /**
     * Returns true when the rule emitted at least one event. A RemoteException from sendEvent ends
     * the loop after the failing event was already added to the history.
     */
    public synchronized boolean addEvent(AnalyticsEvent analyticsEvent) throws RemoteException {
        Logger2.logInfo(LOG_CATEGORY, "AnalyticsRuleEngine/addAnalyticsEvent, " + String.format("event: %s", new Object[]{analyticsEvent}));
        AnalyticsRule eventGroup = findRule(analyticsEvent.getEventGroup());
        if (eventGroup != null) {
            List<AnalyticsEvent> newEvents = eventGroup.evaluate(analyticsEvent, this.sentEvents);
            for (AnalyticsEvent next : newEvents) {
                this.sentEvents.add(next);
                if (this.analyticsSink != null) {
                    Logger2.logInfo(LOG_CATEGORY, "AnalyticsRuleEngine/addAnalyticsEvent, send event: " + next.getEventGroup() + "/" + next.getAction() + " app: " + next.getAppId() + " to analytics");
                    this.analyticsSink.sendEvent(next);
                }
            }
            // the history of sent events ends with the protocol connection
            if (!(newEvents.isEmpty() || !isConnectionStop(analyticsEvent))) {
                this.sentEvents.clear();
            }
            return !newEvents.isEmpty();
        }
        return false;
    }

    public void addRules(AnalyticsRule... analyticsRuleArr) {
        this.rules.addAll(Arrays.asList(analyticsRuleArr));
    }
}
