/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot: a copy of the value at a path, as
 * maps, Long, Double, String and Boolean; objects are stored by their getters and read back
 * through their setters.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return copy(value);
    }

    public <T> T getValue(Class<T> valueType) {
        // A stored Long asked for as Integer.class fails in this stub: Integer has no public
        // no-argument constructor, so this ends in a RuntimeException. Firebase converts between
        // Integer, Long and Double instead.
        if (value == null || valueType.isInstance(value)) {
            return valueType.cast(copy(value));
        }
        try {
            T object = valueType.getConstructor().newInstance();
            // The object is filled only through its setters, while Firebase also fills public
            // fields. A number given to a String setter is turned into text by convert here, where
            // Firebase throws.
            for (Method method : valueType.getMethods()) {
                String key = key(method.getName(), "set");
                Object field = key == null ? null : ((Map<?, ?>) value).get(key);
                if (field != null && method.getParameterTypes().length == 1) {
                    method.invoke(object, convert(field, method.getParameterTypes()[0]));
                }
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("Can't convert the value at this path to " + valueType.getName(), e);
        }
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    private static Object convert(Object field, Class<?> type) {
        if (!(field instanceof Number)) {
            return field;
        }
        Number number = (Number) field;
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == String.class) return number.toString();
        return number.longValue();
    }

    /** getBankName and setBankName give "bankName", getIBN gives "ibn"; null for other names. */
    private static String key(String methodName, String prefix) {
        if (!methodName.startsWith(prefix) || methodName.length() == prefix.length()) {
            return null;
        }
        String name = methodName.substring(prefix.length());
        int capitals = 0;
        while (capitals < name.length() && Character.isUpperCase(name.charAt(capitals))) {
            capitals++;
        }
        // in "IBNCode" the last capital starts the next word: "ibnCode"
        if (capitals > 1 && capitals < name.length()) {
            capitals--;
        }
        return name.substring(0, Math.max(capitals, 1)).toLowerCase() + name.substring(Math.max(capitals, 1));
    }

    /** The tree form of a value: null for nothing, maps for objects, Long for whole numbers. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return ((Number) value).longValue();
            }
            return number;
        }
        Map<String, Object> tree = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(tree, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String key = key(method.getName(), "get");
                if (key != null && method.getParameterTypes().length == 0
                        && !Modifier.isStatic(method.getModifiers()) && !method.getName().equals("getClass")) {
                    try {
                        put(tree, key, toTree(method.invoke(value)));
                    } catch (Exception e) {
                        throw new RuntimeException("Can't read " + method.getName(), e);
                    }
                }
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    private static void put(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
