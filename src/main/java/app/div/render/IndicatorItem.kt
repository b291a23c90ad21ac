/*
 * Holds one indicator's bitmap and pixel size and turns them into a centered ImageView for a
 * LinearLayout.
 */
package app.div.render

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

class IndicatorItem (val context: Context, val indicators: IndicatorSet) {
    var bitmap: Bitmap? = null

    /**
     * Read only when createView runs, so set both first; the zero defaults give a view with no
     * visible area.
     */
    var height = 0
    var width = 0

    fun createView() = ImageView(context).apply {
        layoutParams = LinearLayout.LayoutParams(this@IndicatorItem.width, this@IndicatorItem.height).apply {
            gravity = Gravity.CENTER
        }
        setImageBitmap(bitmap)
    }
}
