package unnamed;

import android.content.res.Resources;

/**
 * @Description: 密度相关信息
 */
public class DensityUtils {
    private static float density = 1.0f;

    static {
        Resources resources = Resources.getSystem();
        if (resources != null) {
            density = resources.getDisplayMetrics().density;
        }
    }

    /**
     * px数值转换为dp数值
     * @param pxValue px值
     * @return 转换后dp值
     */
    public static int pxToDp(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * dp数值转换为px数值
     * @param dpValue dp值
     * @return 转换后px值
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }
}
