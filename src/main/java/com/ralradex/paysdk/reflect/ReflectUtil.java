/*
 * Writes a field by name whatever its declared access, searching the target's class hierarchy.
 */
package com.ralradex.paysdk.reflect;

import com.ralradex.common.util.LogUtil;

import java.lang.reflect.Field;

public final class ReflectUtil {

    /**
     * Sets a (private) field declared on the target's class or one of its superclasses. Errors are
     * only logged.
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        // Walks from the runtime class upward, so a field declared on a subclass is used before
        // one of the same name higher up; target must not be null, because getClass is called
        // outside the try.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Other failures, such as a value of the wrong type, are logged and end the
                // search.
                LogUtil.e(e);
                return;
            }
        }
        LogUtil.d("ReflectUtil: no field " + fieldName);
    }
}
