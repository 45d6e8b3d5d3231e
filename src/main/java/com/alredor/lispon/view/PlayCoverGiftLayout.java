/*
 * Shows a horizontal row of gift items, each an icon with its amount, ending in an arrow image.
 * setGift rebuilds the row from a gift list: the icon URL comes from LiveGiftManager's income icon
 * and Glide loads it, with a local drawable picked by gift id as placeholder. setTextColor and
 * enableGreyArrow only change state read by setGift, so they must be called before it to take
 * effect.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.lispon.datasource.model.VoiceGift;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class PlayCoverGiftLayout extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private List<VoiceGift> gifts;
    private int amountColor = Color.WHITE;
    private boolean greyArrow;
    /**
     * One ImageView reused across rebuilds; removeAllViews detaches it before it is added again,
     * since a view can have only one parent.
     */
    private ImageView arrowView;

    public PlayCoverGiftLayout(Context context) {
        this(context, null);
    }

    public PlayCoverGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayCoverGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setTextColor(int textColor) {
        amountColor = textColor;
    }

    public void enableGreyArrow() {
        greyArrow = true;
    }

    /**
     * Public, but already called by the constructor; the arrow starts with the normal drawable.
     */
    public void initView() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        inflater = LayoutInflater.from(context);
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.play_gift_arrow);
    }

    public List<VoiceGift> getGifts() {
        return gifts;
    }

    public void setGift(List<VoiceGift> gifts) {
        this.gifts = gifts;
        // A null or empty list clears the row, arrow included.
        if (!(gifts == null || gifts.isEmpty())) {
            this.removeAllViews();
            for (VoiceGift gift : gifts) {
                // Ids other than the eight listed keep the generic drawable as placeholder.
                int defIconId = R.drawable.live_gift_default;
                // Stays empty when the manager has no info for this id.
                String giftUrl = "";
                switch (gift.giftRealId) {
                    case "gift_1":
                            defIconId = R.drawable.gift_1;
                        break;
                    case "gift_2":
                            defIconId = R.drawable.gift_2;
                        break;
                    case "gift_3":
                            defIconId = R.drawable.gift_3;
                        break;
                    case "gift_4":
                            defIconId = R.drawable.gift_4;
                        break;
                    case "gift_5":
                            defIconId = R.drawable.gift_5;
                        break;
                    case "gift_6":
                            defIconId = R.drawable.gift_6;
                        break;
                    case "gift_7":
                            defIconId = R.drawable.gift_7;
                        break;
                    case "gift_8":
                            defIconId = R.drawable.gift_8;
                        break;
                }
                LiveGiftInfo giftInfo = LiveGiftManager.getInstance().getGiftById(gift.giftRealId);
                if(giftInfo != null){
                    giftUrl = giftInfo.incomeIcon;
                }
                // Inflated without a parent, so addView gives it this layout's default params.
                View v = inflater.inflate(R.layout.play_gift_cover_item, null, false);
                ImageView giftImage = v.findViewById(R.id.gift);
                TextView giftAmount = v.findViewById(R.id.amount);

                addView(v);
                // Glide is used only when GlideWrap returns an instance; otherwise the image stays
                // as inflated.
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context).load(giftUrl).error(R.drawable.live_gift_default).placeholder(defIconId).into(giftImage);
                }
                giftAmount.setText(String.valueOf(gift.amount));
                giftAmount.setTextColor(amountColor);
            }
            // Once enabled, the grey arrow stays for all later calls; greyArrow is never reset.
            if (greyArrow) {
                arrowView.setImageResource(R.drawable.play_gift_arrow_grey);
            }
            // Added last so the arrow follows every gift.
            addView(arrowView);
        } else {
            this.removeAllViews();
        }
    }
}
