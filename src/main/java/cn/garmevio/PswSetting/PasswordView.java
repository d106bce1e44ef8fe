/*
 * Draws a three-by-three grid of circle bitmaps and turns a finger drag across it into a digit
 * string for a pattern password. onSizeChanged lays out the nine centres once. Each ACTION_MOVE
 * hit-tests the finger against them, appends new centres to points and their indexes (0 to 8) to
 * passwordList, and redraws. ACTION_UP redraws the final pattern and hands the digits to the
 * OutputPasswordListener. The mode field steers onDraw: drawing in UP switches it to DONE and
 * schedules a redraw 700 ms later that shows the bare grid, while the owner supplies the Paint,
 * may flag a failed check with setInvalidate, and empties the pattern with clear.
 */
package cn.garmevio.PswSetting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.PocoAlbumS.PocoAlbum;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PasswordView extends View
{
    /**
     * Current drawing stage: 0 before any move, then MODE_MOVE or MODE_UP as set by onTouchEvent;
     * drawingLine advances it from MODE_UP to MODE_DONE.
     */
    public int mode = 0;
    public static final int MODE_MOVE = 1;
    public static final int MODE_UP = 2;
    // 展示完整密码后重置画布
    public static final int MODE_DONE = 3;

    /**
     * Grid size; the coordinate arrays are sized from it and the loops compare against it, while
     * calculateCoordinates lays the circles out in three columns.
     */
    private float CIRCLE_NUM = 9;
    private float[] coordinatesX = new float[(int)CIRCLE_NUM];
    private float[] coordinatesY = new float[(int)CIRCLE_NUM];
    private float smallRadius;// 小球的半径
    private float bigRadius;// 大球的半径
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private float eventX;// 触摸点X
    private float eventY;// 触摸点Y
    /**
     * Centres of the circles hit so far, in touch order and without repeats; passwordList holds
     * the matching indexes in the same order.
     */
    private ArrayList<Point> points = new ArrayList<Point>();
    private boolean isInit = false;
    private OutputPasswordListener listener;
    private ArrayList<Integer> passwordList = new ArrayList<Integer>();
    private int gap;// 圆之间的间隔
    private static final String TAG = "PasswordView";
    /**
     * When true, the next drawingLine pass paints the hit circles with the failure bitmap and then
     * resets this flag, so the failure shows for one draw only.
     */
    private boolean invalidate = false;

    public PasswordView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PasswordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PasswordView(Context context)
    {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Coordinates are computed only on the first size change; later size changes keep the
        // original grid.
        if (!isInit)
        {
            viewWidth = w;
            viewHeight = h;
            calculateCoordinates();
        }
        isInit = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // ACTION_DOWN falls through the switch, so the first circle is recorded only on the first
        // ACTION_MOVE; returning true for every event, DOWN included, keeps the following MOVE and
        // UP events coming to this view.
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
            {
                mode = MODE_MOVE;
                eventX = event.getX();
                eventY = event.getY();
                checkTouchCoordinate(eventX, eventY);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                mode = MODE_UP;
                // A tap, or a drag that hit no circle, leaves both lists empty, so nothing is
                // redrawn or reported.
                if (points.size() > 0 && passwordList.size() > 0)
                {
                    // 重绘并输出密码
                    invalidate();
                    outputPassword();
                }
                break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        drawCircle(canvas);
        // In MODE_DONE, or before any move, only the plain grid is drawn, which is how the pattern
        // disappears after release.
        if (mode == MODE_MOVE)
        {
            drawingLine(canvas);
        }
        if (mode == MODE_UP)
        {
            drawingLine(canvas);
        }
    }

    // 画9个大圆
    private void drawCircle(Canvas canvas)
    {
        // 绘制默认九宫格图
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.password_small_circle);
        for (int i = 0; i < CIRCLE_NUM; i++)
        {
            // Each bitmap's top-left corner is placed bigRadius left of and above the centre, and
            // the bitmap is decoded again on every draw.
            canvas.drawBitmap(bitmap, coordinatesX[i] - bigRadius, coordinatesY[i] - bigRadius, paint);
        }
    }

    // 当用户滑动时绘制轨迹路径
    private void drawingLine(Canvas canvas)
    {
        // paint comes from setPaint and must be non-null before the first move reaches this point.
        paint.setStrokeWidth(smallRadius);
        // 画点之间的线
        if (points.size() > 0)
        {
            // 画小圆和小圆之间的线条，把小圆点xy坐标存放到list集合，遍历它画小圆和线条。
            Point point;
            int i;
            for (i = 0; i < points.size(); i++)
            {
                // Draws a segment from each point to the next; the last point has no successor, so
                // n points give n-1 segments.
                if (i + 1 < points.size())
                {
                    canvas.drawLine(points.get(i).x, points.get(i).y, points.get(i + 1).x, points.get(i + 1).y, paint);
                }
                point = points.get(i);
                if (invalidate)
                {
                    // 校验失败重绘九宫格
                    validateFailDraw(canvas, point, paint);
                }
                else
                {
                    // 正常点亮九宫格
                    drawSmallCircle(canvas, paint, point);
                }
            }
            // 失败状态只显示一次
            if (invalidate)
            {
                // Clearing the flag after one pass makes later redraws show the normal highlight
                // bitmaps.
                invalidate = !invalidate;
            }
            // 画连线后到当前触摸点的线条
            if (i == points.size() && mode == MODE_MOVE)
            {
                // After the loop i equals points.size(), so i - 1 is the last recorded centre;
                // this line follows the finger only while moving.
                canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, eventX, eventY, paint);
            }
            if (mode == MODE_UP)
            {
                // Drawing the released pattern once moves to MODE_DONE, so the delayed redraw
                // below falls through to the plain grid in onDraw.
                mode = MODE_DONE;
            }
            // 显示完整解锁九宫格后重置画布
            if (mode == MODE_DONE)
            {
                // 700 ms later invalidate() redraws in MODE_DONE and removes the trail from the
                // screen; the lists themselves are emptied only by clear().
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        invalidate();
                    }
                }, 700);
            }

        }
    }

    // 在大圆内画一个上色的小圆
    private void drawSmallCircle(Canvas canvas, Paint paint, Point point)
    {
        // 绘制滑动点亮之后的九宫格
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.password_drawing);
        canvas.drawBitmap(bitmap, point.x - bigRadius, point.y - bigRadius, paint);
        Log.i(TAG, "bitmapWidth:" + bitmap.getWidth());

    }

    // 校验失败绘图 。
    private void validateFailDraw(Canvas canvas, Point point, Paint paint)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.password_fail);
        canvas.drawBitmap(bitmap, point.x - bigRadius, point.y - bigRadius, paint);
    }

    // 计算9个大圆的坐标
    private void calculateCoordinates()
    {
        initRadiusAndGap();
        // With viewWidth 720, bigRadius 48 and gap 45, indexX = 360 - 96 - 45 = 219 and the
        // columns fall at 219, 360 and 501, so the middle column sits on the view's centre; indexY
        // = 93 gives rows at 93, 234 and 375.
        int row0middleX = viewWidth / 2;
        // 第一个圆心的坐标
        float indexX = row0middleX - bigRadius * 2 - gap;
        float indexY = bigRadius + gap;
        System.out.println("indexX:" + indexX + " indexY: " + indexY);
        // 计算出坐标圆心的坐标
        int i;
        for (i = 0; i < CIRCLE_NUM; i++)
        {
            // i % 3 gives the column, so indexes 0, 3 and 6 share the left column.
            int colunmIndex = i % 3;
            coordinatesX[i] = indexX + (bigRadius * 2 + gap) * colunmIndex;
        }
        // Starts at -1 because the increment happens at i = 0, which makes indexes 0-2 row 0, 3-5
        // row 1 and 6-8 row 2.
        int rowIndex = -1;
        for (i = 0; i < CIRCLE_NUM; i++)
        {
            if ((i % 3) == 0)
                rowIndex++;
            coordinatesY[i] = indexY + (bigRadius * 2 + gap) * rowIndex;
        }
    }

    private void initRadiusAndGap()
    {
        // 初始化各个圆之间的间隔和大、小圆的半径
        if (PocoAlbum.main != null)
        {
            // The gap follows the orientation of PocoAlbum.main: 30 in landscape, 45 otherwise,
            // and 35 when main is null; every value goes through Utils.getRealPixel.
            if (PocoAlbum.main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                gap = Utils.getRealPixel(30);
            }
            else
            {
                gap = Utils.getRealPixel(45);
            }
        }
        else
        {
            gap = Utils.getRealPixel(35);
        }
        bigRadius = Utils.getRealPixel(48);
        smallRadius = Utils.getRealPixel(7);
    }

    // 当用户点中某个小圆时会记录这个小圆，存入ArrayList
    private boolean checkTouchCoordinate(float eventX, float eventY)
    {
        System.out.println("eventX:" + eventX + " event:" + eventY);
        // The hit area is a square reaching the same 48 units as bigRadius on each side of a
        // centre, so it covers the circle and its corners.
        float scope = Utils.getRealPixel(48);
        boolean flag = true;
        for (int i = 0; i < CIRCLE_NUM; i++)
        {
            // The first circle whose square contains the touch wins and the loop stops.
            if (eventX <= coordinatesX[i] + scope && eventX >= coordinatesX[i] - scope && eventY <= coordinatesY[i] + scope && eventY >= coordinatesY[i] - scope)
            {
                Point point = new Point();
                point.x = coordinatesX[i];
                point.y = coordinatesY[i];
                // Point.equals compares coordinates, so re-entering a circle already recorded adds
                // nothing, and a pattern uses each circle at most once.
                if (!points.contains(point))
                {
                    points.add(point);
                }
                // 记录密码数字
                if (!passwordList.contains(i))
                {
                    passwordList.add(i);
                }
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void outputPassword()
    {
        if (listener != null)
        {
            String passwordStr = convertPasswordToString();
            listener.outputPassword(passwordStr);
        }
    }

    private String convertPasswordToString()
    {
        StringBuilder passwordStrBuilder = new StringBuilder();
        // Indexes are appended in touch order, so [0, 4, 8] becomes "048"; onTouchEvent checks
        // that the list is non-empty before this runs.
        for (int i : passwordList)
        {
            String temp = String.valueOf(i);
            passwordStrBuilder.append(temp);
        }
        return passwordStrBuilder.toString();
    }

    public void setPaint(Paint paint)
    {
        Log.i(TAG, "setPaint invoke");
        this.paint = paint;
    }

    public void setInvalidate(boolean result)
    {
        // A true value makes the next draw of the trail show the failure bitmaps once.
        this.invalidate = result;
    }

    public void setOutputPasswordListener(OutputPasswordListener l)
    {
        this.listener = l;
    }

    public float getSmaillRadius()
    {
        return smallRadius;
    }

    // 延时清空已记录的点和密码
    public void clear()
    {
        // The reset runs 700 ms later, the same delay drawingLine uses before its redraw, and it
        // also sets the paint to light grey at full opacity, so paint must be set by then.
        postDelayed(new Runnable()
        {
            public void run()
            {
                points.clear();
                passwordList.clear();
                paint.setColor(Color.LTGRAY);
                paint.setAlpha(255);
            }
        }, 700);
    }

    public interface OutputPasswordListener
    {
        public void outputPassword(String password);
    }
}
