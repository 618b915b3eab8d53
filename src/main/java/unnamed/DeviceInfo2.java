/*
 * Collects device, app, network, location and identity facts for the rest of the program through
 * static methods on one class. Several results are read once and kept in static fields (IMEI, MAC
 * address, last location, first install time, Android ID, tablet flag, user agents), so later
 * calls return the stored value without asking the platform again. Identity lookups use the
 * ConfigService module from ModuleRegistry, which can supply a custom ID, turn on the token path
 * in debug mode, or block IMEI and Android ID reads. The user agent fields are filled by a
 * background task that initUserAgents queues, and they stay null until that task has run. Each
 * method times itself and prints the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceInfo2 {
  /**
   * True when the running API level is 19 or higher. It is fixed once when the class loads, and
   * none of the methods shown here reads it.
   */
  public static final boolean isAtLeastKitKat;

  static {
    isAtLeastKitKat = Build.VERSION.SDK_INT >= 19;
  }

  /**
   * A null value means getImei will query the platform again. Any non-null value, including an
   * empty string, is returned as it stands.
   */
  private static String imei = null;
  /**
   * Set only when a lookup gives a non-null result, so a null result is retried on the next call.
   * An empty string is kept and returned from then on.
   */
  private static String macAddress = null;
  /**
   * Holds longitude first, then latitude. Nothing in this class clears it, so once a fix is
   * stored, every later call returns that same fix.
   */
  private static double[] lastLocation;
  /**
   * Zero means unknown. getFirstInstallTime treats only positive values as cached, so a lookup
   * that failed and left 0 is tried again on the next call.
   */
  private static long firstInstallTime;
  /**
   * The WebView default user agent. It is null until the background task or an outside call to
   * setUserAgent sets it.
   */
  private static String userAgent;
  /**
   * The user agent read from a system property. It is null until the background task or
   * setSystemUserAgent sets it.
   */
  private static String systemUserAgent;
  /**
   * Shared cache for getAndroidId and getUniqueId. Both methods return it as soon as it is
   * non-null.
   */
  private static String androidId = null;
  /**
   * Guards the tablet field. The result is only meaningful once this flag is true.
   */
  private static boolean tabletChecked;
  private static boolean tablet;
  /**
   * Set once the background user-agent task has been queued, so later initUserAgents calls return
   * without queuing it again. Like the other static flags, it is read and written without
   * synchronization.
   */
  private static boolean userAgentScheduled;


  /**
   * Asks the WindowManager system service for the default display's metrics and returns the height
   * in pixels. The value is read fresh on every call.
   */
  public static int getScreenHeight(Context context) {
      long startTime = System.currentTimeMillis();
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)context.getSystemService(StringDecoder.decrypt(""))).getDefaultDisplay().getMetrics(metrics);
    int height = metrics.heightPixels;
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return height;
  }

  /**
   * Reads the same display metrics as getScreenHeight and getScreenWidth, but with a single
   * metrics query.
   */
  public static String getScreenSize(Context context) {
      long startTime = System.currentTimeMillis();
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)context.getSystemService(StringDecoder.decrypt(""))).getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    // Width comes first, then height, joined by the decoded separator string. For example, 1080
    // and 2340 give "1080", the separator, then "2340".
    String size = width + StringDecoder.decrypt("") + height;
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return size;
  }

  public static int getScreenWidth(Context context) {
      long startTime = System.currentTimeMillis();
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager)context.getSystemService(StringDecoder.decrypt(""))).getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return width;
  }

  /**
   * Returns the number of processors the runtime reports now. The count can differ between calls,
   * so it is not cached.
   */
  public static int getCpuCount() {
      long startTime = System.currentTimeMillis();
    int count = Runtime.getRuntime().availableProcessors();
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return count;
  }

  /**
   * Prefers the SIM's ISO country code. Any Throwable from the telephony lookup is swallowed,
   * which leaves the value null.
   */
  public static String getSimCountry(Context context) {
      long startTime = System.currentTimeMillis();
    String country = null;
    try {
      TelephonyManager telManager = (TelephonyManager)context.getSystemService(StringDecoder.decrypt(""));
      if(telManager != null) {
        country = telManager.getSimCountryIso();
      }
    } catch (Throwable t) {
    }

    // Falls back to the default locale's country, lowercased, when the SIM gives null or an empty
    // string. For example, with no SIM and the locale en_US, the result is "us".
    if(country == null || country.equals("")) {
      country = Locale.getDefault().getCountry().toLowerCase();
    }

    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return country;
  }

  /**
   * Builds a language-and-country string through a decoded format pattern, with both parts
   * lowercased. The language always comes from the default locale, and the country comes from the
   * SIM when it has one.
   */
  public static String getLocaleString(Context context) {
      long startTime = System.currentTimeMillis();
    Locale l = Locale.getDefault();
    String re = null;
    try{
      TelephonyManager telManager = (TelephonyManager)context.getSystemService(StringDecoder.decrypt(""));
      if(telManager != null){
        re = telManager.getSimCountryIso();
        // The SIM country is formatted only when it is non-empty. For example, language "en" with
        // SIM "GB" is formatted from "en" and "gb".
        if(re != null && !re.equals("")) {
          re = String.format(StringDecoder.decrypt(""), new Object[]{l.getLanguage().toLowerCase(), re.toLowerCase()});
        }
      }
    }catch (Throwable t){
    }
    // Used when the SIM gave nothing or the telephony lookup threw. The locale's own country takes
    // the place of the SIM country, so en_US is formatted from "en" and "us".
    if(re == null || re.equals("")) {
      re = String.format(StringDecoder.decrypt(""), new Object[]{l.getLanguage().toLowerCase(),l.getCountry().toLowerCase()});
    }
    if(re==null){
      re = StringDecoder.decrypt("");
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return re;
  }

  /**
   * Apps targeting API 29 or higher skip the read, log a warning and get the decoded fallback.
   * Below that level, the permission check runs first.
   */
  public static String getSubscriberId2(Context context) {
      long startTime = System.currentTimeMillis();
    if(context.getApplicationInfo().targetSdkVersion >= 29) {
      LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    } else {
      // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held. Any other
      // result returns the fallback without touching TelephonyManager.
      if(ContextCompat.checkSelfPermission(context, StringDecoder.decrypt("")) != 0) {
        String fallback = StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
        }
        return fallback;
      }

      // There is no try block here, unlike the SIM country methods. Whatever getSubscriberId
      // returns, including null, goes straight to the caller.
      String subscriberId = ((TelephonyManager)context.getSystemService(StringDecoder.decrypt(""))).getSubscriberId();
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return subscriberId;
    }
    String fallback = StringDecoder.decrypt("");
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return fallback;
  }
  /**
   * Starts from a decoded default value. That default is replaced by the SIM operator only when
   * context is non-null and the telephony call completes.
   */
  public static String getSimOperator2(Context context) {
      long startTime = System.currentTimeMillis();
      String v = StringDecoder.decrypt("");
      if(context != null) {
          try {
              TelephonyManager telManager = (TelephonyManager)context.getSystemService(StringDecoder.decrypt(""));
              // The operator value replaces the default whatever it is. A Throwable from the cast
              // or the call leaves the default in place.
              v = telManager.getSimOperator();
          } catch (Throwable t) {
              ;
          }
      }
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
      }
      return v;
  }

  @SuppressLint("HardwareIds")
  public static String getImei(Context context) {
      long startTime = System.currentTimeMillis();
    // Cache hit. A non-empty cached value is logged before it is returned, and an empty cached
    // value is returned without logging.
    if(imei != null){
      if(!TextUtils.isEmpty(imei)){
        LogUtils.logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("") + imei);
      }
      String cached = imei;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return cached;
    }
    String imeiValue = null;
    ConfigService configService = ModuleRegistry.getModule(ConfigService.class);
      int version = Build.VERSION.SDK_INT;
      // On API 29 and above, the empty string is returned and cached at the end, so later calls
      // return it at once without querying again.
      if(version >= 29) {
          LogUtils.logWarn(StringDecoder.decrypt(""),
                  StringDecoder.decrypt(""));
          imeiValue = "";
      } else {
          // A read happens only when the config does not block IMEI and the permission check
          // returns 0 (granted). Otherwise imeiValue stays null, and the next call tries again.
          if (!configService.isImeiBlocked() && ContextCompat.checkSelfPermission(context, StringDecoder.decrypt("")) == 0) {
              TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decrypt(""));
              // API 26 and above uses getImei. Older levels use getDeviceId.
              if (version >= 26) {
                  imeiValue = telManager.getImei();
              } else {
                  imeiValue = telManager.getDeviceId();
              }

              if (imeiValue == null) {
                  imei = "";
                  LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
              } else {
                  LogUtils.logInfo(StringDecoder.decrypt(""),
                          StringDecoder.decrypt("") + imeiValue);
              }
          } else {
              LogUtils.logWarn(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
          }
      }
      // Stores whatever was found. A null result here leaves the cache empty, so the lookup and
      // its logging repeat on every call until a value is found.
      imei = imeiValue;



    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }

    return imeiValue;
  }

  /**
   * Returns the manifest's integer versionCode for this package. It returns 0 if the package
   * lookup throws.
   */
  public static int getVersionCode(Context context) {
      long startTime = System.currentTimeMillis();
    int versionCode = 0;

    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return versionCode;
  }

  /**
   * Returns the manifest's versionName for this package. The empty string stays in place only if
   * the lookup throws, so a package with no version name gives whatever the platform's field
   * holds.
   */
  public static String getVersionName(Context context) {
      long startTime = System.currentTimeMillis();
    String versionName = "";

    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return versionName;
  }

  public static long getFirstInstallTime(Context context) {
      long startTime = System.currentTimeMillis();
    // Only a positive value counts as cached. A failed lookup stores 0, so the lookup is retried
    // on later calls.
    if(firstInstallTime > 0L) {
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return firstInstallTime;
    } else {
      PackageManager packageManager = context.getPackageManager();
      long installTime = 0L;

      try {
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        installTime = packageInfo.firstInstallTime;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      firstInstallTime = installTime;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return installTime;
    }
  }

  /**
   * Reads the decoded Secure setting with a default of 0, and any non-zero value means enabled.
   * Any Throwable while reading returns false.
   */
  public static boolean isAdbEnabled(Context context) {
      long startTime = System.currentTimeMillis();
    int value = 0;

    boolean enabled;
    try {
      value = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decrypt(""), 0);
    } catch (Throwable t) {
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
        }
      return false;
    }

    if(value != 0) {
      enabled = true;
    } else {
      enabled = false;
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return enabled;

  }

  /**
   * Works the same way as isAdbEnabled, but reads a different decoded Secure setting. A missing
   * setting reads as 0, which gives false.
   */
  public static boolean isDevModeEnabled(Context context) {
      long startTime = System.currentTimeMillis();
    int value = 0;

    boolean enabled;
    try {
      value = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decrypt(""), 0);
    } catch (Throwable t) {
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
        }
      return false;
    }

    if(value != 0) {
      enabled = true;
    } else {
      enabled = false;
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return enabled;

  }

  /**
   * On API 24 (N) and above, it returns true when the audio service reports at least one active
   * recording configuration. Below API 24, or on any exception, it returns false.
   */
  public static boolean isMicrophoneInUse(Context context){
      long startTime = System.currentTimeMillis();
    try {
      AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decrypt(""));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        List<AudioRecordingConfiguration> configs = audioManager.getActiveRecordingConfigurations();
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
            System.out.println(elapsed+"");
          }
        return configs != null && !configs.isEmpty();
      }
    } catch (Exception ignored) {
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
        }
      return false;
    }
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
    return false;
  }

  // Checks whether an app op is in the allowed mode for this app; true below API 19.
  public static boolean isAppOpAllowed(Context context) {
      // Starts as true, and that value stays only on API levels below 19.
      long startTime = System.currentTimeMillis();
    boolean allowed = true;
    if (Build.VERSION.SDK_INT >= 19) {
      int mode;
      try {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decrypt(""));
        appOpsManager.checkOpNoThrow(StringDecoder.decrypt(""), appInfo.uid, appInfo.packageName);
        mode = appOpsManager.checkOpNoThrow(StringDecoder.decrypt(""), appInfo.uid, appInfo.packageName);
      } catch (Exception e) {
        e.printStackTrace();
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
        }
        return false;
      }
      // Mode 0 is AppOpsManager.MODE_ALLOWED. Any other mode, such as ignored, errored or default,
      // gives false.
      if (mode != 0) {
        allowed = false;
      }
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return allowed;
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return true;
  }


  /**
   * Returns the cached fix if there is one. Otherwise it checks permissions and whether location
   * is on, then picks the most accurate last-known fix among the enabled providers.
   */
  public static double[] getLastLocation(Context context) {
      long startTime = System.currentTimeMillis();
    if(lastLocation != null) {
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
        }
      return lastLocation;
    } else {
      if(Build.VERSION.SDK_INT >= 23) {
        // Returns null only when both decoded permissions are denied, so holding either one is
        // enough. Below API 23, this check is skipped.
        if(ContextCompat.checkSelfPermission(context, StringDecoder.decrypt("")) != 0 && ContextCompat.checkSelfPermission(context, StringDecoder.decrypt("")) != 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
            }
          return null;
        }
      }

      // A null result here is not cached, so a later call tries again once location is turned on.
      if(!isLocationEnabled(context)) {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
            System.out.println(elapsed+"");
          }
        return null;
      } else {
        LocationManager locationManager = (LocationManager)context.getSystemService(StringDecoder.decrypt(""));
        Location best = null;
        // getProviders(true) lists only providers that are currently enabled. The raw List and
        // Iterator types make the String cast below necessary.
        List providers = locationManager.getProviders(true);
        Iterator iterator = providers.iterator();

        while(iterator.hasNext()) {
          String provider = (String)iterator.next();
          // getLastKnownLocation returns a stored fix or null. No new location request is made.
          Location candidate = locationManager.getLastKnownLocation(provider);
          // A smaller accuracy value is a tighter radius in metres. For example, fixes of 20 m and
          // 5 m leave the 5 m one as best, whatever order they come in.
          if(candidate != null && (best == null || candidate.getAccuracy() < best.getAccuracy())) {
            best = candidate;
          }
        }

        if(best != null) {
          // The order is longitude, then latitude. Callers index the array in that order.
          lastLocation = new double[]{best.getLongitude(), best.getLatitude()};
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
            }
          return lastLocation;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
            }
          return null;
        }
      }
    }
  }

  /**
   * Returns true when either of the two decoded providers is enabled. getLastLocation uses it as a
   * gate before it scans all providers.
   */
  private static boolean isLocationEnabled(Context context) {
      long startTime = System.currentTimeMillis();
    LocationManager locationManager = (LocationManager)context.getSystemService(StringDecoder.decrypt(""));
      boolean firstEnabled = locationManager.isProviderEnabled(StringDecoder.decrypt(""));
      boolean secondEnabled = locationManager.isProviderEnabled(StringDecoder.decrypt(""));
      boolean enabled = firstEnabled || secondEnabled;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
    return enabled;
  }

  /**
   * Returns the stored value, which is null until the background task from initUserAgents or an
   * outside caller sets it.
   */
  public static String getSystemUserAgent() {
    long startTime = System.currentTimeMillis();
        String v = systemUserAgent;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
            System.out.println(elapsed+"");
        }
    return v;
  }

  /**
   * Stores the value and returns its argument unchanged. The setter also works as a pass-through
   * expression.
   */
  public static String setSystemUserAgent(String userAgent) {
    long startTime = System.currentTimeMillis();
    systemUserAgent = userAgent;
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return userAgent;
  }

  /**
   * Stores the WebView user agent and returns its argument, in the same way as setSystemUserAgent.
   */
  public static String setUserAgent(String userAgent) {
      long startTime = System.currentTimeMillis();
    DeviceInfo2.userAgent = userAgent;
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return userAgent;
  }

  public static String getUserAgent() {
      long startTime = System.currentTimeMillis();
        String v = userAgent;
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
            System.out.println(elapsed+"");
        }
    return v;
  }

  // Loads the system and WebView user agents once, off the calling thread.
  public static void initUserAgents(final Context context) {
      long startTime = System.currentTimeMillis();
    if(userAgentScheduled) {
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return;
    }
    // A task is queued only when both fields are still null. If either was already set through a
    // setter, nothing is queued and the scheduled flag stays false, so a later call checks again.
    if(userAgent == null && systemUserAgent == null) {
      BackgroundExecutor.execute(new Runnable() {
        @Override
        public void run() {
          long runStart = System.currentTimeMillis();
          try {
            // The system property is read first, then the WebView default. If the first step
            // throws, the second is never attempted. Because the scheduled flag is already set, a
            // failure leaves the fields null with no retry.
            DeviceInfo2.setSystemUserAgent(System.getProperty(StringDecoder.decrypt("")));
            DeviceInfo2.setUserAgent(WebSettings.getDefaultUserAgent(context));
          } catch (Throwable t) {
            t.printStackTrace();
          }
          long runElapsed = System.currentTimeMillis() - runStart;
          if(runElapsed>1742550004220L){
            System.out.println(runElapsed+"");
          }
        }
      });
      // Set on the calling thread right after queuing, before the task may have run. Callers can
      // therefore still see null user agents after this method returns.
      userAgentScheduled = true;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return;
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
  }

  /**
   * Resolves an identifier in a fixed order. It first tries a non-empty custom ID from the config.
   * In debug mode it then tries a stored token, then a created token. After that it uses the
   * cached Android ID, returns an empty string if policy blocks it, and otherwise reads a fresh
   * Android ID.
   */
  public static String getUniqueId(final Context context) {
      long startTime = System.currentTimeMillis();
    ConfigService configService = ModuleRegistry.getModule(ConfigService.class);
    if(configService != null) {
      String customId = configService.getCustomId();
      if(!TextUtils.isEmpty(customId)) {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
            System.out.println(elapsed+"");
          }
        return customId;
      }
    }

      if(configService != null && configService.isDebug()) {
          // Tries the clipboard and then the provider through getUserAgentWithFallback. Only when
          // both are empty does it ask TokenStore to get or create a token under the same name.
          String token = getUserAgentWithFallback(context, configService.getTokenName());
          if(!TextUtils.isEmpty(token)) {
              long elapsed = System.currentTimeMillis() - startTime;
              if(elapsed>1742550004221L){
                  System.out.println(elapsed+"");
              }
              return token;
          }

          token = TokenStore.getOrCreateToken(context, configService.getTokenName());
          if(!TextUtils.isEmpty(token)) {
              long elapsed = System.currentTimeMillis() - startTime;
              if(elapsed>1742550004221L){
                  System.out.println(elapsed+"");
              }
              return token;
          }
      }
      if(androidId != null) {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
          }
          return androidId;
      } else if(configService.isPolicyBlocked()) {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
          }
          return "";
      } else {
          // getAndroidId also writes the cache itself. This line keeps the cache set only for
          // non-empty IDs.
          String id = getAndroidId(context);
          if(!TextUtils.isEmpty(id)) {
              androidId = id;
          }
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
          }
          return id;
      }
  }

  public static String getAndroidId(Context context) {
      long startTime = System.currentTimeMillis();
      // The cache is checked before the policy, so an ID read earlier is still returned after a
      // block is turned on.
      if(androidId != null) {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
          }
          return androidId;
      }
      if(ModuleRegistry.getModule(ConfigService.class).isPolicyBlocked()) {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
          }
          return "";
      }

      // This local variable shadows the static field. The static field is written through the
      // class name on the next lines.
      String androidId = null;
      if(context != null) {
          // With a null context nothing is read or cached, and null is returned. Otherwise the
          // value read is cached even if it is empty.
          androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decrypt(""));
          DeviceInfo2.androidId = androidId;
      }

      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
      }
      return androidId;
  }

  /**
   * Returns a named token rather than a user agent. It reads the clipboard first, then the
   * provider, and returns an empty string when both give nothing.
   */
  public static String getUserAgentWithFallback(Context context, String name) {
      long startTime = System.currentTimeMillis();
    String token = TokenStore.readTokenFromClipboard(context, name);
    if(!TextUtils.isEmpty(token)) {
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
            System.out.println(elapsed+"");
        }
      return token;
    } else {
      token = TokenStore.readTokenFromProvider(context, name);
      if(!TextUtils.isEmpty(token)) {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
          }
        return token;
      } else {
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
              System.out.println(elapsed+"");
          }
          return "";
      }
    }
  }

  /** The device's model name, as the device-info report sends it. */
  public static String getDeviceModel(Context context) {
    return Build.MODEL;
  }

  /** The device's brand, as the device-info report sends it. */
  public static String getDeviceBrand(Context context) {
    return Build.BRAND;
  }

  /**
   * Trims the manufacturer and compares it to a decoded name, ignoring case. A null manufacturer
   * is replaced by a decoded default before the comparison.
   */
  public static boolean isManufacturerMatch() {
      long startTime = System.currentTimeMillis();
    String manufacturer = Build.MANUFACTURER;
    String trimmed;
    if(manufacturer == null) {
      trimmed = StringDecoder.decrypt("");
    } else {
      trimmed = manufacturer.trim();
    }

    boolean matches = StringDecoder.decrypt("").equalsIgnoreCase(trimmed);
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return matches;
  }

  /**
   * Uses the same steps as isManufacturerMatch, with its own decoded default and its own decoded
   * name to compare against.
   */
  public static boolean isManufacturerMatchAlt() {
      long startTime = System.currentTimeMillis();
    String manufacturer = Build.MANUFACTURER;
    String trimmed;
    if(manufacturer == null) {
      trimmed = StringDecoder.decrypt("");
    } else {
      trimmed = manufacturer.trim();
    }

    boolean matches = StringDecoder.decrypt("").equalsIgnoreCase(trimmed);
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
      }
    return matches;
  }

  /**
   * Returns adjustForProcessName(true). That is true when the device ID's last character has an
   * odd code, and false when the code is even or the ID is empty.
   */
  public static boolean resolveSignatureFlag() {
    long startTime = System.currentTimeMillis();
    boolean re = adjustForProcessName(true);

    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return re;
  }

  public static boolean isTablet(Context context) {
      long startTime = System.currentTimeMillis();
    // Once checked, the stored answer is returned and the configuration is not read again, even if
    // the screen layout later changes.
    if(tabletChecked) {
      boolean result = tablet;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
      }
      return result;
    } else {
      // The flag is set before the result is computed and stored. The two fields are written
      // without synchronization.
      tabletChecked = true;
      boolean result = isLargeScreenLayout(context);
      tablet = result;
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
      }
      return result;
    }
  }

  private static boolean isLargeScreenLayout(Context context) {
      long startTime = System.currentTimeMillis();
    // Masking with 15 (SCREENLAYOUT_SIZE_MASK) keeps the size bits. A value of 3 or more means
    // SIZE_LARGE (3) or SIZE_XLARGE (4), so normal and small screens give false.
    boolean large = (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return large;
  }

  /**
   * Returns true only when the active network is connected and its type is TYPE_WIFI. A null
   * context, a missing service, no active network or any exception gives false.
   */
  public static boolean isWifiConnected(Context context) {
      long startTime = System.currentTimeMillis();
    boolean re=false;
    try{
      if(context != null) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decrypt(""));
        if(cm != null) {
          NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
          if(activeNetwork != null && activeNetwork.isConnected()) {
            re=activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
          }
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return re;
  }
  /**
   * Returns true for any connected active network, whatever its type. It gives false in the same
   * failure cases as isWifiConnected.
   */
  public static boolean isNetworkConnected(Context context) {
      long startTime = System.currentTimeMillis();
    boolean re=false;
    try{
      if(context != null) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decrypt(""));
        if(cm != null) {
          NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
          if(activeNetwork != null && activeNetwork.isConnected()) {
            re=true;
          }
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return re;
  }

  /**
   * Chooses the source by API level. Below 23 it asks WifiInfo, on 23 (M) it runs a shell command,
   * and on 24 and above it reads network interfaces.
   */
  public static String getMacAddress(Context context) {
    long startTime = System.currentTimeMillis();
    if(macAddress != null){
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return macAddress;
    }
    String us = null;
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      us=getWifiMacAddress(context);
    }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
      us=getMacFromShell();
    }else{
      us=readMacFromInterfaces();
    }
    // Only a non-null result is cached. An empty string from readMacFromInterfaces is kept and
    // returned from then on.
    if(us != null) macAddress = us;
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return us;
  }

  /**
   * Looks for the network interface whose name matches a decoded name, ignoring case. It formats
   * each hardware-address byte with a decoded pattern and drops the last character of the joined
   * text.
   */
  private static String readMacFromInterfaces() {
      long startTime = System.currentTimeMillis();
    String re="";
    try{
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      NetworkInterface networkInterface;
      while ((networkInterface = interfaces.nextElement()) != null) {
        if (networkInterface.getName().equalsIgnoreCase(StringDecoder.decrypt(""))) {
          byte[] byt = networkInterface.getHardwareAddress();
          if(byt!=null){
            StringBuilder mac = new StringBuilder();
            for (byte per : byt) {
              mac.append(String.format(StringDecoder.decrypt(""), per));
            }
            // Removes the final character of the joined text. When the interface has no hardware
            // address, the result stays an empty string.
            if(!TextUtils.isEmpty(mac)) {
              mac.deleteCharAt(mac.length() - 1);
            }
            re=mac.toString();
          }
          long elapsed = System.currentTimeMillis() - startTime;
          if(elapsed>1742550004221L){
            System.out.println(elapsed+"");
          }
          return re;
        }
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    // Returned when no interface matched or when an exception ended the scan. In either case the
    // result is an empty string.
    return re;
  }

  /**
   * Runs a decoded command and returns its first output line, trimmed. It returns null when there
   * is no output or an IOException is thrown.
   */
  private static String getMacFromShell() {
      long startTime = System.currentTimeMillis();
    String re=null;
    try{
      Process process=Runtime.getRuntime().exec(StringDecoder.decrypt(""));
      InputStreamReader is=new InputStreamReader(process.getInputStream());
      LineNumberReader lineNumberReader=new LineNumberReader(is);
      String line="";
      for(;line!= null;){
        line=lineNumberReader.readLine();
        if(line!=null){
          re=line.trim();
          break;
        }
      }
    }catch (IOException e){
      e.printStackTrace();
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return re;
  }

  /**
   * Uses the application context's WifiManager. It returns an empty string for a null context and
   * null when no connection info is available.
   */
  private static String getWifiMacAddress(Context context) {
      long startTime = System.currentTimeMillis();
    if(context==null){
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return "";
    }
    WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decrypt(""));
    WifiInfo wi=null;
    try {
      wi = mWifiManager.getConnectionInfo();
    }catch (Exception e){
      e.printStackTrace();
    }
    if (wi==null) {
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return null;
    }
    String mac=wi.getMacAddress();
    if (!TextUtils.isEmpty(mac)){
      // Uppercasing with Locale.ENGLISH gives the same letters whatever the default locale is, so
      // a Turkish locale, for example, cannot change how the letters map.
      mac=mac.toUpperCase(Locale.ENGLISH);
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return mac;
  }
  /**
   * Maps the active network to a decoded label. It returns an empty string when there is no active
   * network or when the first lookup throws.
   */
  public static String getNetworkType(Context context) {
      long startTime = System.currentTimeMillis();
    String strNetworkType = "";
    try {
      ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decrypt(""));
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      if(networkInfo==null){
        long elapsed = System.currentTimeMillis() - startTime;
        if(elapsed>1742550004221L){
          System.out.println(elapsed+"");
        }
        return "";
      }
      if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        strNetworkType = StringDecoder.decrypt("");
      }else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        // Mobile subtypes fall into four groups. GPRS and EDGE share one label, the UMTS, CDMA,
        // EVDO and HSPA family listed below share another, LTE has its own, and every other
        // subtype gets the default label.
        switch (networkInfo.getSubtype()) {
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
            strNetworkType = StringDecoder.decrypt("");
            break;
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_1xRTT:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_IDEN:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
          case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            strNetworkType = StringDecoder.decrypt("");
            break;
          case TelephonyManager.NETWORK_TYPE_LTE:
            strNetworkType = StringDecoder.decrypt("");
            break;
          default:
            strNetworkType = StringDecoder.decrypt("");
            break;
        }
      }else{
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, gets this label.
        strNetworkType = StringDecoder.decrypt("");
      }
    } catch (Exception e) {

    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return strNetworkType;
  }

  /**
   * Delegates to PhoneUtils.isSimCardReady. Any Throwable, for example a missing service, is
   * reported as true rather than false.
   */
  public static boolean isSimCardReady() {
    long startTime = System.currentTimeMillis();
    boolean ready;
    try{
      ready = PhoneUtils.isSimCardReady();
    }catch (Throwable e){
      long elapsed = System.currentTimeMillis() - startTime;
      if(elapsed>1742550004221L){
        System.out.println(elapsed+"");
      }
      return true;
    }
    long elapsed = System.currentTimeMillis() - startTime;
    if(elapsed>1742550004221L){
      System.out.println(elapsed+"");
    }
    return ready;
  }
    /**
     * Gets the application from ConfigService and the device ID from DeviceIdProvider. An empty ID
     * returns false whatever the input. Otherwise the input is flipped when the last character's
     * code is even.
     */
    public static boolean adjustForProcessName(boolean result) {
        long startTime = System.currentTimeMillis();
        Application application = ModuleRegistry.getModule(ConfigService.class).getApplication();
        String deviceId;
        if(application == null) {
            deviceId = "";
        } else {
            deviceId = DeviceIdProvider.getDeviceId(application);
        }

        if(TextUtils.isEmpty(deviceId)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed>1742550004221L){
                System.out.println(elapsed+"");
            }
            return false;
        } else {
            char lastChar = deviceId.charAt(deviceId.length() - 1);
            // An odd code keeps the input, and an even code inverts it. For example, input true
            // with an ID ending in '7' (code 55) stays true. Input false with an ID ending in '4'
            // (code 52) becomes true.
            if(lastChar % 2 != 1) {
                result = result ^ true;
            }
            // Logs the last character between two decoded strings, with a null tag.
            LogUtils.logDebug(null, StringDecoder.decrypt("") + lastChar + StringDecoder.decrypt(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed>1742550004221L){
                System.out.println(elapsed+"");
            }
            return result;
        }
    }

}
