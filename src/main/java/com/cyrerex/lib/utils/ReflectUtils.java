/*
 * Reads a field by name through reflection.
 */
package com.cyrerex.lib.utils;

import java.lang.reflect.Field;

/**
 * 反射读取字段
 */
public class ReflectUtils {

    /**
     * 读取对象（含父类）中名为 fieldName 的字段值，包括私有字段；找不到或不可读时返回 null
     */
    public static Object getValue(Object obj, String fieldName) {
        // The search starts at the most-derived class, so a field declared lower down hides a
        // same-named field in a superclass. A stored null cannot be told apart from "not found".
        for (Class<?> clz = obj.getClass(); clz != null; clz = clz.getSuperclass()) {
            try {
                Field field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
