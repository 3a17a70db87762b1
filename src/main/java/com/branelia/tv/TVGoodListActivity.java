package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelia.AppParams;
import com.branelia.event.BuyVipEvent;
import com.branelia.fragment.TVSaoVipFragment;
import com.branelia.network.api.HDGoodsApis;
import com.branelia.network.api.HDUserInfoApis;
import com.branelia.network.model.HDGoodModel;
import com.branelia.network.model.HDUserModel;
import com.branelia.network2.bean.UserBean;
import com.branelia.pay.PayResultListener;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * VIP shop: lists the goods of the server's "VIP" group; choosing one opens its pay page (the QR
 * code of TVSaoVipFragment). The entry point is passed as "ref".
 */
public class TVGoodListActivity extends TvBaseFragmentActivity {

	@ResId(R.id.good_list_layout)
	LinearLayout goodListLayout;
	@ResId(R.id.good_user_info_txt)
	TextView userInfoTxt;

	TvBaseFragment infoFragment;
	/** Told the result of a pay flow (the QR page's or a channel store kit's BuyVipEvent). */
	PayResultListener payResultListener;

	public static void launchActivity(Context context, int ref) {
		Intent i = new Intent(context, TVGoodListActivity.class);
		i.putExtra("ref", ref);
		AnimationUtils.startActivity(context, i, AnimationUtils.AnimationType.HORIZONTAL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_good_list);
		Injector.inject(this);
		refreshUserInfo();
		HDUserModel user = AppParams.getInstance().getUser();
		if (user != null) {
			HDUserInfoApis.getStuInfo(new GoodLoginCallback(this, false, user));
		}
		showLoading(true);
		HDGoodsApis.getGoodList(new GoodGroupsCallback(this));
		payResultListener = new PayResultCallback(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** A pay flow's outcome: only a confirmed payment (push 14, store kit "pay") counts as paid. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BuyVipEvent event) {
		payResultListener.onPayResult(event.success ? 1 : 0);
	}

	/** Shows who buys and whether VIP is already on. */
	void refreshUserInfo() {
		UserBean user = AppParams.getInstance().getUserBean();
		if (user == null) {
			userInfoTxt.setText("");
		} else if (AppParams.getInstance().isVip()) {
			userInfoTxt.setText(user.getName() + "  VIP " + user.getPayendtime());
		} else {
			userInfoTxt.setText(user.getName() + "  开通VIP");
		}
	}

	void updateGoodsList(ArrayList<HDGoodModel> goods) {
		goodListLayout.removeAllViews();
		clearLevel(0);
		// The goods stand in a column: UP and DOWN move along it.
		setHorizontalMode(false);
		if (goods == null) {
			return;
		}
		for (HDGoodModel good : goods) {
			TextView item = new TextView(this);
			item.setText(good.title + "  ¥" + good.price);
			item.setTextSize(28);
			item.setTextColor(Color.WHITE);
			item.setPadding(24, 16, 24, 16);
			item.setFocusable(true);
			item.setBackgroundResource(R.drawable.focus_bg_selector_blue);
			item.setOnClickListener(new GoodClickListener(this, good));
			goodListLayout.addView(item);
			addLevelView(0, item);
		}
		if (goodListLayout.getChildCount() > 0) {
			setFocusView(goodListLayout.getChildAt(0));
		}
	}

	void onGoodSelected(HDGoodModel good) {
		showBuyPage(good);
	}

	/** The pay page of one good: its QR codes, beside the list. */
	protected void showBuyPage(HDGoodModel goodModel) {
		TVSaoVipFragment fragment = new TVSaoVipFragment();
		Bundle args = new Bundle();
		args.putSerializable("extra0", goodModel);
		fragment.setArguments(args);
		fragment.setOnFragmenHideListener(new GoodListFragmentHideListener(this));
		infoFragment = fragment;
		showInfo(true);
		showInfoFragment(R.id.good_info_layout, fragment);
	}

	void showInfo(boolean show) {
		findViewById(R.id.good_info_layout).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** A confirmed payment refreshes the user and answers the caller; otherwise nothing changes. */
	void updateBuyStatus(boolean bought) {
		if (bought) {
			refreshUserInfo();
			setResult(RESULT_OK);
		}
	}
}
