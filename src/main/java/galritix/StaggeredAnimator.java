/*
 * Builds and plays a staggered entrance animation for a series of views. Each added view gets its
 * own set that fades in and/or slides from the chosen direction. Each set's start offset grows by
 * the stagger delay, so the views appear one after another. startAnimations starts all sets in one
 * pass and hooks the finish listener to the last one. Direction, flags and delay must be set
 * before views are added, because each set is built as its view is added.
 */
package galritix;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class StaggeredAnimator {
    /**
     * Direction passed to createSet for every view; one of the IN_FROM constants.
     */
    private int animationType = IN_FROM_BOTTOM;
    /**
     * Slide plus fade, used by the one-argument constructor.
     */
    private int defaultFlags = FLAG_SLIDE | FLAG_FADE;
    private boolean fadeIn = false;
    private boolean rotateIn = false;
    /**
     * Milliseconds between the starts of consecutive views. Only views added after a change use
     * the new value.
     */
    private int staggerDelay = 100;public static final int FLAG_SLIDE = 0x01;
    private boolean slideIn = false;
    private boolean zoomIn = false;
    /**
     * views and animationSets stay parallel: entry i of each belongs to the same view.
     */
    private List<View> views = new ArrayList<View>();
    private List<AnimationSet> animationSets = new ArrayList<AnimationSet>();
    /**
     * Number of views added so far, used as the multiplier for each new start offset.
     */
    private int offsetIndex = 0;

    public static final int FLAG_FADE = 0x02;
    public static final int FLAG_ZOOM = 0x04;
    public static final int FLAG_ROTATE = 0x08;

    public static final int IN_FROM_TOP = 0x00;
    public static final int IN_FROM_BOTTOM = 0x01;
    public static final int IN_FROM_LEFT = 0x02;
    public static final int IN_FROM_RIGHT = 0x03;

    public StaggeredAnimator(int type) {
        // applyFlags only turns options on, so each instance starts with every option off.
        setConfig(type, defaultFlags);
    }

    public StaggeredAnimator(int type, int flags) {
        setConfig(type, flags);
    }

    private void setConfig(int type, int flags){
        animationType = type;
        applyFlags(flags);
    }

    private void applyFlags(int animationFlags){
        if ((animationFlags & FLAG_SLIDE) == FLAG_SLIDE){
            slideIn = true;
        }
        if ((animationFlags & FLAG_FADE) == FLAG_FADE){
            fadeIn = true;
        }
        if ((animationFlags & FLAG_ZOOM) == FLAG_ZOOM){
            zoomIn = true;
        }
        if ((animationFlags & FLAG_ROTATE) == FLAG_ROTATE){
            rotateIn = true;
        }
    }

    private AnimationSet createSet(int inFromDirection){
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        final AnimationSet set = new AnimationSet(false);

        if (rotateIn){
            // rotation is not animated
        }
        if (zoomIn){
            // zoom is not animated
        }
        if (fadeIn){
            AlphaAnimation fadeAnim = new AlphaAnimation(0f, 1f);
            fadeAnim.setDuration(800);
            set.addAnimation(fadeAnim);
        }
        if (slideIn){
            TranslateAnimation slideAnim;
            // Offsets are in pixels. A positive fromY starts the view lower and a positive fromX
            // starts it further right, and every slide ends at the view's own position.
            switch(inFromDirection){
                case IN_FROM_TOP:
                    slideAnim = new TranslateAnimation(0, 0, 175, 0);
                    break;
                case IN_FROM_BOTTOM:
                    slideAnim = new TranslateAnimation(0, 0, -175, 0);
                    break;
                case IN_FROM_LEFT:
                    slideAnim = new TranslateAnimation(175, 0, 0, 0);
                    break;
                case IN_FROM_RIGHT:
                    slideAnim = new TranslateAnimation(-175, 0, 0, 0);
                    break;
                default:
                    // An unknown direction slides like IN_FROM_BOTTOM.
                    slideAnim = new TranslateAnimation(0, 0, -175, 0);
                    break;
            }
            // The slide uses the exponential ease-out, while the fade keeps its default
            // interpolator; both last 800 ms.
            slideAnim.setInterpolator(EaseInterpolator.EASE_OUT_EXPO);
            slideAnim.setDuration(800);
            set.addAnimation(slideAnim);
        }
        // Keeps the end state after the set finishes, so views stay visible and in place.
        set.setFillAfter(true);

        return set;
    }

    public void startAnimations(){
        if (views != null && views.size() > 0){
            if (animationSets != null && animationSets.size() > 0){
                // Nothing starts unless both lists have the same length, which addView maintains.
                if (views.size() == animationSets.size()){
                    for (int i = 0; i < views.size(); i++){
                        View view = views.get(i);
                        AnimationSet set = animationSets.get(i);

                        if (view != null && set != null){
                            // Each set waits out its own start offset, so starting them all in one
                            // pass still staggers the views.
                            view.startAnimation(set);
                        }

                        // Only the last view's set reports completion to the listeners.
                        if (i == views.size() - 1){
                            set.setAnimationListener(new StaggeredAnimationListener(this));
                        }
                    }
                }
            }
        }
    }

    public void setStaggerDelay(int delayInMillis){
        this.staggerDelay = delayInMillis;
    }

    public void addView(View view){
        AnimationSet set = createSet(animationType);
        // For example, with a 100 ms delay the first view starts at 0 ms, the second at 100 ms and
        // the third at 200 ms.
        set.setStartOffset(staggerDelay * offsetIndex);

        animationSets.add(set);
        views.add(view);
        offsetIndex++;
    }

    public void addViews(List<View> viewList){
        for (int i = 0; i < viewList.size(); i++) {
            addView(viewList.get(i));
        }
    }

    /**
     * Package-private. Callers in this package add to it directly, and StaggeredAnimationListener
     * reads it.
     */
    List<AnimationsFinishedListener> listeners = new ArrayList<AnimationsFinishedListener>();
}
