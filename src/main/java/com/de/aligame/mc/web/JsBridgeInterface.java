/*
 * Exposes a fixed set of methods to JavaScript running in a page hosted by JsBridgeWebview,
 * turning page calls into actions on the hosting webview or on McPvpManager. Only methods marked
 * @JavascriptInterface can be reached by the page. Android invokes them on a WebView background
 * thread, not the main thread.
 */
package com.de.aligame.mc.web;

import galritix.ar;
import galritix.bf;
import galritix.gr;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.de.aligame.mc.pvp.McPvpManager;

public class JsBridgeInterface {
    private JsBridgeWebview jsBridgeWebview;

    public JsBridgeInterface(Context context, JsBridgeWebview webview) {
        this.jsBridgeWebview = webview;
    }

    @JavascriptInterface
    public void closeWebview() {
        if (jsBridgeWebview != null) {
            jsBridgeWebview.onCloseWebview();
        }
    }

    @JavascriptInterface
    public void getToken() {
        if (jsBridgeWebview != null) {
            // The method returns nothing to the page. The value from bf.a().c() reaches the page
            // through an asynchronous call to its setToken function, so the page has to define
            // setToken before it calls getToken.
            jsBridgeWebview.callJsAsync("setToken", bf.a().c());
        }
    }

    @JavascriptInterface
    public void login() {
        ar.a().a(200);
    }
    
    @JavascriptInterface
    public void showToast(String toast){
		gr.a(toast);
	}
    
    @JavascriptInterface
    public void pvpExit() {
        // Each pvp entry point closes the webview first and then hands off to the manager. The
        // manager call runs even when no webview is attached.
        closeWebview();
        McPvpManager.a().f();
    }

    @JavascriptInterface
    public void pvpPlayer1Start() {
        closeWebview();
        McPvpManager.a().c();
    }

    @JavascriptInterface
    public void pvpPlayer2Start() {
        closeWebview();
        McPvpManager.a().d();
    }

    @JavascriptInterface
    /**
     * @param winner
     *            1、平局 2、Player1Win 3、Player2Win
     * @param action
     *            1、平局或弃权 2成就Token
     *            ，获胜方&失败方所有AchievementToken（还关系到敌人昵称），用“|”分隔
     */
    public void pvpWinnerAction(String winner, String action) {
        closeWebview();
        McPvpManager.a().a(winner, action);
    }

    @JavascriptInterface
    public void pvpRestart() {
        closeWebview();
        McPvpManager.a().e();
    }
}
