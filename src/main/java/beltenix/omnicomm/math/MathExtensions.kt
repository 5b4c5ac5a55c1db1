/*
 * Linear interpolation helpers: an alpha of 0 yields start and an alpha of 1 yields end.
 */
package beltenix.omnicomm.math

// Linear interpolation
fun lerp(start: Double,
         end: Double,
         alpha: Float): Double = start + alpha * (end - start)

/**
 * The Int overload returns a Float, so lerp(2, 6, 0.5f) gives 4.0f.
 */
fun lerp(start: Int,
         end: Int,
         alpha: Float): Float = start + alpha * (end - start)
