package com.galmebex.wj.api

/**
 * The outcome of one API call: ApiSuccess with the body, or ApiError with a message.
 */
sealed class ApiResult<out T>

data class ApiSuccess<out T>(val data: T) : ApiResult<T>()

data class ApiError(val error: String?) : ApiResult<Nothing>()
