package app.dispatch

import ads_mobile_sdk.ae1
import ads_mobile_sdk.ah3
import ads_mobile_sdk.b23
import ads_mobile_sdk.bv0
import ads_mobile_sdk.e7_2
import ads_mobile_sdk.ek
import ads_mobile_sdk.ev0
import ads_mobile_sdk.hv0
import ads_mobile_sdk.jr
import ads_mobile_sdk.ki
import ads_mobile_sdk.r9
import ads_mobile_sdk.rl1
import ads_mobile_sdk.ru0
import ads_mobile_sdk.sb0

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.WebView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import ads.core.a5_2
import ads.core.a8_2
import ads.core.f7_2
import ads.core.r1_2
import ads.core.w9

import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.galmebex.wj.R

import config.AppIds
import identity.IdResultListener
import media.MediaLoader
import status.MediaStatus
import tasks.TaskCallback

import java.io.File
import java.io.IOException
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Multi-purpose helper whose behaviour is selected by [kind]; each constructor
 * fixes the kind and the two values it works on.
 */
class Dispatcher(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : OnCompleteListener<AppSetIdInfo>,
    ReadOnlyProperty<Any, Any?>,
    f7_2,
    AdLoadCallback<BannerAd>,
    com.bumptech.glide.load.data.c,
    c7.f,
    g4.n_2,
    g4.b_2,
    x7.b_2,
    a0.n_2,
    j0.p_2,
    b4.b0_2,
    b4.c {

    constructor(secondary: Any?, kind: Int, primary: Any?, marker: Boolean) : this(kind, primary, secondary)

    constructor(appState: ek, isLiveCountDecremented: AtomicBoolean) : this(8, appState, isLiveCountDecremented)

    constructor(initial: Int) : this(1, a8_2.Y(initial), a8_2.Y(0))

    constructor(onChange: (Any?) -> Any?, value: Any?) : this(6, onChange, value)

    /**
     * Kind 15 sets up the sentinel head and key map used by the linked-entry methods, 16 the lock
     * map and its pool; any other kind gets a pair of e7_2.
     */
    constructor(kind: Int, marker: Byte) : this(kind, null, null) {
        when (kind) {
            15 -> {
                primary = d0.d(null)
                secondary = HashMap<d0.i_2, d0.d>()
            }
            16 -> {
                primary = HashMap<String, e0.b_2>()
                secondary = e0.c(0)
            }
            else -> {
                val first = e7_2(15, 0.toByte())
                primary = first
                secondary = e7_2(first, 4)
            }
        }
    }

    constructor(strings: a7.l0_2, qualifiedNames: a7.k0) : this(14, strings, qualifiedNames)

    constructor(substitution: HashMap<*, *>?, equalityAxioms: x7.c) : this(20, substitution, equalityAxioms)

    constructor(helper: c0.i_2) : this(3, null, helper)

    constructor(compute: (Any?) -> Any?) : this(0, compute, ConcurrentHashMap<Any, Any>())

    constructor(context: ContextWrapper) : this(28, context, null)

    /**
     * A null WebView fails at construction rather than later in installWebMessageListener.
     */
    constructor(webView: WebView?, bridge: w9) : this(
        9,
        webView ?: throw IllegalArgumentException("WebView is null"),
        bridge
    )

    /**
     * Mode 0 is Context.MODE_PRIVATE; for this kind primary appears only in the IOException
     * messages.
     */
    constructor(context: Context) : this(
        4,
        context.packageName,
        context.getSharedPreferences("paid_storage_sp", 0)
    )

    /**
     * secondary stays null for an empty map, which writeFieldsBefore treats as nothing pending.
     */
    constructor(fields: g7.m_2) : this(17, null, null) {
        val iterator = (fields.a.a.entries as g7.i0_2).iterator()
        primary = iterator
        if (iterator.hasNext()) {
            secondary = iterator.next() as Map.Entry<*, *>
        }
    }

    override fun apply(value: Any?): Any? {
        val unit = primary as TimeUnit
        val now = b4.z_2.a(unit)
        return z4.f(value, now, unit)
    }

    override suspend fun b() {
        // getAndSet makes the decrement happen at most once per instance, even if b() is called
        // repeatedly or from several threads.
        if (!(secondary as AtomicBoolean).getAndSet(true)) {
            rl1.b = rl1.a.decrementAndGet()
        }
    }

    override fun c(exception: Exception) {
        val generator = secondary as c0.l0_2
        val loadData = primary as g0.s_2
        val active = generator.f
        // Identity check: a callback from a load that is no longer the generator's active one is
        // ignored.
        if (active != null && active === loadData) {
            val fetcher = loadData.c
            generator.b.b(generator.g, exception, fetcher, fetcher.d())
        }
    }

    override fun i0(data: Any?) {
        val generator = secondary as c0.l0_2
        val loadData = primary as g0.s_2
        val active = generator.f
        if (active != null && active === loadData) {
            val strategy = generator.a.p
            // Non-null data whose source the strategy accepts is stored in e and rescheduled with
            // k(2) instead of being handed on directly.
            if (data != null && strategy.a(loadData.c.d())) {
                generator.e = data
                generator.b.k(2)
                return
            }
            val fetcher = loadData.c
            generator.b.c(loadData.a, data, fetcher, fetcher.d(), generator.g)
        }
    }

    override fun l(options: a0.k_2): Int {
        return 2
    }

    override fun s(data: Any?, file: File, options: a0.k_2): Boolean {
        val resource = data as c0.h0_2
        val bitmapResource = j0.d(
            (resource.get() as BitmapDrawable).bitmap,
            primary as d0.b_2
        )
        return (secondary as j0.b_2).s(bitmapResource, file, options)
    }

    /**
     * Other kinds complete the observer rather than forwarding error, unless touching secondary
     * throws; then both throwables go on together.
     */
    override fun onError(error: Throwable) {
        when (kind) {
            23 -> {
                (secondary as b4.b0_2).onError(error)
            }
            25 -> {
                (secondary as b4.c).onError(error)
            }
            else -> {
                val observer = primary as b4.c
                try {
                    (secondary as l4.d).javaClass
                } catch (failure: Throwable) {
                    com.bumptech.glide.f.P(failure)
                    observer.onError(e4.b_2(error, failure))
                    return
                }
                observer.onComplete()
            }
        }
    }

    override fun onComplete() {
        when (kind) {
            25 -> {
                (secondary as b4.c).onComplete()
            }
            else -> {
                (primary as b4.c).onComplete()
            }
        }
    }

    override fun onSubscribe(disposable: d4.b_2) {
        when (kind) {
            23 -> {
                h4.b_2.c(primary as l4.a_2, disposable)
            }
            25 -> {
                h4.b_2.c(primary as l4.a_2, disposable)
            }
            else -> {
                (primary as b4.c).onSubscribe(disposable)
            }
        }
    }

    override fun onSuccess(value: Any?) {
        (secondary as b4.b0_2).onSuccess(value)
    }

    override fun accept(map: Any?, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (map as MutableMap<Any?, Any?>)[(secondary as g4.n_2).apply(value)] =
            (primary as g4.n_2).apply(value)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        (primary as AdLoadCallback<*>).onAdFailedToLoad(adError)
    }

    override fun onAdLoaded(ad: BannerAd) {
        // The callback runs in a coroutine on this scope, not on the thread that called
        // onAdLoaded.
        val scope = (ru0.a() as sb0).u.get() as CoroutineScope
        val adView = secondary as AdView
        val callback = primary as AdLoadCallback<*>
        @Suppress("UNCHECKED_CAST")
        scope.launch(block = r9(callback, ad, adView, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Any? {
        synchronized(this) {
            return secondary
        }
    }

    /**
     * onChange runs while holding the lock, so it sees the new value before any other thread can
     * read or replace it.
     */
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Any?) {
        synchronized(this) {
            secondary = value
            @Suppress("UNCHECKED_CAST")
            val onChange = primary as ((Any?) -> Any?)?
            if (onChange != null) {
                onChange.invoke(value)
            }
        }
    }

    override fun onComplete(appSetIdInfoTask: Task<AppSetIdInfo>) {
        val successful = appSetIdInfoTask.isSuccessful
        @Suppress("UNCHECKED_CAST")
        val continuation = secondary as CancellableContinuation<Any>
        val state = primary as ki
        // Exactly one branch resumes the continuation: success, cancellation or failure.
        if (successful) {
            val result = appSetIdInfoTask.result
            // elapsedRealtime is monotonic and keeps counting in deep sleep, so the timestamp is
            // unaffected by wall-clock changes.
            val timestamp = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
            continuation.resume(hv0(jr(result, timestamp)))
            return
        }
        if (appSetIdInfoTask.isCanceled) {
            val logger = state.b
            val cancellation = CancellationException("AppSet Id task was cancelled")
            (logger as ah3).a("AppSet Id task was cancelled", cancellation as Throwable)
            continuation.resume(
                ev0("Gms Task for getting AppSetId was cancelled", ae1.INTERNAL_ERROR)
            )
            return
        }
        // A failed task can report no exception; the placeholder keeps bv0 from receiving null.
        val exception = appSetIdInfoTask.exception
            ?: Exception("AppSet Id task wasn't successful or cancelled, but had no exception.")
        (state.b as ah3).a("Task failed while getting AppSet Id", exception as Throwable)
        continuation.resume(bv0(exception))
    }

    fun fetchIdentifiers() {
        val context = primary as ContextWrapper
        // Each lookup has its own try so one failure does not skip the rest.
        try {
            AppSet.getClient(context).appSetIdInfo.addOnSuccessListener(TaskCallback(20))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val preferences = context.getSharedPreferences(context.getString(R.string.sp_data), 0)
            secondary = preferences
            val deviceId = preferences.getString(context.getString(R.string.firebase_deviceID), "")!!
            // An empty string is the default for a missing key, so an absent value leaves AppIds
            // unchanged.
            if (deviceId != "") {
                AppIds.firebaseDeviceId = deviceId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val preferences = context.getSharedPreferences(context.getString(R.string.sp_data), 0)
            secondary = preferences
            val pseudoId = preferences.getString(context.getString(R.string.firebase_user_pseudo_id), "")!!
            if (pseudoId != "") {
                AppIds.firebaseUserPseudoId = pseudoId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            FirebaseAnalytics.getInstance(context).appInstanceId
                .addOnCompleteListener(IdResultListener(this, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This call has no try, so an exception from it reaches the caller.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(IdResultListener(this, 1))
    }

    override fun a0(marker: z7.f): Int {
        return x7.g.R(marker)
    }

    override fun A(type: z7.c): w7.r0_2 {
        return x7.g.i(type)
    }

    override fun J(type: z7.d): Set<*> {
        return x7.g.S(this, type)
    }

    override fun B(first: z7.d, second: z7.d): Boolean {
        return x7.g.w(first, second)
    }

    override fun C(type: z7.c) {
        x7.g.g(type)
    }

    override fun D(marker: z7.f): Boolean {
        return x7.g.x(marker)
    }

    override fun E(index: Int): Boolean {
        return collectNames(index).third
    }

    override fun F(type: z7.d): x7.a_2 {
        return x7.g.U(this, type)
    }

    override fun G(type: z7.c): Boolean {
        return x7.g.h(type)?.let { x7.g.f(it) } != null
    }

    override fun n(receiver: h6.n0_2): Int {
        return d5.n_2.r(receiver.t())
    }

    override fun r(types: ArrayList<*>): w7.a1_2 {
        when (types.size) {
            // Zero types is an error; a single type is returned unchanged.
            0 -> error("Expected some types")
            1 -> return types.single() as w7.a1_2
        }
        @Suppress("UNCHECKED_CAST")
        val typeList = types as ArrayList<w7.a1_2>
        var hasErrorType = false
        var hasFlexibleType = false
        val lowerBounds = typeList.map {
            hasErrorType = hasErrorType || w7.c.i(it)
            when (it) {
                is w7.c0_2 -> it
                is w7.r_2 -> {
                    hasFlexibleType = true
                    it.b
                }
                else -> throw a5_2(false)
            }
        }
        // Any error type makes the whole result an error type named after the input list.
        if (hasErrorType) {
            return y7.i_2.c(y7.h.INTERSECTION_OF_ERROR_TYPES, types.toString())
        }
        val intersector = x7.u_2.a
        // Without flexible types the intersection of lower bounds is the answer; otherwise lower
        // and upper bounds are intersected separately and joined by w7.f.j.
        if (!hasFlexibleType) {
            return intersector.b(lowerBounds)
        }
        val upperBounds = typeList.map { w7.c.y(it) }
        return w7.f.j(intersector.b(lowerBounds), intersector.b(upperBounds))
    }

    override fun e0(type: z7.d): Boolean {
        return x7.g.h(type)?.let { x7.g.e(this, it) } != null
    }

    override fun u(type: z7.d, flag: Boolean): w7.c0_2 {
        return x7.g.Z(type, flag)
    }

    override fun t(parameter: h6.n0_2, marker: z7.f): Boolean {
        return x7.g.v(parameter, marker)
    }

    override fun l0(first: z7.d, second: z7.d): w7.a1_2 {
        return x7.g.m(this, first, second)
    }

    override fun H(type: z7.d): Boolean {
        return x7.g.D(x7.g.W(type))
    }

    override fun I(type: z7.d): z7.d {
        val captured = x7.g.f(type)
        if (captured != null) {
            val simple = x7.g.Q(captured)
            if (simple != null) {
                return simple
            }
        }
        // The type comes back unchanged when either lookup gives null.
        return type
    }

    override fun z(marker: z7.f): Boolean {
        return x7.g.D(marker)
    }

    override fun N(type: z7.c): w7.c0_2? {
        return x7.g.h(type)
    }

    override fun h(type: z7.c): Int {
        return x7.g.c(type)
    }

    override fun f(type: z7.d): z7.e {
        return x7.g.d(type)
    }

    override fun S(marker: z7.f): Boolean {
        return x7.g.A(marker)
    }

    override fun T(type: z7.d): w7.c0_2 {
        return x7.g.j(type)
    }

    override fun U(marker: z7.f): Boolean {
        return x7.g.G(marker)
    }

    override fun w(argument: w7.q0): w7.a1_2 {
        return x7.g.r(argument)
    }

    override fun Z(captured: z7.b_2): Boolean {
        return x7.g.J(captured)
    }

    override fun a(type: z7.d): Boolean {
        return x7.g.y(x7.g.W(type))
    }

    override fun d(type: z7.d): Boolean {
        return x7.g.G(v(type)) && !x7.g.H(type)
    }

    override fun j(flexible: w7.r_2): w7.c0_2? {
        return x7.g.Y(flexible)
    }

    override fun k(type: z7.d): w7.n_2? {
        return x7.g.f(type)
    }

    override fun j0(receiver: z7.b_2): Boolean {
        return receiver is j7.a_2
    }

    override fun K(captured: z7.b_2): w7.a1_2 {
        return x7.g.O(captured)
    }

    override fun X(type: z7.c): w7.a1_2 {
        return x7.g.P(type)
    }

    override fun n0(captured: z7.b_2): x7.i_2 {
        return x7.g.X(captured)
    }

    override fun L(marker: z7.f): Boolean {
        return x7.g.z(marker)
    }

    override fun e(type: z7.d) {
        x7.g.M(type)
    }

    override fun m(type: z7.d) {
        x7.g.L(type)
    }

    override fun m0(type: z7.d): z7.b_2? {
        return x7.g.e(this, type)
    }

    override fun s0(marker: z7.f): Boolean {
        return x7.g.y(marker)
    }

    override fun x(argument: w7.q0): Int {
        return x7.g.t(argument)
    }

    override fun v(type: z7.c): w7.n0_2 {
        val simple = x7.g.h(type)
        // Falls back to d0 when h gives null.
        return x7.g.W(if (simple == null) d0(type) else simple)
    }

    override fun O(type: z7.c): w7.r_2? {
        return x7.g.g(type)
    }

    override fun P(marker: z7.f): Collection<*> {
        return x7.g.V(marker)
    }

    override fun o(first: z7.f, second: z7.f): Boolean {
        require(first is w7.n0_2)
        require(second is w7.n0_2)
        // Two markers match when x7.g.b or the axioms in secondary say so, or when the
        // substitution in primary maps either one to the other.
        if (!x7.g.b(first, second)) {
            if (!(secondary as x7.c).a(first, second)) {
                val substitution = primary as HashMap<*, *>?
                if (substitution != null) {
                    val firstSubstitute = substitution[first] as w7.n0_2?
                    val secondSubstitute = substitution[second] as w7.n0_2?
                    if (firstSubstitute != null && firstSubstitute == second ||
                        secondSubstitute != null && secondSubstitute == first
                    ) {
                        return true
                    }
                }
                return false
            }
        }
        return true
    }

    override fun d0(type: z7.c): w7.c0_2 {
        val flexible = x7.g.g(type)
        if (flexible != null) {
            val bound = x7.g.N(flexible)
            if (bound != null) {
                return bound
            }
        }
        // A type with no flexible bound must have a non-null h, or !! throws.
        return x7.g.h(type)!!
    }

    override fun M(type: z7.d): Boolean {
        return x7.g.B(type)
    }

    /**
     * The list is either a type or a z7.a_2; anything else is an error.
     */
    override fun q(list: z7.e, index: Int): w7.q0 {
        if (list is z7.d) {
            return x7.g.p(list as z7.c, index)
        }
        if (list !is z7.a_2) {
            error("unknown type argument list type: $list, ${list::class}")
        }
        return list.get(index) as w7.q0
    }

    override fun q0(type: z7.d): w7.n0_2 {
        return x7.g.W(type)
    }

    override fun Q(type: z7.c): z7.c {
        return x7.g.a0(this, type)
    }

    override fun g(marker: z7.f): Boolean {
        return x7.g.E(marker)
    }

    override fun p0(projection: j7.b_2): w7.q0 {
        return x7.g.T(projection)
    }

    override fun r0(captured: z7.b_2): Int {
        return x7.g.k(captured)
    }

    override fun p(marker: z7.f, index: Int): h6.n0_2 {
        return x7.g.q(marker, index)
    }

    override fun g0(receiver: z7.c): Boolean {
        return receiver is x6.g
    }

    override fun V(argument: w7.q0): Boolean {
        return x7.g.K(argument)
    }

    override fun f0(captured: w7.n_2): w7.c0_2? {
        return x7.g.Q(captured)
    }

    override fun getString(index: Int): String {
        return (primary as a7.l0_2).b.get(index) as String
    }

    /**
     * Example: packages [kotlin, collections] and classes [Map, Entry] give
     * "kotlin/collections/Map.Entry"; with no packages the result is just "Map.Entry".
     */
    override fun W(index: Int): String {
        val names = collectNames(index)
        val packageNames = names.first
        val className = names.second.joinToString(".")
        if (packageNames.isEmpty()) {
            return className
        }
        return packageNames.joinToString("/") + "/" + className
    }

    override fun k0(type: z7.d): Boolean {
        return x7.g.F(type)
    }

    override fun R(type: z7.c): w7.c0_2 {
        val flexible = x7.g.g(type)
        if (flexible != null) {
            val bound = x7.g.Y(flexible)
            if (bound != null) {
                return bound
            }
        }
        // Same rule as d0: without a flexible bound, h must be non-null.
        return x7.g.h(type)!!
    }

    override fun h0(flexible: w7.r_2): w7.c0_2? {
        return x7.g.N(flexible)
    }

    /**
     * True when F differs between the bound from d0 and the one from R.
     */
    override fun o0(type: w7.a1_2): Boolean {
        return x7.g.F(d0(type)) != x7.g.F(R(type))
    }

    override fun Y() {
        val stream = primary as j0.y_2
        synchronized(stream) {
            // Done under the stream's lock so a cannot change while its size is read.
            stream.c = stream.a.size
        }
    }

    override fun y(type: z7.c, index: Int): w7.q0 {
        return x7.g.p(type, index)
    }

    override fun c0(type: z7.d, marker: z7.f) {}

    override fun i(list: z7.e): Int {
        if (list is z7.d) {
            return x7.g.c(list as z7.c)
        }
        if (list !is z7.a_2) {
            error("unknown type argument list type: $list, ${list::class}")
        }
        return list.size
    }

    override fun b0(type: z7.d, index: Int): w7.q0? {
        // An out-of-range index gives null instead of throwing; with c(type) = 2, index 2 or -1
        // returns null.
        if (index >= 0 && index < x7.g.c(type)) {
            return x7.g.p(type, index)
        }
        return null
    }

    /**
     * When an exception is recorded, the bitmap is handed to pool.f before the rethrow.
     */
    override fun b(bitmap: Bitmap?, pool: d0.b_2) {
        val exception = (secondary as w0.f).b
        if (exception != null) {
            if (bitmap != null) {
                pool.f(bitmap)
            }
            throw exception
        }
    }

    /** Walks the qualified name chain; returns package parts, class parts and whether the class is local. */
    fun collectNames(index: Int): Triple<LinkedList<String>, LinkedList<String>, Boolean> {
        val packageNames = LinkedList<String>()
        val classNames = LinkedList<String>()
        var isLocal = false
        var currentIndex = index
        // The chain ends at index -1; each record's c points to its enclosing record, so addFirst
        // leaves the outermost name first.
        while (currentIndex != -1) {
            val record = (secondary as a7.k0).b.get(currentIndex) as a7.j0_2
            val name = (primary as a7.l0_2).b.get(record.d) as String
            // Every record in the chain must carry a kind, or !! throws.
            val nameKind = record.e_2!!
            // Ordinal 0 goes to classNames, 1 to packageNames, 2 to classNames and marks the
            // result local; any other ordinal drops the name.
            when (nameKind.ordinal) {
                0 -> classNames.addFirst(name)
                1 -> packageNames.addFirst(name)
                2 -> {
                    classNames.addFirst(name)
                    isLocal = true
                }
            }
            currentIndex = record.c
        }
        return Triple(packageNames, classNames, isLocal)
    }

    /** Writes the pending extension fields whose number is below [end]. */
    fun writeFieldsBefore(end: Int, output: g7.g) {
        while (true) {
            // secondary holds the next unwritten entry and primary the iterator behind it; the
            // loop stops at the first entry numbered at least end, so entries must arrive in
            // ascending number for every one below end to be written.
            val current = secondary as Map.Entry<*, *>?
            if (current == null || (current.key as g7.n_2).a >= end) {
                return
            }
            val descriptor = current.key as g7.n_2
            val value = current.value
            val fieldType = descriptor.b
            val repeated = descriptor.c
            val number = descriptor.a
            // group fields are framed by start (3) and end (4) group tags
            if (repeated) {
                // A repeated field gets its own tag before each element, not one packed block.
                for (element in value as List<*>) {
                    if (fieldType == g7.q0.GROUP) {
                        val message = element as g7.b_2
                        output.x(number, 3)
                        message.d(output)
                        output.x(number, 4)
                        continue
                    }
                    output.x(number, fieldType.b)
                    g7.j_2.k(output, fieldType, element)
                }
            } else if (fieldType == g7.q0.GROUP) {
                val message = value as g7.b_2
                output.x(number, 3)
                message.d(output)
                output.x(number, 4)
            } else {
                output.x(number, fieldType.b)
                g7.j_2.k(output, fieldType, value)
            }
            val iterator = primary as Iterator<*>
            if (iterator.hasNext()) {
                secondary = iterator.next() as Map.Entry<*, *>
                continue
            }
            // Null means every entry has been written; later calls return at once.
            secondary = null
        }
    }

    fun buildResult(): b23 =
        b23(primary as List<*>, secondary as List<*>)

    fun addItem(item: r1_2) {
        @Suppress("UNCHECKED_CAST")
        (primary as MutableList<Any?>).add(item)
    }

    @Throws(IOException::class)
    fun putValue(value: Any, key: String) {
        val preferences = secondary as SharedPreferences
        // commit() writes synchronously and returns false on failure, which becomes an
        // IOException.
        val committed = when (value) {
            is String -> preferences.edit().putString(key, value).commit()
            is Long -> preferences.edit().putLong(key, value).commit()
            is Boolean -> preferences.edit().putBoolean(key, value).commit()
            is Int -> preferences.edit().putInt(key, value).commit()
            else -> {
                // Types other than String, Long, Boolean and Int are never stored and end in the
                // IOException below.
                value.javaClass.toString()
                false
            }
        }
        if (committed) {
            return
        }
        throw IOException("Failed to store $key for app ${primary as String?}")
    }

    @Throws(IOException::class)
    fun removeValue(key: String) {
        if (!(secondary as SharedPreferences).edit().remove(key).commit()) {
            throw IOException("Failed to remove $key for app ${primary as String?}")
        }
    }

    /** Removes and returns a value from the least recently used entry that still holds one. */
    fun evictOne(): Any? {
        val head = primary as d0.d
        // head.d is the end opposite head.c, where takeRecycled moves entries, so the walk starts
        // at the least recently taken entry.
        var last = head.d
        while (true) {
            if (last == head) {
                // Back at the head sentinel means no entry holds a value.
                return null
            }
            val values = last.b
            val size = values?.size ?: 0
            var removed: Any? = null
            if (size > 0) {
                // removeAt(size - 1) takes the most recently added value of the entry.
                removed = last.b.removeAt(size - 1)
            }
            if (removed != null) {
                return removed
            }
            // An empty entry is unlinked and dropped from the map before moving on; last.d still
            // points to its neighbour after unlinking, so the walk continues.
            val previous = last.d
            previous.c = last.c
            last.c.d = previous
            @Suppress("UNCHECKED_CAST")
            val entries = secondary as HashMap<d0.i_2, d0.d>
            val key = last.a
            entries.remove(key)
            key.a()
            last = last.d
        }
    }

    /** Moves the entry for [key] to the front and takes its most recently added value. */
    fun takeRecycled(key: d0.i_2): Any? {
        @Suppress("UNCHECKED_CAST")
        val entries = secondary as HashMap<d0.i_2, d0.d>
        var entry = entries[key]
        if (entry == null) {
            entry = d0.d(key)
            entries[key] = entry
        } else {
            // An existing entry keeps the key it was created with; a() is called on the key passed
            // in.
            key.a()
        }
        // Unlink the entry, then splice it in directly after head on the c side.
        val previous = entry.d
        previous.c = entry.c
        entry.c.d = previous
        val head = primary as d0.d
        entry.d = head
        entry.c = head.c
        entry.c.d = entry
        entry.d.c = entry
        val values = entry.b
        val size = values?.size ?: 0
        if (size > 0) {
            return entry.b.removeAt(size - 1)
        }
        return null
    }

    fun markLoadFailed(error: String) {
        val loader = primary as MediaLoader
        loader.loading = false
        MediaStatus.loaded = false
    }

    fun notifyLoadSuccess() {
        val loader = primary as MediaLoader
        val application = loader.application
        if (application != null) {
            val intent = Intent()
            intent.action = "media_action_load_success"
            LocalBroadcastManager.getInstance(application).sendBroadcast(intent)
        }
        loader.handleLoaded(secondary as String?)
        loader.handler.sendEmptyMessage(MediaLoader.MSG_LOAD_SUCCESS)
        loader.loading = false
        MediaStatus.loaded = true
    }

    /** Appends [value] to the entry for [key], creating the entry at the tail if needed. */
    fun putEntry(key: d0.i_2, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val entries = secondary as HashMap<d0.i_2, d0.d>
        var entry = entries[key]
        if (entry == null) {
            entry = d0.d(key)
            entry.d = entry
            val head = primary as d0.d
            // A new entry goes in on head's d side, the end evictOne scans first.
            entry.d = head.d
            entry.c = head
            head.d = entry
            entry.d.c = entry
            entries[key] = entry
        } else {
            key.a()
        }
        if (entry.b == null) {
            entry.b = ArrayList<Any?>()
        }
        // Values form a stack per key: takeRecycled and evictOne remove the last one added.
        entry.b.add(value)
    }

    fun releaseLock(safeKey: String) {
        val writeLock: e0.b_2
        synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            val locks = primary as HashMap<String, e0.b_2>
            val found = locks[safeKey]
            w0.h.c(found, "Argument must not be null")
            writeLock = found!!
            val interestedThreads = writeLock.b
            // A count below 1 means release was called more often than acquire for this key.
            if (interestedThreads < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                        ", interestedThreads: " + writeLock.b
                )
            }
            writeLock.b = interestedThreads - 1
            if (writeLock.b == 0) {
                // At zero the entry leaves the map; getting back a different object would mean the
                // key was remapped while held, so it fails loudly.
                val removed = locks.remove(safeKey)!!
                if (removed != writeLock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + writeLock +
                            ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val pool = secondary as e0.c
                synchronized(pool.a) {
                    // At most 10 released locks are kept for reuse; once the pool holds 10, the
                    // lock is dropped.
                    if (pool.a.size < 10) {
                        pool.a.offer(removed)
                    }
                }
            }
        }
        // Unlock runs only after the count and map are updated and this monitor is released.
        writeLock.a.unlock()
    }

    fun installWebMessageListener() {
        val webView = primary as WebView
        val bridge = secondary as w9
        try {
            // NoClassDefFoundError covers a runtime without the WebView support classes; both
            // cases fall back to bridge.b().
            if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                bridge.b()
                return
            }
        } catch (e: NoClassDefFoundError) {
            bridge.b()
            return
        }
        try {
            // Removing first lets repeated calls register the same name again.
            WebViewCompat.removeWebMessageListener(webView, bridge.a())
            val listener = e7_2(this, 19)
            // "*" accepts messages from any origin.
            WebViewCompat.addWebMessageListener(webView, bridge.a(), HashSet(listOf("*")), listener)
        } catch (e: Exception) {
            bridge.b()
        }
    }

    override fun toString(): String {
        when (kind) {
            15 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = primary as d0.d
                var current = head.c
                var hasAtLeastOneItem = false
                while (current != head) {
                    builder.append('{')
                    builder.append(current.a)
                    builder.append(':')
                    val values = current.b
                    builder.append(values?.size ?: 0)
                    builder.append("}, ")
                    current = current.c
                    hasAtLeastOneItem = true
                }
                if (hasAtLeastOneItem) {
                    // Drops the trailing ", "; two entries print as "GroupedLinkedMap( {k1:2},
                    // {k2:0} )".
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: Dispatcher? = null

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedDrawable(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: a0.k_2
        ): j0.b0_2 {
            val drawable = ImageDecoder.decodeDrawable(source, i0.b_2(width, height, options))
            // Only animated drawables are accepted; a static image fails with IOException.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return j0.b0_2(drawable, 2)
        }

        @JvmStatic
        fun of(name: String?, version: String?): Dispatcher {
            // TextUtils.isEmpty is true for null as well as "", so both checks reject null too.
            if (TextUtils.isEmpty(name)) {
                throw IllegalArgumentException("Name is null or empty")
            }
            if (TextUtils.isEmpty(version)) {
                throw IllegalArgumentException("Version is null or empty")
            }
            return Dispatcher(2, name, version)
        }
    }
}
