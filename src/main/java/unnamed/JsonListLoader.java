package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class JsonListLoader extends AdSourceBase {
    private final String key = StringDecoder.decrypt("");

    public JsonListLoader(Context context) {
        super(context);
    }

    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String name = StringDecoder.decrypt("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002672L) {
            System.out.println(elapsed + "");
        }
        return name;
    }


    public void refreshList(u8f6cu73a9u60f3u73a9u8f6cu7545.u8f6cu60f3u73a9u7545u60f3<JSONObject> mCallback,
            u8f6cu73a9u60f3u73a9u8f6cu7545.u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decrypt(""));
        JsonApiRequest2 mRequest = (JsonApiRequest2) requestBuilder()
                .url(url)
                .listener(mCallback)
                .errorListener(errorListener)
                .requestType(0)
                .build();

        mRequest.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002672L) {
            System.out.println(elapsed + "");
        }
    }


    public void loadMoreList(u8f6cu73a9u60f3u73a9u8f6cu7545.u8f6cu60f3u73a9u7545u60f3<JSONObject> mCallback,
            u8f6cu73a9u60f3u73a9u8f6cu7545.u60f3u60f3u60f3u60f3u7545u8f6cu8f6cu73a9u73a9u8f6c errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decrypt(""));
        JsonApiRequest2 mRequest = (JsonApiRequest2) requestBuilder()
                .url(url)
                .listener(mCallback)
                .errorListener(errorListener)
                .requestType(1)
                .build();

        mRequest.execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1742550002672L) {
            System.out.println(elapsed + "");
        }
    }
}
