// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database):
// an unchanging copy of one node, readable as plain values or as a bean filled through its setters.
// Also holds the conversions between app objects and the stored form.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    /**
     * Keys that are whole numbers come first in numeric order, then the others as strings.
     */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = number(a);
        Long y = number(b);
        if (x != null && y != null && !x.equals(y)) {
            return x.compareTo(y);
        }
        if ((x == null) != (y == null)) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * Null, a String, Boolean, Long, Double or a Map of those.
     */
    public Object getValue() {
        // This never yields a List, whereas Firebase returns a List for a node whose keys are
        // mostly sequential integers; here such a node always comes back as a Map.
        return copyOut(value);
    }

    /**
     * The value as valueType: numbers convert to the requested number type, a node with children
     * fills a new valueType through its no-argument constructor and setXxx for each key "xxx".
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    //  region Conversions  ---------------------------------------------

    /**
     * App value to stored form: whole numbers become Long, other numbers Double, maps and beans
     * (through getXxx/isXxx) a sorted map without null or empty entries.
     */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putStored(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Public fields are not read here, and a List is not stored as indexed children,
            // whereas Firebase reads public fields and stores list items under keys 0, 1, 2.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                int prefix = name.startsWith("get") ? 3
                        : name.startsWith("is") && (type == boolean.class || type == Boolean.class) ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || name.equals("getClass")
                        || method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                try {
                    putStored(map, property(name.substring(prefix)), method.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Can't read " + name + " of " + value.getClass().getName(), e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Stored form to a plain value the caller may change freely.
     */
    static Object copyOut(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) stored).entrySet()) {
            copy.put((String) entry.getKey(), copyOut(entry.getValue()));
        }
        return copy;
    }

    //  endregion  ---------------------------------------------

    //  region Private  ---------------------------------------------

    private static void putStored(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object stored, Class<?> type) {
        if (stored == null) {
            return null;
        }
        if (stored instanceof Map) {
            return type.isAssignableFrom(HashMap.class)
                    ? copyOut(stored) : toBean((Map<String, Object>) stored, type);
        }
        if (stored instanceof Number) {
            Number number = (Number) stored;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        if (type.isInstance(stored) || (type == boolean.class && stored instanceof Boolean)) {
            return stored;
        }
        throw new DatabaseException("Can't convert " + stored.getClass().getName() + " to " + type.getName(), null);
    }

    private static Object toBean(Map<String, Object> stored, Class<?> type) {
        try {
            Object bean = type.getConstructor().newInstance();
            // Only public setters are filled here, whereas Firebase also fills public fields and
            // honours annotations such as Exclude and PropertyName.
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.length() > 3 && name.startsWith("set") && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers())) {
                    Object value = stored.get(property(name.substring(3)));
                    if (value != null) {
                        method.invoke(bean, convert(value, method.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't fill " + type.getName(), e);
        }
    }

    private static String property(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static Long number(String key) {
        // Up to 18 digits count as a number here, so keys beyond the 32-bit range sort
        // numerically, whereas Firebase puts only keys that parse as 32-bit integers first.
        if (key.matches("-?[0-9]{1,18}")) {
            return Long.parseLong(key);
        }
        return null;
    }

    //  endregion  ---------------------------------------------
}
