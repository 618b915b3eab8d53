package unnamed;

import org.json.JSONObject;

/** Decides from a request's URL and its answer whether the answer is held back (the filters form a chain). */
public interface RequestFilter {
    boolean shouldIntercept(String url, JSONObject result);
}
