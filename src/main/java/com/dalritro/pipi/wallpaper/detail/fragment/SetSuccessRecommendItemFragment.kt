/*
 * Shows a two-column grid of recommended wallpapers on the set-success page and reports the tapped
 * item to `listener` along with `sourceTag`. The caller should set `currentBean`, `scene`,
 * `sourceTag` and `listener` before the view is built, because `initView` creates the adapter from
 * `sourceTag`. `loadData` asks `RecommendRepository` for a list keyed by the bean's `execId`,
 * `sourceTag` and a value chosen by `scene`. A non-null result hides the loading view and fills
 * the adapter.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.BeanCallback
import unnamed.RecommendRepository
import unnamed.StringDecoder

/**
 * 描    述：设置成功页 可供选择的壁纸列表
 */
class SetSuccessRecommendItemFragment : BaseFragment() {
    var currentBean: BaseBean? = null

    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    var sourceTag: String = ""

    var listener: BeanCallback? = null

    /**
     * The adapter is created on first access, in `initView`, and keeps the `sourceTag` it saw
     * then, so changing `sourceTag` afterwards does not reach the adapter.
     */
    private val adapter: SetSuccessRecommendListAdapter by lazy {
        SetSuccessRecommendListAdapter(sourceTag)
    }

    private var repository = RecommendRepository()

    override fun getLayoutId() = R.layout.fragment_set_success_recommend_item

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        // The lambda's `adapter` parameter hides the field, so `this.adapter` is used to read the
        // item at `position`.
        adapter.setOnItemClickListener { adapter, view, position ->
            listener?.onResult(
                this.adapter.data[position],
                sourceTag
            )
        }
    }

    override fun loadData() {
        super.loadData()
        // With no `currentBean`, nothing is requested and the loading view stays visible.
        currentBean?.let {
            repository.requestRecommendList(
                it.execId, sourceTag,
                when (scene) {
                    SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
                    SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
                    SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
                    SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
                    else -> ""
                }
            ) {
                // A null result leaves the loading view shown and the list empty.
                if (it != null) {
                    showList(it)
                }

            }
        }
    }

    private fun showList(list: List<BaseBean>) {
        loading.visibility = View.GONE
        adapter.setList(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
