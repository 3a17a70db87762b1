/*
 * Computes c·(1 − 2^(−10t/d)) + b, which at t = d gives b + c·1023/1024.
 */
package galritix;

public class EaseOutExpoInterpolator extends EaseInterpolator {
    public EaseOutExpoInterpolator() {
    }

    @Override
    public float ease(float t, float b, float c, float d) {
        return (float)((double)c * (-Math.pow(2.0D, (double)(-10.0F * t / d)) + 1.0D) + (double)b);
    }
}
