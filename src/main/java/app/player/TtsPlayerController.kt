/*
 * Controls TTS playback one article at a time. It picks an article from the playlist, uses that
 * article's cached mp3 in the app files directory or queues a download for it, and drives
 * TTSPlayerService with command intents. Each step is also announced as a media_action_* local
 * broadcast, and headset clicks map to play/pause, next and previous. Once currentArticle is set,
 * playArticle reads it instead of its argument, so playNext and playPrevious assign it first and
 * move currentIndex afterwards. Each play command is followed by MSG_PROGRESS to the handler, and
 * pause and stop remove both progress messages.
 */
package app.player

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.media.SoundPool
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.article.ArticleItem
import app.browser.ui.PlaybackCallback
import app.callback.DownloadObserver
import app.config.TtsConfig
import app.download.AdLoadListener
import app.state.PlayerFlags
import com.galmebex.tts.ttsplayermodel.HeadsetButtonReceiver
import com.galmebex.tts.ttsplayermodel.TTSPlayerService
import com.galmebex.wj.wAppApplication
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Objects

class TtsPlayerController : HeadsetButtonReceiver.Listener {

    /**
     * Context used to build and start the service intents and to reach the files directory and the
     * connectivity service.
     */
    var appContext: Context? = null
    @JvmField var seekBar: SeekBar? = null
    @JvmField var cachedApp: wAppApplication? = null
    // True while the seek bar is being dragged.
    var isReady: Boolean = false
    var listener: PlaybackCallback? = null
    /**
     * Context for the local broadcasts and the toast; while it is null, no media_action_* event is
     * sent.
     */
    var appSettings: wAppApplication? = null
    var playlist: ArrayList<ArticleItem>? = null
    /**
     * Stays -1 until setPlaylist adopts an index; while it is negative, playNext and playPrevious
     * leave the playlist position alone.
     */
    var currentIndex: Int = -1
    var currentArticle: ArticleItem? = null
    var selectedIndex: Int = -1
    var soundPool: SoundPool? = null
    var currentPosition: Int = 0
    var duration: Int = 0
    /**
     * Set when a download is queued. It is cleared when a repeat request cancels that download, or
     * through the download callback when writing the file fails.
     */
    var isDownloading: Boolean = false
    var smallIcon: Int = 0
    var largeIcon: Bitmap? = null
    /**
     * Notification large-icon URL. playArticle only overwrites it with a non-empty imageUrl, so an
     * article without one keeps the previous article's URL.
     */
    var iconUrl: String = ""
    var isPrepared: Boolean = false
    @JvmField var playbackSpeed: Float = 1.0f
    var downloadError: Int = 0
    // The last whole second of playback that was broadcast as media_action_progress.
    var lastCode: Int = -1
    // Sound played just before auto-next moves on (a SoundPool id; none is loaded).
    var pendingCount: Int = 0
    // Single play: a finished article is not followed by the next one, as if playback had stopped.
    var singlePlay: Boolean = false
    val isStopped: Boolean get() = singlePlay
    private var status: Int = 0
    /**
     * Taken from PlayerHolder in init, so this is the shared player, reused unless it had reached
     * ERROR or END.
     */
    lateinit var ttsMediaPlayer: SharedMediaPlayer
    val handler: ProgressHandler
    val ttsServiceCallback: TtsMediaCallback
    val progressTickListener: ProgressTickListener

    init {
        ttsMediaPlayer = PlayerHolder.getPlayer()
        ttsMediaPlayer.isLooping
        handler = ProgressHandler(this)
        ttsServiceCallback = TtsMediaCallback(this)
        progressTickListener = ProgressTickListener(this)
        Handler()
        PlayerRunnable(this, 1)
    }

    // Applies the current playback speed; a player that is not playing stays paused.
    fun pausePlayer(mediaPlayer: MediaPlayer?) {
        try {
            if (ttsMediaPlayer.isPlaying) {
                ttsMediaPlayer.setPlaybackParams(ttsMediaPlayer.getPlaybackParams().setSpeed(playbackSpeed))
                return
            }
            // On a prepared MediaPlayer, setting a non-zero speed also starts playback, so pause()
            // must follow to keep an idle player paused.
            ttsMediaPlayer.setPlaybackParams(ttsMediaPlayer.getPlaybackParams().setSpeed(playbackSpeed))
            ttsMediaPlayer.pause()
        } catch (e2: Exception) {
            e2.printStackTrace()
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying) {
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playbackSpeed))
                    } else {
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playbackSpeed))
                        mediaPlayer.pause()
                    }
                } catch (e3: Exception) {
                    e3.printStackTrace()
                }
            }
        }
    }

    fun closeService() {
        val playIntent = Intent(appContext, TTSPlayerService::class.java)
        playIntent.putExtra("tts_udn_service_command_key", "tts_udn_service_command_close")
        // On API 26 and up the intent goes through startForegroundService, below that through startService. Both
        // are skipped when appContext is null.
        if (Build.VERSION.SDK_INT >= 26) {
            if (appContext != null) {
                ContextCompat.startForegroundService(appContext!!, playIntent)
            }
        } else {
            if (appContext != null) {
                appContext!!.startService(playIntent)
            }
        }
        // Closing sends the same media_action_stop event as a stop, so listeners cannot tell the
        // two apart.
        if (appSettings != null) {
            val nTTSMediaPlayerAction = Intent()
            nTTSMediaPlayerAction.setAction("media_action_stop")
            LocalBroadcastManager.getInstance(appSettings!!).sendBroadcast(nTTSMediaPlayerAction)
        }
    }

    val isPlaying: Boolean get() {
        // MediaPlayer.isPlaying throws IllegalStateException once its engine is released. Any such
        // exception is reported as not playing, so onSingleClick then calls resume.
        try {
            return ttsMediaPlayer.isPlaying
        } catch (e2: Exception) {
            e2.printStackTrace()
            return false
        }
    }

    // Headset button and the notification's play button: play or pause.
    override fun onSingleClick() {
        if (isPlaying) pauseService() else resume()
    }

    /**
     * A headset double click moves forward one article and a triple click moves back one.
     */
    override fun onDoubleClick() = playNext()

    override fun onTripleClick() = playPrevious()

    /**
     * The service reports how playback ended; STATUS_COMPLETED means the article played to its end.
     */
    fun setStatus(status: Int) {
        this.status = status
    }

    fun setPlaylist(index: Int, articleList: ArrayList<ArticleItem>?) {
        // The first non-null list is kept and later lists are ignored, and currentIndex takes
        // index only while it is still negative. Example: setPlaylist(2, five items) starts item
        // 2; a later setPlaylist(0, any list) starts item 2 again.
        if (playlist == null) {
            if (articleList == null) return
            playlist = articleList
        }
        if (currentIndex < 0) {
            currentIndex = index
        }
        // An empty list, or an index at or beyond its size, starts nothing and leaves
        // currentArticle unchanged.
        if (playlist != null && playlist!!.size != 0) {
            if (currentIndex < playlist!!.size) {
                currentArticle = playlist?.get(currentIndex)
                selectedIndex = currentIndex
                playArticle(playlist?.get(selectedIndex))
            }
        }
    }

    fun pauseService() {
        val intent = Intent(appContext, TTSPlayerService::class.java)
        intent.putExtra("tts_udn_service_command_key", "tts_udn_service_command_pause")
        if (Build.VERSION.SDK_INT >= 26) {
            if (appContext != null) {
                ContextCompat.startForegroundService(appContext!!, intent)
            }
        } else {
            if (appContext != null) {
                appContext!!.startService(intent)
            }
        }
        // Both progress messages are removed so that none is handled after the pause; resume sends
        // MSG_PROGRESS again.
        if (handler.hasMessages(MSG_PROGRESS)) {
            handler.removeMessages(MSG_PROGRESS)
        }
        handler.removeMessages(MSG_PROGRESS_SECONDARY)
        if (appSettings != null) {
            val i = Intent()
            i.setAction("media_action_pause")
            LocalBroadcastManager.getInstance(appSettings!!).sendBroadcast(i)
        }
    }

    fun playArticle(article: ArticleItem?) {
        // A currentArticle that is already set wins over the argument, which is used only when
        // none is set yet.
        if (currentArticle == null) {
            if (article == null) return
            currentArticle = article
        }
        if (!currentArticle?.imageUrl.equals("", false)) {
            iconUrl = currentArticle!!.imageUrl
        }
        // The start broadcast and the toast go out before any file is checked, so they appear even
        // when nothing ends up playing.
        if (appSettings != null) {
            val itemStart = Intent()
            itemStart.setAction("media_action_start")
            LocalBroadcastManager.getInstance(appSettings!!).sendBroadcast(itemStart)
            Toast.makeText(appSettings, "檔案下載中，請稍候", Toast.LENGTH_LONG).show()
        }
        val cacheDir = if (appContext != null) appContext!!.getFilesDir() else null
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        Objects.toString(cacheDir)
        // currentArticle is non-null by this point, so audioUrl, cookie and authorization are all
        // empty strings. An empty category or article id returns here, and playback goes on to the
        // cached-file branch.
        val audioUrl = if (currentArticle != null) "" else null
        if (audioUrl.equals("", false)) {
            if (currentArticle?.categoryId.equals("", false)) return
            if (currentArticle?.articleId.equals("", false)) return
        }
        val cookie = if (currentArticle != null) "" else null
        val authorization = if (currentArticle != null) "" else null
        if (!audioUrl.equals("", false)) {
            if (cookie != null && authorization != null) {
                TTSPlayerService.setTtsMediaCallBack(ttsServiceCallback)
                startTtsService("")
                handler.sendEmptyMessage(MSG_PROGRESS)
                if (appSettings != null) {
                    appSettings!!.getAppContext()
                }
            }
        } else {
            // Example: categoryId 7 and articleId 42 give 7_42.mp3 in the files directory, which
            // is also the file the download writes to.
            val fileName = "${currentArticle?.categoryId}_${currentArticle?.articleId}.mp3"
            val cachedFile = File(cacheDir?.getAbsoluteFile(), fileName)
            TTSPlayerService.setTtsMediaCallBack(ttsServiceCallback)
            if (cachedFile.exists()) {
                // A cached file is played straight from its path and sets
                // PlayerFlags.playingCachedFile, after which MSG_PROGRESS goes to the handler.
                PlayerFlags.playingCachedFile = true
                startTtsService(cachedFile.getPath())
                handler.sendEmptyMessage(MSG_PROGRESS)
                if (appSettings != null) {
                    appSettings!!.getAppContext()
                }
            } else {
                // With no connected network, nothing is downloaded or played and isDownloading
                // keeps its value.
                val connectivityManager = appContext?.getSystemService("connectivity") as? ConnectivityManager
                val activeNetwork = connectivityManager?.activeNetworkInfo
                val isConnected = activeNetwork != null && activeNetwork.isConnected
                if (isConnected) {
                    if (!isDownloading) {
                        // The download is queued by storing an AdLoadListener in
                        // PlayerHolder.pendingRequest. In mode 1, DownloadCallback writes the body
                        // on status 200 and retries a 301 or 302 once, and it reports through an
                        // observer that holds this controller and the target path.
                        isDownloading = true
                        val path = cachedFile.getPath()
                        val requestCookie = TtsConfig.cookie
                        val categoryId = currentArticle!!.categoryId
                        val articleId = currentArticle!!.articleId
                        val observer = DownloadObserver(27, this, path)
                        val downloadCallback = DownloadCallback(cachedFile, observer, requestCookie, categoryId, articleId, 1)
                        PlayerHolder.pendingRequest = AdLoadListener(downloadCallback)
                        return
                    }
                    // A second request while a download is running cancels it.
                    val downloadRequest = PlayerHolder.pendingRequest
                    // The cancelled download is not replaced; because isDownloading is false
                    // again, the next call starts a fresh one.
                    if (downloadRequest != null) {
                        downloadRequest.call.cancel()
                    }
                    isDownloading = false
                }
            }
        }
    }

    fun resume() {
        // Resume only re-sends the play command for the current article; it neither looks for the
        // cached file nor starts a download. Without a current article, or with an empty category
        // or article id, nothing happens.
        if (currentArticle != null) {
            if ("".equals("", false)) {
                if (currentArticle?.categoryId.equals("", false)) return
                if (currentArticle?.articleId.equals("", false)) return
            }
            val playIntent = Intent(appContext, TTSPlayerService::class.java)
            playIntent.putExtra("tts_udn_service_command_key", "tts_udn_service_command_play")
            if (Build.VERSION.SDK_INT >= 26) {
                if (appContext != null) {
                    ContextCompat.startForegroundService(appContext!!, playIntent)
                }
            } else {
                if (appContext != null) {
                    appContext!!.startService(playIntent)
                }
            }
            handler.sendEmptyMessage(MSG_PROGRESS)
            if (appSettings != null) {
                appSettings!!.getAppContext()
            }
        }
    }

    /**
     * NO_STOP_CALLBACK suppresses only the final media_action_stop. media_action_stop_before, the
     * stop command and the task posted to the seek bar are sent in every case.
     */
    fun stopPlayback(type: String) {
        if (appSettings != null) {
            val nStop1 = Intent()
            nStop1.setAction("media_action_stop_before")
            LocalBroadcastManager.getInstance(appSettings!!).sendBroadcast(nStop1)
        }
        val playIntent = Intent(appContext, TTSPlayerService::class.java)
        playIntent.putExtra("tts_udn_service_command_key", "tts_udn_service_command_stop")
        if (Build.VERSION.SDK_INT >= 26) {
            if (appContext != null) {
                ContextCompat.startForegroundService(appContext!!, playIntent)
            }
        } else {
            if (appContext != null) {
                appContext!!.startService(playIntent)
            }
        }
        if (handler.hasMessages(MSG_PROGRESS)) {
            handler.removeMessages(MSG_PROGRESS)
        }
        handler.removeMessages(MSG_PROGRESS_SECONDARY)
        if (seekBar != null) {
            seekBar!!.post(PlayerRunnable(this, 0))
        }
        if (!type.equals(NO_STOP_CALLBACK)) {
            if (appSettings != null) {
                val i = Intent()
                i.setAction("media_action_stop")
                LocalBroadcastManager.getInstance(appSettings!!).sendBroadcast(i)
            }
        }
    }

    fun playNext() {
        // Example with three articles and currentIndex 1: item 2 becomes currentArticle and
        // playback restarts on it, leaving currentIndex at 2. A further call then returns at the
        // last index without broadcasting media_action_next.
        if (playlist != null && playlist!!.size > 1 && currentIndex >= 0) {
            if (currentIndex == playlist!!.size - 1) return
            val nextArticle = playlist?.get(currentIndex + 1)
            if (nextArticle != null) {
                // currentArticle is set before playArticle because playArticle ignores its
                // argument while currentArticle is non-null. Stopping with NO_STOP_CALLBACK keeps
                // listeners from seeing a plain stop between articles.
                currentArticle = nextArticle
                selectedIndex = currentIndex + 1
                stopPlayback(NO_STOP_CALLBACK)
                playArticle(nextArticle)
                // currentIndex moves even when playArticle returns early to wait for a download.
                currentIndex++
            }
        }
        // With no playlist, a single article or no index yet, the position stays the same but
        // media_action_next is still broadcast.
        if (appSettings != null) {
            val i = Intent()
            i.setAction("media_action_next")
            LocalBroadcastManager.getInstance(appSettings!!).sendBroadcast(i)
        }
    }

    fun playPrevious() {
        if (playlist != null && playlist!!.size > 1 && currentIndex >= 0) {
            // At the first article nothing is sent; otherwise this mirrors playNext one step
            // backwards and broadcasts media_action_previous.
            if (currentIndex == 0) return
            val prevArticle = playlist?.get(currentIndex - 1)
            if (prevArticle != null) {
                currentArticle = prevArticle
                selectedIndex = currentIndex - 1
                stopPlayback(NO_STOP_CALLBACK)
                playArticle(prevArticle)
                currentIndex--
            }
        }
        if (appSettings != null) {
            val i = Intent()
            i.setAction("media_action_previous")
            LocalBroadcastManager.getInstance(appSettings!!).sendBroadcast(i)
        }
    }

    fun startTtsService(filePath: String) {
        val serviceIntent = Intent(appContext, TTSPlayerService::class.java)
        serviceIntent.putExtra("categoryId", currentArticle?.categoryId)
        serviceIntent.putExtra("articleId", currentArticle?.articleId)
        serviceIntent.putExtra("headline", currentArticle?.title)
        serviceIntent.putExtra("filePath", filePath)
        // With a current article these three extras are empty strings, and filePath holds either
        // the cached file's path or an empty string.
        serviceIntent.putExtra("audioUrl", if (currentArticle == null) null else "")
        serviceIntent.putExtra("cookieString", if (currentArticle == null) null else "")
        serviceIntent.putExtra("authorization", if (currentArticle == null) null else "")
        if (smallIcon != 0) {
            serviceIntent.putExtra("ttsNotifiSmallIcon", smallIcon)
        }
        // A large icon is sent only when a bitmap is set. An icon URL is then preferred, and only
        // without one is the bitmap sent as PNG bytes; PNG is lossless, so the quality of 100 has
        // no effect.
        if (largeIcon != null) {
            if (!iconUrl.equals("")) {
                serviceIntent.putExtra("ttsNotifiLargeIconUrl", iconUrl)
            } else {
                val out = ByteArrayOutputStream()
                largeIcon?.compress(Bitmap.CompressFormat.PNG, 100, out)
                val imageBytes = out.toByteArray()
                serviceIntent.putExtra("ttsNotifiLargeIconByte", imageBytes)
            }
        }
        serviceIntent.putExtra("ttsNotifiTitle", currentArticle?.title)
        serviceIntent.putExtra("ttsNotifiText", currentArticle?.description)
        serviceIntent.putExtra("ttsNotifiImportance", NotificationManager.IMPORTANCE_DEFAULT)
        serviceIntent.putExtra("tts_udn_service_command_key", "tts_udn_service_command_play")
        if (Build.VERSION.SDK_INT >= 26) {
            if (appContext != null) {
                ContextCompat.startForegroundService(appContext!!, serviceIntent)
            }
        } else {
            if (appContext != null) {
                appContext!!.startService(serviceIntent)
            }
        }
    }

    companion object {
        /**
         * Created on first use under a lock, so concurrent first callers all get the same
         * controller.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TtsPlayerController() }

        const val MSG_PROGRESS = 2000
        const val MSG_PROGRESS_SECONDARY = 2001
        // ProgressHandler's names: MSG_PLAY waits for the player to start, MSG_TIMEOUT is the tick.
        const val MSG_PLAY = MSG_PROGRESS
        const val MSG_TIMEOUT = MSG_PROGRESS_SECONDARY
        const val STATUS_COMPLETED = 1
        /**
         * Passed to stopPlayback to skip the media_action_stop broadcast when one article replaces
         * another.
         */
        const val NO_STOP_CALLBACK = "isNoStopCallBack"
    }
}

// The names the service and the seek bar know these by.
typealias TtsMediaCallback = StateHolder
typealias ProgressTickListener = ProgressSeekListener
typealias PlayerRunnable = PlayerTask
