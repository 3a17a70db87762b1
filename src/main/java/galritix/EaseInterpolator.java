package galritix;

import android.view.animation.Interpolator;

/**
 * Base for easing curves used as Android interpolators. Subclasses implement ease(t, b, c, d), and
 * getInterpolation passes b 0, c 1 and d 1 so the input fraction maps straight to the output.
 */
public abstract class EaseInterpolator implements Interpolator {
    public static final EaseInterpolator EASE_OUT_EXPO = new EaseOutExpoInterpolator();
    public static final EaseInterpolator EASE_OUT_CIRC = new EaseOutCircInterpolator();

    public EaseInterpolator() {
    }

    public abstract float ease(float t, float b, float c, float d);

    @Override
    public float getInterpolation(float params) {
        return this.ease(params, 0.0F, 1.0F, 1.0F);
    }
}
