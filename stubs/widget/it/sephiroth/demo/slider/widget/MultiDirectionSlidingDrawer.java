// Stand-in for the library widget MultiDirectionSlidingDrawer, which can't be had: a plain LinearLayout.
package it.sephiroth.demo.slider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MultiDirectionSlidingDrawer extends LinearLayout {

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
