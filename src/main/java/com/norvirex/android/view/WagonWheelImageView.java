package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.norvirex.model.WagonWheelDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ground image with a wagon wheel over it: a line from the centre for each shot, at the
 * shot's angle (degrees clockwise from the right) and as long as its share (percent) of the
 * radius; fours blue, sixes red, other runs white, dot balls grey.
 */
public class WagonWheelImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WagonWheelDataItem> shots = new ArrayList<>();

    public WagonWheelImageView(Context context) {
        super(context);
        init();
    }

    public WagonWheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WagonWheelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDrawDataAll(List<WagonWheelDataItem> shots) {
        this.shots.clear();
        this.shots.addAll(shots);
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    private static int colorOf(WagonWheelDataItem shot) {
        int run = shot.getRun() == null ? 0 : shot.getRun();
        boolean boundary = shot.getIsBoundary() != null && shot.getIsBoundary() == 1;
        if (run == 6 && boundary) {
            return Color.RED;
        }
        if (run == 4 && boundary) {
            return Color.BLUE;
        }
        return run == 0 ? Color.GRAY : Color.WHITE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        for (WagonWheelDataItem shot : shots) {
            double degrees;
            double percentage;
            try {
                degrees = Double.parseDouble(shot.getWagonDegrees());
                percentage = Double.parseDouble(shot.getWagonPercentage());
            } catch (NumberFormatException | NullPointerException e) {
                continue;
            }
            double length = radius * Math.min(percentage, 100) / 100;
            paint.setColor(colorOf(shot));
            canvas.drawLine(centerX, centerY, (float) (centerX + length * Math.cos(Math.toRadians(degrees))),
                    (float) (centerY + length * Math.sin(Math.toRadians(degrees))), paint);
        }
    }
}
