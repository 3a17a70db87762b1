package com.branelia.notify;

/**
 * 群内发送消息
 */

public interface NotifyGroupSendMessage  extends NotifyManager.NotifyObserver<Boolean>{

}
