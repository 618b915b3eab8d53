/*
 * Looks up the entry for a privacy category in a JSON asset and stores it, formatted, in MMKV. The
 * asset is read and parsed on a background task, so the value appears some time after the call
 * returns.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.talratra.guang.pack.bean.PrivacyConfigBean;

import java.util.List;

public class PrivacyConfigSaver {

    public static void savePrivacyPolicy(String categoryIn) {
        // No work is done when the controller's session is closed or when the category is empty.
        if (PrivacyController.getInstance().isSessionClosed()) {
            return;
        } else if (TextUtils.isEmpty(categoryIn)) {
            return;
        }
        TaskExecutor.execute(() -> {
            String jsonReadFromAssets = ResourceUtils.readAssets2String(StringDecoder.decrypt(""));
            if (jsonReadFromAssets == null) {
                return;
            }
            try {
                List<PrivacyConfigBean> privacyConfigList = JSON.parseArray(jsonReadFromAssets, PrivacyConfigBean.class);
                // Null entries are skipped, only the first matching entry is saved, and no match
                // stores nothing. If the parse returns null, the loop throws, and the exception is
                // caught and printed.
                for (PrivacyConfigBean privacyConfigBean : privacyConfigList) {
                    if (privacyConfigBean == null) {
                        continue;
                    }
                    String categoryInFromConfig = privacyConfigBean.categoryIn;
                    if (!categoryIn.equals(categoryInFromConfig)) {
                        continue;
                    }
                    // categoryOut and content are joined into one string under a fixed key, so
                    // each save replaces the previous value.
                    String privacyItemValue = String.format(StringDecoder.decrypt(""), privacyConfigBean.categoryOut, privacyConfigBean.content);
                    MmkvHelper.getMmkv(StringDecoder.decrypt("")).encode(StringDecoder.decrypt(""), privacyItemValue);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
