/*
 * Checks UpdateAppActivity against the StubServer: what it shows for a newer release, how an error
 * answer and a stopped server end the refresh with a toast, and a download through to the install
 * intent. The activity is built lazily on first use, so a test can change server data before it
 * starts.
 */
package com.tellerel.core

import android.content.Intent
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tellerel.core.activities.UpdateAppActivity
import kotlinx.android.synthetic.main.activity_updateapp.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.io.File

class UpdateTest : AppTest() {
    private val activity by lazy { Robolectric.buildActivity(UpdateAppActivity::class.java).setup().get() }

    private fun refreshedWith(toast: String) =
        activity.root.state == RefreshState.None && ShadowToast.getTextOfLatestToast().orEmpty().startsWith(toast)

    @Test
    fun showsTheNewerReleaseAndCloses() {
        waitUntil { activity.start.isShown && refreshedWith("") }
        assertEquals(listOf("1.0 -> 1.1", "1 -> 2", "立即更新"), listOf(activity.version, activity.versionCode, activity.start).map { it.text.toString() })
        assertTrue(activity.info.text.toString().contains("新增分类页\n"))
        activity.close.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun errorAnswersShowTheirMessageAndEndTheRefresh() {
        // Changed before the activity is first used, so its first request already sees versionCode
        // 1.
        server.data["release"].asJsonObject.addProperty("versionCode", 1)
        waitUntil { refreshedWith("已是最新版本") }
        // With the server stopped, the next refresh fails in the network.
        server.stop()
        activity.root.autoRefresh()
        waitUntil { refreshedWith("网络错误") }
    }

    @Test
    fun updateDownloadsToTheEndThenInstalls() {
        waitUntil { activity.start.isShown }
        activity.start.performClick()
        waitUntil { activity.start.text == "安装" }
        assertEquals(100f to 65536L, activity.start.progress to File(activity.filesDir, "1.1.apk").length())
        activity.start.performClick()
        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", intent.action to intent.type)
    }
}
