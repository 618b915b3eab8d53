/*
 * Glide transformation that inverts image colours with GPUImage's colour-invert filter. Every
 * instance compares equal and shares one hash and one disk-cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;

/**
 * 反色滤镜
 */
public class InvertFilterTransformation extends GpuFilterTransformation {

  /**
   * Changing this number changes TRANSFORMATION_ID and so the disk cache key, which means earlier
   * cached results no longer match.
   */
  private static final int VERSION2 = 1;
  private static final String TRANSFORMATION_ID =
      "jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation." + VERSION2;

  public InvertFilterTransformation() {
    super(new GPUImageColorInvertFilter());
  }

  @Override public String toString() {
    return "InvertFilterTransformation()";
  }

  @Override public boolean equals(Object o) {
    return o instanceof InvertFilterTransformation;
  }

  @Override public int hashCode() {
    return 2014901395;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(TRANSFORMATION_ID.getBytes(CacheKey.CHARSET));
  }
}
