/*
 * Plays the current scene's song through MooerService and shows its captions as a scrolling,
 * highlighted list next to a rotating cover image. onCreate takes the song from
 * LessonCacheManager. onViewCreated builds the caption adapter, shows the song and starts
 * playback. After that, EventBus events from the service drive the view: SongChangeEvent updates
 * title, time, play icon, cover rotation and the highlighted caption row, and SongEndEvent reports
 * the step finished. Captions come from the song model when present, otherwise from a network
 * request, and are wrapped with blank spacer rows. isPlayingCover and curCaptionIndex record what
 * the view last showed, so progress events restart the animation or re-scroll only when those
 * values change.
 */
package com.branelia.ui.study;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.event.SongChangeEvent;
import com.branelia.event.SongEndEvent;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.ListenModel;
import com.branelia.network.model.MooerBaseSongModel;
import com.branelia.network.model.MooerCaptionModel;
import com.branelia.network.model.MooerSongModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.response.BaseListRsp;
import com.branelia.service.MooerService;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenFragment extends BaseStudyFragment implements View.OnClickListener{
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.coverIv)
    ImageView coverIv;
    @BindView(R.id.cover_layout)
    RelativeLayout coverLayout;

    @BindView(R.id.playBtn)
    ImageView playBtn;

    @BindView(R.id.categoryTv)
    TextView categoryTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.timeTv)
    TextView timeTv;

    /**
     * Mirrors whether playback is active, as last reported through SongChangeEvent; updateBtns
     * uses it to pick the play or pause icon.
     */
    private boolean isPlaying = false;
    /**
     * True while the cover is rotating; each event is compared against it so the animation is
     * started or cleared only on a transition.
     */
    private boolean isPlayingCover = false;
    /**
     * Set after the first SongEndEvent so stepFinish is reported once; pressing the play button
     * clears it so a replay can report again.
     */
    private boolean isPlayFinish = false;
    private boolean showChinese = true;

    private MooerSongModel curSong;
    /**
     * Adapter position that is highlighted; the start value -100 matches no position, so nothing
     * is coloured until a progress or end event sets it.
     */
    private int curCaptionIndex = -100;
    private BaseAdapter adapter;
    /**
     * Pixel offset used both as the spacer row height and as the scroll offset of the current
     * caption; it stays 0 until the adapter computes it on a row inflation.
     */
    private int topSpace = 0;
    /**
     * Playlist handed to MooerService; onCreate fills it with the scene's one song, and startIndex
     * 0 selects it.
     */
    private ArrayList<MooerSongModel> songs = new ArrayList<>();
    /**
     * Caption rows bound to the adapter, including the blank spacer rows that setCaptionList adds
     * at both ends.
     */
    private ArrayList<MooerCaptionModel> items = new ArrayList<>();
    private int startIndex = 0;
    private HDSceneInfoResponse sceneInfoResponse;
    private HDSceneInfoModel sceneInfoModel;
    private ListenModel listenModel;
    /**
     * Guards requestData so only one caption request is in flight at a time.
     */
    private boolean isRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache must already hold the scene response, since its fields are read directly on
        // the next lines.
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        sceneInfoModel = LessonCacheManager.getInstance().getCurScene();
        listenModel = sceneInfoResponse.radoi;

        // Clearing first keeps the list at a single entry if onCreate runs again on the same
        // instance.
        songs.clear();
        songs.add(sceneInfoResponse.songModel);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_listen, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initZM creates the adapter before setCurrentSong, so the caption request callback and
        // the progress and end events, which all call adapter.notifyDataSetChanged, find one in
        // place.
        initView();
        initZM();
        setCurrentSong(songs.get(startIndex));
        addLevelView(2, playBtn);//音频级别图标显示

        // Registering before play() lets song change events the service posts after play reach
        // this fragment.
        EventBus.getDefault().register(this);

        // Any exception from the service calls is only printed, and the view is left as set up
        // above.
        try {
            com.branelia.service.MooerService.getInstance().setSongList(2, songs);
            MooerService.getInstance().setCurrentIndex(startIndex);
            MooerService.getInstance().setPlayMode(3);
            com.branelia.service.MooerService.getInstance().play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters once the bound views are gone, since the handlers write to them, and pauses
        // playback through MooerService.
        EventBus.getDefault().unregister(this);
        MooerService.pauseMedia(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongEndEvent event) {
        // Row 0 is the top spacer once captions are loaded, so the list scrolls back to its start
        // when the song ends.
        setCurCaptionIndex(0);
        if(!isPlayFinish){
            stepFinish(sceneInfoModel, 1);
            isPlayFinish = true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongChangeEvent event) {
        // A null model means nothing is playing. For the same song with a new curPos, only the
        // caption highlight moves; a different MooerSongModel reloads title, cover and captions.
        MooerBaseSongModel hdSongModel = event.getSongModel();
        updateCurrentSongView(hdSongModel);

        // Starts the cover rotation on the first non-null model and stops it on the first null
        // one, so repeated events do not restart the animation.
        if (isPlayingCover && (hdSongModel == null)) {
            isPlayingCover = false;
            updateMooreBtn();
        } else if (!isPlayingCover && (hdSongModel != null)) {
            isPlayingCover = true;
            updateMooreBtn();
        }

        if (hdSongModel == null || hdSongModel instanceof MooerSongModel) {
            // Reference comparison: only a different model instance triggers the full reload of
            // title, cover and captions.
            if (hdSongModel != null && curSong != hdSongModel) {
                GyLog.d("MooerService", "NotifySongChange notify song change:");
                setCurrentSong((MooerSongModel) hdSongModel);
            }

            // This also runs right after the reload above, because setCurrentSong has just made
            // curSong this same instance.
            if (hdSongModel != null && curSong == hdSongModel) {
                onProgressChanged(hdSongModel.curPos);
            }

            if (hdSongModel == null) {
                isPlaying = false;
                updateBtns();
            }
        }
    }

    private void initView() {
                playBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
          try {
             if (v.getId() == R.id.playBtn) {
                 // Clearing isPlayFinish lets the next song end report stepFinish again; isPlaying
                 // itself is changed only by SongChangeEvent handling, so updateBtns here redraws
                 // the current state.
                 isPlayFinish = false;
                 if (isPlaying) {
                     MooerService.getInstance().stop();
                 } else {
                     MooerService.getInstance().play();
                 }
                 updateBtns();
             }

         } catch (RemoteException e) {
             e.printStackTrace();
         }
    }

    /**
     * Fetches captions for curSong by songId; it is reached only from setCurrentSong with a
     * non-null song, so curSong is set.
     */
    private void requestData() {
        if (isRequest) {
            return;
        }

        // Captures the song the request was made for, so the response can be dropped if curSong
        // changes before it arrives.
        final MooerSongModel song = curSong;
        isRequest = true;

        RetrofitClient.getStoryApis().getSongZimuList_v6(curSong.songId)
                .enqueue(new QmCallback<BaseListRsp<MooerCaptionModel>>() {
                    @Override
                    public void onSuccess(BaseListRsp<MooerCaptionModel> baseData) {
                        showLoading(false);
                        isRequest = false;
                        if (baseData.isSuccess() && curSong.songId.equals(song.songId)) {//防止请求过程切换歌曲了
                            // An empty or null list keeps the current caption rows.
                            if (baseData.getList()!= null && baseData.getList().size() > 0 ) {
                                setCaptionList(baseData.getList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseListRsp<MooerCaptionModel> failData, Throwable error) {
                        // On failure only the flag is cleared; a later setCurrentSong without
                        // cached captions can request again.
                        showLoading(false);
                        isRequest = false;
                    }
                });
    }

    /**
     * Rebuilds items as spacer, captions, spacer; for example 3 captions give 5 rows, with the
     * captions at positions 1 to 3. getView shows the tall blank view for any row whose etitle is
     * null.
     */
    public void setCaptionList(ArrayList<MooerCaptionModel> items) {
        this.items.clear();
        //在子母表前后插入空行，便于歌词上下滑动
        MooerCaptionModel topSpace = new MooerCaptionModel();
        MooerCaptionModel bottpmSpace = new MooerCaptionModel();
        this.items.add(topSpace);
        this.items.addAll(items);
        this.items.add(bottpmSpace);

        initZM();
    }

    private void initZM() {
        adapter = new SongCaptionAdapter();
        listview.setAdapter(adapter);
    }

    /**
     * Receives the playback position from each SongChangeEvent for the current song; the list is
     * re-scrolled only when the caption row changes.
     */
    public void onProgressChanged(int pos) {
        int newCaptionIndex = getPlayingCaptionIndex(pos);
        GyLog.d("MooerService", "onProgressChanged:" + pos + ", curCaptionIndex:" + curCaptionIndex + ", newCaptionIndex:" + newCaptionIndex);
        if (curCaptionIndex != newCaptionIndex) {
            setCurCaptionIndex(newCaptionIndex);
        }
    }

    private void setCurrentSong(MooerSongModel song) {
        curSong = song;
        // A null song only clears curSong; the views keep showing the previous song.
        if (song != null) {
            if(TextUtils.isEmpty(song.category)) {
                categoryTv.setVisibility(View.GONE);
                titleTv.setText(curSong.title);
            }else{
                categoryTv.setVisibility(View.VISIBLE);
                categoryTv.setText(curSong.category);
                titleTv.setText(curSong.title);
            }
            GlideUtils.displayCircleImage(getActivity(), coverIv, curSong.coverPath);
            // Captions stored on the song model are used directly; otherwise requestData fetches
            // them and fills the list asynchronously.
            if (song.captionModels != null && song.captionModels.size() > 0) {
                setCaptionList(song.captionModels);
                adapter.notifyDataSetChanged();
            } else {
                requestData();
            }
        }
    }

    private void updateCurrentSongView(MooerBaseSongModel song) {
        if (song != null && song instanceof MooerSongModel) {
            // Any MooerSongModel event means playback is active, so the icon switches to pause
            // once; a null or other model switches it back to play.
            if(!isPlaying){
                isPlaying = true;
                updateBtns();
            }
            MooerSongModel item = (MooerSongModel)song;
            titleTv.setText(item.title);
            //update player special info
            if(item.durationMs>0){
                timeTv.setText(item.getLeftTime());
            }else{
                timeTv.setText("");
            }
        }else{
            isPlaying = false;
            updateBtns();
        }
    }

    private void updateMooreBtn() {
        if (isPlayingCover) {
            // 3600 degrees over 100000 ms is one turn every 10 seconds around the image centre;
            // repeat count -1 makes it loop until clearAnimation.
            RotateAnimation animation = new RotateAnimation(0, 3600,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100000);
            animation.setRepeatCount(-1);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            coverIv.startAnimation(animation);
        } else {
            coverIv.clearAnimation();
        }
    }

    private void updateBtns() {
        playBtn.setImageResource(isPlaying ? R.drawable.study_listen_btn_pause : R.drawable.study_listen_btn_play);
    }

    private void setCurCaptionIndex(int index) {
        // SongEndEvent calls this directly with 0, bypassing the change check in
        // onProgressChanged; notifyDataSetChanged makes getView recolour the rows for the new
        // index.
        curCaptionIndex = index;
        // The smooth scroll places the row topSpace pixels from the top, and setSelectionFromTop
        // then forces the same final position.
        listview.smoothScrollToPositionFromTop(curCaptionIndex, topSpace);
        listview.setSelectionFromTop(curCaptionIndex, topSpace);
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans from the last row backward and returns the first row that has an etitle and a start
     * time at or before mediaPos, which is the latest caption already begun. For example, with
     * captions starting at 0, 5000 and 9000 in rows 1 to 3 and mediaPos 6000, the bottom spacer
     * and row 3 are skipped and 2 is returned. A position before every start time, or an empty
     * list, returns 0.
     */
    private int getPlayingCaptionIndex(int mediaPos) {
        int len = items.size();
        for (int i = len - 1; i >= 0; i--) {
            MooerCaptionModel item = items.get(i);
            if ((item.etitle != null) && (mediaPos >= item.getStartTime())) {
                return i;
            }
        }
        return 0;
    }
    //歌词Adapter相关
    private class ViewHolder {
        //summary fields
        MooerCaptionModel item;
        //view for all line type;
        View topSpace;
        //view for word2 line
        View captionLayout;
        //child view 1&2
        TextView etitle;
        TextView ctitle;
    }

    /**
     * Binds items to rows; each row holds a spacer view and a two-line caption layout, and only
     * one of them is visible, depending on whether the row's etitle is null.
     */
    private class SongCaptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflaterUtils.inflate(getActivity(), R.layout.item_mooer_song_caption);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);

                viewHolder.topSpace = convertView.findViewById(R.id.top_space);
                viewHolder.captionLayout = convertView.findViewById(R.id.caption_layout);
                viewHolder.etitle = (TextView) convertView.findViewById(R.id.caption_etitle);
                viewHolder.ctitle = (TextView) convertView.findViewById(R.id.caption_ctitle);

                // topSpace is computed on the first inflation after the list has a height: half
                // the list height minus the px_50 dimension, e.g. 800 and 50 give 350, which puts
                // the highlighted row near the middle. A list height of 0 gives a negative value,
                // so it is tried again on the next inflation.
                if (topSpace <= 0) {
                    topSpace = listview.getHeight() / 2 - ((int) getResources().getDimension(R.dimen.px_50));
                }
                // The height is applied only when a row view is created, so recycled rows keep the
                // height set at inflation.
                ViewGroup.LayoutParams params = viewHolder.topSpace.getLayoutParams();
                params.height = topSpace;
                viewHolder.topSpace.setLayoutParams(params);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MooerCaptionModel item = items.get(position);
            viewHolder.item = item;
            viewHolder.etitle.setText(item.etitle);
            viewHolder.ctitle.setText(showChinese ? item.ctitle : "");
            // Rows are recycled, so both branches set the colour; otherwise a reused row could
            // keep an old highlight.
            if (position == curCaptionIndex) {
                viewHolder.etitle.setTextColor(getResources().getColor(R.color.blue07));//当前字幕高亮
                viewHolder.ctitle.setTextColor(getResources().getColor(R.color.blue07));
            } else {
                viewHolder.etitle.setTextColor(0xff030303);
                viewHolder.ctitle.setTextColor(0xff030303);
            }
            viewHolder.etitle.setText(item.etitle);
            // Spacer rows with a null etitle show only the blank topSpace view; caption rows hide
            // it and show the text layout.
            viewHolder.topSpace.setVisibility(item.etitle == null ? View.VISIBLE : View.GONE);
            viewHolder.captionLayout.setVisibility(item.etitle == null ? View.GONE : View.VISIBLE);

            return convertView;
        }
    }
}
