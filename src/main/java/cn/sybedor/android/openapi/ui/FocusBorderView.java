/*
 * Draws an input field's border as a plain View in one of two modes fixed at construction. In mode
 * 1000 it paints a rounded rectangle with 12 px corners, using one drawable normally and another
 * while the view is focused, selected or pressed. In mode 1001 it draws one line across the top
 * using only a stroke paint. Touch down, up and cancel post a message to InvalidateHandler, which
 * redraws the view afterwards so the pressed look follows the touch.
 */
package cn.sybedor.android.openapi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 输入框边界
 */
public final class FocusBorderView extends View {

    /**
     * Mode 1000 only; drawn when the view is neither focused, selected nor pressed.
     */
    private StrokeDrawable normalStroke;

	/**
	 * Mode 1000 only; drawn while focused, selected or pressed.
	 */
	private StrokeDrawable focusedStroke;

	/**
	 * Created only in mode 1001; only its stroke paint is used, to draw the top line.
	 */
	private StrokeDrawable activeStroke;

    private InvalidateHandler handler;

	/**
	 * Set once in the constructor; 1000 and 1001 choose which drawables are built and which path
	 * onDraw takes.
	 */
	private int mode;

	public FocusBorderView(Context context, int mode) {
		super(context);
		this.mode = mode;
		float radIn = 12.0f;
		// RoundRectShape takes eight radii, an x and y pair per corner, so eight values of 12
		// round every corner equally.
		float[] rad = new float[8];
		for (int i = 0; i < rad.length; i++) {
			rad[i] = radIn;
		}
		// Null inset and inner radii make the shape a solid rounded rectangle with no hole.
		if (mode == 1000) {
			normalStroke = new StrokeDrawable(new RoundRectShape(rad, null,
					null));
			normalStroke.getPaint().setColor(-6108293);
			focusedStroke = new StrokeDrawable(new RoundRectShape(rad, null,
					null));
			focusedStroke.getPaint().setColor(-6108165);
		} else if (mode == 1001) {
			// Built without a shape and not drawn in this class; onDraw uses only its stroke
			// paint.
			activeStroke = new StrokeDrawable();
            activeStroke.getStrokePaint().setColor(Color.BLACK);
        }

		// Handler() binds to the constructing thread's Looper, so the redraw runs on the thread
		// that built the view.
		handler = new InvalidateHandler(this);
	}

	/**
	 * 禁用边界
	 */
	public final void disableInnerStrokes() {
		// In mode 1001 neither drawable exists, so the call does nothing.
		if (mode == 1000) {
            normalStroke.disableInnerStroke();
            focusedStroke.disableInnerStroke();
        }
	}

	/**
	 * 重置边界颜色
	 */
	public final void resetStrokeColors() {
		if (mode == 1000) {
            // This sets each drawable's fill paint color; their stroke paints keep their own
            // color.
            normalStroke.setDefaultStrokeColor();
            focusedStroke.setDefaultStrokeColor();
        }
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mode == 1001) {
			// The inset is the stroke width cast to int; at width 1.0 the line runs from x=1 to
			// width-1 at y=1.
			int halfStrokeWidth = (int) activeStroke.getStrokePaint()
					.getStrokeWidth();
			int right = getWidth() - halfStrokeWidth;
			// The width is read for the inset before this reset, so a width changed elsewhere
			// moves the inset once while the line itself is still drawn 1 px wide.
			activeStroke.resetStrokeWidth();
			canvas.drawLine(halfStrokeWidth, halfStrokeWidth, right,
					halfStrokeWidth, activeStroke.getStrokePaint());
		} else {
			StrokeDrawable stroke = normalStroke;
			if (isFocused() || isSelected() || isPressed()) {
				stroke = focusedStroke;
			}
			int halfStrokeWidth = (int) stroke.getStrokePaint().getStrokeWidth();
			// Insetting by the stroke width keeps the outline inside the view: a 100x40 view with
			// width 1 gets bounds (1,1,99,39).
			stroke.setBounds(halfStrokeWidth, halfStrokeWidth,
					getWidth() - halfStrokeWidth,
					getHeight() - halfStrokeWidth);
			stroke.draw(canvas);
		}
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super updates pressed state and handles clicks first; its result is returned unchanged.
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // The redraw runs when the handler processes the message, after this event returns, so
            // it sees the pressed state super has just set.
            handler.sendMessage(handler.obtainMessage(InvalidateHandler.WHAT_INVALIDATE));
        }
        return ret;
    }

    /**
     * 收到消息后重绘视图
     */
    static final class InvalidateHandler extends Handler {
        private static final int WHAT_INVALIDATE = 1;

        /**
         * The handler does not keep the view alive; get() returns null once the view has been
         * collected.
         */
        private WeakReference<View> viewRef;

        InvalidateHandler(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            View view = viewRef.get();
            switch (msg.what) {
                case WHAT_INVALIDATE:
                    view.invalidate();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 自绘图框
     */
    public final class StrokeDrawable extends ShapeDrawable {
        private Paint strokePaint;

        /**
         * When false, onDraw skips the outline and draws only the fill.
         */
        private boolean innerEnabled;

        /**
         * Set only to true in this class, so the fill is always drawn.
         */
        private boolean fillEnabled;

        public StrokeDrawable(Shape shape) {
            super(shape);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.0f);
            innerEnabled = true;
            fillEnabled = true;
        }

        public StrokeDrawable() {
            super();
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.0f);
            innerEnabled = true;
            fillEnabled = true;
        }

        /**
         * 禁用内框线
         */
        public final void disableInnerStroke() {
            innerEnabled = false;
        }

        /**
         * 获取描边画笔
         */
        public final Paint getStrokePaint() {
            return strokePaint;
        }

        /**
         * 重置描边宽度
         */
        public final void resetStrokeWidth() {
            strokePaint.setStrokeWidth(1.0f);
        }

        /**
         * 设置默认边框颜色
         */
        public final void setDefaultStrokeColor() {
            getPaint().setColor(-462374);
        }

        /**
         * Fill first and outline second, so the outline lies on top; both use the shape
         * ShapeDrawable has already sized to the bounds.
         */
        @Override
        protected final void onDraw(Shape sCan, Canvas can, Paint paint) {
            if (fillEnabled) {
                sCan.draw(can, paint);
            }
            if (innerEnabled) {
                sCan.draw(can, strokePaint);
            }
        }
    }
}
