/* Stand-in for Amazon Mobile Analytics insights (not available here): recorded events are written
 * to the log instead of being sent. */
package com.amazon.insights;

import android.util.Log;

public class EventClient {
    public Event createEvent(String eventType) {
        return new Event(eventType);
    }

    public void recordEvent(Event event) {
        Log.d("AmazonInsights", "event " + event.getEventType());
    }
}
