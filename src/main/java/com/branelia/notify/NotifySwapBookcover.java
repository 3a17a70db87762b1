package com.branelia.notify;

/**
 * 歌曲情况下，滑动或暂停操作，有规律或背景图片循环播放
 */

public interface NotifySwapBookcover extends NotifyManager.NotifyObserver<Integer> {
}
