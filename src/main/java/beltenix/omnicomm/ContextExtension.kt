package beltenix.omnicomm

import android.content.Context
import android.util.TypedValue

/**
 * Расширение для конвертации dp в пиксели
 *
 * @return пиксели
 */
fun Context.convertDPtoPixel(dp: Double) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
).toInt()

/**
 * Расширение для получения ширины устройства (в пикселях)
 *
 * @return ширина экрана в px
 */
fun Context.getWidthPixels() = resources.displayMetrics.widthPixels
