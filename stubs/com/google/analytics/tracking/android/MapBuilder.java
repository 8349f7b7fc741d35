/*
 * Stand-in for Google Analytics v3 for Android (see GoogleAnalytics): builds the fields of a hit.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an event hit's fields in insertion order and returns a copy; unlike the library's
 * MapBuilder, this stub offers only createEvent, with no other hit types or setters.
 */
public class MapBuilder {
    private final Map<String, String> mFields = new LinkedHashMap<>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.mFields.put("&t", "event");
        builder.mFields.put("&ec", category);
        builder.mFields.put("&ea", action);
        builder.mFields.put("&el", label);
        builder.mFields.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(mFields);
    }
}
