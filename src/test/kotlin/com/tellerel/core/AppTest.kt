/*
 * Base for Robolectric tests that run against a StubServer. waitUntil steps the paused main looper
 * forward so that answers posted from network threads get handled. nextStarted pops the next
 * activity the application was asked to start. Start is not a check; it launches one screen and
 * prints what it shows.
 */
package com.tellerel.core

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tellerel.core.base.Base
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Runs each test against a fresh stand-in server, with Base.BASEURL pointed at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = StubServer()

    @Before
    fun pointAtServer() {
        Base.BASEURL = server.url
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main thread, its clock moving [millis] a step, until [done]. */
    fun waitUntil(millis: Long = 20, done: () -> Boolean) {
        // The limit is 10 seconds of real time, whatever the step size.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            // idleFor moves Robolectric's clock and runs the main-thread tasks due by then, such
            // as answers posted from network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
            if (done()) return
            // The real sleep gives background threads time to post their results before the next
            // step.
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}

/** The start, not a test: runs -Dactivity (MainActivity by default) and prints its texts, top to bottom. */
class Start : AppTest() {
    @Test
    fun start() {
        val name = System.getProperty("activity").orEmpty().ifEmpty { "MainActivity" }
        val screen = Class.forName("com.tellerel.core.activities.$name").asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(screen).setup().get()
        // Twenty rounds of waitUntil(100), each of which returns after one step, move the clock 2
        // seconds while about 1 second of real time passes for answers to arrive.
        repeat(20) { waitUntil(100) { Thread.sleep(50); true } }
        val texts = sortedMapOf<Int, String>()
        fun collect(view: View) {
            if (view is TextView && view.isShown && view.text.isNotBlank()) {
                val place = IntArray(2).also { view.getLocationOnScreen(it) }
                // The key orders texts by y, then x: a view at x 30, y 120 gets 1200030. Two views
                // at the same place keep the later one's text.
                texts[place[1] * 10000 + place[0]] = view.text.toString()
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        texts.values.forEach(::println)
    }
}
