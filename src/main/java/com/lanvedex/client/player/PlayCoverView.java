/*
 * A cover that sits over the player until playback starts. show() loads an image address into the
 * cover picture and makes the view visible, and hide() takes it out of the layout. Since the view
 * is clickable, it takes the touches meant for whatever lies under it while it is shown.
 */
package com.lanvedex.client.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvedex.client.qqxl.R;

/**
 * Cover shown before playback, with a play button in the middle. The screen handles clicks.
 */
public class PlayCoverView extends FrameLayout {

    ImageView mIvCover;

    public PlayCoverView(Context context) {
        this(context, null);
    }

    public PlayCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_play_cover, this, true);
        mIvCover = findViewById(R.id.iv_cover);
        // Making the view clickable makes it consume touches, even where the inflated layout has
        // no click handler.
        setClickable(true);
    }

    public void show(String coverUrl) {
        // A null or empty address clears the picture, so a cover from an earlier show() call is
        // not left on screen.
        if (TextUtils.isEmpty(coverUrl)) {
            mIvCover.setImageDrawable(null);
        } else {
            // Loading through the application context keeps the Glide request from being tied to
            // the hosting screen's lifecycle.
            Glide.with(getContext().getApplicationContext()).load(coverUrl).centerCrop().into(mIvCover);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
