/*
 * Describes one selectable entry in a payment-choice list: its type string, title and subtitle,
 * enabled flag and the listener to call when picked. Factory methods build each kind of entry,
 * reading text from named string resources and formatting amounts with
 * StringUtils.convertBaodian2Yuan. They also set a sort index so that a list of options sorts into
 * a fixed order through compareTo. Balance, Loan, SnSCoin, Alipay and custom entries get indices 1
 * to 5. The other entries keep the index the constructor derives from ConsumeType, or 0.
 */
package galritix;

import android.content.Context;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.taobao.api.internal.util.LogUtils;

import java.util.HashSet;

public class ConsumeOption implements Comparable {

    /**
     * Set only through the five-argument constructor; the four-argument one leaves it false.
     */
    public boolean enabled;

    public String title;

    public String subtitle;

    public String type;

    public ConsumeOptionListener listener;

    /**
     * Payment type names, filled once when the class loads.
     */
    public static HashSet<String> validTypes;

    /**
     * Sort key compared by compareIndex; smaller values sort first.
     */
    public int index;

    static {
        validTypes = new HashSet<>();
        validTypes.add("Alipay");
        validTypes.add("Balance");
        validTypes.add("Loan");
        validTypes.add("SnSCoin");
        validTypes.add("TmallPoint");
    }

    public ConsumeOption(String type, String title, String subtitle, ConsumeOptionListener consumeOptionListener) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.listener = consumeOptionListener;
        ConsumeType tp = ConsumeType.fromName(type);
        // When ConsumeType.fromName returns null, index stays at its default of 0.
        if (tp != null){
            this.index = tp.ordinal();
        }
    }

    public ConsumeOption(String type, String title, String subtitle, ConsumeOptionListener consumeOptionListener, boolean enabled) {
        // Delegating first derives the index from ConsumeType; the factory methods then overwrite
        // it where they need a fixed position.
        this(type,title,subtitle,consumeOptionListener);
        this.enabled = enabled;
    }

    public static ConsumeOption createLoan(Context context, int i, ConsumeOptionListener consumeOptionListener, boolean enabled) {
        // The resource string is a format pattern, and the amount i is converted to yuan before it
        // is substituted.
        String title = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_credit_btn_title"), new Object[]{StringUtils.convertBaodian2Yuan(i)});
        String subtitle = ResourceUtils.getString(context, "ali_de_bd_pay_choice_credit_btn_sub_title");
        ConsumeOption option = new ConsumeOption("Loan", title, subtitle, consumeOptionListener, enabled);
        // A fixed index overrides the ConsumeType value, placing Loan after Balance (1) and before
        // SnSCoin (3).
        option.index = 2;
        return option;
    }

    public static ConsumeOption createAlipay(Context context, long j, int i, ConsumeOptionListener consumeOptionListener, boolean enabled) {
        String title = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_alipay_btn_title"), new Object[]{StringUtils.convertBaodian2Yuan(j)});
        // The subtitle appears only for a positive i; for 0 or a negative value it is empty.
        String subTitle = i > 0 ? String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_alipay_btn_sub_title"), new Object[]{StringUtils.convertBaodian2Yuan(i)}) : "";
        ConsumeOption option = new ConsumeOption("Alipay", title, subTitle, consumeOptionListener, enabled);
        option.index = 4;
        return option;
    }

    public static ConsumeOption createAgreement(Context context, ConsumeOptionListener consumeOptionListener) {
        String title = ResourceUtils.getString(context, "ali_de_bd_string_consume_loan_agree");
        // Like the confirm, pay-confirm, show-agreement and safe-lock entries, this uses the
        // four-argument constructor, so enabled stays false.
        return new ConsumeOption("aggreeProtoal", title, "", consumeOptionListener);
    }

    public static ConsumeOption createBalance(Context context, ConsumeOptionListener consumeOptionListener, boolean enabled) {
        ConsumeOption option = new ConsumeOption("Balance", ResourceUtils.getString(context, "ali_de_bd_pay_choice_deposit_btn_title"), "", consumeOptionListener, enabled);
        option.index = 1;
        return option;
    }

    public static ConsumeOption createCustom(Context context, String title, String type, ConsumeOptionListener consumeOptionListener) {
        // Custom entries start disabled with a null subtitle and sort last, at index 5.
        ConsumeOption option = new ConsumeOption(type, title, null, consumeOptionListener, false);
        option.index = 5;
        return option;
    }

    public static ConsumeOption createCoin(Context context, int coinCount, ConsumeOptionListener consumeOptionListener, boolean enabled) {
        // The coin count is formatted as given, with no yuan conversion.
        String title = String.format(ResourceUtils.getString(context, "ali_de_bd_pay_choice_tao_coin_btn_title"), new Object[]{coinCount});
        ConsumeOption option = new ConsumeOption("SnSCoin", title, "", consumeOptionListener, enabled);
        option.index = 3;
        return option;
    }

    public static ConsumeOption createConfirm(Context context, ConsumeOptionListener consumeOptionListener) {
        // Title is a literal string, not a resource, and the subtitle is null.
        return new ConsumeOption("coonfirmPay", "确认支付", null, consumeOptionListener);
    }

    public static ConsumeOption createPayConfirm(Context context, String title, String subtitle, ConsumeOptionListener consumeOptionListener) {
        return new ConsumeOption("payconfirm", title, subtitle, consumeOptionListener);
    }

    public static ConsumeOption createShowAgreement(Context context, ConsumeOptionListener consumeOptionListener) {
        return new ConsumeOption("showProtoal", "查看协议", "", consumeOptionListener);
    }

    public static ConsumeOption createSafeLock(Context context, ConsumeOptionListener consumeOptionListener) {
        return new ConsumeOption("safeLock", "设置支付安全锁", null, consumeOptionListener);
    }

    /**
     * Returns the index difference. For example, Balance (1) against Alipay (4) gives -3, so
     * Balance sorts first. Each call also writes a debug log line.
     */
    public int compareIndex(ConsumeOption another){
        LogUtils.d("Consume", "this.mIndex="+this.index+" another.mIndex="+another.index);
        return this.index - another.index;
    }

    @Override
    public int compareTo(Object o) {
        // The raw Comparable accepts any Object, but anything other than a ConsumeOption fails
        // this cast.
        return compareIndex((ConsumeOption)o);
    }
}
