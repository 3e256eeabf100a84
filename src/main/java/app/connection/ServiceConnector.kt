/*
 * Connects to a Google Play services client and hands back one result through a blocking queue,
 * and also serves as an annotation visitor, a holder of part and config data, a font-asset setup
 * for a drawable, or a type-resolution context. Which of these roles applies depends on the
 * constructor used, since each constructor stores different objects in the same five untyped
 * fields. In the connection role, the first constructor starts a handler thread, builds the client
 * on that thread's looper and begins connecting. The connection callbacks then try to put either
 * the service's reply or a fallback value on the queue. In the visitor role, the visit calls
 * forward to the delegate, and visitEnd stores the one collected value in the target's map.
 */
package app.connection

import ads_mobile_sdk.bj1
import ads_mobile_sdk.cp
import ads_mobile_sdk.cu0
import ads_mobile_sdk.eu0
import ads_mobile_sdk.pd
import ads_mobile_sdk.ul0
import ads_mobile_sdk.zt0

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.DeadObjectException
import android.os.HandlerThread
import android.os.Parcel
import android.view.View

import annotations.AnnotationDescriptor

import app.meta.AnnotationValueVisitor
import app.meta.AnnotationVisitor
import app.meta.MetaVisitor
import app.readonly.SequenceUtils

import ads.core.ca
import ads.core.fb

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.BaseGmsClient

import config.Config

import constants.AnnotationValue
import constants.EnumValue

import core.LazyValue

import logging.Logger

import model.MutablePair

import names.ClassId
import names.Name

import parts.Part
import parts.PartLink

import resolution.ResolverComponents
import resolution.TypeParameterResolver

import types.TypeResolver

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

class ServiceConnector : BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener,
    AnnotationVisitor {
    /**
     * The type and meaning of each field depend on the constructor that set it. The methods cast
     * the fields to the types their own constructor stored, so using a method on an object built
     * by a different constructor can fail with ClassCastException.
     */
    @JvmField
    var extension: Any?
    @JvmField
    val key: Any?
    @JvmField
    val thread: Any?
    @JvmField
    val delegate: Any?
    @JvmField
    val queue: Any?

    constructor(context: Context?, extension: String?, key: String?) : super() {
        this.extension = extension
        this.key = key
        // The thread is started first because the client below is built on its looper. Its
        // connection callbacks therefore run on this thread.
        thread = HandlerThread("GassClient").also { it.start() }
        delegate = zt0(context, (thread as HandlerThread).looper, this, this, 9200000)
        // The queue must exist before connecting starts, because any callback may put a value on
        // it.
        queue = LinkedBlockingQueue<Any?>()
        (delegate as BaseGmsClient<*>).checkAvailabilityAndConnect()
    }

    /**
     * The same visitor is stored as both key and delegate. The visit calls forward to it, and
     * visitEnd later ends it through key.
     */
    constructor(visitor: MetaVisitor?, target: MetaVisitor?, name: Name?, list: ArrayList<*>?) : super() {
        key = visitor
        queue = target
        thread = name
        extension = list
        delegate = visitor
    }

    constructor(part: Part?, config: Config?, link: PartLink?, otherLink: PartLink?, otherConfig: Config?) : super() {
        delegate = part
        key = config
        queue = link
        thread = otherLink
        extension = otherConfig
    }

    /**
     * The drawable's assets are only available when the callback is a View. Otherwise the thread
     * field stays null and a warning is logged.
     */
    constructor(callback: Drawable.Callback?) : super() {
        delegate = MutablePair<Any?>()
        key = HashMap<Any?, Any?>()
        queue = HashMap<Any?, Any?>()
        extension = ".ttf"
        if (callback !is View) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.")
            thread = null
        } else {
            thread = callback.context.assets
        }
    }

    /**
     * The lazy value is stored in both queue and thread. The resolver is built last and is given
     * this object, so the other fields are already set when it receives it.
     */
    constructor(
        components: ResolverComponents?,
        typeParameterResolver: TypeParameterResolver,
        lazyValue: LazyValue<*>?
    ) : super() {
        delegate = components
        key = typeParameterResolver
        queue = lazyValue
        thread = lazyValue
        extension = TypeResolver(this, typeParameterResolver)
    }

    override fun visitEnd() {
        (key as MetaVisitor).visitEnd()
        // The single element taken from the collected list becomes an annotation value. It is then
        // stored in the target visitor's map under the name held in thread.
        val value = AnnotationValue(SequenceUtils.single(extension as ArrayList<*>) as AnnotationDescriptor)
        (queue as MetaVisitor).map.put(thread as Name, value)
    }

    /**
     * These visit calls pass their arguments to the delegate unchanged and return its result.
     */
    override fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationVisitor? =
        (delegate as MetaVisitor).visitAnnotation(classId, name)

    override fun visitArray(name: Name?): AnnotationValueVisitor? =
        (delegate as MetaVisitor).visitArray(name)

    override fun visitConstant(name: Name?, value: Any?) {
        (delegate as MetaVisitor).visitConstant(name, value)
    }

    override fun visitEnumEntry(name: Name?, classId: ClassId?, entryName: Name?) {
        (delegate as MetaVisitor).visitEnumEntry(name, classId, entryName)
    }

    override fun visitEnumValue(name: Name?, value: EnumValue?) {
        (delegate as MetaVisitor).visitEnumValue(name, value)
    }

    /**
     * Only valid for objects built by the first constructor. Each branch below tries to put one
     * item on the queue, either the reply's value or the fallback. The branch that reaches the
     * service also disconnects the client and quits the handler thread, whatever the outcome.
     */
    override fun onConnected(bundle: Bundle?) {
        val handlerThread = thread as HandlerThread
        val linkedBlockingQueue = queue as LinkedBlockingQueue<Any?>
        val client = delegate as zt0
        var service: fb? = null
        // Either exception leaves service null; the call below is then skipped and the fallback queued.
        try {
            service = client.getService() as fb
        } catch (e: IllegalStateException) {
        } catch (e: DeadObjectException) {
        }
        if (service != null) {
            try {
                // Sends the request over the binder and reads the parcelled reply.
                val request = cu0(1, extension as String, key as String)
                val proxy: cp = service as ca
                val data = Parcel.obtain()
                // The interface token is written first. The int 1 that follows marks a non-null
                // parcelable, and the request's fields come after it.
                data.writeInterfaceToken(proxy.b_3)
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = proxy.a(data, 1)
                // A leading 0 in the reply means no object was sent. The response is then null,
                // response!! throws, and the outer catch queues the fallback instead.
                val response = if (reply.readInt() == 0) null else eu0.CREATOR.createFromParcel(reply)
                reply.recycle()
                // If the value was not filled in, it is parsed from the raw field c, which is then
                // cleared. A parse error or null is rethrown as IllegalStateException, which also
                // ends in the fallback.
                if (response!!.b == null) {
                    try {
                        response.b = pd.a(response.c, ul0.a())
                        response.c = null
                    } catch (e: bj1) {
                        throw IllegalStateException(e)
                    } catch (e: NullPointerException) {
                        throw IllegalStateException(e)
                    }
                }
                response.a()
                linkedBlockingQueue.put(response.b)
            } catch (th: Throwable) {
                // Any failure in the exchange queues the same fallback built by the builder. An
                // interrupt while putting is swallowed, leaving the queue without an item.
                try {
                    val builder = pd.w()
                    builder.b(32768L)
                    linkedBlockingQueue.put(builder.a() as pd)
                } catch (e3: InterruptedException) {
                }
            } finally {
                // Runs on both success and failure, so each connector's thread and client are used
                // for a single exchange.
                if (client.isConnected() || client.isConnecting()) {
                    client.disconnect()
                }
                handlerThread.quit()
            }
        } else {
            // No service was obtained, so the fallback is queued and the same cleanup as in the
            // finally block runs.
            try {
                val builder = pd.w()
                builder.b(32768L)
                linkedBlockingQueue.put(builder.a() as pd)
            } catch (e3: InterruptedException) {
            }
            if (client.isConnected() || client.isConnecting()) {
                client.disconnect()
            }
            handlerThread.quit()
        }
    }

    /**
     * A failed connection still gives the queue's reader the fallback value. Neither the client
     * nor the thread is touched here.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        try {
            val linkedBlockingQueue = queue as LinkedBlockingQueue<Any?>
            val builder = pd.w()
            builder.b(32768L)
            linkedBlockingQueue.put(builder.a() as pd)
        } catch (e: InterruptedException) {
        }
    }

    /**
     * A suspended connection queues the same fallback value as a failed one.
     */
    override fun onConnectionSuspended(cause: Int) {
        try {
            val linkedBlockingQueue = queue as LinkedBlockingQueue<Any?>
            val builder = pd.w()
            builder.b(32768L)
            linkedBlockingQueue.put(builder.a() as pd)
        } catch (e: InterruptedException) {
        }
    }
}
