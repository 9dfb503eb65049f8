/*
 * Binds one banner page whose data is a list of games into a nested RecyclerView that cannot
 * scroll in either direction. The holder therefore sets that list's height itself. A tvMore
 * toggle, shown only for more than three games, switches between 82 dp per game and a fixed 250
 * dp. On each switch it reports the new expanded state and the page position to the listener as a
 * BannerItemBean.
 */
package com.tellerel.core.adapters

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gushenge.atools.util.setHeight
import com.tellerel.core.R
import com.tellerel.core.beans.BannerItemBean
import com.tellerel.core.beans.Game
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.toast
import com.zhpan.bannerview.BaseViewHolder

class BannerRecomViewHolder(
    val context: FragmentActivity,
    itemView: View,
    var listener: ((BannerItemBean) -> Unit)
) : BaseViewHolder<ArrayList<Game>>(itemView) {

    override fun bindData(data: ArrayList<Game>, position: Int, pageSize: Int) {

        itemView.findViewById<RecyclerView>(R.id.rev_recom).apply {

            // With scrolling off both ways, how much of the list shows depends only on the height
            // set below.
            layoutManager = object : LinearLayoutManager(this@BannerRecomViewHolder.context) {
                override fun canScrollVertically() =
                    false

                //禁止横向滑动
                override fun canScrollHorizontally() =
                    false
            }
            adapter = NewGamesAdapter(position, R.layout.item_game, data)
        }

        /**
         * 展开区域
         */
        val button = itemView.findViewById<TextView>(R.id.tvMore)
        if (data.size > 3) button.visibility = View.VISIBLE
        else button.visibility = View.GONE

        button.setOnClickListener {
            if (data.size > 3) {
                button.visibility = View.VISIBLE
                // The expanded state lives only in the button text, so any text other than "展开" is
                // treated as expanded and the next tap collapses.
                if (button.text == "展开") {
                    button.text = "收起"
                    listener.invoke(BannerItemBean(true, position))

                    // Five games give data.size * 82 = 410, which is passed through
                    // ViewUtils.getDp as the expanded height.
                    itemView.findViewById<RecyclerView>(R.id.rev_recom)
                        .setHeight(ViewUtils.getDp(data.size * 82))
                } else {
                    listener.invoke(BannerItemBean(false, position))
                    button.text = "展开"
                    // This collapses back to a fixed 250 whatever the number of games.
                    itemView.findViewById<RecyclerView>(R.id.rev_recom)
                        .setHeight(ViewUtils.getDp(250))
                }
            } else {
                toast("没有更多数据了")
            }
        }

    }

}
