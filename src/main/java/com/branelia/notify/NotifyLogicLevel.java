package com.branelia.notify;

/**
 * 逻辑通关时将关卡id广播出去
 */

public interface NotifyLogicLevel extends NotifyManager.NotifyObserver<Integer>{};
