/*
 * Draws a voice-level line chart as a polyline with a dot at each point, either all at once from a
 * data array or one point at a time with an animated segment. addPoint turns a volume ratio into a
 * y coordinate and builds a line-plus-dot path from the previous end point. It loads that path
 * into pathMeasure and sets animating. onDraw then calls drawAnimatedPath each frame, which copies
 * a growing slice into animPath until no contour is left, and then appends the segment to path.
 * Height always follows width in onMeasure, and every y mapping uses the measured layoutHeight, so
 * points should be added after measurement.
 */
package com.priteza.xinchaosdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.priteza.xinchaosdk.R;

import java.util.ArrayList;
import java.util.List;

public class AnimPathView extends View {

    /**
     * Selects animated or static drawing in onDraw; addPoint sets it, and it is cleared when the
     * last contour finishes or on reset.
     */
    private boolean animating;
    private int strokeWidth = 5;
    private Paint paint;
    private Path path; //静态
    private Path animPath; // 记录实时路径
    private long lastFrameTime; // 上一帧时间
    private PathMeasure pathMeasure; // 测量路径长度，有多个轮廓（隔开），所以索引
    private float drawnLength; // 已绘制的路径长度
    private int contourIndex;

    /**
     * End of the last added segment, where the next addPoint segment starts; lastY is replaced by
     * the vertical midline when the first point arrives.
     */
    int lastX = 0;
    int lastY = 20;
    float pointRadius; // 波浪点半径

    float ratio = 0.5f; // 波峰波谷 占 高度比
    private int layoutWidth;
    private int layoutHeight;

    List<Point> points ;
    List<Integer> staticDataY ;
    List<Integer> staticDataX ;


    public AnimPathView(Context context) {
        super(context);
        pointRadius = context.getResources().getDimensionPixelOffset(R.dimen.dimen2px);
        points = new ArrayList<>();
        staticDataY = new ArrayList<>();
        staticDataX = new ArrayList<>();
        initPaint();
    }


    public AnimPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointRadius = context.getResources().getDimensionPixelOffset(R.dimen.dimen2px);
        points = new ArrayList<>();
        staticDataY = new ArrayList<>();
        staticDataX = new ArrayList<>();
        initPaint();
    }

    private void drawAnimatedPath(Canvas canvas) {
        final long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastFrameTime;

        // 每20ms推进1像素
        long stopDistance = 0; // 初始的停留移动
        if (drawnLength == 0.0f) {
            elapsedTime -= stopDistance;
        }
        if (elapsedTime > 0) {
            // Grows by one pixel per 20 ms since the last frame, e.g. 100 ms elapsed extends the
            // slice by 5 px.
            final float distance = drawnLength + ((elapsedTime) / 20.0f);

            // At the start of a contour the slice begins with a moveTo instead of being joined by
            // a line to the previous slice.
            final boolean movedToNextContour = drawnLength == 0.0f;
            pathMeasure.getSegment(drawnLength, distance, animPath, movedToNextContour);
            pathMeasure.getLength();

            drawnLength = distance;

            lastFrameTime = currentTime;

            // Past the contour's length, the next contour (the dot after the line) starts from
            // zero; when none is left, the finished line and dot go into the static path and
            // animation stops.
            if (distance > pathMeasure.getLength()) {
                drawnLength = 0;
                contourIndex++;

                if (!pathMeasure.nextContour()) {
                    // 完成后 往后期path填充效果
                    path.lineTo(lastX, lastY);
                    path.addCircle(lastX, lastY, pointRadius, Path.Direction.CCW);
                    path.moveTo(lastX, lastY);
                    contourIndex = 0;
                    drawnLength = 0.0f;
                    animating = false;
                }
            }
        }
        canvas.drawPath(animPath, paint);
        // Requests another frame so the slice keeps growing; drawStaticPath likewise keeps
        // requesting frames.
        invalidate();
    }

    private void drawStaticPath(Canvas canvas) {
        canvas.drawPath(path, paint);
        invalidate();
    }

    private final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#30ABFC"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        path = new Path();
        animating = false;
        // Only the constructors call this, so pathMeasure is null here and the animation progress
        // starts at zero.
        if (pathMeasure == null) {
            pathMeasure = new PathMeasure();
            pathMeasure.nextContour();
            animPath = new Path();

            lastFrameTime = System.currentTimeMillis();
            contourIndex = 0;
            drawnLength = 0.0f;
        }
    }


    private void startAnimation() {
        animating = true;
        invalidate();
    }

    /**
     * Maps rt = voice/maxVoice with ratio 0.5: above 1.5 goes to the top, below 0.5 to the bottom,
     * otherwise y = round((1.5 - rt) / 0.5 * height/2); with height 200, rt 1 gives 100 (the
     * midline) and rt 0.75 gives 150.
     */
    public void addPoint(int x1, int voice, int maxVoice) {
        if (staticDataY.size() <= 0) {
            lastY = getHeight() / 2;
            path.moveTo(0,lastY);
        }
        int y = 0;
        float rt = voice / (float) maxVoice;
        // 计算音量比为波峰比的 -->y
        if (rt > ratio + 1) {
            y = 0;
        } else if (rt < 1 - ratio) {
            y = getLayoutHeight();
        } else {
            y = Math.round((ratio + 1 - rt) / ratio * (getLayoutHeight() / 2));
        }
        // Keeps points 20 px from both edges: y 0 becomes 20, and with height 200 y 200 becomes
        // 180.
        if (y <= 20){
            y = y + 20;
        }
        if (y >= getLayoutHeight() - 20){
            y = y - 20;
        }
        // 点位加入明细
        staticDataY.add(y);
        staticDataX.add(x1);

        // A fresh PathMeasure and zeroed progress make drawAnimatedPath start this segment from
        // its beginning.
        pathMeasure = new PathMeasure();
        pathMeasure.nextContour();
        lastFrameTime = System.currentTimeMillis();
        contourIndex = 0;
        drawnLength = 0.0f;

        // The line from the previous end point and the dot at the new point form two contours,
        // animated one after the other.
        Path tempPath = new Path();
        tempPath.moveTo(lastX, lastY);
        tempPath.lineTo(x1, y);
        tempPath.addCircle(x1, y, pointRadius, Path.Direction.CCW);
        pathMeasure.setPath(tempPath, false);
        lastX = x1;
        lastY = y;
        startAnimation();
    }

    // 传送静态数据
    public void loadStaticData(int[] data, float dataMax, float dataMin) {
        path = new Path();
        path.moveTo(0, getLayoutHeight() / 2);
        float dataRange = dataMax - dataMin;
        float  dividerHeight = layoutHeight/2;
        for (int xi = 0; xi < data.length; xi++) {
            int xx = 0;
            int yy = 0;
            int voice = data[xi];
            // x steps by layoutWidth/60 (integer division) from 15, so with width 1080 the point
            // at index 2 sits at x 51.
            xx = layoutWidth /60 * xi + 15;
            // 根据当前的属性集的最大值最小值和中间 数据位置为中线根据当前的总高度换算坐标位
            yy = Math.round(dividerHeight - (voice - dataMin) / dataRange * dividerHeight);
            // The y formula puts dataMin on the midline and dataMax at the top, so in-range data
            // fills only the upper half; the same 20 px edge clamp as addPoint then applies.
            if (yy <= 20){
                yy = yy + 20;
            }
            if (yy >= getLayoutHeight() - 20){
                yy = yy - 20;
            }
            path.lineTo(xx, yy);
            path.addCircle(xx, yy, pointRadius, Path.Direction.CCW);
            // moveTo restarts the next line at the point itself after its dot is added.
            path.moveTo(xx, yy);
        }
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Returns to the empty state with both paths starting at the left midline, so the next
     * addPoint again anchors there.
     */
    public void reset() {
        animating = false;
        lastX = 0;
        staticDataY.clear();
        staticDataX.clear();
        animPath = new Path();
        path = new Path();
        path.moveTo(0, getLayoutHeight() / 2);
        animPath.moveTo(0, getLayoutHeight() / 2);
        pathMeasure = new PathMeasure();
        pathMeasure.nextContour();
        lastFrameTime = System.currentTimeMillis();
        contourIndex = 0;
        drawnLength = 0.0f;
        invalidate();
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    /**
     * Returns the live list rather than a copy, as does getStaticDataY.
     */
    public List<Integer> getStaticDataX() {
        return staticDataX;
    }

    public List<Integer> getStaticDataY() {
        return staticDataY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 根据不同的状态进行绘制 动态（当前添加的点）和静态（直接传过，或者点击后完成了的） 状态说明：
        // 实时更新点的状态下是动态的绘制当前点路线（完成后是静态的完整路线）
        if (animating) {
            drawAnimatedPath(canvas);
        } else {
            drawStaticPath(canvas);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores its own spec and follows width, e.g. 1086 px wide gives 200 px tall.
        layoutHeight = Math.round(MeasureSpec.getSize(widthMeasureSpec) / 5.43f);
        setMeasuredDimension(layoutWidth, layoutHeight);
    }
}
