/*
 * Declares eleven event categories as enum constants, each ending in _event.
 */
package analytics

/** event_category of an event. */
enum class EventCategory {
    cate_event, drawer_event, home_event, menu_event, newspaper_event, other_event, player_event,
    push_event, search_event, story_event, video_event
}
