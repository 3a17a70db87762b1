package galritix;

/**
 * Callback run when the last view's animation in a StaggeredAnimator ends.
 */
public interface AnimationsFinishedListener {
    void onFinished();
}
