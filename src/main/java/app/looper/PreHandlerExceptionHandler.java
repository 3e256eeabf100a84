/*
 * On API 26 and 27 only, forwards coroutine exceptions to the current thread's uncaught-exception
 * pre-handler; on other versions handleException does nothing. The pre-handler getter is looked up
 * by reflection on first use and cached in _preHandler, so later calls skip the lookup. The cached
 * method is invoked and its result is called only if it is a Thread.UncaughtExceptionHandler.
 */
package app.looper;

import android.os.Build;

import context.AbstractCoroutineContextElement;
import context.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import async.CoroutineExceptionHandler;
import async.CoroutineExceptionKey;

/**
 * 在 Android 8.0-8.1（API 26-27）上，把异常转交给线程的 UncaughtExceptionPreHandler。
 */
public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // 初始为 this，表示尚未通过反射查找；查找后保存找到的 Method 或 null
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionKey.INSTANCE);
        // Using this as a sentinel separates "not looked up yet" from a lookup that found nothing
        // and cached null.
        this._preHandler = this;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Object obj;
        Method method;

        // Lower bound inclusive, upper bound exclusive: 26 and 27 pass, 25 and 28 do not.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            obj = this._preHandler;

            if (obj != this) {
                method = (Method)obj;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // The method is invoked below with a null receiver, so anything not both
                    // public and static is treated as absent.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable throwable) {
                    // Any reflection failure, such as a missing method, becomes null instead of
                    // escaping, and that null is cached too.
                    method = null;
                }

                this._preHandler = method;
            }

            Object handler = null;
            Thread currentThread = Thread.currentThread();

            if (method != null) {
                // Exceptions from invoke propagate to the caller as declared in the throws clause.
                handler = method.invoke(null);
            }

            // Also false when handler is null, so a missing pre-handler silently skips forwarding.
            if (handler instanceof Thread.UncaughtExceptionHandler) {
                ((Thread.UncaughtExceptionHandler) handler).uncaughtException(currentThread, exception);
            }
        }
    }
}
