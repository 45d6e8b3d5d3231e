/*
 * Two-button dialog with a title and an optional content line, both given as string resource ids.
 * onCreate applies them and hides the content view when no content id was set. Both buttons
 * forward their clicks to the single listener set through setClickListener.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class TitleContentDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    /**
     * 0 means no resource was given, and the layout's own title text then stays.
     */
    private int titleRes = 0;
    private int contentRes = 0;
    private View.OnClickListener clickListener;

    public TitleContentDialog(Context context) {
        super(context);
    }

    public TitleContentDialog(Context context, int titleRes, int contentRes) {
        this(context);
        this.titleRes = titleRes;
        this.contentRes = contentRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.title_content_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (contentRes != 0) {
            contentView.setText(contentRes);
            contentView.setVisibility(View.VISIBLE);
        } else {
            // A content id of 0 removes the content line from the layout.
            contentView.setVisibility(View.GONE);
        }
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void setTitle(int res) {
        // Works only after onCreate, since titleView is null before it.
        titleView.setText(res);
    }

    @Override
    public void onClick(View v) {
        // Both confirm and cancel arrive here, so the listener must check the view id. The dialog
        // does not close itself.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
