/*
 * Runs the home screen by placing a HomeItemFragment, given AppConfig.Data with type 1, in the
 * content area. sort() lays a full-size white list of one category's games over it once the server
 * answers. Back removes that list, if one is shown, before the normal back behaviour applies.
 */
package com.tellerel.core.activities

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellerel.core.R
import com.tellerel.core.adapters.NewGamesAdapter
import com.tellerel.core.beans.AppConfig
import com.tellerel.core.dao.SpConsts
import com.tellerel.core.fragments.HomeItemFragment
import com.tellerel.core.impls.HomeRequest

class MainActivity : BaseActivity() {
    /**
     * The list laid over the home, or null when none is shown; onBackPressed reads it and then
     * clears it.
     */
    private var sortList: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, HomeItemFragment(AppConfig.Data(1))).commit()
    }

    /** Shows the games of category SpConsts.sort over the home; back returns to it. */
    fun sort() = HomeRequest.sort(SpConsts.sort) {
        // Inside the apply below, this means the RecyclerView, so the answered list is kept under
        // its own name first.
        val games = this
        sortList = RecyclerView(this@MainActivity).apply {
            setBackgroundColor(Color.WHITE)
            layoutManager = LinearLayoutManager(context)
            adapter = NewGamesAdapter(R.layout.item_game, games)
            addContentView(this, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    override fun onBackPressed() {
        // With a list shown, back removes it from its parent and stays on this screen; only when
        // none is shown does the normal back run.
        sortList?.let { (it.parent as ViewGroup).removeView(it) } ?: super.onBackPressed()
        sortList = null
    }
}
