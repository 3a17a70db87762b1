/*
 * A drag-to-place picture puzzle: setData asks the subclass for a stage rectangle and a target
 * rectangle per piece, builds nine source slots around the stage, and adds a background ImageView
 * plus one ImageView per piece before replay shuffles the pieces onto source slots. A touch on a
 * piece runs press, move and release, and release asks the subclass's isPlaceSuccess whether to
 * animate the piece onto its target or back to its slot. When every piece passes, onGameFinish and
 * the finish screen run. The fields isMoving, showingStartAnimation and pressedMedalItem gate
 * touch gestures, and dispatchDraw redraws the pressed piece on top. On TV a key handler, built
 * lazily during drawing, links a source slot to a target slot and reuses the same animations.
 */
package com.branelia.widget.gamepuzzle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branelia.AppEnvironment;
import com.branelia.db.GyObjectDbManger;
import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.JigsawModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.DateUtils;
import com.branelia.utility.ScreenShotUtils;
import com.branelia.utility.StringUtils;
import com.branelia.widget.DialogGameFinish;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.branelia.widget.gamekeyhandler.GameViewKeyHandler;
import com.branelia.widget.gamewidget.GameRecordData;
import com.branelia.widget.gamewidget.MedalRecordItem;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public abstract class GyGameBaseView extends FrameLayout implements TVKeyDownInterceptListener {
	private final static String TAG = "GameView";
	private long sceneId;

	/**
	 * The key joins sceneGameId from setSceneId with the subclass's getGameIndex, e.g. "12" +
	 * class name + "_3". saveProgress and loadProgress both use it, so it must not change between
	 * saving and loading; before setSceneId the prefix is the text "null".
	 */
	public String getSceneGameId() {
        String result = sceneGameId + "_" + getGameIndex();
        GyLog.d("abcde getSceneGameId:", result);

        return result;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
        // The fully qualified class name is appended so that different game subclasses in the same
        // scene get distinct keys.
        this.sceneGameId = sceneId + this.getClass().getName();
        GyLog.d("abcde setSceneId  sceneId:", sceneId + ", sceneGameId:" + sceneGameId);
    }

    private String sceneGameId;
    /**
     * replay resets this to false, and saveProgress stores it in the record.
     */
    private boolean finished;
    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) {this.finished = finished;}

	public GyGameBaseView(Context context) {
		super(context);
	}

	public GyGameBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GyGameBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * isMoving is true from an accepted press until release. showingStartAnimation is true while
	 * the pick-up animation runs and blocks dragging. pressedMedalItem stays set until the piece's
	 * return or finish animation ends, which blocks new presses.
	 */
	private boolean isMoving;
	private boolean showingStartAnimation;
	private MedalItem pressedMedalItem;
	public boolean isMoving() { return isMoving; }

	private PlaceItem stageRect = new PlaceItem();
	public PlaceItem getStageRect() { return stageRect; }

	/**
	 * Index i of dstRects, dataList and medalItems refer to the same piece; the key handler also
	 * offers these rectangles as its second option list.
	 */
	private ArrayList<PlaceItem> dstRects = new ArrayList<PlaceItem>();
	public ArrayList<PlaceItem> getDstRects() { return dstRects; }

	/**
	 * Always nine slots from createSrcPlace, kept in creation order; replay only shuffles a copy.
	 */
	private ArrayList<PlaceItem> srcRects = new ArrayList<PlaceItem>();

	private ArrayList<JigsawModel> dataList = new ArrayList<JigsawModel>();
	public ArrayList<JigsawModel> getDataList() { return dataList; }

	private ImageView bgIv;
	public ImageView getBgIv() { return bgIv; }

	private ArrayList<MedalItem> medalItems = new ArrayList<MedalItem>();

	public ArrayList<MedalItem> getMedalItems() {
		return medalItems;
	}

	public MedalItem getPressedMedalItem() {
		return pressedMedalItem;
	}
    /**
     * Called after dataList has been refilled, and must return at least as many rectangles as
     * there are pieces, since setData reads dstRects.get(i) for each one.
     */
    public abstract ArrayList<PlaceItem> createDstPlace(PlaceItem stageRect,
                                                        ArrayList<JigsawModel> dataList);
    
	public abstract PlaceItem createStagePlace();
	
	/**
	 * Index 0 is the slot width and index 1 the slot height used by createSrcPlace.
	 */
	public abstract int[] createJigsawSize(PlaceItem stageRect);

    public void clickReplay() {
        replay();
    }
    /**
     * 重做这题
     */
    public void replay() {
        finished = false;
        ImageProxy.displayImage(bgIv, bgUrl);
        ArrayList<PlaceItem> newPosList = getRandomSrcRect(srcRects);
        final int medalCount = medalItems.size();
        for (int i = 0; i < medalCount; i++) {
            MedalItem item = medalItems.get(i);
            item.srcPos = newPosList.get(i);
            item.finished = false;
            placeItem(item);
        }
    }

    /**
     * The copy holds the same PlaceItem objects, so the key handler's identity checks (item.srcPos
     * == src) still match after shuffling.
     */
    public ArrayList<PlaceItem> getRandomSrcRect(ArrayList<PlaceItem> src) {
        ArrayList<PlaceItem> newPosList = new ArrayList<PlaceItem>();
        newPosList.addAll(src);
        Collections.shuffle(newPosList);

        return newPosList;
    }

    /**
     * Slots 0-2 form a column left of the stage, 3-5 a row below it and 6-8 a column to its right,
     * each centred on a third of the stage side. Example: stage left 300, top 100, 600x600, slot
     * 120x120 gives slot 0 left = 300 - 100 - 60 = 140 and top = 100 + 200*0.5 - 60 = 140. The
     * loop makes nine slots whatever the data size.
     */
    public ArrayList<PlaceItem> createSrcPlace(PlaceItem stageRect, ArrayList<JigsawModel> dataList) {
		float stageShowWid = stageRect.width();
		float stageShowHei = stageRect.height();

		int[] jigsawPlaceSize = createJigsawSize(stageRect);

		int medalShowWid = jigsawPlaceSize[0];
		int medalShowHei = jigsawPlaceSize[1];



		// onMeasure makes the view SCREEN_WIDTH tall, so this is the space between the stage
		// bottom and the view bottom, and the middle row is centred in it.
		float bottomGap = AppEnvironment.SCREEN_WIDTH - stageRect.bottom;

		Random random = new Random();
		ArrayList<PlaceItem> result = new ArrayList<PlaceItem>();
		for (int i = 0; i < 9; i++) {
			PlaceItem rect = new PlaceItem();
			result.add(rect);

			if (i < 3) {
				rect.left = stageRect.left - stageShowWid / 6f - medalShowWid / 2;
				rect.top = stageRect.top + stageShowHei / 3f * (i + 0.5f) - medalShowHei / 2;
			} else if (i < 6) {
				rect.left = stageRect.left + stageShowWid / 3f * (i - 3 + 0.5f) - medalShowWid / 2;
				rect.top = stageRect.bottom + bottomGap / 2f - medalShowHei / 2;
			} else {
				rect.left = stageRect.right + stageShowWid / 6f - medalShowWid / 2;
				rect.top = stageRect.top + stageShowHei / 3f * (i - 6 + 0.5f) - medalShowHei / 2;
			}
			// nextInt(7) yields 0..6, so the rotation is one of -90, -60, ..., 90 degrees.
			rect.rotate = random.nextInt(7) * 30 - 90;
			rect.right = rect.left + medalShowWid;
			rect.bottom = rect.top + medalShowHei;
		}

		return result;
	}

    public abstract int getGameIndex();

    /**
     * Subclasses return true to keep a piece's random slot rotation while it sits in its source
     * slot; otherwise it is shown upright.
     */
    public boolean placeJigsawRotate() { return false; }

	private String jigsawId;
	public String getJigsawId() {
		return jigsawId;
	}
	public void setJigsawId(String jigsawId) {
		this.jigsawId = jigsawId;
	}

	private String thinkleadId;
	public String getThinkleadId() {
		return thinkleadId;
	}
	public void setThinkleadId(String thinkleadId) {
		this.thinkleadId = thinkleadId;
	}
    private String bgUrl;
	/**
	 * The old views and lists are cleared first, so calling this again fully rebuilds the puzzle.
	 * The host context must be a BaseFragmentActivity, because the loading indicator is reached by
	 * a cast.
	 */
	public void setData(final String bgUrl, final ArrayList<JigsawModel> dataList) {
		removeAllViews();
		this.dataList.clear();
		medalItems.clear();
		dstRects.clear();
		srcRects.clear();
        this.bgUrl = bgUrl;
		stageRect = createStagePlace();
		// Kept final so the image callback below can size a target from the loaded bitmap at the
		// stage's scale.
		final float imgScale = stageRect.scale;
		srcRects.addAll(createSrcPlace(stageRect, this.dataList));
		this.dataList.addAll(dataList);

		dstRects.addAll(createDstPlace(stageRect, this.dataList));

		bgIv = new ImageView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) stageRect.left;
		layoutParams.topMargin = (int) stageRect.top;
		layoutParams.width = (int) stageRect.width();
		layoutParams.height = (int) stageRect.height();
		addView(bgIv, layoutParams);
		ImageProxy.displayImage(bgIv, bgUrl);
		// Pieces are limited to the smaller of data size and slot count, and the loading indicator
		// is only shown when there is at least one piece.
		final int len = Math.min(this.dataList.size(), srcRects.size());
		if (len > 0) {
			((BaseFragmentActivity) getContext()).showLoading(true);
		}
		for (int i = 0; i < len; i++) {
			final MedalItem item = new MedalItem();
			final int index = i;
			medalItems.add(item);

			if (i < this.dataList.size()) {
				// Only entries with isHave == 1 get an image URL; the others become invisible
				// placeholders with no touch listener.
				if (this.dataList.get(i).isHave == 1) {
					item.url = this.dataList.get(i).coverPath;
				} else if (i < this.dataList.size() - 2) {
				}
			}
			item.dstPos = dstRects.get(i);
			// A target with no bottom edge has no size yet. It is filled in from the bitmap when
			// it loads, e.g. a 200x100 bitmap at imgScale 1.5 with left 50 and top 40 gives right
			// 350 and bottom 190.
			if (item.dstPos.bottom <= 0) {
				item.initDstPos = false;
			} else {
				item.initDstPos = true;
			}
			item.iv = new ImageView(getContext());
			item.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(item.iv);
			if (!TextUtils.isEmpty(item.url)) {
				ImageProxy.displayImage(item.iv, item.url, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								((BaseFragmentActivity) getContext()).showLoading(false);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// Until this runs, the touch listener ignores the piece and
								// placeItem only copies the source slot.
								if (!item.initDstPos) {
									if (loadedImage != null && !loadedImage.isRecycled()) {
										item.initDstPos = true;
										item.dstPos.right = item.dstPos.left + loadedImage.getWidth() * imgScale;
										item.dstPos.bottom = item.dstPos.top + loadedImage.getHeight() * imgScale;
										placeItem(item);
									}
								}
								// Loading is hidden when the piece with the last index finishes,
								// or earlier if any load fails.
								if (index == len - 1) {
									((BaseFragmentActivity) getContext()).showLoading(false);
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						}

				);
			} else {
				((BaseFragmentActivity) getContext()).showLoading(false);
				ImageProxy.displayResImage(item.iv, R.drawable.game_invisible_item, false);
				// Placeholders need no bitmap size, so they are marked ready and laid out by
				// placeItem right away.
				item.initDstPos = true;
			}
			if (!TextUtils.isEmpty(item.url)) {
                item.iv.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops ancestors from taking over the gesture as a scroll while a piece
                        // is dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (!item.initDstPos) {
                            return false;
                        }
                        onTouchMedalItem(event, item);
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            pressMedal(v, item, event);
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            moveMedal(v, item, event);
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL
                                || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                            releaseMedal(v, item, event);
                        }
                        return true;
                    }
                });
			}
		}

		// Lays out every piece on shuffled source slots, including those whose targets are already
		// sized.
		replay();
	}

	/**
	 * For a piece with an image, the view is laid out at the target's full size, centred on the
	 * source slot centre and scaled down to fit it. Example: a 120x120 slot and a 240x180 target
	 * give scale min(0.5, 0.667) = 0.5, so it shows as 120x90. Placeholders sit in the slot at
	 * scale 0.7. Pieces without a sized target only get currentPos and no layout.
	 */
	private synchronized void placeItem(MedalItem item) {
		if(item.srcPos != null) {
            item.currentPos = PlaceItem.create(item.srcPos);
            item.currentPos.scale = 1f;
        }
		if (item.initDstPos && item.srcPos != null) {
			float translationX = 0, translationY = 0;
			if (!TextUtils.isEmpty(item.url)) {
				item.currentPos = PlaceItem.create(item.dstPos);
				item.currentPos.scale = Math.min(item.srcPos.width() / item.dstPos.width(),
						item.srcPos.height() / item.dstPos.height());
				item.currentPos.offset(item.srcPos.centerX() - item.dstPos.centerX(),
						item.srcPos.centerY() - item.dstPos.centerY());
                if(placeJigsawRotate()) {
                    item.currentPos.rotate = item.srcPos.rotate;
                } else {
                    item.currentPos.rotate = 0;
                }
			} else {
				item.currentPos = PlaceItem.create(item.srcPos);
				item.currentPos.scale = 0.7f;
				item.currentPos.rotate = 0;
			}
			FrameLayout.LayoutParams itemLayoutParams = (FrameLayout.LayoutParams) item.iv.getLayoutParams();
			if (itemLayoutParams == null) {
				itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			}

			itemLayoutParams.leftMargin = (int) (item.currentPos.left);
			itemLayoutParams.topMargin = (int) (item.currentPos.top);
			itemLayoutParams.width = (int) item.currentPos.width();
			itemLayoutParams.height = (int) item.currentPos.height();
			item.iv.setLayoutParams(itemLayoutParams);
			// Pieces with finished set are shown at full size and upright.
			item.iv.setRotation(item.finished ? 0 : item.currentPos.rotate);
			item.iv.setTranslationX(translationX);
			item.iv.setTranslationY(translationY);
			item.iv.setScaleX(item.finished ? 1 : item.currentPos.scale);
			item.iv.setScaleY(item.finished ? 1 : item.currentPos.scale);
		}
	}

    /**
     * Called for every touch event on a medal item.
     *
     * @param event
     * @param item
     */
    public void onTouchMedalItem(MotionEvent event, MedalItem item) {

    }

    /**
     * Ignored while another piece is moving or still animating back. Events whose first pointer id
     * is not 0 are also ignored, so a second finger cannot start a drag.
     */
    private void pressMedal(View view, final MedalItem data, MotionEvent event) {
		if (isMoving || pressedMedalItem != null) {
			return;
		}
		if (event.getPointerId(0) > 0) {
			return;
		}
		isMoving = true;
		showingStartAnimation = true;
		showStartAnimation(view, data);
        // 设置图片位于最上方
		pressedMedalItem = data;
		// Redrawing lets dispatchDraw paint the pressed piece above its siblings.
		postInvalidate();
	}

	/**
	 * The event coordinates are local to the piece view, so this moves the view's centre under the
	 * finger. Example: width 200, touch x 150 and translation 30 give a new translation of 150 -
	 * 100 + 30 = 80.
	 */
	private void moveMedal(View view, final MedalItem data, MotionEvent event) {
		if (isMoving && !showingStartAnimation) {
			if (event.getPointerId(0) > 0) {
				return;
			}
			float newX = event.getX() - view.getWidth() / 2
					+ view.getTranslationX();
			float newY = event.getY() - view.getHeight() / 2
					+ view.getTranslationY();
			view.setTranslationX(newX);
			view.setTranslationY(newY);
		}
	}

	/**
	 * A release during the pick-up animation only clears isMoving. The start animation's end
	 * listener then sees that and sends the piece back with showEndAnimation.
	 */
	private void releaseMedal(View view, final MedalItem data, MotionEvent event) {
		if (event.getPointerId(0) > 0) {
			return;
		}
		if (!isMoving || showingStartAnimation) {
			isMoving = false;
			postInvalidate();
			return;
		}
		// When this drop completes the puzzle, the ok sound is skipped here.
		if (isPlaceSuccess(data)) {
            if(!checkFinish()) {
                playOkSound();
            }
		} else {
			playWrongSound();
		}
		if (isPlaceSuccess(data)) {
			showFinishAnimation(view, data);
		} else {
			showEndAnimation(view, data);
		}

		isMoving = false;

		postInvalidate();
	}

	/**
	 * Returns true when medalItems is empty.
	 */
	private boolean checkFinish() {
		boolean result = true;
		for (MedalItem data : medalItems) {
			if (!isPlaceSuccess(data)) {
				result = false;
				break;
			}
		}
		return result;
	}

    public abstract boolean isPlaceSuccess(MedalItem data);

    /**
     * Scales the piece back to 1 over 300 ms, first rotating it upright at 200 ms per 90 degrees
     * (e.g. -60 degrees gives 133 ms). If the scale is already 1, nothing animates, the rotation
     * is left as it is, and dragging is allowed at once.
     */
    public void showStartAnimation(final View view, final MedalItem data) {
		if (view.getScaleX() != 1) {
			final float duration = 300;
			Animator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[] { view.getScaleX(), 1 })
					.setDuration((long) duration);
			Animator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[] { view.getScaleX(), 1 })
					.setDuration((long) duration);
			Animator rotateAnim = null;
			if (data.currentPos.rotate != 0) {
				final int rotateDuration = Math.abs((int) data.currentPos.rotate) * 200 / 90;
				rotateAnim = ObjectAnimator.ofFloat(view, "rotation", new float[] { data.currentPos.rotate, 0 })
						.setDuration(rotateDuration);
			}

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(scaleXAnim).with(scaleYAnim);
			if (rotateAnim != null) {
				animatorSet.play(rotateAnim).before(scaleXAnim);
			}
			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				// Moving may only start after this flag clears, so a release that came during the
				// animation is handled here.
				@Override
				public void onAnimationEnd(Animator animation) {
					showingStartAnimation = false;
					if (!isMoving) {
						showEndAnimation(view, data);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animatorSet.start();
		} else {
			showingStartAnimation = false;
		}
	}

	/**
	 * Moves the piece back to its source slot centre, then restores its slot scale, then its slot
	 * rotation. Clearing pressedMedalItem at the end is what allows the next press.
	 */
	public void showEndAnimation(View view, final MedalItem data) {
		final float tx = data.srcPos.centerX() - data.getCurrentCenterX();
		final float ty = data.srcPos.centerY() - data.getCurrentCenterY();
		final double distance = Math.sqrt(Math.abs((tx - view.getTranslationX())
				* (tx - view.getTranslationX()) + (ty - view.getTranslationY())
				* (ty - view.getTranslationY())));
		// The duration in milliseconds equals the distance in pixels, e.g. 300 px takes 300 ms.
		final int moveDuration = (int) (1000 * distance / 1000);
		Animator translationXAnim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { view.getTranslationX(), tx }).setDuration(moveDuration);
		Animator translationYAnim = ObjectAnimator.ofFloat(view, "translationY",
				new float[] { view.getTranslationY(), ty }).setDuration(moveDuration);
		Animator rotateAnim = null;
		if (data.currentPos.rotate != 0) {
			final int rotateDuration = Math.abs((int) data.currentPos.rotate) * 200 / 90;
			rotateAnim = ObjectAnimator.ofFloat(view, "rotation", new float[] { 0, data.currentPos.rotate })
					.setDuration(rotateDuration);
		}

		final float duration = 300;
		Animator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1, data.currentPos.scale })
				.setDuration((long) duration);
		Animator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1, data.currentPos.scale })
				.setDuration((long) duration);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(translationXAnim).with(translationYAnim);
		animatorSet.play(scaleXAnim).with(scaleYAnim).after(translationXAnim);
		if (rotateAnim != null) {
			animatorSet.play(rotateAnim).after(scaleXAnim);
		}
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
                pressedMedalItem = null;
				postInvalidate();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * Moves the piece, still at scale 1 and upright from the pick-up animation, so its centre
	 * meets the target centre. After each such move every piece is checked, so the move that lands
	 * the last piece triggers the finish.
	 */
	public void showFinishAnimation(View view, final MedalItem data) {
		final PlaceItem dstRect = getDstRect(data);
        final float tx = dstRect.centerX() - data.getCurrentCenterX();
		final float ty = dstRect.centerY() - data.getCurrentCenterY();
		final double distance = Math.sqrt(Math.abs((tx - view.getTranslationX())
				* (tx - view.getTranslationX()) + (ty - view.getTranslationY())
				* (ty - view.getTranslationY())));
		final int moveDuration = (int) (1000 * distance / 1000);
		Animator translationXAnim = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { view.getTranslationX(), tx }).setDuration(moveDuration);
		Animator translationYAnim = ObjectAnimator.ofFloat(view, "translationY",
				new float[] { view.getTranslationY(), ty }).setDuration(moveDuration);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(translationXAnim).with(translationYAnim);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
                pressedMedalItem = null;
				postInvalidate();
				if (checkFinish()) {
                    onGameFinish();
					showFinishScreen();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

    public abstract void onGameFinish();

    /**
     * If both ids are set, thinkleadId decides the type and id passed to showStar. The dialog, its
     * finish music and the listener only appear when showStar returns true, but each non-empty id
     * is saved as finished either way. The context must be a TtsBaseActivity.
     */
    private void showFinishScreen() {
		String typeName = "";
		String id = "";
		if (!TextUtils.isEmpty(jigsawId)) {
			id = jigsawId;
			typeName = "jigsawId";
		}
		if (!TextUtils.isEmpty(thinkleadId)) {
			id = thinkleadId;
			typeName = "thinkleadId";
		}
		if (((TtsBaseActivity) getContext()).showStar(typeName, id)) {
            SoundEffectManager.getInstance().playSound(SoundEffectManager.getRandomGameFinishMusicId());
            final DialogGameFinish dialog = new DialogGameFinish(getContext(), new DialogGameFinish.CameraInterface() {
                @Override
                public void saveIcon() {
                    screenshot((TtsBaseActivity) getContext());
                }

            },new DialogGameFinish.GameFinishDismissInterface() {
				@Override
				public void gameFinishDismiss() {
					// The registered listener is called only when the finish dialog is dismissed,
					// just before the activity is closed.
					if(onGameFinishListener != null) {
						onGameFinishListener.onGameFinish();
					}
					((TtsBaseActivity) getContext()).finish();
				}
			});
			dialog.showAtLocation(((TtsBaseActivity) getContext()).getWindow().getDecorView().getRootView(), 0, 0, 0);
		}
		if (!TextUtils.isEmpty(jigsawId)) {
			((TtsBaseActivity) getContext()).saveGameFinish(jigsawId);
		}
		if (!TextUtils.isEmpty(thinkleadId)) {
			((TtsBaseActivity) getContext()).saveGameFinish(thinkleadId);
		}
	}

	/**
	 * Subclasses can override this to send a correct piece somewhere other than its stored target.
	 */
	public PlaceItem getDstRect(MedalItem data) {
		return data.dstPos;
	}

    /**
     * Captures just the stage area, saves it under a timestamp name, then shows a toast and plays
     * a sound.
     */
    public void screenshot(Activity activity) {
        int[] xy = new int[] { (int) stageRect.left, (int) stageRect.top };
        Bitmap bitmap = ScreenShotUtils.areaShot(activity, xy, (int) (stageRect.right - stageRect.left),
                (int) (stageRect.bottom - stageRect.top));
        ScreenShotUtils.saveShot(activity, bitmap, DateUtils.getTodaySecondTimeStr());
        ToastUtils.showToast(activity, StringUtils.getString(R.string.app_str1120));
		SoundEffectManager.getInstance().playSound(1009);
    }

    /**
     * Each piece's stored rectangle is shifted by its current drag translation. Any exception
     * drops the whole record rather than saving part of it.
     */
    public void saveProgress() {
        GameRecordData data = new GameRecordData();
        data.finished = isFinished();
        data.sceneGameId = getSceneGameId();
        try {
            for (MedalItem item : medalItems) {
                MedalRecordItem tagItem = MedalRecordItem.create(item);
                tagItem.currentPos.offset(item.iv.getTranslationX(), item.iv.getTranslationY());
                data.medalDataList.add(tagItem);
            }
        } catch (Exception e) {
            data = null;
        }
        if(data != null) {
            GyObjectDbManger.addAsync(data);
        }
    }
    private GameRecordData recordData;
    /**
     * Looks the record up by the same key saveProgress writes and keeps it in recordData.
     */
    public GameRecordData loadProgress() {
        recordData = GyObjectDbManger.query(GameRecordData.class, getSceneGameId());
        return recordData;
    }

    /**
     * Measures exactly SCREEN_HEIGHT wide and SCREEN_WIDTH tall, ignoring the parent's limits. The
     * bottom gap in createSrcPlace assumes this height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = AppEnvironment.SCREEN_HEIGHT;
        int height = AppEnvironment.SCREEN_WIDTH;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    /**
     * Drawing the pressed piece a second time after all children puts it on top without changing
     * child order.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pressedMedalItem != null) {
            // 重新绘制一次，置于最上方
            drawChild(canvas, pressedMedalItem.iv, getDrawingTime());
        }
        // The key handler is built on the first draw after the pieces have slots, since
        // initKeyHandler returns early until then.
        if (keyHandler == null) {
        	initKeyHandler();
        }
        if (keyHandler != null) {
        	keyHandler.drawTvEffect(canvas);
        }
    }

    public void playOkSound() {
    	SoundEffectManager.getInstance().playSound(1007);
    }

    public void playWrongSound() {
    	SoundEffectManager.getInstance().playSound(1008);
    }

	public void loadWordMp3(String word) {
		((TtsBaseActivity) getContext()).loadWordMp3(word);
	}
	public interface OnGameFinishListener {
		public void onGameFinish();
	}
	private OnGameFinishListener onGameFinishListener;
	/**
	 * Stores the listener that is called when the finish dialog is dismissed.
	 */
	public void SetOnGameFinishListener(OnGameFinishListener l) {
		this.onGameFinishListener = l;
	}
	
	///------------------------tv support--------------------------------
	GameViewKeyHandler keyHandler = null;
	/**
	 * The first option list is the source slots and the second the targets. Setting frameSizeScale
	 * changes the shared PlaceItem objects, because the lists copy references.
	 */
	private void initKeyHandler() {
		if (medalItems == null || medalItems.size() == 0 || medalItems.get(0).srcPos == null) {
			return;
		}
		keyHandler = new GameViewKeyHandler<PlaceItem>(this) {
			@Override
			public ArrayList<PlaceItem> createOptionsList1() {
				ArrayList<PlaceItem> result = new ArrayList<PlaceItem>();
				result.addAll(srcRects);
				for (PlaceItem item : result) {
					item.frameSizeScale = 1.2f;
				}
				return result;
			}

			@Override
			public ArrayList<PlaceItem> createOptionsList2() {
				ArrayList<PlaceItem> result = new ArrayList<PlaceItem>();
				result.addAll(dstRects);
				for (PlaceItem item : result) {
					item.frameSizeScale = 0.7f;
				}
				return result;
			}

			@Override
			public boolean onCreateLink(PlaceItem src, PlaceItem desc) {
				boolean result = false;
				for (final MedalItem item : medalItems) {
					if (item.srcPos == src && item.dstPos == desc) {
						result = true;
						
						isMoving = true;
						showStartAnimation(item.iv, item);
						getHandler().postDelayed(new Runnable() {
							public void run() {
								showFinishAnimation(item.iv, item);
							}
						}, 400);
						playOkSound();
						break;
					}
				}
				if (!result) {
					playWrongSound();
				}
				return result;
			}

			@Override
			public void onFinish() {

			}
		};
		keyHandler.setSelectedCardFrameDrawable(getResources().getDrawable(R.drawable.rounder_corner_rect_bg_white));
		keyHandler.setFocusedCardFrameDrawable(getResources().getDrawable(R.drawable.rounder_corner_rect_bg_white));
	}

	/**
	 * Returns false until the key handler has been built.
	 */
	@Override
	public boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyHandler != null) {
			result = keyHandler.onKeyDownIntercept(keyCode, event);
		}
		return result;
	}
}
