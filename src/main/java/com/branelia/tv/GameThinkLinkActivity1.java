/*
 * Shows a pager of think-link games built from one ThinkLinkModel passed in the launch intent.
 * init splits the model's comma-separated coverPath into one page per cover. Each page gets a copy
 * of the model holding only that cover and the cards whose group equals the page number plus one,
 * wrapped in a GameThinkLinkFragment. The dot row and, when isOrder is 0, the arrow buttons follow
 * currentIndex, which is restored from SharedPreferences under the model's thinkleadId and saved
 * back in onDestroy. Key events reach the shown fragment first, and onThinkLinkGameFinish moves on
 * after a page is solved.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branelia.fragment.GameThinkLinkFragment;
import com.branelia.network.model.ThinkCardModel;
import com.branelia.network.model.ThinkLinkModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.GyViewPager;
import com.branelia.widget.gamewidget.DialogThinklinkFinshHint;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

/**
 * 思维拓展
 */
public class GameThinkLinkActivity1 extends TtsBaseActivity {

    private static final String LOG_TAG = "GameThinkLinkActivity1" ;

    //组合游戏的数据
    private ThinkLinkModel thinkLinkModel;

    //游戏数量
    private int mGameCount;

    /**
     * One fragment per cover, in coverPath order. The adapter and dispatchKeyEvent both index into
     * this list by page position.
     */
    private ArrayList<GameThinkLinkFragment> fragments = new ArrayList<>();
    
    /**
     * Position of the shown page. It is kept across launches of the same model and, after init,
     * changes only in onPageSelected.
     */
    private int currentIndex;
    /**
     * Copied from the model. A value of 0 makes the arrow buttons visible and keeps their images
     * in step with the page.
     */
    private int isOrder ;//是否按顺序过关

    @ResId(R.id.game_lift_select)
    private ImageView mLiftSelect ;
    @ResId(R.id.game_right_select)
    private ImageView mRightSelect ;
    @ResId(R.id.point_layout)
    private LinearLayout pointLayout ;
    
    @ResId(R.id.thinklink_viewpager)
    private GyViewPager viewPager ;
    
    private ThinkLinkPagerAdapter mAdapter;

    /**
     * Stores the model under "extra0", the key that onCreate reads.
     */
    public static void launchActivity(Context context, ThinkLinkModel thinkLinkModel){
        Intent intent = new Intent(context, GameThinkLinkActivity1.class);
        intent.putExtra("extra0", thinkLinkModel);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_thinklink);

        Injector.inject(this);
        
        thinkLinkModel = (ThinkLinkModel) getIntent().getSerializableExtra(  "extra0");

        // Without a model the activity stays open showing only a toast. init, the listeners and
        // the pager are all skipped, and the null check in onDestroy avoids saving.
        if(thinkLinkModel == null){
            showToast("缺少数据");
            return;
        }
        
        init();
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Saves the last shown page, so the next launch with the same thinkleadId reopens it.
        if (thinkLinkModel != null) {
            SharedPreferencesUtils.putInt(thinkLinkModel.thinkleadId,currentIndex);
        }
    }
    
    private void init(){
        
        // Defaults to 0 for a model seen for the first time. The stored value is not checked
        // against the page count here; dispatchKeyEvent guards its use as an index.
        currentIndex = SharedPreferencesUtils.getInt( thinkLinkModel.thinkleadId,0);
        isOrder=thinkLinkModel.isOrder ;
        mLiftSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow stops at the first page. The listener is set whatever the value
                // of isOrder.
                if( currentIndex==0){
                    return;
                }
                viewPager.setCurrentItem(currentIndex-1,false);
                
            }
        });
        mRightSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow stops at the last page.
                if( currentIndex==mGameCount-1 ){
                    return;
                }
                viewPager.setCurrentItem(currentIndex+1,false );
            }
        });
        
        // With a null coverPath nothing below runs, so no dots, pages or adapter are set.
        String[] strs=null;
        if ( thinkLinkModel.coverPath!=null) {
            // Example: "a.jpg,b.jpg" gives two pages. Cards of group 1 go to page 0 and cards of
            // group 2 go to page 1; cards of any other group appear on no page. String.split drops
            // trailing empty entries, so a trailing comma adds no page.
            strs= thinkLinkModel.coverPath.split(",");
            
        }
        if ( strs!=null) {
            mGameCount=strs.length;
            for ( int i = 0;i < mGameCount;i++) {
                
                ImageView imageView=new ImageView(this) ;
                imageView.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.px_30),ViewGroup.LayoutParams.WRAP_CONTENT));
                // The same dot-building as in onPageSelected, done here for the restored page.
                if (i==currentIndex) {
                    imageView.setImageResource(R.drawable.game_select_point);
                }else{
                    imageView.setImageResource(R.drawable.game_unselect_point);
                }
                pointLayout.addView( imageView );
                // Each page's model copy shares the parent's texts and order flag but holds a
                // single cover and only its own group's cards.
                ThinkLinkModel model1=new ThinkLinkModel();
                model1.thinkleadId= thinkLinkModel.thinkleadId;
                model1.englishStr= thinkLinkModel.englishStr;
                model1.chineseStr= thinkLinkModel.chineseStr;
                model1.title= thinkLinkModel.title;
                model1.isOrder= thinkLinkModel.isOrder;
                model1.coverPath=strs[i];
                ArrayList <ThinkCardModel> cardList=new ArrayList <>();
                // The whole card list is scanned once per page.
                for ( int j = 0;j < thinkLinkModel.cardList.size();j++) {
                    if ( thinkLinkModel.cardList.get(j).group==i+1) {
                        cardList.add( thinkLinkModel.cardList.get(j) );
                    }
                }
                model1.cardList=cardList;
                GameThinkLinkFragment fragment=GameThinkLinkFragment.getInstance( model1,i);
                
                fragments.add(fragment) ;
            }
            
            // The only place that makes the arrows visible. The images mark the left arrow
            // disabled on the first page and the right arrow disabled on the last.
            if (isOrder==0) {
                mLiftSelect.setVisibility(View.VISIBLE);
                mRightSelect.setVisibility(View.VISIBLE);
                if ( currentIndex<=0) {
                    mLiftSelect.setImageResource(R.drawable.game_lift_activite_no);
                    mRightSelect.setImageResource(R.drawable.game_right_activite);
                }else if ( currentIndex>=mGameCount-1) {
                    mLiftSelect.setImageResource(R.drawable.game_lift_activite);
                    mRightSelect.setImageResource(R.drawable.game_right_activite_no);
                }else{
                    mLiftSelect.setImageResource(R.drawable.game_lift_activite);
                    mRightSelect.setImageResource(R.drawable.game_right_activite);
                }
            }


            mAdapter=new ThinkLinkPagerAdapter( getSupportFragmentManager());
            viewPager.setAdapter(mAdapter);
            // Called before the listener below is attached, so restoring the saved page does not
            // run onPageSelected; that is why init draws the dots and arrow images itself.
            viewPager.setCurrentItem(currentIndex);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrolled(final int position,final float positionOffset,final int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    GyLog.d(LOG_TAG,"position------"+position);
                    // Every page change, whether from a swipe, an arrow or onThinkLinkGameFinish,
                    // updates currentIndex here. The dot row is then rebuilt from scratch.
                    currentIndex=position;
                    pointLayout.removeAllViews() ;
                    for ( int i = 0;i < mGameCount;i++) {
                        ImageView imageView=new ImageView(GameThinkLinkActivity1.this) ;
                        imageView.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.px_30),ViewGroup.LayoutParams.WRAP_CONTENT));
                        if (i==position) {
                            imageView.setImageResource(R.drawable.game_select_point);
                        }else{
                            imageView.setImageResource(R.drawable.game_unselect_point);
                        }
                        pointLayout.addView( imageView );
                    }
                    // Applies the same arrow-image rule as init, driven by the new position.
                    if (isOrder==0) {
                        if (position==0) {
                            mLiftSelect.setImageResource(R.drawable.game_lift_activite_no);
                            mRightSelect.setImageResource(R.drawable.game_right_activite);
                        }else if ( position==mGameCount-1) {
                            mLiftSelect.setImageResource(R.drawable.game_lift_activite);
                            mRightSelect.setImageResource(R.drawable.game_right_activite_no);
                        }else{
                            mLiftSelect.setImageResource(R.drawable.game_lift_activite);
                            mRightSelect.setImageResource(R.drawable.game_right_activite);
                        }
                    }
                    
                }

                @Override
                public void onPageScrollStateChanged(final int state) {

                }
            });
        }
    }
    
    /**
     * Serves the prebuilt fragments by position. getItem is called for a page only when the
     * FragmentManager does not already hold that page's fragment.
     */
    private class ThinkLinkPagerAdapter extends FragmentPagerAdapter {

        public ThinkLinkPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size() ;
        }
    }
    
    /**
     * The shown page takes the remote's keys first, as a fragment shown through showInfoFragment
     * does; the pager's pages are not shown that way.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The bounds check protects against a restored currentIndex beyond the page list. If the
        // fragment returns false, the event falls through to normal handling.
        if (currentIndex < fragments.size() && fragments.get(currentIndex).dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Takes the position of a solved page. Page 0 does not advance; it shows the hint popup only
     * while the stored "thinklink_hint" flag, which defaults to true, has not yet been set to
     * false. Any other page moves straight to the next one unless it is the last.
     */
    public void onThinkLinkGameFinish(int pos)
    {
        if (pos==0)
        {
            if (SharedPreferencesUtils.getBoolean("thinklink_hint",true))
            {
                DialogThinklinkFinshHint dg =new DialogThinklinkFinshHint(this) ;
                dg.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER,0,0);

                SharedPreferencesUtils.putBoolean("thinklink_hint",false);
            }
        }
        else
        {
            // setCurrentItem triggers onPageSelected, which updates currentIndex, the dots and the
            // arrows.
            if (viewPager != null && pos < (fragments.size()-1))
                viewPager.setCurrentItem(pos+1, false);
        }
    }
}
