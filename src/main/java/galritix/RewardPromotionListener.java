/*
 * On selection, switches a payment view into award confirmation. It shows the layout and image,
 * hides the icon and sets the badge text. It then makes the view's confirm button run a
 * ConfirmAwardClickListener, which is handed this listener and so has access to its views and
 * promotion result.
 */
package galritix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.ui.view.BdPayCommonView;
import com.taobao.api.domain.ConsumePromotionResultDO;

public class RewardPromotionListener implements ConsumeOptionListener{
    final BdPayCommonView promotion;
    final LinearLayout parentView;
    final ImageView container;
    final ImageView iconView;
    final TextView badgeView;
    /**
     * Holds the promotion result passed in, not a view.
     */
    final ConsumePromotionResultDO labelView;

    public RewardPromotionListener(BdPayCommonView payView, LinearLayout layout, ImageView containerImage, ImageView iconImage, TextView badgeText, ConsumePromotionResultDO promotionResult) {
        promotion = payView;
        parentView = layout;
        container = containerImage;
        iconView = iconImage;
        badgeView = badgeText;
        labelView = promotionResult;
    }

    @Override
    public void onSelect(String optionType) {
        parentView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        badgeView.setText("确认领奖");
        // Each selection installs a new click listener, replacing the previous one.
        BdPayCommonView.getConfirmButton(promotion).setOnClickListener(new ConfirmAwardClickListener(this));

    }
}
