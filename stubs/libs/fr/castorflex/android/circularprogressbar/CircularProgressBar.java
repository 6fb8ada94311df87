/*
 * Stand-in for CircularProgressBar (fr.castorflex.android.circularprogressbar), which no registry
 * serves here: a plain indeterminate progress view.
 */
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
