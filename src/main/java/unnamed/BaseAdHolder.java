/*
 * Abstract base for renderers of an ad object of type T: it passes the ad and an optional listener
 * up to AdRenderer and overrides onBindView with a body that attaches nothing to the container or
 * click view, so subclasses that need binding must override it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseAdHolder<T> extends AdRenderer<T> {

    public BaseAdHolder(T adObject, @Nullable AdListener6 listener) {
        super(adObject, listener);
    }

    @Override
    public void onBindView(@NonNull ViewGroup container, @NonNull View clickView) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1742550002874L) {
            System.out.println(elapsed + "ms)");
        }
    }


}
