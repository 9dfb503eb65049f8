package com.tellerel.core.listeners

interface ResultListener {
    fun success(updateAppBean: Any)
    fun error(error: String)
}
