/*
 * Shows a URL in a WebView, optionally tied to a launch ad model whose pushtype decides what OK or
 * a tap does. The choices are a VIP prompt, a bind fragment, a single story (gated by VIP status
 * and price) or a series detail screen. The activity registers on EventBus in onCreate and
 * unregisters in onDestroy. A successful BuyVipEvent completes the story launch that the price
 * gate held back. A progress bar tracks loading, links ending in .apk go to an external
 * ACTION_VIEW handler, and remote keys walk history or scroll the page.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.branelia.AppParams;
import com.branelia.event.BuyVipEvent;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.GyNormalUtils;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebPageActivity extends TvBaseFragmentActivity implements GestureDetector.OnGestureListener {
	@ResId(R.id.webView)
	WebView webView;
	@ResId(R.id.webpage_progressbar)
	ProgressBar progressBar;

	private String title;
	private String url;
	private HDLaunchAdInfoModel mAdInfo;
	GestureDetector mGestureDetector;
	/**
	 * Pixels moved per up or down key in dispatchKeyEvent; nothing in the shown code changes it.
	 */
	private int perScrollY = 100;
	
	/**
	 * Carries no ad model, so mAdInfo stays null and OK or a tap does nothing.
	 */
	public static void launchActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebPageActivity.class);
		intent.putExtra("extra0", title);
		intent.putExtra("extra1", url);
		AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
	}

	/**
	 * Carries no title; both overloads use the keys that onCreate reads.
	 */
	public static void launchActivity(Context context, String url, HDLaunchAdInfoModel adInfo) {
		Intent intent = new Intent(context, WebPageActivity.class);
		intent.putExtra("extra1", url);
		intent.putExtra("extra2", adInfo);
		AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		// Extras are read before initView because initView loads url straight away.
		if (getIntent() != null) {
			title = getIntent().getStringExtra("extra0");
			url = getIntent().getStringExtra("extra1");
			mAdInfo = (HDLaunchAdInfoModel)getIntent().getSerializableExtra("extra2");
		}
		Injector.inject(this);
		initView();
		EventBus.getDefault().register(this);
	}

	private void initView() {
		initWebview(webView);
		mGestureDetector = new GestureDetector(this, this);
		webView.loadUrl(url);
		webView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doOnClickOk();
			}
		});

		// Returning true consumes every touch, so the WebView's own touch handling never runs.
		// Only the gesture detector sees touches, and a single tap reaches doOnClickOk.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return true;
			}
		});
		addLevelView(1, webView);
		setFocusView(webView);
	}

	private void doOnClickOk() {
		// With no ad model, or a pushtype other than 2 to 5, nothing happens.
		if (mAdInfo != null) {
			switch (mAdInfo.pushtype) {
				case 2:
					showBuyVip(3);
					break;
				case 3:
					showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
					break;
				case 4: {
					// content is parsed as a numeric id here and in case 5; non-numeric content
					// throws NumberFormatException.
					if (!AppParams.getInstance().isVip() && mAdInfo.money > 0) {
						showBuyVip(2);
					} else {
						// Sort id 0 is passed because only a single scene id is known.
						HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils.getSeriesSceneInfo(WebPageActivity.this,
								0, Integer.valueOf(mAdInfo.content));
						TVWatchStoryActivity.launchActivity4SingleStory(WebPageActivity.this, 
								"web", mAdInfo.title, Long.valueOf(mAdInfo.content), seriesSceneInfoModel);
					}
					break;
				}

				case 5:
					TVSeriesDetailActivity.launchActivity(WebPageActivity.this, Long.valueOf(mAdInfo.content));
					break;
			}
		}
	}
	
	/**
	 * Only a successful purchase for a pushtype 4 ad acts, performing the same story launch that
	 * case 4 makes once past its price gate.
	 */
	@Subscribe
	public void onEvent(BuyVipEvent event) {
		if (event.success) {
			if (mAdInfo != null && mAdInfo.pushtype == 4) {
				HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils.getSeriesSceneInfo(WebPageActivity.this,
						0, Integer.valueOf(mAdInfo.content));
				TVWatchStoryActivity.launchActivity4SingleStory(this,"web", mAdInfo.title,
						Integer.parseInt(mAdInfo.content), seriesSceneInfoModel);
			}
		}
	}
	
	private void initWebview(WebView webView) {
		WebSettings localWebSettings = webView.getSettings();
		// Wide viewport plus overview mode fits the page to the screen width.
		localWebSettings.setLoadWithOverviewMode(true);
		localWebSettings.setUseWideViewPort(true);
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(false);
		localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		localWebSettings.setDomStorageEnabled(true);
		localWebSettings.setAppCacheEnabled(true);
		localWebSettings.setDatabaseEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				// A link ending in .apk is offered to another app; if none resolves the intent, a
				// toast is shown instead.
				if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					} else {
						showToast(R.string.notify_no_browser);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);

			}

			// Only key-down events are examined. With the default step, down jumps to y 200 and up
			// to y 0, rather than stepping relative to the current position.
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					int keyCode = event.getKeyCode();
					if (KeyEventUtils.isBack(keyCode)) {
						if (webView.canGoBack()) {
							webView.goBack();
							return true;
						}
					} else if (KeyEventUtils.isDown(keyCode)) {
						GyLog.e("000000","WebViewClient --- shouldOverrideKeyEvent -- down");
						webView.scrollTo(0, perScrollY+100);
						return true;
					} else if (KeyEventUtils.isUp(keyCode)) {
						GyLog.e("000000", "WebViewClient --- shouldOverrideKeyEvent -- up");
						webView.scrollTo(0, perScrollY-100);
						return true;
					}
				}
				return super.shouldOverrideKeyEvent(view, event);
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Unregistering comes first, so no event can reach the activity while the view is being
		// destroyed.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back walks the page history first. Down and up scroll the page by perScrollY, both
		// before the page sees them. Other keys and an empty history take the default path.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (webView != null){
				if (KeyEventUtils.isBack(keyCode)) {
						if (webView.canGoBack()){
							webView.goBack();
							return true;
						}
				} else if (KeyEventUtils.isDown(keyCode)) {
					// The key is consumed even at the bottom, so down never moves focus out of the
					// page.
					if (webView.canScrollVertically(1)) {
						webView.scrollBy(0, perScrollY);
					}
					return true;
				}else if (KeyEventUtils.isUp(keyCode)) {
					if (webView.canScrollVertically(-1)) {
						// Clamped at the top, for example scrollY 60 goes to 0 instead of -40.
						webView.scrollTo(webView.getScrollX(), Math.max(0, webView.getScrollY() - perScrollY));
					}
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	/**
	 * Touch counterpart of the OK key; returns true to mark the tap as handled.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		doOnClickOk();
		
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
