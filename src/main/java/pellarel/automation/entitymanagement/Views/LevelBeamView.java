package pellarel.automation.entitymanagement.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import pellarel.automation.entitymanagement.Core.Helper;

/**
 * Shows a row's nesting depth as vertical beams, one per level from 0 up to the row's own level,
 * each in its Helper.getLevelColor colour. A top-level row (level 0) has one beam and a row at
 * level 2 has three, so rows at the same level line up. The view asks for exactly the width of
 * its beams; the beams fill its height.
 */
public class LevelBeamView extends View {

    private static final float BEAM_WIDTH_DP = 4f;
    private static final float BEAM_SPACING_DP = 4f;

    private final Paint paint = new Paint();
    private final float beamWidth;
    private final float beamSpacing;
    private int level = 0;

    public LevelBeamView(Context context) {
        this(context, null);
    }

    public LevelBeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelBeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        beamWidth = BEAM_WIDTH_DP * density;
        beamSpacing = BEAM_SPACING_DP * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Sets the nesting depth; a negative level is taken as 0. Relayouts only when it changes.
     */
    public void setLevel(int level) {
        int newLevel = Math.max(0, level);
        if (newLevel != this.level) {
            this.level = newLevel;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int beamsWidth = (int) Math.ceil((level + 1) * beamWidth + level * beamSpacing);
        int width = resolveSize(beamsWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        for (int i = 0; i <= level; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), Helper.getLevelColor(i)));
            canvas.drawRect(left, top, left + beamWidth, bottom, paint);
            left += beamWidth + beamSpacing;
        }
    }
}
