/*
 * Declares the event actions; value returns the constant's own name, so renaming a constant
 * changes the string that callers receive.
 */
package analytics

/** The Firebase event name of an event. */
enum class EventAction {
    screen_view, click_audio, click_category, click_channel, click_font_size, click_item, click_menu,
    click_paper_date, click_save_article, click_story, click_tag, click_video, comment, paper_zoom,
    player_action, search, share, view_content_finished, view_page_finished;

    val value: String get() = name
}
