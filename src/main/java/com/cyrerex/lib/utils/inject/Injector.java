package com.cyrerex.lib.utils.inject;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the fields marked with @ResId from the views of an inflated layout.
 */
public class Injector {

    /**
     * Activity and Dialog after setContentView, Fragment once its view exists (onViewCreated), or
     * a View itself.
     */
    public static void inject(Object target) {
        View root = null;
        if (target instanceof Activity) {
            root = ((Activity) target).getWindow().getDecorView();
        } else if (target instanceof Dialog) {
            root = ((Dialog) target).getWindow().getDecorView();
        } else if (target instanceof Fragment) {
            root = ((Fragment) target).getView();
        } else if (target instanceof View) {
            root = (View) target;
        }
        inject(target, root);
    }

    /**
     * Sets each @ResId field of target, its own and its superclasses', to view.findViewById(id);
     * an id the layout lacks leaves the field null.
     */
    public static void inject(Object target, View view) {
        for (Class<?> clz = target.getClass(); clz != null && clz != Object.class; clz = clz.getSuperclass()) {
            if (clz.getName().startsWith("android.") || clz.getName().startsWith("java.")) {
                break;
            }
            for (Field field : clz.getDeclaredFields()) {
                ResId resId = field.getAnnotation(ResId.class);
                if (resId == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view.findViewById(resId.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
