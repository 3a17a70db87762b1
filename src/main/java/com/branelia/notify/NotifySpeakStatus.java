package com.branelia.notify;

/**
 * 通知口语缓存，和播放失败后恢复播放状态
 */

public interface NotifySpeakStatus extends NotifyManager.NotifyObserver<Boolean> {
}
