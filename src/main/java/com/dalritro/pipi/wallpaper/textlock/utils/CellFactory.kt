/*
 * Lays out nine cells in a 3 by 3 grid and keeps their texts as a JSON list in SPUtils.
 * createCells and setCellText both read that list through getCellTexts.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.LockViewData
import kotlin.math.min

/**
 * 九宫格单元格的生成与单元格文字的存取（未设置过的单元格显示 1~9）。
 */
object CellFactory {
    private const val KEY_CELL_TEXTS = "text_lock_cell_texts"

    fun createCells(width: Int, height: Int, left: Int, right: Int, top: Int, bottom: Int): MutableList<LockViewData> {
        val cellW = (width - left - right) / 3f
        val cellH = (height - top - bottom) / 3f
        val texts = getCellTexts()
        // Cell i sits in column i % 3 and row i / 3. With a 900 by 900 area and no padding, cell 4
        // centres at (450, 450) with radius 100. texts must hold nine entries.
        return MutableList(9) { i ->
            LockViewData(i, left + cellW * (i % 3 + 0.5f), top + cellH * (i / 3 + 0.5f), min(cellW, cellH) / 3f)
                .apply { setText(texts[i]) }
        }
    }

    /**
     * A missing key reads back as an empty string, which falls through to the defaults.
     */
    fun getCellTexts(): MutableList<String> = SPUtils.getInstance().getString(KEY_CELL_TEXTS).takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson<MutableList<String>>(it, GsonUtils.getListType(String::class.java)) }
        ?: MutableList(9) { "${it + 1}" }

    fun setCellText(index: Int, text: String) {
        // Rewrites the whole list, so the first save also stores the eight untouched default
        // texts.
        SPUtils.getInstance().put(KEY_CELL_TEXTS, GsonUtils.toJson(getCellTexts().also { it[index] = text }))
    }
}
