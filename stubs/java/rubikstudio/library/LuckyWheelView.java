// Replacement for the LuckyWheel library's LuckyWheelView: a View drawing one coloured, labelled sector per item.
// startLuckyWheelWithTargetIndex(target) turns the wheel `round` full turns and stops with item target-1
// under the pointer at the top (the target index is 1-based, as SpinToWin reads it); after the animation
// (SPIN_MILLIS, turned frame by frame on a Handler) it reports the same target to the listener.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import rubikstudio.library.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

public class LuckyWheelView extends View {
    public static final long SPIN_MILLIS = 4000L;
    private static final long FRAME_MILLIS = 40L;

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 3;
    private float wheelAngle;
    private boolean spinning;
    private int lastTarget;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(Color.WHITE);
    }

    public void setData(List<LuckyItem> data) {
        items = data == null ? new ArrayList<LuckyItem>() : data;
        invalidate();
    }

    public void setRound(int rounds) {
        round = Math.max(0, rounds);
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener selectedListener) {
        listener = selectedListener;
    }

    public boolean isSpinning() {
        return spinning;
    }

    /** The 1-based index of the last target, 0 before the first spin. */
    public int getLastTarget() {
        return lastTarget;
    }

    /** Target 1-based. */
    public void startLuckyWheelWithTargetIndex(final int target) {
        if (spinning) return;
        spinning = true;
        lastTarget = target;
        int count = items.size();
        float stop = 0f;
        if (count > 0) {
            float sweep = 360f / count;
            int sector = ((target - 1) % count + count) % count;
            stop = -(sector + 0.5f) * sweep;
        }
        final float start = wheelAngle;
        final float end = 360f * round + ((stop % 360f) + 360f) % 360f;
        final long startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) SPIN_MILLIS);
                float eased = 1f - (1f - t) * (1f - t);
                setRotation(start + (end - start) * eased);
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MILLIS);
                    return;
                }
                wheelAngle = end % 360f;
                setRotation(wheelAngle);
                spinning = false;
                if (listener != null) listener.LuckyRoundItemSelected(target);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (count == 0 || size <= 0) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(radius / 7f);
        float sweep = 360f / count;
        for (int i = 0; i < count; i++) {
            LuckyItem item = items.get(i);
            float start = -90f + i * sweep;
            // Each sector gets only its colour and text here; item.icon is never drawn, unlike the
            // LuckyWheel library, which paints each item's icon in its sector.
            sectorPaint.setColor(item.color);
            canvas.drawArc(arc, start, sweep, true, sectorPaint);
            double mid = Math.toRadians(start + sweep / 2f);
            float tx = (float) (cx + radius * 0.65 * Math.cos(mid));
            float ty = (float) (cy + radius * 0.65 * Math.sin(mid)) - (textPaint.ascent() + textPaint.descent()) / 2f;
            if (item.text != null) canvas.drawText(item.text, tx, ty, textPaint);
        }
        // The pointer at the top, drawn against the turn so it stays still on screen.
        canvas.save();
        canvas.rotate(-getRotation(), cx, cy);
        pointer.reset();
        pointer.moveTo(cx - radius / 12f, cy - radius);
        pointer.lineTo(cx + radius / 12f, cy - radius);
        pointer.lineTo(cx, cy - radius * 0.82f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
        canvas.restore();
    }
}
