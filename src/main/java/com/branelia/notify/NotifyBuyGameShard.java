package com.branelia.notify;

/**
 * 购买碎片通知
 */

public interface NotifyBuyGameShard extends NotifyManager.NotifyObserver<Boolean>{};
