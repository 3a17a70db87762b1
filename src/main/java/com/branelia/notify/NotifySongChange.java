/*
 * NotifyManager observer type whose notifications carry a MooerBaseSongModel.
 */
package com.branelia.notify;

import com.branelia.network.model.MooerBaseSongModel;

public interface NotifySongChange extends NotifyManager.NotifyObserver<MooerBaseSongModel>{
}
