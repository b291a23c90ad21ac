package dsl;

import org.json.JSONObject;

import app.json.JsonParser;

/**
 * One state of a state container, kept as its JSON object.
 */
public final class StateTemplateResolver {
    public static final JsonParser.Creator<StateTemplateResolver> CREATOR = (env, json) -> new StateTemplateResolver(json);

    public final JSONObject json;

    public StateTemplateResolver(JSONObject json) {
        this.json = json;
    }
}
