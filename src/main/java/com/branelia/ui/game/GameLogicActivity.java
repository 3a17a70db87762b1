/*
 * Runs one logic card game passed in as a LogicModel: initVew reads the model, preloads each
 * card's word audio and cover image, builds a GyLogicView and sets the level background. A
 * countdown Runnable on the activity handler subtracts one second per tick from leftTime, starting
 * at the model's playtime; when it reaches zero the view replays and replayTime restarts the
 * clock. Freezing (poseTime, the info dialog) stops the ticks, and the remaining time is saved
 * through the view on destroy.
 */
package com.branelia.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.network.model.LogicCardModel;
import com.branelia.network.model.LogicModel;
import com.branelia.notify.NotifyLogicLevel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.DialogThinkLink;
import com.branelia.widget.gamewidget.GyLogicView;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public class GameLogicActivity extends TtsBaseActivity {

    /**
     * The model travels as a Serializable extra under LOGIC_MODEL and initVew reads it back with
     * the same key.
     */
    public static void launchActivity(Context context, LogicModel logicModel) {
        Intent intent = new Intent(context, GameLogicActivity.class);
        intent.putExtra(LOGIC_MODEL, logicModel);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }
    private final static String LOGIC_MODEL = "logic_model";
    @ResId(R.id.tool_froze_time)
    private ImageView toolFrozeTime;

    @ResId(R.id.tool_guide_way)
    private ImageView toolGuideWay;

    @ResId(R.id.game_clock_froze)
    private View gameClockFroze;

    @ResId(R.id.tool_add_time)
    private ImageView toolAddTime;

    @ResId(R.id.game_clock)
    private TextView gameClock;

    @ResId(R.id.tool_froze_time_price)
    private TextView toolFrozeTimePrice;

    @ResId(R.id.tool_add_time_price)
    private TextView toolAddTimePrice;

    @ResId(R.id.logic_layout)
    private ViewGroup logiclayout;

    @ResId(R.id.tool_guide_way_price)
    private TextView toolGuideWayPrice;

    @ResId(R.id.btn_back)
    private ImageView back;
    @ResId(R.id.btn_extra)
    private ImageView btn_extra;
    private GyLogicView logicView;
    private LogicModel logicModel;
    /**
     * Copies the model's cards so initVew can preload their audio and images.
     */
    private ArrayList<LogicCardModel> cardlist = new ArrayList<LogicCardModel>();

    /**
     * While true, clockTask neither counts down nor reschedules itself; poseTime and
     * showInfoDialog set it, while startTime, replayTime and the dialog callback clear it.
     */
    private boolean useToolFrozeTime = false;
    private boolean useToolGuideWay = false;
    private int leftTime;
    /**
     * Assigned the same object as logicModel, so fields written through it, such as
     * tooltimestatus, change the model given to logicView.
     */
    private LogicModel logicModelTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_logic);
        Injector.inject(this);
        initVew();
        useToolGuideWay = false;
        useToolFrozeTime = false;
        updateView();
        // Clears every pending callback and message on the shared handler, so no earlier clockTask
        // tick survives into this screen.
        getHandler().removeCallbacksAndMessages(null);
        addLevelView(1,logicView);
        setFocusView(logicView);
    }

    /**
     * Lets clockTask keep rescheduling while paused without spending time: it skips the decrement
     * but still posts the next tick.
     */
    private boolean activityPaused=false;
    @Override
    protected void onResume() {
        super.onResume();
        activityPaused=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityPaused=true;
    }

    public void updataHint() {
        useToolGuideWay = false;
        toolGuideWay.setImageResource(R.drawable.game_maze_tool_guide_way_selector);

    }
    // 每秒倒计时一次，时间用完后重玩
    private Runnable clockTask = new Runnable() {
        // Example with leftTime 3 and no freeze: ticks take it to 2, 1, then 0, and the third tick
        // calls replay instead of reposting. A frozen tick does nothing, which ends the chain
        // until something posts clockTask again.
        @Override
        public void run() {
            if(!useToolFrozeTime){
                if(!activityPaused) {
                    leftTime--;
                    updateView();
                }
                if (leftTime <= 0) {
                    logicView.replay(new GyLogicView.ReplayCallBack() {
                        @Override
                        public void replayGameTime() {
                            replayTime();
                        }
                    });
                } else {
                    getHandler().postDelayed(clockTask, 1000);
                }
            }
        }
    };
    /**
     * Removing all handler callbacks before posting keeps exactly one tick chain running after a
     * replay; time restarts from the model's full playtime.
     */
    public void replayTime() {
        leftTime = logicModelTool.playtime;
        useToolGuideWay = false;
        useToolFrozeTime = false;
        updateView();
        getHandler().removeCallbacksAndMessages(null);
        getHandler().postDelayed(clockTask, 1000);
    }
    private void updateView() {
        gameClock.setVisibility(View.GONE);
        // Seconds are split into minutes and seconds, so leftTime 125 shows as 02:05.
        gameClock.setText(String.format("%02d:%02d", leftTime / 60, leftTime % 60));
        gameClockFroze.setVisibility(useToolFrozeTime ? View.VISIBLE : View.INVISIBLE);
        toolFrozeTime.setImageResource(useToolFrozeTime ? R.drawable.game_maze_tool_froze_time_use : R.drawable.game_maze_tool_froze_time_selector);
        toolGuideWay.setImageResource(useToolGuideWay ? R.drawable.game_maze_tool_guide_way_use : R.drawable.game_maze_tool_guide_way_selector);

        // After refreshing the text and tool icons, the clock, freeze marker, both tool icons and
        // the back and extra buttons are all set to GONE.
        gameClock.setVisibility(View.GONE);
        gameClockFroze.setVisibility(View.GONE);
        toolFrozeTime.setVisibility(View.GONE);
        toolGuideWay.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        btn_extra.setVisibility(View.GONE);

    }
    @Override
    protected void onDestroy() {
        // The seconds left at teardown are handed to the view's saveProgress.
        logicView.saveProgress(leftTime);
        super.onDestroy();
    }

    private void initVew() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });
        // logicModelTool is assigned only when the intent has extras, yet it is read below for
        // playtime, so the activity relies on being started through launchActivity.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            logicModel = (LogicModel) intent.getSerializableExtra(LOGIC_MODEL);
            if(logicModel !=null){
                cardlist.addAll(logicModel.cardlist);
            }

            logicModelTool = logicModel;
        }
        // Audio for each title and each cover image are requested up front so the game does not
        // wait on them during play.
        for (int i=0;i<cardlist.size();i++){
            loadWordMp3(cardlist.get(i).title);

            ImageProxy.loadImage(cardlist.get(i).coverpath, null, null);
        }
        logicView = new GyLogicView(this, new GyLogicView.RuleTimeCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
                // The view's pause callback freezes the clock through poseTime.
                poseTime();
            }
        });

        leftTime = logicModelTool.playtime;
        setLevelBg(logicModel.level);
        logicView.setData(logicModel, null);
        logiclayout.addView(logicView,0);

    }

    /**
     * Removes only clockTask from the handler, then sets the freeze flag so any tick already
     * running also stops, and writes 0 to the model's tooltimestatus.
     */
    private void poseTime(){
        getHandler().removeCallbacks(clockTask);
        useToolFrozeTime = true;
        logicModelTool.tooltimestatus = 0;
        updateView();
    }
    /**
     * The first tick comes one second after the call, so resuming never costs time immediately.
     */
    private void startTime(){
        useToolFrozeTime = false;
        updateView();
        getHandler().postDelayed(clockTask, 1000);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The shared preferences flag makes the info dialog appear automatically only the
            // first time the window gains focus; after that it opens only from the extra button.
            if (!SharedPreferencesUtils.getBoolean("sp_show_logicdialog", false)) {
                showInfoDialog();
                SharedPreferencesUtils.putBoolean("sp_show_logicdialog",true);
            }
        }
    }

    /**
     * Freezes the clock while the dialog is open; its action clears the freeze and posts clockTask
     * at once, so that first tick takes a second off immediately.
     */
    private void showInfoDialog(){
        useToolFrozeTime = true;
        DialogThinkLink dialogThinkLink = new DialogThinkLink(this, 1, new DialogThinkLink.MyCallBack() {
            @Override
            public void doAction() {
                useToolFrozeTime = false;
                getHandler().post(clockTask);
            }
        });
        dialogThinkLink.setContent("","");
        dialogThinkLink.show();

    }
    private NotifyLogicLevel observer = new NotifyLogicLevel() {
        @Override
        public void notify(Integer level) {
            setLevelBg(level);
        }
    };

    /**
     * Levels 0, 1 and 2 choose one of three backgrounds; any other level leaves the current
     * background as it is.
     */
    private void setLevelBg(int level){
        switch (level){
            case 0:
                logiclayout.setBackgroundResource(R.drawable.logic_bg1);
                break;
            case 1:
                logiclayout.setBackgroundResource(R.drawable.logic_bg2);
                break;
            case 2:
                logiclayout.setBackgroundResource(R.drawable.logic_bg3);
                break;
        }
    }


}
