/*
 * Coordinates link parsing as a process-wide singleton. parse skips a duplicate in-flight request,
 * answers from the shared memory cache when it can, and otherwise starts ParseExecutorService with
 * a ResultReceiver that routes the result to handleTaskResult. Finished requests leave the
 * submitted list and all listeners hear onParsed or onParseError; when none remain, the service is
 * stopped after a 300-second idle delay unless new work arrives.
 */
package com.jalberix.chat.linkpreview.transport

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import com.jalberix.chat.linkpreview.transport.cache.DiskCache
import com.jalberix.chat.linkpreview.transport.cache.MemoryCache
import java.util.Collections
import java.util.concurrent.TimeUnit

class AsyncParseExecutor private constructor(private val appContext: Context, private val logRequests: Boolean = false) {

    private val LOG_TAG = "AsyncParseExecutor"
    private val LIFE_TIME_SERVICE_MILLIS = TimeUnit.SECONDS.toMillis(300)

    /**
     * Synchronized lists make single add, remove and contains calls atomic; iteration is done on
     * copies.
     */
    private val listeners: MutableList<OnLinkParsedListener> = Collections.synchronizedList(mutableListOf())
    private val submittedRequests: MutableList<Request> = Collections.synchronizedList(mutableListOf())

    private val handler = Handler()
    private val stopServiceRunnable = StopServiceRunnable()

    fun addListener(listener: OnLinkParsedListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnLinkParsedListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun parse(link: String) {
        val request = Request(link)
        // A link already being parsed is not submitted again; its listeners hear the one result.
        if (submittedRequests.contains(request)) return

        // A cached result answers at once, success or failure, and no service request is made.
        memoryCache[link]?.let {
            notifyListeners(request, if (it.isSuccessful()) ResultStatus.SUCCESS else ResultStatus.FAIL, link)
            return
        }

        ParseExecutorService.start(appContext, request, TaskResultReceiver(request))
        submittedRequests.add(request)

        if (logRequests) { Log.d(LOG_TAG, "submit request. [${request::class.java.simpleName}]") }
    }

    private fun postStopService() {
        // Removing first restarts the countdown, so one stop is pending at a time and it fires
        // 300000 ms after the list last emptied.
        handler.removeCallbacks(stopServiceRunnable)
        handler.postDelayed(stopServiceRunnable, LIFE_TIME_SERVICE_MILLIS)
    }

    private fun handleTaskResult(request: Request, result: ResultStatus, link: String) {
        // Results for requests no longer tracked are ignored, so each request notifies listeners
        // at most once.
        if (submittedRequests.contains(request)) {
            submittedRequests.remove(request)
            notifyListeners(request, result, link)

            if (submittedRequests.isEmpty()) {
                postStopService()
            }
        }
    }

    private fun notifyListeners(request: Request, result: ResultStatus, link: String) {
        // Iterates a copy so a listener may add or remove listeners inside its callback without
        // disturbing this loop.
        val listenersCopy = ArrayList(listeners)
        listenersCopy.forEach { notifyListener(it, request, result, link) }
    }

    private fun notifyListener(callback: OnLinkParsedListener, request: Request, resultStatus: ResultStatus, link: String) {
        val requestClassName = "request: '${request::class.java.simpleName}'"
        // Statuses other than SUCCESS and FAIL notify nobody.
        when (resultStatus) {
            ResultStatus.SUCCESS -> {
                if (logRequests) {
                    Log.d(LOG_TAG, "onParsed. $requestClassName, [link = $link]")
                }
                callback.onParsed(link)
            }

            ResultStatus.FAIL -> {
                when (request) {
                    is Request -> {
                        if (logRequests) {
                            Log.e(LOG_TAG, "onParseError. $requestClassName, [link = $link]")
                        }
                        callback.onParseError(link)
                    }
                }
            }

            else -> {}
        }
    }

    companion object {
        private var instance: AsyncParseExecutor? = null

        private val memoryCacheDelegate = lazy { MemoryCache.instance }
        /**
         * Resolved on first access and shared by all callers through the companion.
         */
        val memoryCache by memoryCacheDelegate

        fun getInstance(appContext: Context, logRequests: Boolean = false): AsyncParseExecutor {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AsyncParseExecutor(appContext, logRequests)
                    }
                }
            }

            return instance!!
        }

        private var diskCache: DiskCache? = null

        /**
         * Creates one DiskCache on the first call and returns it afterwards; the context passed on
         * later calls is not used.
         */
        fun getDiskCache(appContext: Context): DiskCache {
            if (diskCache == null) {
                diskCache = DiskCache(appContext)
            }

            return diskCache!!
        }
    }

    private inner class StopServiceRunnable : Runnable {
        override fun run() {
            // Rechecked at run time because a request submitted during the delay keeps the service
            // alive.
            if (submittedRequests.isEmpty()) {
                ParseExecutorService.stop(appContext)
            }
        }
    }

    /**
     * Passing handler makes onReceiveResult run on that handler's thread.
     */
    private inner class TaskResultReceiver(private val request: Request) : ResultReceiver(handler) {

        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            when (request) {
                is Request -> {
                    val link = Request.unpackPayload(resultData)
                    // resultCode is used as an index into ResultStatus.values(), so it has to be a
                    // status ordinal.
                    handleTaskResult(request, ResultStatus.values()[resultCode], link)
                }

            }
        }
    }
}
