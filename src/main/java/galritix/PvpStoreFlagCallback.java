/*
 * Handles the result of storing the PVP flag. Every outcome first clears the manager's requesting
 * state. Success then continues the flow through onFlagStored, auth expiry reports a fixed login
 * message, and other errors pass on only the message text.
 */
package galritix;

import com.de.aligame.core.tv.top.TopServiceAccessor$StoreValueCallback;
import com.de.aligame.mc.pvp.McPvpManager;
import com.taobao.api.internal.util.LogUtils;

public class PvpStoreFlagCallback implements TopServiceAccessor$StoreValueCallback
{
  final McPvpManager manager;

  public PvpStoreFlagCallback(McPvpManager manager)
  {
    this.manager = manager;
  }
  
  public void onAuthExpire()
  {
    LogUtils.e("McPvpManager", "TopServiceAccessor storeValueByKey auth expire");
    McPvpManager.setRequesting(manager, false);
    McPvpManager.getListener(manager).onError("Need login and auth");
  }
  
  public void onError(String code, String msg)
  {
    // The error code appears only in the log.
    LogUtils.e("McPvpManager", "TopServiceAccessor storeValueByKey error, code=" + code + ", msg=" + msg);
    McPvpManager.setRequesting(manager, false);
    McPvpManager.getListener(manager).onError(msg);
  }
  
  @Override
  public void onValueStored(String key, String value)
  {
    LogUtils.i("McPvpManager", "TopServiceAccessor storeValueByKey success, key=\"" + key + "\", value=\"" + value + "\"");
    McPvpManager.setRequesting(manager, false);
    McPvpManager.onFlagStored(manager);
  }
}
