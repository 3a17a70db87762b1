package com.branelia.notify;

/**
 * 处理邀请或拒绝通知列表有变化
 */

public interface NotifyHaneleGroupRequest extends NotifyManager.NotifyObserver<Boolean>{
}
