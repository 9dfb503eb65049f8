/*
 * Holds the base screen the others extend and a few plain screens. BrowserActivity loads the page
 * named by its intent's link extra, under its title extra. GameDetailActivity1 shows the "gid"
 * extra that its start helper puts in. RankActivity and ServerActivity add nothing to the base.
 */
package com.tellerel.core.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tellerel.core.dao.GlobalKeys

open class BaseActivity : FragmentActivity()

/** Shows GlobalKeys.LINK in a WebView under the title GlobalKeys.TITLE. */
class BrowserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(GlobalKeys.TITLE)
        // A missing link extra makes the !! throw while the screen is being created.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(GlobalKeys.LINK)!!) })
    }
}

class GameDetailActivity1 : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("gid") })
    }

    companion object {
        fun start(context: Context, gid: String) =
            context.startActivity(Intent(context, GameDetailActivity1::class.java).putExtra("gid", gid))
    }
}

class RankActivity : BaseActivity()

class ServerActivity : BaseActivity()
