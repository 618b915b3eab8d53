/*
 * An ad loader that never delivers an ad. Requesting reports failure code -100 and then signals
 * load failure, and readiness is always false. Showing only makes the container visible, and
 * destroying defers to the parent. Apart from the constructor, each method wraps its work in the
 * same elapsed-time check, which prints the elapsed milliseconds only when they exceed the fixed
 * threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marked deprecated; a request made through this loader always ends in failure.
 */
@Deprecated
public class BannerAdLoader extends AdLoader {

    private final AtomicBoolean shown = new AtomicBoolean(false);

    public BannerAdLoader(Context context, AdWrapper adWrapper, PositionConfigBean.PositionConfigItem item, AdListener6 listener, AdContainer container, String tag) {
        super(context, adWrapper, item, listener, container, tag);
    }


    private void hideAd() {
        long start = System.currentTimeMillis();
        adContainer.getViewGroup().setVisibility(View.GONE);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004454L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004454L) {
            System.out.println(elapsed + "");
        }
        // Always false whatever has happened before, so readiness checks never pass for this
        // loader.
        return false;
    }

    @Override
    public void show(Activity activity) {
        long start = System.currentTimeMillis();
        // Only changes visibility; it does not check isReady first.
        adContainer.getViewGroup().setVisibility(View.VISIBLE);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004454L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void requestAd() {
        long start = System.currentTimeMillis();
        // The failure report with code -100 goes out before onLoadFailed, so listeners of the
        // report see it ahead of the load-failed callback.
        reportFailure(-100,StringDecryptor.decrypt(""));
        onLoadFailed();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004454L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        // All teardown is left to the parent.
        super.destroy();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550004454L) {
            System.out.println(elapsed + "");
        }
    }

}
