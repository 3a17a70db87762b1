/*
 * Feeds a TV list of medal tiles, with one adapter per medal category chosen at construction. The
 * category decides which list backs the count and items, which row background is drawn, and how
 * earned state, cover and sound are read from each bean. A click on a row schedules the medal's
 * sound and opens a detail dialog, and festival medals add a button that leads to an encyclopedia
 * web page. The setters hold the lists by reference and do not refresh anything, so callers
 * refresh the list view themselves.
 */
package com.branelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.network2.bean.AchieveMedalBean;
import com.branelia.network2.bean.BaseBean;
import com.branelia.network2.bean.MedalBean;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.WebPageActivity;
import com.branelia.widget.DialogMedalDetail;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MedalAdapter extends TvAdapter {
    /**
     * Category codes passed as medalType; only MEDAL_ACHIEVE reads the achievement list, and the
     * other two share the MedalBean list.
     */
    public static final int MEDAL_ACHIEVE = 0;//成就勋章
    public static final int MEDAL_FESTIVAL = 1;//节日勋章
    public static final int MEDAL_HONOR = 2;//荣誉勋章

    private ArrayList<MedalBean> mMedalBeens;
    private ArrayList<AchieveMedalBean> mAchieveMedalBeens;
    private ArrayList<BaseBean> mBeens;
    private Context mContext;
    private int medalType;

    public void setMedalBeens(ArrayList<MedalBean> medalBeens) {
        mMedalBeens = medalBeens;
    }

    public void setAchieveMedalBeens(ArrayList<AchieveMedalBean> achieveMedalBeens) {
        mAchieveMedalBeens = achieveMedalBeens;
    }

    public void setItemMedalBeens(ArrayList<BaseBean> beens) {
        mBeens = beens;
    }

    /**
     * @param medalType 区分勋章类型
     */
    public MedalAdapter(Context context, int medalType) {
        mContext = context;
        this.medalType = medalType;

        GyLog.d("MedalAdapter", "context ------- " + context + ", medalType == " + medalType);
    }

    @Override
    public int getCount() {
        // Any type other than MEDAL_ACHIEVE, including unknown codes, counts the MedalBean list; a
        // null list counts as zero rows.
        if (medalType == MEDAL_ACHIEVE) {
            return mAchieveMedalBeens == null ? 0 : mAchieveMedalBeens.size();
        } else {
            return mMedalBeens == null ? 0 : mMedalBeens.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (medalType == MEDAL_ACHIEVE) {
            // With no list set, the boxed position itself is returned instead of a bean.
            return mAchieveMedalBeens == null ? position : (Serializable) mAchieveMedalBeens.get(position);
        }

        return mMedalBeens == null ? position : (Serializable) mMedalBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row gets a holder stored as its tag and a reused row hands it back, so ids are
        // looked up once per row view.
        if (convertView == null) {
            convertView = LayoutInflaterUtils.inflate(mContext, R.layout.item_medal_detail, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Defaults kept when the backing list is null or empty: not earned, an empty cover path
        // that falls back to medal_default, and no sound.
        boolean isPass = false;
        String coverPath = "";
        String mp3 = "";

        if (medalType == MEDAL_ACHIEVE) {
            GyLog.d("MedalAdapter", "medalType == MEDAL_ACHIEVE");
            if (mAchieveMedalBeens != null && mAchieveMedalBeens.size() > 0) {
                AchieveMedalBean itemBean = mAchieveMedalBeens.get(position);
                holder.itemBg.setImageResource(R.drawable.item_achieve_medal_bg);
                holder.itemBg.setVisibility(View.VISIBLE);

                // Any positive pass count means earned, e.g. 2 gives true and 0 gives false.
                isPass = itemBean.getPass() > 0 ? true : false;
                coverPath = itemBean.getNopic();
                mp3 = itemBean.getNomp3();
            }
        } else {
            GyLog.d("MedalAdapter", "medalType is not the type of MEDAL_ACHIEVE");
            if (mMedalBeens != null && mMedalBeens.size() > 0) {
                MedalBean itemBean = mMedalBeens.get(position);

                // The background is set on every bind because recycled rows keep their last state;
                // festival rows show it and honor rows hide it.
                if (medalType == MEDAL_FESTIVAL) {
                    holder.itemBg.setImageResource(R.drawable.item_festival_medal_bg);
                    holder.itemBg.setVisibility(View.VISIBLE);
                } else {
                    holder.itemBg.setVisibility(View.GONE);
                }

                // A flag ending in "1", such as "1" or "01", counts as earned and selects the
                // earned cover and sound, while anything else selects the unearned ones; a null
                // flag throws.
                isPass = itemBean.getGetflag().endsWith("1");
                if (isPass) {
                    coverPath = itemBean.getCoverPathGeted();
                } else {
                    coverPath = itemBean.getCoverPathNoGeted();
                }

                if (isPass) {
                    mp3 = itemBean.getSoundURLGeted();
                } else {
                    mp3 = itemBean.getSoundURLNoGeted();
                }
            }
        }

        GlideUtils.displayImage(mContext, holder.itemMedalCover, coverPath, R.drawable.medal_default);

        // Final copies let the listener keep this row's values from bind time.
        final String tempPath = coverPath;
        final boolean tempPass = isPass;
        final String tempMp3 = mp3;
        // The click casts the context to TvBaseFragmentActivity, so any other context fails here;
        // the sound starts 1100 ms after the click, and the dialog opens at once.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TvBaseFragmentActivity) mContext).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GyMediaPlayManager.getInstance().playMedia(mContext, tempMp3);
                    }
                }, 1100);

                if (medalType == MEDAL_FESTIVAL) {
                    DialogMedalDetail.showWindowGoEncyclopedia(mContext, tempPath, tempPass, null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //进入百科界面
                                    if (mMedalBeens != null && mMedalBeens.size() > 0) {
                                        // The bean is read again by the captured position when the
                                        // button is pressed; the page opens only if click_flag is
                                        // exactly "1" and the URL is not empty.
                                        MedalBean itemBean = mMedalBeens.get(position);
                                        if ("1".equals(itemBean.getClick_flag()) &&
                                                !TextUtils.isEmpty(itemBean.getClick_url())) {
                                            WebPageActivity.launchActivity(mContext, "百度百科", itemBean.getClick_url());
                                        }
                                    }
                                }
                            });
                } else {
                    // Achievement and honor medals get the dialog without the encyclopedia action.
                    DialogMedalDetail.showWindowOnly(mContext, tempPath, tempPass, null, null);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_item_bg)
        ImageView itemBg;
        @BindView(R.id.item_medal_img)
        ImageView itemMedalCover;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
