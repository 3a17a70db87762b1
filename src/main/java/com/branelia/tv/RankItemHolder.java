/*
 * Binds one rank row: a badge or a number for the position, the avatar and name, then the value
 * views chosen by the activity's currentTab. Injector looks the views up once through the @ResId
 * fields. RankAdapter reuses the holder for other rows, so each bind rewrites every view an
 * earlier bind may have changed.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.network.model.HDRankModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

class RankItemHolder
{

  @ResId(R.id.item_rank_avatar)
  private ImageView avatarView;

  @ResId(R.id.item_rank_copper_num)
  private TextView copperView;

  @ResId(R.id.item_rank_coin_icon)
  private View coinIconView;

  @ResId(R.id.item_rank_gold_num)
  private TextView goldView;

  @ResId(R.id.item_rank_name)
  private TextView nameView;

  @ResId(R.id.item_rank_index)
  private TextView rankIndexView;
  private HDRankModel rankModel;

  @ResId(R.id.item_rank_silver_num)
  private TextView silverView;

  @ResId(R.id.item_rank_value)
  private TextView valueView;

  /**
   * currentTab is read on every bind, so rows follow a tab change the next time they are rebound.
   */
  final TVRankActivity activity;

  RankItemHolder(TVRankActivity paramTVRankActivity)
  {
    this.activity = paramTVRankActivity;
  }

  void bindRank(HDRankModel paramHDRankModel)
  {
    this.rankModel = paramHDRankModel;
    // Ranks 1 to 3 show only a badge background, so their text is emptied; a recycled row may
    // still hold an old number.
    if (paramHDRankModel.rank == 1)
    {
      this.rankIndexView.setText("");
      this.rankIndexView.setBackgroundResource(R.drawable.rank_gold);
    }
    else if (paramHDRankModel.rank == 2)
    {
      this.rankIndexView.setText("");
      this.rankIndexView.setBackgroundResource(R.drawable.rank_silver);
    }
    else if (paramHDRankModel.rank == 3)
    {
      this.rankIndexView.setText("");
      this.rankIndexView.setBackgroundResource(R.drawable.rank_copper);
    }
    else
    {
      // Other ranks show the number as text, e.g. rank 12 gives "12", and any badge left by a
      // reused row is removed.
      this.rankIndexView.setText("" + paramHDRankModel.rank);
      this.rankIndexView.setBackgroundDrawable(null);
    }
    ImageProxy.displayAvatar(this.avatarView, paramHDRankModel.photo);
    this.nameView.setText(paramHDRankModel.name);
    // All optional views are hidden and the value badge is cleared first. A row last bound under
    // another tab or rank then shows only what the branch below turns back on.
    this.goldView.setVisibility(View.GONE);
    this.silverView.setVisibility(View.GONE);
    this.copperView.setVisibility(View.GONE);
    this.coinIconView.setVisibility(View.GONE);
    this.valueView.setVisibility(View.GONE);
    this.valueView.setBackgroundDrawable(null);
    // rankType 0 shows a badge for ranks 1 to 3 and "+100呱币" text below them. Type 1 shows medal
    // counts, 2 shows money with a coin icon, and any other type shows days, e.g. endurancecount 7
    // gives "连续学习7天".
    if (this.activity.currentTab == 0)
    {
      this.valueView.setVisibility(View.VISIBLE);
      if (paramHDRankModel.rank == 1)
      {
        this.valueView.setText("");
        this.valueView.setBackgroundResource(R.drawable.rank_add_coin_800);
      }
      else if (paramHDRankModel.rank == 2)
      {
        this.valueView.setText("");
        this.valueView.setBackgroundResource(R.drawable.rank_add_coin_500);
      }
      else if (paramHDRankModel.rank == 3)
      {
        this.valueView.setText("");
        this.valueView.setBackgroundResource(R.drawable.rank_add_coin_300);
      }
      else
      {
        this.valueView.setText("+100呱币");
        this.valueView.setBackgroundDrawable(null);
      }
    }
    else if (this.activity.currentTab == 1)
    {
      this.goldView.setVisibility(View.VISIBLE);
      this.silverView.setVisibility(View.VISIBLE);
      this.copperView.setVisibility(View.VISIBLE);
      this.goldView.setText(paramHDRankModel.goldMedal);
      this.silverView.setText(paramHDRankModel.silverMedal);
      this.copperView.setText(paramHDRankModel.bronzeMedal);
    }
    else if (this.activity.currentTab == 2)
    {
      this.coinIconView.setVisibility(View.VISIBLE);
      this.valueView.setVisibility(View.VISIBLE);
      // Only the text is set here; the value background was already cleared before the tab
      // branches.
      this.valueView.setText(paramHDRankModel.money);
    }
    else
    {
      this.valueView.setVisibility(View.VISIBLE);
      this.valueView.setText("连续学习" + paramHDRankModel.endurancecount + "天");
    }
  }

  /**
   * Must run on a freshly inflated row before bindRank, because the annotated view fields stay
   * null until they are injected.
   */
  void injectViews(View paramView)
  {
    Injector.inject(this, paramView);
  }
}
