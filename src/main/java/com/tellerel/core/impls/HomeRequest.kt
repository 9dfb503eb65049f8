/*
 * Typed wrappers over AppImpl.request for the home endpoints. Each one passes a path with its
 * query and the type Gson should decode to, then runs the receiver with the result as this. Errors
 * are dropped, so after a failure the receiver never runs.
 */
package com.tellerel.core.impls

import com.google.gson.reflect.TypeToken
import com.tellerel.core.beans.Game
import com.tellerel.core.beans.HomeCategory
import com.tellerel.core.beans.HomeV2
import com.tellerel.core.listeners.ResultListener
import java.lang.reflect.Type

object HomeRequest {
    fun home(type: Int, receiver: HomeV2.() -> Unit) = get("home?type=$type", HomeV2::class.java, receiver)

    fun homeCategroies(type: Int, receiver: HomeCategory.() -> Unit) =
        get("homeCategories?type=$type", HomeCategory::class.java, receiver)

    fun homeLike(type: Int, receiver: Game.() -> Unit) = get("homeLike?type=$type", Game::class.java, receiver)

    fun sort(id: Int, receiver: ArrayList<Game>.() -> Unit) =
        get("sort?id=$id", object : TypeToken<ArrayList<Game>>() {}.type, receiver)

    @Suppress("UNCHECKED_CAST")
    private fun <T> get(path: String, type: Type, receiver: T.() -> Unit) =
        AppImpl.request(path, type, object : ResultListener {
            override fun success(result: Any) = receiver(result as T)
            override fun error(error: String) {}
        })
}
