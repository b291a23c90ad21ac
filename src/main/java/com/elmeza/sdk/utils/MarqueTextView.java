package com.elmeza.sdk.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers for the login screens' input fields and agreement text.
 */
public class MarqueTextView {

    /**
     * Codes and passwords take printable ASCII without spaces; other typed characters are dropped.
     */
    private static final InputFilter ASCII_NO_SPACE = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c > ' ' && c < 127) kept.append(c);
            }
            return kept.length() == end - start ? null : kept;
        }
    };

    /**
     * Adds the filter to the ones the layout set (a maxLength stays).
     */
    private static void addFilter(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] added = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, added, 0, filters.length);
        added[filters.length] = ASCII_NO_SPACE;
        editText.setFilters(added);
    }

    public static void setMarquee(EditText editText) {
        addFilter(editText);
    }

    public static void setupEditText(EditText editText) {
        addFilter(editText);
    }

    public static void applyInputStyle(EditText editText) {
        addFilter(editText);
    }

    public static void limitInput(EditText editText) {
        addFilter(editText);
    }

    /**
     * Blocking GET of a text file (UTF-8); "" when it fails. Call it off the main thread.
     */
    public static String fetchText(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
