/*
 * A two-method callback interface; each method receives one GdtApkType.Type value.
 */
package unnamed;

import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

/**
 * 已下载 APK 的处理结果：按钮选择的动作（setAction）与对话框本身的结果（setDialogAction）。
 */
public interface ApkActionCallback {

    void setAction(GdtApkType.Type type);

    void setDialogAction(GdtApkType.Type type);
}
