/*
 * One statistics event, made through EventBuilder: code holds the numeric id, and fields holds
 * named string values in the order they were first set. The builder's aliases write to the same
 * code or map key, so setParam and param overwrite each other and the last call wins. build copies
 * the map, so reusing a builder afterwards leaves events already built unchanged.
 */
package report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: a numeric id and the named fields its builder set.
 */
public class Event {
    public final int code;
    public final Map<String, String> fields;

    /**
     * Package-private, so code outside report gets events only from a builder.
     */
    Event(int code, Map<String, String> fields) {
        this.code = code;
        this.fields = fields;
    }

    @Override
    public String toString() {
        return "Event{code=" + code + ", " + fields + "}";
    }

    /** The builder; callers spell the id as code, setCode, setId or setEventId. */
    public static class EventBuilder {
        /**
         * Stays 0 when no id setter is called.
         */
        private int code;
        private final Map<String, String> fields = new LinkedHashMap<>();

        public EventBuilder code(int code) {
            this.code = code;
            return this;
        }

        public EventBuilder setCode(int code) {
            return code(code);
        }

        public EventBuilder setId(int id) {
            return code(id);
        }

        public EventBuilder setEventId(int id) {
            return code(id);
        }

        /**
         * A repeated key keeps its first position in the LinkedHashMap but takes the new value:
         * param("a") then tag("t") then setParam("b") gives {param=b, tag=t}.
         */
        private EventBuilder put(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public EventBuilder data(String data) {
            return put("data", data);
        }

        public EventBuilder duration(String duration) {
            return put("duration", duration);
        }

        public EventBuilder message(String message) {
            return put("message", message);
        }

        public EventBuilder param(String param) {
            return put("param", param);
        }

        public EventBuilder setParam(String param) {
            return param(param);
        }

        public EventBuilder setChannel(String channel) {
            return put("channel", channel);
        }

        public EventBuilder setExtra(String extra) {
            return put("extra", extra);
        }

        public EventBuilder setTag(String tag) {
            return put("tag", tag);
        }

        public EventBuilder setUrl(String url) {
            return put("url", url);
        }

        public Event build() {
            return new Event(code, new LinkedHashMap<>(fields));
        }
    }

    /**
     * Adds nothing; it is the same builder under a shorter name, and its chained calls return
     * EventBuilder.
     */
    public static class Builder extends EventBuilder {
    }
}
