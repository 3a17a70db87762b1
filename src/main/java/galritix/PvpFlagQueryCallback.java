/*
 * Handles the answer to a query for the PVP flag. Every outcome first clears the manager's
 * requesting state, then either reports an error, switches to normal mode, or enters PVP mode.
 */
package galritix;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor$ValueQueryCallback;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpFlagQueryCallback implements TopServiceAccessor$ValueQueryCallback
{
  final McPvpManager manager;

  public PvpFlagQueryCallback(McPvpManager manager)
  {
    this.manager = manager;
  }
  
  public void onAuthExpire()
  {
    LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey auth expire");
    McPvpManager.setRequesting(manager, false);
    McPvpManager.getListener(manager).onError("Need login and auth");
  }
  
  public void onError(String code, String msg)
  {
    LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey error, code=" + code + ", msg=" + msg);
    McPvpManager.setRequesting(manager, false);
    McPvpManager.getListener(manager).onError(msg);
  }
  
  @Override
  public void onValueQueried(String key, String value)
  {
    LogUtils.i("McPvpManager", "TopServiceAccessor queryValueByKey success, key=\"" + key + "\", value=\"" + value + "\"");
    McPvpManager.setRequesting(manager, false);
    // Only the exact string "true" enters PVP mode; null, "false" and "TRUE" all lead to normal
    // mode.
    if (!TextUtils.equals(value, "true"))
    {
      LogUtils.i("McPvpManager", "pvp flag is not true, normal mode");
      McPvpManager.getListener(manager).onNormalMode();
      return;
    }
    McPvpManager.enterPvpMode(manager);
  }
}
