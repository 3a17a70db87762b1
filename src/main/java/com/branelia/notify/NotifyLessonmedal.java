package com.branelia.notify;

/**
 * 课程通关徽章获得
 */

public interface NotifyLessonmedal extends NotifyManager.NotifyObserver<String> {
}
