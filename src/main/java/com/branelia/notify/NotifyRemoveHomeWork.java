package com.branelia.notify;

/**
 * 删除作业
 */

public interface NotifyRemoveHomeWork extends NotifyManager.NotifyObserver<Boolean>{
}
