/*
 * Links a logic card to the ImageView that shows it and checks drops against target blocks.
 * isSuccess reads on-screen positions of this block's view and of each candidate's view. The first
 * unfinished target that holds the same card object and lies within 30 pixels on both axes is
 * marked finished along with this block, and this block takes its pos. getGestureDetector lazily
 * builds one detector per instance that speaks the card title on a single tap.
 */
package com.branelia.network.model;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.branelia.tv.TtsBaseActivity;

import java.util.ArrayList;

public class LogicViewModel extends GyBaseModel {

    public boolean isTarget; // 是否是目标点
    public boolean isFinish; // 是否已经成功合并
    public int pos;
    public LogicCardModel cardModel;
    public LogicPoint point;
    public ImageView iv; // 当前控件

    public boolean isHint = false; // 是否是提示落条

    // 判断是否成功
    public LogicViewModel isSuccess(ArrayList<LogicViewModel> targerModels){

        // Stays null, and is returned as null, when the list is empty or nothing matches.
        LogicViewModel targer = null;

        // getCenter gives top-left screen coordinates. iv must be set here and on every candidate,
        // because getCenter calls methods on the view.
        int[] myPos = getCenter(this.iv);

        for (int i = 0; i < targerModels.size(); i++){

            // Worked case: this view at (100,200) and a target at (125,190) differ by 25 and 10,
            // so they match. A target at (130,200) differs by 30, which is not under 30, so it
            // does not match. The card test uses ==, so only the same LogicCardModel instance
            // counts.
            int[] poss = getCenter(targerModels.get(i).iv);
            // 临界30位置
            if (Math.abs(myPos[0]- poss[0]) < 30 &&
                    Math.abs(myPos[1]- poss[1]) < 30 &&
                    !targerModels.get(i).isFinish &&
                    targerModels.get(i).cardModel == this.cardModel &&
                    targerModels.get(i).isTarget){

                // 成功
                targer = targerModels.get(i);
                // Both sides are marked finished, so neither can match again, and this block takes
                // the target's slot index. The loop then stops, so later candidates are not
                // checked.
                targer.isFinish = true;
                this.isFinish = true;
                this.pos = targer.pos;
                break;
            }

        }

        return targer;
    }

    private  GestureDetector gestureDetector;

    //从 View 中获取 GestureDetector
    public GestureDetector getGestureDetector(final Context mContext){
        // Built once per instance. Later calls return the same detector even when given another
        // Context, and its listener keeps the first Context.
        if(gestureDetector==null){
            // Every callback returns false, so the detector reports no event as consumed. Only a
            // single tap does any work.
            gestureDetector = new GestureDetector(mContext,new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    // Speaks only when the Context is a TtsBaseActivity. cardModel.title is read
                    // at tap time, so cardModel must be set by then.
                    if(mContext instanceof TtsBaseActivity){
                        TtsBaseActivity w = (TtsBaseActivity)mContext;
                        w.speak(cardModel.title);
                    }
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
        }
        return gestureDetector;
    }

    /**
     * Returns the view's top-left corner in screen pixels as {x, y}, not its centre.
     */
    public static int[] getCenter(View view){
        int position[] = new int[2];
        view.getLocationOnScreen(position);
        return position;
    }

}
