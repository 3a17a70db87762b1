package com.branelia.notify;

/**
 * 清除历史记录，暂时没歌曲时的广播
 */

public interface NotifyMooreNotHistory extends NotifyManager.NotifyObserver<Boolean>{
}
