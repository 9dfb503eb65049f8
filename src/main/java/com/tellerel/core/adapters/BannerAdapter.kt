/*
 * Binds the pages of the banner pagers. BannerAdapter fills item_banner pages from Banner items.
 * BannerRecomAdapter fills item_banner_recom pages, each of which holds a list of games.
 */
package com.tellerel.core.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.tellerel.core.R
import com.tellerel.core.beans.Banner
import com.tellerel.core.beans.BannerItemBean
import com.tellerel.core.beans.Game
import com.zhpan.bannerview.BaseBannerAdapter

class BannerAdapter : BaseBannerAdapter<Banner, BannerViewHolder>() {
    override fun getLayoutId(viewType: Int) = R.layout.item_banner

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int) = BannerViewHolder(itemView)
}

/**
 * The same activity and expand listener, which runs on a BannerItemBean, go to every holder this
 * adapter creates.
 */
class BannerRecomAdapter(
    private val activity: FragmentActivity,
    private val listener: BannerItemBean.() -> Unit
) : BaseBannerAdapter<ArrayList<Game>, BannerRecomViewHolder>() {
    override fun getLayoutId(viewType: Int) = R.layout.item_banner_recom

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int) =
        BannerRecomViewHolder(activity, itemView, listener)
}
