/*
 * Collects the form fields of an API request and turns them into an encoded query, with toQuery
 * and toString giving the fields in the order they were added. add can be chained, and it stores
 * String.valueOf of each value, so a null value becomes the text "null".
 */
package com.mineto.web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of an API request, kept in the order they were added. Values are sent as their
 * text (String.valueOf).
 */
public class Params {
    /**
     * A LinkedHashMap keeps the insertion order. Adding a key a second time replaces its value but
     * keeps the key's first position.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public Params add(String key, Object value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    /**
     * Returns the map itself, not a copy, so changes made through it also show up in toQuery.
     */
    public Map<String, String> getAll() {
        return values;
    }

    /** application/x-www-form-urlencoded body. */
    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Key and value are each percent-encoded as UTF-8, with a space becoming '+'; for
                // example, add("q","a b").add("n",1) gives q=a+b&n=1.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toQuery();
    }
}
