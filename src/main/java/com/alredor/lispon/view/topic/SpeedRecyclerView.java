/*
 * Caps fling velocity on both axes before RecyclerView handles the fling, with a higher cap on one
 * specific device model. Every fling that goes through fling() is limited in speed.
 */
package com.alredor.lispon.view.topic;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpeedRecyclerView extends RecyclerView {

    /**
     * Set in every constructor from the device model: 5000 for the one listed model, 3000
     * otherwise.
     */
    private int maxFlingSpeed;

    public SpeedRecyclerView(Context context) {
        super(context);
        if (android.os.Build.MODEL.equals("SM-G9250")) {
            maxFlingSpeed = 5000;
        } else {
            maxFlingSpeed = 3000;
        }
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (android.os.Build.MODEL.equals("SM-G9250")) {
            maxFlingSpeed = 5000;
        } else {
            maxFlingSpeed = 3000;
        }
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (android.os.Build.MODEL.equals("SM-G9250")) {
            maxFlingSpeed = 5000;
        } else {
            maxFlingSpeed = 3000;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampFlingVelocity(velocityX),clampFlingVelocity(velocityY));
    }

    /**
     * Keeps the sign: with a cap of 3000, 4500 becomes 3000, -4500 becomes -3000 and 1200 is
     * unchanged. Zero goes through the else branch and stays 0.
     */
    private int clampFlingVelocity(int velocity){
        if(velocity > 0){
           return Math.min(velocity, maxFlingSpeed);
        }else{
          return Math.max(velocity, -maxFlingSpeed);
        }
    }
}
