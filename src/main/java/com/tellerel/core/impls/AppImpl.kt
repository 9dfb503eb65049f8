/*
 * Fetches JSON from the server's api path and hands the decoded data to a ResultListener on the
 * main thread. An answer must be an object holding code. Code 1 sends data, read as the given
 * type, to success; any other code sends msg to error. A network failure reaches error with a 网络错误
 * prefix.
 */
package com.tellerel.core.impls

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tellerel.core.base.Base
import com.tellerel.core.beans.UpdateAppBean
import com.tellerel.core.listeners.ResultListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

object AppImpl {
    private val client = OkHttpClient()

    fun updateApp(versionCode: Int, listener: ResultListener) =
        request("updateApp?versionCode=$versionCode", UpdateAppBean::class.java, listener)

    /** Asks for api/[path] off the main thread; [listener] hears on it. */
    fun request(path: String, type: Type, listener: ResultListener) {
        val main = Handler(Looper.getMainLooper())
        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the main
        // thread.
        client.newCall(Request.Builder().url("${Base.BASEURL}/api/$path").build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { listener.error("网络错误：${e.message}") }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and parsed on the network thread; only the listener calls are
                // posted to the main thread.
                val json = JsonParser.parseString(response.body!!.string()).asJsonObject
                main.post {
                    if (json["code"].asInt == 1) listener.success(Gson().fromJson(json["data"], type))
                    else listener.error(json["msg"].asString)
                }
            }
        })
    }
}
