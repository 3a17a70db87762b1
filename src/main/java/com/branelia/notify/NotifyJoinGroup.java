package com.branelia.notify;

/**
 * 成功加入一个群，发布一个通知，消息界面刷新占位字符串
 */

public interface NotifyJoinGroup extends NotifyManager.NotifyObserver<Boolean>{};
