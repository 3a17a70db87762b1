package com.branelia.notify;

/**
 * 用户变化，通知登录，首页，等待处理
 */

public interface NotifyUserChange extends NotifyManager.NotifyObserver<Boolean>{}
