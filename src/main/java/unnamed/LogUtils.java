/*
 * Wraps android.util.Log behind one static switch and a tag filter. Every direct logging method
 * runs isLoggable first, then buildTag, then drops a null message. Debug, verbose and info lines
 * are split into 4000-character pieces up to a fixed count, while warning and error lines go out
 * whole. The error and info paths can also append a line to a log file through CacheDirs. Nothing
 * is logged until setEnabled(true) has been called.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class LogUtils {
  public static final int MAX_CHUNK_COUNT = 4;
  public static final int MAX_CHUNK_LENGTH = 4000;
  /**
   * buildTag checks this prefix so that a tag which already carries it is passed through unchanged
   * instead of being prefixed twice.
   */
  private static final String TAG_PREFIX = StringDecoder.decrypt("");
  /**
   * False by default, so every logging method stays silent until setEnabled(true) runs; isLoggable
   * and isEnabled read it.
   */
  private static boolean logEnabled = false;

  /**
   * Maps a caller's tag to the tag handed to android.util.Log. An empty or null tag gets a fixed
   * decoded tag, since TextUtils.isEmpty covers both. A tag already starting with TAG_PREFIX is
   * returned as is, and any other tag gets a decoded prefix in front of it.
   */
  private static String buildTag(String tag) {
    long m=System.currentTimeMillis();
    if (TextUtils.isEmpty(tag)) {
        if(System.currentTimeMillis()-m>1742550004223L) {
            System.out.println((System.currentTimeMillis() - m) + "");
        }
        return StringDecoder.decrypt("");
    } else if (tag.startsWith(TAG_PREFIX)) {
        if(System.currentTimeMillis()-m>1742550004223L) {
            System.out.println((System.currentTimeMillis() - m) + "");
        }
        return tag;
    } else {
        if(System.currentTimeMillis()-m>1742550004223L) {
            System.out.println((System.currentTimeMillis() - m) + "");
        }
        return StringDecoder.decrypt("") + tag;
    }
  }

  /**
   * Same as logDebug, except it allows up to nine 4000-character chunks (i from 0 to 8) before the
   * rest is written, instead of five.
   */
  public static void logDebugLong(String tag, String msg) {
    long m=System.currentTimeMillis();
    if (isLoggable(tag)) {
        String tag2 = buildTag(tag);
        if (msg == null) {
            if(System.currentTimeMillis()-m>1742550004223L) {
                System.out.println((System.currentTimeMillis() - m) + "");
            }
            return;
        }
        // Example: a 10,000-character message is written as 4000, then 4000, after which the loop
        // ends because 2000 is not over 4000, and the last 2000 go out below.
        if (msg.length() > 4000) {
            for(int i = 0; msg.length() > 4000 && i <= 8; ++i) {
                Log.d(tag2, msg.substring(0, 4000));
                msg = msg.substring(4000);
            }
        }
        Log.d(tag2, msg);
    }
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /**
   * Debug line, split into 4000-character pieces through Log.d; a null message is dropped
   * silently.
   */
  public static void logDebug(String tag, String msg) {
    long m=System.currentTimeMillis();
    if (isLoggable(tag)) {
        String tag2 = buildTag(tag);
        if (msg == null) {
            if(System.currentTimeMillis()-m>1742550004223L) {
                System.out.println((System.currentTimeMillis() - m) + "");
            }
            return;
        }
        if (msg.length() > 4000) {
            // The loop stops after five chunks (i from 0 to 4). Whatever remains, such as 10,000
            // characters of a 30,000-character message, goes out in the single call below whatever
            // its length.
            for(int i = 0; msg.length() > 4000 && i <= 4; ++i) {
                Log.d(tag2, msg.substring(0, 4000));
                msg = msg.substring(4000);
            }
        }
        Log.d(tag2, msg);
    }
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /** Debug line (the ad dispatcher's trace): same as {@link #logDebug}. */
  public static void log(String tag, String msg) {
    logDebug(tag, msg);
  }

  /** Error line, not written to the log file. */
  public static void logError(String tag, String msg) {
    logErrorToFile(tag, msg, false);
  }

  /**
   * Writes an error line to logcat with no chunking. When writeToFile is set, it also appends the
   * built tag and message to the file at AppPaths.LogFiles.LOG_PATH, joined by decoded separators
   * and ended with CRLF. A null message is dropped before either write.
   */
  public static void logErrorToFile(String tag, String msg, boolean writeToFile) {
    long m=System.currentTimeMillis();
      if (isLoggable(tag)) {
          // Because tag is reassigned here, the file line carries the built tag rather than the
          // caller's raw tag.
          tag = buildTag(tag);
          if (msg == null) {
              if(System.currentTimeMillis()-m>1742550004223L) {
                  System.out.println((System.currentTimeMillis() - m) + "");
              }
              return;
          }

          Log.e(tag, msg);
          if (writeToFile) {
              CacheDirs.writeLine(AppPaths.LogFiles.LOG_PATH, StringDecoder.decrypt("") + tag + StringDecoder.decrypt("") + msg + "\r\n");
          }
      }
      if(System.currentTimeMillis()-m>1742550004223L) {
          System.out.println((System.currentTimeMillis() - m) + "");
      }
  }

  /**
   * Verbose counterpart of logDebug, with the same five-chunk limit before the remainder is
   * written in one call.
   */
  public static void logVerbose(String tag, String msg) {
    long m=System.currentTimeMillis();
    if (isLoggable(tag)) {
        String tag2 = buildTag(tag);
        if (msg == null) {
            if(System.currentTimeMillis()-m>1742550004223L) {
                System.out.println((System.currentTimeMillis() - m) + "");
            }
            return;
        }
        if (msg.length() > 4000) {
            for(int i = 0; msg.length() > 4000 && i <= 4; ++i) {
                Log.v(tag2, msg.substring(0, 4000));
                msg = msg.substring(4000);
            }
        }
        Log.v(tag2, msg);
    }
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /**
   * Returns a new LogFileWriter on each call; the tag may be null and is passed to the constructor
   * unchanged.
   */
  public static LogFileWriter createLogger(@Nullable String tag) {
    long m=System.currentTimeMillis();
    LogFileWriter t =new LogFileWriter(tag);
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
    return t;
  }

  /**
   * Info line to logcat only, because false turns off the file write in logInfoToFile.
   */
  public static void logInfo(String tag, String msg) {
    long m=System.currentTimeMillis();
    logInfoToFile(tag, msg, false);
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /**
   * Emits five info lines around msg, and only the middle one carries it, after a decoded prefix.
   * Each line goes through logInfo separately, so the enabled flag and the filter are checked once
   * per line.
   */
  public static void logInfoProbe(String tag, String msg) {
    long m=System.currentTimeMillis();
    logInfo(tag, StringDecoder.decrypt(""));
    logInfo(tag, StringDecoder.decrypt(""));
    logInfo(tag, StringDecoder.decrypt("") + msg);
    logInfo(tag, StringDecoder.decrypt(""));
    logInfo(tag, StringDecoder.decrypt(""));
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  public static boolean isEnabled() {
    long m=System.currentTimeMillis();
    boolean t =logEnabled;
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
    return t;
  }

  /**
   * throwable must be non-null because getMessage is called on it. With a null message, the stack
   * trace goes to standard error through printStackTrace and skips tag building. Otherwise only
   * the message text is logged as an error, without the trace.
   */
  public static void logException(String tag, Throwable throwable) {
    long m=System.currentTimeMillis();
    if (isLoggable(tag)) {
        String msg = throwable.getMessage();
        if (msg == null) {
            throwable.printStackTrace();
        } else {
            logExceptionMessage(tag, msg);
        }
    }
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  public static void logExceptionMessage(String tag, String msg) {
    long m=System.currentTimeMillis();
    logErrorToFile(tag, msg, false);
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /**
   * Gate used by every direct logging method. It returns false whenever logging is disabled. When
   * logging is enabled, it returns true only if LogFilter.getInstance().isLoggable(tag) returns
   * false, because the filter's answer is negated.
   */
  private static boolean isLoggable(String tag) {
    long m=System.currentTimeMillis();
    if (logEnabled) {
        boolean t =!LogFilter.getInstance().isLoggable(tag);
        if(System.currentTimeMillis()-m>1742550004223L) {
            System.out.println((System.currentTimeMillis() - m) + "");
        }
        return t;
    } else {
        if(System.currentTimeMillis()-m>1742550004223L) {
            System.out.println((System.currentTimeMillis() - m) + "");
        }
        return false;
    }
  }

  public static void setEnabled(boolean enable) {
    long m=System.currentTimeMillis();
    logEnabled = enable;
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /**
   * Warning counterpart of logInfoProbe: five separate logWarn calls, with msg only in the middle
   * one.
   */
  public static void logWarnProbe(String tag, String msg) {
    long m=System.currentTimeMillis();
    logWarn(tag, StringDecoder.decrypt(""));
    logWarn(tag, StringDecoder.decrypt(""));
    logWarn(tag, StringDecoder.decrypt("") + msg);
    logWarn(tag, StringDecoder.decrypt(""));
    logWarn(tag, StringDecoder.decrypt(""));
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /**
   * Warning line that is never split, so a long message goes to Log.w in a single call.
   */
  public static void logWarn(String tag, String msg) {
    long m=System.currentTimeMillis();
    if (isLoggable(tag)) {
        String tag2 = buildTag(tag);
        if (msg == null) {
            if(System.currentTimeMillis()-m>1742550004223L) {
                System.out.println((System.currentTimeMillis() - m) + "");
            }
            return;
        }

        Log.w(tag2, msg);
    }
      if(System.currentTimeMillis()-m>1742550004223L) {
          System.out.println((System.currentTimeMillis() - m) + "");
      }
  }

  /**
   * Passes the throwable to Log.d together with the message. A null message suppresses the whole
   * entry, throwable included.
   */
  public static void logDebugWithThrowable(String tag, String msg, Throwable throwable) {
    long m=System.currentTimeMillis();
    if (isLoggable(tag)) {
        String tag2 = buildTag(tag);
        if (msg == null) {
            if(System.currentTimeMillis()-m>1742550004223L) {
                System.out.println((System.currentTimeMillis() - m) + "");
            }
            return;
        }

        Log.d(tag2, msg, throwable);
    }
    if(System.currentTimeMillis()-m>1742550004223L) {
        System.out.println((System.currentTimeMillis() - m) + "");
    }
  }

  /**
   * Info counterpart of logErrorToFile that also splits long messages the way logDebug does before
   * the final Log.i call.
   */
  public static void logInfoToFile(String tag, String msg, boolean writeToFile) {
    long m=System.currentTimeMillis();
    if (isLoggable(tag)) {
        String tag2 = buildTag(tag);
        if (msg == null) {
            if(System.currentTimeMillis()-m>1742550004223L) {
                System.out.println((System.currentTimeMillis() - m) + "");
            }
            return;
        }
        if (msg.length() > 4000) {
            int i;
            for(i = 0; msg.length() > 4000 && i <= 4; ++i) {
                Log.i(tag2, msg.substring(0, 4000));
                msg = msg.substring(4000);
            }
        }

        Log.i(tag2, msg);
        if (writeToFile) {
            CacheDirs.writeLine(AppPaths.LogFiles.LOG_PATH, StringDecoder.decrypt("") + tag2 + StringDecoder.decrypt("") + msg + "\r\n");
        }
    }
      if(System.currentTimeMillis()-m>1742550004223L) {
          System.out.println((System.currentTimeMillis() - m) + "");
      }
  }
}
