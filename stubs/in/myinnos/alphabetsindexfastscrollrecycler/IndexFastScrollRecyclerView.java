// Replacement for the alphabet fast-scroll list (not served): a RecyclerView that draws the sections
// of its adapter (when the adapter is a SectionIndexer) as an index bar on the right, and scrolls to a
// section when its letter is touched.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean indexBarVisible = true;
    private boolean highlightVisible;
    private int textColor = Color.WHITE;
    private int highlightColor = Color.GRAY;
    private int touchedSection = -1;

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        invalidate();
    }

    public void setIndexBarHighLateTextVisibility(boolean visible) {
        highlightVisible = visible;
    }

    public void setIndexBarColor(String color) {
        barPaint.setColor(Color.parseColor(color));
    }

    public void setIndexBarTextColor(String color) {
        textColor = Color.parseColor(color);
    }

    public void setIndexbarHighLateTextColor(String color) {
        highlightColor = Color.parseColor(color);
    }

    private Object[] sections() {
        return indexBarVisible && getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null;
    }

    private float barWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null || sections.length == 0) {
            return;
        }
        float left = getWidth() - barWidth();
        canvas.drawRect(left, 0, getWidth(), getHeight(), barPaint);
        float step = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            textPaint.setColor(highlightVisible && i == touchedSection ? highlightColor : textColor);
            canvas.drawText(String.valueOf(sections[i]), left + barWidth() / 2, step * i + step / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return touchesBar(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchesBar(e) && touchedSection < 0) {
            return super.onTouchEvent(e);
        }
        Object[] sections = sections();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedSection = -1;
        } else {
            touchedSection = Math.max(0, Math.min(sections.length - 1, (int) (e.getY() / getHeight() * sections.length)));
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(touchedSection);
            if (getLayoutManager() != null && position >= 0) {
                getLayoutManager().scrollToPosition(position);
            }
        }
        invalidate();
        return true;
    }

    private boolean touchesBar(MotionEvent e) {
        Object[] sections = sections();
        return sections != null && sections.length > 0 && e.getActionMasked() == MotionEvent.ACTION_DOWN && e.getX() >= getWidth() - barWidth();
    }
}
