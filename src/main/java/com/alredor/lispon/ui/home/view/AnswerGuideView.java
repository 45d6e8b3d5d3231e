/*
 * Shows a dismissible guide panel that fades in and out over 200 ms. Tapping OK posts an
 * AnswerGuideEvent asking for the settings screen, records a statistic and hides the panel, while
 * the close button only hides it. Callers drive it through show() and hide().
 */
package com.alredor.lispon.ui.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.home.event.AnswerGuideEvent;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class AnswerGuideView extends LinearLayout implements View.OnClickListener {

    private TextView okView;
    private View closeView;

    public AnswerGuideView(Context context) {
        super(context);
        init(context);
    }

    public AnswerGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AnswerGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors call this. Inflating with attachToRoot true makes the layout's views
     * children of this LinearLayout, so findViewById finds them at once.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_guide_answer, this, true);
        okView = (TextView) findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both children, so the view id picks the action; clicks from any
        // other view do nothing.
        if (v.getId() == R.id.tv_ok) {
            AnswerGuideEvent event = new AnswerGuideEvent();
            event.eventType = AnswerGuideEvent.AnswerGuideEventType.ANSWER_GUIDE_EVENT_GO_SETTING;
            // The event goes to the default EventBus, so any subscriber registered there receives
            // it; this view keeps no reference to the handler.
            EventBus.getDefault().post(event);
            StatisticHelper2.recordOnce("renren_guide_click_jump");
            hide();
        } else if (v.getId() == R.id.close) {
            hide();
        }
    }

    public void show() {
        StatisticHelper2.recordOnce("renren_guide_show");
        // Visibility is set before the fade starts so the alpha change from 0 to 1 is actually
        // drawn.
        setVisibility(VISIBLE);
        ObjectAnimator a = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(200);
        a.start();
    }

    public void hide() {
        ObjectAnimator a = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(200);
        // GONE is applied only when the fade ends, so the view stays laid out while its alpha
        // drops to 0; setting it earlier would cut the animation off.
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        a.start();
    }
}
