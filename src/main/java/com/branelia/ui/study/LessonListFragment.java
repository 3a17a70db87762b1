/*
 * Shows the current scene's lessons, read from LessonCacheManager, as a horizontal focus list with
 * one fixed listen-and-read entry in front of them. Every click first checks for a stored bind id
 * and opens BindActivity when there is none. Otherwise the first entry opens PlayReadActivity, and
 * a lesson entry becomes the cached current lesson before the fragment finishes itself. Item index
 * 0 is the fixed entry and index n maps to lesson n-1, a rule shared by the adapter, the click
 * listener and the view builder.
 */
package com.branelia.ui.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppParams;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusHorListAdapter;
import com.branelia.widget.tv.GyTvFocusHorListItemClickListener;
import com.branelia.widget.tv.GyTvFocusHorListView;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

/**
 * 课程列表Fragment
 */
public class LessonListFragment extends BaseStudyFragment {
    @BindView(R.id.lesson_cover)
    RelativeLayout lessonCover;
    @BindView(R.id.listview)
    GyTvFocusHorListView listview;

    /**
     * Both are read from the cache in onViewCreated before the list is built, and the adapter
     * reads sceneInfoResponse on every call.
     */
    private HDSceneInfoResponse sceneInfoResponse;
    private HDSceneInfoModel sceneInfoModel;
    private LessonAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tv_fragment_lesson_list, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        sceneInfoModel = LessonCacheManager.getInstance().getCurScene();

        initView();
    }

    private void initView() {
        constructLessons();

        // The cover is shown only when no lesson has been chosen yet.
        lessonCover.setVisibility(LessonCacheManager.getInstance().getCurLessonDetail() == null ? View.VISIBLE : View.GONE);
    }

    private void onLessonClick(int position, HDLessonInfoModel item) {
        // Reached only once a bind id exists; position 0 carries a null item.
        if (position == 0) {
            //听读课
            getParentActivity().startActivity(PlayReadActivity.class);
        } else {
            onSelectLesson(item);
        }
    }

    private void constructLessons() {
        adapter = new LessonAdapter();
        listview.setAdapter(adapter, 1);
        listview.setSelected(false);
        listview.setEffectScale(1.12f);
        listview.setOnItemClickListener(new GyTvFocusHorListItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                HDLessonInfoModel item = null;
                // Position 0 is the fixed entry and has no lesson, so item stays null; other
                // positions are shifted down by one.
                if (pos > 0) {
                    item = sceneInfoResponse.hdLessonInfoModels.get(pos - 1);
                }

                final String showId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
                // With no stored bind id the click opens binding instead, and the selection is not
                // acted on.
                if (TextUtils.isEmpty(showId)) {
                    getParentActivity().startActivity(BindActivity.class);
                } else {
                    onLessonClick(pos, item);
                }
            }
        });

        listview.refreshAllView();

        // Clearing level 3 first keeps a rebuilt list from leaving an old view registered. Level 3
        // must differ from the top group's level, or addLevelView refuses it.
        clearLevel(3);
        addLevelView(3, listview);
    }

    private View constructLesson(View convertView, int position, HDLessonInfoModel item) {
        ImageView coverIv = convertView.findViewById(R.id.lesson_cover);
        TextView nameTv = convertView.findViewById(R.id.lesson_name);
        TextView scoreTv = convertView.findViewById(R.id.lesson_score);
        RelativeLayout learnLayout = convertView.findViewById(R.id.learn_layout);
        ImageView passIcon = convertView.findViewById(R.id.lesson_pass_icon);
        if (position == 0) {
            scoreTv.setVisibility(View.GONE);
            coverIv.setImageResource(R.drawable.play_listen_read_words);
            nameTv.setText("听音读词");
            // The fixed entry's pass mark comes from a boolean preference keyed by scene id and
            // user id, defaulting to false.
            if (SharedPreferencesUtils.getBoolean(sceneInfoModel.sceneId + "-" + AppParams.getInstance().getUserId(), false)) {
                passIcon.setVisibility(View.VISIBLE);
            } else {
                passIcon.setVisibility(View.GONE);
            }
        } else {
            learnLayout.setVisibility(View.VISIBLE);
            nameTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.VISIBLE);
            ImageProxy.displayRoundImage(coverIv, item.coverPath, getResources().getDimension(R.dimen.px_10));
            nameTv.setText(item.title);
            // The score is shown times ten and truncated: 6.5 becomes "65分" and gets the pass
            // icon, while 6.4 becomes 64 and does not. A score of 0 or less shows empty text.
            scoreTv.setText(item.score>0f?(int)(item.score*10f)+"分":"");
            if (item.score>0f && (int)(item.score*10f) >= 65) {
                passIcon.setVisibility(View.VISIBLE);
            } else {
                passIcon.setVisibility(View.GONE);
            }
        }
        convertView.setFocusable(true);
        return convertView;
    }

    private void onSelectLesson(HDLessonInfoModel lessonInfoModel) {
        studyLesson(lessonInfoModel);
    }

    /**
     * 学习课程
     */
    private void studyLesson(HDLessonInfoModel lessonInfoModel) {
        LessonCacheManager.getInstance().setCurLessonDetail(lessonInfoModel);

        // The chosen lesson stays in the cache for whatever shows next, and this fragment closes.
        finishSelf();
    }

    private class LessonAdapter extends GyTvFocusHorListAdapter {

        @Override
        public int getCount() {
            // One extra slot holds the fixed entry; for example, 3 lessons give 4 items, indexes 0
            // to 3.
            return sceneInfoResponse.hdLessonInfoModels.size() + 1;
        }

        @Override
        public View getView(int pos) {
            // A new item view is inflated on each call rather than reusing one.
            View convertView = LayoutInflaterUtils.inflate(getActivity(), R.layout.item_lesson);
            convertView.setSelected(false);
            HDLessonInfoModel lessonInfoModel = null;
            if (pos > 0) {
                lessonInfoModel = sceneInfoResponse.hdLessonInfoModels.get(pos - 1);
            }
            constructLesson(convertView, pos, lessonInfoModel);
            return convertView;
        }

        @Override
        public ItemParam getViewSize(int pos) {
            GyLog.d("getViewSize,", "pos --------------- " + pos + ", getCount == " + getCount());
            ItemParam param = new ItemParam();
            // Sizes are design pixels converted by getRealPx, so every item is 652 by 480 before
            // conversion.
            param.width = TvViewAdaptUtils.getRealPx(652f);
            param.height = TvViewAdaptUtils.getRealPx(480f);
            // 最左和最右项使用较大的外边距
            param.marginLeft = TvViewAdaptUtils.getRealPx(pos == 0 ? 40f : 20f);
            // With 4 items, only pos 3 gets the 40 right margin.
            param.marginRight = TvViewAdaptUtils.getRealPx(pos == getCount() - 1 ? 40f : 20f);
            return param;
        }

        @Override
        public void bindData(View view, int pos) {

        }

        @Override
        public void updateView(View view, int pos, boolean isSelected) {
            HDLessonInfoModel lessonInfoModel = null;
            if (pos > 0) {
                lessonInfoModel = sceneInfoResponse.hdLessonInfoModels.get(pos - 1);
            }
            constructLesson(view, pos, lessonInfoModel);
            view.setSelected(isSelected);
        }

        @Override
        public void unbindData(View view, int pos) {

        }
    }
}
