/*
 * Notice dialog with two actions. Tapping the law text opens an in-app web page through
 * WebActivity. The start button stores a preference flag, closes the dialog, and then notifies the
 * listener set by setListener.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.account.ui.WebActivity;
import com.voice.live.lispon.R;

public class FirstLiveDialog extends Dialog implements View.OnClickListener {
    private TextView lawText;
    private Button startButton;
    private Context context;
    private StartLiveListener listener;

    public FirstLiveDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_live_dialog);
        lawText = (TextView) findViewById(R.id.law);
        startButton = (Button) findViewById(R.id.start);
        lawText.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (lawText == v) {
            // The dialog stays open while the web page is shown, so the user returns to it
            // afterwards.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url","https://app.example/privacy/live.html");
            context.startActivity(intent);
        } else if (startButton == v) {
            // The flag is written before dismissal and before the callback, so it is saved even
            // when no listener is set.
            LisponPrefs.putBoolean("live_start_dialog_show",true);
            dismiss();
            // onStart runs after dismiss, so the listener sees the dialog already closed.
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void setListener(StartLiveListener listener) {
        this.listener = listener;
    }

    public interface StartLiveListener {
        void onStart();
    }

}
