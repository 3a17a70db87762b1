package com.branelia.notify;

/**
 * 刷新歌曲
 */

public interface NotifyRefreshSongs extends NotifyManager.NotifyObserver<Boolean>{}
