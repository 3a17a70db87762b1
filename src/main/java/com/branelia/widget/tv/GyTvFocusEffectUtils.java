/*
 * Helper that gives a ViewGroup a focus effect: one child grows by a scale factor in small steps
 * across successive draws, shrinks back when it loses the effect, and gets a drawable frame drawn
 * around it. The host calls preDispatchDraw before its own dispatchDraw to advance every child's
 * scale, then postDispatchDraw afterwards to paint the frame on top. Only the view passed to
 * setFocusedView gets the effect, and only while the group itself is selected or focused. While
 * any child is still between scales, a delayed invalidate posted through the activity's handler
 * drives the next frame.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;

/**
 * 焦点效果绘制帮助类
 *
 */
public class GyTvFocusEffectUtils{
	private static final String TAG = "GyTvFocusEffectUtils";
	
	/**
	 * Target scale of the focused child: 1.15 enlarges it by 15 percent. setShowEffect(false)
	 * forces this to 1, which makes the per-draw step zero.
	 */
	private float FocusScale = 1.15f; //选中后倍数
	private int animationDuration = 300;//动画过渡的时间
	
	private boolean showEffect = true;		//是否顯示效果
	
	private Drawable focusDrawable = null;
	/**
	 * Extra pixels added on each side of the scaled child when the frame drawable's bounds are
	 * computed in postDispatchDraw.
	 */
	private int focusDrawablePaddingLeft,focusDrawablePaddingRight,focusDrawablePaddingTop,focusDrawablePaddingBottom;
	private View focusedView;
	private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = null;
	
	private Context context;
	
	public GyTvFocusEffectUtils(Context context){
		this.context = context;
	}
	
	/**
	 * 绑定到容器中
	 * @param viewGroup
	 */
	public void bindView(ViewGroup viewGroup){
		// Only passes the group to GyLog.e; no field is changed, so calling it is not required
		// before the draw hooks work.
		GyLog.e(TAG, "-----------------------------------bindView():"+viewGroup);
	}
	
	/**
	 * 解除关联容器
	 * @param viewGroup
	 */
	public void unbindView(ViewGroup viewGroup){
		GyLog.e(TAG, "-----------------------------------unbindView():"+viewGroup);
	}
	
	/**
	 * 设置被选中后选中效果背景资源
	 * @param drawable
	 */
	public void setFocusDrawable(Drawable drawable){
		focusDrawable = drawable;
	}
	
	/**
	 * 设置绘制背景时上下左右需要扩大的范围
	 * @param focusDrawablePaddingLeft
	 * @param focusDrawablePaddingTop
	 * @param focusDrawablePaddingRight
	 * @param focusDrawablePaddingBottom
	 */
	public void setFocusDrawablePadding(int focusDrawablePaddingLeft,int focusDrawablePaddingTop,
			int focusDrawablePaddingRight,int focusDrawablePaddingBottom){
		this.focusDrawablePaddingLeft = focusDrawablePaddingLeft;
		this.focusDrawablePaddingRight = focusDrawablePaddingRight;
		this.focusDrawablePaddingTop = focusDrawablePaddingTop;
		this.focusDrawablePaddingBottom = focusDrawablePaddingBottom;
	}
	
	/**
	 * 设置当前被选中的view
	 * @param view
	 */
	public void setFocusedView(View view){
		focusedView = view;
	}
	
	/**
	 * 设置是否使用动画效果
	 * @param show
	 */
	public void setShowEffect(boolean show){
		// Turning the effect off also resets the scale to 1. A later setShowEffect(true) keeps
		// that scale until setFocusScale is called again.
		this.showEffect = show;
		if(!show){
			FocusScale = 1f;
		}
	}
	
	/**
	 * 设置动画缩放倍数
	 * @param scale
	 */
	public void setFocusScale(float scale){
		this.FocusScale = scale;
	}
	
	public float getFocusScale() {
		return FocusScale;
	}

	/**
	 * 是否使用动画效果
	 * @return
	 */
	public boolean isShowEffect(){
		return showEffect;
	}
	
	public View getFocusedView(){
		return focusedView;
	}

	/**
	 * Drawing times of the previous and current frame, shared by all children of a pass. They
	 * shift only when the group's drawing time changes.
	 */
	private long lastDrawingTime,curDrawingTime;
	/**
	 * 在dispatchDraw()之前调用,根据最新的选中状态，更新焦点动画状态
	 * @param canvas
	 */
	public void preDispatchDraw(final ViewGroup viewGroup,Canvas canvas){
		//更新焦点动画状态
		long curtime = System.currentTimeMillis();
		// Every child is updated, not only the focused one, so a child that has just lost the
		// effect keeps shrinking toward 1 on later passes.
		int cnum = viewGroup.getChildCount();
		long drawingTime = viewGroup.getDrawingTime();
		boolean needRepaint = false;
		for (int i = 0; i < cnum; i++) {
			final View child = viewGroup.getChildAt(i);
			boolean childNeedRepaint = updateChildEffect(viewGroup,child,drawingTime);
			// Once any child reports an unfinished animation, needRepaint stays true for the rest
			// of the loop.
			if(!needRepaint)
				needRepaint = childNeedRepaint;
		}
		
		// A repaint is scheduled only when the group's context is a TvBaseFragmentActivity, whose
		// handler posts the invalidate 10 ms later. In any other context the animation advances
		// only when something else redraws the group.
		if(needRepaint && viewGroup.getContext() instanceof TvBaseFragmentActivity){
			((TvBaseFragmentActivity)viewGroup.getContext()).getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					viewGroup.postInvalidate();
				}
			}, 10);
		}
		
		GyLog.e("11111111111111111111111111", "tiem ----- "+ (System.currentTimeMillis()-curtime) );
	}
	/**
	 * 在dispatchDraw()之后调用,根据最新选中状态绘制效果
	 * @param canvas
	 */
	public void postDispatchDraw(final ViewGroup viewGroup,Canvas canvas){
		GyLog.d(TAG, "-----------------------------------postDispatchDraw() focusedView:"+focusedView);
		GyLog.d(TAG, "-----------------------------------postDispatchDraw() viewGroup:"+viewGroup);
		//绘制焦点框
		long curtime = System.currentTimeMillis();
		// The frame is drawn under the same condition as the scaling: focusedView is set, and the
		// group is selected or focused.
		if(focusedView != null && isChildFocused(viewGroup,focusedView)){
			if (focusDrawable != null) {
				Rect frameRect = new Rect();
				// The frame is centered on the child and sized by its scaled width and height. For
				// example, a child spanning 100 to 300 at scale 1.15 gives cx 200 and halfWid
				// (int)(200*1.15/2) = 115, so the left edge is 85 minus focusDrawablePaddingLeft.
				int cx = (focusedView.getLeft() + focusedView.getRight()) / 2;
				int cy = (focusedView.getTop() + focusedView.getBottom()) / 2;
				int halfWid = (int)(focusedView.getWidth() * focusedView.getScaleX() /2);
				int halfHei = (int)(focusedView.getHeight() * focusedView.getScaleY() /2);
				frameRect.left = cx - halfWid - focusDrawablePaddingLeft;
				frameRect.top = cy - halfHei -focusDrawablePaddingTop;
				frameRect.right = cx + halfWid +focusDrawablePaddingRight;
				frameRect.bottom = cy + halfHei +focusDrawablePaddingBottom;

				focusDrawable.setBounds(frameRect);
				focusDrawable.draw(canvas);
			}
		}
		GyLog.e("11111111111111111111111111", "tiem ----- "+ (System.currentTimeMillis()-curtime) );
	}
	
	/**
	 * 更新指定child的动画状态
	 * @param viewGroup
	 * @param child
	 */
	private boolean updateChildEffect(final ViewGroup viewGroup,final View child,long drawingTime){
		// Each call moves the child's scale one step toward its target and returns whether another
		// frame is needed. The step is deltaTime 300/10 = 30, so deltaScale is (1.15-1)/300*30 =
		// 0.015, and growing from 1 to 1.15 takes about ten draws.
		boolean needRepaint = false;
		
		if(curDrawingTime != drawingTime){
			lastDrawingTime = curDrawingTime;
			curDrawingTime = drawingTime;
		}
		long timeDelta = curDrawingTime - lastDrawingTime;
		
		long deltaTime = animationDuration / 10;
		float deltaScale = ((FocusScale - 1f) / animationDuration) * deltaTime;	//设置每次绘制时缩放递增或递减大小
		
		float curScale = child.getScaleX();
		boolean focused = isChildFocused(viewGroup,child);
		if(focused){
			if(curScale < FocusScale){
				curScale +=deltaScale;
			}
			// Clamps an overshoot, so the final step lands exactly on FocusScale and the repaint
			// check below can see the end of the animation.
			if(curScale > FocusScale){
				curScale = FocusScale;
			}
			//动画需要继续播放
			if(curScale != FocusScale){
				needRepaint = true;
			}
		}else{
			if(curScale > 1f){
				curScale -=deltaScale;
			}
			// When the step is zero or negative, as after setShowEffect(false), a child without
			// the effect is reset to 1 at once, because stepping would never bring it down.
			if(curScale < 1f || deltaScale <= 0f){
				curScale = 1f;
			}
			
			//动画需要继续播放
			if(curScale != 1f){
				needRepaint = true;
			}
		}
		
		if(curScale != 1f || isChildFocused(viewGroup,child)){
			GyLog.d(TAG, "updateChildEffect:"+child+", isSelected:"+viewGroup.isSelected()+", childisSelected:"+child.isSelected()+", deltaTime:"+deltaTime+", curScale:"+curScale);
		}
		
		// The same value is written to both axes on every pass, so the child always scales
		// uniformly.
		child.setScaleX(curScale);
		child.setScaleY(curScale);
		return needRepaint;
	}
	/**
	 * A child counts as focused only if it is the stored focusedView and the group is selected or
	 * focused. The child's own selected flag is not consulted.
	 */
	private boolean isChildFocused(final ViewGroup viewGroup,final View child){
		boolean isSelected = (viewGroup.isSelected() || viewGroup.isFocused());
		boolean childisSelected = (child == focusedView);
		return isSelected && childisSelected;
	}
}
