/*
 * Draws a grid of lettered cells and reads touches in one of four modes: in INPUT_TEXT a tap picks
 * a cell and opens a dialog that sets that cell's single character, while in DRAW_LINE and UNLOCK
 * a drag collects the cells it crosses, in order, and passes the list to PatternHelper for
 * checking. Results are reported through the state listener. Hit state is kept twice, in
 * hitIndexList and in each cell's isHit flag, and the two are kept in step. The cells are only
 * built on the first dispatchDraw, so the touch and text methods rely on a draw having happened
 * first. Drawing goes through the four painters set up in applyAttributes.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import unnamed.CellTextPainter
import unnamed.ColorLineStyle
import unnamed.DialogBuilder
import unnamed.HitCellPainter
import unnamed.LinkedLinePainter
import unnamed.LockViewData
import unnamed.LockViewDefaults
import unnamed.LockViewPainter
import kotlin.math.abs
import kotlin.math.min

open class TextLockerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * When true, lifting the finger after a drag that hit any cell disables the view for
     * freezeDuration milliseconds, and resetRunnable then re-enables it and clears it.
     * applyAttributes overwrites this default and the two below.
     */
    var enableAutoClean = false
    var freezeDuration = 500
    /**
     * When false, collectHitCells also marks the cell lying halfway between the last hit cell and
     * a newly hit one.
     */
    var enableSkip = true

    /**
     * Built once by initCells. Other methods look cells up with cellList[id], so a cell's list
     * index is expected to equal its id.
     */
    private lateinit var cellList: MutableList<LockViewData> // 单元格列表
    /**
     * Ids stay unique because a cell is added only while its isHit flag is false, and a halfway
     * cell only if its id is not already listed.
     */
    private val hitIndexList by lazy {
        mutableListOf<Int>()
    } // 击中单元格的有序索引列表

    var linkedLineView: LinkedLinePainter? = null
    var normalCellView: LockViewPainter? = null
    var hitCellView: HitCellPainter? = null
    var cellTextView: CellTextPainter? = null

    /**
     * Last move position, handed to the line painter; handleActionUp sets both back to 0.
     */
    private var touchX = 0f
    private var touchY = 0f
    private var hitCount = 0
    private var showError = false
    var enableHapticFeedback = false

    private val patternHelper = PatternHelper()

    /**
     * Posted by startFreeze and removed in onDetachedFromWindow.
     */
    private val resetRunnable = Runnable {
        isEnabled = true
        reset()
    }

    /**
     * Integer style code read from XML and passed unchanged to every painter.
     */
    private var textLockStyle = TextLockStyle.NORMAL.code

    private var lockViewStateChangeListener: (LockViewState) -> Unit = {}

    var curMode = LockViewMode.INPUT_TEXT
        private set

    init {
        applyAttributes(context, attrs, defStyleAttr)
        clearHitIndexList()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = min(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(size, size)
    }

    /**
     * Cells must exist before anything is painted, and they need the laid-out width and height.
     * The line is drawn first so cells and text paint over it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        initCells()
        drawLinkedLine(canvas)
        drawCells(canvas)
        drawCellText(canvas)
        super.dispatchDraw(canvas)
    }

    override fun onDetachedFromWindow() {
        // Drops a pending unfreeze so it cannot run after the view leaves the window.
        removeCallbacks(resetRunnable)
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While frozen by startFreeze, the view is disabled and touches go to the default
        // handling.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        val res = when (curMode) {
            LockViewMode.INPUT_TEXT -> onInputTextTouch(event)
            LockViewMode.DRAW_LINE -> onLineTouch(event)
            LockViewMode.UNLOCK -> onLineTouch(event)
            LockViewMode.CLOSE -> false
        }
        invalidate()

        return if (res) {
            res
        } else {
            super.onTouchEvent(event)
        }
    }

    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        lockViewStateChangeListener = listener
    }

    /**
     * 文字输入的触摸事件
     */
    private fun onInputTextTouch(event: MotionEvent): Boolean {
        // Returning true for DOWN lets the view keep receiving the MOVE and UP events of the same
        // gesture.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onInputTextDown(event)
            MotionEvent.ACTION_MOVE -> onInputTextMove(event)
            MotionEvent.ACTION_UP -> handleActionUp4InputText(event)
            else -> return false
        }
        return true
    }

    /**
     * 划线的触摸事件
     */
    private fun onLineTouch(event: MotionEvent): Boolean {
        var res = false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                res = true
                handleActionDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                res = true
                handleActionMove(event)
            }
            MotionEvent.ACTION_UP -> {
                res = true
                handleActionUp(event)
            }
        }
        invalidate()
        return res
    }

    /**
     * Unlike reset, this also clears PatternHelper's state, so a new mode starts without earlier
     * drawings.
     */
    fun setMode(mode: LockViewMode) {
        curMode = mode
        resetHitState()
        patternHelper.resetState()
        invalidate()
    }

    fun reset() {
        resetHitState()
        showError = false
        invalidate()
    }

    /**
     * Copies stored texts onto cells by position. Any exception is printed and dropped, leaving
     * cells that were already updated as they are.
     */
    fun restoreCellTexts() {
        try {
            val cellTextList = CellFactory.getCellTexts()
            for (i in 0 until cellTextList.size) {
                cellList[i].setText(cellTextList[i])
            }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setErrorState(isError: Boolean) {
        showError = isError
        invalidate()
    }

    private fun handleActionDown(event: MotionEvent) {
        // A new gesture first discards the previous pattern.
        resetHitState()
        collectHitCells(event)
    }

    private fun handleActionMove(event: MotionEvent) {
        collectHitCells(event)
        touchX = event.x
        touchY = event.y
        // 检查击中单元格的数量是否发生变化
        hitIndexList.size.also {
            if (hitCount != it) {
                hitCount = it
            }
        }
    }

    private fun handleActionUp(event: MotionEvent) {
        collectHitCells(event)
        touchX = 0f
        touchY = 0f
        // Local handling runs first, then the listener receives every state. For example, a
        // finished second drawing switches the view to INPUT_TEXT before the listener hears
        // FINISH_DRAW_LINE_FOR_SECOND.
        when (curMode) {
            LockViewMode.DRAW_LINE -> patternHelper.validateForSetting(hitIndexList) { state ->
                if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                    curMode = LockViewMode.INPUT_TEXT
                } else if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                    setErrorState(true)
                }
                lockViewStateChangeListener.invoke(state)
            }
            LockViewMode.UNLOCK -> patternHelper.validateForChecking(hitIndexList) { state ->
                if (state == LockViewState.ERROR_UNLOCK) {
                    setErrorState(true)
                }
                lockViewStateChangeListener.invoke(state)
            }
            else -> {}
        }
        // A release that hit nothing does not freeze the view.
        if (enableAutoClean && hitIndexList.size > 0) {
            startFreeze()
        }
    }

    private fun startFreeze() {
        isEnabled = false
        postDelayed(resetRunnable, freezeDuration.toLong())
    }

    /**
     * Checks every cell on each event and skips cells already hit. Cells hit within one event are
     * appended in cellList order.
     */
    private fun collectHitCells(event: MotionEvent) {
        cellList.forEach { cell ->
            if (!cell.isHit && cell.hitTest(event.x, event.y)) {
                // 不允许跳过时，补上与上一个击中单元格之间的中间单元格
                if (!enableSkip && hitIndexList.isNotEmpty()) {
                    val tailCell = cellList[hitIndexList.last()]
                    // The halfway id is the average of the two ids, for example 0 and 8 give 4.
                    // The even row and column differences require the two cells to be two steps
                    // apart in each direction, or in line, so next-door cells never add a halfway
                    // cell.
                    val midCellId = (tailCell.id() + cell.id()) / 2
                    if (!hitIndexList.contains(midCellId)
                            && abs(tailCell.row() - cell.row()) % 2 == 0
                            && abs(tailCell.column() - cell.column()) % 2 == 0) {
                        // The halfway cell is added before the new cell so the list keeps path
                        // order.
                        cellList[midCellId].isHit = true
                        hitIndexList.add(midCellId)
                    }
                }
                cell.isHit = true
                hitIndexList.add(cell.id())
                performHaptic()
            }
        }
    }

    private fun clearHitIndexList() {
        hitIndexList.clear()
    }

    /**
     * Runs on every draw but builds only once, so later size or padding changes do not rebuild the
     * cells.
     */
    private fun initCells() {
        if (!::cellList.isInitialized) {
            cellList = CellFactory.createCells(width, height, paddingLeft, paddingRight, paddingTop, paddingBottom)
        }
    }

    private fun drawLinkedLine(canvas: Canvas) {
        if (hitIndexList.isNotEmpty()) {
            linkedLineView?.drawLinkedLine(canvas, hitIndexList, cellList, touchX, touchY, showError, curMode, textLockStyle)
        }
    }

    private fun drawCells(canvas: Canvas) {
        cellList.forEach { cell ->
            if (cell.isHit && hitCellView != null) {
                hitCellView?.draw(canvas, cell, showError, curMode, textLockStyle)
            } else {
                normalCellView?.draw(canvas, cell, curMode, textLockStyle)
            }
        }
    }

    private fun drawCellText(canvas: Canvas) {
        cellList.forEach { circle ->
            cellTextView?.draw(canvas, circle, showError, curMode, textLockStyle)
        }
    }

    private fun onInputTextDown(event: MotionEvent) {
        resetHitState()
        collectHitCells(event)
    }

    private fun onInputTextMove(event: MotionEvent) {
    }

    /**
     * Only DOWN collects cells in this mode, so the chosen cell is the one under the first touch.
     * The hit list is kept while the dialog is open so that applyInputText knows which cell to
     * change.
     */
    private fun handleActionUp4InputText(event: MotionEvent) {
        if (hitIndexList.isNotEmpty()) {
            lockViewStateChangeListener.invoke(LockViewState.CLICK_TEXT_CELL)

            DialogBuilder.Builder(context)
                .setCancelable(true)
                .setCustomDialog(EditText4LockDialog(context, { input ->
                    applyInputText(input)
                }))
                .show()
        }
    }

    private fun resetHitState() {
        // Flags are cleared only when the list is non-empty, which relies on the list and the
        // flags matching.
        if (hitIndexList.isNotEmpty()) {
            hitIndexList.clear()
            hitCount = 0
            cellList.forEach {
                it.isHit = false
            }
        }
    }

    private fun performHaptic() {
        if (enableHapticFeedback) {
            // These flags make the feedback play regardless of the view's and the system's haptic
            // settings.
            performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
    }

    private fun applyInputText(input: String) {
        // Empty or null input leaves the cell unchanged.
        if (TextUtils.isEmpty(input)) {
            return
        }
        var text = input
        // Only the first character is kept, so "abc" becomes "a".
        if (text.length > 1) {
            text = text.substring(0, 1)
        }
        if (hitIndexList.size > 0) {
            // The first hit id is used. The text is written both to CellFactory's store and to the
            // cell, then the hits are cleared.
            val index = hitIndexList[0]

            // 更新 CellFactory
            CellFactory.setCellText(index, text)

            cellList[index].setText(text)
            resetHitState()
            invalidate()

            lockViewStateChangeListener.invoke(LockViewState.CELL_TEXT_CHANGE)
        }
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attributes come from the PatternLockerView styleable, and the defaults come from
        // LockViewDefaults.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyleAttr, 0)

        val normalColor = a.getColor(R.styleable.PatternLockerView_plv_color, LockViewDefaults.normalColor())
        val hitColor = a.getColor(R.styleable.PatternLockerView_plv_hitColor, LockViewDefaults.hitColor())
        val errorColor = a.getColor(R.styleable.PatternLockerView_plv_errorColor, LockViewDefaults.errorColor())
        val fillColor = a.getColor(R.styleable.PatternLockerView_plv_fillColor, LockViewDefaults.fillColor())
        val lineWidth = a.getDimension(R.styleable.PatternLockerView_plv_lineWidth, LockViewDefaults.lineWidth(resources))

        // These XML defaults replace the field initializers: a freeze of 1000 ms, auto clean on,
        // skipping off.
        freezeDuration = a.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = a.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback = a.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = a.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)

        textLockStyle = a.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)

        // Everything needed is read into locals before the TypedArray is recycled.
        a.recycle()

        // All four painters share one style object with the same colors and line width.
        val style = ColorLineStyle(normalColor, fillColor, hitColor, errorColor, lineWidth)
        normalCellView = DefaultLockerNormalCellView(style)
        hitCellView = DefaultLockerHitCellView(style)
        cellTextView = DefaultLockerCellTextView(style)
        linkedLineView = DefaultLockerLinkedLineView(style)
    }

}
