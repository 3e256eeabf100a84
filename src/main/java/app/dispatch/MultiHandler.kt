package app.dispatch

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.view.View
import app.article.ArticlePageFragment
import app.article.ContentEventListener
import app.article.ContentPagerAdapter
import app.article.DeferredAction
import app.constants.AppState
import app.feed.MenuCallback
import app.loader.ArticleCallback
import app.loader.PlayerCallback
import app.model.NewsArticle
import app.net.ResponseHandler
import app.player.DownloadCallback
import app.register.DeviceRegistration
import app.token.TokenFetcher
import ads.core.a5_2
import app.dispatch.a1_2
import app.dispatch.d1
import app.dispatch.g0_2
import app.dispatch.g1
import app.dispatch.j0_2
import app.dispatch.l0_2
import app.dispatch.n0_2
import app.dispatch.p0_2
import app.dispatch.s1_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.galmebex.wj.R
import com.galmebex.wj.content.ContentActivity
import com.galmebex.wj.contentvideo.ContentVideoActivity
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * One class serves many callback roles. kind selects the behaviour and fixes the runtime type of
 * target, and each method casts target to the type its kind expects. A mismatched kind and target
 * throws ClassCastException.
 */
class MultiHandler : ArticleCallback, PlayerCallback, MenuCallback, c9.h, a0.d, f8.b_2, g4.f, g4.n_2, g4.o_2,
    OnCompleteListener<Any?>, b4.l_2, o0.a_2, Callback<Any?> {
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * kind 15 gives the Stack used by pushRope. Kinds other than 12 and 15 get the
     * ConcurrentHashMap read by lookup.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            15 -> Stack<Any?>()
            12 -> g0.q_2(500L)
            else -> ConcurrentHashMap<Any?, Any?>(16)
        }
    }

    constructor(container: g0_2) {
        kind = 0
        target = container
    }

    constructor(source: c0.e0_2) {
        kind = 4
        // source.a is copied before wrapping, so later changes to source.a are not seen here and
        // this map cannot be modified.
        target = Collections.unmodifiableMap(HashMap(source.a))
    }

    constructor(context: Context) {
        kind = 7
        target = e0.e(context, false)
    }

    override fun onContentUrl(s: String?) {
        when (kind) {
            9 -> {
                val b3 = target as ContentEventListener
                val a = b3.activity
                val a1 = a
                a.pagerAdapter = ContentPagerAdapter(a.supportFragmentManager, s, a1.articleId)
                a1.contentPager.adapter = a1.pagerAdapter
                a1.contentPager.currentItem = 0
            }
            else -> {
                val b3 = target as ArticlePageFragment
                if (b3.isAdded) {
                    b3.progressBarLayout.animate().alpha(0.0f).setDuration(500L).start()
                    b3.noBodyWebView.visibility = View.VISIBLE
                    if (s == null) {
                        b3.noBodyWebView.loadUrl("about:blank")
                    } else {
                        // The platform flag is joined with & when a query already exists. "a?x=1"
                        // becomes "a?x=1&platform=Android", and "a" becomes "a?platform=Android".
                        val s1 = if (s.contains("?")) "$s&platform=Android" else "$s?platform=Android"
                        b3.noBodyWebView.loadUrl(s1)
                        val m = b3.article
                        if (m != null) {
                            val a = m.info
                            if (a != null) {
                                val b1 = b3.activity
                                if (b1 is ContentActivity) {
                                    // The favorite state is refreshed only when the id or the
                                    // category id is non-zero.
                                    if (a.id != 0 || a.categoryId != 0) {
                                        (b3.activity as ContentActivity).updateFavoriteState(b3.article.info.id)
                                    }
                                    (b3.activity as ContentActivity).messageLayout.visibility = View.GONE
                                    val q2 = (b3.activity as ContentActivity).soundButton
                                    q2?.visibility = View.GONE
                                    (b3.activity as ContentActivity).setTextSettingVisible(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun accept(o: Any?) {
        (target as g4.a_2).run()
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            20 -> {
                val os = o as Array<*>
                // Kind 20 expects exactly two arguments. Any other length fails fast with the size
                // in the message.
                if (os.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + os.size)
                }
                val o1 = os[0]
                val o2 = os[1]
                return (target as g4.c).apply(o1, o2)
            }
            22 -> {
                @Suppress("UNCHECKED_CAST")
                val list = o as MutableList<Any?>
                @Suppress("UNCHECKED_CAST")
                Collections.sort(list, target as Comparator<Any?>)
                return list
            }
            else -> {
                // Wraps o in a one-element array and delegates to the MultiHandler held in c. The
                // result goes through i4.i_2.b with the zipper message before it is returned.
                val o1 = ((target as n4.h).c as MultiHandler).apply(arrayOf<Any?>(o))
                i4.i_2.b(o1, "The zipper returned a null value")
                return o1
            }
        }
    }

    override fun onLoadStart() = Unit

    override fun onLoaded(array: JSONArray?) {
        (target as Sub_NavigateActivity).showHomeFragment()
    }

    override fun onResult(m: NewsArticle?) {
        when (kind) {
            9 -> {
                val b3 = target as ContentEventListener
                b3.activity.articleList = ArrayList()
                b3.activity.articleList.add(m)
                val a = b3.activity
                a.selectArticle(a.articleId, a.pushUrl)
            }
            else -> {
                val b3 = target as ArticlePageFragment
                // The offline view is shown when the fragment is detached, the article is null, or
                // it has no info.
                if (!b3.isAdded || m == null || m.info == null) {
                    b3.setOfflineVisible(true)
                } else {
                    b3.article = m
                    // Delay in milliseconds from the first meta refresh tag of the body, or -1.
                    val i1 = try {
                        if (m.entity != null) {
                            // Only the first meta refresh tag counts. For content="30" the
                            // replaces leave "30", which gives 30000 ms. A value that is not a
                            // bare integer, such as "5;url=...", or one written with single
                            // quotes, makes valueOf throw. The catch then turns that into -1,
                            // meaning no refresh.
                            val matcher = Pattern.compile("<meta http-equiv=\"refresh\" content=(.*?)>").matcher(m.entity.html)
                            var j = -1
                            while (matcher.find()) {
                                if (matcher.groupCount() > 0) {
                                    val s = matcher.group(0)
                                        .replace("<meta http-equiv=\"refresh\" content=\"", "")
                                        .replace("\">", "")
                                    j = Integer.valueOf(s).toInt() * 1000
                                    break
                                }
                            }
                            j
                        } else {
                            -1
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                        -1
                    }
                    b3.autoRefreshDelay = i1
                    // Handler() binds to the looper of the calling thread. The handler and task
                    // are kept on the fragment beside the delay.
                    if (i1 != -1) {
                        val handler = Handler()
                        b3.handler = handler
                        val t = b3.autoRefreshDelay
                        b3.refreshTask = DeferredAction(b3, t, 0)
                        handler.postDelayed(b3.refreshTask, t.toLong())
                    }
                    // The article is bound and its body loaded before the progress fade and the
                    // placeholder web view are hidden.
                    ArticlePageFragment.bindArticle(b3, m)
                    ArticlePageFragment.loadBodyContent(b3, m, 3, b3.memberUrl)
                    b3.progressBarLayout.animate().alpha(0.0f).setDuration(500L).start()
                    b3.noBodyWebView.visibility = View.GONE
                    b3.setOfflineVisible(false)
                    val b1 = b3.activity
                    if (b1 is ContentActivity) {
                        b1.messageLayout.visibility = View.GONE
                        (b3.activity as ContentActivity).setTextSettingVisible(true)
                        val b2 = b3.activity as ContentActivity
                        val t = m.info.title
                        (b3.activity as ContentActivity).updateFavoriteState(m.info.id)
                        // At most one story-list event is sent: the first label that matches wins.
                        // Push and the history label are read from pageSource, the rest from
                        // clickFrom. With no match only the screen-view event goes out.
                        if ((b3.activity as ContentActivity).pageSource == "push") {
                            b3.sendStoryListEvent(b3.activity, "list_push")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_更多推播") {
                            b3.sendStoryListEvent(b3.activity, "list_更多推播")
                        } else if ((b3.activity as ContentActivity).pageSource == "list_歷史推播") {
                            b3.sendStoryListEvent(b3.activity, "list_歷史推播")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_相關新聞") {
                            b3.sendStoryListEvent(b3.activity, "list_相關新聞")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_延伸閱讀") {
                            b3.sendStoryListEvent(b3.activity, "list_延伸閱讀")
                        } else if ((b3.activity as ContentActivity).clickFrom == "list_編輯設定") {
                            b3.sendStoryListEvent(b3.activity, "list_編輯設定")
                        }
                        b3.sendScreenViewEvent(b3.activity)
                    }
                }
            }
        }
    }

    override fun e(kClass: y5.d, serializer: v8.b_2) {
        val provider = c9.a_2(serializer)
        (target as c9.g).g(kClass, provider, true)
    }

    override fun f(kClass: y5.d, provider: q5.b_2) {
        val wrapped = c9.b_2(provider)
        (target as c9.g).g(kClass, wrapped, true)
    }

    override fun onReady() {
        ContentVideoActivity.finishWithResult(target as ContentVideoActivity)
    }

    /**
     * A supertype contributes only when its classifier is an h6.e and owner.f gives a non-null
     * result. The list can be shorter than the supertypes.
     */
    override fun h(o: Any?): Iterable<Any?> {
        val classDescriptor = o as h6.e
        val owner = target as g6.n_2
        @Suppress("UNCHECKED_CAST")
        val supertypes = classDescriptor.o().c() as Iterable<w7.y_2>
        val list = ArrayList<Any?>()
        for (supertype in supertypes) {
            val classifier = supertype.n0().b()
            var javaClassDescriptor: u6.j_2? = null
            val original: h6.g? = classifier?.a()
            val superClass = original as? h6.e
            if (superClass != null) {
                javaClassDescriptor = owner.f(superClass)
            }
            if (javaClassDescriptor != null) {
                list.add(javaClassDescriptor)
            }
        }
        return list
    }

    override fun onStop() = Unit

    override fun j(resource: c0.h0_2?, options: a0.k_2): c0.h0_2? {
        // A null resource returns null without touching Resources.
        if (resource == null) return null
        return j0.d(target as Resources, resource)
    }

    override fun k(kClass: y5.d, provider: q5.b_2) {
        (target as c9.g).b(kClass, provider, true)
    }

    override fun onLoadFailed() {
        (target as Sub_NavigateActivity).showHomeFragment()
    }

    override fun n(kClass: y5.d, provider: q5.b_2) {
        (target as c9.g).c(kClass, provider, true)
    }

    override fun o(baseClass: y5.d, actualClass: y5.d, serializer: v8.b_2) {
        (target as c9.g).d(baseClass, actualClass, serializer, true)
    }

    override fun onComplete() {
        ((target as n4.b_2).b as b4.l_2).onComplete()
    }

    override fun onError(e1: Throwable) {
        ((target as n4.b_2).b as b4.l_2).onError(e1)
    }

    override fun onFailure(call: Call<Any?>, e1: Throwable) {
        val b3 = target as DownloadCallback
        // Throwable.toString() gives the class name followed by the message when one is present.
        val s = e1.toString()
        (b3.holder.target as ResponseHandler).onFailure(s)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val b3 = target as DownloadCallback
        (b3.holder.target as ResponseHandler).onResponse(response)
    }

    override fun onSubscribe(disposable: d4.b_2) {
        h4.b_2.f(target as n4.b_2, disposable)
    }

    override fun onSuccess(o: Any?) {
        ((target as n4.b_2).b as b4.l_2).onSuccess(o)
    }

    // Pushes a piece onto the balancing stack, joining it with smaller pieces already there.
    fun pushRope(piece: g7.e) {
        if (piece.g()) {
            val size = piece.size()
            val h1 = g7.b0_2.h
            var binarySearch = Arrays.binarySearch(h1, size)
            // A negative result is -(insertion point) - 1, and these two steps turn it into
            // insertion point - 1, so h1[binarySearch] <= size < h1[binarySearch + 1] holds
            // whether or not size is in the table. h1 must be sorted ascending for the search to
            // hold.
            if (binarySearch < 0) {
                binarySearch++
                binarySearch = -binarySearch - 1
            }
            val i1 = h1[binarySearch + 1]
            @Suppress("UNCHECKED_CAST")
            val stack = target as Stack<g7.e>
            // Pieces are merged only when the stack top is smaller than the next bound above this
            // piece. Otherwise the piece is pushed alone.
            if (!stack.isEmpty() && stack.peek().size() < i1) {
                val i3 = h1[binarySearch]
                var e2: g7.e = stack.pop()
                // Every piece smaller than h1[binarySearch] is folded into one node first. The
                // popped, earlier piece always goes on the left, so byte order is kept.
                while (!stack.isEmpty() && stack.peek().size() < i3) {
                    val e3 = stack.pop()
                    e2 = g7.b0_2(e3, e2)
                }
                var rope = g7.b0_2(e2, piece)
                // Keeps joining with the stack top while that top is smaller than the bound above
                // the combined rope's length. Once it is not, the stack is balanced again.
                while (!stack.isEmpty()) {
                    val h2 = g7.b0_2.h
                    var binarySearch1 = Arrays.binarySearch(h2, rope.b)
                    if (binarySearch1 < 0) {
                        binarySearch1++
                        binarySearch1 = -binarySearch1 - 1
                    }
                    binarySearch1++
                    val i5 = h2[binarySearch1]
                    if (stack.peek().size() >= i5) {
                        break
                    }
                    val e3 = stack.pop()
                    rope = g7.b0_2(e3, rope)
                }
                stack.push(rope)
                return
            }
            stack.push(piece)
            return
        }
        // A piece that fails g() must be a g7.b0_2 node. Its halves are pushed left then right, so
        // the leaves land on the stack in order.
        if (piece !is g7.b0_2) {
            val s = piece.javaClass.toString()
            // 49 is the length of the fixed message prefix, so the builder is sized exactly for
            // the message.
            val i1 = s.length + 49
            val s1 = b.d.o(StringBuilder(i1), "Has a new type of ByteString been created? Found ", s)
            throw IllegalArgumentException(s1)
        }
        pushRope(piece.c)
        pushRope(piece.d)
    }

    fun lookup(descriptor: x8.g, p_: b9.p_2): Any? {
        // A descriptor with no entry yields null rather than throwing.
        val map = (target as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return map?.get(p_)
    }

    @Throws(IOException::class)
    fun openChannel(): FileChannel {
        return when (kind) {
            // Kind 17 holds a File. Every other kind holds a ParcelFileDescriptor.
            17 -> FileInputStream(target as File).channel
            else -> {
                val b3 = target as ParcelFileDescriptor
                // statSize is -1 for descriptors that are not regular files, such as pipes or
                // sockets. The descriptor is closed before throwing, because the caller never
                // receives it.
                if (b3.statSize == -1L) {
                    b3.close()
                    throw IllegalArgumentException("Not a file: " + b3.toString())
                } else {
                    // The descriptor now belongs to the auto-close stream, so closing the stream
                    // closes the descriptor.
                    ParcelFileDescriptor.AutoCloseInputStream(b3).channel
                }
            }
        }
    }

    /**
     * Copies the stream into file through a 64 KiB buffer taken from b3.c. The buffer is handed
     * back with b3.g on every path. The input stream is not closed here.
     */
    override fun s(o: Any?, file: File, k: a0.k_2): Boolean {
        val stream = o as InputStream
        val b3 = target as d0.g
        val bs = b3.c(ByteArray::class.java, 65536) as ByteArray
        var z1 = false
        var stream1: OutputStream? = null
        try {
            stream1 = FileOutputStream(file)
            while (true) {
                val read = stream.read(bs)
                if (read == -1) break
                stream1.write(bs, 0, read)
            }
            stream1.close()
            z1 = true
        } catch (e1: IOException) {
            try {
                stream1?.close()
            } catch (e2: IOException) {
            }
            b3.g(bs)
            return z1
        } catch (e1: Throwable) {
            try {
                stream1?.close()
            } catch (e2: IOException) {
            }
            b3.g(bs)
            throw e1
        }
        // On success the output was already closed above. Closing a closed FileOutputStream again
        // has no effect.
        try {
            stream1?.close()
        } catch (e1: IOException) {
        }
        b3.g(bs)
        return z1
    }

    fun findClassDescriptor(javaClass: n6.o_2): h6.e? {
        val fqName = javaClass.c()
        val jClass = javaClass.a
        val declaringClass = jClass.declaringClass
        val outerClass = if (declaringClass != null) n6.o_2(declaringClass) else null
        // Nested classes are found by simple name in their outer class's member scope, resolved
        // recursively. Top-level classes go through the package fragment of the parent name.
        if (outerClass != null) {
            val outerDescriptor = findClassDescriptor(outerClass)
            val memberScope: p7.p_2? = outerDescriptor?.L()
            val classifier = memberScope?.e(f7.f.e(jClass.simpleName), p6.b_2.FROM_JAVA_LOADER)
            if (classifier is h6.e) {
                return classifier
            }
        } else {
            val parentFqName = fqName.e()
            val packageFragment = d5.p_2.i0(y5.h0_2.z((target as t6.d).d(parentFqName))) as u6.r_2?
            if (packageFragment != null) {
                val resolver = packageFragment.k.d_2
                return resolver.v(f7.f.e(jClass.simpleName), javaClass)
            }
        }
        return null
    }

    override fun test(o: Any?): Boolean {
        return i4.i_2.a(o, target)
    }

    fun renderClass(klass: k6.b0_2, o: Any?): Any? {
        // Kind 0 renders nothing.
        if (kind == 0) return null
        val builder = o as StringBuilder
        val renderer = target as h7.g
        val isEnumEntry = klass.d0() == 4
        if (!renderer.p()) {
            renderer.w(builder, klass, null)
            val list = klass.P()
            renderer.A(list, builder)
            if (!isEnumEntry) {
                val visibility = klass.visibility
                renderer.f0(visibility, builder)
            }
            // Modality is printed unless one of the two excluded d0()/j() pairs matches.
            if ((klass.d0() != 2 || klass.j() != 4)
                && (!com.google.crypto.tink.hybrid.b_2.b(klass.d0()) || klass.j() != 1)
            ) {
                val modality = klass.j()
                renderer.J(builder, modality, h7.g.t(klass))
            }
            renderer.I(klass, builder)
            renderer.L(builder, renderer.o().contains(h7.h.INNER) && klass.d(), "inner")
            renderer.L(builder, renderer.o().contains(h7.h.DATA) && klass.r0(), "data")
            renderer.L(builder, renderer.o().contains(h7.h.INLINE) && klass.isInline, "inline")
            renderer.L(builder, renderer.o().contains(h7.h.VALUE) && klass.k(), "value")
            renderer.L(builder, renderer.o().contains(h7.h.FUN) && klass.T(), "fun")
            val s = if (com.galmebex.wj.R()) {
                "companion object"
            } else {
                when (b.d.x(klass.d0())) {
                    0 -> "class"
                    1 -> "interface"
                    2 -> "enum class"
                    3 -> "enum entry"
                    4 -> "annotation class"
                    5 -> "object"
                    else -> throw a5_2(false)
                }
            }
            builder.append(renderer.G(s))
        }
        val isCompanionObject = i7.e.l(klass)
        val options = renderer.a_3
        if (!isCompanionObject) {
            if (!renderer.p()) {
                h7.g.V(builder)
            }
            renderer.N(klass, builder, true)
        } else {
            if (options.F.getValue(options, h7.k_2.W[30]) as Boolean) {
                if (renderer.p()) {
                    builder.append("companion object")
                }
                h7.g.V(builder)
                val containingDeclaration = klass.f_3()
                if (containingDeclaration != null) {
                    builder.append("of ")
                    val name = containingDeclaration.name
                    builder.append(renderer.M(name, false))
                }
            }
            if (renderer.s() || klass.name != f7.h.b) {
                if (!renderer.p()) {
                    h7.g.V(builder)
                }
                val name = klass.name
                builder.append(renderer.M(name, true))
            }
        }
        // Enum entries skip type parameters, the primary constructor and supertypes.
        if (!isEnumEntry) {
            val typeParameters = klass.i()
            renderer.b0(builder, typeParameters, false)
            renderer.y(klass, builder)
            if (!com.google.crypto.tink.hybrid.b_2.b(klass.d0())) {
                if (options.i.getValue(options, h7.k_2.W[7]) as Boolean) {
                    val primary = klass.w()
                    if (primary != null) {
                        builder.append(" ")
                        renderer.w(builder, primary, null)
                        val primaryConstructor = primary as k6.w_2
                        val visibility = primaryConstructor.visibility
                        renderer.f0(visibility, builder)
                        builder.append(renderer.G("constructor"))
                        val valueParameters = primaryConstructor.z()
                        renderer.e0(builder, valueParameters, primary.V())
                    }
                }
            }
            if (!(options.w.getValue(options, h7.k_2.W[21]) as Boolean) && !e6.i_2.E(klass.h())) {
                val supertypes = klass.o().c()
                // A lone supertype that satisfies e6.i_2.x is not printed.
                if (!supertypes.isEmpty()
                    && (supertypes.size != 1 || !e6.i_2.x(supertypes.iterator().next() as w7.y_2))
                ) {
                    h7.g.V(builder)
                    builder.append(": ")
                    d5.p_2.l0(supertypes, builder, ", ", null, null, h7.e(renderer, 2), 60)
                }
            }
            renderer.g0(typeParameters, builder)
        }
        return Unit
    }

    fun renderConstructor(constructorDescriptor: k6.k_2, o: Any?): Any? {
        if (kind == 0) return visitFunction(constructorDescriptor, o)
        val builder = o as StringBuilder
        val renderer = target as h7.g
        renderer.w(builder, constructorDescriptor, null)
        val options = renderer.a_3
        val properties = h7.k_2.W
        val visibilityRendered = if ((options.o.getValue(options, properties[13]) as Boolean)
            || constructorDescriptor.S().j() != 2
        ) {
            val visibility = constructorDescriptor.visibility
            renderer.f0(visibility, builder)
        } else {
            false
        }
        renderer.H(constructorDescriptor, builder)
        val renderKeywordAlways = options.O.getValue(options, properties[39]) as Boolean
        val isPrimary = constructorDescriptor.E
        // Equivalent to renderKeywordAlways || !isPrimary || visibilityRendered. A primary
        // constructor with default visibility prints no "constructor" keyword unless the option
        // forces it.
        val renderKeyword = !(!renderKeywordAlways && isPrimary && !visibilityRendered)
        if (renderKeyword) {
            builder.append(renderer.G("constructor"))
        }
        val containingClass = constructorDescriptor.f()
        if (options.z.getValue(options, properties[24]) as Boolean) {
            if (renderKeyword) {
                builder.append(" ")
            }
            renderer.N(containingClass, builder, true)
            renderer.b0(builder, constructorDescriptor.typeParameters, false)
        }
        val valueParameters = constructorDescriptor.z()
        renderer.e0(builder, valueParameters, constructorDescriptor.V())
        // Secondary constructors get ": this(...)" listing primary parameters for which E0() is
        // false and k is null. If none qualify, nothing is appended.
        if ((options.q.getValue(options, properties[15]) as Boolean) && !isPrimary) {
            val primary = containingClass.w()
            if (primary != null) {
                val primaryParameters = (primary as k6.w_2).z()
                val list = ArrayList<Any?>()
                for (parameter in primaryParameters) {
                    val valueParameter = parameter as k6.t0_2
                    if (!valueParameter.E0() && valueParameter.k == null) {
                        list.add(parameter)
                    }
                }
                if (!list.isEmpty()) {
                    builder.append(" : ")
                    builder.append(renderer.G("this"))
                    builder.append(d5.p_2.m0(list, ", ", "(", ")", 0, h7.f.j, 24))
                }
            }
        }
        if (options.z.getValue(options, h7.k_2.W[24]) as Boolean) {
            renderer.g0(constructorDescriptor.typeParameters, builder)
        }
        return Unit
    }

    fun visitFunction(function: h6.s_2, o: Any?): Any? {
        // Kind 0 returns a j0_2 bound to the container instead of rendering.
        if (kind == 0) return j0_2(target as g0_2, function)
        renderFunctionBody(function, o as StringBuilder)
        return Unit
    }

    fun renderFunctionBody(function: h6.s_2, builder: StringBuilder) {
        val renderer = target as h7.g
        val p = renderer.p()
        val options = renderer.a_3
        if (!p) {
            val properties = h7.k_2.W
            if (!(options.g.getValue(options, properties[5]) as Boolean)) {
                renderer.w(builder, function, null)
                val contextReceivers = function.f0()
                renderer.A(contextReceivers, builder)
                val visibility = function.visibility
                renderer.f0(visibility, builder)
                renderer.K(function, builder)
                if (com.galmebex.wj.R.getValue(options, properties[42]) as Boolean) {
                    renderer.I(function, builder)
                }
                renderer.Q(function, builder)
                if (com.galmebex.wj.R.getValue(options, properties[42]) as Boolean) {
                    // Operator and infix are shown unless an overridden function already has them.
                    var isOperator = false
                    if (function.isOperator) {
                        val overridden = function.g()
                        isOperator = overridden.isEmpty()
                            || overridden.none { (it as h6.s_2).isOperator }
                            || options.N.getValue(options, h7.k_2.W[38]) as Boolean
                    }
                    var isInfix = false
                    if (function.isInfix) {
                        val overridden = function.g()
                        isInfix = overridden.isEmpty()
                            || overridden.none { (it as h6.s_2).isInfix }
                            || options.N.getValue(options, h7.k_2.W[38]) as Boolean
                    }
                    renderer.L(builder, function.v(), "tailrec")
                    renderer.L(builder, function.isSuspend, "suspend")
                    renderer.L(builder, function.isInline, "inline")
                    renderer.L(builder, isInfix, "infix")
                    renderer.L(builder, isOperator, "operator")
                } else {
                    renderer.L(builder, function.isSuspend, "suspend")
                }
                renderer.H(function, builder)
                if (renderer.s()) {
                    if (function.j0()) {
                        builder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (function.m0()) {
                        builder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }
            builder.append(renderer.G("fun"))
            builder.append(" ")
            renderer.b0(builder, function.typeParameters, true)
            renderer.T(function, builder)
        }
        renderer.N(function, builder, true)
        val valueParameters = function.z()
        renderer.e0(builder, valueParameters, function.V())
        renderer.U(function, builder)
        val returnType = function.returnType
        val properties = h7.k_2.W
        // With option 9 on, ": type" is always written, and "[NULL]" stands in for a missing type.
        // With it off, a null type or one matching e6.n_2.d is left out.
        if (!(options.l.getValue(options, properties[10]) as Boolean)) {
            if (!(options.k.getValue(options, properties[9]) as Boolean) && returnType != null) {
                if (!e6.i_2.D(returnType, e6.n_2.d)) {
                    builder.append(": ")
                    builder.append(renderer.W(returnType))
                }
            } else {
                builder.append(": ")
                builder.append(if (returnType == null) "[NULL]" else renderer.W(returnType))
            }
        }
        renderer.g0(function.typeParameters, builder)
    }

    fun renderAccessor(accessor: h6.h0_2, builder: StringBuilder, s: String) {
        val renderer = target as h7.g
        val options = renderer.a_3
        val ordinal = (options.G.getValue(options, h7.k_2.W[31]) as h7.p_2).ordinal
        // Ordinal 0 prints "<s> for <property>", ordinal 1 renders the accessor as a full
        // function, and any other value prints nothing.
        if (ordinal != 0) {
            if (ordinal != 1) {
                return
            }
            renderFunctionBody(accessor, builder)
            return
        }
        renderer.I(accessor, builder)
        builder.append("$s for ")
        val property = (accessor as k6.i0_2).D0()
        h7.g.l(renderer, property, builder)
    }

    fun visitProperty(property: k6.k0, o: Any?): Any? {
        if (kind == 0) {
            // Counts how many of u and v are set (0 to 2). Together with var/val this picks one of
            // six wrappers.
            val receiverCount = (if (property.u != null) 1 else 0) + (if (property.v != null) 1 else 0)
            val isVar = property.g_2
            val container = target as g0_2
            if (isVar) {
                // Receiver counts are always 0 to 2, so every branch returns a wrapper.
                if (receiverCount == 0) return l0_2(container, property)
                if (receiverCount == 1) return n0_2(container, property)
                if (receiverCount == 2) return p0_2(container, property)
            } else {
                if (receiverCount == 0) return a1_2(container, property)
                if (receiverCount == 1) return d1(container, property)
                if (receiverCount == 2) return g1(container, property)
            }
            throw s1_2("Unsupported property: $property")
        }
        val builder = o as StringBuilder
        h7.g.l(target as h7.g, property, builder)
        return Unit
    }

    override fun onComplete(task: Task<Any?>) {
        val store = (target as TokenFetcher).store
        try {
            // A failed task changes nothing. Any exception, including a non-String result, is
            // printed and swallowed.
            if (task.isSuccessful) {
                val result = task.result as String
                AppState.userToken = task.result as String
                val context = store.context as ContextWrapper
                context.getSharedPreferences(context.getString(R.string.sp_account_data), Context.MODE_PRIVATE)
                // The registration flag and project name depend on the configured project_id: 1
                // with the matching project, 0 with the other.
                if ((store.context as ContextWrapper).getString(R.string.project_id) == "example-app-project") {
                    val bw = store.context as ContextWrapper
                    val n = AppState.appVersion
                    val l = AppState.userToken
                    DeviceRegistration(bw, 1, "example-app-project", n, l, "")
                } else {
                    val bw = store.context as ContextWrapper
                    val n = AppState.appVersion
                    val l = AppState.userToken
                    DeviceRegistration(bw, 0, "example-test-project", n, l, "")
                }
                try {
                    (store.preferences as SharedPreferences).edit()
                        .putString((store.context as ContextWrapper).getString(R.string.firebase_deviceID), AppState.userToken)
                        .apply()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
}
