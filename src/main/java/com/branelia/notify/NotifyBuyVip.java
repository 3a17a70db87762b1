package com.branelia.notify;

/**
 * 购买会员刷新信息
 */

public interface NotifyBuyVip extends NotifyManager.NotifyObserver<Boolean>{
}
