/*
 * Wraps three different completion actions in one function object, chosen by kind, each reading
 * target and argument through fixed casts. Kind 0 removes a pending task from a looper's handler,
 * kind 1 hands the incoming IOException to a disk-cache editor helper and returns its result, and
 * any other kind unlocks a mutex for a lock request's owner.
 */
package app.looper;

import core.Unit;

import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;

import sync.LockRequest;
import app.sync.Mutex;

import functions.OneArgFunction;

/**
 * Lambda包装类，用于存储异步回调函数
 */
public final class CallbackAdapter implements OneArgFunction{
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * 初始化Lambda包装类
     * @param kind 用于区分不同的调用场景
     */
    public CallbackAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object object) {
        // The kind must agree with the types stored in target and argument, or the casts below
        // throw ClassCastException. Every kind other than 0 and 1 falls into the mutex branch.
        switch (kind) {
            case 0:
                Throwable exception = (Throwable) object;
                LooperScheduler looper = (LooperScheduler) target;
                androidx.browser.trusted.DeferredTask handlerAction = (androidx.browser.trusted.DeferredTask) argument;
                // Removing the posted task stops it from running later if it has not run yet.
                looper.handler.removeCallbacks(handlerAction);
                return Unit.INSTANCE;
            case 1:
                DiskLruCache.Editor editor = (DiskLruCache.Editor) argument;
                IOException ioException = (IOException) object;
                DiskLruCache diskLruCache = (DiskLruCache)target;
                return DiskLruCache.Editor.a(diskLruCache, editor, ioException);
            default:
                Throwable cause = (Throwable) object;
                LockRequest lockAction = (LockRequest) argument;

                ((Mutex) target).unlock(lockAction.owner);
                return Unit.INSTANCE;
        }
    }
}
