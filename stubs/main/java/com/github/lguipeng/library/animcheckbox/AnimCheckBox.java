/*
 * Stand-in for the AnimCheckBox view that beltaVio wraps (outside code, written from its caller):
 * a round check box drawn on Android's Canvas. A tap toggles it; each change of state is told to
 * the callback, and an animated change grows the filled circle and the tick over 300 ms.
 */
package main.java.com.github.lguipeng.library.animcheckbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AnimCheckBox extends View {
    public interface Callback {
        void check_changed();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private float progress;
    private Callback callback;
    private int strokeWidth = 4, hookColor = Color.WHITE, strokeColor = Color.GRAY, outerColor = Color.rgb(0x1E, 0x88, 0xE5);
    private int outerAlpha = 255, innerAlpha = 255, innerColor = Color.WHITE;

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setChecked(!checked, true);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animate) {
        boolean changed = checked != this.checked;
        this.checked = checked;
        float target = checked ? 1 : 0;
        if (animate && changed) {
            ValueAnimator a = ValueAnimator.ofFloat(progress, target).setDuration(300);
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            a.start();
        } else {
            progress = target;
            invalidate();
        }
        if (changed && callback != null)
            callback.check_changed();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setDrawHookColor(int color) {
        hookColor = color;
    }

    public void setDrawStrokeColor(int color) {
        strokeColor = color;
    }

    public void setOuterCircleColor(int color) {
        outerColor = color;
    }

    public void setOuterCircleAlpha(int alpha) {
        outerAlpha = alpha;
    }

    public void setInnerCircleAlpha(int alpha) {
        innerAlpha = alpha;
    }

    public void setInnerCircleColor(int color) {
        innerColor = color;
    }

    /** The ring when unchecked; checked, the ring fills from the centre (the inner circle shrinks) and the tick is drawn. */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawCircle(cx, cy, r, paint);
        if (progress <= 0)
            return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerColor);
        paint.setAlpha(outerAlpha);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(innerColor);
        paint.setAlpha(innerAlpha);
        canvas.drawCircle(cx, cy, r * (1 - progress), paint);
        Path hook = new Path();
        hook.moveTo(cx - r * 0.5f, cy);
        hook.lineTo(cx - r * 0.1f, cy + r * 0.4f);
        hook.lineTo(cx + r * 0.5f, cy - r * 0.35f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(hookColor);
        paint.setAlpha((int) (255 * progress));
        canvas.drawPath(hook, paint);
    }
}
