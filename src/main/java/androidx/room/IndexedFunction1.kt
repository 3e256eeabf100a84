package androidx.room

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase

import callbacks.Callback

import channelvideo.ChannelOtherVideoMoreFragment

import app.readonly.AbstractReadOnlyCollection

import com.google.gson.Gson
import com.galmebex.wj.MainActivity
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData
import com.galmebex.wj.api.model.HistoryPushData
import com.galmebex.wj.content.ContentActivity
import com.galmebex.wj.contentvideo.ContentVideoActivity
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity

import common.VoidResult

import descriptors.BuiltDescriptor
import descriptors.DescriptorBuilder
import descriptors.SerialDescriptor
import descriptors.ValueKind

import dialogs.ToastDialog

import fileio.FilePath
import fileio.PathListingHandler

import functions.NoArgFunction
import functions.OneArgFunction

import history.HistoryPushFragment

import java.io.IOException
import java.util.Locale
import java.util.concurrent.Callable

import kotlin.jvm.internal.y_2

import okhttp3.internal.cache.DiskLruCache

import serialimpl.ObjectSerializer
import serialimpl.PluginDescriptor
import serialimpl.TypeNameDescriptor

import serialization.PolymorphicSerializer

import app.paper.PaperBottomSheet

import app.constants.AppState

import text.GroupLookup

/**
 * Dispatches on index. Each branch fixes the types it casts target and obj to, so pairing an index
 * with the wrong target or argument throws ClassCastException at the cast.
 */
class IndexedFunction1(@JvmField val target: Any?, @JvmField val index: Int) : OneArgFunction<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        return when (this.index) {
            0 -> AmbiguousColumnResolver.c(this.target as y_2, obj as List<*>)
            1 -> CoroutinesRoom.Companion.a(this.target as Callable<*>, obj as SQLiteConnection)
            2 -> RoomConnectionManager.a(this.target as RoomConnectionManager, obj as SupportSQLiteDatabase)
            3 -> RoomDatabase.c(this.target as RoomDatabase, obj as DatabaseConfiguration)
            4 -> RoomDatabase.a(this.target as NoArgFunction<*>, obj as SQLiteConnection)
            5 -> RoomRawQuery.b(this.target as OneArgFunction<*, *>, obj as SQLiteStatement)
            6 -> RoomSQLiteQuery.c(this.target as RoomSQLiteQuery, obj as SQLiteStatement)
            7 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.l(this.target as Locale, obj as SupportSQLiteDatabase)
            8 -> {
                val channelOtherVideoMoreFragment = this.target as ChannelOtherVideoMoreFragment
                val subCategoryItem = obj as ChannelOtherVideoMoreData.Category.Item.SubCategoryItem
                // Any exception in this block is printed and swallowed, so a failed navigation
                // still returns VoidResult and never reaches the caller.
                try {
                    subCategoryItem.toString()
                    channelOtherVideoMoreFragment.trackSubCategoryClick(subCategoryItem)
                    val intent = Intent(channelOtherVideoMoreFragment.requireContext(), ContentVideoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("link", subCategoryItem.link)
                    // Only the category's first item is serialized into the extras, whichever
                    // sub-category was clicked.
                    bundle.putSerializable("jsonObject", Gson().toJson(channelOtherVideoMoreFragment.channelOtherVideoMoreList.category?.item?.get(0)))
                    intent.putExtras(bundle)
                    // The activity is launched only when the context is a MainActivity. With any
                    // other context the click is tracked but nothing starts.
                    if (channelOtherVideoMoreFragment.requireContext() is MainActivity) {
                        (channelOtherVideoMoreFragment.requireContext() as MainActivity).startActivityForResult(intent, 9997)
                        (channelOtherVideoMoreFragment.requireContext() as MainActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                VoidResult.INSTANCE
            }
            // An element that is the collection itself prints as a placeholder. This stops
            // toString from recursing into itself.
            9 -> if (obj === (this.target as AbstractReadOnlyCollection<*>)) "(this Collection)" else obj.toString()
            10 -> {
                val historyPushFragment = this.target as HistoryPushFragment
                val historyPushData = obj as HistoryPushData
                try {
                    historyPushData.toString()
                    historyPushData.extend1
                    val intent2 = Intent(historyPushFragment.requireContext(), ContentActivity::class.java)
                    val bundle2 = Bundle()
                    bundle2.putBoolean("history_push", true)
                    bundle2.putString("extend1", historyPushData.extend1)
                    bundle2.putString("clickFrom", "list_歷史推播")
                    bundle2.putString("pre_previousPageView", AppState.previousPage)
                    intent2.putExtras(bundle2)
                    // The transition cast assumes a Sub_NavigateActivity context. If the cast
                    // fails, the activity has already started but previousPage is not updated.
                    historyPushFragment.requireContext().startActivity(intent2)
                    (historyPushFragment.requireContext() as Sub_NavigateActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    // Updated only after launch, so the extra above carries the page from before
                    // this click.
                    AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                VoidResult.INSTANCE
            }
            11 -> (this.target as PathListingHandler).onPathResult(obj as FilePath, "listRecursively")
            12 -> (this.target as Callback).invoke()
            13 -> (this.target as GroupLookup).valueAt(obj as Int)
            14 -> DiskLruCache.c(this.target as DiskLruCache, obj as IOException)
            15 -> {
                val value = obj as Int
                val paperBottomSheet = this.target as PaperBottomSheet
                // The value reaches the view model before the connectivity check, so it is
                // forwarded even offline. The sheet is dismissed in both cases.
                paperBottomSheet.viewModel?.invoke(value)
                if (!paperBottomSheet.internetConnected) {
                    ToastDialog.newInstance(com.galmebex.wj.R.mipmap.icon_alert, paperBottomSheet.getString(com.galmebex.wj.R.string.subscription_networkError))
                        .show((paperBottomSheet.context as AppCompatActivity).supportFragmentManager, "Dialog")
                }
                paperBottomSheet.dismiss()
                VoidResult.INSTANCE
            }
            16 -> {
                val builder = obj as DescriptorBuilder
                DescriptorBuilder.element(builder, "type", TypeNameDescriptor.INSTANCE)
                // The value element's name wraps the base class's simple name. For a base class
                // Foo it is "kotlinx.serialization.Polymorphic<Foo>".
                DescriptorBuilder.element(builder, "value", com.bumptech.glide.d.e("kotlinx.serialization.Polymorphic<" + (this.target as PolymorphicSerializer<*>).baseClass.simpleName() + ">", ValueKind.INSTANCE, emptyArray<SerialDescriptor>()))
                VoidResult.INSTANCE
            }
            17 -> {
                val elementIndex = obj as Int
                val descriptor = this.target as BuiltDescriptor
                // Produces e.g. "id: kotlin.Int" for element name "id". An index outside the
                // element list throws.
                descriptor.elementNames[elementIndex] + ": " + descriptor.elementDescriptors[elementIndex].serialName()
            }
            18 -> {
                // Adds no elements. The casts only check that the builder and serializer have the
                // expected types.
                obj as DescriptorBuilder
                this.target as ObjectSerializer<*>
                VoidResult.INSTANCE
            }
            else -> {
                val elementIndex = obj as Int
                val descriptor = this.target as PluginDescriptor
                descriptor.elementNames[elementIndex] + ": " + descriptor.elementDescriptorAt(elementIndex).serialName()
            }
        }
    }
}
