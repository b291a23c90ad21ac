package dsl;

import org.json.JSONObject;

import app.json.JsonParser;

/**
 * A variable declared by a layout, kept as its JSON object.
 */
public final class VariableTemplate {
    public static final JsonParser.Creator<VariableTemplate> CREATOR = (env, json) -> new VariableTemplate(json);

    public final JSONObject json;

    public VariableTemplate(JSONObject json) {
        this.json = json;
    }
}
