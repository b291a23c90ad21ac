/*
 * Supplies a JSONObject on demand; getJson may throw JSONException.
 */
package app.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSource {
    JSONObject getJson() throws JSONException;
}
