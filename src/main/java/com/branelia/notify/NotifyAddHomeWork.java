package com.branelia.notify;

/**
 * 添加作业
 */

public interface NotifyAddHomeWork extends NotifyManager.NotifyObserver<Boolean> {
}
