/*
 * Implements a zero-argument function object whose behaviour is chosen by an integer case index,
 * so many small lazy initializers and message builders share one class. invoke casts the stored
 * target to the type its case expects. It then reads a flag, builds a client, service or accessor,
 * formats log text, or computes a value for the reflection layer. Nothing is cached here: each
 * call repeats the work, so callers such as ModuleHolder wrap instances in lazy holders that
 * decide when and how often invoke runs.
 */
package app.dispatch

import ads_mobile_sdk.AdCloser
import ads_mobile_sdk.AdRequestSignalCollector
import ads_mobile_sdk.AdWebViewController
import ads_mobile_sdk.AnalyticsInstance
import ads_mobile_sdk.AppSetIdProvider
import ads_mobile_sdk.BreakGlassUrlCheck
import ads_mobile_sdk.CloseTrigger
import ads_mobile_sdk.CronetProvider
import ads_mobile_sdk.CsrbAdUrlResult
import ads_mobile_sdk.CsrbResponse
import ads_mobile_sdk.DeepLinkServiceProvider
import ads_mobile_sdk.DeviceTier
import ads_mobile_sdk.FirebaseAnalyticsInitializer
import ads_mobile_sdk.FlagDefaults
import ads_mobile_sdk.FlagValueType
import ads_mobile_sdk.GmaProfileConfig
import ads_mobile_sdk.HttpClientFactory
import ads_mobile_sdk.HttpClientProvider
import ads_mobile_sdk.SdkCancellationException
import ads_mobile_sdk.SdkException
import ads_mobile_sdk.SdkInternalException
import ads_mobile_sdk.SdkLog
import ads_mobile_sdk.SdkTimeoutException
import ads_mobile_sdk.SpanAttributes
import ads_mobile_sdk.SpanEvents
import ads_mobile_sdk.SpanLinks
import ads_mobile_sdk.SpanOptions
import ads_mobile_sdk.SpanStatus
import ads_mobile_sdk.TraceContext
import ads_mobile_sdk.TraceName
import ads_mobile_sdk.Tracer
import ads_mobile_sdk.VariationsIds
import ads_mobile_sdk.VariationsToken
import ads_mobile_sdk.ViewSignalsSource
import ads_mobile_sdk.WebViewStartupConfig

import android.content.Context

import ads.core.HttpClientBuilder
import ads.core.Messages
import ads.core.PropagatedException
import builtins.BuiltinNames
import classes.ClassData
import descriptors.LazyMembersHolder
import jvmbuiltins.BuiltinsSettings
import jvmbuiltins.JvmBuiltins
import lookup.LookupRequest
import refinement.TypeRefiner
import rendering.OptionProperty
import rendering.Renderer
import rendering.RendererOptions
import scopes.Scope
import types.TypeProjection
import util.ValuePair

import com.google.android.gms.appset.AppSet
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.android.play.core.hsdp.service.HsdpDeepLinkService
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory
import com.google.gson.JsonObject

import java.lang.reflect.Modifier
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.PropertyReference1Impl
import kotlinx.coroutines.TimeoutCancellationException

// Shared no-argument function; [caseIndex] picks the behaviour and [target] is the object it works on.
class DispatchFunction(
    @JvmField val target: Any,
    @JvmField val caseIndex: Int,
) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {
    /**
     * Each branch casts target to the type its case expects, so pairing an index with a target of
     * another type throws ClassCastException. Every index not matched from 0 to 28, negatives
     * included, lands in the final branch.
     */
    override operator fun invoke(): Any? =
        when (caseIndex) {
            // Case 0 is the source ModuleHolder installs for its soft-cached module data; the data
            // is looked up by the container's Java class.
            0 -> ModuleDataCache.getOrCreate((target as DeclarationContainerImpl).jClass)
            1 -> run {
                val provider = target as HttpClientProvider
                val config: InitializationConfig? = provider.initializationConfigSource.get()
                var useCronet = true
                val extras = config?.extras
                // Cronet is used when the initialization config's extras set force_use_cronet;
                // otherwise the enabled flag decides, defaulting to false. For example, a null
                // config with the flag unset yields false, while extras with force_use_cronet true
                // yield true without reading the flag.
                if (config == null || extras == null || !extras.getBoolean("force_use_cronet")) {
                    if (!(provider.flags.get("gads:use_cronet_for_http_client:enabled", false, FlagValueType.BOOLEAN) as Boolean)) {
                        useCronet = false
                    }
                }
                useCronet
            }
            // Case 2 reports whether the WebView starts during initialization, which stays off
            // unless the flag is set.
            2 -> (target as WebViewStartupConfig).flags.get(
                "gads:startup_webview_during_initialization:enabled",
                false,
                FlagValueType.BOOLEAN,
            ) as Boolean
            3 -> run {
                val provider = target as CronetProvider
                val manager = provider.deviceTierManager
                val flags = provider.flags
                // Without a device tier manager there is no tier to compare, so the fallback flag
                // decides (default true), and with no flags object at all the answer is true.
                if (manager == null) {
                    if (flags != null) {
                        flags.get(
                            "gads:use_cronet_fallback_provider_for_offline_client:enabled",
                            true,
                            FlagValueType.BOOLEAN,
                        ) as Boolean
                    } else {
                        true
                    }
                } else {
                    // The manager is initialized before its tier is read, unless flags exist and
                    // turn that off; a missing flags object counts as enabled.
                    if (flags == null ||
                        flags.get(
                            "gads:initialize_device_tier_manager_in_cronet_provider:enabled",
                            true,
                            FlagValueType.BOOLEAN,
                        ) as Boolean
                    ) {
                        manager.initialize()
                    }
                    val memoryThreshold =
                        if (flags != null) {
                            (flags.get(
                                "gads:cronet_fallback_device_memory_threshold",
                                FlagDefaults.CRONET_FALLBACK_MEMORY_THRESHOLD,
                                FlagValueType.INTEGER,
                            ) as Number).toInt()
                        } else {
                            FlagDefaults.CRONET_FALLBACK_MEMORY_THRESHOLD
                        }
                    // Returns true only when the device tier number is at or below the memory
                    // threshold: with a threshold of 2, tier 3 gives false and tier 2 gives true.
                    if ((manager.tierProvider.get() as DeviceTier).number > memoryThreshold) false else true
                }
            }
            4 -> AppSet.getClient((target as AppSetIdProvider).context)
            5 -> (target as AdWebViewController).gmaWebViewContainer.webView
            // Cases 6, 11, 12, 13 and 15 only format message text from their target.
            6 -> "CSRB buildSdkCoreAdUrlResult: ${(target as CsrbAdUrlResult)}"
            7 -> run {
                // A missing "params" key leaves an empty string and a missing "csrb_errors" key
                // leaves null; other keys are ignored. Errors "a,b" become the list a and b, while
                // an empty string becomes a one-element list holding an empty string.
                var paramsField = ""
                var errorFlagsField: List<String>? = null
                for ((key, value) in (target as JsonObject).entrySet()) {
                    when (key) {
                        "params" -> paramsField = value.asString
                        "csrb_errors" -> errorFlagsField = value.asString.split(",")
                    }
                }
                CsrbResponse(paramsField, errorFlagsField)
            }
            8 -> (target as ViewSignalsSource).getViewSignals()
            9 -> run {
                val service: HsdpDeepLinkService =
                    HsdpDeepLinkServiceFactory.create((target as DeepLinkServiceProvider).context)
                service
            }
            // Case 10 closes the ad as if the close button were pressed and returns Unit, because
            // the function type must return a value.
            10 -> {
                (target as AdCloser)
                    .close(CloseTrigger.CLOSE_BUTTON)
                Unit
            }
            11 -> {
                val pair = target as ValuePair
                "variations header: ${pair.first as VariationsIds}, ${pair.second as VariationsToken}"
            }
            12 -> "Call to initialize WorkManager failed: ${(target as Exception)}"
            13 -> "Creating Thread with priority offset ${(target as Int)}"
            14 -> run {
                val factory = target as HttpClientFactory
                val provider = factory.clientProvider
                // The builder comes from the Cronet provider or the default one, according to
                // useCronet; a null from either provider throws at the !! assertion.
                val builder =
                    if (provider.useCronet.value) {
                        provider.cronetClientProvider.get()!! as HttpClientBuilder
                    } else {
                        provider.defaultClientProvider.get()!! as HttpClientBuilder
                    }
                // The optional interceptor and listener are attached to whichever builder was
                // chosen, so both client kinds receive them.
                factory.interceptor?.let { builder.addInterceptor(it) }
                factory.listener?.let { builder.addListener(it) }
                builder
            }
            15 -> "Ad Request Signals: ${(target as AdRequestSignalCollector).signalJson}"
            16 -> run {
                val holder = target as GmaProfileConfig
                holder.flags.get("gads:use_gma_profile:enabled", false, FlagValueType.BOOLEAN) as Boolean
            }
            17 -> run {
                val initializer = target as FirebaseAnalyticsInitializer
                val traceName = TraceName.CUI_NAME_INIT_FIREBASE_ANALYTICS
                val spanOptions = SpanOptions(SpanAttributes(), SpanLinks(), SpanEvents(), SpanStatus())
                // A new root span is started on the initializer's tracer when no span is active;
                // otherwise the work nests as a child of the current span.
                val span =
                    if (TraceContext.current().activeSpan == null) {
                        Tracer.startSpan(initializer.tracer, traceName, emptyMap(), spanOptions)
                    } else {
                        TraceContext.startChildSpan(traceName, emptyMap(), true)
                    }
                span.use {
                    var instance: Any? = null
                    try {
                        try {
                            // The class named by the flags is loaded and its static
                            // getInstance(Context) called reflectively; a missing class or failed
                            // call raises an Exception that is only logged, leaving instance null.
                            if (initializer.flags.get(
                                    "gads:firebase_analytics_integration:enabled",
                                    true,
                                    FlagValueType.BOOLEAN,
                                ) as Boolean
                            ) {
                                instance = Class.forName(initializer.flags.firebaseAnalyticsClassName())
                                    .getMethod("getInstance", Context::class.java)
                                    .invoke(null, initializer.context)
                            }
                        } catch (exception: Exception) {
                            SdkLog.logError("Exception while getting Firebase Analytics SDK instance", exception)
                        }
                        // Only an AnalyticsInstance result is handed to SdkLog, but the value,
                        // even null, is still returned from the span block.
                        if (instance is AnalyticsInstance) {
                            SdkLog.setAnalyticsInstance(instance, false)
                        }
                    } catch (throwable: Throwable) {
                        // Record the failure on the span, then rethrow it in the SDK's own exception types.
                        span.recordException(throwable)
                        // A PropagatedException is rethrown unchanged before the span is marked
                        // failed.
                        if (throwable is PropagatedException) {
                            throw throwable
                        }
                        span.markFailed(throwable)
                        // TimeoutCancellationException is a subclass of CancellationException, so
                        // it must be tested first; the other order would report timeouts as
                        // cancellations.
                        when (throwable) {
                            is TimeoutCancellationException -> throw SdkTimeoutException(throwable)
                            is CancellationException -> throw SdkCancellationException(throwable)
                            is SdkException -> throw throwable
                            else -> throw SdkInternalException(throwable)
                        }
                    }
                    instance
                }
            }
            18 -> Messages.withPrefix((target as BreakGlassUrlCheck).result, "Pre break glass URL result: ")
            // Cases 19 to 21 only wrap the target in an accessor object without calling it.
            19 -> Property0Getter(target as Property0)
            20 -> MutableProperty0Getter(target as MutableProperty0)
            21 -> SettablePropertySetter(target as SettableProperty)
            22 -> run {
                val bounds =
                    (target as TypeParameterImpl)
                        .descriptor
                        .upperBounds
                // Each upper bound in the type parameter's descriptor becomes a TypeImpl with a
                // null second argument; with no bounds the result is an empty list.
                bounds.map { TypeImpl(it, null) }
            }
            23 -> run {
                // Sums the hash of every entry, hashing array values by their contents.
                var sum = 0
                for ((key, value) in (target as Map<*, *>)) {
                    val valueHash =
                        when (value) {
                            is BooleanArray -> value.contentHashCode()
                            is CharArray -> value.contentHashCode()
                            is ByteArray -> value.contentHashCode()
                            is ShortArray -> value.contentHashCode()
                            is IntArray -> value.contentHashCode()
                            is FloatArray -> value.contentHashCode()
                            is LongArray -> value.contentHashCode()
                            is DoubleArray -> value.contentHashCode()
                            is Array<*> -> value.contentHashCode()
                            else -> value!!.hashCode()
                        }
                    // Each entry adds the key hash times 127, xor the value hash, since infix xor
                    // binds looser than multiplication; entry order leaves the sum unchanged and
                    // overflow wraps. Key "a" (hash 97) with value hash 5 gives 12319 xor 5 =
                    // 12314. A non-String key fails the cast and a null value fails the !!
                    // assertion.
                    sum += (key as String).hashCode() * 127 xor valueHash
                }
                sum
            }
            24 -> run {
                val builtins = target as JvmBuiltins
                // The computation runs once and is cleared after success, so a later call on the
                // same target throws the AssertionError; if the computation throws, it stays set.
                val computation = builtins.settingsComputation
                    ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
                val settings = computation.invoke() as BuiltinsSettings
                builtins.settingsComputation = null
                settings
            }
            // The class data's scope factory is called with the default type refiner and its
            // result cast to Scope.
            25 -> ((target as ClassData).scopeFactory as (Any?) -> Any?).invoke(TypeRefiner.DEFAULT) as Scope
            26 -> run {
                // Copies every option delegate into fresh options, then adds the default exclusions and locks the copy.
                val renderer = target as Renderer
                val source = renderer.options
                val copy = RendererOptions()
                val declaredFields = RendererOptions::class.java.declaredFields
                for (field in declaredFields) {
                    // Only instance fields are copied; static fields of RendererOptions are
                    // skipped.
                    if (field.modifiers and Modifier.STATIC == 0) {
                        field.isAccessible = true
                        val option = field.get(source) as? OptionProperty
                        if (option != null) {
                            val name = field.name
                            name.startsWith("is")
                            val ownerClass = RendererOptions::class
                            val fieldName = field.name
                            // The getter name is the field name with its first letter upper-cased,
                            // so a field named modifiers gives getModifiers; an empty name stays
                            // empty and gives get.
                            var getterSuffix = field.name
                            if (getterSuffix.length > 0) {
                                getterSuffix = Character.toUpperCase(getterSuffix[0]) + getterSuffix.substring(1)
                            }
                            val property = PropertyReference1Impl(ownerClass, fieldName, "get" + getterSuffix)
                            // Each copied option is rebuilt from the source option's current value
                            // and bound to the copy; fields that are not OptionProperty keep the
                            // copy's own defaults.
                            field.set(copy, OptionProperty(option.getValue(source, property), copy))
                        }
                    }
                }
                val excluded = com.bumptech.glide.c.A(
                    copy.getExcludedAnnotations(),
                    listOf(BuiltinNames.DEFAULT_EXCLUDED_FIRST, BuiltinNames.DEFAULT_EXCLUDED_SECOND),
                )
                copy.excludedTypeAnnotations.setValue(copy, RendererOptions.delegatedProperties[35], excluded)
                // The copy is locked only after all options and the exclusions are written, so
                // those writes happen while it is still unlocked.
                copy.locked = true
                Renderer(copy)
            }
            27 -> run {
                val request = target as LookupRequest
                // The resolver first finds an entry by the request key, then resolves that entry.
                request.resolver.find(request.key).resolve()
            }
            28 -> (target as TypeProjection).type
            else -> (target as LazyMembersHolder).members.value as List<*>
        }
}
