// Stand-in for the app's API server, which can't be had here (start and tests only): answers the app
// from data.json beside this file, computed from that data and the request, relative URLs made absolute.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class StubServer {
    private val dir = File("stubs/server")
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val data = JsonParser.parseString(File(dir, "data.json").readText()).asJsonObject
    private var likeTurn = 0
    val url get() = "http://localhost:${http.address.port}"

    init {
        http.createContext("/api/") { send(it, api(it).toString().replace("\"/", "\"$url/").toByteArray()) }
        http.createContext("/static/") { send(it, File(dir, it.requestURI.path).readBytes()) }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun send(exchange: HttpExchange, body: ByteArray) {
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun api(exchange: HttpExchange): JsonObject {
        val query = exchange.requestURI.query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val type = query["type"].orEmpty()
        val answer = when (exchange.requestURI.path.substringAfterLast("/")) {
            "home" -> resolve(data["home"].asJsonObject[type] ?: JsonObject())
            "homeCategories" -> JsonObject().apply {
                add("fenlei", data["categories"])
                add("lingquan", data["lingquan"])
                add("list", JsonArray().apply {
                    data["categories"].asJsonArray.forEach { add(it.asJsonObject.deepCopy().apply { add("list", gamesOf(this["id"].asString)) }) }
                })
            }
            "homeLike" -> data["like"].asJsonObject[type]?.asJsonArray?.let { game(it[likeTurn++ % it.size()].asString) } ?: JsonObject()
            "sort" -> gamesOf(query["id"])
            "updateApp" -> data["release"].asJsonObject.takeIf { it["versionCode"].asInt > query["versionCode"]!!.toInt() }
                ?: return JsonObject().apply { addProperty("code", 0); addProperty("msg", "已是最新版本") }
            else -> JsonObject()
        }
        return JsonObject().apply { addProperty("code", 1); add("data", answer) }
    }

    private fun game(gid: String) = data["games"].asJsonObject[gid].asJsonObject.deepCopy().apply { addProperty("gid", gid) }

    private fun gamesOf(category: String?) = JsonArray().apply {
        for ((gid, game) in data["games"].asJsonObject.entrySet()) if (game.asJsonObject["category"].asString == category) add(game(gid))
    }

    /** Fills each object that names a gid with that game's other fields. */
    private fun resolve(element: JsonElement): JsonElement = when {
        element.isJsonArray -> JsonArray().apply { element.asJsonArray.forEach { add(resolve(it)) } }
        !element.isJsonObject -> element
        element.asJsonObject.has("gid") -> game(element.asJsonObject["gid"].asString).apply { element.asJsonObject.entrySet().forEach { add(it.key, it.value) } }
        else -> JsonObject().apply { element.asJsonObject.entrySet().forEach { add(it.key, resolve(it.value)) } }
    }
}
