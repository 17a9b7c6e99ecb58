/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves. An event posted
 * under a tag reaches every registered @Subscriber method with that tag whose one parameter takes
 * the event, on the main thread: at once when posted there, else through the main Handler.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object[]> subscriptions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Object[]{subscriber, method, annotation.tag()});
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptions.get(i)[0] == subscriber) {
                subscriptions.remove(i);
            }
        }
    }

    public void post(final Object event, final String tag) {
        // Every delivery here lands on the main thread. AndroidEventBus instead follows each
        // @Subscriber's ThreadMode, which can also be POST (the posting thread) or ASYNC.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event, tag);
                }
            });
            return;
        }
        List<Object[]> matches = new ArrayList<>();
        synchronized (this) {
            for (Object[] subscription : subscriptions) {
                Method method = (Method) subscription[1];
                if (subscription[2].equals(tag) && box(method.getParameterTypes()[0]).isInstance(event)) {
                    matches.add(subscription);
                }
            }
        }
        for (Object[] subscription : matches) {
            try {
                ((Method) subscription[1]).invoke(subscription[0], event);
            } catch (Exception e) {
                throw new RuntimeException("subscriber of " + tag + " failed", e);
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        return type;
    }
}
