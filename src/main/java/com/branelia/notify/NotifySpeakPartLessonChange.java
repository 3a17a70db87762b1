package com.branelia.notify;

/**
 * 口语单词分解课程通关，刷新首页
 */

public interface NotifySpeakPartLessonChange extends NotifyManager.NotifyObserver<Boolean>{
}
