/*
 * Keeps a countdown's TextView only weakly, so the view can be collected; subclasses add the
 * CountdownCallback methods and reach the view through getTextView, which may return null.
 */
package unnamed;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 持有一个 TextView（弱引用）的倒计时显示。
 */
public abstract class TextHolder implements CountdownCallback {

    private final WeakReference<TextView> textViewRef;

    public TextHolder(TextView textView) {
        this.textViewRef = new WeakReference<>(textView);
    }

    public TextView getTextView() {
        return textViewRef.get();
    }
}
