package com.branelia.notify;

/**
 * 添加歌曲
 */

public interface NotifyAddSongs extends NotifyManager.NotifyObserver<String>{}
