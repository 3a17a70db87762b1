package com.branelia.notify;

/**
 * 意见反馈中已读消息
 */

public interface NotifyHasReadFeedBackMsg extends NotifyManager.NotifyObserver<Boolean>{
}
