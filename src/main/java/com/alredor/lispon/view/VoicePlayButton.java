/*
 * Frame layout that inflates an image and a progress bar and switches between four icon states for
 * voice playback. The constructor reads four drawable resources from attributes, with defaults,
 * then inflates the layout and shows the start state. Each show method sets the image and the
 * progress bar's visibility, and only showLoading makes the progress bar visible.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.voice.live.lispon.R;

public class VoicePlayButton extends FrameLayout {

    private Context context;

    private ImageView imageView;
    private ProgressBar progressBar;

    private int playableIcon;
    private int loadingIcon;

    private int startIcon;
    private int pauseIcon;

    public VoicePlayButton(Context context) {
        this(context, null);
    }

    public VoicePlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Indexes 0 to 3 below are positions in the VoicePlayGifButton styleable; each falls back
        // to its default drawable when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayGifButton);


        playableIcon = typedArray.getResourceId(0, R.drawable.user_voice_play_unable);
        loadingIcon = typedArray.getResourceId(1, R.drawable.voice_loading_bg);

        startIcon = typedArray.getResourceId(2, R.drawable.user_voice_play_start);
        pauseIcon = typedArray.getResourceId(3, R.drawable.user_voice_play_pause);

        typedArray.recycle();
        initView();
    }


    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children are added to this layout and findViewById
        // can reach them.
        layoutInflater.inflate(R.layout.user_voice_play_layout, this, true);
        imageView = (ImageView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        showStart();
    }


    /**
     * Only this state also sets the enabled flag; the other show methods leave it unchanged.
     */
    public void showUnable() {
        imageView.setImageResource(playableIcon);
        progressBar.setVisibility(INVISIBLE);
        setEnabled(true);
    }

    /**
     * The progress bar stays visible until another show method hides it.
     */
    public void showLoading() {
        imageView.setImageResource(loadingIcon);
        progressBar.setVisibility(VISIBLE);
    }

    public void showStart() {
        imageView.setImageResource(startIcon);
        progressBar.setVisibility(INVISIBLE);
    }


    public void showPause() {
        imageView.setImageResource(pauseIcon);
        progressBar.setVisibility(INVISIBLE);
    }


}
