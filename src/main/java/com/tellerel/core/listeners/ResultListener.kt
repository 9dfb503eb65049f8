/*
 * The callback pair for AppImpl.request: success receives the decoded data, error receives a
 * message.
 */
package com.tellerel.core.listeners

interface ResultListener {
    fun success(result: Any)
    fun error(error: String)
}
