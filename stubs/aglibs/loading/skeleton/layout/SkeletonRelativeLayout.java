// Stand-in for the skeleton loading layout library (aglibs.loading.skeleton, not served here): a
// plain RelativeLayout that, while loading, pulses its content (a repeating fade) as a placeholder.
// startLoading() starts the pulse, stopLoading() stops it.
package aglibs.loading.skeleton.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class SkeletonRelativeLayout extends RelativeLayout {
    private static final long PULSE_MS = 800;

    private boolean loading;

    public SkeletonRelativeLayout(Context context) {
        super(context);
    }

    public SkeletonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkeletonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows the layout and starts the loading pulse. */
    public void startLoading() {
        loading = true;
        setVisibility(VISIBLE);
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(PULSE_MS);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    /** Stops the loading pulse; the caller decides whether the layout stays visible. */
    public void stopLoading() {
        loading = false;
        clearAnimation();
    }
}
