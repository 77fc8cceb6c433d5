/*
 * Collects an event's fields by name and turns them into one JSON object. Setting a name again
 * replaces its earlier value. Because the map is a TreeMap, the output lists fields sorted by
 * name, whatever order the setters ran in.
 */
package com.velrilio.sdk.point;

import com.czhj.sdk.common.json.JSONSerializer;

import java.util.Map;
import java.util.TreeMap;

/**
 * One reporting point: an event of a placement's load or show and its fields, written to the log
 * as JSON by PointReporter.
 */
public class PointEntityWind {
    /**
     * A TreeMap orders keys by their natural order, so set with a null name throws a
     * NullPointerException; null values are accepted.
     */
    private final Map<String, Object> fields = new TreeMap<>();

    public void set(String name, Object value) {
        fields.put(name, value);
    }

    /**
     * Each named setter writes the snake_case key its own name shows, so the JSON field names
     * match the setter names.
     */
    public void setLoad_id(String value) {
        set("load_id", value);
    }

    public void setLoad_type(String value) {
        set("load_type", value);
    }

    public void setExecution_scene(String value) {
        set("execution_scene", value);
    }

    public void setIs_out_sdk(String value) {
        set("is_out_sdk", value);
    }

    public void setLoad_model(String value) {
        set("load_model", value);
    }

    public void setConcurrent_count(String value) {
        set("concurrent_count", value);
    }

    public void setCurrency_coefficient(String value) {
        set("currency_coefficient", value);
    }

    public void setExchange_rate(String value) {
        set("exchange_rate", value);
    }

    public void setEcpm(String value) {
        set("ecpm", value);
    }

    public void setSub_category(String value) {
        set("sub_category", value);
    }

    public void setAuto_load(String value) {
        set("auto_load", value);
    }

    public void setScene_id(String value) {
        set("scene_id", value);
    }

    public void setScene_desc(String value) {
        set("scene_desc", value);
    }

    public void setPlatform_trans_id(String value) {
        set("platform_trans_id", value);
    }

    /**
     * The map itself is stored rather than a copy, so changes made to it before toString is called
     * show up in the output.
     */
    public void setOptions(Map<String, String> options) {
        set("options", options);
    }

    @Override
    public String toString() {
        // Serializes afresh on every call, so calling it after a later set gives the newer value.
        return JSONSerializer.Serialize(fields);
    }
}
