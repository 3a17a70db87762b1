package com.branelia.pay.ali;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Alipay order helpers named by DialogUnlockLevel.
 */
public class PayAli {

    /** The goods of one Alipay order. */
    public static class AliProduct {
        public String subject;
        public String body;
        public String price;
        public String notifyUrl;
        public String tradeNum;

        public AliProduct(String tradeNum) {
            this.tradeNum = tradeNum;
        }
    }

    /** An out_trade_no: time to the second plus a random tail, e.g. "0512103045" + "1234567". */
    public static String getDufaultOrderId() {
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return key + (new Random().nextInt(9000000) + 1000000);
    }
}
