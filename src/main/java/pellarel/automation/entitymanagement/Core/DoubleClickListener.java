/*
 * Sorts taps on a view into single and double clicks by timing: each tap is compared with the one
 * before it, and exactly one of the two abstract handlers runs.
 */
package pellarel.automation.entitymanagement.Core;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME_DELTA = 300;//milliseconds

    long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();

        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA){
            onDoubleClick(v);

            // Clearing the time makes a third quick tap count as new; taps 200 ms apart give
            // single, double, single.
            lastClickTime = 0;
            return;
        }else {
            onSingleClick(v);
        }

        lastClickTime = clickTime;
    }

    public abstract void onSingleClick(View v);
    public abstract void onDoubleClick(View v);
}
