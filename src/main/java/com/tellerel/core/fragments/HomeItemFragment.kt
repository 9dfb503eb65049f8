/*
 * Shows one tab of a home screen for the channel in titles.type, filled from three HomeRequest
 * calls: the main home data, the category data and one featured game with a video. Every section
 * starts hidden and is shown only when its answer holds data, and each callback returns early once
 * the view is gone. Some views are bound in onCreateView and the rest through synthetic accessors,
 * so initData runs from onViewCreated, after both are available. The recommended banner's current
 * page, the rg1 radio group and the per-page flags in recomList together set the recommend pane's
 * heights through posted setRecomHeights calls.
 */
package com.tellerel.core.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.atools.ui.ArcButton
import com.gushenge.atools.util.setHeight
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.activities.RankActivity
import com.tellerel.core.activities.ServerActivity
import com.tellerel.core.adapters.BannerAdapter
import com.tellerel.core.adapters.BannerRecomAdapter
import com.tellerel.core.adapters.BannerRecomViewHolder
import com.tellerel.core.adapters.BannerViewHolder
import com.tellerel.core.adapters.NewBqAdapter
import com.tellerel.core.adapters.NewGamesAdapter
import com.tellerel.core.adapters.NewsAdapter
import com.tellerel.core.beans.AppConfig
import com.tellerel.core.beans.Banner
import com.tellerel.core.beans.Game
import com.tellerel.core.beans.HomeCategory
import com.tellerel.core.beans.HomeV2
import com.tellerel.core.beans.Nav
import com.tellerel.core.beans.RecomListBean
import com.tellerel.core.dao.GlobalConsts
import com.tellerel.core.dao.GlobalKeys
import com.tellerel.core.dao.SpConsts
import com.tellerel.core.impls.HomeRequest
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.setVisibility
import com.tellerel.core.utils.startGameDetailActivity
import com.tellerel.core.utils.ViewUtils.dp
import com.tellerel.core.utils.ViewUtils.getPx
import com.tellerel.core.utils.ViewUtils.navClick
import com.makeramen.roundedimageview.RoundedImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.zhpan.bannerview.BannerViewPager

import kotlinx.android.synthetic.main.frag_home_item.*
import org.jetbrains.anko.sdk27.listeners.onClick
import org.jetbrains.anko.startActivity

/**
 * The type of titles picks the channel sent with every request, and an empty AppConfig.Data is
 * used when none is given.
 */
class HomeItemFragment(var titles: AppConfig.Data = AppConfig.Data()):BaseFragment() {
    private lateinit var mViewPager: BannerViewPager<Banner, BannerViewHolder>
    /**
     * Each page of this banner is a whole list of games, and page index i matches recomList[i] and
     * list[i] in initRecom.
     */
    private lateinit var mViewPager_Recom: BannerViewPager<ArrayList<Game>, BannerRecomViewHolder>
    /**
     * Holds one RecomListBean per recommend page, rebuilt from each home answer; setViewHight
     * reads its zhanshi flag by page index.
     */
    var recomList = arrayListOf<RecomListBean>()

    private lateinit var comfanli: ConstraintLayout
    private lateinit var confuli: ConstraintLayout
    private lateinit var newsrv: RelativeLayout
    private lateinit var scll_root: ScrollView
    private lateinit var zhe_kou: TextView
    private lateinit var bq: RecyclerView
    private lateinit var iconImage: RoundedImageView
    private lateinit var name: TextView
    private lateinit var type: TextView

    /**
     * Every lateinit view is assigned here, so initData and the callbacks may use them only after
     * this has run.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_home_item, container, false)
        mViewPager = view.findViewById(R.id.banner)
        mViewPager_Recom = view.findViewById(R.id.banner_recom)
        iconImage=view.findViewById(R.id.image)
        name=view.findViewById(R.id.name)
        zhe_kou=view.findViewById(R.id.tv_zhekou)
        type=view.findViewById(R.id.type)
        bq=view.findViewById(R.id.bq)
        scll_root=view.findViewById(R.id.scll_root)
        newsrv=view.findViewById(R.id.news)
        confuli=view.findViewById(R.id.confuli)
        comfanli=view.findViewById(R.id.comfanli)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    // A playing video pauses while the home is left and resumes when it comes back.
    private var videoPaused = false

    override fun onPause() {
        super.onPause()
        // The state is read before pausing, so onResume restarts playback only if it was playing
        // at that moment.
        videoPaused = videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING
        if (videoPaused) videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        if (videoPaused) videoPlayer.onVideoResume(false)
    }

    /**
     * Each section is hidden first and made visible only inside the callback when its list is
     * non-empty, so an empty or failed answer leaves it hidden.
     */
    private fun initData() {
        confuli.visibility = View.GONE
        newsrv.visibility= View.GONE
        rvFun.visibility= View.GONE
        comfanli.visibility= View.GONE
        llRecom.visibility= View.GONE
        HomeRequest.home(titles.type) {
            // An answer that comes after the view is gone is dropped.
            view ?: return@home
            // Cleared before refilling, so a repeated answer does not add duplicate pages to
            // recomList.
            recomList.clear()
            for (list in this.list) {
                recomList.add(RecomListBean(list))
            }
            initBanner(this.banner)
            if (this.news.isNotEmpty()) {
                initNews(this.news)
                newsrv.visibility= View.VISIBLE
            }
            if (this.nav.isNotEmpty()) {
                initFuns(this.nav)
                rvFun.visibility= View.VISIBLE
            }
            if (this.fuli.isNotEmpty()) {
                initFuli(this.fuli)
                confuli.visibility = View.VISIBLE
            }
            if (this.fanli.isNotEmpty()) {
                initFanli(this.fanli)
                comfanli.visibility = View.VISIBLE
            }
            if (this.list.isNotEmpty()) {
                initRecom(this.list)
                llRecom.visibility= View.VISIBLE
            }
        }
        // The like card stays hidden until initLike's own answer decides its visibility.
        con_like.visibility= View.GONE
        initLike()
        con_Category.visibility= View.GONE
        con_Lingquan.visibility= View.GONE
        rvCategories.visibility= View.GONE
        // The category answer fills three sections independently: the category lists, the coupon
        // card and the category grid.
        HomeRequest.homeCategroies(titles.type) {
            view ?: return@homeCategroies
            initCategoryList(this.list)
            initCoupon(this.lingquan)
            initCategory(this.fenlei)
        }
        initFun()
    }

    private fun initCategory(fenlei: ArrayList<HomeCategory.Fenlei>) {
        if (fenlei.isNotEmpty()) {
            con_Category.visibility= View.VISIBLE
        }
        // The grid has four columns, and the adapter is set even for an empty list, which then
        // shows no cells.
        rvCategory.layoutManager = GridLayoutManager(context, 4)
        rvCategory.adapter =
            object : BaseQuickAdapter<HomeCategory.Fenlei, BaseViewHolder>(
                R.layout.item_frag_home_fenlei_item,
                fenlei
            ) {
                override fun convert(holder: BaseViewHolder, item: HomeCategory.Fenlei) {
                    holder.setText(R.id.tvName, item.name)
                    holder.getView<ArcButton>(R.id.tvName).setBackgroundResource(R.drawable.button_bg_6dp)
                    holder.itemView.onClick {
                        // The chosen category id and its 1-based position are stored for
                        // MainActivity.sort to read, so the host activity must be a MainActivity
                        // or the cast fails.
                        SpConsts.sort = item.id.toInt()
                        SpConsts.sortPos = holder.adapterPosition + 1
                        (context as MainActivity).sort()
                    }
                }
            }
    }

    private fun initFun() {
        // The game-center button switches through MainActivity.sort, while the server and rank
        // buttons open their own activities.
        ivGameCenter.onClick {
            (context as MainActivity).sort()
        }
        ivServer.onClick {
            requireActivity().startActivity<ServerActivity>()
        }
        ivRank.setOnClickListener {
            requireActivity().startActivity<RankActivity>()
        }
    }

    private fun initCoupon(lingquan: Nav) {
        // The coupon card needs both a name and an icon, so if either is empty the card stays
        // hidden.
        if (lingquan.name.isNotEmpty() && lingquan.icon.isNotEmpty()) {
            con_Lingquan.visibility= View.VISIBLE
            tv5.text = lingquan.name
            this.ivLingquan.loadImage(lingquan.icon)
            this.ivLingquan.navClick(lingquan)
        } else {
            con_Lingquan.visibility= View.GONE
        }
    }

    private fun initCategoryList(list: ArrayList<HomeCategory.Data>) {
        if (list.isNotEmpty()) {
            rvCategories.visibility= View.VISIBLE
        }
        rvCategories.adapter =
            object : BaseQuickAdapter<HomeCategory.Data, BaseViewHolder>(
                R.layout.item_home_category,
                list
            ) {
                override fun convert(holder: BaseViewHolder, item: HomeCategory.Data) {
                    holder.setText(R.id.tv1, item.style_name)
                    val view = holder.getView<RecyclerView>(R.id.rvList)
                    // The inner list gets 80 dp per game, so a category with 3 games is 240 dp
                    // tall.
                    view.setHeight((list[holder.adapterPosition].list.size * 80).dp)
                    view.adapter = NewGamesAdapter(R.layout.item_game, list[holder.adapterPosition].list)
                    holder.getView<TextView>(R.id.tvMore).onClick {
                        SpConsts.sort = item.id.toInt()
                        SpConsts.sortPos = holder.adapterPosition + 1
                        (context as MainActivity).sort()
                    }
                }
            }
    }

    @SuppressLint("SetTextI18n")
    private fun initLike() {
        HomeRequest.homeLike(titles.type) {
            view ?: return@homeLike
            // The card is shown when either name or icon is present, and hidden otherwise.
            con_like.setVisibility(this.name.isNotEmpty() || this.icon.isNotEmpty())
            // Stores the featured game's id in SpConsts for use elsewhere, in addition to the
            // click handler below.
            SpConsts.gid=this.gid
            con_like.findViewById<View>(R.id.itemGame).onClick {
                context?.let { it1 -> GameDetailActivity1.start(it1, this.gid) }
            }

            iconImage.loadImage(
                this.icon
            )
            this@HomeItemFragment.name.text=this.name
            // The line joins point, type and size, so 8.5, RPG and 120 give " 8.5   RPG   120M".
            this@HomeItemFragment.type.text=" "+this.point+"   "+this.type+"   "+this.size+"M"
            bq.layoutManager= LinearLayoutManager(requireActivity(),LinearLayoutManager.HORIZONTAL,false)
            bq.adapter = NewBqAdapter(R.layout.bq_item, this.biaoqian)


            videoPlayer.apply {
                // The discount label is hidden when the value is null, empty or equal to the
                // literal checked below, and otherwise shows the value as given.
                if (this@homeLike.zhekou.isNullOrEmpty()){
                    zhe_kou.setVisibility(false)
                }else if (this@homeLike.zhekou == "10折"){
                    zhe_kou.setVisibility(false)
                }else{
                    zhe_kou.setVisibility(true)
                    zhe_kou.text=this@homeLike.zhekou
                }
                //增加封面
                val imageView = ImageView(requireActivity())
                imageView.loadImage(this@homeLike.image)
                thumbImageView = imageView
                setNeedShowWifiTip(false)
                isLooping = true
                // The player controls hide 2000 ms after the last touch, and the video loops with
                // the loaded image as its cover.
                setDismissControlTime(2000)
                setIsTouchWiget(true)
                setThumbPlay(true)
                val backButton = getBackButton()
                backButton.visibility= View.GONE
                // The back button is shown only after the fullscreen button is pressed and returns
                // the player from the fullscreen window.
                backButton.onClick {

                    GSYVideoManager.backFromWindowFull(this@apply.context)
                }
                getFullscreenButton().onClick {
                    backButton.visibility= View.VISIBLE
                    startWindowFullscreen(this@apply.context, false, false)
                }
                // The start button works as a toggle: a paused video resumes without seeking, a
                // playing one pauses, and any other state starts playback.
                getStartButton().onClick {
                    if (this.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {
                        onVideoResume(false) //参数代表是否启用seek
                    } else if (this.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                        this.onVideoPause()
                    } else {
                        this.startPlayLogic() //开始播放
                    }
                }
                // The player is prepared with the featured game's url but does not start playing
                // until the start button is pressed.
                setUp(this@homeLike.url,false,null,null,"")
            }
        }
        // Each press fetches a new featured game through initLike, which also sets this listener
        // again, replacing the previous one.
        tvChange.setOnClickListener {
        initLike() }
    }

    private fun initRecom(list: ArrayList<ArrayList<Game>>) {
        // The adapter calls back with the page's expanded flag and position, and the pane is
        // resized in a posted call so it runs after the current layout pass.
        val bannerAdapter = BannerRecomAdapter(requireActivity()) {
            if (this.expanded) {
                llRecom?.post {
                    // An expanded page is 82 dp plus 79 dp per game for both views, so 4 games
                    // give 82 + 316 = 398 dp; a collapsed page is 321 dp for the pane and 270 dp
                    // for the banner.
                    setRecomHeights(82 + list[this.position].size * 79, 82 + list[this.position].size * 79)
                }
            } else {
                llRecom?.post {
                    setRecomHeights(321, 270)
                }
            }
        }
        // On each scroll, both banners auto-scroll only while they are visible on screen and stop
        // once they leave it.
        scll_root.setOnScrollChangeListener { _, _, _, _, _ ->
            if (getLocalVisibleRect(requireContext(), banner_recom, 1120)) {
                mViewPager_Recom.startLoop()

            } else {
                mViewPager_Recom.stopLoop()
            }
            if (getLocalVisibleRect(requireContext(), mViewPager, 0)) {
                mViewPager.startLoop()
            } else {
                mViewPager.stopLoop()
            }
        }
        // The banner has no side reveal, a 5000 ms interval and a hidden indicator, and it is
        // given the game lists as its pages.
        mViewPager_Recom.setRevealWidth(0)
            .setIndicatorSlideMode(4)
            .setInterval(5000)
            .setAdapter(bannerAdapter)
            .setIndicatorVisibility(View.GONE)
            .create(list)
        mViewPager_Recom.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The synthetic rg1 can be null once the view is gone, so the radio group is
                // synced only while it exists.
                if (rg1 != null) {
                    if (position == 0) {
                        rg1.check(R.id.rbRecom)
                        setViewHight(list, 0)
                    } else if (position == 1) {
                        rg1.check(R.id.rbOffical)
                        setViewHight(list, 1)
                    } else if (position == 2) {
                        rg1.check(R.id.rbNew)
                        setViewHight(list, 2)
                    }
                }
                // After any page change the pane is set back to its collapsed size of 321 dp and
                // 270 dp, and the adapter is refreshed.
                llRecom?.post {
                    setRecomHeights(321, 270)
                }

                bannerAdapter.notifyDataSetChanged()
            }
        })
        banner_recom.removeDefaultPageTransformer()
        // Checking a radio button moves the banner to pages 0 to 2. RadioGroup.check ignores an id
        // that is already checked, so this listener and onPageSelected do not keep calling each
        // other.
        rg1.setOnCheckedChangeListener { _, i ->
            if (i == R.id.rbRecom) {
                mViewPager_Recom.currentItem = 0
            } else if (i == R.id.rbOffical) {
                mViewPager_Recom.currentItem = 1
            } else if (i == R.id.rbNew) {
                mViewPager_Recom.currentItem = 2
            }
            llRecom?.post {
                setRecomHeights(321, 270)
            }
            bannerAdapter.notifyDataSetChanged()

        }
    }

    /**
     * Reports whether any part of the view is visible on screen; the display size only fills
     * contentRect, which View.getLocalVisibleRect then overwrites with the visible area.
     */
    fun getLocalVisibleRect(context: Context, view: View, offsetY: Int): Boolean {
        val point = Point()
        (context as Activity).windowManager.defaultDisplay.getSize(point)
        val width = point.x
        val height = point.y
        val contentRect = Rect(0, 0, width, height)
        val location = IntArray(2)

        location[1] += context.getPx(offsetY)
        view.getLocationInWindow(location)
        // The view's Y position in the window is stored in its tag.
        view.tag = location[1]

        return view.getLocalVisibleRect(contentRect)
    }

    private fun initFanli(fanli: ArrayList<HomeV2.Fanli>) {
        rvFanli.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL, false
        )
        // Fanli items are shown in a horizontal list, and tapping one opens that game's detail
        // page by its gid.
        rvFanli.adapter = object : BaseQuickAdapter<HomeV2.Fanli, BaseViewHolder>(
            R.layout.item_home_fanli,
            fanli
        ) {
            override fun convert(holder: BaseViewHolder, item: HomeV2.Fanli) {
                holder.getView<ImageView>(R.id.ivIcon)
                    .loadImage(item.icon)
                holder.setText(R.id.tvText, item.title).setText(R.id.tvName, item.name)
                    .setText(R.id.tvScore, item.point)
                holder.itemView.onClick {
                    this@HomeItemFragment.startGameDetailActivity(item.gid)
                }
            }
        }

    }

    private fun setViewHight(list: ArrayList<ArrayList<Game>>, p: Int) {
        // p indexes both recomList and list, so it must be below recomList.size, which holds one
        // entry per page from the same answer.
        val zhanshi = recomList[p].zhanshi
        if (zhanshi) {
            llRecom.post {
                setRecomHeights(82 + list[p].size * 79, 82 + list[p].size * 79)
            }
        } else {
            llRecom.post {
                setRecomHeights(321, 270)
            }
        }
    }


    /**
     * Both heights are given in dp and converted to pixels before they are set.
     */
    private fun setRecomHeights(llDp: Int, bannerDp: Int) {
        llRecom.setHeight(llDp.dp)
        banner_recom.setHeight(bannerDp.dp)
    }

    private fun initFuli(fuli: ArrayList<HomeV2.Fuli>) {
        rvFuli.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL, false
        )
        // Fuli items are shown as images in a horizontal list, and each item handles its tap
        // through navClick.
        rvFuli.adapter = object : BaseQuickAdapter<HomeV2.Fuli, BaseViewHolder>(
            R.layout.item_home_fuli,
            fuli
        ) {
            override fun convert(holder: BaseViewHolder, item: HomeV2.Fuli) {
                holder.getView<ImageView>(R.id.imageView)
                    .loadImage(item.icon)
                holder.itemView.navClick(item)
            }
        }

    }

    private fun initFuns(nav: ArrayList<Nav>) {
        // The grid has five columns, and each cell's tap is handled by navClick using the item's
        // own data.
        rvFun.layoutManager = GridLayoutManager(context, 5)
        rvFun.adapter = object :
            BaseQuickAdapter<Nav, BaseViewHolder>(
                R.layout.item_home_fun,
                nav
            ) {
            override fun convert(holder: BaseViewHolder, item: Nav) {
                holder.getView<ImageView>(R.id.ivIcon)
                    .loadImage(item.icon)
                // The top-right badge is shown only for items whose type equals 320.
                holder.setText(R.id.tvText, item.name).setVisible(R.id.tv_top_right, item.type == 320)
                holder.itemView.navClick(item)
            }
        }

    }

    private fun initNews(news: ArrayList<HomeV2.New>) {
        news_title.setAdapter(NewsAdapter(requireActivity(), news, 24.dp))
        // A tapped headline opens BrowserActivity with a link built from NEWS_XQ followed by that
        // item's id.
        news_title.setOnItemClickListener { _, _, i, _ ->
            requireActivity().startActivity<BrowserActivity>(
                GlobalKeys.TITLE to "资讯详情",
                GlobalKeys.LINK to GlobalConsts.NEWS_XQ + news[i].id
            )
        }
    }

    private fun initBanner(banner: ArrayList<Banner>) {
        // The top banner uses the same loop settings as the recommend banner but hides its
        // indicator by giving it zero height.
        mViewPager.setRevealWidth(0)
            .setIndicatorSlideMode(4)
            .setInterval(5000)
            .setAdapter(BannerAdapter())
            .setOnPageClickListener {
                // it is the index of the tapped page, so the game detail page opens for that
                // banner's gid.
                context?.startGameDetailActivity(banner[it].gid)
            }
            .setIndicatorHeight(0)
            .create(banner)
        mViewPager.removeDefaultPageTransformer()
    }
}
