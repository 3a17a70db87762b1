/*
 * A TV search screen where the user enters letters from an on-screen keyboard grid, and each
 * change to the text starts a paged search whose results fill a second grid. Keyboard clicks go
 * through updateSearchText, which either empties the results or calls requestData. Scrolling near
 * the end of the results calls requestData again with the same text to fetch the next page of 15.
 * requestIndex, lastText and hasMore are shared by these paths, so late responses are dropped and
 * no further page is requested while one is outstanding. A global focus listener, added in
 * onResume and removed in onPause, pulls focus back to the keyboard whenever it lands elsewhere.
 */
package com.branelia.tv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.network.api.HDSceneNewApis;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.tv.GyTvFocusGridView4Search;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 故事搜索页
 */
public class TVSeriesSearchActivity extends TvBaseFragmentActivity {
    /**
     * Keyboard cells in grid order: an adapter position is an index into this array, and each
     * entry also names its key image as "search_key_" plus the entry. The last two entries are
     * command keys, not letters.
     */
    final static String[] keysList = new String[]{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o",
            "p","q","r","s","t","u","v","w","x","y","z","del","clear"};
    @ResId(R.id.search_keyboard)
    GyTvFocusGridView4Search searchKeyboardGridView;
    @ResId(R.id.search_result)
    GyTvFocusGridView4Search searchResultGridView;
    @ResId(R.id.search_input_text)
    TextView inputText;
    @ResId(R.id.data_empty)
    TextView dataEmpty;
    private KeyboardApdater keyboardApdater;
    SearchResultAdapter searchResultAdapter;
    private ArrayList<SceneCategoryModel> searchList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity. Each search request and each
     * clear increments it, and a response is applied only if the id it captured still equals this
     * value.
     */
    static int requestIndex;

    /**
     * When focus moves to any view other than the two grids, such as the input text or the empty
     * view, it is moved back to the keyboard grid.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            GyLog.e("GyTv", TVSeriesSearchActivity.this.getClass().getSimpleName(), "onGlobalFocusChanged（） newFocus：" + newFocus);
            if(searchKeyboardGridView != null
                    && searchResultGridView != null
                    && newFocus != searchKeyboardGridView
                    && newFocus != searchResultGridView){
                searchKeyboardGridView.requestFocus();
                searchKeyboardGridView.postInvalidate();
                GyLog.e("GyTv", TVSeriesSearchActivity.this.getClass().getSimpleName(), "auto change to keyboard!");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_search);
        Injector.inject(this);
        setJhPageId("ss");
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        View view = window.getDecorView();
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Registered on every resume and removed in onPause, so the listener is attached only
        // while the screen is in front.
        observer.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Window window = getWindow();
        View view = window.getDecorView();
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }
    private void initView() {
        inputText.setText("");
        // Focus-frame padding in design pixels scaled to the screen, then truncated: 25 at a scale
        // of 1.5 gives 37.
        int left = (int) (25 * TvViewAdaptUtils.getScaleX());
        int top = (int) (25 * TvViewAdaptUtils.getScaleY());
        int right = (int) (25 * TvViewAdaptUtils.getScaleX());
        int bottom = (int) (25 * TvViewAdaptUtils.getScaleY());
        searchKeyboardGridView.setFocusDrawable(R.drawable.item_frame_selected);
        searchKeyboardGridView.setFocusDrawablePadding(left, top, right, bottom);
        searchKeyboardGridView.setFocusScale(1.6f);
        left = (int) (45 * TvViewAdaptUtils.getScaleX());
        top = (int) (45 * TvViewAdaptUtils.getScaleY());
        right = (int) (45 * TvViewAdaptUtils.getScaleX());
        bottom = (int) (45 * TvViewAdaptUtils.getScaleY());
        searchResultGridView.setFocusDrawable(R.drawable.item_frame_selected);
        searchResultGridView.setFocusDrawablePadding(left, top, right, bottom);
        searchResultGridView.setFocusScale(1.2f);
        // The input text is display only; making it non-focusable keeps focus on the two grids.
        inputText.setFocusable(false);
        inputText.setEnabled(false);
        inputText.setClickable(false);
        searchKeyboardGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                searchKeyboardGridView.postInvalidate();
            }
        });

        keyboardApdater = new KeyboardApdater();
        searchKeyboardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String curText = inputText.getText().toString();
                // "del" on empty text matches neither branch, so the text is not updated and no
                // request is sent.
                if("del".equals(keysList[position])){
                    if(curText != null && curText.length() == 1){
                        updateSearchText("");
                    } else if(curText != null && curText.length() > 1){
                        updateSearchText(curText.substring(0, curText.length() - 1));
                    }
                } else if("clear".equals(keysList[position])) {
                    updateSearchText("");
                } else {
                    // Letters are appended in upper case: "AB" plus key "c" gives "ABC", which
                    // updateSearchText then searches.
                    updateSearchText(curText + keysList[position].toUpperCase());
                }
                // Focus is moved back to the keyboard half a second after each key press, once the
                // update may have changed the result grid.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchKeyboardGridView.requestFocus();
                    }
                }, 500);
            }
        });
        searchKeyboardGridView.setAdapter(keyboardApdater);
        // Position 12 is the "m" key, so the highlight starts near the middle of the keyboard.
        searchKeyboardGridView.setSelection(12);
        // The empty view's text is "" after a clear and is set to a message only when the first
        // page comes back empty.
        searchResultGridView.setEmptyView(dataEmpty);
        searchResultGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                String text = inputText.getText().toString();
                // load the next page when nearing the end of the list
                if(!TextUtils.isEmpty(text) && visibleItemCount > 0 && (firstVisibleItem + visibleItemCount > searchResultAdapter.getCount() - 6)){
                    requestData(text);
                }
            }
        });
        searchResultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's list is indexed directly because its getItem returns null.
                SceneCategoryModel item = searchResultAdapter.getData().get(position);
                Map<String, String> jhMap = new HashMap<>();
                jhMap.put("id", item.title);
                JhAnalyseManager.onEvent("ac41", jhMap);
                TVSeriesDetailActivity.launchActivity(getContext(), item.sortId);
            }
        });
        // The adapter must exist before updateSearchText is called below, since that method uses
        // it.
        searchResultAdapter = new SearchResultAdapter();
        searchResultGridView.setAdapter(searchResultAdapter);
        searchResultGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (searchResultAdapter != null) {
                    searchResultAdapter.setSelectionPos(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts with empty text, which sets lastText to "" and empties the result list.
        updateSearchText("");
        searchKeyboardGridView.setInterceptVerticalDirectKey(true);
        searchResultGridView.setInterceptVerticalDirectKey(true);
        this.setHorizontalMode(false);
        // The keyboard and the result grid are registered with the base activity at levels 1 and
        // 2, and focus starts on the keyboard.
        addLevelView(1, searchKeyboardGridView);
        addLevelView(2, searchResultGridView);
        setFocusView(searchKeyboardGridView);
    }

    /**
     * Empty text increments requestIndex so any response still in flight is ignored, then empties
     * the list. Any other text goes to requestData; every key press changes the text, so that
     * becomes a new search on page 1.
     */
    void updateSearchText(String text){
        GyLog.e("GyTv", getClass().getSimpleName(), "updateSearchText()"+text);
        inputText.setText(text);
        if(TextUtils.isEmpty(text)){
            lastText = "";
            requestIndex ++;
            dataEmpty.setText("");
            searchResultAdapter.setData(null);
        } else {
            requestData(text);
        }
    }
    /**
     * Text whose results are currently listed; compared in requestData to choose between a new
     * search and the next page.
     */
    private String lastText;
    /**
     * False while a request is in flight and after a page shorter than 15.
     */
    boolean hasMore = true;
    /**
     * The same text as last time asks for the next page, computed from the items held: 30 items
     * gives page 3. New text resets to page 1. hasMore is cleared before sending, so later calls
     * return until a full page of 15 sets it again. A failed request leaves it false, so that text
     * gets no more pages until the text changes.
     */
    void requestData(String text){
        int pageIndex = 1;
        if(text.equals(lastText)){
            if(!hasMore){
                return;
            }
            pageIndex = searchResultAdapter.getData().size() / 15 + 1;
        } else {
            lastText = text;
            hasMore = true;
        }
        hasMore = false;
        requestIndex ++;
        // only the latest request may update the result list
        final int requestId = requestIndex;
        // Captured so the callback knows whether this response replaces the list or extends it.
        final int currentPage = pageIndex;
        HDSceneNewApis.getSearchSortListByTv(pageIndex, 15, text, new HttpCallback<SceneSortListResponse>() {
            @Override
            public void onSuccess(SceneSortListResponse baseData) {
                if(requestId != requestIndex){
                    return;
                }
                // On page 1 the previous text's results are cleared only when the response
                // arrives, so they stay visible until then.
                if(currentPage == 1){
                    searchResultAdapter.getData().clear();
                }
                if(baseData.isSuccess()){
                    // The "no matching story categories" message is shown only for an empty first
                    // page.
                    if(currentPage == 1 && baseData.sceneCategoryModels.size() == 0){
                        dataEmpty.setText("没有相关的故事分类");
                    }
                    searchResultAdapter.getData().addAll(baseData.sceneCategoryModels);
                    // Only a full page of 15 allows another page request; a shorter page ends
                    // paging for this text.
                    if(baseData.sceneCategoryModels.size() == 15){
                        hasMore = true;
                    }
                }
                // Called even when the response is not a success, so a list cleared for page 1 is
                // redrawn empty.
                searchResultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(SceneSortListResponse failData, Throwable error) {
                if(requestId != requestIndex){
                    return;
                }
                // A failed first page empties the list; a failed later page keeps the items
                // already shown.
                if(currentPage == 1){
                    searchResultAdapter.getData().clear();
                    searchResultAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Tells the result adapter whether the result grid now holds focus, so titles are drawn only
     * while it does.
     */
    @Override
    public void setFocusView(View focusView) {
        GyLog.e("GyTv", getClass().getSimpleName(), "setFocusView()" + focusView);
        super.setFocusView(focusView);
        if(searchResultAdapter != null){
            if(focusView == searchResultGridView){
                searchResultAdapter.notifyDataSetChanged();
            }
            searchResultAdapter.setSelected(focusView == searchResultGridView);
        }
        if(getFocusView() == searchKeyboardGridView){
        }
    }

    /**
     * One cell per keysList entry, each showing the drawable whose name is built from that entry.
     */
    private class KeyboardApdater extends BaseAdapter{

        @Override
        public int getCount() {
            return keysList.length;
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
            if(convertView == null){
                convertView = LayoutInflaterUtils.inflate(getContext(), R.layout.item_search_keyboard);
            }
            ImageView iv = (ImageView)convertView.findViewById(R.id.img);
            String fileName = "search_key_"+keysList[position];
            // getIdentifier returns 0 when no drawable of that name exists in the package.
            int id = getResources().getIdentifier(fileName, "drawable", AppEnvironment.PACKAGE_NAME);
            iv.setImageResource(id);
            return convertView;
        }
    }

    /**
     * Holds the results in a list that getData hands out directly. requestData adds to and clears
     * that list itself and then calls notifyDataSetChanged; setData replaces it and notifies on
     * its own.
     */
    class SearchResultAdapter extends BaseAdapter{
        private CopyOnWriteArrayList<SceneCategoryModel> list = new CopyOnWriteArrayList<>();
        public SearchResultAdapter(){

        }

        public void setData(ArrayList<SceneCategoryModel> list){
            this.list.clear();
            if(list != null){
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }
        /**
         * Starts at 0 until the result grid reports a selection.
         */
        private int selectedPos;
        public void setSelectionPos(int pos){
            selectedPos = pos;
            notifyDataSetChanged();
        }
        private boolean isSelected = false;
        public void setSelected(boolean isSelected){
            this.isSelected = isSelected;
            notifyDataSetChanged();
        }
        public CopyOnWriteArrayList<SceneCategoryModel> getData(){
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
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
            if(convertView == null){
                convertView = LayoutInflaterUtils.inflate(getContext(), R.layout.item_search_result);
            }
            SceneCategoryModel item = list.get(position);
            RoundedImageView iv = (RoundedImageView)convertView.findViewById(R.id.img);
            TextView sortName = (TextView)convertView.findViewById(R.id.sort_name);
            // A title is shown only on the selected cell, and only while the result grid has
            // focus.
            sortName.setVisibility(position == selectedPos && isSelected ?View.VISIBLE:View.GONE);
            sortName.setText(item.title);
            // Corner radius of 20 design pixels scaled by the horizontal screen factor.
            float cornerRadius = 20 * TvViewAdaptUtils.getScaleX();
            iv.setCornerRadius(cornerRadius);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageProxy.displayImage(iv, item.getHomeCoverPath(), R.drawable.default_lessons_cover);
            return convertView;
        }
    }
}
