/* Stand-in for Amazon Mobile Analytics insights (not available here): a named analytics event. */
package com.amazon.insights;

public final class Event {
    private final String mEventType;

    Event(String eventType) {
        mEventType = eventType;
    }

    public String getEventType() {
        return mEventType;
    }
}
