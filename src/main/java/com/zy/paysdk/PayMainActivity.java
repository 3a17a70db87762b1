/*
 * Shows a full-screen payment page. onCreate reads the order and merchant values from the
 * launching Intent, finds the views by resource name, fills in the texts, and scales sizes from a
 * 1920x1080 template to the real screen. Tapping either image opens a PayQrDialog with form code 1
 * or 2 and an OrderInfo built from those values plus this device's MAC and IPv4 address. Pressing
 * Back broadcasts a failure result and closes the page. The order of steps matters: ScreenUtil
 * must be initialised first, and findView must run before setData and setView, since both use the
 * view fields.
 */
package com.zy.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.paysdk.screen.OrderInfo;
import com.zy.paysdk.screen.ScreenUtil;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class PayMainActivity extends Activity {

	/**
	 * Static fields, rewritten by every onCreate and shared by all instances. setView reads the
	 * two dimensions to scale each margin and size.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static float frontSize;
	/**
	 * Sizes in setView are template pixels scaled by the real-to-template ratio. For example, a
	 * 452 height on a 720-pixel-high screen gives 720/1080*452 = 301.3, truncated to 301.
	 */
	public static final int TEMPLE_SCREEN_WIDTH = 1920;
	public static final int TEMPLE_SCREEN_HEIGHT = 1080;

	private RelativeLayout layUP;
	private LinearLayout layAmount;
	private LinearLayout layUser;
	private LinearLayout layPayChange;

	private TextView txtAmount;
	private TextView txtPayName;
	private TextView txtAmountRMB;
	private TextView txtProductName;
	private TextView txtTime;
	private TextView txtPhone;

	private ImageView imgWX;
	private ImageView imgZFB;

	// 支付名称
	private String strPayName;
	// 产品名称
	private String strProductName;
	// 连接信息
	private String strConnect;

	/**
	 * Text shown as-is in txtPhone; it is null when the Intent carries no "connect" extra.
	 */
	private String m_connect;

	private String m_Name;

	private float m_dPrice;

	private int m_iQuantity;

	private String cp_name;
	private String app_id;
	private String app_name;
	private String cp_key;
	private String cp_secret;
	private String client_IP;
	private String mac_address;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout, and every view id below, is looked up by name with getIdentifier. The host
		// app's resources must therefore contain these exact names.
		setContentView(getResources().getIdentifier("comzypay_activity_main", "layout",
				getPackageName()));

		// Must run before the three reads below and before any ScreenUtil sizing in setView.
		ScreenUtil.init(this);
		screenWidth = ScreenUtil.getScreenWidth();
		screenHeight = ScreenUtil.getScreenHeight();
		frontSize = ScreenUtil.getBaseScale();

		Intent it = getIntent();
		m_Name = it.getStringExtra("name");
		// A missing price defaults to 0 and a missing quantity to 1. Missing string extras come
		// back as null and are passed on as null.
		m_dPrice = it.getFloatExtra("price", 0);
		m_iQuantity = it.getIntExtra("quantity", 1);
		cp_name = it.getStringExtra("cpname");
		app_id = it.getStringExtra("appid");
		app_name = it.getStringExtra("appname");
		cp_key = it.getStringExtra("key");
		cp_secret = it.getStringExtra("secret");
		client_IP = it.getStringExtra("clientip");
		mac_address = it.getStringExtra("macaddress");
		m_connect = it.getStringExtra("connect");
		findView();
		setData();
		setView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of Back is handled here. It tells listeners on this action that the
		// payment failed, with the literal order id "NULL", then finishes and returns true so the
		// key goes no further. All other keys get default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("com.cbin.sendMsg.pay");
			intent.putExtra("msg", "Fail");
			intent.putExtra("orderID", "NULL");
			sendBroadcast(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The two listeners differ only in the form code they pass: 1 here, 2 below. PayQrDialog
	 * receives that code.
	 */
	View.OnClickListener wxOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPayQRDialog(1);
		}
	};

	View.OnClickListener zfbOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showPayQRDialog(2);
		}
	};

	/**
	 * 设置数据
	 */
	private void setData() {
		// Always two decimals and at least one integer digit, so 0.5 shows as "0.50" and 1234.5 as
		// "1234.50". The unit price is shown, not price times quantity.
		DecimalFormat fnum = new DecimalFormat("##0.00");
		String dd = fnum.format(m_dPrice);

		strPayName = "示例支付";
		strProductName = m_Name;

		txtPayName.setText(strPayName);
		txtAmount.setText(dd);
		// A null product name is concatenated as the text "null".
		txtProductName.setText("商品：" + strProductName);
		txtTime.setText("支付时间：" + getNowTime());
		txtPhone.setText(m_connect);

	}

	private void findView(){

		layUP = (RelativeLayout)findViewById(getResources().getIdentifier("comzypay_lay_up", "id",
				getPackageName()));
		layAmount = (LinearLayout)findViewById(getResources().getIdentifier("comzypay_lay_amount", "id",
				getPackageName()));
		layUser = (LinearLayout)findViewById(getResources().getIdentifier("comzypay_lay_user", "id",
				getPackageName()));
		txtPayName = (TextView)findViewById(getResources().getIdentifier("comzypay_txt_pay_name", "id",
				getPackageName()));
		txtAmount = (TextView)findViewById(getResources().getIdentifier("comzypay_txt_amount", "id",
				getPackageName()));
		txtAmountRMB = (TextView)findViewById(getResources().getIdentifier("comzypay_txt_amount_rmb", "id",
				getPackageName()));
		txtProductName = (TextView)findViewById(getResources().getIdentifier("comzypay_txt_product_name", "id",
				getPackageName()));
		txtTime = (TextView)findViewById(getResources().getIdentifier("comzypay_txt_time", "id",
				getPackageName()));
		layPayChange = (LinearLayout)findViewById(getResources().getIdentifier("comzypay_lay_pay_change", "id",
				getPackageName()));
		imgWX = (ImageView)findViewById(getResources().getIdentifier("comzypay_img_wx", "id",
				getPackageName()));
		imgZFB = (ImageView)findViewById(getResources().getIdentifier("comzypay_img_zfb", "id",
				getPackageName()));
		txtPhone = (TextView)findViewById(getResources().getIdentifier("comzypay_txt_phone", "id",
				getPackageName()));

	}

	/**
	 * 设置view
	 */
	@SuppressLint("NewApi")
	private void setView() {

		// D-pad focus moves right from the first image to the second, and forward from the second
		// back to the first. The ids are looked up by name, like the views.
		imgWX.setOnClickListener(wxOnclick);
		imgZFB.setOnClickListener(zfbOnclick);
		// 设置焦点
		imgWX.setNextFocusRightId(getResources().getIdentifier("comzypay_img_zfb", "id",
				getPackageName()));
		imgZFB.setNextFocusForwardId(getResources().getIdentifier("comzypay_img_wx", "id",
				getPackageName()));

		RelativeLayout.LayoutParams layUPLayPam = (RelativeLayout.LayoutParams) layUP.getLayoutParams();
		// A template width of 1920 is the full template width, so this panel spans the whole
		// screen. Its height is 452/1080 of the screen height.
		layUPLayPam.width = (int) (screenWidth/(float)TEMPLE_SCREEN_WIDTH*1920);
		layUPLayPam.height = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*452);
		layUP.setLayoutParams(layUPLayPam);

		RelativeLayout.LayoutParams txtPayNameLayPam = (RelativeLayout.LayoutParams) txtPayName.getLayoutParams();
		txtPayNameLayPam.topMargin = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*50);
		txtPayName.setLayoutParams(txtPayNameLayPam);
		ScreenUtil.setScaledTextSize(txtPayName, 36);

		RelativeLayout.LayoutParams layAmountLayPam = (RelativeLayout.LayoutParams) layAmount.getLayoutParams();
		layAmountLayPam.topMargin = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*15);
		layAmount.setLayoutParams(layAmountLayPam);
		ScreenUtil.setScaledTextSize(txtAmount, 60);
		ScreenUtil.setScaledTextSize(txtAmountRMB, 30);

		RelativeLayout.LayoutParams txtProductNameLayPam = (RelativeLayout.LayoutParams) txtProductName.getLayoutParams();
		txtProductNameLayPam.topMargin = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*15);
		txtProductName.setLayoutParams(txtProductNameLayPam);
		ScreenUtil.setScaledTextSize(txtProductName, 28);

		RelativeLayout.LayoutParams layUserLayPam = (RelativeLayout.LayoutParams) layUser.getLayoutParams();
		layUserLayPam.bottomMargin = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*24);
		layUserLayPam.leftMargin = (int) (screenWidth/(float)TEMPLE_SCREEN_WIDTH*46);
		layUser.setLayoutParams(layUserLayPam);
		ScreenUtil.setScaledTextSize(txtTime, 22);

		RelativeLayout.LayoutParams layPayChangeLayPam = (RelativeLayout.LayoutParams) layPayChange.getLayoutParams();
		layPayChangeLayPam.bottomMargin = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*192);
		layPayChange.setLayoutParams(layPayChangeLayPam);

		LinearLayout.LayoutParams imgWXLayPam = (LinearLayout.LayoutParams) imgWX.getLayoutParams();
		// Both images get a template size of 453x304. On a 1280x720 screen that is 1280/1920*453 =
		// 302 by 720/1080*304 = 202.67, truncated to 202.
		imgWXLayPam.width = (int) (screenWidth/(float)TEMPLE_SCREEN_WIDTH*453);
		imgWXLayPam.height = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*304);
		imgWXLayPam.rightMargin = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*242);
		imgWX.setLayoutParams(imgWXLayPam);
		LinearLayout.LayoutParams imgZFBLayPam = (LinearLayout.LayoutParams) imgZFB.getLayoutParams();
		imgZFBLayPam.width = (int) (screenWidth/(float)TEMPLE_SCREEN_WIDTH*453);
		imgZFBLayPam.height = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*304);
		imgZFB.setLayoutParams(imgZFBLayPam);

		RelativeLayout.LayoutParams txtPhoneLayPam = (RelativeLayout.LayoutParams) txtPhone.getLayoutParams();
		txtPhoneLayPam.bottomMargin = (int) (screenHeight/(float)TEMPLE_SCREEN_HEIGHT*38);
		txtPhone.setLayoutParams(txtPhoneLayPam);
		ScreenUtil.setScaledTextSize(txtPhone, 28);

	}

	void showPayQRDialog(int form) {
		// The amount is quantity * price * 100 as a float; price 1.5 with quantity 2 gives 300.0.
		// The MAC and IP are read again on every tap. The other string arguments are fixed
		// literals, and one argument is null.
		OrderInfo payInfo = new OrderInfo(strProductName,cp_key,cp_secret,m_iQuantity*m_dPrice*100,null,"consuer_id","use_id","channel","comment",cp_name,app_id,app_name,getMacaddress(),getLocalHostIp());

		PayQrDialog wxDialog = new PayQrDialog(this, form, payInfo);
		wxDialog.show();
		// The dialog window is sized after show(), using 806x938 template pixels scaled by
		// ScreenUtil.
		WindowManager.LayoutParams wxLayP = wxDialog.getWindow().getAttributes();
		wxLayP.width = (int) ScreenUtil.scaleWidth(806);
		wxLayP.height = (int) ScreenUtil.scaleHeight(938);
		wxDialog.getWindow().setAttributes(wxLayP);
	}

	/**
	 * 获取当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String getNowTime(){
		Date nowDate = new Date(System.currentTimeMillis());
		// A new formatter is made on each call and formats the current time in the device's
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = sdf.format(nowDate);
		return now;
	}

	/**
	 * Walks every interface and its addresses in enumeration order and returns the first
	 * non-loopback IPv4 address. It returns an empty string if none is found or if listing the
	 * interfaces throws SocketException.
	 */
	public String getLocalHostIp() {
		String ipaddress = "";
		try {
			Enumeration<?> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = (NetworkInterface) en.nextElement();
				Enumeration<?> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = (InetAddress) inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
							.getHostAddress())) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ipaddress;
	}

	/**
	 * Reads the eth0 address file first. The wlan0 file is tried only if opening or reading eth0
	 * throws. The result is an empty string when neither yields any bytes.
	 */
	public String getMacaddress() {
		String mac=null;
		String path="sys/class/net/wlan0/address";
		String path1="sys/class/net/eth0/address";
		FileInputStream fis_name;
		try {
			fis_name = new FileInputStream(path1);
			byte[] buffer_name = new byte[8192];
			int byteCount_name = fis_name.read(buffer_name);
			if (byteCount_name > 0) {
				mac = new String(buffer_name, 0, byteCount_name, "utf-8");
			}
			// If eth0 opens but reads zero bytes or end of stream, "" is returned without trying
			// wlan0.
			if(mac==null){
				fis_name.close();
				return "";
			}
			fis_name.close();
		} catch (Exception e) {
			// eth0 unreadable, fall back to wlan0
			try {
				fis_name=new FileInputStream(path);
				byte[] buffer_name = new byte[8192];
				int byteCount_name = fis_name.read(buffer_name);
				if (byteCount_name > 0) {
					mac = new String(buffer_name, 0, byteCount_name, "utf-8");
				}
				fis_name.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		// trim drops surrounding whitespace, such as the trailing newline at the end of the
		// address file.
		return mac == null ? "" : mac.trim();
	}
}
