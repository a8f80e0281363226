// Stand-in for the MarkView widget library (tr.xip.markview), which cannot be had here: no
// reachable registry serves it. A view that draws an integer mark centred in a filled circle; the
// XML attribute "mark" (stubs/res/values/attrs.xml) sets the starting value.
package tr.xip.markview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MarkView extends View {

    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mark;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarkView);
            try {
                mark = a.getInt(R.styleable.MarkView_mark, 0);
            } finally {
                a.recycle();
            }
        }
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.rgb(0x1E, 0x56, 0xA0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        if (this.mark != mark) {
            this.mark = mark;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        String text = String.valueOf(mark);
        // Shrink longer numbers so they stay inside the circle.
        textPaint.setTextSize(radius * (text.length() <= 2 ? 0.9f : 1.8f / text.length()));
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }
}
