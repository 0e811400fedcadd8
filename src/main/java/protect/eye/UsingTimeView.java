/*
 * Draws four bars side by side, each showing its value as a share of the four values' total, with
 * the rounded percentage above the bar and a resource label centred below it, all standing on a
 * faint red baseline. The caller sets the geometry through setHeight and setWidth and the data
 * through setValues. setValues derives bar tops from the baseline and maximum bar height set by
 * setHeight, so setHeight has to come first, and onDraw only reads these cached fields.
 */
package protect.eye;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class UsingTimeView extends View {

    private float value1 = 200;
    private float value2 = 200;
    private float value3 = 200;
    private float value4 = 200;
    /**
     * The defaults give four equal shares of 800 until setValues runs.
     */
    private float total = value1 + value2 + value3 + value4;
    private float height;
    private float width;
    private float baseline;
    /**
     * These run while baseline is still zero, so all four tops start at 0; setValues recomputes
     * them.
     */
    private float top1 = baseline - value1 / total * (baseline);
    private float top2 = baseline - value2 / total * (baseline);
    private float top3 = baseline - value3 / total * (baseline);
    private float top4 = baseline - value4 / total * (baseline);
    private float barWidth;
    private float barMaxHeight;
    Paint paint;
    private float labelTextSize;

    private String label1;
    private String label2;
    private String label3;
    private String label4;
    private Context context;
    final int colorOne = 0xff87ceff;
    final int colorTwo = 0xff1c86ee;
    final int colorThree = 0xff191970;
    final int colorFour = 0xff000000;

    public UsingTimeView(Context context) {
        super(context);
        paint = new Paint();
        this.context = context;
        label1 = getResources().getString(R.string.text_use_time_range_day);
        label2 = getResources().getString(R.string.text_use_time_range_week);
        label3 = getResources().getString(R.string.text_use_time_range_month);
        label4 = getResources().getString(R.string.text_use_time_range_year);
    }

    public UsingTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        this.context = context;
        label1 = getResources().getString(R.string.text_use_time_range_day);
        label2 = getResources().getString(R.string.text_use_time_range_week);
        label3 = getResources().getString(R.string.text_use_time_range_month);
        label4 = getResources().getString(R.string.text_use_time_range_year);
    }

    public UsingTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        this.context = context;
        label1 = getResources().getString(R.string.text_use_time_range_day);
        label2 = getResources().getString(R.string.text_use_time_range_week);
        label3 = getResources().getString(R.string.text_use_time_range_month);
        label4 = getResources().getString(R.string.text_use_time_range_year);
    }

    /**
     * Rounds the share to a whole percent as a string: 200 of 800 gives "25".
     */
    private String percentText(float value, float total) {
        float percent = value / total;
        return "" + Math.round(percent * 100);
    }

    /**
     * Half the height is the baseline the bars stand on, and a bar holding the whole total rises
     * 40% of the height: height 400 gives baseline 200 and maximum bar height 160.
     */
    public void setHeight(float height) {
        this.height = height;
        baseline = height * 0.5f;
        barMaxHeight = height * 0.4f;
    }

    /**
     * Each top is the baseline minus the bar's share of barMaxHeight; with baseline 200,
     * barMaxHeight 160 and values 1, 1, 1, 1, every top is 200 - 0.25 * 160 = 160.
     */
    public void setValues(float value1, float value2, float value3, float value4) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.total = this.value1 + this.value2 + this.value3 + this.value4;
        top1 = baseline - this.value1 / total * (barMaxHeight);
        top2 = baseline - this.value2 / total * (barMaxHeight);
        top3 = baseline - this.value3 / total * (barMaxHeight);
        top4 = baseline - this.value4 / total * (barMaxHeight);
    }

    /**
     * Each bar is one ninth of the width; the label text size is loaded here too, so setWidth must
     * run before drawing for labels to get a size.
     */
    public void setWidth(float width) {
        this.width = width;
        barWidth = width * (1f / 9);
        labelTextSize = context.getResources().getDimension(R.dimen.statistics_label_text_size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setAlpha(50);
        canvas.drawLine(0, baseline, width, baseline, paint);


        // With width 900 the margin is 45 and bars and gaps are 100 each, so the bars span 45-145,
        // 245-345, 445-545 and 645-745.
        float marginStart = width * 0.05f;
        // gap between bars: one ninth of the width
        float insideDistance = width * (1f / 9);

        // Reset clears the red colour, alpha and stroke width used for the baseline; the bar is
        // filled before the style switches to stroke for its text.
        paint.reset();
        paint.setColor(colorOne);
        canvas.drawRect(marginStart, top1, marginStart + barWidth, baseline, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(labelTextSize);
        float widthOfText = paint.measureText(label1);
        // The percentage is left-aligned with the bar and 10 pixels above its top; the label is
        // centred under the bar by splitting the spare width (barWidth minus text width) evenly,
        // with its baseline one text size below the bar baseline.
        canvas.drawText(percentText(value1, total) + "%", marginStart, top1 - 10, paint);
        canvas.drawText(label1, marginStart + (barWidth - widthOfText) * 0.5f, baseline + labelTextSize, paint);

        // Bar n starts at marginStart + (n - 1) * (barWidth + insideDistance); this and the
        // remaining bars repeat the same steps with their own colour, value and label.
        paint.reset();
        paint.setColor(colorTwo);
        canvas.drawRect(marginStart + barWidth + insideDistance, top2, barWidth * 2 + marginStart + insideDistance, baseline, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(labelTextSize);
        widthOfText = paint.measureText(label2);
        canvas.drawText(percentText(value2, total) + "%", marginStart + barWidth + insideDistance, top2 - 10, paint);
        canvas.drawText(label2, marginStart + barWidth + insideDistance + (barWidth - widthOfText) * 0.5f, baseline + labelTextSize, paint);

        paint.reset();
        paint.setColor(colorThree);
        canvas.drawRect(barWidth * 2 + marginStart + 2 * insideDistance, top3, barWidth * 3 + marginStart + 2 * insideDistance, baseline, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(labelTextSize);
        widthOfText = paint.measureText(label3);
        canvas.drawText(percentText(value3, total) + "%", barWidth * 2 + marginStart + 2 * insideDistance, top3 - 10, paint);
        canvas.drawText(label3, barWidth * 2 + marginStart + 2 * insideDistance + (barWidth - widthOfText) * 0.5f, baseline + labelTextSize, paint);

        paint.reset();
        paint.setColor(colorFour);
        canvas.drawRect(barWidth * 3 + marginStart + 3 * insideDistance, top4, barWidth * 4 + marginStart + 3 * insideDistance, baseline, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(labelTextSize);
        widthOfText = paint.measureText(label4);
        canvas.drawText(percentText(value4, total) + "%", barWidth * 3 + marginStart + 3 * insideDistance, top4 - 10, paint);
        canvas.drawText(label4, marginStart + barWidth * 3 + 3 * insideDistance + (barWidth - widthOfText) * 0.5f, baseline + labelTextSize, paint);
    }

}
