package com.belrozo.cmmlib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's app property store: it keeps the key/values it is given
 * in a plain map.
 */
public class ZoomAppPropData {
    private static final ZoomAppPropData INSTANCE = new ZoomAppPropData();

    @NonNull
    public final Map<String, String> values = new HashMap<>();

    @NonNull
    public static ZoomAppPropData getInstance() {
        return INSTANCE;
    }

    public void setKeyValue(@NonNull String key, @Nullable String value) {
        values.put(key, value);
    }

    @Nullable
    public String queryWithKey(@NonNull String key, @Nullable String defaultValue) {
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }
}
