/*
 * Makes a View as wide as its parent allows and as tall as the top system window inset, which
 * places it under the status bar. On Lollipop and later it asks for full-screen layout, records
 * the top inset when insets arrive, and consumes them. Its height is 0 until insets are applied.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View {
    private int statusBarHeight;

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets result = insets;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = insets.getSystemWindowInsetTop();
            // The consumed insets are returned to the dispatcher, which marks them as handled.
            result = insets.consumeSystemWindowInsets();
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; a top inset of 63 px, for example, gives a height of exactly
        // 63 px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
    }
}
