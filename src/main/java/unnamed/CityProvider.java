package unnamed;

import android.content.Context;

/** The user's location as the reports send it: city name, province and city ids (ModuleRegistry module). */
public interface CityProvider extends AdModule {

    String getCity();

    void requestLocation(Context context, BidCallback<Boolean> loadCallback);

    int getProvinceId(Context context);

    int getCityId(Context context);
}
