package com.branelia.notify;

/**
 * 更新阅读记录
 */

public interface NotifyReadrecordRefresh extends NotifyManager.NotifyObserver<Boolean>{
}
