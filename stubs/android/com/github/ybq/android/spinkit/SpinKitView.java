/*
 * Stand-in for SpinKit's SpinKitView, which no registry serves: a plain ProgressBar,
 * enough for the layouts that place it and the setVisibility calls that show and hide it.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
