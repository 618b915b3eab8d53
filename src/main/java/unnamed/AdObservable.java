package unnamed;

import java.util.Observable;

/**
 * The chain's observable (AdInfo2.adObservable): every notifyObservers(adItem) reaches the registered observers,
 * so each call marks the observable changed first (java.util.Observable drops unchanged notices).
 */
public class AdObservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
