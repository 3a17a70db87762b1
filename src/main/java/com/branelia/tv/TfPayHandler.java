/*
 * Handler for payment messages. A what of 0 logs whether the static product list has items, a what
 * of 2 posts BuyVipEvent(true) on the default EventBus, and other values are ignored.
 */
package com.branelia.tv;

import android.os.Handler;
import android.os.Message;

import com.branelia.event.BuyVipEvent;

import org.greenrobot.eventbus.EventBus;

class TfPayHandler extends Handler {

    final TVTFGoodListActivity activity;

    TfPayHandler( TVTFGoodListActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.log("TFActivity", "tfpayHandler handleMessage:" +   msg);

        switch (msg.what) {
            case 0:
            {

                // A null list and an empty list are both logged as having no goods.
                if (TVTFGoodListActivity.tfProductList == null || TVTFGoodListActivity.tfProductList.size() == 0) {
                    activity.log("TFActivity", "没有商品");
                }else
                {
                    activity.log("TFActivity", "tfProductList.size()：" + TVTFGoodListActivity.tfProductList.size());
                }

            }
            break;
            case 2: {
                // Every subscriber registered on the default EventBus for BuyVipEvent receives
                // this event.
                EventBus.getDefault().post(new BuyVipEvent(true));
            }
            break;
        }

    }
};
