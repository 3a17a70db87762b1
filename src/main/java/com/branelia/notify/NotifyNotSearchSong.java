package com.branelia.notify;

/**
 * 没检索到歌曲时候
 */

public interface NotifyNotSearchSong extends NotifyManager.NotifyObserver<Boolean>{
}
