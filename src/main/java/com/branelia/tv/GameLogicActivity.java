/*
 * Hosts a logic-matching game. onCreate binds views through ButterKnife and the @ResId injector,
 * subscribes to the default EventBus, and calls initVew. initVew copies the cards of the
 * LogicModel from the intent, preloads each card's word audio and cover image, then inserts a
 * GyLogicView fed with the model at index 0 of the layout. The background follows the model's
 * level at start and any later LogicLevelEvent. An info dialog opens on the first window focus
 * ever, tracked by a preference flag, and whenever the extra button is tapped.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.branelia.event.LogicLevelEvent;
import com.branelia.network.model.LogicCardModel;
import com.branelia.network.model.LogicModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.DialogThinkLink;
import com.branelia.widget.gamewidget.GyLogicView;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 逻辑搭配游戏
public class GameLogicActivity extends TtsBaseActivity {


    /**
     * Intent extra key shared by launchActivity and initVew.
     */
    private static final String LOGIC_MODEL = "logic_model";

    /**
     * Filled by Injector.inject in onCreate, not by ButterKnife.
     */
    @ResId(R.id.logic_layout)
    private ViewGroup logiclayout;

    @ResId(R.id.btn_extra)
    private ImageView btn_extra;

    private LogicModel logicModel;
    /**
     * Points to the same object as logicModel once initVew runs.
     */
    private LogicModel logicModelTool;
    private GyLogicView logicView;
    /**
     * Working copy of the model's cards; initialised empty so the preload loop runs zero times
     * when no model was passed.
     */
    private ArrayList<LogicCardModel> cardlist=new ArrayList<>();

    public static void launchActivity(Context context, LogicModel logicModel)
    {
        Intent intent = new Intent(context, GameLogicActivity.class);
        intent.putExtra(LOGIC_MODEL, logicModel);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logic);
        ButterKnife.bind(this);
        // Has to run before initVew, which uses logiclayout and btn_extra filled by this injector.
        Injector.inject(this);
        // Registration lets onEvent receive LogicLevelEvent posts; onDestroy undoes it before the
        // base teardown.
        EventBus.getDefault().register(this);
        initVew();
        updateView();
        // Drops any messages already queued on the activity's handler.
        getHandler().removeCallbacksAndMessages(null);
    }

    private void updateView() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initVew() {

        btn_extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });

        Intent intent = getIntent();
        // A null extras bundle means nothing was passed, leaving logicModel null and cardlist
        // empty.
        if (intent.getExtras() != null)
        {
            logicModel  = (LogicModel) intent.getSerializableExtra(LOGIC_MODEL);
            if(logicModel!=null){
                cardlist.addAll(logicModel.cardlist);
            }
            logicModelTool= logicModel;

        }

        // preload card audio and images
        for(int i=0;i<cardlist.size();i++) {
            // Preloads each card's word audio by title and its cover image by path before the game
            // view is built.
            loadWordMp3( cardlist.get(i).title);
            GlideUtils.loadImageSync(this, cardlist.get(i).coverpath);
        }

        logicView=new GyLogicView(this);
        setLevelBg(logicModel.level);
        logicView.setData(logicModel,null);
        // Index 0 makes the game view the first child, so the layout's other children are drawn on
        // top of it.
        logiclayout.addView(logicView,0);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // The flag defaults to false and is global, not per user, so the dialog opens on the
            // first focus gain on this install only.
            if(!SharedPreferencesUtils.getBoolean("sp_show_logicdialog",false)){
                showInfoDialog();
                SharedPreferencesUtils.putBoolean("sp_show_logicdialog", true);
            }
        }

    }

    private void showInfoDialog() {
        DialogThinkLink dialogThinkLink = new DialogThinkLink(GameLogicActivity.this, 1,new DialogThinkLink.MyCallBack(){
            @Override
            public void doAction() {

            }});
        dialogThinkLink.setContent("","");
        dialogThinkLink.show();
    }

    /**
     * Levels 0, 1 and 2 map to logic_bg1 to logic_bg3; any other value leaves the current
     * background unchanged.
     */
    private void setLevelBg(int level){
        switch (level) {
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

    /**
     * With no thread mode given, EventBus delivers this on whichever thread posted the event.
     */
    @Subscribe
    public void onEvent(LogicLevelEvent event){
        setLevelBg(event.level);
    }

}
