/*
 * Static publish/subscribe registry that files each observer under the name of the interface its
 * class directly implements. Notify looks up that same name and calls each filed observer
 * synchronously on the caller's thread. Add and remove hold the class lock, while notify takes it
 * only to fetch the list and then iterates a copy-on-write snapshot, so listeners may register or
 * unregister during a dispatch.
 */
package com.branelia.notify;

import com.cyrerex.lib.utils.GyLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotifyManager {
    private final static String TAG = "NotifyManager";
    /**
     * Maps an interface's full name to its observers and is guarded by the class lock.
     */
    private static HashMap<String, CopyOnWriteArrayList<NotifyObserver>> observerMap = new HashMap<>();

    public interface NotifyObserver<T> {
        public void notify(T data);
    }

    ;

    /**
     * Null observers, and classes with no direct interface, are silently skipped; adding the same
     * observer twice makes it fire twice.
     */
    public static synchronized void addObserver(NotifyObserver observer) {
        Class cls = getAnonymouseInnerClassName(observer);
        if (cls != null) {
            d(TAG, String.format("addObserver:%-30s %s", cls.getSimpleName(), observer.toString()));
            String key = cls.getName();
            CopyOnWriteArrayList<NotifyObserver> list = observerMap.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                observerMap.put(key, list);
            }
            list.add(observer);
        }
    }

    public static synchronized void removeObserver(NotifyObserver observer) {
        Class cls = getAnonymouseInnerClassName(observer);
        if (cls != null) {
            d(TAG, String.format("removeObserver:%-30s %s", cls.getSimpleName(), observer.toString()));
            String key = cls.getName();
            CopyOnWriteArrayList<NotifyObserver> list = observerMap.get(key);
            if (list != null) {
                // Removes one occurrence only; an emptied list remains in the map.
                list.remove(observer);
            }
        }
    }

    public static <T> void notify(Class<? extends NotifyObserver<T>> cls, T data) {
        d(TAG, "----------------------------------------------------------------");
        if (cls != null) {
            String key = cls.getName();
            CopyOnWriteArrayList<NotifyObserver> list;
            synchronized (NotifyManager.class) {
                list = observerMap.get(key);
            }
            if (list != null) {
                d(TAG, key, "notify() start...observers size:" + list.size(), cls.getSimpleName());
                for (NotifyObserver observer : list) {
                    if (observer != null) {
                        d(TAG, key, "notify:", observer.toString());
                        observer.notify(data);
                    }
                }
                d(TAG, key, "notify() end!\r\n ");
            }
        }
    }

    /**
     * 获取匿名内部类实现的接口
     */
    public static Class getAnonymouseInnerClassName(NotifyObserver observer) {
        Class c = null;
        if (observer != null) {
            // Only interfaces declared by the runtime class itself count, and the first one wins:
            // an anonymous new NotifyBuyVip(){...} yields NotifyBuyVip, while a subclass of an
            // implementing class yields nothing.
            Class<?>[] interfaces = observer.getClass().getInterfaces();
            if (interfaces != null && interfaces.length > 0) {
                c = interfaces[0];
            }
        }
        return c;
    }

    /**
     * 日志打印函数
     */
    public static void d(String... logs) {
        GyLog.d(logs);
    }

}
