/*
 * Drives a two-round pattern setup and a counted unlock check for a grid lock, keeping progress in
 * fields that the UI reads after each call. validateForSetting records a first drawing, then
 * compares a second one and, on a match, encrypts it with AesCipher and stores it in SPUtils.
 * validateForChecking decrypts the stored value and compares each attempt, counting failures
 * toward MAX_TRIES. resetState clears counters and flags so either flow can start over.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.AesCipher
import unnamed.StringDecoder

/**
 * 九宫格图案锁逻辑辅助类。
 *
 * 管理图案设置、验证、加密存取、错误计数和锁定状态。
 */
open class PatternHelper {

    companion object {
        /**
         * Storage key under which savePattern writes and loadSavedPattern reads the encrypted
         * pattern.
         */
        private val SP_KEY_PATTERN = StringDecoder.decode("")
        const val MIN_POINTS = 2   // 最少需要连接的点数
        const val MAX_TRIES = 5    // 解锁阶段最大尝试次数
    }

    // ==================== 内部状态 ====================

    private var firstPattern: String? = null
    private var savedPattern: String? = null
    /**
     * Failed unlock attempts since the last resetState; drawings that are too short count as well.
     */
    private var errorCount = 0

    // ==================== 对外状态 ====================

    /** 是否完成第一次图案绘制（设置阶段） */
    var isFirstPatternSet = false
        private set

    /** 设置阶段是否完成（两次一致） */
    var isConfirmed = false
        private set

    /** 验证是否成功解锁 */
    var isUnlockSuccess = false

    /** 解锁成功或错误次数达到阈值时为 true */
    var isLockedOut = false

    /** 当前提示文案 */
    var hintText: String? = null
        private set

    // 提示文案常量
    private val hintDrawPattern = StringDecoder.decode("")
    private val hintConfirmPattern = StringDecoder.decode("")
    private val hintUnlockSuccess = StringDecoder.decode("")
    private val hintMinPoints = String.format(StringDecoder.decode(""), MIN_POINTS)
    private val hintMismatch = StringDecoder.decode("")

    // ==================== 工具方法 ====================

    /**
     * 将点索引列表转成字符串用于比较和存储。
     * 例如 [0, 1, 3] → "[0, 1, 3]"
     */
    private fun patternToString(pattern: List<Int>): String = pattern.toString()

    /** 从 SP 加载已保存的图案 */
    private fun loadSavedPattern(): String? {
        val encrypted = SPUtils.getInstance()?.getString(SP_KEY_PATTERN)
        // Yields null when there is no SPUtils instance or no stored string; otherwise the stored
        // text is decrypted before it is compared.
        return encrypted?.let { AesCipher.decryptText(it) }
    }

    /** 剩余尝试次数提示文案 */
    private fun buildRemainingHint(): String {
        return String.format(StringDecoder.decode(""), getRemainingTries())
    }

    // ==================== 设置图案 ====================

    /**
     * 验证设置阶段的图案。
     *
     * @param pattern 绘制的图形点索引列表（null 表示手指抬起但未连接够点）
     * @param callback 状态回调，用于 UI 切换锁盘状态
     */
    fun validateForSetting(
        pattern: List<Int>?,
        callback: (LockViewState) -> Unit = {}
    ) {
        // Both flags are cleared first, so a short or mismatched drawing leaves them false; only
        // the success branches below set them again.
        isFirstPatternSet = false
        isConfirmed = false

        when {
            // A drawing below MIN_POINTS only updates the hint, sends no callback and leaves
            // firstPattern untouched.
            pattern == null || pattern.size < MIN_POINTS -> {
                hintText = hintMinPoints
            }

            // There is no reference yet (a fresh helper or one after resetState), so this drawing
            // becomes it.
            TextUtils.isEmpty(firstPattern) -> {
                // 第一轮：记录首次绘制的图案
                firstPattern = patternToString(pattern)
                hintText = hintDrawPattern
                isFirstPatternSet = true
                callback(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            }

            else -> {
                // 第二轮：比对一致性
                if (firstPattern == patternToString(pattern)) {
                    // Strings match only when the same indices appear in the same order, so [0, 1,
                    // 3] against [0, 3, 1] fails.
                    hintText = hintConfirmPattern
                    savePattern(firstPattern)
                    isFirstPatternSet = true
                    isConfirmed = true
                    callback(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
                } else {
                    // firstPattern is kept, so the next drawing is compared against it again
                    // rather than starting a new first round.
                    hintText = hintMismatch
                    callback(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
                }
            }
        }
    }

    // ==================== 验证图案 ====================

    /**
     * 验证解锁阶段的图案。
     *
     * @param pattern 绘制的点索引列表（null 表示未连接够点）
     * @param callback 状态回调
     */
    fun validateForChecking(
        pattern: List<Int>?,
        callback: (LockViewState) -> Unit = {}
    ) {
        isUnlockSuccess = false

        // A too-short attempt counts as a failure but returns before any callback is made.
        if (pattern == null || pattern.size < MIN_POINTS) {
            errorCount++
            isLockedOut = errorCount >= MAX_TRIES
            hintText = buildRemainingHint()
            return
        }

        savedPattern = loadSavedPattern()

        // When nothing is stored, no drawing can unlock, and every attempt takes the failure
        // branch.
        if (!TextUtils.isEmpty(savedPattern) && savedPattern == patternToString(pattern)) {
            hintText = hintUnlockSuccess
            isUnlockSuccess = true
            // Success also sets isLockedOut, so only isUnlockSuccess distinguishes a successful
            // unlock from running out of tries.
            isLockedOut = true
            callback(LockViewState.FINISH_UNLOCK)
        } else {
            // Example: with MAX_TRIES 5, the third failure leaves errorCount at 3 and the hint
            // shows 2 remaining. The fifth failure sets isLockedOut.
            errorCount++
            isLockedOut = errorCount >= MAX_TRIES
            hintText = buildRemainingHint()
            callback(LockViewState.ERROR_UNLOCK)
        }
    }

    // ==================== 重置 ====================

    /** 重置所有状态 */
    fun resetState() {
        errorCount = 0
        // Blanking firstPattern makes the next validateForSetting call treat its drawing as a
        // first round. hintText and the stored pattern keep their values.
        firstPattern = ""
        isFirstPatternSet = false
        isConfirmed = false
        isUnlockSuccess = false
        isLockedOut = false
    }

    /** 获取剩余尝试次数 */
    private fun getRemainingTries(): Int {
        // The result is clamped, so counts past MAX_TRIES, such as 6, report 0 rather than a
        // negative number.
        return if (errorCount < MAX_TRIES) MAX_TRIES - errorCount else 0
    }

    // ==================== 加密存储 ====================

    private fun savePattern(pattern: String?) {
        // firstPattern is non-null here because the matching branch only runs after it has been
        // set.
        val encrypted = AesCipher.encryptText(pattern!!)
        SPUtils.getInstance().put(SP_KEY_PATTERN, encrypted)
    }
}
