/*
 * Builds a JsonSource from a template context and a JSONObject.
 */
package app.api;

import org.json.JSONObject;

public interface JsonSourceFactory {
    JsonSource create(TemplateContext context, JSONObject object);
}
