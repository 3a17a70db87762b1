/*
 * Shows a wish screen for one sort entry: a wish count, a rounded cover image and a clickable book
 * image. onCreate reads the sort id, count, cover URL and title from the arguments, and
 * onViewCreated injects the views, fills them and gives the book image focus. Clicking the book
 * image logs an analytics event keyed by the title and calls requestWish. requestWish sends sortId
 * to the server and, on success, shows the count plus one along with the server's message.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.network.api.TVSortInfoApis;
import com.branelia.network.response.SaveWishResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.JhAnalyseManager;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class TVWishListFragment extends TvBaseFragment{

    @ResId(R.id.wishlist_cover_img)
    private RoundedImageView wishCoverImg;
    @ResId(R.id.wishlist_book_img)
    private ImageView bookImg;
    @ResId(R.id.wishlist_book_num_txt)
    TextView bookNum;

    /**
     * When there are no arguments or a key is missing, these keep their defaults: 0 for the
     * numbers and null for the strings.
     */
    private long sortId;
    int wishcount;
    private String coverUrl;
    private String title;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the screen shows a count of 0, and a wish request goes out with sort
        // id 0.
        if(getArguments()!= null){
            sortId = getArguments().getLong("sortid",0);
            wishcount = getArguments().getInt("wishcount",0);
            coverUrl = getArguments().getString("coverUrl", null);
            title = getArguments().getString("title", null);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_wishlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before initView, which dereferences every injected view.
        Injector.inject(this, view);

        initView();

        // The book image is the only view registered at level 1, and it is also the view that
        // starts with focus.
        addLevelView(1, bookImg);
        setFocusView(bookImg);
    }

    private void initView(){

        // Appends a fixed suffix to the stored count, so a count of 12 shows as "12名".
        bookNum.setText(String.valueOf(wishcount)+"名");

        // Scales a base radius of 20 by the horizontal screen factor; for example, a factor of 1.5
        // gives a radius of 30.
        float radius = 20 * TvViewAdaptUtils.getScaleX();
        wishCoverImg.setCornerRadius(radius);
        ImageProxy.displayImage(wishCoverImg, coverUrl);

        bookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> jhMap = new HashMap<>();
                // The event's "id" value is the title, not sortId, and it is null when no title
                // argument was passed.
                jhMap.put("id", title);
                JhAnalyseManager.onEvent("ac52", jhMap);

                requestWish();
            }
        });

    }

    /**
     * 点击心愿，请求后台服务器
     */
    private void requestWish(){

        // The loading indicator is hidden again in both callbacks, so every path through the
        // request turns it off.
        showLoading(true);
        TVSortInfoApis.requestWishSort(sortId, new HttpCallback<SaveWishResponse>() {
            @Override
            public void onSuccess(SaveWishResponse baseData) {
                showLoading(false);
                if (baseData.isSuccess()) {
                    // Evaluates left to right: wishcount + 1 is added as a number first, so 12
                    // shows as "13名". The wishcount field itself does not change, so repeated
                    // successful wishes keep showing the same value.
                    bookNum.setText(wishcount+1+"名");
                    showToast(baseData.message);
                }
            }

            @Override
            public void onFailed(SaveWishResponse failData, Throwable error) {
                // On failure the indicator is hidden, and the displayed count and messages stay as
                // they were.
                showLoading(false);
            }
        });
    }
}
