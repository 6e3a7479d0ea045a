/*
 * Each start call queues one link; onStartCommand only reads the intent and hands the work to the
 * pool, so it returns at once. Two requests for the same link both run. stop ends the service, and
 * onDestroy's shutdownNow drops queued parses and interrupts running ones.
 */
package com.jalberix.chat.linkpreview.transport

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.ResultReceiver
import com.jalberix.chat.linkpreview.LinkParser
import com.jalberix.chat.linkpreview.transport.cache.MemoryCache
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Parses links off the main thread. Each result goes into MemoryCache (a page also into the disk
 * cache, which answers later requests for the same link without the network), then the receiver
 * gets the ResultStatus ordinal and the request's payload, on the main thread (a ResultReceiver may
 * call back on the sender's thread, and the listeners touch views).
 */
class ParseExecutorService : Service() {

    /**
     * At most two parses run at once; further requests wait in the pool's queue.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(THREAD_COUNT)
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without a link or a receiver is ignored, and START_NOT_STICKY means a killed
        // service is not restarted with a null intent.
        val link = intent?.getStringExtra(KEY_LINK) ?: return START_NOT_STICKY
        val receiver = intent.getParcelableExtra<ResultReceiver>(KEY_RECEIVER) ?: return START_NOT_STICKY
        val diskCache = AsyncParseExecutor.getDiskCache(applicationContext)
        executor.execute {
            // Only successful responses are written to disk, so a failure lasts only as long as
            // MemoryCache keeps it, and a later request parses the link again.
            val response = diskCache[link] ?: LinkParser(link).loadHtml().also {
                if (it.isSuccessful()) diskCache[link] = it
            }
            // Written before the receiver is told, so listeners that rebind on onParsed find the
            // page.
            MemoryCache.instance[link] = response
            val status = if (response.isSuccessful()) ResultStatus.SUCCESS else ResultStatus.FAIL
            mainHandler.post { receiver.send(status.ordinal, Request(link).payload()) }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        executor.shutdownNow()
        super.onDestroy()
    }

    companion object {
        private const val THREAD_COUNT = 2
        private const val KEY_LINK = "link"
        private const val KEY_RECEIVER = "receiver"

        fun start(context: Context, request: Request, receiver: ResultReceiver) {
            context.startService(
                Intent(context, ParseExecutorService::class.java)
                    .putExtra(KEY_LINK, request.link)
                    .putExtra(KEY_RECEIVER, receiver)
            )
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, ParseExecutorService::class.java))
        }
    }
}
