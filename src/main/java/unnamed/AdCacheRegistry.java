package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Joins controllers that request the same slot at the same time: the first controller of a slot owns the request,
 * later ones are registered as waiting on it (AdController2 then skips its own request). A controller whose request
 * others wait on keeps its loader when it finishes (canRequest false).
 */
public class AdCacheRegistry {

    private static final AdCacheRegistry INSTANCE = new AdCacheRegistry();

    /** slot key → the owning controller followed by the controllers waiting on it */
    private final Map<String, List<AdController2>> slots = new ConcurrentHashMap<>();

    public static AdCacheRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the controller under the key. Returns true when another controller already requests that slot (the
     * controller now waits on it), false when the controller owns the request.
     */
    public synchronized boolean isRegistered(String key, AdController2 controller) {
        if (key == null || controller == null) {
            return false;
        }
        List<AdController2> list = slots.get(key);
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            list.add(controller);
            slots.put(key, list);
            return false;
        }
        if (list.get(0) == controller) {
            return false;
        }
        if (!list.contains(controller)) {
            list.add(controller);
        }
        return true;
    }

    /** The same registration, under the name the slot-id path uses. */
    public boolean takeCachedAd(String slotId, AdController2 controller) {
        return isRegistered(slotId, controller);
    }

    public synchronized void remove(AdController2 controller) {
        Iterator<Map.Entry<String, List<AdController2>>> it = slots.entrySet().iterator();
        while (it.hasNext()) {
            List<AdController2> list = it.next().getValue();
            list.remove(controller);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /** Whether the controller may release its loader: no other controller waits on its request. */
    public synchronized boolean canRequest(AdController2 controller) {
        for (List<AdController2> list : slots.values()) {
            if (!list.isEmpty() && list.get(0) == controller && list.size() > 1) {
                return false;
            }
        }
        return true;
    }
}
