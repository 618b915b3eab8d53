/*
 * Keeps the nine texts shown on the 3x3 grid. They are loaded once from shared preferences as a
 * JSON list, and the whole list is written back after each change. createCells lays out nine
 * HitCircle entries in row-major order over the padded container and gives each cell the text at
 * its index, so a text's position in the list decides which cell shows it.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.HitCircle
import unnamed.StringDecoder

/**
 * 提供九宫格单元数据及其文字的本地存储
 */
object CellFactory {

    private val prefKey = StringDecoder.decrypt("")

    /**
     * Loaded lazily on first access and then kept for the life of the process. getTexts hands out
     * this same mutable list, so edits made directly on it are not saved until the next setTextAt.
     */
    private val textList: MutableList<String> by lazy { loadTexts() }

    /**
     * An index past the loaded list, for example when a shorter list was saved, falls back to an
     * empty string instead of throwing.
     */
    private fun getTextAt(pos: Int): String = if (pos < getTexts().size) getTexts()[pos] else ""

    private fun saveTexts() {
        val json = GsonUtils.toJson(getTexts())
        SPUtils.getInstance().put(prefKey, json)
    }

    private fun loadTexts(): MutableList<String> {
        val json = SPUtils.getInstance().getString(prefKey)
        // When nothing has been saved yet, the nine built-in defaults are used. JSON that cannot
        // be parsed is caught below and gives the same nine defaults.
        return try {
            if (TextUtils.isEmpty(json)) mutableListOf(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
            else GsonUtils.fromJson(
                json,
                GsonUtils.getListType(String::class.java)
            )
        } catch (e: Exception) {
            mutableListOf(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        }
    }

    fun getTexts(): MutableList<String> = textList

    fun setTextAt(pos: Int, text: String) {
        // Positions beyond the list are ignored, and nothing is written for them.
        if (pos < getTexts().size) {
            getTexts()[pos] = text
            saveTexts()
        }
    }

    fun createCells(
        containerWidth: Int,
        containerHeight: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        paddingBottom: Int
    ): MutableList<HitCircle> {
        val cells = mutableListOf<HitCircle>()
        // The inner width is split into eight units, and cell centres fall at units 1, 4 and 7.
        // For example, 880 wide with 40 padding on each side gives cellWidth 100 and column
        // centres at x 140, 440 and 740.
        val cellWidth = (containerWidth - paddingLeft - paddingRight) / 8f
        val cellHeight = (containerHeight - paddingTop - paddingBottom) / 8f
        // i runs from 0 to 8, with column = i % 3 and row = i / 3, so i = 5 gives column 2, row 1.
        for (i in 0..8) {
            val column = i % 3
            val row = i / 3
            cells.add(HitCircle(
                i,
                column,
                row,
                (column * 3 + 1) * cellWidth + paddingLeft,
                (row * 3 + 1) * cellHeight + paddingTop,
                cellWidth,
                false,
                getTextAt(i)
            ))
        }
        return cells
    }

}
