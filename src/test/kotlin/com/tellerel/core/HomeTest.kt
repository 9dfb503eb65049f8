/*
 * Drives MainActivity's home against the StubServer and checks what it shows and where taps lead.
 * launch waits until the like card and the categories and recommendation views are all shown. row
 * and page reach the views of list rows and pager pages. assertOpened compares the next started
 * intent's class and extras. The last test binds a BannerViewHolder without any screen.
 */
package com.tellerel.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.GameDetailActivity1
import com.tellerel.core.activities.MainActivity
import com.tellerel.core.activities.RankActivity
import com.tellerel.core.activities.ServerActivity
import com.tellerel.core.adapters.BannerViewHolder
import com.tellerel.core.beans.Banner
import com.tellerel.core.dao.GlobalKeys
import com.tellerel.core.dao.SpConsts
import com.tellerel.core.utils.ViewUtils
import kotlinx.android.synthetic.main.frag_home_item.*
import kotlinx.android.synthetic.main.frag_home_item.view.itemGame
import kotlinx.android.synthetic.main.frag_home_item.view.name
import kotlinx.android.synthetic.main.frag_home_item.view.type
import kotlinx.android.synthetic.main.item_banner.view.tv1
import kotlinx.android.synthetic.main.item_banner_recom.view.*
import kotlinx.android.synthetic.main.item_game.view.tvName
import kotlinx.android.synthetic.main.item_home_fun.view.tv_top_right
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

class HomeTest : AppTest() {
    /**
     * Kept so that a test can pause and resume the same activity.
     */
    private lateinit var screen: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    private fun launch() {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = screen.get()
        waitUntil { activity.con_like.isShown && activity.rvCategories.isShown && activity.llRecom.isShown }
        // One more step, so tasks posted while the views appeared also run.
        waitUntil { true }
    }

    /**
     * The !! fails when the row at that position is not laid out.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The pager's first child is taken as the ViewPager2, whose first child is its RecyclerView of
     * pages.
     */
    private fun page(pager: ViewGroup, position: Int) = row((pager.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView, position)

    private fun assertOpened(screen: Class<*>, vararg extras: Pair<String, String>) {
        val intent = nextStarted()
        assertEquals(screen.name, intent.component!!.className)
        extras.forEach { assertEquals(it.second, intent.getStringExtra(it.first)) }
    }

    @Test
    fun homeShowsFilledSectionsHidesEmptyOnesAndTapsOpenTheirScreens() {
        // Removing fuli from the stored home answer keyed "1" before launch lets the test see an
        // empty section hidden.
        server.data["home"].asJsonObject["1"].asJsonObject.remove("fuli")
        launch()
        assertEquals(listOf(false, true, true), listOf(activity.confuli, activity.comfanli, activity.con_Category).map { it.isShown })
        assertEquals(listOf(false, true, false), (0..2).map { row(activity.rvFun, it).tv_top_right.isShown })
        assertEquals("领券中心 休闲益智", "${activity.tv5.text} ${row(activity.rvCategories, 1).tv1.text}")
        page(activity.banner, 0).performClick()
        assertOpened(GameDetailActivity1::class.java, "gid" to "1")
        // performItemClick at position 1 taps the second news row. Its expected link is the news
        // base plus that item's id, 12.
        activity.news_title.performItemClick(null, 1, 0)
        assertOpened(BrowserActivity::class.java, GlobalKeys.TITLE to "资讯详情", GlobalKeys.LINK to server.url + "/news/12")
        row(activity.rvFun, 1).performClick()
        assertOpened(BrowserActivity::class.java, GlobalKeys.TITLE to "礼包", GlobalKeys.LINK to server.url + "/static/page.html")
        row(activity.rvFanli, 0).performClick()
        assertOpened(GameDetailActivity1::class.java, "gid" to "3")
        activity.ivServer.performClick()
        assertOpened(ServerActivity::class.java)
        activity.ivRank.performClick()
        assertOpened(RankActivity::class.java)
    }

    @Test
    fun homeIsRecreatedAndAnswersAfterLeavingAreDropped() {
        // A first instance is built, recreated and destroyed, so answers to its requests arrive
        // after it is gone; the launch that follows must still complete.
        Robolectric.buildActivity(MainActivity::class.java).setup().recreate().destroy()
        launch()
    }

    @Test
    fun categoryTapsShowThatCategorysGames() {
        launch()
        // The content area holds the home, and a category list appears as its second child.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        fun shown(): List<String> {
            // Waits until that second child has rows, then reports SpConsts.sort and sortPos,
            // followed by each row's game name.
            waitUntil { content.childCount == 2 && (content.getChildAt(1) as ViewGroup).childCount > 0 }
            val list = content.getChildAt(1) as ViewGroup
            return listOf("${SpConsts.sort} ${SpConsts.sortPos}") + (0 until list.childCount).map { list.getChildAt(it).tvName.text.toString() }
        }
        row(activity.rvCategory, 1).performClick()
        assertEquals(listOf("2 2", "萌宠消消乐", "跑酷达人"), shown())
        // Back must remove the list and leave only the home in the content area.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(1, content.childCount)
        row(activity.rvCategories, 0).tvMore.performClick()
        assertEquals(listOf("1 1", "王者之剑", "仙侠问道"), shown())
    }

    @Test
    fun recommendationTabsMoveThePagerAndPagesExpand() {
        launch()
        // The automatic turning is stopped, so only the tab change and the manual setting move the
        // pager.
        activity.banner_recom.stopLoop()
        activity.rg1.check(R.id.rbNew)
        waitUntil { activity.banner_recom.currentItem == 2 }
        assertEquals(View.GONE, page(activity.banner_recom, 2).tvMore.visibility)
        activity.banner_recom.currentItem = 0
        waitUntil { activity.rg1.checkedRadioButtonId == R.id.rbRecom }
        val recom = page(activity.banner_recom, 0)
        recom.tvMore.performClick()
        // Expanded, the list takes 4 rows of 82 dp, which is 328 dp; collapsed, it returns to 250
        // dp.
        assertEquals("收起" to ViewUtils.getDp(4 * 82), recom.tvMore.text to recom.rev_recom.layoutParams.height)
        recom.tvMore.performClick()
        assertEquals("展开" to ViewUtils.getDp(250), recom.tvMore.text to recom.rev_recom.layoutParams.height)
    }

    @Test
    fun carouselsTurnOnlyWhileVisible() {
        launch()
        waitUntil(500) { activity.banner.currentItem == 1 }
        activity.scll_root.scrollTo(0, 5000)
        // With the screen scrolled far down, one 15 s step must not turn the banner again.
        waitUntil(15000) { true }
        assertEquals(1, activity.banner.currentItem)
    }

    @Test
    fun guessYouLikeCardPlaysAndChanges() {
        launch()
        val card = activity.con_like
        assertEquals("王者之剑 9.2   角色扮演   512M 0.1折", "${card.name.text}${card.type.text} ${activity.tv_zhekou.text}")
        val player = activity.videoPlayer
        val states = (1..3).map { player.getStartButton().performClick(); player.getCurrentState() }
        assertEquals(listOf(GSYVideoView.CURRENT_STATE_PLAYING, GSYVideoView.CURRENT_STATE_PAUSE, GSYVideoView.CURRENT_STATE_PLAYING), states)
        player.getFullscreenButton().performClick()
        assertEquals(true, player.getBackButton().isShown)
        card.itemGame.performClick()
        assertOpened(GameDetailActivity1::class.java, "gid" to "1")
        // Pausing the screen must pause the video, and resuming it must play the video again.
        screen.pause()
        val whileLeft = player.getCurrentState()
        screen.resume()
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE to GSYVideoView.CURRENT_STATE_PLAYING, whileLeft to player.getCurrentState())
        // Each change tap shows the next liked game; of the three, only 王者之剑 shows its discount.
        for ((name, discountShown) in listOf("萌宠消消乐" to false, "仙侠问道" to false, "王者之剑" to true)) {
            activity.tvChange.performClick()
            waitUntil { card.name.text.toString() == name }
            assertEquals(discountShown, activity.tv_zhekou.isShown)
        }
        // Once the like answer is empty, the next change must hide the whole card.
        server.data.add("like", JsonObject())
        activity.tvChange.performClick()
        waitUntil { !card.isShown }
    }

    @Test
    fun bannerHolderReusedForABannerWithTextShowsIt() {
        val context = RuntimeEnvironment.getApplication()
        val holder = BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner, FrameLayout(context), false))
        // A Banner without text is bound first and one with text second, so this checks that the
        // reused holder shows the second one's text.
        holder.bindData(Banner(), 0, 2)
        holder.bindData(Banner("开服"), 1, 2)
        assertEquals(View.VISIBLE to "开服", holder.itemView.tv1.visibility to holder.itemView.tv1.text)
    }
}
