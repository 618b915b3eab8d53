/*
 * Shows a touch-driven grid of lettered cells that works in three modes: tapping a cell to set its
 * letter, drawing a pattern to set it, and drawing it again to unlock. dispatchDraw builds the
 * cells on first draw and paints lines, cells and letters through four swappable renderers.
 * onTouchEvent picks a handler by curMode, and hitIndexList records the ids of the touched cells
 * in order. On lift, a draw or unlock pattern goes to PatternHelper, and the result reaches the
 * listener. In text mode, a tap opens a dialog whose text becomes the tapped cell's letter.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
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
import unnamed.CellTextView
import unnamed.ColorStyle
import unnamed.DialogHelper
import unnamed.DisplayStyle
import unnamed.HitCellView
import unnamed.HitCircle
import unnamed.LinkedLineView
import unnamed.NormalCellView

open class TextLockerView : ViewGroup {

  private lateinit var cells: MutableList<HitCircle>
  /**
   * Ordered ids of the cells hit in the current gesture; the same id never appears twice because
   * collectHitCells only adds cells not yet marked hit.
   */
  private val hitIndexList: MutableList<Int> by lazy { ArrayList<Int>() }
  var normalCellView: NormalCellView? = null
  var cellTextView: CellTextView? = null
  var hitCellView: HitCellView? = null
  var linkedLineView: LinkedLineView? = null
  private var lastHitCount: Int = 0
  /**
   * Passed to every renderer so hit cells, lines and letters can show a failed pattern; resetState
   * clears it.
   */
  private var errorShown: Boolean = false
  /**
   * Last finger position while moving, which drawLinkedLines gives to the line renderer;
   * handleActionUp sets it back to zero.
   */
  private var touchX: Float = 0f
  private var touchY: Float = 0f
  private var lockViewStateChangeListener: (LockViewState) -> Unit = {}

  /*启用触觉反馈*/
  var enableHapticFeedback: Boolean = false

  /*抬起后冻结图案的时长，单位为毫秒*/
  var freezeDuration: Int = 500

  /*启用自动清除图案*/
  var enableAutoClean: Boolean = false

  /*启用跳过-允许跳过和绘制一个点*/
  var enableSkip: Boolean = true

  /*当前模式*/
  var curMode = LockViewMode.INPUT_TEXT
    private set

  private var patternHelper: PatternHelper = PatternHelper()

  /**
   * Integer code read from the plv_textLockStyle attribute and handed unchanged to every renderer.
   */
  private var textLockStyle = TextLockStyle.NORMAL.code

  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr) {
    // Property initializers have already run here, so initStyle's attribute defaults replace them:
    // freezeDuration becomes 1000, auto-clean on and skip off unless the layout sets them.
    initStyle(context, attrs, defStyleAttr)
    // Reading the lazy list here creates it empty before any touch.
    clearHitIndexList()
  }

  private fun initStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    val style = context.obtainStyledAttributes(
      attrs,
      R.styleable.PatternLockerView, defStyleAttr, 0
    )

    val normalStateColor: Int =
      style.getColor(
        R.styleable.PatternLockerView_plv_color,
        DisplayStyle.colorC
      )

    val hitCellColor: Int = style.getColor(
      R.styleable.PatternLockerView_plv_hitColor,
      DisplayStyle.colorB
    )

    val errorColor: Int = style.getColor(
      R.styleable.PatternLockerView_plv_errorColor,
      DisplayStyle.colorC2
    )

    val fillColor: Int = style.getColor(
      R.styleable.PatternLockerView_plv_fillColor,
      DisplayStyle.colorD
    )

    val lineWidth: Float =
      style.getDimension(
        R.styleable.PatternLockerView_plv_lineWidth,
        DisplayStyle.oneDipInPx(resources)
      )

    freezeDuration = style.getInteger(
      R.styleable.PatternLockerView_plv_freezeDuration,
      1000
    )
    enableAutoClean =
      style.getBoolean(
        R.styleable.PatternLockerView_plv_enableAutoClean,
        true
      )
    enableHapticFeedback = style.getBoolean(
      R.styleable.PatternLockerView_plv_enableHapticFeedback, false
    )
    enableSkip = style.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
    textLockStyle =
      style.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)

    style.recycle()
    // The same ColorStyle goes to all four renderers, so one set of attributes styles the whole
    // view.
    val colorStyle = ColorStyle(
      normalStateColor,
      fillColor,
      hitCellColor,
      errorColor,
      lineWidth
    )

    normalCellView = DefaultLockerNormalCellView(colorStyle)
    hitCellView = DefaultLockerHitCellView(colorStyle)
    cellTextView = DefaultLockerCellTextView(colorStyle)
    linkedLineView = DefaultLockerLinkedLineView(colorStyle)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

  override fun dispatchDraw(canvas: Canvas) {
    // Cells are built once, from the size and padding at the first draw; later size changes do not
    // rebuild them.
    ensureCells()
    // Lines are drawn first so cells and then letters cover their ends.
    drawLinkedLines(canvas)
    drawCells(canvas)
    drawCellTexts(canvas)
    super.dispatchDraw(canvas)
  }

  override fun onDetachedFromWindow() {
    // Drops a pending unfreeze so it cannot run after the view is detached.
    removeCallbacks(clearRunnable)
    super.onDetachedFromWindow()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Passes the spec with the smaller size for both sides, so a 1080 by 1500 offer measures as
    // 1080 by 1080.
    val min = if (MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec)) widthMeasureSpec else heightMeasureSpec
    super.onMeasure(min, min)
  }

  override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
    // While freezeInput has the view disabled, touches go to the default handler and the pattern
    // is left alone.
    if (!isEnabled) {
      return super.onTouchEvent(motionEvent)
    } else {
      val handled: Boolean = when (curMode) {
        LockViewMode.INPUT_TEXT -> onTouchInputText(motionEvent)
        LockViewMode.DRAW_LINE -> onTouchDrawOrUnlock(motionEvent)
        LockViewMode.UNLOCK -> onTouchDrawOrUnlock(motionEvent)
        LockViewMode.CLOSE -> false
      }
      invalidate()
      return if (!handled) {
        super.onTouchEvent(motionEvent)
      } else {
        true
      }
    }
  }

  private fun drawCells(canvas: Canvas) {
    for (cell in this.cells) {
      // If no hit renderer is set, hit cells fall back to the normal renderer.
      if (cell.isHit && hitCellView != null) {
        hitCellView?.draw(canvas, cell, this.errorShown, curMode, textLockStyle)
      } else {
        normalCellView?.draw(canvas, cell, curMode, textLockStyle)
      }
    }
  }

  private fun drawLinkedLines(canvas: Canvas) {
    if (!hitIndexList.isEmpty()) {
      this.linkedLineView?.draw(
        canvas,
        hitIndexList,
        cells,
        touchX,
        touchY,
        errorShown, curMode, textLockStyle
      )
    }
  }

  private fun drawCellTexts(canvas: Canvas) {
    for (cell in this.cells) {
      this.cellTextView?.draw(canvas, cell, this.errorShown, curMode, textLockStyle)
    }
  }

  private fun onTouchInputText(motionEvent: MotionEvent): Boolean {
    var result: Boolean
    when (motionEvent.action) {
      MotionEvent.ACTION_DOWN -> {
        handleInputTextDown(motionEvent)
        result = true
      }

      MotionEvent.ACTION_MOVE -> {
        // Moves are consumed but change nothing, so a tap only selects the cell under the first
        // touch.
        ignoreMove(motionEvent)
        result = true
      }

      MotionEvent.ACTION_UP -> {
        handleActionUpInputText(motionEvent)
        result = true
      }

      else -> result = false
    }

    return result
  }

  private fun onTouchDrawOrUnlock(motionEvent: MotionEvent): Boolean {
    var handled = false
    when (motionEvent.action) {
      MotionEvent.ACTION_DOWN -> {
        handleActionDown(motionEvent)
        handled = true
      }

      MotionEvent.ACTION_MOVE -> {
        handleActionMove(motionEvent)
        handled = true
      }

      MotionEvent.ACTION_UP -> {
        handleActionUp(motionEvent)
        handled = true
      }
    }
    this.invalidate()
    return if (!handled) {
      super.onTouchEvent(motionEvent)
    } else {
      true
    }
  }

  private fun handleActionDown(motionEvent: MotionEvent) {
    // Each new gesture starts from an empty pattern.
    resetHits()
    collectHitCells(motionEvent)
  }

  private fun handleActionMove(motionEvent: MotionEvent) {
    collectHitCells(motionEvent)
    touchX = motionEvent.x
    touchY = motionEvent.y
    val size: Int = hitIndexList.size
    if (this.lastHitCount != size) {
      this.lastHitCount = size
    }
  }

  private fun handleActionUp(motionEvent: MotionEvent) {
    collectHitCells(motionEvent)
    // Clears the trailing point so the line renderer no longer gets the last finger position.
    this.touchX = 0f
    this.touchY = 0f
    when (curMode) {
      LockViewMode.DRAW_LINE ->
        patternHelper.validateForSetting(hitIndexList) { state ->
          if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
            // A matching second drawing completes setup and switches to text input for the cell
            // letters.
            curMode = LockViewMode.INPUT_TEXT
          } else if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
            setErrorState(true)
          }
          lockViewStateChangeListener.invoke(state)
        }

      LockViewMode.UNLOCK -> {
        patternHelper.validateForChecking(hitIndexList) { state ->
          if (state == LockViewState.ERROR_UNLOCK) {
            setErrorState(true)
          }
          lockViewStateChangeListener.invoke(state)
        }
      }

      else -> {
      }
    }

    // Freezing only after a non-empty pattern keeps the result visible for freezeDuration ms
    // before clearRunnable clears it.
    if (this.enableAutoClean && hitIndexList.size > 0) {
      freezeInput()
    }

  }

  private fun handleActionUpInputText(motionEvent: MotionEvent) {
    // A dialog opens only if the touch-down landed on a cell.
    if (!hitIndexList.isEmpty()) {
      lockViewStateChangeListener.invoke(LockViewState.CLICK_TEXT_CELL)
      DialogHelper.DialogBuilder(context)
        .setCancelable(true)
        .setContent(
          EditText4LockDialog(context) { text ->
            inputText(text)
          }
        )
        .show()
    }
  }

  private fun ignoreMove(motionEvent: MotionEvent) {
  }

  private fun resetHits() {
    // Returning early skips the loop over cells, which are only marked hit when the list is
    // non-empty.
    if (this.hitIndexList.isEmpty()) return
    hitIndexList.clear()
    this.lastHitCount = 0
    val cellList = this.cells
    for (cell in cellList) {
      cell.isHit = false
    }
  }

  private fun collectHitCells(motionEvent: MotionEvent) {
    for (cell in this.cells) {
      // Only cells not yet hit are tested, so passing over a cell again adds nothing.
      if (!cell.isHit && cell.containsPoint(
          motionEvent.x,
          motionEvent.y
        )
      ) {
        /*不允许跳过时，自动补上上一个点与当前点之间的中间点*/
        if (!enableSkip && !this.hitIndexList.isEmpty()) {
          // cells is indexed by id here and below, so each cell's id must equal its position in
          // the list.
          val lastCell: HitCircle = this.cells[hitIndexList.last()]
          // For example, ids 0 and 8 give middle index 4, which is added only if both the x and
          // the y differences between the two cells are even.
          val middleIndex: Int = (lastCell.id + cell.id) / 2
          if (!this.hitIndexList.contains(middleIndex)) {
            if (Math.abs(lastCell.x - cell.x) % 2 == 0) {
              if (Math.abs(lastCell.y - cell.y) % 2 == 0) {
                this.cells[middleIndex].isHit = true
                hitIndexList.add(middleIndex)
              }
            }
          }
        }

        // The middle cell, if any, is added before this one, so the order stays last, middle,
        // current.
        cell.isHit = true
        this.hitIndexList.add(cell.id)
        this.performHaptic()
      }
    }
  }

  private fun performHaptic() {
    if (this.enableHapticFeedback) {
      // Haptic feedback is only requested when enableHapticFeedback is set.
      this.performHapticFeedback(1, 3)
    }
  }

  private fun clearHitIndexList() {
    hitIndexList.clear()
  }

  private fun handleInputTextDown(motionEvent: MotionEvent) {
    resetHits()
    collectHitCells(motionEvent)
  }

  private fun freezeInput() {
    // Disabling the view makes onTouchEvent ignore input until clearRunnable runs.
    this.isEnabled = false
    this.postDelayed(clearRunnable, this.freezeDuration.toLong())
  }

  private val clearRunnable = Runnable {
    // Re-enables input, then clears the hits and the error flag.
    isEnabled = true
    resetState()
  }

  private fun ensureCells() {
    if (!::cells.isInitialized) {
      this.cells = CellFactory.createCells(
        this.width, this.height,
        this.paddingLeft, this.paddingRight,
        this.paddingTop, this.paddingBottom
      )
    }
  }

  fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
    lockViewStateChangeListener = listener
  }

  /*设置控件的模式*/
  fun setMode(mode: LockViewMode) {
    // Resetting the hits and PatternHelper means a half-drawn pattern never carries over into the
    // new mode.
    curMode = mode
    resetHits()
    patternHelper.reset()
    invalidate()
  }

  /*重置控件状态*/
  fun resetState() {
    this.resetHits()
    this.errorShown = false
    this.invalidate()
  }

  /*应用到控件*/
  fun applyCellTexts() {
    // Copies texts by index for as many texts as CellFactory returns; any exception is printed and
    // swallowed.
    try {
      val texts = CellFactory.getTexts()
      val cnt = texts.size
      for (i in 0 until cnt) {
        cells[i].text = texts[i]
      }
      invalidate()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun inputText(text: String) {
    if (TextUtils.isEmpty(text)) return
    // Only the first character is kept, so "AB" sets the letter to "A".
    val txt = if (text.length > 1) text.substring(0, 1) else text
    if (hitIndexList.isNotEmpty()) {
      // The break means only the first hit cell gets the letter, saved both in CellFactory and on
      // the cell.
      for (index in hitIndexList) {
        CellFactory.setTextAt(index, txt)
        cells[index].text = txt
        break
      }
      // Clearing the hits ends the selection, so the next tap starts fresh.
      resetHits()
      invalidate()
      lockViewStateChangeListener.invoke(LockViewState.CELL_TEXT_CHANGE)
    }
  }

  /*是否显示错误*/
  fun setErrorState(error: Boolean) {
    // setErrorState(true) is called on a failed repeat or a failed unlock; resetState and this
    // setter are the only places that clear the flag.
    errorShown = error
    invalidate()
  }
}
