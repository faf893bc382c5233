/*
 * Callers push a fraction through setProgress, then call showSuccess or resetValues. Each of these
 * stores its state in fields and calls invalidate. onDraw rebuilds the whole picture from those
 * fields, so drawing keeps no state of its own. The listener hears only showSuccess, and it hears
 * it synchronously on the caller's thread.
 */
package com.yg.shareitnow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the overall progress of a transfer (0..1) and shows the percentage in its
 * middle; showSuccess turns it green with "Done" and tells its listener.
 */
public class SpinnerDashBoard extends View {

    public enum DASH_MODE {PROGRESS, SUCCESS}

    public interface OnDownloadIntimationListener {
        void onDownloadIntimationDone(DASH_MODE mode);
    }

    /**
     * Both paints are allocated once and restyled on every draw rather than created inside onDraw.
     */
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private DASH_MODE mode = DASH_MODE.PROGRESS;
    private OnDownloadIntimationListener listener;

    public SpinnerDashBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public void setOnDownloadIntimationListener(OnDownloadIntimationListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so setProgress(1.3f) draws a full ring and
        // setProgress(-0.2f) an empty one.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void showSuccess() {
        mode = DASH_MODE.SUCCESS;
        // The ring is forced full whatever progress was last set, so success never shows a partial
        // arc.
        progress = 1f;
        invalidate();
        if (listener != null) {
            listener.onDownloadIntimationDone(mode);
        }
    }

    public void resetValues() {
        // Goes back to an empty blue ring without calling the listener.
        mode = DASH_MODE.PROGRESS;
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side. On a 300 by 200 view, size is 200 and stroke is about
        // 16.7. The square is inset by one stroke and shifted 50 to the right so it sits centred.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        ring.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        ring.setColor(Color.LTGRAY);
        // A grey full circle is drawn first as the track. The coloured arc then starts at -90
        // degrees, the top, and sweeps clockwise over 360 times progress.
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(mode == DASH_MODE.SUCCESS ? Color.rgb(30, 133, 74) : Color.rgb(33, 150, 243));
        canvas.drawArc(bounds, -90, 360 * progress, false, ring);
        text.setTextSize(size / 5f);
        // Math.round(0.456 * 100) gives "46%".
        String label = mode == DASH_MODE.SUCCESS ? "Done" : Math.round(progress * 100) + "%";
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres the label vertically.
        canvas.drawText(label, getWidth() / 2f, getHeight() / 2f - (text.ascent() + text.descent()) / 2f, text);
    }
}
