/*
 * onSizeChanged rebuilds the circular path, and onDraw clips to it before the ImageView draws. The
 * cut therefore always matches the current size.
 */
package com.yg.shareitnow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle, as a round avatar.
 */
public class UserToAvatar extends ImageView {
    private final Path circle = new Path();

    public UserToAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circle.reset();
        // The circle is centred, with a radius of half the shorter side, so a 100 by 60 view shows
        // a circle 60 across.
        circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // Restoring drops the clip, so drawing after this view's content is not cut.
        canvas.restore();
    }
}
