package network

/**
 * state is 1 on Wi-Fi, 2 on mobile data and 0 when not connected.
 */
data class NetworkStatus(val state: Int, val connected: Boolean)
