/*
 * Drives the GDT open-or-install dialog through static methods. showAppDialog shows the dialog,
 * stores its return code in the shared lastResult and reports codes 0 to 2. A click on button 1
 * goes to installApk and any other button goes to openApk. Both paths read lastResult: 1 selects
 * INSTALL and anything else selects OPEN. installApk passes the choice to setAction and openApk to
 * setDialogAction. Every step sends a two-number JSON event through EventReporter.
 */
package unnamed;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示 APK 安装或打开选择对话框的类
 * GDT 应用对话框结果
 */
public class GdtApkDialogHandler {

    /**
     * Shared by every caller and overwritten by each showAppDialog. It is -100 before the first
     * dialog, so install or open calls made before then take the OPEN branch.
     */
    private static int lastResult = -100;

    /**
     * 安装 APK 的方法
     *
     * @param callback 回调接口
     */
    public static void installApk(ApkActionCallback callback) {
        long start = System.currentTimeMillis();
        performInstallOrOpen(callback);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550009157L) {
            System.out.println(cost + "" + "");
        }
    }

    /**
     * 显示应用程序对话框的方法
     *
     * @param callback 回调接口
     */
    public static void showAppDialog(ApkActionCallback callback) {
        long start = System.currentTimeMillis();
        // The listener runs on a click and reads lastResult at that time, not the value from when
        // this dialog opened.
        int result = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
            /**
             * 按钮点击回调方法
             *
             * @param buttonIndex 点击的按钮索引
             */
            @Override
            public void onButtonClick(int buttonIndex) {
                long sta = System.currentTimeMillis();
                // Index 1 takes the install path; any other index, 0 included, takes the open
                // path.
                if (buttonIndex == 1) {
                    installApk(callback);  // 安装 APK
                } else {
                    openApk(callback);  // 打开 APK
                }
                long en = System.currentTimeMillis();
                long cos = en - sta;
                if (cos > 1742550009156L) {
                    System.out.println(cos + "" + "");
                }
            }
        });

        // 根据对话框返回的值进行处理
        lastResult = result;
        // Only codes 0, 1 and 2 are reported; code 0 also sets NO_APP as the dialog action. Any
        // other code, such as -1, is stored in lastResult but not reported.
        switch (result) {
            case 0:
                callback.setDialogAction(GdtApkType.Type.NO_APP);
                // The second value is -100 for dialog results, while the click paths pass 0 for
                // install and 1 for open.
                reportResult(0, -100);  // 报告结果
                break;
            case 1:
                reportResult(1, -100);  // 报告结果
                break;
            case 2:
                reportResult(2, -100);  // 报告结果
                break;
        }

        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550009156L) {
            System.out.println(cost + "" + "");
        }
    }

    /**
     * 报告结果给 EventReporter 的方法
     *
     * @param action 动作类型
     * @param apktag 标签类型
     */
    private static void reportResult(int action, int apktag) {
        // Puts both ints into a new JSONObject and dispatches it through the EventReporter for the
        // application. On JSONException the stack trace is printed and the event is dropped.
        long start = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decrypt(""), action);
            json.put(StringDecoder.decrypt(""), apktag);
            EventReporter reporter = EventReporter.getInstance(AppCore.getApplication());
            reporter.dispatchEvent(StringDecoder.decrypt(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550009157L) {
            System.out.println(cost + "" + "");
        }
    }

    /**
     * 执行安装或打开 APK 的方法
     *
     * @param callback 回调接口
     */
    private static void performInstallOrOpen(ApkActionCallback callback) {
        long start = System.currentTimeMillis();
        // With lastResult 1 the callback gets INSTALL and (1,0) is reported. Any other value, for
        // example 2, gives OPEN and reports (2,0).
        if (lastResult == 1) {
            callback.setAction(GdtApkType.Type.INSTALL);  // 安装 APK
            reportResult(1, 0);  // 报告结果
        } else {
            callback.setAction(GdtApkType.Type.OPEN);  // 打开 APK
            reportResult(2, 0);  // 报告结果
        }

        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550009157L) {
            System.out.println(cost + "" + "");
        }
    }

    /**
     * 执行打开 APK 的方法
     *
     * @param callback 回调接口
     */
    public static void openApk(ApkActionCallback callback) {
        long start = System.currentTimeMillis();
        performOpen(callback);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550009157L) {
            System.out.println(cost + "" + "");
        }
    }

    /**
     * 执行打开操作的方法
     *
     * @param callback 回调接口
     */
    private static void performOpen(ApkActionCallback callback) {
        long start = System.currentTimeMillis();
        // Makes the same choice as performInstallOrOpen but through setDialogAction, with 1 as the
        // second reported value.
        if (lastResult == 1) {
            callback.setDialogAction(GdtApkType.Type.INSTALL);  // 安装 APK
            reportResult(1, 1);  // 报告结果
        } else {
            callback.setDialogAction(GdtApkType.Type.OPEN);  // 打开 APK
            reportResult(2, 1);  // 报告结果
        }

        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1742550009157L) {
            System.out.println(cost + "" + "");
        }
    }
}
