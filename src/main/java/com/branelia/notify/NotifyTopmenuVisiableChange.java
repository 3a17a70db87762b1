package com.branelia.notify;

/**
 * 帝国介绍界面比较特殊,
 * 1.进入帝国介绍界面不显示tabl
 * 2.离开帝国界面之后显示tabl
 */

public interface NotifyTopmenuVisiableChange extends NotifyManager.NotifyObserver<Boolean>{
}
