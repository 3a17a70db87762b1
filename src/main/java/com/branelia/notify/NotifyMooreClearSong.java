package com.branelia.notify;

/**
 * 清除历史记录刷新
 */

public interface NotifyMooreClearSong extends NotifyManager.NotifyObserver<Boolean> {
}
