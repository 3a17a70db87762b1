package com.branelia.notify;

/**
 * 分享通知
 */

public interface NotifyShare extends NotifyManager.NotifyObserver<Integer> {
}
