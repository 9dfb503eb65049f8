/*
 * Adapters for the home lists: game rows that open the game's detail on a tap, tag rows, and news
 * rows whose height the caller fixes. The game and tag adapters fill a layout the caller names,
 * through BaseQuickAdapter's convert, which is called with each bound row and its item.
 */
package com.tellerel.core.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.beans.Game
import com.tellerel.core.beans.HomeV2
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.startGameDetailActivity

/** Games: icon, name, an info line; a tap opens the game's detail. [page]: its pager page. */
class NewGamesAdapter(val page: Int, layoutResId: Int, data: ArrayList<Game>) :
    BaseQuickAdapter<Game, BaseViewHolder>(layoutResId, data) {
    /**
     * The two-argument form sets page to -1.
     */
    constructor(layoutResId: Int, data: ArrayList<Game>) : this(-1, layoutResId, data)

    override fun convert(holder: BaseViewHolder, item: Game) {
        holder.getView<ImageView>(R.id.ivIcon).loadImage(item.icon)
        // For example, point 9.2, type 角色扮演 and size 512 give "9.2   角色扮演   512M", with three
        // spaces between the parts.
        holder.setText(R.id.tvName, item.name).setText(R.id.tvInfo, "${item.point}   ${item.type}   ${item.size}M")
        // The listener is set again on each bind, so a reused row opens the game it now shows.
        holder.itemView.setOnClickListener { context.startGameDetailActivity(item.gid) }
    }
}

class NewBqAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvBq, item)
    }
}

typealias NewBqBannerAdapter = NewBqAdapter

class NewsAdapter(activity: Activity, news: List<HomeV2.New>, private val rowHeight: Int) :
    ArrayAdapter<HomeV2.New>(activity, android.R.layout.simple_list_item_1, news) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
            text = getItem(position)!!.title
        }
}
