/*
 * Walks each page of items with a position counter kept across pages. At each position typeAt
 * picks a banner slot and a cover slot. A banner item made by the factory goes in before the item,
 * and a cover slot is passed to mark. Every public variant delegates to merge, and the variants
 * without a factory insert no banners.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 列表广告位：按分页累计的条目序号，第 showInterval 条为固定广告位，之后每隔 slideInterval 条一个（广告盖在条目上，
 * 由回调标记）；横幅广告位同理（bannerAdFixedPos / bannerAdN21Pos），由工厂新建一条插在该条目之前。第一页前 reset。
 */
class ListDataHelper {

    enum class ListAdType { NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD }

    /**
     * 1-based count of source items seen since reset; inserted banner items are not counted.
     */
    private var position = 0

    fun reset() {
        position = 0
    }

    fun clear() = reset()

    fun <T> convertData(list: List<T>, mark: (T, ListAdType) -> Unit, create: (ListAdType) -> T) =
        merge(list, mark, create)

    /**
     * Inserts banner items but marks nothing on the source items.
     */
    fun <T> newListData(list: List<T>, create: (ListAdType) -> T) = merge(list, { _, _ -> }, create)
    /**
     * Marks cover slots only; with no factory, no banner is inserted.
     */
    fun <T> mergeAdItems(list: List<T>, mark: (T, ListAdType) -> Unit) = merge(list, mark, null)
    fun <T> buildListData(list: List<T>, mark: (T, ListAdType) -> Unit) = merge(list, mark, null)
    fun <T> insertAds(list: List<T>, mark: (T, ListAdType) -> Unit) = merge(list, mark, null)
    fun <T> wrapList(list: List<T>, mark: (T, ListAdType) -> Unit) = merge(list, mark, null)
    fun <T> wrap(list: List<T>, mark: (T, ListAdType) -> Unit) = merge(list, mark, null)
    fun <T> convert(list: List<T>, mark: (T, ListAdType) -> Unit) = merge(list, mark, null)
    fun <T> processList(list: List<T>, mark: (T, ListAdType) -> Unit) = merge(list, mark, null)

    /** 标记条目的广告位类型 */
    fun applyAdType(bean: Any?, type: ListAdType) {
        (bean as? BaseBean)?.coverAdType = type
    }

    fun bindAdItem(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun markAdItem(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun onAdInserted(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun addItem(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun updateItem(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun recordAdType(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun fillItem(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun onAdClick(bean: Any?, type: ListAdType) = applyAdType(bean, type)
    fun bindAdView(bean: Any?, type: ListAdType) = applyAdType(bean, type)

    private fun <T> merge(list: List<T>, mark: (T, ListAdType) -> Unit, create: ((ListAdType) -> T)?): MutableList<T> {
        val result = ArrayList<T>(list.size)
        for (item in list) {
            // Incremented before the checks, so the first item after reset is position 1.
            position++
            val banner = typeAt(BannerAdFixedPosLambda(), BannerAdN21PosLambda(), ListAdType.BANNER_FIXED_AD, ListAdType.BANNER_N21_AD)
            // The banner goes in ahead of its item, so with banner slot 5 the fifth item ends up
            // sixth in the result.
            if (create != null && banner != ListAdType.NULL) result.add(create(banner))
            val ad = typeAt(FixedAdPosLambda(), N21AdPosLambda(), ListAdType.FIXED_AD, ListAdType.N21_AD)
            if (ad != ListAdType.NULL) mark(item, ad)
            result.add(item)
        }
        return result
    }

    /**
     * Example with fixedPos 3 and interval 4: position 3 gives the fixed type, 7 and 11 the
     * repeating type, 5 gives NULL. fixedPos 0 or less turns the slot off, and interval 0 or less
     * leaves only the fixed position.
     */
    private fun typeAt(fixedPos: Int, interval: Int, fixed: ListAdType, n21: ListAdType) = when {
        fixedPos <= 0 -> ListAdType.NULL
        position == fixedPos -> fixed
        interval > 0 && position > fixedPos && (position - fixedPos) % interval == 0 -> n21
        else -> ListAdType.NULL
    }
}
