package com.branelia.notify;

/**
 * 初始化完成之后的数据
 */

public interface NotifySpeakLessonDataWhenComplete extends NotifyManager.NotifyObserver<Boolean> {
}
