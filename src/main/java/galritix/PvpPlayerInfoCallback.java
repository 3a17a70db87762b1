/*
 * Handles the answer to a query for the two PVP players. The value must hold two names joined by
 * "_", which become the manager's first and second Player before onPlayersReady is called. Every
 * outcome first clears the requesting state, and auth expiry, errors and malformed values all go
 * to the listener's onError.
 */
package galritix;

import android.text.TextUtils;

import com.de.aligame.core.tv.top.TopServiceAccessor$ValueQueryCallback;
import com.de.aligame.mc.pvp.McPvpManager;
import com.de.aligame.mc.pvp.McPvpManager$Player;
import com.taobao.api.internal.util.LogUtils;

public class PvpPlayerInfoCallback implements TopServiceAccessor$ValueQueryCallback
{
  final McPvpManager mMcPvpManager;

  public PvpPlayerInfoCallback(final McPvpManager mMcPvpManager)
  {
    this.mMcPvpManager = mMcPvpManager;
  }
  
  public void onAuthExpire()
  {
    LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey auth expire");
    McPvpManager.setRequesting(mMcPvpManager, false);
    McPvpManager.getListener(mMcPvpManager).onError("Need login and auth");
  }
  
  public void onError(String error_call_back, String msg)
  {
    LogUtils.e("McPvpManager", "TopServiceAccessor queryValueByKey error, code=" + error_call_back + ", msg=" + msg);
    
    McPvpManager.setRequesting(mMcPvpManager, false);
    McPvpManager.getListener(mMcPvpManager).onError(msg);
  }
  
  @Override
  public void onValueQueried(String key_value, String name_value)
  {
    LogUtils.i("McPvpManager", "TopServiceAccessor queryValueByKey success, key=\"" + key_value + "\", value=\"" + name_value + "\"");
    
    McPvpManager.setRequesting(mMcPvpManager, false);
    if ((name_value == null) || (TextUtils.equals(name_value, "")))
    {
      McPvpManager.getListener(mMcPvpManager).onError("player info is null or empty");
    }
    else
    {
      // Examples: "p1_p2" gives p1 and p2, while "p1_p2_p3" uses the first two and ignores p3.
      // "p1" and "p1_" both yield one piece, since String.split drops trailing empty strings, and
      // so fail. "_p2" gives an empty first name.
      String[] str1 = name_value.split("_");
      if ((str1 == null) || (str1.length < 2))
      {
        McPvpManager.getListener(mMcPvpManager).onError("player info invalid, need \"_\"");
      }
      else
      {
        final McPvpManager$Player firstPlayer = new McPvpManager$Player(mMcPvpManager, str1[0]);
        final McPvpManager$Player secondPlayer = new McPvpManager$Player(mMcPvpManager, str1[1]);
        
        McPvpManager.setFirstPlayer(mMcPvpManager, firstPlayer);
        McPvpManager.setSecondPlayer(mMcPvpManager, secondPlayer);
        
        // Both players are stored before onPlayersReady, so that call sees them.
        McPvpManager.onPlayersReady(mMcPvpManager);
      }
    }
  }
}
