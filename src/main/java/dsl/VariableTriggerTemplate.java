package dsl;

import org.json.JSONObject;

import app.json.JsonParser;

/**
 * A variable trigger declared by a layout, kept as its JSON object.
 */
public final class VariableTriggerTemplate {
    public static final JsonParser.Creator<VariableTriggerTemplate> CREATOR = (env, json) -> new VariableTriggerTemplate(json);

    public final JSONObject json;

    public VariableTriggerTemplate(JSONObject json) {
        this.json = json;
    }
}
