/*
 * Screen that binds its layout in initView, then in initData sets placeholder text in the level
 * name view and starts a cinema request. The listener's callback handles the reply: on success it
 * decodes the "cinema_data" object and the "movie_data" list and writes each movie name into the
 * level name view; on failure it shows the response message in a dialog. The binding is only set
 * in initView, so initData needs initView to have run first.
 */
package com.jalladex.custom.ui.activity.mine

import app.api.ApiRequest.ApiListener
import app.api.HttpResponse
import app.api.MovieApi
import android.databinding.DataBindingUtil
import com.google.gson.reflect.TypeToken
import com.jalladex.custom.R
import com.jalladex.custom.net.entity.CinemaData
import com.jalladex.custom.net.entity.PlayInfo
import com.jalladex.custom.ui.BaseActivity
import app.databinding.ActivityLevelMainBinding
import app.util2.DebugLog
import app.util.GsonUtils

class LevelActivity : BaseActivity() {

    var levelBinding: ActivityLevelMainBinding? = null
    val listener1: ApiListener = object : ApiListener {
        override fun onHttpResult(baseUrl: String?, result: HttpResponse?) {}
    }

    val listener: ApiListener = ApiListener { baseUrl: String, result: HttpResponse ->
        if (result.isSuccess) {
            DebugLog.logError("level activity", baseUrl)
            // A TypeToken is needed because a generic List element type cannot be given as a plain
            // class.
            val type = object : TypeToken<List<PlayInfo?>?>() {}.type

            val dat = GsonUtils.getJsonString(result.data, "cinema_data")
            val cinemaInfo = GsonUtils.jsonToBean(dat, CinemaData::class.java)

            val dat1 = GsonUtils.getJsonString(result.data, "movie_data")
            val movieInfo = GsonUtils.jsonToType(dat1, type) as List<PlayInfo>
            // Every pass overwrites the same text view, so only the last movie's name stays shown;
            // an empty list leaves the text unchanged.
            for (info in movieInfo) {
                val movie_name = info.movie_name
                DebugLog.logError("movie_name = ", movie_name)
                levelBinding?.apply {
                    levelName.text = movie_name
                }
            }
        } else {
            baseDialogRemind(result.message)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_level_main
    }

    override fun initData() {
        levelBinding?.levelName?.setText("haha")

        // Throws if the binding is still null; the three other forms skip silently in that case.
        levelBinding!!.levelName.setText("haha")

        if (levelBinding != null) {
            levelBinding?.levelName?.setText("haha")
        }

        levelBinding?.apply {
            levelName.setText("haha")
        }


        MovieApi.getCinemaWidth("", "", listener)
    }

    override fun initView() {
        // Binds to the already inflated content view rather than inflating a new one.
        levelBinding = DataBindingUtil.bind<ActivityLevelMainBinding>(mContentPage)
    }

    override fun initTitle() {}
}
