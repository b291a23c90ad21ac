package dsl;

import app.json.JsonParser;

/**
 * Which changes of a state container animate.
 */
public enum TransitionAnimationTemplate {
    NONE("none"),
    DATA_CHANGE("data_change"),
    STATE_CHANGE("state_change"),
    ANY_CHANGE("any_change");

    /** The constant named by a JSON string, null for any other value. */
    public static final JsonParser.Converter<TransitionAnimationTemplate> FROM_STRING = raw -> {
        for (TransitionAnimationTemplate value : values()) {
            if (value.jsonName.equals(raw)) {
                return value;
            }
        }
        return null;
    };

    private final String jsonName;

    TransitionAnimationTemplate(String jsonName) {
        this.jsonName = jsonName;
    }
}
