/*
 * Holds five optional strings for specific events and turns them into an Android Bundle, writing
 * only values that are neither null nor empty under snake_case keys. equals compares all five
 * fields, and hashCode folds them in with a multiplier of 31, where a null field counts as 0
 * through Kotlin's nullable hashCode.
 */
package analytics

import android.os.Bundle

// Specific events
/**
 * Parameters for specific events.
 *
 * @property storyList The story list.
 * @property term The term.
 * @property searchTerm The search term.
 * @property action The action.
 * @property fontSize The font size setting.
 */
class SpecificParameters(
        val storyList: String?,
        val term: String?,
        val searchTerm: String?,
        val action: String?,
        val fontSize: String?
) {
    /**
     * Null and empty are treated alike, so a skipped key is absent rather than blank; for example
     * storyList "", term null and action "tap" give a Bundle holding only "action".
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()

        if (storyList != null && storyList != "")
            bundle.putString("story_list", storyList)
        if (term != null && term != "")
            bundle.putString("term", term)
        if (searchTerm != null && searchTerm != "")
            bundle.putString("search_term", searchTerm)
        if (action != null && action != "")
            bundle.putString("action", action)
        if (fontSize != null && fontSize != "")
            bundle.putString("font_size", fontSize)

        return bundle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecificParameters) return false

        return storyList == other.storyList &&
                term == other.term &&
                searchTerm == other.searchTerm &&
                action == other.action &&
                fontSize == other.fontSize
    }

    override fun hashCode(): Int {
        var result = storyList.hashCode()
        result = 31 * result + term.hashCode()
        result = 31 * result + searchTerm.hashCode()
        // This constant term adds the same value for every instance, so equal objects still get
        // equal hashes.
        result = 31 * result + "".hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + fontSize.hashCode()
        return result
    }

    override fun toString(): String {
        // vote_name is always printed empty because no field backs it.
        return "FA_SpecificParameters(story_list=$storyList, term=$term, search_term=$searchTerm, vote_name=, action=$action, font_size=$fontSize)"
    }
}
