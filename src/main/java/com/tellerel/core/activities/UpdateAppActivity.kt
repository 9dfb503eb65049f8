/*
 * Shows an in-app update screen that loads its data through a pull-to-refresh on a
 * SmartRefreshLayout. The refresh listener calls AppImpl.updateApp with the installed version
 * code. On success it removes any existing OkDownload task for the APK URL, fills in the version
 * and log views, and stores the URL. AnimButtonState then sets the download button to match any
 * local task. On error it shows a toast, and both paths end the refresh.
 */
package com.tellerel.core.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.gushenge.atools.util.ASystem
import com.tellerel.core.R
import com.tellerel.core.base.Base
import com.tellerel.core.beans.UpdateAppBean
import com.tellerel.core.impls.AppImpl
import com.tellerel.core.listeners.ResultListener
import com.tellerel.core.old.download.AnimButtonState
import com.tellerel.core.uis.AnimDownloadProgressButton
import com.lzy.okserver.OkDownload
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.jetbrains.anko.sp

class UpdateAppActivity : BaseActivity() {
    /**
     * Empty until the first successful check; the button's click handler reads it when clicked,
     * not when the handler is attached.
     */
    private var url = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updateapp)

        initView()

    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "App更新"
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<AnimDownloadProgressButton>(R.id.start).setTextSize(sp(18))
        findViewById<SmartRefreshLayout>(R.id.root).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.root).setOnRefreshListener { initData() }
        findViewById<SmartRefreshLayout>(R.id.root).setEnableLoadMore(false)
    }

    private fun initData() {
        AppImpl.updateApp(ASystem.getAppVersionCode(this), object : ResultListener {
            @SuppressLint("SetTextI18n")
            override fun success(updateAppBean: Any) {
                // An unchecked cast, so any other type passed to success throws ClassCastException
                // here.
                updateAppBean as UpdateAppBean
                //移除已经存在的任务
                OkDownload.getInstance().removeTask(updateAppBean.apk_file_url)
                // This runs before url is assigned, but that is harmless because the click
                // listener attached inside it looks up url only later.
                initUpdate(updateAppBean)
                url = updateAppBean.apk_file_url

                //检查本地是否存在任务
                AnimButtonState()
                    .checkState(updateAppBean.apk_file_url, findViewById(R.id.start))
                // Both callbacks call finishRefresh, so the refresh indicator stops whether the
                // check succeeds or fails.
                findViewById<SmartRefreshLayout>(R.id.root).finishRefresh()
            }

            override fun error(error: String) {
                Toast.makeText(this@UpdateAppActivity, error, Toast.LENGTH_SHORT).show()
                findViewById<SmartRefreshLayout>(R.id.root).finishRefresh()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initUpdate(updateAppBean: UpdateAppBean) {
        findViewById<AnimDownloadProgressButton>(R.id.start).visibility = View.VISIBLE
        findViewById<TextView>(R.id.version).text =
            ASystem.getAppVersionName(this) + " -> " + updateAppBean.new_version
        findViewById<TextView>(R.id.info).text =
            Html.fromHtml(updateAppBean.update_log)
        findViewById<AnimDownloadProgressButton>(R.id.start).setCurrentText("立即更新")
        findViewById<AnimDownloadProgressButton>(R.id.start).setOnClickListener {
            // Besides the button to drive, this passes the stored url, the new version, and a logo
            // path built from Base.BASEURL.
            AnimButtonState().startDownload(
                this, url, updateAppBean.new_version,
                Base.BASEURL + "/static/logo.png", findViewById(R.id.start)
            )
        }
        // This pairs the installed code with the server's, for example 12 and 13 give "12 -> 13".
        findViewById<TextView>(R.id.versionCode).text =
            "${ASystem.getAppVersionCode(this)}" + " -> " + updateAppBean.versionCode
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
