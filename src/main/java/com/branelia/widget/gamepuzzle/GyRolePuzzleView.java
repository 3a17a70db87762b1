/*
 * Lays out and runs a role jigsaw on a square 834 by 834 stage image. It fits the stage to the
 * screen and places the target slots in a grid of three columns. setData sorts the pieces by their
 * numeric location before passing them on, so piece order follows grid order. When the game ends,
 * onGameFinish runs finishAnim. finishAnim captures the stage area as a bitmap, shows it in a
 * full-screen overlay, zooms it, and then adds the game title beneath it. replay removes that
 * overlay again.
 */
package com.branelia.widget.gamepuzzle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.PropertyAnimationUtils;
import com.branelia.utility.ScreenShotUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

/**
 * 角色拼图
 */

public class GyRolePuzzleView extends GyGameBaseView {

    /**
     * Overlay created by finishAnim. It is null until the game finishes, and null again after
     * replay removes it.
     */
    LinearLayout animLayout;

    public GyRolePuzzleView(Context context) {
        super(context);
    }

    public GyRolePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyRolePuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fits the stage image between a top margin and a bottom gap of SCREEN_WIDTH, used here as the
     * vertical extent, and centres it across SCREEN_HEIGHT. Example with scaleX 1, SCREEN_WIDTH
     * 1080 and a ratio factor of 1: the height is 1080 - 25 - 128 = 927, the top stays 25, the
     * scale is 927 / 834 ≈ 1.11 and the width is about 927.
     */
    @Override
    public PlaceItem createStagePlace() {
        PlaceItem stageRect = new PlaceItem();

        int stageWid = 834;
        int stageHei = 834;
        stageRect.top = 25.0F * TvViewAdaptUtils.getScaleX();
        float bottomGap = 128.0F * TvViewAdaptUtils.getScaleX();
        float stageShowHei = AppEnvironment.SCREEN_WIDTH - stageRect.top - bottomGap;
        // Multiplies the height by 9/16 divided by SCREEN_WIDTH/SCREEN_HEIGHT. The factor is 1
        // when that ratio is exactly 9/16, and it is capped at 1.
        stageShowHei = stageShowHei * Math.min((float) 9 / 16 / ((float) AppEnvironment.SCREEN_WIDTH / AppEnvironment.SCREEN_HEIGHT), 1f);
        // Splits the height freed by the ratio factor between top and bottom in the same 25:128
        // proportion. With factor 1 the top margin comes out unchanged. With factor 0.9 and the
        // numbers above, the height becomes about 834 and the top becomes 25 × 246 / 153 ≈ 40.
        stageRect.top = stageRect.top * (AppEnvironment.SCREEN_WIDTH - stageShowHei) / (stageRect.top + bottomGap);
        // scale maps stage-image pixels to screen pixels and is stored on the rect so
        // createDstPlace can size the slots from it.
        float scale = stageShowHei / stageHei;
        float stageShowWid = (float) stageWid * scale;
        stageRect.left = (AppEnvironment.SCREEN_HEIGHT - stageShowWid) / 2;
        stageRect.right = stageRect.left + stageShowWid;
        stageRect.bottom = stageRect.top + stageShowHei;
        stageRect.scale = scale;

        return stageRect;
    }

    @Override
    public int[] createJigsawSize(PlaceItem stage) {
        // Every piece gets the same 125 by 125 size, multiplied by the horizontal adapt factor;
        // the stage argument is not used.
        int[] result = new int[]{(int) (TvViewAdaptUtils.getScaleX() * 125.0F), (int) (TvViewAdaptUtils.getScaleX() * 125.0F)};
        return result;
    }

    @Override
    public ArrayList<PlaceItem> createDstPlace(PlaceItem stageRect, ArrayList<JigsawModel> list) {
        ArrayList<PlaceItem> result = new ArrayList<>();
        float itemWid = stageRect.scale * 437;
        float itemHei = stageRect.scale * 430;
        for (int i = 0; i < list.size(); i++) {
            PlaceItem placeItem = new PlaceItem();
            // Slot i sits in column i % 3 and row i / 3, centred in its third of the stage, with a
            // size of 437 by 430 image pixels. For example, i = 4 is centred on the stage and i =
            // 5 is in the middle row, right column.
            placeItem.left = stageRect.left + stageRect.width() / 3 * (i % 3 + 0.5f) - itemWid / 2;
            placeItem.top = stageRect.top + stageRect.height() / 3 * (i / 3 + 0.5f) - itemHei / 2;
            placeItem.right = placeItem.left + itemWid;
            placeItem.bottom = placeItem.top + itemHei;
            result.add(placeItem);
        }
        return result;
    }

    @Override
    public boolean isPlaceSuccess(MedalItem data) {
        return data.isSuccess();
    }

    @Override
    public boolean placeJigsawRotate() {
        return true;
    }

    @Override
    public void onGameFinish() {
        finishAnim();
    }

    @Override
    public void setData(String bgUrl, ArrayList<JigsawModel> list) {
        // Insertion sort by the integer value of location, ascending. A piece goes before the
        // first strictly larger entry, so pieces with equal locations keep their input order. A
        // location that is not an integer throws NumberFormatException. The caller's list is
        // rewritten in place, and a null list reaches super unchanged.
        if (list != null) {
            ArrayList<JigsawModel> tempList = new ArrayList<>();
            for (JigsawModel item : list) {
                boolean added = false;
                int index = Integer.parseInt(item.location);
                for (int i = 0; i < tempList.size(); i++) {
                    int index2 = Integer.parseInt(tempList.get(i).location);
                    if (index < index2) {
                        tempList.add(i, item);
                        added = true;
                        break;
                    }
                }

                if (!added) {
                    tempList.add(item);
                }
            }
            list.clear();
            list.addAll(tempList);
        }
        super.setData(bgUrl, list);

        // bgUrl is still handed to super, but afterwards this method sets the fixed puzzle
        // drawable as the background of the same view.
        getBgIv().setBackgroundResource(R.drawable.game_puzzle_bg);
        // The audio is chosen by getTitle, so it follows the same type-1 override as the finish
        // title; replay calls this again.
        loadWordMp3(getTitle());
    }

    @Override
    public void replay() {
        super.replay();
        // Removes the finish overlay so the captured image and title do not stay over the
        // restarted board.
        if (animLayout != null) {
            removeView(animLayout);
            animLayout = null;
        }
        loadWordMp3(getTitle());
    }

    /**
     * 拼图完成整体聚焦放大缩小动画
     */
    private void finishAnim() {
        int[] location = new int[2];
        PlaceItem stageRect = getStageRect();
        location[0] = (int) stageRect.left;
        location[1] = (int) stageRect.top;
        // The shot covers exactly the stage rectangle. The context must be an Activity, or the
        // cast throws ClassCastException.
        final Bitmap completeBitmap = ScreenShotUtils.areaShot((Activity) getContext(), location,
                (int) (stageRect.right - stageRect.left), (int) (stageRect.bottom - stageRect.top));

        animLayout = new LinearLayout(getContext());
        // -1 is MATCH_PARENT on both sides, so the overlay covers the whole view and its empty
        // click listener takes the taps.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        animLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        animLayout.setOrientation(LinearLayout.VERTICAL);
        animLayout.setLayoutParams(layoutParams);
        // swallow clicks so the views underneath are not touched during the animation
        animLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        final ImageView completeAnimImg = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (stageRect.right - stageRect.left), (int) (stageRect.bottom - stageRect.top));
        // The top margin puts the image at the stage's top. The layout's horizontal centring
        // matches the stage's own horizontally centred position, so the captured image lies
        // exactly over the real pieces.
        params.topMargin = (int) stageRect.top;
        completeAnimImg.setLayoutParams(params);
        completeAnimImg.setImageBitmap(completeBitmap);
        animLayout.addView(completeAnimImg);
        addView(animLayout);

        final ImageView bgIv = getBgIv();
        final ArrayList<MedalItem> medalItems = getMedalItems();
        // First stage, called with 500 and scale values 1.0 to 1.5. When it starts, the background
        // and every piece view are hidden, so only the captured image is seen zooming.
        PropertyAnimationUtils.gameFinishAnimation(500, completeAnimImg, 1.0f, 1.5f, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                bgIv.setVisibility(View.GONE);
                for (MedalItem medalItem : medalItems) {
                    medalItem.iv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Second stage, called with 50 and 1.5 back to 1.0. When it ends, the hidden views
                // are shown again and the title goes under the image inside the overlay, where
                // replay later removes it with the overlay.
                PropertyAnimationUtils.gameFinishAnimation(50, completeAnimImg, 1.5f, 1.0f, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        bgIv.setVisibility(View.VISIBLE);
                        for (MedalItem medalItem : medalItems) {
                            medalItem.iv.setVisibility(View.VISIBLE);
                        }

                        TextView sceneName = new TextView(getContext());
                        sceneName.setGravity(Gravity.CENTER_HORIZONTAL);
                        sceneName.setSingleLine(true);
                        sceneName.setEllipsize(TextUtils.TruncateAt.END);
                        sceneName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimension(R.dimen.text_size_10));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.topMargin = (int) getResources().getDimension(R.dimen.px_10);
                        sceneName.setLayoutParams(params);
                        sceneName.setTextColor(getResources().getColor(R.color.white));
                        String title = getTitle();
                        sceneName.setText(title);
                        animLayout.addView(sceneName);
                    }
                });
            }
        });

    }

    @Override
    public int getGameIndex() {
        return 0;
    }

    /**
     * Starts from the current scene's title and replaces it with the title of the first cached
     * jigsaw model whose type is 1. Needs a current scene in LessonCacheManager, since its title
     * is read before any check.
     */
    private String getTitle() {
        String title = LessonCacheManager.getInstance().getCurScene().title;
        JigsawGameResponse jigsawGameResponse = LessonCacheManager.getInstance().getJigsawGameResponse();
        if (jigsawGameResponse != null
                && jigsawGameResponse.jigsawGameModels != null) {
            for (JigsawGameModel jigsawGameModel : jigsawGameResponse.jigsawGameModels) {
                if (jigsawGameModel.type == 1) {
                    title = jigsawGameModel.title;
                    break;
                }
            }
        }
        return title;
    }
}
