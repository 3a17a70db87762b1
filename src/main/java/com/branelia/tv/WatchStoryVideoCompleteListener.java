/*
 * Runs when a watch-screen video finishes. It logs completion, marks the video as watched, pauses,
 * shows the controls and resets the next-book countdown. It then either replays the single story
 * or moves to the next scene in the list, sending non-VIP users to the buy-VIP page when that
 * scene is paid.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.AppParams;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.util.JhAnalyseManager;
import com.branelia.widget.PlaybackEventListener;
import com.cyrerex.lib.utils.GyLog;

import java.util.HashMap;
import java.util.Map;

class WatchStoryVideoCompleteListener implements PlaybackEventListener {

    final TVWatchStoryActivity activity;

    WatchStoryVideoCompleteListener( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPlaybackEvent() {

        GyLog.d("TVWatchStoryActivity", "setOnVideoCompleteListener:" + activity.nowSceneId);
        activity.sendJhAct15();
        activity.watchOver = true;

        activity.videoTime.setText("0:00");

        activity.pauseVideo();

        if(!activity.lessonListShowed)
            activity.showOperateLayout(true);


        activity.isTikTok=false;
        activity.tiktokTime_txt.setVisibility(View.GONE);
        // Reset to 5, the same start value that NextBookCountdown restores.
        activity.tiktok_time=5;

        if (activity.isPlaySingleStory)
        {
            //从头重播
            activity.videoView.seekTo(0);
            activity.playVideo();
        }
        else
        {

            activity.choosePosition++;
            // The index wraps: with 3 scenes, position 2 advances to 3 and becomes 0. The list
            // must not be empty, because get(choosePosition) follows.
            if (activity.choosePosition >= activity.sceneInfoModelList.size()) {
                activity.choosePosition = 0;
            }


            activity.nowSceneId=((HDSceneInfoModel) activity.sceneInfoModelList.get(activity.choosePosition)).sceneId;

            GyLog.d("TVWatchStoryActivity","before check vip nowSceneId:"+activity.nowSceneId);

            //播放前判断下是否是VIP
            if ((!AppParams.getInstance().isVip())&&((HDSceneInfoModel) activity.sceneInfoModelList.get(activity.choosePosition)).price>0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ref", "1");
                JhAnalyseManager.onEventWithParams("ac1", params);
                activity.showBuyVip(1);
                activity.isBackFromBuyVip = true;
            }
            else
            {
                //播放视频
                activity.requestData();
            }
        }
    }
};
