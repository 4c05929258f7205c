// Stand-in for the refresh layout library's me.dkzwm.widget.srl.MaterialSmoothRefreshLayout: SmoothRefreshLayout with a
// material look; materialStyle() colours the spinning indicator in the material blue.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class MaterialSmoothRefreshLayout extends SmoothRefreshLayout {
    public MaterialSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void materialStyle() {
        indicator.getIndeterminateDrawable().setColorFilter(0xFF2196F3, PorterDuff.Mode.SRC_IN);
    }
}
