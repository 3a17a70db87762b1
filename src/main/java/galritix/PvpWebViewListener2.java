/*
 * Keeps the PVP manager's web-open flag in step with a web view: true when it opens, false when it
 * closes. The manager's params are logged on each change.
 */
package galritix;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpWebViewListener2 implements Listeners.IWebListener
{
  final McPvpManager manager;

  public PvpWebViewListener2(McPvpManager manager)
  {
    this.manager = manager;
  }
  
  public void onWebClose()
  {
    McPvpManager.setWebOpen(manager, false);
    LogUtils.i("McPvpManager", "webView close, params:" + McPvpManager.getParams(manager));
  }
  
  public void onWebOpen()
  {
    McPvpManager.setWebOpen(manager, true);
    LogUtils.i("McPvpManager", "webView open, params:" + McPvpManager.getParams(manager));
  }
}
