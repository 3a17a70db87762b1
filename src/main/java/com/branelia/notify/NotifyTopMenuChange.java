package com.branelia.notify;

/**
 * 英文动画听说切换远程参数通知
 */

public interface NotifyTopMenuChange extends NotifyManager.NotifyObserver<Integer> {
}
