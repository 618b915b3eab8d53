/*
 * Splash-position controller on top of BaseAdController. isReadyToShow checks the next queued
 * loader and swaps a stale one that is still in use for a fresh candidate, then checks again. When
 * no loader is queued it defers to the parent controller. Showing is delegated to AdShowHelper.
 * Each method passes its start time to logElapsed.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class SplashAdController extends BaseAdController {
	public SplashAdController(CacheRecord item, PositionConfigBean configItem) {
		super(item, configItem);
		logPrefix = StringDecoder.decode("") + adPlatform
		+ StringDecoder.decode("") + item.getUrl()
		+ StringDecoder.decode("") + fillMode
		+ StringDecoder.decode("");
	}

	/**
	 * 是否可以直接展示
	 */
	@Override
	public boolean canShowDirectly() {
		long c = System.currentTimeMillis();
		logElapsed(c);
		// Returns false in every case, so splash ads never take the direct-show path; c only feeds
		// the timing print.
		return false;
	}

	@Override
	public boolean isReadyToShow() {
		long c = System.currentTimeMillis();
		AdLoader loader = pollNextLoader(true);
		if (loader != null) {
			// A swap is needed only when the loader is expired, invalid or high-priority and also
			// in use or active. Any other loader counts as ready.
			if ((loader.isCacheExpired() || loader.isInvalid() || loader.isHighPriority()) && (loader.isInUse() || LoaderEntry.isActive(loader))) {
				boolean highPlatformSet = loader.isHighPriority();
				AdLoader adLoader = nextLoader(highPlatformSet);
				if (adLoader != null) {
					LogUtils.logInfoToFile(logTag, logPrefix
					+ StringDecoder.decode("")
					+ adLoader.getDescription(), logToFile);
					logBuffer.append(StringDecoder.decode(""));
					removeAndReport(loader);
					insertLoader(adLoader);
					// Re-runs the whole check on the new head loader, repeating until a loader
					// passes or no replacement is found.
					boolean b = isReadyToShow();
					logElapsed(c);
					return b;
				} else {
					logElapsed(c);
					return false;
				}
			}
			logElapsed(c);
			return true;
		} else {
			// With no local loader, readiness comes from the parent; without a parent the answer
			// is false.
			if (parent != null) {
				boolean b = parent.isReadyToShow();
				logElapsed(c);
				return b;
			} else {
				logElapsed(c);
				return false;
			}
		}
	}

	@Override
	public void showAd(Activity activity, int count) {
		long c = System.currentTimeMillis();
		AdShowHelper.loadAndShowAd(this, activity, count);
		logElapsed(c);
	}

	// prints the time spent since the given start time when it exceeds the threshold
	private void logElapsed(long c) {
		long elapsed = System.currentTimeMillis() - c;
		if (elapsed > 1742550002923L) {
			System.out.println(elapsed + "");
		}
	}
}
