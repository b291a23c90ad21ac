package com.ironsource;

import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import app.login.ToastUtil;

/**
 * The project's string-resource helper: looks a resource up by name and type and toasts it, passes
 * it to a listener or compares it with a value.
 */
public final class StringResources {
    private static String get(String name, String type) {
        return Utils.getString(Utils.getIdentifier(name, type));
    }

    public static void toast(String name, String type) {
        ToastUtil.toastShort(get(name, type));
    }

    public static void fail(String name, String type, CallBackListener listener) {
        if (listener != null) {
            listener.onFail(get(name, type));
        }
    }

    public static boolean matches(String name, String type, String value) {
        return get(name, type).equals(value);
    }

    public static boolean isPrefixOf(String name, String type, String url) {
        return url.startsWith(get(name, type));
    }

    public static boolean isPartOf(String name, String type, String url) {
        return url.contains(get(name, type));
    }

    public static Map<String, Object> mapOf(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
