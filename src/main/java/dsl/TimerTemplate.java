package dsl;

import org.json.JSONObject;

import app.json.JsonParser;

/**
 * A timer declared by a layout, kept as its JSON object.
 */
public final class TimerTemplate {
    public static final JsonParser.Creator<TimerTemplate> CREATOR = (env, json) -> new TimerTemplate(json);

    public final JSONObject json;

    public TimerTemplate(JSONObject json) {
        this.json = json;
    }
}
