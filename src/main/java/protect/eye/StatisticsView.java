/*
 * Draws a weekly line chart of two data series and lets the user grab a primary point by touch.
 * Callers hand over two maps of Double keys to numeric values through setData, which also fixes
 * the margins, the axis range and today's position in the week. onDraw then sorts each map's keys,
 * draws a horizontal grid, spaces one column per primary key, converts values to pixel points and
 * draws curves and dots. The computed primaryPoints are kept for onTouchEvent, which hit-tests
 * them on press and moves the touched one vertically while dragging.
 */
package protect.eye;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class StatisticsView extends View {

    String valueSuffix;
    Boolean showVerticalLines;
    //data points
    HashMap primaryValues;
    HashMap secondaryValues;
    ArrayList primaryKeys;
    ArrayList secondaryKeys;

    /**
     * Position of today in a Monday-first week, 1 for Monday through 7 for Sunday; set by setData
     * and used to limit which primary dots are drawn.
     */
    private int todayIndex;
    private Point[] primaryPoints;
    private Point[] secondaryPoints;
    /**
     * Primary point picked by the last press, or null; it is an element of primaryPoints, so
     * moving it edits that array in place.
     */
    private Point touchedPoint;

    //configuration
    Context context;
    private CurveMode curveMode = CurveMode.Curve;
    /**
     * Computed from the view height on the first draw and then kept, since onDraw only recomputes
     * it while it is zero.
     */
    int chartBottom = 0;//离图表顶部的距离
    int maxValue = 30;
    int step = 5;
    String axisSuffix = "";
    int topMargin = 30;
    int bottomMargin = 60;

    //text
    private String xAxisLabel = "";

    //color
    int backgroundColor = 0x00000000;
    int backgroundResource = 0;
    int secondaryLineColor = 0x55111111;
    int secondaryPointColor = 0x55000000;
    int primaryLineColor = 0xBB00DD00;
    int primaryPointColor = 0xBBDD0000;


    public StatisticsView(Context context) {
        super(context);
        this.context = context;
    }

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StatisticsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Builds a 10-pixel square centred on the point, the tap tolerance used by onTouchEvent.
     */
    private RectF hitRect(Point p) {
        RectF hitRect = new RectF();
        hitRect.left = p.x - 5;
        hitRect.right = p.x + 5;
        hitRect.top = p.y - 5;
        hitRect.bottom = p.y + 5;
        return hitRect;
    }

    /**
     * Draws bold text centred horizontally on x with y as the text baseline; size is in dp and
     * converted on each call, and the fresh Paint keeps its default colour.
     */
    private void drawLabel(String str, int x, int y, Canvas canvas, int size) {
        Paint pText = new Paint();
        pText.setAlpha(255);
        pText.setTextSize(dpToPx(context, size));
        pText.setTypeface(Typeface.DEFAULT_BOLD);
        pText.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, x, y, pText);
    }

    private void drawPolyline(Point points[], Canvas canvas, Paint p) {
        Point p1 = new Point();
        Point p2 = new Point();

        for (int i = 0; i < points.length - 1; i++) {
            p1 = points[i];
            p2 = points[i + 1];
            //noinspection SuspiciousNameCombination
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, p);
        }
    }

    /**
     * Draws one cubic segment between each neighbouring pair up to index todayIndex - 1, so
     * passing the array length joins all points. Both control points sit at the midpoint x, each
     * at its own endpoint's y, so the curve leaves and enters each point flat: from (10,50) to
     * (30,20) the controls are (20,50) and (20,20).
     */
    private void drawCurve(Point points[], Canvas canvas, Paint p, int todayIndex) {
        Point p1 = new Point();
        Point p2 = new Point();
        Point c1;
        Point c2;
        for (int i = 0; i < todayIndex - 1; i++) {
            p1 = points[i];
            p2 = points[i + 1];

            c1 = new Point();
            c2 = new Point();

            int controlPointGap = (p1.x + p2.x) / 2;
            c1.y = p1.y;
            c1.x = controlPointGap;

            c2.y = p2.y;
            c2.x = controlPointGap;
            Path curve = new Path();
            curve.moveTo(p1.x, p1.y);
            curve.cubicTo(c1.x, c1.y, c2.x, c2.y, p2.x, p2.y);
            canvas.drawPath(curve, p);
        }
    }

    /**
     * Maps each key's value to a pixel y measured down from the top, where maxValue lands on
     * topMargin and zero on chartHeight + topMargin; values are cast to double and x comes from
     * xData at the same index. With chartHeight 300, maxValue 30 and value 10, y is 300 - 100 + 30
     * = 230.
     */
    private Point[] toPoints(ArrayList keys, HashMap values, ArrayList xData, int maxValue, int chartHeight) {
        Point[] points = new Point[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            int y = chartHeight - (int) ((chartHeight) * ((double) values.get(keys.get(i)) / (double) maxValue));
            Point point = new Point((int) (xData.get(i)), y + topMargin);
            points[i] = point;
        }
        return points;
    }

    /**
     * Maps 0 to the Sunday string and 1 to 6 to Monday through Saturday; any other value yields
     * "x".
     */
    private String weekdayLabel(int weekday) {
        String label = "x";
        switch (weekday) {
            case 1:
                label = context.getResources().getString(R.string.text_date_monday);
                break;
            case 2:
                label = context.getResources().getString(R.string.text_date_tuesday);
                break;
            case 3:
                label = context.getResources().getString(R.string.text_date_wednesday);
                break;
            case 4:
                label = context.getResources().getString(R.string.text_date_thursday);
                break;
            case 5:
                label = context.getResources().getString(R.string.text_date_friday);
                break;
            case 6:
                label = context.getResources().getString(R.string.text_date_saturday);
                break;
            case 0:
                label = context.getResources().getString(R.string.text_date_sunday);
                break;
        }
        return label;
    }

    /**
     * Rounds to the nearest pixel: 25 dp at density 2 gives 50.5, truncated to 50.
     */
    public int dpToPx(Context ctx, float dp) {
        //adjust for various display densities
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the map's keys cast to Double in ascending order, an empty list for an empty map, or
     * null for a null map, which onDraw treats as nothing to plot. The selection sort swaps the
     * smallest remaining key into place: [3, 1, 2] becomes [1, 3, 2], then [1, 2, 3].
     */
    public ArrayList sortedKeys(HashMap values) {
        ArrayList keys = new ArrayList();
        if (values != null) {
            for (Object entry : values.entrySet()) {
                keys.add((Double) ((Map.Entry) entry).getKey());
            }
            //selection sort
            for (int i = 0; i < keys.size(); i++) {
                int index = i;
                Double smallest = (Double) keys.get(i);
                for (int j = i + 1; j < keys.size(); j++) {
                    if ((Double) keys.get(j) < smallest) {
                        smallest = (Double) keys.get(j);
                        index = j;
                    }
                }
                keys.set(index, (Double) keys.get(i));
                keys.set(i, smallest);
            }
            return keys;
        } else {
            return null;
        }
    }

    public void setChartBackgroundColor(int color) {
        this.setBackgroundColor(color);
    }

    /**
     * Must run before drawing, since it loads the margins and axis label from resources and sets
     * today's index. Calendar counts Sunday as 1, so Sunday is moved to 7 and every other day
     * shifts down by one: Wednesday, 4, becomes 3.
     */
    public void setData(HashMap primary, HashMap secondary, int maxValue, int step, String valueSuffix, String axisSuffix, Boolean showVerticalLines) {
        bottomMargin = (int) context.getResources().getDimension(R.dimen.statistics_marginb);
        topMargin = (int) context.getResources().getDimension(R.dimen.statistics_margint);
        xAxisLabel = context.getResources().getString(R.string.text_use_time);
        Log.d("StatisticsView","marginb"+bottomMargin+"margint"+topMargin);
        this.todayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if(this.todayIndex == 1)
        {
            this.todayIndex = 7;
        }
        else
        {
            this.todayIndex --;
        }
        this.primaryValues = primary;
        this.secondaryValues = secondary;
        this.maxValue = maxValue;
        this.step = step;
        this.valueSuffix = valueSuffix;
        this.axisSuffix = axisSuffix;
        this.showVerticalLines = showVerticalLines;
    }

    public void setPrimaryValues(HashMap values) {
        this.primaryValues = values;
    }

    public void setSecondaryValues(HashMap values) {
        this.secondaryValues = values;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // A zero colour or zero resource means the background is left as it is.
        if (backgroundColor != 0) {
            setChartBackgroundColor(backgroundColor);
        }
        if (backgroundResource != 0) {
            this.setBackgroundResource(backgroundResource);
        }

        primaryKeys = sortedKeys(primaryValues);
        secondaryKeys = sortedKeys(secondaryValues);

        final int height = getHeight();
        if (chartBottom == 0) {
            chartBottom = height - bottomMargin;
        }
        int width = getWidth();
        int leftMargin = dpToPx(context, 50);
        // Integer division; maxValue 30 with step 5 gives 6 grid rows.
        int rows = maxValue / step;
        Paint pLine = new Paint(Paint.ANTI_ALIAS_FLAG);

        pLine.setColor(secondaryLineColor);
        pLine.setStrokeWidth(1);

        pLine.setStyle(Paint.Style.STROKE);
        // Draws rows + 1 lines spaced chartBottom / rows apart from the bottom up; with
        // chartBottom 300, 6 rows and topMargin 30 the lines fall at y 330, 280, ... 30, the last
        // sitting on topMargin. The top line carries the x-axis label and the rest carry step * i.
        // The rows > 0 check keeps the spacing from dividing by zero.
        for (int i = 0; i < (rows + 1); i++) {
            if (rows > 0) {
                canvas.drawLine(leftMargin - dpToPx(context, 25), chartBottom - (((chartBottom / rows) * i))+topMargin, width, chartBottom - (((chartBottom / rows) * i))+topMargin, pLine);
                if (i == rows) {
                    drawLabel(xAxisLabel, (leftMargin / 2) + 15, chartBottom - (((chartBottom / rows) * i))+topMargin, canvas, 12);
                } else {
                    drawLabel((step * i) + axisSuffix, leftMargin / 2, chartBottom - (((chartBottom / rows) * i))+topMargin, canvas, 12);
                }
            }
        }

        ArrayList pointsDataPrimary = new ArrayList();
        ArrayList pointsDataSecondary = new ArrayList();
        pLine.setColor(secondaryLineColor);

        if (primaryKeys != null) {
            for (int i = 0; i < primaryKeys.size(); i++) {
                // X positions start 25 dp left of leftMargin and split width - leftMargin evenly
                // over the gaps between keys; at density 1 with width 650 and 7 keys they run 25,
                // 125, ... 625. Secondary positions are added for each primary index but spaced by
                // the secondary key count.
                pointsDataPrimary.add((leftMargin - dpToPx(context, 25)) + i * ((width - leftMargin) / (primaryKeys.size() - 1)));
                pointsDataSecondary.add((leftMargin - dpToPx(context, 25)) + i * ((width - leftMargin) / (secondaryKeys.size() - 1)));
                if (showVerticalLines) {
                    canvas.drawLine((Integer) (pointsDataPrimary.get(i)), topMargin, (Integer) (pointsDataPrimary.get(i)), chartBottom+topMargin, pLine);
                }

                // Each column is labelled by its index through weekdayLabel, placed below the
                // chart bottom.
                drawLabel(weekdayLabel(i) + valueSuffix, (Integer) (pointsDataPrimary.get(i)), chartBottom + dpToPx(context, 25), canvas, 15);
            }

            primaryPoints = toPoints(primaryKeys, primaryValues, pointsDataPrimary, maxValue, chartBottom);
            secondaryPoints = toPoints(secondaryKeys, secondaryValues, pointsDataSecondary, maxValue, chartBottom);
            pLine.setStyle(Paint.Style.STROKE);
            pLine.setStrokeWidth(3);
            // In curve mode both series are drawn, secondary first so primary lies on top;
            // otherwise only the primary polyline is drawn, still in the grid line colour.
            if (curveMode == CurveMode.Curve) {
                pLine.setColor(secondaryLineColor);
                drawCurve(secondaryPoints, canvas, pLine, secondaryPoints.length);
                pLine.setColor(primaryLineColor);
                drawCurve(primaryPoints, canvas, pLine, primaryPoints.length);
            } else {
                drawPolyline(primaryPoints, canvas, pLine);
            }

            pLine.setColor(primaryPointColor);
            pLine.setStyle(Paint.Style.FILL);

            // Secondary dots are drawn only where a secondary point exists and primary dots only
            // for indices before todayIndex, so on a Wednesday only the first three primary
            // columns get a dot.
            for (int i = 0; i < primaryPoints.length; i++) {
                pLine.setColor(secondaryPointColor);
                //only draw dot if exists in secondary
                if (i < secondaryPoints.length) {
                    canvas.drawCircle(secondaryPoints[i].x, secondaryPoints[i].y, 5, pLine);
                }
                pLine.setColor(primaryPointColor);
                if(i < todayIndex){
                    canvas.drawCircle(primaryPoints[i].x, primaryPoints[i].y, 5, pLine);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (primaryPoints != null) {
                    for (int i = 0; i < primaryPoints.length; i++) {
                        // When boxes overlap, the last matching point wins.
                        if (hitRect(primaryPoints[i]).contains(event.getX(), event.getY())) {
                            System.out.println("-yes-" + i);//"-"表点中了点
                            touchedPoint = primaryPoints[i];
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:


                if (touchedPoint != null) {
                    // Only the y moves; onDraw rebuilds primaryPoints from primaryValues, so the
                    // change holds only until the next draw.
                    touchedPoint.y = (int) event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                touchedPoint = null;
                break;
        }
        // Returning true keeps the view receiving the move and up events of the gesture.
        return true;
    }
}
