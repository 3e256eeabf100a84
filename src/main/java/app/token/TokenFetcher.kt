package app.token

/** MultiHandler's name for the FCM token's listener, IdResultListener kind 1 (store = the Dispatcher). */
typealias TokenFetcher = identity.IdResultListener
