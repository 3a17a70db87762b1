package com.branelia.notify;

/**
 * 删除歌曲
 */

public interface NotifyRemoveSongs extends NotifyManager.NotifyObserver<String> {

}
