// Stand-in for com.zhpan.bannerview (no registry serves it): a ViewPager2 of the pages that a
// BaseBannerAdapter makes, turning a page every interval while it loops. It draws no indicator.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: T, position: Int, pageSize: Int)
}

abstract class BaseBannerAdapter<T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {
    internal var data = listOf<T>()
    internal var onPageClick: (Int) -> Unit = {}

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        createViewHolder(parent, LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false), viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindData(data[position], position, data.size)
        holder.itemView.setOnClickListener { onPageClick(position) }
    }

    override fun getItemCount() = data.size
}

class BannerViewPager<T, VH : BaseViewHolder<T>>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it) }
    private lateinit var adapter: BaseBannerAdapter<T, VH>
    private var interval = 3000L
    private val turn = Runnable { currentItem = (currentItem + 1) % adapter.itemCount.coerceAtLeast(1); startLoop() }

    var currentItem by pager::currentItem

    /**
     * Ignores the width and returns this, so side pages are never revealed as they are in the
     * library, where a reveal width leaves part of each neighbouring page in view.
     */
    fun setRevealWidth(width: Int) = this

    fun setIndicatorSlideMode(mode: Int) = this

    fun setIndicatorVisibility(visibility: Int) = this

    fun setIndicatorHeight(height: Int) = this

    /**
     * Does nothing here, unlike the library, where this call removes its default page transformer.
     */
    fun removeDefaultPageTransformer() = this

    fun setInterval(millis: Int) = apply { interval = millis.toLong() }

    fun setAdapter(adapter: BaseBannerAdapter<T, VH>) = apply { this.adapter = adapter }

    fun setOnPageClickListener(listener: (Int) -> Unit) = apply { adapter.onPageClick = listener }

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) = pager.registerOnPageChangeCallback(callback)

    /** Shows [list], a page each, and starts the loop. */
    fun create(list: List<T>) {
        adapter.data = list
        pager.adapter = adapter
        startLoop()
    }

    fun startLoop() {
        stopLoop()
        postDelayed(turn, interval)
    }

    fun stopLoop() {
        removeCallbacks(turn)
    }
}
