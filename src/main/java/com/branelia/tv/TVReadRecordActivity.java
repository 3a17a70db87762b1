/*
 * Shows a remote-driven monthly reading calendar: a grid of days, the month's totals, and an
 * auto-scrolling list for one day. constructDate sets the selected year and month, recomputes the
 * grid's leading blank cells and day count, and requests that month from the server. A successful
 * month response sets the browsable range, the totals and the arrow buttons, then rebinds the
 * grid. When the grid binds the selected day's cell and the month has day entries, that day's
 * entry goes into selectDayRecord and its detail is requested; the detail response fills the
 * record list and starts a looping scroll animation. Pausing stops the animation, and the next
 * resume restarts it if the list is showing and fetches the month again.
 */
package com.branelia.tv;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppParams;
import com.branelia.network.model.HDStudyRecordModel;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.DayRecordBean;
import com.branelia.network2.bean.UserBean;
import com.branelia.network2.response.DayRecordRsp;
import com.branelia.network2.response.MonthRecordRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.DateUtils;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVStudyRecordDateGridView;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

public class TVReadRecordActivity extends TvBaseFragmentActivity {

    /**
     * Intent extra key under which launchActivity(Context, boolean) stores its flag.
     */
    private static final String IS_PUSH_LEARNWEEK = "push_learnweek";
    @BindView(R.id.premonth)
    ImageView mPremonth;
    @BindView(R.id.nextmonth)
    ImageView mNextmonth;
    @BindView(R.id.yearmonth)
    TextView mYearMonth;
    @BindView(R.id.top_month_control_layout)
    LinearLayout mTopMonthControlLayout;
    @BindView(R.id.user_star_count_txt)
    TextView userStarCount;
    @BindView(R.id.daygrid)
    TVStudyRecordDateGridView mGrid;
    @BindView(R.id.textwords)
    TextView mTextWords;
    @BindView(R.id.textsentences)
    TextView mTextSentences;
    @BindView(R.id.texttimes)
    TextView mTextTimes;
    @BindView(R.id.read_record_rv)
    RecyclerView recordRv;
    @BindView(R.id.empty_text)
    TextView mEmptyTv;

    /**
     * Today's date, read once in initData; year and month become the first month shown and the day
     * becomes the first selection.
     */
    private int currentYear, currnetMonth, currentDay; // 当前的年、月、日
    /**
     * The date on screen: selectYear and selectMonth follow month navigation, while selectDay
     * carries over between months and is clamped by constructDate to the new month's last day.
     */
    private int selectYear, selectMonth, selectDay; // 选中的年、月、日
    private int daysOfMonth = 0; // 月的天数
    /**
     * Also the number of blank cells before day one, so the grid holds firstDayOfMonth +
     * daysOfMonth cells.
     */
    private int firstDayOfMonth = 0; // 月的第一天是星期几
    /**
     * Browsable month range, parsed from the month response; all four stay 0 until the first
     * successful response sets them.
     */
    private int maxYear, maxMonth, minYear, minMonth;
    /**
     * Selected date as a yyyyMMdd string, rebuilt by setSelectDay and matched against each month
     * entry's day string to find selectDayRecord.
     */
    private String selectDayStr;
    private String maxYearAndMonth, minYearAndMonth;

    /**
     * Last successful month response; until it exists, DayAdapter.setData leaves every cell as
     * inflated.
     */
    private MonthRecordRsp monthRecordResponse;
    /**
     * Last successful day response; it is kept across day and month changes and replaced only when
     * a newer response for the still-selected day succeeds.
     */
    private DayRecordRsp dayRecordResponse;
    private DayAdapter mDayAdapter;
    private DayRecordAdapter mDayRecordAdapter;
    /**
     * Month entry for the selected day. Every day or month change clears it, and binding the
     * selected cell sets it again; while it is null the record list reports no items.
     */
    private DayRecordBean selectDayRecord;
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener;
    private ValueAnimator mValueAnimator;

    /**
     * Last animated offset already applied to the list, so each animator update scrolls only by
     * the difference.
     */
    private int scrollY;

    /**
     * Set by onPause so that onResume can tell a return to this screen from its first start.
     */
    private boolean paused = false;

    /**
     * Starts this screen with a horizontal transition and no extras.
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, TVReadRecordActivity.class);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    public static void launchActivity(Context context, boolean isPush) {
        Intent intent = new Intent(context, TVReadRecordActivity.class);
        intent.putExtra(IS_PUSH_LEARNWEEK, isPush);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    /**
     * ButterKnife.bind must run before initView, which uses the bound views, and initView before
     * initData, because constructDate notifies the mDayAdapter created in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvread_record);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * The paused flag skips the first resume, since onCreate has already requested the month;
     * later resumes restart the scroll only if the list is visible, then fetch the month again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            if (recordRv.getVisibility() == View.VISIBLE) {
                startDayRecordAnim();
            }
            requestMonthRecord();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        stopDayRecordAnim();
    }

    private void initView() {
        // The star count is capped as text: a value longer than five characters, such as 123456,
        // shows 99999+, while 99999 is shown unchanged.
        UserBean userBean = AppParams.getInstance().getUserBean();
        if(null != userBean) {
            String userScore = String.valueOf(userBean.getGrowcount());
            if(userScore.length() > 5){
                userScore = "99999+";
            }
            userStarCount.setText(userScore);
        }
        // The arrows, like the grid's month listeners below, clear selectDayRecord before moving,
        // so the list has no rows until the new month's selected day is bound.
        mPremonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDayRecord = null;
                preMonth();
            }
        });
        mNextmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDayRecord = null;
                nextMonth();
            }
        });
        mDayAdapter = new DayAdapter();
        mGrid.setAdapter(mDayAdapter);

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The day number is read back from the cell's holder kept in its tag; cells with
                // empty text are ignored.
                DayAdapter.ViewHolder vh = (DayAdapter.ViewHolder) view
                        .getTag();
                String daystr = vh.mDay.getText().toString();
                if (!TextUtils.isEmpty(daystr)) {
                    selectDayRecord = null;
                    selectDay = Integer.parseInt(daystr);
                    setSelectDay();
                    // Rebinding the grid moves the highlight and, through DayAdapter.setData, sets
                    // selectDayRecord for the new day and requests its detail.
                    mDayAdapter.notifyDataSetChanged();
                }
            }
        });
        // Month changes reported by the grid's own listeners take the same path as the arrow
        // clicks.
        mGrid.setPreMonthListener(new TVStudyRecordDateGridView.IPreMonthListener() {
            @Override
            public void iPreMonth() {
                selectDayRecord = null;
                preMonth();
            }
        });
        mGrid.setNextMonthListener(new TVStudyRecordDateGridView.INextMonthListener() {
            @Override
            public void iNextMonth() {
                selectDayRecord = null;
                nextMonth();
            }
        });

        mDayRecordAdapter = new DayRecordAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recordRv.setLayoutManager(linearLayoutManager);
        recordRv.setAdapter(mDayRecordAdapter);

        // The month bar grows to 115% while it has focus, and returns to normal size when focus
        // leaves.
        mTopMonthControlLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    mTopMonthControlLayout.setScaleX(1.15f);
                    mTopMonthControlLayout.setScaleY(1.15f);
                } else {
                    mTopMonthControlLayout.setScaleX(1.0f);
                    mTopMonthControlLayout.setScaleY(1.0f);
                }
            }
        });
        // Registers the month bar and the grid as focus levels 0 and 1 with the base activity, and
        // starts focus on the grid.
        addLevelView(0, mTopMonthControlLayout);
        addLevelView(1, mGrid);
        setFocusView(mGrid);
    }

    /**
     * While the month bar has focus, left and right presses click the matching arrow and consume
     * the event; if that arrow is hidden, a toast appears and the event goes on to the base
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(getFocusView() == mTopMonthControlLayout) {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(KeyEventUtils.isLeft(event.getKeyCode())) {
                    if(mPremonth.getVisibility() == View.VISIBLE) {
                        mPremonth.callOnClick();
                        return true;
                    } else {
                        showToast("没有更多学习记录");
                    }
                } else if (KeyEventUtils.isRight(event.getKeyCode())) {
                    if(mNextmonth.getVisibility() == View.VISIBLE) {
                        mNextmonth.callOnClick();
                        return true;
                    } else {
                        showToast("没有更多学习记录");
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void initData() {
        currentYear = DateUtils.getYear();
        currnetMonth = DateUtils.getMonth();
        currentDay = DateUtils.getCurrentDayOfCurrentMonth();
        selectDay = currentDay;

        constructDate(currentYear, currnetMonth);
    }

    private void setSelectDay(){
        selectDayStr = "" + selectYear + (selectMonth < 10 ? ("0" + selectMonth) : selectMonth) + (selectDay < 10 ? ("0" + selectDay) : selectDay);
    }

    /**
     * With firstDayOfMonth 3 and 30 days, the grid gets 3 blank cells and 33 cells in all; a
     * selectDay of 0 or less is raised to day 1.
     */
    private void updateDateGridViewData() {
        if (mGrid != null) {
            mGrid.setFirstDayOfMonth(firstDayOfMonth);
            mGrid.setTotalDaysOfMonth(firstDayOfMonth + daysOfMonth);
            if (selectDay <= 0) {
                selectDay = 1;
            }
        }
    }

    /**
     * Order matters: the selection is clamped to the new month before the grid is refreshed and
     * scrolled to it, and setSelectDay runs before requestMonthRecord so that the month response's
     * rebind matches the right day. For example, moving from day 31 to a 30-day month selects day
     * 30.
     */
    private void constructDate(int year, int month) {
        this.selectYear = year;
        this.selectMonth = month;
        daysOfMonth = DateUtils.getDaysByYearMonth(selectYear, selectMonth);
        firstDayOfMonth = DateUtils.getDayOfWeek(selectYear + "-" + selectMonth + "-1");
        if (selectDay > daysOfMonth) {
            selectDay = daysOfMonth;
        }
        updateDateGridViewData();
        mDayAdapter.notifyDataSetChanged();
        // The leading blanks come first: day one is cell firstDayOfMonth.
        mGrid.setSelection(firstDayOfMonth + selectDay - 1);
        // Visibility follows whichever day response is held; that response changes only when a new
        // day request succeeds.
        if (dayRecordResponse == null || dayRecordResponse.getRecordModels() == null || dayRecordResponse.getRecordModels().size() <= 0) {
            mEmptyTv.setVisibility(View.VISIBLE);
            recordRv.setVisibility(View.GONE);
        }else{
            mDayRecordAdapter.notifyDataSetChanged();
            recordRv.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);
        }
        mYearMonth.setText(selectYear + "年" + selectMonth + "月");
        setSelectDay();
        requestMonthRecord();
    }

    /**
     * At the lower bound it only shows a toast. Otherwise it steps back one month, and month 1
     * becomes month 12 of the year before.
     */
    private void preMonth() {
        if(selectYear == minYear && selectMonth == minMonth) {
            showToast("无更多读书记录");
        } else if (selectMonth == 1) {
            selectYear--;
            selectMonth = 12;
            constructDate(selectYear, selectMonth);
        } else {
            selectMonth--;
            constructDate(selectYear, selectMonth);
        }
    }

    /**
     * At the upper bound it only shows a toast. Otherwise it steps forward one month, and month 12
     * becomes month 1 of the next year.
     */
    private void nextMonth() {
        if(selectYear == maxYear && selectMonth == maxMonth) {
            showToast("无更多读书记录");
        } else if (selectMonth == 12){
            selectYear++;
            selectMonth = 1;
            constructDate(selectYear, selectMonth);
        } else {
            selectMonth++;
            constructDate(selectYear, selectMonth);
        }
    }

    /**
     * Requests the selected month by its yyyyMM key. On success it reparses the browsable range,
     * updates the arrows and totals, and rebinds the grid, which is what triggers the selected
     * day's detail request; on failure it only hides the loading indicator.
     */
    private void requestMonthRecord() {
        showLoading(true);
        RetrofitClient.getStoryApis().getMonthRecordList(getMonthParam())
                .enqueue(new QmCallback<MonthRecordRsp>() {
                    @Override
                    public void onSuccess(MonthRecordRsp baseData) {
                        showLoading(false);
                        // A response that reports failure leaves every field and view unchanged.
                        if (baseData.isSuccess()) {
                            monthRecordResponse = baseData;
                            minYearAndMonth = monthRecordResponse.getMinMonth();
                            setMinYearAndMonth();
                            maxYearAndMonth = monthRecordResponse.getMonth();
                            setMaxYearAndMonth();
                            showPreMonthBtn();
                            showNextMonthBtn();
                            mTextTimes.setText(monthRecordResponse.getTimeCount() + "分钟");
                            mTextSentences.setText(monthRecordResponse.getSentenceCount() + "句");
                            mTextWords.setText(monthRecordResponse.getWordCount() + "词");
                            mDayAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(MonthRecordRsp failData, Throwable error) {
                        showLoading(false);
                    }
                });
    }

    /**
     * The day key is captured when the request is made, so both callbacks can compare it with the
     * key of the selection current at reply time.
     */
    private void requestDayRecord() {
        final String dayParam = getDayParam();
        showLoading(true);
        RetrofitClient.getStoryApis().getDayRecordList(dayParam)
                .enqueue(new QmCallback<DayRecordRsp>() {
                    @Override
                    public void onSuccess(DayRecordRsp baseData) {
                        showLoading(false);
                        // A response for a day that is no longer selected is ignored.
                        if (!dayParam.equals(getDayParam())) {
                            return;
                        }
                        // Any running scroll stops before the list's data is replaced.
                        stopDayRecordAnim();
                        if (baseData.isSuccess()) {
                            // The old rows are announced as removed before the new response is
                            // stored, while their count can still be read.
                            if (dayRecordResponse != null && dayRecordResponse.getRecordModels() != null && dayRecordResponse.getRecordModels().size() > 0) {
                                int preSize = dayRecordResponse.getRecordModels().size();
                                mDayRecordAdapter.notifyItemRangeRemoved(0, preSize);
                            }
                            dayRecordResponse = baseData;
                            // The empty text shows only if the day has neither detail records nor
                            // a month entry; with an entry but no records, the list still shows
                            // its three summary rows.
                            if(( dayRecordResponse.getRecordModels() == null || dayRecordResponse.getRecordModels().size() <= 0) && selectDayRecord == null){
                                mEmptyTv.setVisibility(View.VISIBLE);
                                recordRv.setVisibility(View.GONE);
                            } else {
                                mDayRecordAdapter.notifyDataSetChanged();
                                recordRv.setVisibility(View.VISIBLE);
                                mEmptyTv.setVisibility(View.GONE);
                                startDayRecordAnim();
                            }
                        }
                    }

                    @Override
                    public void onFailed(DayRecordRsp failData, Throwable error) {
                        showLoading(false);
                        if (!dayParam.equals(getDayParam())) {
                            return;
                        }
                        stopDayRecordAnim();
                    }
                });
    }

    /**
     * Removing every handler callback and message also discards a delayed start that has not run
     * yet. The field is then set to null, so the next start builds a fresh animator.
     */
    private void stopDayRecordAnim() {
        getHandler().removeCallbacksAndMessages(null);
        if (mValueAnimator != null) {
            mValueAnimator.removeAllUpdateListeners();
            if (mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            mValueAnimator = null;
        }
    }

    /**
     * After 300 ms it measures the list and animates an offset from 0 to the content height minus
     * the visible height, then back again, repeating without end.
     */
    private void startDayRecordAnim() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int viewHei = mesureRecyclerViewHeight(recordRv);
                // For example, 8 rows of 100 px in a 500 px list leave 300 px to scroll; content
                // that fits gives zero or a negative distance.
                int needScrollDistance = viewHei - recordRv.getHeight();
                GyLog.e(getClass().getSimpleName(), "value ---------- viewHei=" + viewHei + ", getHeight=" + recordRv.getHeight() + ", needScrollDistance:" + needScrollDistance);

                mValueAnimator = ValueAnimator.ofInt(0, needScrollDistance);
                mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        // Converts absolute animated values into relative steps: values 40 and
                        // then 55 scroll by 40 and then by 15, and in the reverse passes the
                        // falling values scroll back up.
                        recordRv.scrollBy(0, value - scrollY);
                        scrollY = value;
                    }
                };
                GyLog.e("AAAAAAAAAAAAAAA addUpdateListener() " + mAnimatorUpdateListener);
                mValueAnimator.addUpdateListener(mAnimatorUpdateListener);
                mValueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The offset restarts at 0 with each new animation, because scrollY still
                        // holds the last value from any earlier run.
                        scrollY = 0;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // One second per adapter item, including the three summary rows; for example, 2
                // records make 5 items, so each pass takes 5 seconds.
                mValueAnimator.setDuration(recordRv.getAdapter().getItemCount() * 1000);
                // With infinite repeats and REVERSE mode, each pass runs down and the next runs
                // back up; the two-second start delay comes before the first pass.
                mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mValueAnimator.setInterpolator(new LinearInterpolator());
                mValueAnimator.setStartDelay(2*1000);
                mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                mValueAnimator.start();
            }
        },300);
    }

    /**
     * Estimates content height as the first attached child's height times the adapter's item
     * count, and returns 0 when the view, the adapter or a first child is missing. measure(0, 0)
     * passes UNSPECIFIED specs, so the child reports its natural height.
     */
    private int mesureRecyclerViewHeight(RecyclerView rv) {
        if (rv == null) {
            return 0;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            return 0;
        }

        int totalHeight = 0;
        int count = adapter.getItemCount();

        // 以第一个子项的高度乘以项数估算总高度
        View view = rv.getChildAt(0);

        if (view != null) {
            view.measure(0, 0);
            int itemHeight = view.getMeasuredHeight();

            totalHeight = itemHeight * count;
        }
        GyLog.e("TVReadRecordActivity", "totalHeight ---------- " + totalHeight);
        return totalHeight;
    }

    /**
     * Takes the first four characters as the year and the next two as the month, so characters 4
     * and 5 reading 07 give month 7; an empty or null string leaves the previous bounds.
     */
    private void setMinYearAndMonth() {
        if (!TextUtils.isEmpty(minYearAndMonth)) {
            minYear = Integer.parseInt(minYearAndMonth.substring(0, 4));
            minMonth = Integer.parseInt(minYearAndMonth.substring(4, 6));
        }
    }

    /**
     * Parses the upper bound in the same way as setMinYearAndMonth.
     */
    private void setMaxYearAndMonth() {
        if (!TextUtils.isEmpty(maxYearAndMonth)) {
            maxYear = Integer.parseInt(maxYearAndMonth.substring(0, 4));
            maxMonth = Integer.parseInt(maxYearAndMonth.substring(4, 6));
        }
    }

    /**
     * Builds the same yyyyMMdd key as setSelectDay but from the live fields, so the key changes as
     * soon as the selection does; requestDayRecord depends on this to detect replies for a day
     * that is no longer selected.
     */
    private String getDayParam() {
        String param = "";
        param += selectYear;
        if(selectMonth < 10) {
            param += "0";
        }
        param += selectMonth;
        if(selectDay < 10) {
            param += "0";
        }
        param += selectDay;
        return param;
    }

    /**
     * yyyyMM key for the selected month; a single-digit month gets a leading zero.
     */
    private String getMonthParam() {
        String param = "";
        param += selectYear;
        if(selectMonth < 10) {
            param += "0";
        }
        param += selectMonth;
        return param;
    }

    /**
     * INVISIBLE, unlike GONE, keeps the arrow's space in the layout; dispatchKeyEvent checks this
     * visibility to choose between moving and showing the toast.
     */
    private void showPreMonthBtn() {
        boolean isShow = true;
        if (selectYear == minYear && selectMonth == minMonth) {
            isShow = false;
        }
        mPremonth.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void showNextMonthBtn() {
        boolean isShow = true;
        if (selectYear == maxYear && selectMonth == maxMonth) {
            isShow = false;
        }
        mNextmonth.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Grid adapter: firstDayOfMonth blank cells, then one cell per day; getItem returns null and
     * getItemId returns 0 for every position.
     */
    private class DayAdapter extends BaseAdapter {

        public class ViewHolder {
            LinearLayout rootView;
            RelativeLayout mBg;
            TextView mDay;
            ImageView mSelectShowImg;
        }

        @Override
        public int getCount() {
            return firstDayOfMonth + daysOfMonth;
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
            DayAdapter.ViewHolder holder;
            if (convertView == null) {
                holder = new DayAdapter.ViewHolder();
                convertView = LayoutInflaterUtils.inflate(TVReadRecordActivity.this, R.layout.readrecord_day_item);
                holder.mBg = (RelativeLayout) convertView
                        .findViewById(R.id.day_bg);
                holder.mDay = (TextView) convertView
                        .findViewById(R.id.day);
                holder.mSelectShowImg = (ImageView) convertView.findViewById(R.id.select_show_img);
                holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
                convertView.setTag(holder);
            } else {
                holder = (DayAdapter.ViewHolder) convertView.getTag();
            }
            setData(holder, position);

            // Rows are the cell count divided by the column count, rounded up, and each cell gets
            // an equal share of the grid's current height; for example, 33 cells in 7 columns make
            // 5 rows.
            int row = getCount() / mGrid.getNumColumns();
            if(getCount() % mGrid.getNumColumns() > 0){
                row += 1;
            }
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mGrid.getHeight() / row);
            convertView.setLayoutParams(param);
            return convertView;
        }

        /**
         * Does nothing until a month response exists. Blank cells and cells past the last day hide
         * their background. Day cells are reset first, because views are recycled, and then marked
         * as studied when a month entry's day string equals the cell's yyyyMMdd key.
         */
        public void setData(DayAdapter.ViewHolder holder,
                            int position) {
            if (monthRecordResponse != null) {
                holder.mBg.setVisibility(View.GONE);

                if (position < firstDayOfMonth) {
                    holder.mBg.setVisibility(View.GONE);
                } else if (position >= firstDayOfMonth
                        && position <= firstDayOfMonth + daysOfMonth - 1) {
                    // With firstDayOfMonth 3, position 3 is day 1 and position 9 is day 7.
                    int day = position - firstDayOfMonth + 1;
                    holder.mBg.setVisibility(View.VISIBLE);
                    holder.mBg.setBackgroundResource(0);
                    holder.mSelectShowImg.setImageResource(0);
                    holder.mDay.setBackgroundResource(R.drawable.readrecord_study_no);
                    holder.mDay.setText("" + (position - firstDayOfMonth + 1));
                    holder.mDay.setTextColor(getResources().getColor(R.color.gray02));

                    String dayStr = "" + selectYear + (selectMonth < 10 ? "0" + selectMonth : selectMonth) + (day < 10 ? "0" + day : day);
                    ArrayList<DayRecordBean> dayRecordBeenList = monthRecordResponse.getDayRecordModels();
                    if(dayRecordBeenList != null && dayRecordBeenList.size() > 0) {
                        for(DayRecordBean model : dayRecordBeenList) {
                            if(model.getDay().equals(dayStr)) {
                                holder.mDay.setTextColor(getResources().getColor(R.color.white));
                                holder.mDay.setBackgroundResource(R.drawable.readrecord_study);
                                break;
                            }
                        }

                        // This runs only when the month has entries, and on every bind of the
                        // selected cell: the cell gets the highlight image, selectDayRecord takes
                        // the entry matching selectDayStr if there is one, and the day detail is
                        // requested again.
                        if (day == selectDay) {// 设置选中日期
                            holder.mSelectShowImg.setImageResource(R.drawable.readrecord_select);
                            for(DayRecordBean model : dayRecordBeenList) {
                                if(selectDayStr.equals(model.getDay())) {
                                    selectDayRecord = model;
                                    break;
                                }
                            }
                            requestDayRecord();
                        }
                    }
                } else {
                    holder.mBg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * List for the selected day: three summary rows (minutes, sentences, words), followed by one
     * row for each detail record in dayRecordResponse.
     */
    class DayRecordAdapter extends RecyclerView.Adapter<DayRecordAdapter.ViewHolder> {

        /**
         * ButterKnife.bind fills these fields through the matching ViewHolder_ViewBinding class.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.root_view)
            LinearLayout mRootView;
            @BindView(R.id.item)
            LinearLayout mItem;
            @BindView(R.id.texttitle)
            TextView mTextTitle;
            @BindView(R.id.textindex)
            TextView mTextIndex;
            @BindView(R.id.textscore)
            TextView mTextScore;
            @BindView(R.id.more)
            ImageView mMore;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflaterUtils.inflate(TVReadRecordActivity.this, R.layout.dayrecord_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            setData(holder, position);
        }

        /**
         * Zero while no day entry is selected. Otherwise it is three summary rows plus the record
         * count, so 4 records give 7 rows, or just 3 when there is no day response or no record
         * list.
         */
        @Override
        public int getItemCount() {
            int recordCount = 0;
            if(selectDayRecord == null) {
                return 0;
            } else if (dayRecordResponse != null && dayRecordResponse.getRecordModels() != null) {
                recordCount = dayRecordResponse.getRecordModels().size();
                recordCount += 3;
            } else {
                recordCount += 3;
            }
            return recordCount;
        }

        /**
         * Each row is cleared first, because holders are recycled. Rows 0 to 2 shrink to zero
         * height when their count is 0 and otherwise wrap their content with a summary title;
         * later rows show the record at position minus 3.
         */
        private void setData(ViewHolder holder, int position) {
            if(selectDayRecord != null) {
                holder.mMore.setVisibility(View.GONE);
                holder.mTextTitle.setText("");
                holder.mTextIndex.setText("");
                holder.mTextScore.setText("");

                LinearLayout.LayoutParams goneParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                LinearLayout.LayoutParams visibleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(position == 0) {
                    if(selectDayRecord.getTimeCount() == 0) {
                        holder.itemView.setLayoutParams(goneParam);
                    } else {
                        holder.itemView.setLayoutParams(visibleParam);
                        holder.mTextTitle.setText("看了" + selectDayRecord.getTimeCount() + "分钟绘本");
                    }
                } else if(position == 1) {
                    if(selectDayRecord.getSentenceCount() == 0) {
                        holder.itemView.setLayoutParams(goneParam);
                    } else {
                        holder.itemView.setLayoutParams(visibleParam);
                        holder.mTextTitle.setText("读了" + selectDayRecord.getSentenceCount() + "句话");
                    }
                } else if(position == 2) {
                    if(selectDayRecord.getWordCount() == 0) {
                        holder.itemView.setLayoutParams(goneParam);
                    } else {
                        holder.itemView.setLayoutParams(visibleParam);
                        holder.mTextTitle.setText("读了" + selectDayRecord.getWordCount() + "个词");
                    }
                } else {
                    // A record row shows the scene title, the lesson title in parentheses, and the
                    // score times ten cut to an int, so a score of 8.75 shows 87.
                    if(dayRecordResponse.getRecordModels() != null && dayRecordResponse.getRecordModels().size() > 0) {
                        holder.itemView.setLayoutParams(visibleParam);
                        HDStudyRecordModel model = dayRecordResponse.getRecordModels().get(position - 3);
                        holder.mTextTitle.setText(model.sceneTitle);
                        holder.mTextIndex.setText("(" + model.lessontitle + ")");
                        GyLog.d("REadRecordActivity------------------model.score == " + model.score);
                        GyLog.d("REadRecordActivity------------------model.score * 10== " + (model.score * 10));
                        holder.mTextScore.setText(((int)(model.score * 10)) + "分");
                        holder.mMore.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
