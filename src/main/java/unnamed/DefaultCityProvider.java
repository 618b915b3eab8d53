/*
 * Supplies location data without any real lookup. The city comes from the current user's info,
 * fetched through the module registry. A location request fails at once through its callback, and
 * both province and city ids are fixed at -1. Initialization is left to the parent service.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.talratra.guang.base.beans.UserInfo;

public class DefaultCityProvider extends BaseBillingService implements CityProvider {

    @Override
    public String getCity() {
        long start = System.currentTimeMillis();
        // The user service is fetched on every call, so the city reflects whatever user info is
        // current at that moment.
        UserService userService = ModuleRegistry.getModule(UserService.class);
        UserInfo userInfo = userService.getUserInfo();
        // With no user info the method returns null rather than a default city.
        if (userInfo != null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1742550003179L) {
                System.out.println(elapsed + "");
            }
            return userInfo.getCurrentCity();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003179L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    @Override
    public void requestLocation(Context cxt, BidCallback<Boolean> loadCallback) {
        long start = System.currentTimeMillis();
        // The callback is optional; when it is null nothing is reported and the call has no other
        // effect.
        if (loadCallback != null) {
            loadCallback.onFail(StringDecryptor.decrypt(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003179L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public int getProvinceId(Context context) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003179L) {
            System.out.println(elapsed + "");
        }
        // Fixed at -1 for any context, the same as getCityId.
        return -1;
    }

    @Override
    public int getCityId(Context context) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003179L) {
            System.out.println(elapsed + "");
        }
        return -1;
    }


    @Override
    public void init(Application application) {
        long start = System.currentTimeMillis();
        // Only delegates to the parent's init.
        super.init(application);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1742550003179L) {
            System.out.println(elapsed + "");
        }
    }


}
