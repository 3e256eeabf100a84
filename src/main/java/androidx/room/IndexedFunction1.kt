/*
 * Turns a click or selection callback into navigation or a sheet action, chosen by an index fixed
 * at construction together with a captured target. The more-videos branch opens the video content
 * screen. The push-history branch opens the content screen and then records the current page path
 * in AppState. The remaining branch forwards an integer choice to the sheet's view model and
 * dismisses the sheet. The casts come before any try, so a mismatched target or argument throws in
 * every branch, while later failures in the first two branches are printed and swallowed.
 */
package androidx.room

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import channelvideo.ChannelOtherVideoMoreFragment

import com.google.gson.Gson
import com.galmebex.wj.MainActivity
import com.galmebex.wj.api.model.ChannelOtherVideoMoreData
import com.galmebex.wj.api.model.HistoryPushData
import com.galmebex.wj.content.ContentActivity
import com.galmebex.wj.contentvideo.ContentVideoActivity
import com.galmebex.wj.sub_navigate.Sub_NavigateActivity

import app.dialog.ToastDialog

import history.HistoryPushFragment

import app.paper.PaperBottomSheet

import app.constants.AppState

/**
 * Dispatches on index. Each branch fixes the types it casts target and obj to, so pairing an index
 * with the wrong target or argument throws ClassCastException at the cast. The app's indexes stay:
 * 8 a more-videos row, 10 a push-history row and 15 (else) a newspaper sheet row.
 */
class IndexedFunction1(@JvmField val target: Any?, @JvmField val index: Int) : (Any?) -> Any? {

    /**
     * Every branch ends with Unit, so callers receive no meaningful value from the Any? result.
     */
    override fun invoke(obj: Any?): Any? {
        return when (this.index) {
            8 -> {
                val channelOtherVideoMoreFragment = this.target as ChannelOtherVideoMoreFragment
                val subCategoryItem = obj as ChannelOtherVideoMoreData.Category.Item.SubCategoryItem
                // Any exception in this block is printed and swallowed, so a failed navigation
                // still returns Unit and never reaches the caller.
                try {
                    subCategoryItem.toString()
                    channelOtherVideoMoreFragment.trackSubCategoryClick(subCategoryItem)
                    val intent = Intent(channelOtherVideoMoreFragment.requireContext(), ContentVideoActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("link", subCategoryItem.link)
                    // The extra holds the JSON of the first item of the fragment's whole list, not
                    // the clicked sub-category. If category or item is null, Gson writes the text
                    // null. An empty list throws IndexOutOfBoundsException, which the catch below
                    // swallows.
                    bundle.putSerializable("jsonObject", Gson().toJson(channelOtherVideoMoreFragment.channelOtherVideoMoreList.category?.item?.get(0)))
                    intent.putExtras(bundle)
                    // The activity is started only when the fragment's context is MainActivity;
                    // for any other context the intent is built and dropped. requireContext throws
                    // when the fragment is detached, and that also ends in the catch.
                    if (channelOtherVideoMoreFragment.requireContext() is MainActivity) {
                        (channelOtherVideoMoreFragment.requireContext() as MainActivity).startActivityForResult(intent, 9997)
                        (channelOtherVideoMoreFragment.requireContext() as MainActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Unit
            }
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
                    // If the context is not a Sub_NavigateActivity, the cast on the next line
                    // throws after the activity has already started, and the AppState update is
                    // then skipped.
                    historyPushFragment.requireContext().startActivity(intent2)
                    (historyPushFragment.requireContext() as Sub_NavigateActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    AppState.previousPage = AppState.newsHomeTitle + "/" + AppState.pageTitle
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                Unit
            }
            else -> {
                val value = obj as Int
                val paperBottomSheet = this.target as PaperBottomSheet
                // A null view model skips only the callback; the warning check and the dismissal
                // still run.
                paperBottomSheet.viewModel?.invoke(value)
                if (!paperBottomSheet.internetConnected) {
                    // The warning is shown through the hosting activity's fragment manager before
                    // the sheet is dismissed, which needs the sheet's context to be an
                    // AppCompatActivity. The sheet is dismissed whether or not the connection is
                    // up.
                    ToastDialog.newInstance(com.galmebex.wj.R.mipmap.icon_alert, paperBottomSheet.getString(com.galmebex.wj.R.string.subscription_networkError))
                        .show((paperBottomSheet.context as AppCompatActivity).supportFragmentManager, "Dialog")
                }
                paperBottomSheet.dismiss()
                Unit
            }
        }
    }
}
