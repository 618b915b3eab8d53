/*
 * Shows a countdown number in the TextView held by TextHolder and hides the view once the count
 * drops below zero.
 */
package unnamed;

import android.widget.TextView;

public class CountdownHolder extends TextHolder {


    public CountdownHolder(TextView textView) {
        super(textView);
    }

    @Override
    public void setCountdownText(int secondLeft) {
        long start = System.currentTimeMillis();
        TextView textView = getTextView();
        if (textView != null) {
            textView.setText(String.format(StringDecoder.decrypt("CFJF"), secondLeft));
        }
        // The text is set before this check, so a negative count is written and then hidden. Zero
        // stays visible.
        if (secondLeft < 0) {
            ViewUtils.hide(textView);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1742550003197L) {
            System.out.println(cost + "ms)");
        }
    }
}
