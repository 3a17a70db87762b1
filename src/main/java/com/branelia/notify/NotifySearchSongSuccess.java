package com.branelia.notify;

/**
 * 搜索歌曲成功的通知
 */

public interface NotifySearchSongSuccess extends NotifyManager.NotifyObserver<Integer> {
}
