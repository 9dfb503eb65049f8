/*
 * Plain data holders that Gson fills from the server's JSON answers, so property names must match
 * the keys. A class whose properties all have defaults gets a no-argument constructor, and Gson
 * then keeps those defaults for keys the JSON lacks. HomeV2 and HomeCategory group the home
 * answers, with nested types for their sections.
 */
package com.tellerel.core.beans

open class Game(
    var gid: String = "", var name: String = "", var icon: String = "", var point: String = "",
    var type: String = "", var size: String = "", var biaoqian: ArrayList<String> = arrayListOf(),
    var zhekou: String? = null, var image: String = "", var url: String = ""
)

/**
 * A Banner is a Game with an optional text, which stays null when the answer has none.
 */
class Banner(var text: String? = null) : Game()

open class Nav(var name: String = "", var icon: String = "", var type: Int = 0, var url: String = "")

class AppConfig {
    class Data(var type: Int = 0)
}

class HomeV2(
    var banner: ArrayList<Banner> = arrayListOf(), var news: ArrayList<New> = arrayListOf(),
    var nav: ArrayList<Nav> = arrayListOf(), var fuli: ArrayList<Fuli> = arrayListOf(),
    var fanli: ArrayList<Fanli> = arrayListOf(), var list: ArrayList<ArrayList<Game>> = arrayListOf()
) {
    class New(var id: String = "", var title: String = "")
    class Fuli : Nav()
    /**
     * A Fanli is a Game with a title added, so it carries gid and every other game field.
     */
    class Fanli(var title: String = "") : Game()
}

class HomeCategory(
    var fenlei: ArrayList<Fenlei> = arrayListOf(), var lingquan: Nav = Nav(),
    var list: ArrayList<Data> = arrayListOf()
) {
    class Fenlei(var id: String = "", var name: String = "")
    class Data(var id: String = "", var style_name: String = "", var list: ArrayList<Game> = arrayListOf())
}

class RecomListBean(var list: ArrayList<Game>, var zhanshi: Boolean = false)

class BannerItemBean(var expanded: Boolean, var position: Int)

class UpdateAppBean(
    var apk_file_url: String = "", var new_version: String = "", var versionCode: Int = 0, var update_log: String = ""
)
