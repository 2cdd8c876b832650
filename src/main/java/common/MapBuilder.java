package common;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilder {

    private MapBuilder() {
    }

    /**
     * A map of keys[i] to values[i], in the keys' order.
     */
    public static Map<String, Object> build(String[] keys, Object[] values) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }
}
