/*
 * Static checks and helpers for an image view that supports zooming: validating zoom levels, scale
 * types and drawables, and reading the pointer index from a touch action.
 */
package unnamed;

import android.widget.ImageView;

public class ZoomUtils {

  public static void checkZoomLevels(float minZoom, float midZoom, float maxZoom) {
    // The levels must rise strictly and equal values also throw, so (1, 1, 3) fails here and (1,
    // 2, 2) fails at the next check.
    if (minZoom >= midZoom) {
      throw new IllegalArgumentException(StringDecoder.decrypt("YF9YUVVDXRZMW0JbFlBZRRBCWRRPUxZUXUVDFkJcTFgWdV1SWUNbFFdZWVUWFnNXWlgNRVNMdV9eX1tBQGxZV1UeGRZBXVleFlkYW19EUxRMRkZKV0ZCX1dASBZAWVRDVQ=="));
    }
    if (midZoom >= maxZoom) {
      throw new IllegalArgumentException(StringDecoder.decrypt("YFNSUU1bEExZW0AWXllLFkRZFlZIFlpdS0UQQl5VQxZ7WUBfXUNbFFdZWVUWFnNXWlgNRVNMdVdIX1tBQGxZV1UeGRZBXVleFlkYW19EUxRMRkZKV0ZCX1dASBZAWVRDVQ=="));
    }
  }

  public static boolean isScaleTypeSupported(final ImageView.ScaleType scaleType) {
    if (scaleType == null) {
      return false;
    }
    // Only MATRIX is rejected; every other scale type returns true.
    switch (scaleType) {
      case MATRIX:
        return false;
    }
    return true;
  }

  /**
   * 判断ImageView是否有Drawable
   */
  public static boolean hasDrawable(ImageView imageView) {
    // A null imageView throws a NullPointerException.
    return imageView.getDrawable() != null;
  }

  /**
   * 获取多点触摸的指针索引
   */
  public static int getActionPointerIndex(int action) {
    // This uses the same mask and shift as MotionEvent's pointer index: action 0x0105 gives 0x0100
    // >> 8 = 1.
    return (action & 0xff00) >> 8;
  }
}
