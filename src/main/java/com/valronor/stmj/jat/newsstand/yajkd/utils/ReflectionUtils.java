/*
 * Copies instance field values from one object to another by reflection. copy walks dest's class
 * chain up to, but not including, Object. For each non-static, non-final field it asks findField
 * for a field of the same name in src's class chain. It writes src's value into dest only when the
 * declared types fit.
 */
package com.valronor.stmj.jat.newsstand.yajkd.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Copies into dest every field of src that dest also declares (same name, assignable type).
     *
     * @param copyNulls when false, null values of src leave dest's field as it is
     */
    public static void copy(Object dest, Object src, boolean copyNulls) {
        // A name declared again in a subclass is handled once per declaring level. findField gives
        // each level the same src field, the lowest one in src's chain.
        for (Class<?> type = dest.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field destField : type.getDeclaredFields()) {
                if (Modifier.isStatic(destField.getModifiers()) || Modifier.isFinal(destField.getModifiers())) {
                    continue;
                }
                Field srcField = findField(src.getClass(), destField.getName());
                // Assignability is checked on the declared types. A src field of type Integer fits
                // a dest field of type Number, but not the reverse, and a primitive int fits only
                // int.
                if (srcField == null || !destField.getType().isAssignableFrom(srcField.getType())) {
                    continue;
                }
                try {
                    srcField.setAccessible(true);
                    Object value = srcField.get(src);
                    if (value != null || copyNulls) {
                        destField.setAccessible(true);
                        destField.set(dest, value);
                    }
                } catch (IllegalAccessException e) {
                    // Access failures are rethrown unchecked, and fields copied before the failure
                    // stay written.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> t = type; t != null && t != Object.class; t = t.getSuperclass()) {
            try {
                Field field = t.getDeclaredField(name);
                // The first class in the chain that declares the name decides: a static field
                // there gives null, and the search does not go further up.
                return Modifier.isStatic(field.getModifiers()) ? null : field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
