package com.branelia.notify;

/**
 * 课程小红点
 */

public interface NotifyCategoryRedPoint extends NotifyManager.NotifyObserver<Boolean>{};
