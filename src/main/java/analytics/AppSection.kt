package analytics

/** cat_1 of an event: the part of the app it happened in. */
enum class AppSection { app_index, app_news, app_newspaper, app_other, app_player, app_video }
