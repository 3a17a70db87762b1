package com.branelia.notify;

/**
 * 口语 单词课程结束，播放口语主题曲动画完毕
 */

public interface NotifyPeEnd extends NotifyManager.NotifyObserver<Boolean>{
}
