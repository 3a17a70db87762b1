package com.branelia.notify;

/**
 * 单词关卡通关狂欢
 */

public interface NotifyWordmedal extends NotifyManager.NotifyObserver<Boolean>{
}
