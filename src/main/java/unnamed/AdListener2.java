package unnamed;

import android.view.ViewGroup;

/**
 * What a position loader is given about the request it serves (AdLoaderFactory builds it): the placement and its
 * container, the ad id, whether it is a priority-0 source, its eCPM price, the entry id, and the event listener
 * that hears the loader's events.
 */
public class AdListener2 {
    private String placement;
    private AdEventListener2 eventListener;
    private String containerKey;
    private ViewGroup containerView;
    private String adId;
    private boolean priorityZero;
    private double ecpmPrice;
    private String extra;

    public AdListener2() {
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setEventListener(AdEventListener2 eventListener) {
        this.eventListener = eventListener;
    }

    public void bindEventListener(AdEventListener2 eventListener) {
        this.eventListener = eventListener;
    }

    public void setContainerKey(String containerKey) {
        this.containerKey = containerKey;
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPriorityZero(boolean priorityZero) {
        this.priorityZero = priorityZero;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
