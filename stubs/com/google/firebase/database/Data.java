/*
 * Part of the Firebase Realtime Database stand-in: turns values into the JSON tree and back
 * (maps, lists, strings, numbers, booleans, and objects through public fields or getters/setters).
 */
package com.google.firebase.database;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Data {
    private Data() {
    }

    /** Children come in the database's order: integer keys by value first, then the others by text. */
    static Map<String, Object> node() {
        return new TreeMap<>((a, b) -> {
            Integer x = index(a), y = index(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            return x != null ? -1 : y != null ? 1 : a.compareTo(b);
        });
    }

    private static Integer index(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Object at(Object tree, String path) {
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            tree = tree instanceof Map ? ((Map<?, ?>) tree).get(key) : null;
        }
        return tree;
    }

    /** A copy of the tree with value at keys[i..]; the nodes on the way are copied, empty ones dropped. */
    static Object with(Object tree, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = node();
        if (tree instanceof Map) {
            map.putAll(cast(tree));
        }
        Object child = with(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double
                || value instanceof Long) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            // Any other Number, such as a Short, Byte or BigDecimal, is cut to a long in this
            // stub. The Firebase SDK rejects number types other than int, long, float and double.
            return ((Number) value).longValue();
        }
        Map<String, Object> map = node();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // In this stub a key of any type becomes text through String.valueOf. The Firebase
                // SDK refuses maps whose keys are not strings.
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                put(map, String.valueOf(i++), item);
            }
        } else if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            try {
                // This stub reads no annotations, so the SDK's @Exclude and @PropertyName have no
                // effect here. Every public getter and public field is written under its plain
                // property name.
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getReturnType() == boolean.class && property(method.getName(), "is") != null
                            ? property(method.getName(), "is") : property(method.getName(), "get");
                    if (name != null && method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                            && method.getDeclaringClass() != Object.class) {
                        put(map, name, method.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        put(map, field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize object: " + e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object data = toData(value);
        if (data != null) {
            map.put(key, data);
        }
    }

    /** "getFooBar"/"isFooBar"/"setFooBar" name the property "fooBar" (leading capitals lowered). */
    private static String property(String methodName, String prefix) {
        if (!methodName.startsWith(prefix) || methodName.length() == prefix.length()
                || !Character.isUpperCase(methodName.charAt(prefix.length()))) {
            return null;
        }
        char[] chars = methodName.substring(prefix.length()).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** Plain Java values: a node becomes a List when its keys are mostly the indexes 0..n, else a Map. */
    static Object fromData(Object data) {
        if (!(data instanceof Map)) {
            return data;
        }
        Map<String, Object> map = cast(data);
        int max = -1;
        for (String key : map.keySet()) {
            Integer i = index(key);
            max = i == null || i < 0 || max == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(max, i);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                while (list.size() < Integer.parseInt(entry.getKey())) {
                    list.add(null);
                }
                list.add(fromData(entry.getValue()));
            }
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            out.put(entry.getKey(), fromData(entry.getValue()));
        }
        return out;
    }

    static Object convert(Object data, Class<?> type) {
        if (data == null) {
            return null;
        }
        Class<?> boxed = MethodType.methodType(type).wrap().returnType();
        Object value = fromData(data);
        if (value instanceof Number && boxed != Number.class && Number.class.isAssignableFrom(boxed)) {
            Number number = (Number) value;
            // A long outside the int range wraps through intValue in this stub, where the Firebase
            // SDK throws a DatabaseException.
            if (boxed == Integer.class) return number.intValue();
            if (boxed == Long.class) return number.longValue();
            if (boxed == Double.class) return number.doubleValue();
            if (boxed == Float.class) return number.floatValue();
            if (boxed == Short.class) return number.shortValue();
            if (boxed == Byte.class) return number.byteValue();
        }
        if (boxed.isInstance(value)) {
            return value;
        }
        if (!(data instanceof Map) || boxed.getName().startsWith("java.")) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName()
                    + " to " + type.getSimpleName());
        }
        try {
            Object object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : cast(data).entrySet()) {
                set(object, entry.getKey(), entry.getValue());
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object: " + e);
        }
    }

    private static void set(Object object, String key, Object data) throws ReflectiveOperationException {
        for (Method method : object.getClass().getMethods()) {
            if (method.getParameterCount() == 1 && !Modifier.isStatic(method.getModifiers())
                    && key.equals(property(method.getName(), "set"))) {
                method.invoke(object, convert(data, method.getParameterTypes()[0]));
                return;
            }
        }
        for (Field field : object.getClass().getFields()) {
            if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                field.set(object, convert(data, field.getType()));
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object node) {
        return (Map<String, Object>) node;
    }
}
