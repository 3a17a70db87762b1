package com.branelia.notify;

/**
 * 退出或解散群
 */

public interface NotifyExitGroup extends NotifyManager.NotifyObserver<Boolean>{}
