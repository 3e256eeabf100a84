package config

import app.constants.AppState

/** The ids Dispatcher.fetchIdentifiers restores from the preferences, kept in AppState. */
object AppIds {
    var firebaseDeviceId: String
        get() = AppState.userToken
        set(value) { AppState.userToken = value }
    var firebaseUserPseudoId: String
        get() = AppState.firebase_user_pseudo_id
        set(value) { AppState.firebase_user_pseudo_id = value }
}
