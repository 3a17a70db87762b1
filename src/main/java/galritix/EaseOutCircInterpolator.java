/*
 * Circular curve in two halves that meet at b + c/2 when t is d/2. For example, with b 0, c 1 and
 * d 1, t 0.5 gives 0.5 and t 1 gives 1.
 */
package galritix;

public class EaseOutCircInterpolator extends EaseInterpolator {
    public EaseOutCircInterpolator() {
    }

    @Override
    public float ease(float t, float b, float c, float d) {
        float tt;
        return (tt = t / (d / 2.0F)) < 1.0F ? (float)((double)(-c / 2.0F) * (Math.sqrt((double)(1.0F - tt * tt)) - 1.0D) + (double)b) : (float)((double)(c / 2.0F) * (Math.sqrt((double)(1.0F - (tt -= 2.0F) * tt)) + 1.0D) + (double)b);
    }
}
