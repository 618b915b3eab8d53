package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A revenue/impression tracker of the ad engine (AdRevenueTracker, DailyAdRevenueTracker, CounterStore, AdLoadTask):
 * told of each loaded/shown ad and of each ad event, it writes what it worked out into the event.
 */
public interface AdCallback2 {

    /** The tracker's type code (orders the trackers). */
    int getSourceType();

    /** An ad of the given loader was loaded/shown. */
    void onAdLoaded(AdLoader loader, AdRevenueEvent event);

    /** One ad event to count. */
    void recordEvent(AdRevenueEvent event);

    /** What the trackers report for one ad: revenue, eCPM and show count, as text. */
    class AdRevenueEvent {
        private String revenue;
        private String ecpm;
        private String count;

        public void setRevenue(String revenue) {
            this.revenue = revenue;
        }

        public String getRevenue() {
            return revenue;
        }

        public void onEcpmChanged(String ecpm) {
            this.ecpm = ecpm;
        }

        public String getEcpm() {
            return ecpm;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getCount() {
            return count;
        }
    }
}
