package com.branelia.notify;

/**
 * 首页TopMenu的Fragment显示或隐藏
 */

public interface NotifyHIdeTopmenu extends NotifyManager.NotifyObserver<Boolean>{
}
