/*
 * Stand-in for the LikeButton library (com.like), which no registry serves here: a heart that
 * toggles on tap, keeps its liked state and tells its OnLikeListener. It draws a plain solid
 * placeholder: red when liked, translucent white when not.
 */
package com.like;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener onLikeListener;

    /**
     * Only the layout-inflation constructor exists here; the library also offers one taking just a
     * Context.
     */
    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageDrawable(new ColorDrawable(liked ? 0xFFE53935 : 0x80FFFFFF));
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) onLikeListener.liked(this);
            else onLikeListener.unLiked(this);
        }
        return super.performClick();
    }
}
