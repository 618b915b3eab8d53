package unnamed;

import android.content.Context;

/** A flag the server decides (fetched once a day), and its reset. */
public interface FlagProvider {

    void requestFlag(ResultCallback<Boolean> callback);

    void reset(Context context);
}
