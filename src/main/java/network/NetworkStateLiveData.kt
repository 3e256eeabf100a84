package network

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.article.EventReceiver

/**
 * Posts a NetworkStatus for every connectivity change while it has active observers.
 */
class NetworkStateLiveData(val context: Context) : LiveData<NetworkStatus>() {
    private val receiver = EventReceiver(this, 2)

    override fun onActive() {
        super.onActive()
        ContextCompat.registerReceiver(context, receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED)
        // The current network is handed over at once, also where no sticky connectivity broadcast
        // is held.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        receiver.onReceive(context, Intent(ConnectivityManager.CONNECTIVITY_ACTION)
            .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.activeNetworkInfo))
    }

    override fun onInactive() {
        super.onInactive()
        context.unregisterReceiver(receiver)
    }

    public override fun postValue(value: NetworkStatus?) {
        super.postValue(value)
    }
}
