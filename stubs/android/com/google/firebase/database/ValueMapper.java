/*
 * Part of the stand-in for Firebase Realtime Database (whose package is not available here):
 * turns Java values into the tree's stored form and back, the way Firebase maps them. Stored
 * values are null, String, Boolean, Long, Double, or a key-ordered map of children. Objects are
 * stored as their properties (public getters getX/isX and public fields, nulls left out); lists
 * become children "0", "1", ...; an empty map or object counts as no value.
 */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Conversion failures here surface as IllegalStateException, or IllegalArgumentException for an
 * unknown enum name, where the real Firebase mapper throws DatabaseException.
 */
final class ValueMapper {
    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the rest as text. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer intA = asInt(a);
            Integer intB = asInt(b);
            if (intA != null && intB != null) {
                return intA.compareTo(intB);
            }
            if (intA != null) {
                return -1;
            }
            if (intB != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private ValueMapper() {
    }

    static Map<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    private static Integer asInt(String key) {
        if (!INT_KEY.matcher(key).matches()) {
            return null;
        }
        long value = Long.parseLong(key);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return null;
        }
        return (int) value;
    }

    // ---- Java value to stored form ----

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            // Short, Byte and any other Number type are stored as longs here, so a BigDecimal of
            // 2.5 is stored as 2; Firebase rejects numbers other than int, long, float and double.
            return ((Number) value).longValue();
        }
        if (value instanceof Character) {
            // Firebase rejects Character values and asks for Strings instead; this stub stores the
            // one-letter text.
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> node = newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key type is accepted through String.valueOf, so an Integer key 5 becomes
                // "5"; Firebase accepts only maps with String keys.
                putStored(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putStored(node, String.valueOf(index), item);
                index++;
            }
        } else {
            Class<?> type = value.getClass();
            try {
                for (Method method : type.getMethods()) {
                    String name = getterProperty(method);
                    if (name != null) {
                        putStored(node, name, method.invoke(value));
                    }
                }
                for (Field field : type.getFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && !node.containsKey(field.getName())) {
                        putStored(node, field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not read " + type.getName(), e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putStored(Map<String, Object> node, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            node.put(key, stored);
        }
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        Class<?> returnType = method.getReturnType();
        if (name.startsWith("get") && name.length() > 3 && returnType != void.class) {
            return propertyName(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (returnType == boolean.class || returnType == Boolean.class)) {
            return propertyName(name.substring(2));
        }
        return null;
    }

    /** "UserId" to "userId", "URL" to "url": the leading capitals are lowered. */
    private static String propertyName(String name) {
        char[] chars = name.toCharArray();
        int pos = 0;
        while (pos < chars.length && Character.isUpperCase(chars[pos])) {
            chars[pos] = Character.toLowerCase(chars[pos]);
            pos++;
        }
        return new String(chars);
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<String, Object> node = newNode();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) stored).entrySet()) {
            node.put(entry.getKey(), copy(entry.getValue()));
        }
        return node;
    }

    // ---- stored form to Java value ----

    @SuppressWarnings("unchecked")
    static <T> T fromStored(Object stored, Class<T> type) {
        return (T) convert(stored, type);
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object stored, Type type) {
        if (stored == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return plain(stored);
        }
        if (raw == String.class) {
            if (stored instanceof Map) {
                throw mismatch(stored, raw);
            }
            // Any stored scalar reads as text here, so a stored Long 7 gives "7"; Firebase fails
            // to convert a value that is not a String to String.
            return String.valueOf(stored);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (stored instanceof Boolean) {
                return stored;
            }
            throw mismatch(stored, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(stored instanceof Number)) {
                throw mismatch(stored, raw);
            }
            return number((Number) stored, raw);
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class<Enum>) raw, String.valueOf(stored));
        }
        if (!(stored instanceof Map)) {
            throw mismatch(stored, raw);
        }
        Map<String, Object> node = (Map<String, Object>) stored;
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new LinkedHashMap<>();
            Type valueType = typeArgument(type, 1);
            for (Map.Entry<String, Object> entry : node.entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), valueType));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            Type itemType = typeArgument(type, 0);
            for (Object item : node.values()) {
                list.add(convert(item, itemType));
            }
            return list;
        }
        return toObject(node, raw);
    }

    private static Object toObject(Map<String, Object> node, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : node.entrySet()) {
                Method setter = findSetter(type, entry.getKey());
                if (setter != null) {
                    Object value = convert(entry.getValue(), setter.getGenericParameterTypes()[0]);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(object, value);
                    }
                    continue;
                }
                Field field = findField(type, entry.getKey());
                if (field != null) {
                    Object value = convert(entry.getValue(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(object, value);
                    }
                }
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("Class " + type.getName()
                    + " does not define a no-argument constructor", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not make " + type.getName(), e);
        }
    }

    private static Method findSetter(Class<?> type, String property) {
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())
                    && propertyName(name.substring(3)).equals(property)) {
                return method;
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String property) {
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (field.getName().equals(property) && !Modifier.isStatic(modifiers)
                        && !Modifier.isTransient(modifiers) && !Modifier.isFinal(modifiers)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object number(Number value, Class<?> type) {
        if (type == Integer.class || type == int.class) {
            // intValue truncates without a check, so a stored 3000000000 becomes -1294967296;
            // Firebase throws for values outside the 32-bit range.
            return value.intValue();
        }
        if (type == Long.class || type == long.class) {
            return value.longValue();
        }
        if (type == Double.class || type == double.class) {
            return value.doubleValue();
        }
        if (type == Float.class || type == float.class) {
            return value.floatValue();
        }
        if (type == Short.class || type == short.class) {
            return value.shortValue();
        }
        if (type == Byte.class || type == byte.class) {
            return value.byteValue();
        }
        if (type == Number.class) {
            return value;
        }
        throw mismatch(value, type);
    }

    /** A node whose keys are 0..n-1 (at least half of them present) reads as a list, as in Firebase. */
    @SuppressWarnings("unchecked")
    private static Object plain(Object stored) {
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<String, Object> node = (Map<String, Object>) stored;
        int maxIndex = -1;
        boolean listLike = true;
        for (String key : node.keySet()) {
            Integer index = asInt(key);
            if (index == null || index < 0) {
                listLike = false;
                break;
            }
            maxIndex = Math.max(maxIndex, index);
        }
        if (listLike && maxIndex < 2 * node.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxIndex; i++) {
                list.add(plain(node.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            map.put(entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    private static IllegalStateException mismatch(Object stored, Class<?> type) {
        return new IllegalStateException("Failed to convert value of type "
                + stored.getClass().getName() + " to " + type.getName());
    }
}
