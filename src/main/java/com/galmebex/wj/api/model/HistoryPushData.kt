package com.galmebex.wj.api.model

/**
 * One past push: its message, its send time and, in extend1, the URL of its article (ending
 * /subCatId/articleId).
 */
data class HistoryPushData(val message: String? = null, val extend1: String? = null, val sendTime: String? = null)
