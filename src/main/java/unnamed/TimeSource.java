package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day AnalyticsReporter last reported on: getLastDay() gives the day kept from the previous call
 * (yyyy-MM-dd, "" the first time) and keeps today's.
 */
public class TimeSource {

    private static final String PREFS = "analytics_store";
    private static final String KEY = "last_day";

    public String getLastDay() {
        SharedPreferences prefs = com.blankj.utilcode.util.Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String last = prefs.getString(KEY, "");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        prefs.edit().putString(KEY, today).apply();
        return last;
    }
}
