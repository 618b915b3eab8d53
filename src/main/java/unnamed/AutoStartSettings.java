/*
 * Opens the screen where the user can let this app auto-start, chosen by the device maker.
 * openAutoStartSettings picks a builder by the first manufacturer key the lowercased maker name
 * contains. Each builder tries one or more target activities and checks that they resolve, falling
 * back to the system app-details screen. The intent is started only from an Activity, with one
 * retry on the app-details screen if the first launch throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public class AutoStartSettings {
    /**
     * Lowercased once when the class loads and reused for every key check, so the contains tests
     * below ignore case in the maker name.
     */
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    
    /**
     * Builds the fallback intent used whenever no maker screen resolves; its data URI carries this
     * app's package name.
     */
    private static Intent buildAppDetailsIntent(Context context) {
        Intent intent = new Intent(StringDecoder.decrypt(""));
        intent.setData(Uri.fromParts(StringDecoder.decrypt(""), context.getPackageName(), null));
        return intent;
    }
    
    /**
     * Keys are checked in order and the first match wins, so a maker name containing two keys uses
     * the earlier branch.
     */
    public static void openAutoStartSettings(Context context, int requestCode) {
        Intent intent = null;
        
        if (manufacturer.contains(StringDecoder.decrypt(""))) {
            intent = buildPermissionEditorIntent(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(""))) {
            intent = buildSafeCenterIntent(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(""))) {
            intent = buildBackgroundManagerIntent(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(""))) {
            intent = buildAutoStartManagerIntent(context);
        } else if (manufacturer.contains(StringDecoder.decrypt(""))) {
            intent = buildSecureCenterIntent(context);
        } else {
            intent = buildAppDetailsIntent(context);
        }
        
        try {
            // A context that is not an Activity starts nothing and the call returns silently,
            // since startActivityForResult needs an Activity.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // This is reached only from the Activity branch, so the cast holds. It retries once
            // with the app-details screen, and an exception from this second start is not caught.
            intent = buildAppDetailsIntent(context);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
    
    private static Intent buildSecureCenterIntent(Context context) {
        Intent intent = new Intent(StringDecoder.decrypt(""));
        intent.putExtra(StringDecoder.decrypt(""), context.getPackageName());
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        
        return canResolveIntent(context, intent) ? intent : buildAppDetailsIntent(context);
    }
    
    /**
     * Tries three targets in turn on one mutated intent: first the action alone, then two explicit
     * components; the action and extra stay set for every attempt.
     */
    private static Intent buildSafeCenterIntent(Context context) {
        Intent intent = new Intent(StringDecoder.decrypt(""));
        intent.putExtra(StringDecoder.decrypt(""), context.getPackageName());
        
        if (canResolveIntent(context, intent)) {
            return intent;
        }
        
        // setClassName turns the same intent explicit, replacing any earlier component.
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        if (canResolveIntent(context, intent)) {
            return intent;
        }
        
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        return canResolveIntent(context, intent) ? intent : buildAppDetailsIntent(context);
    }
    
    /**
     * The intent has no action, so it resolves only by its explicit component.
     */
    private static Intent buildPermissionEditorIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        
        return canResolveIntent(context, intent) ? intent : buildAppDetailsIntent(context);
    }
    
    /**
     * Tries two components in turn on one intent that keeps the package-name extra, then falls
     * back to app details.
     */
    private static Intent buildAutoStartManagerIntent(Context context) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decrypt(""), context.getPackageName());
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        
        if (canResolveIntent(context, intent)) {
            return intent;
        }
        
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        
        return canResolveIntent(context, intent) ? intent : buildAppDetailsIntent(context);
    }
    
    /**
     * Asks the package manager for activities that handle the intent with MATCH_DEFAULT_ONLY; any
     * match at all counts as resolvable.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    
    /**
     * 构建后台管理器Intent
     * @param context 上下文
     * @return 后台管理器Intent
     */
    private static Intent buildBackgroundManagerIntent(Context context) {
        // As in the other builders, the first component that resolves is returned and the second
        // is set on the same intent.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decrypt(""), context.getPackageName());
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        
        if (canResolveIntent(context, intent)) {
            return intent;
        }
        
        intent.setClassName(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
        
        return canResolveIntent(context, intent) ? intent : buildAppDetailsIntent(context);
    }
}
