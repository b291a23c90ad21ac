/*
 * Each reader goes through opt, so an explicit JSON null counts the same as an absent key.
 * readList adds its missing-value and validity checks on top of readOptionalList.
 * readOptionalExpression converts the raw value, checks its type and validator, and wraps it in a
 * constant Expression. Item and expression failures go to the caller's ErrorHandler instead of
 * escaping.
 */
package app.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.ErrorHandler;
import app.api.TemplateContext;
import expression.Expression;

/**
 * Reads typed fields of a layout JSON object. Required fields throw IllegalArgumentException when
 * missing or invalid; a list item that fails to parse is reported to the logger and skipped; an
 * optional field that is missing gives null and one that is invalid is reported and gives the
 * default.
 */
public final class JsonParser {
    /**
     * Both accept any non-null value; ACCEPT_ALL_VALUES is the same instance under a second name.
     */
    public static final Validator ACCEPT_ALL = value -> true;
    public static final Validator ACCEPT_ALL_VALUES = ACCEPT_ALL;

    public interface Validator {
        boolean isValid(Object value);
    }

    public interface ListValidator {
        boolean isValid(List<?> list);
    }

    /** Builds one item from its JSON object. */
    public interface Creator<T> {
        T create(TemplateContext env, JSONObject json) throws Exception;
    }

    /** Converts a raw JSON value; null when it cannot. */
    public interface Converter<T> {
        T convert(Object raw);
    }

    private JsonParser() {
    }

    /**
     * Maps JSONObject.NULL to null so callers need one null check for both an absent key and a
     * JSON null.
     */
    private static Object opt(JSONObject json, String key) {
        Object value = json.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    public static Object read(JSONObject json, String key, Validator validator) {
        Object value = opt(json, key);
        if (value == null) {
            throw new IllegalArgumentException("Value for key '" + key + "' is missing");
        }
        if (!validator.isValid(value)) {
            throw new IllegalArgumentException("Value '" + value + "' for key '" + key + "' is not valid");
        }
        return value;
    }

    public static <T> List<T> readList(JSONObject json, String key, Creator<T> creator, ListValidator validator,
                                       ErrorHandler logger, TemplateContext env) {
        // Items are parsed first, so an array of two items that both fail still counts as present:
        // it gives an empty list that only the validator can reject.
        List<T> list = readOptionalList(json, key, creator, logger, env);
        if (list == null) {
            throw new IllegalArgumentException("Value for key '" + key + "' is missing");
        }
        if (!validator.isValid(list)) {
            throw new IllegalArgumentException("Value for key '" + key + "' is not valid");
        }
        return list;
    }

    public static <T> List<T> readOptionalList(JSONObject json, String key, Creator<T> creator, ErrorHandler logger,
                                               TemplateContext env) {
        // optJSONArray gives null both for a missing key and for a value that is not an array, so
        // either case reads as absent.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            try {
                // getJSONObject throws when an element is not an object; the catch treats that
                // like a creator failure, so the element is dropped and the loop goes on.
                list.add(creator.create(env, array.getJSONObject(i)));
            } catch (Exception e) {
                logger.handleError(e);
            }
        }
        return list;
    }

    public static <T> Expression readOptionalExpression(JSONObject json, String key, Converter<T> converter,
                                                        Validator validator, ErrorHandler logger,
                                                        Expression defaultValue, Class<T> type) {
        Object raw = opt(json, key);
        if (raw == null) {
            return null;
        }
        T value = converter.convert(raw);
        // A converter that returns null fails isInstance, so a value it cannot convert is reported
        // and the default is returned.
        if (!type.isInstance(value) || !validator.isValid(value)) {
            logger.handleError(new IllegalArgumentException("Value '" + raw + "' for key '" + key + "' is not valid"));
            return defaultValue;
        }
        return Expression.constant(value);
    }
}
