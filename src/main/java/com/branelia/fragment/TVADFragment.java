/*
 * Shows an ad image with a seconds countdown that closes the fragment when it reaches zero. The
 * starting count is read from the text already in the time view. Each one-second tick lowers it
 * while the fragment is not paused. Clicking the image, or pressing OK while nothing has focus,
 * logs an event and opens a web page with the ad title and link. Clicking the timer area closes
 * the ad at once.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.branelia.tv.WebPageActivity;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class TVADFragment extends TvBaseFragment {
    @ResId(R.id.ad_img)
    private ImageView adImg;
    @ResId(R.id.time_txt)
    TextView timeTxt;
    @ResId(R.id.time_show_layout)
    private LinearLayout timeLayout;
    private String adImgUrl;
    String adHrefUrl;
    String adTitle;

    /**
     * Set while the fragment is paused, so ticks keep being posted but stop counting down.
     */
    boolean isFragmentPause = false;

    public static TVADFragment newInstance(String adImgUrl,String adHrefUrl,String adTitle) {
        TVADFragment fragment = new TVADFragment();
        Bundle bundle = new Bundle();
        bundle.putString("adImgUrl", adImgUrl);
        bundle.putString("adHrefUrl", adHrefUrl);
        bundle.putString("adTitle", adTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null){
            // A missing key leaves the field null; newInstance may also store nulls.
            adImgUrl = arguments.getString("adImgUrl", null);
            adHrefUrl = arguments.getString("adHrefUrl", null);
            adTitle = arguments.getString("adTitle", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(this);
        // Clicking the timer area closes the ad before the countdown ends.
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac39");
                WebPageActivity.launchActivity(getActivity(),adTitle,adHrefUrl);
            }
        });
        // The first tick runs one second after the view is created.
        getHandler().postDelayed(timeTask, 1000);
        initView();
        addLevelView(1, timeLayout);
        JhAnalyseManager.onEvent("ac38");
    }

    private void initView(){
        ImageProxy.displayImage(adImg, adImgUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentPause = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent pEvent) {
        if (pEvent.getAction() == 4) {
            GyLog.d("广告页按了返回键.");
            return true;
        }
        if(KeyEventUtils.isOk(pEvent.getKeyCode())){
            GyLog.d("按了ok键");
            // OK opens the ad page only when no view has focus; otherwise the key goes to
            // super.dispatchKeyEvent.
            if(getFocusView() == null){
                JhAnalyseManager.onEvent("ac39");
                WebPageActivity.launchActivity(getActivity(),adTitle,adHrefUrl);
                return true;
            }
        }
        return super.dispatchKeyEvent(pEvent);
    }

    /**
     * The count is read from the text view itself, so it must hold an integer or Integer.valueOf
     * throws. For example, text 3 shows 2, 1 and 0 after the first three unpaused ticks and
     * finishes on the third. While paused the count stays the same, and a value of 0 or less still
     * finishes.
     */
    Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            int sec = Integer.valueOf(timeTxt.getText().toString());
            GyLog.d("TVWatchStoryActivity---"+sec);
            if(!isFragmentPause){
                sec--;
                timeTxt.setText(String.valueOf(sec));
            }
            if(sec<=0){
                finishSelf();
            }else{
                getHandler().postDelayed(timeTask, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        if (timeTask != null) {
            // Removes any pending tick so it cannot run on a destroyed fragment.
            getHandler().removeCallbacks(timeTask);
        }
        super.onDestroy();
    }
}
