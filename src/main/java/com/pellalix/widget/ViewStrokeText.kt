/*
 * Draws outlined text by painting it twice in each onDraw, first as a stroke in textStrokeColors
 * at textStrokeWidth, then as a normal fill in the saved colors, so the outline shows around the
 * glyphs. Stroke settings come only from XML attributes, so the one-argument constructor leaves
 * both at 0.
 */
package com.pellalix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView
import com.pellalix.channelagent.ResourceIds as R

class ViewStrokeText : TextView {

    private var textStrokeColors = 0
    private var textStrokeWidth = 0f
    /**
     * Taken from getPaint() at the start of each onDraw and null until the first draw.
     */
    private var paint: TextPaint? = null

    constructor(context: Context?) : super(
        context
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        if (null != attrs) {
            val array = context.obtainStyledAttributes(
                attrs,
                R.styleable.ViewStrokeText
            )
            // When the layout omits these attributes, the defaults are a width of 1 and black.
            textStrokeWidth = array.getFloat(
                R.styleable.ViewStrokeText_textStrokeWidth,
                1f
            )
            textStrokeColors = array.getColor(
                R.styleable.ViewStrokeText_textStrokeColors,
                Color.BLACK
            )
            // Recycling returns the TypedArray to the shared pool, so it must not be read
            // afterwards.
            array.recycle()
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun setTextColorUseReflection(color: Int) {
        try {
            val field = TextView::class.java.getDeclaredField("mCurTextColor")
            field.isAccessible = true
            field[this] = color
            field.isAccessible = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        paint!!.color = color
    }

    public override fun onDraw(canvas: Canvas) {
        paint = getPaint()
        // The current color, full color state list, paint style and text size are saved before the
        // stroke pass so the fill pass can restore them.
        val textColor = currentTextColor
        val textColors = this.textColors
        val style = paint!!.style
        val textSize = this.textSize
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeWidth = textStrokeWidth
        // setTextColor is needed as well as paint.color because TextView sets the paint color from
        // its current text color while drawing.
        setTextColor(textStrokeColors)
        paint!!.color = textStrokeColors
        super.onDraw(canvas)
        paint!!.style = style
        paint!!.strokeWidth = 0f
        setTextColor(textColors)
        paint!!.color = textColor
        paint!!.textSize = textSize
        // The second pass fills the glyphs over the stroke, covering its inner half so the outline
        // shows only outside their edges.
        super.onDraw(canvas)
    }
}
