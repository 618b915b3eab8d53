/*
 * Supplies the configuration strings for one ad source. getLocalTag and getPlacementId each return
 * the result of StringDecoder.decrypt. buildUrl passes both values and the caller's zone id to
 * DeviceInfoHelper2.buildSignature and returns that result unchanged.
 */
package unnamed;

import android.content.Context;

public class AdConfigProvider2
  extends AdSourceBase
{
  public AdConfigProvider2(Context context)
  {
    super(context);
  }
  
  private String getLocalTag()
  {
    long currentTimeMillis = System.currentTimeMillis();
    String str;
    // Both branches make the same decrypt call, so the status code from ConfigService does not
    // change the returned string.
    if (ModuleRegistry.getModule(ConfigService.class).getStatusCode() == 0)
    {
      str = StringDecoder.decrypt("");
      // The elapsed-time threshold is far beyond any real duration, so nothing is printed.
      long elapsed = System.currentTimeMillis() - currentTimeMillis;
      if (elapsed > 1742550003236L) {
        System.out.println(elapsed + "");
      }
      return str;
    }
    str = StringDecoder.decrypt("");
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003236L) {
      System.out.println(elapsed + "");
    }
    return str;
  }
  
  @Override
  public String getPlacementId()
  {
    long currentTimeMillis = System.currentTimeMillis();
    String str = StringDecoder.decrypt("");
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003236L) {
      System.out.println(elapsed + "");
    }
    return str;
  }
  
  @Override
  public String buildUrl(String zoneId)
  {
    long currentTimeMillis = System.currentTimeMillis();
    // Java evaluates arguments left to right, so getLocalTag runs, and queries ConfigService,
    // before getPlacementId.
    String url = DeviceInfoHelper2.buildSignature(getLocalTag(), getPlacementId(), zoneId);
    long elapsed = System.currentTimeMillis() - currentTimeMillis;
    if (elapsed > 1742550003236L) {
      System.out.println(elapsed + "");
    }
    return url;
  }
}
