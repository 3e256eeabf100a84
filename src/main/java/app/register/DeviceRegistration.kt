package app.register

/** MultiHandler's name for the push server registration, PushServiceForFCM. */
typealias DeviceRegistration = push.PushServiceForFCM
