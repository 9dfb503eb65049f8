// Stand-in for OkDownload of com.lzy.okserver (no registry serves it): downloads a url over HTTP into a
// file with its progress; each task is found again by its tag, the url.
package com.lzy.okserver

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

class OkDownload private constructor() {
    private val tasks = HashMap<String, DownloadTask>()

    fun getTask(tag: String) = tasks[tag]

    fun removeTask(tag: String) {
        tasks.remove(tag)?.cancelled = true
    }

    companion object {
        private val instance = OkDownload()

        fun getInstance() = instance

        fun request(url: String, file: File) = DownloadTask(url, file).also { instance.tasks[url] = it }
    }
}

class DownloadTask(val tag: String, val file: File) {
    var status = LOADING
    var progress = 0f
    @Volatile
    internal var cancelled = false

    fun start(listener: DownloadTask.() -> Unit) {
        val main = Handler(Looper.getMainLooper())
        fun report(step: DownloadTask.() -> Unit) = main.post { if (!cancelled) { step(); listener() } }
        thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(tag).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException(response.message)
                    val body = response.body!!
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var done = 0L
                    val input = body.byteStream()
                    file.outputStream().use { out ->
                        while (!cancelled) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            done += n
                            val percent = 100f * done / body.contentLength()
                            report { progress = percent }
                        }
                    }
                }
                report { status = FINISH }
            } catch (e: IOException) {
                // On failure this stub drops the task, so getTask gives null and a later start
                // begins afresh; the library keeps the task with an error status.
                report { OkDownload.getInstance().removeTask(tag) }
            }
        }
    }

    companion object {
        const val LOADING = 2
        const val FINISH = 5
    }
}
