/*
 * Action of an analytics event; the data client sends START and STOP.
 */
package com.bosch.myspin.serverimpl.service.analytics;

public enum AnalyticsEventType {
    START,
    STOP,
    SINGULAR
}
