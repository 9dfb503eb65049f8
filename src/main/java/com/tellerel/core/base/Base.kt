package com.tellerel.core.base

/**
 * Tests point BASEURL at their own server before each test, so read it at call time.
 */
object Base {
    /** The API server: this machine by default, as the README says. */
    var BASEURL = "http://localhost:8080"
}
