/*
 * Builds a vertical strip of photos with gaps and a solid or image border, shows it as a
 * scrollable preview, lets the user long-press and drag a photo to a new slot, and finally renders
 * the strip at output width and saves it. SetImage decodes preview thumbnails on a worker thread
 * and posts them into bmpGroup. onDraw lays them out from PicY, gap, outscale and PicScale.
 * Touches go through dispatchTouchEvent, which handles dragging while ChangeOrder is set and
 * passes every event to a GestureDetector for scroll, fling and long press. DrawBitmap reopens the
 * source files in the order kept in order and feeds them to ProcessorV2, so it needs a finished
 * SetImage first. Worker threads share PicY, FlingY, onFling, threadRun and onClean with the UI
 * thread, and Clean is deferred through onClean while threadRun is set.
 */
package cn.garmevio.puzzles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.PocoAlbumS.Configure;
import cn.garmevio.PocoAlbumS.PLog;
import cn.garmevio.PocoAlbumS.RotationImg;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.imagecore.ProcessorV2;

import java.util.ArrayList;

public class SpliceView extends View
{
	private Context context;
	private Callback callback;

	//图片原始数据
	private RotationImg[] orgBmp;

	//线程
	private boolean threadRun = false;
	/**
	 * Raised by Clean while a thread is running; the loops and end steps of the worker threads
	 * check it and call Clean themselves.
	 */
	private boolean onClean = false;

	//存放组装图片
	private ArrayList<SpliceBmp> bmpGroup;
	/**
	 * Count of bmpGroup, refreshed after loading; the layout, hit-test and reorder loops run to
	 * this value.
	 */
	private int groupSize = 0;

	//记录预览图片变化
	private float PicY = 0;  //记录页面滑动
	private float mPreY = 0; //记录手触摸点Y轴
	/**
	 * Width each thumbnail is scaled to in makeBitmap, set by SetImage.
	 */
	private int PicW = 0;	//预览显示图片宽度（经压缩后）
	/**
	 * Width of the preview strip before PicScale: 480 on wide screens, else the screen width.
	 */
	private float thumb_W = 0;	//屏幕宽度和输出宽度中的最小值

	//飞滑
	private float FlingY;
	/**
	 * Auto-scroll step per move event while dragging, 15 * PicScale truncated, e.g. 22 for a
	 * PicScale of 1.5.
	 */
	private int speed;

	//焦点图片变化
	private int FocusY = 0;
	/**
	 * order.get(i) is the orgBmp index of the photo shown at position i. It starts as 0, 1, 2...
	 * and onChangeOrder moves entries in step with bmpGroup.
	 */
	private ArrayList<Integer> order;

	//临时变量
	private int ScreenW = 0;
	private int ScreenH = 0;
	/**
	 * Stays 1 on wide screens; on narrow ones it is ScreenW / outPicW and shrinks gap to preview
	 * pixels.
	 */
	private float outscale = 1;	//标识预览图像和生成图像的比值
	/**
	 * Preview strip height before PicScale, from CalculateH(ArrayList); it drives the scroll
	 * limits and the background height.
	 */
	private float maxY = 0;

	//输出长条信息
	private int output_w;	//接收外部方式传入的 希望 的输出内容大小  例如：600
	/**
	 * THUMB_W during preview; DrawBitmap replaces it with output_w, which also changes gap.
	 */
	private int outPicW = 0;
	private int outPicH = 0;
	/**
	 * Fixed when the view is built, so every save from this instance goes to the same file name.
	 */
	private String savePath;

	//图片间留白，按输出宽度的比例计算
	private int gap = 0;

	//输出的边框尺寸
	private float gap_scale = 1;	//当前的

	/**
	 * Running y used while walking the strip; onDraw, CheckPoint and onChangeOrder each reset it
	 * to 0 before use.
	 */
	private float lastH = 0;
	/**
	 * True while the fling thread animates; onDraw then skips the anti-alias and filter draw
	 * flags.
	 */
	private boolean onFling = false;
	/**
	 * Set by touch callbacks; the fling thread reads it to stop animating once the user touches
	 * again.
	 */
	private boolean onAction = false;
	private GestureDetector gestureDetector;

	//焦点图片
	private float PicScale = 1;	//图片缩放比
	/**
	 * Index of the photo being dragged; CheckPoint returns groupSize when no photo was hit.
	 */
	private int Focus = 0;

	//拖动
	private boolean ChangeOrder = false;
	/**
	 * Makes the first event after a long press reset mPreY and FocusY, so the first move has no
	 * jump.
	 */
	private boolean RunFirst = false;
	/**
	 * Screen y of the focused photo, worked out in the layout loop and used to draw it last.
	 */
	private float FocusDrawY = 0;  //记录拖动时焦点基本点
	private float FocusH = 0; //记录拖动的图片的尺寸
	/**
	 * Counts of photos more than one slot above (GapUp) or below (GapDown) the focus, from
	 * CheckGapNum. onDraw and onChangeOrder count GapUp down while they walk.
	 */
	private int GapUp = 0;
	private int GapDown = 0;
	/**
	 * Fractions of ScreenH: a drag above 20% or below 80% of the height auto-scrolls the strip.
	 */
	private final float topRange = 0.2f;
	private final float bottomRange = 0.8f;
	/**
	 * True draws one rectangle in border_color behind the photos; false draws the border bitmaps.
	 */
	private boolean simple_border;
	private int border_color;

	//边框Bitmap与其来源(回收后可按来源还原)
	private Bitmap border_top;
	/**
	 * Each *_res field holds a String file path or an Integer resource id; DrawBitmap rebuilds the
	 * borders from them at output width after the preview bitmaps are recycled.
	 */
	private Object border_top_res;
	private Bitmap border_bottom;
	private Object border_bottom_res;
	private Bitmap border_middle;
	private Object border_middle_res;
	private Bitmap border_bg;
	private Object border_bg_res;

	/**
	 * Background rectangle computed by getBKRect and filled in onDraw.
	 */
	private float bk_l = 0;
	private float bk_t = 0;
	private float bk_r = 0;
	private float bk_b = 0;

	//常量
	private static final int MODE_THUMB = 101;	//转bitmap时，预览将大图缩放至屏幕显示大小、输出将小图放大到输出大小
	private static final int MODE_BACKGROUND = 102;
	private static final int MODE_OUTPUT = 103;
	private static final int THUMB_W = 480;
	/**
	 * Picks which border the three-argument makeBorderBitmap rebuilds.
	 */
	private static final int TYPE_TOP = 201;
	private static final int TYPE_BG = 202;
	private static final int TYPE_MIDDLE = 203;
	private static final int TYPE_BOTTOM = 204;

	/**
	 * Both methods run on the UI thread: LoadImagesComplete through post and SaveImageComplete
	 * through runOnUiThread.
	 */
	public interface Callback
	{
		void LoadImagesComplete();  //用于通知图像载入完成
		void SaveImageComplete(String savePath);  //返回保存路径
	}

	/**
	 * W and H are the view's screen size, OutputW the width of the saved image, and scale the gap
	 * as a fraction of the width. Preview starts at outPicW 480, so SetImage must be called after
	 * this.
	 */
	public SpliceView(Context context, int W, int H, int OutputW, float scale, Callback call)
	{
		super(context);
		this.context = context;
		ScreenW = W;
		ScreenH = H;
		output_w = OutputW;
		gap_scale = scale;
		callback = call;
		savePath = Configure.getSavePath() + "/" + Utils.makePhotoName();

		setLongClickable(true);
		setBackgroundDrawable(null);
		setDrawingCacheEnabled(false);
		setWillNotCacheDrawing(false);

		// Every touch reaches this detector from dispatchTouchEvent; long press is enabled because
		// it starts reorder mode.
		gestureDetector = new GestureDetector(context, new GestureListener());
		gestureDetector.setIsLongpressEnabled(true);
		bmpGroup = new ArrayList<SpliceBmp>();
		order = new ArrayList<Integer>();

		simple_border = true;
		border_color = Color.WHITE;
		outPicW = THUMB_W;
		// Preview gap in 480-wide units, e.g. scale 0.02 gives (int) 9.6 = 9.
		gap = (int) (outPicW * gap_scale);

	}


	/**
	 * Draws either the reorder layout, with gaps opened around the dragged photo and that photo
	 * drawn last and translucent, or the normal strip with border bitmaps on top.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(bmpGroup != null)
		{
			canvas.save();
			//图片画笔
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			Paint paint_bk = new Paint();
			paint_bk.setColor(border_color);
			paint_bk.setStyle(Paint.Style.FILL);

			if(!onFling)
			{
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				paint.setAntiAlias(true);
			}

			//高
			lastH = 0;

			//宽
			float actualGap = gap * outscale;

			//k为下方留白计数
			if(ChangeOrder)
			{
				// k counts down from GapDown - 1, so the first photo more than one slot below the
				// focus moves down by one FocusH, the next by two, and so on.
				int k = GapDown - 1;
				FocusH = bmpGroup.get(Focus).picH * PicScale;

				//焦点图片
				Paint paint_focus = new Paint();
				paint_focus.setAntiAlias(true);
				paint_focus.setStyle(Paint.Style.FILL);
				paint_focus.setAlpha(180);  //越小越透明

				//背景
				RectF bk = new RectF(bk_l, bk_t, bk_r, bk_b);
				canvas.drawRect(bk, paint_bk);

				for(int i = 0; i < groupSize; i++)
				{

					Matrix m = new Matrix();
					// Scaling about (picW / 2, 0) keeps the top fixed and grows the photo evenly
					// to both sides. With ScreenW 720, thumb_W 480, picW 462, gap 9 and PicScale
					// 1.5, x = 0 maps to 231 - 346.5 + 120 + 9 = 13.5, one scaled gap from the
					// screen edge.
					m.postScale(PicScale, PicScale, bmpGroup.get(i).picW / 2.f, 0);
					if(i == 0)
					{
						lastH += actualGap * PicScale;
					}
					else
					{
						lastH = lastH + (bmpGroup.get(i - 1).picH + actualGap) * PicScale;
					}

					//焦点照片最后绘出
					if(i == Focus)
					{
						// Only records the focused photo's position here; it is drawn after the
						// loop so it lies over the others.
						FocusDrawY = 0 + PicY + FocusY + lastH;
					}
					else if(i < Focus - 1)
					{
						//下方扣出的位置
						m.postTranslate((ScreenW - thumb_W) / 2.f + actualGap, 0 + PicY + lastH - FocusH * GapUp);
						GapUp--;

						canvas.drawBitmap(bmpGroup.get(i).bmp, m, paint);
					}
					else if(i > Focus + 1)
					{
						//上方预留出的位置
						m.postTranslate((ScreenW - thumb_W) / 2.f + actualGap, 0 + PicY + lastH + FocusH * (GapDown - k));
						k--;

						canvas.drawBitmap(bmpGroup.get(i).bmp, m, paint);
					}
					else
					{
						// The photos right next to the focus stay in their normal slots.
						m.postTranslate((ScreenW - thumb_W) / 2.f + actualGap, 0 + PicY + lastH);

						canvas.drawBitmap(bmpGroup.get(i).bmp, m, paint);
					}
				}

				Matrix m = new Matrix();
				m.postScale(PicScale, PicScale, bmpGroup.get(Focus).picW / 2.f, 0);
				// Uses the same scale and x offset as the loop, so the dragged photo keeps its
				// column and moves only vertically.
				m.postTranslate((ScreenW - thumb_W) / 2.f + actualGap, FocusDrawY);
				canvas.drawBitmap(bmpGroup.get(Focus).bmp, m, paint_focus);
			}
			else
			{
				//纯色背景边框
				if(simple_border)
				{
					// One rectangle in border_color gives the gaps and margins their colour; the
					// photos are drawn over it.
					RectF bk = new RectF(bk_l, bk_t, bk_r, bk_b);
					canvas.drawRect(bk, paint_bk);
				}

				for(int i = 0; i < groupSize; i++)
				{
					if(i == 0)
					{
						//第一副图上方边框
						if(!simple_border && PicY + lastH > -actualGap * PicScale && border_bg != null && !border_bg.isRecycled())
						{
							canvas.drawBitmap(border_bg, bk_l, PicY + lastH, paint);
						}

						lastH = lastH + (actualGap) * PicScale;
					}
					else
					{
						if(!simple_border)
						{
							// Draws the background tile in the gap below the previous photo, which
							// starts at that photo's bottom edge.
							if(PicY + lastH + bmpGroup.get(i - 1).picH * PicScale > -actualGap * PicScale && border_bg != null && !border_bg.isRecycled())
							{
								canvas.drawBitmap(border_bg, bk_l, PicY + lastH + bmpGroup.get(i - 1).picH * PicScale, paint);
							}
						}
						lastH = lastH + (bmpGroup.get(i - 1).picH + actualGap) * PicScale;
					}

					// Draws a photo only if part of it is on screen. Photos only go down the
					// strip, so once one starts below ScreenH the loop stops.
					if((PicY + lastH < ScreenH && PicY + lastH > -(bmpGroup.get(i).picH * PicScale)))
					{
						Matrix m = new Matrix();
						m.postScale(PicScale, PicScale, bmpGroup.get(i).picW / 2.f, 0);
						m.postTranslate((ScreenW - thumb_W) / 2.f + actualGap, PicY + lastH);
						canvas.drawBitmap(bmpGroup.get(i).bmp, m, paint);
					}
					else if(PicY + lastH >= ScreenH)
					{
						break;
					}
				}

				// The middle frame is drawn at y 0 and does not scroll; makeBorderMiddle makes it
				// tall enough for the visible height.
				if(!simple_border && border_middle != null && !border_middle.isRecycled())
				{
					canvas.drawBitmap(border_middle, bk_l, 0, paint);
				}
				// The top frame scrolls with the strip and is skipped once it is fully above the
				// screen.
				if(!simple_border && border_top != null && !border_top.isRecycled() && PicY > -border_top.getHeight())
				{
					canvas.drawBitmap(border_top, bk_l, PicY, paint);
				}
				if(!simple_border && border_bottom != null && !border_bottom.isRecycled())
				{
					// The bottom frame sits on the strip's bottom edge, e.g. PicY -200, maxY 719,
					// PicScale 1.5 and a 60-high frame give 818.5.
					float bottom_y = PicY + maxY * PicScale - border_bottom.getHeight();
					if(bottom_y < ScreenH)
					{
						canvas.drawBitmap(border_bottom, bk_l, bottom_y, paint);
					}
				}
			}

			canvas.restore();
		}
	}


	//最初时导入图片，我们需要存储，便于操作后期，我们设置相关的图片在画布上的表现形式
	/**
	 *
	 * @param SrcBmp 选中的图片组
	 */
	//显示图像
	public void SetImage(RotationImg[] SrcBmp)
	{
		if(ScreenW > outPicW)	//>480
		{
			PicW = outPicW - gap * 2;
			thumb_W = outPicW;
			PicScale = (float) (ScreenW) / (float) (thumb_W);//用于去除预留之后与屏幕对齐
		}
		else
		{
			outscale = (float) (ScreenW) / (float) (outPicW);
			PicW = (int) ((ScreenW) - gap * 2 * outscale);
			thumb_W = ScreenW;
		}

		speed = (int) (15 * PicScale);


		if(SrcBmp != null && SrcBmp.length > 0)
		{
			orgBmp = new RotationImg[SrcBmp.length];
			// orgBmp holds the caller's array itself, so DrawBitmap later reads the same entries.
			orgBmp = SrcBmp;

			// Set before the thread starts so that a Clean during loading is deferred.
			threadRun = true;
			Thread thread = new Thread()
			{
				public void run()
				{
					int bmp_l = orgBmp.length;
					final ArrayList<SpliceBmp> load = new ArrayList<SpliceBmp>();

					for(int i = 0; i < bmp_l; i++)
					{
						if(onClean)
						{
							break;
						}

						//先读取尺寸，按预览宽度计算采样率
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(orgBmp[i].pic, opts);
						int w = opts.outWidth;
						int h = opts.outHeight;
						opts.inSampleSize = 1;
						// For 90 or 270 degrees the file's height becomes the shown width, so the
						// sample size is taken from h.
						if(orgBmp[i].rotation % 180 != 0)   //采用0 180 和 90 270 相同
						{
							if(h >= PicW * 2)
							{
								// Sampling starts only at twice the target, and floor division
								// keeps the decoded width at or above PicW, e.g. 3000 / 462 = 6
								// gives about 500, which makeBitmap then scales to 462.
								opts.inSampleSize = h / PicW;
							}
						}
						else
						{
							if(w >= PicW * 2)
							{
								opts.inSampleSize = w / PicW;
							}
						}

						opts.inJustDecodeBounds = false;
						// RGB_565 halves the memory of preview thumbnails compared with ARGB_8888.
						opts.inPreferredConfig = Config.RGB_565;
						Bitmap bmp = makeBitmap(Utils.decodeFile(orgBmp[i].pic, opts, false), orgBmp[i].rotation, MODE_THUMB);
						if(bmp != null)
						{
							SpliceBmp bmpInfo = new SpliceBmp();
							bmpInfo.bmp = bmp;
							bmpInfo.picW = bmp.getWidth();
							bmpInfo.picH = bmp.getHeight();
							load.add(bmpInfo);
						}
						else
						{
							// A file that cannot be decoded stops the loading and nothing is
							// shown. LoadImagesComplete is then never called.
							PLog.out("poco相机拼图界面：长条拼接载入图片时解析图片错误\t" + "图片地址：" + orgBmp[i].pic);
							load.clear();
							break;
						}

						// Positions start in file order; onChangeOrder reorders these entries
						// later.
						order.add(i);
					}

					// Clean was deferred while loading, so this thread does the cleanup before
					// posting.
					if(onClean)
					{
						threadRun = false;
						Clean();
					}
					else
					{
						// maxY is worked out off the UI thread, before the thumbnails are handed
						// over.
						maxY = CalculateH(load);
					}

					// Thumbnails reach bmpGroup and groupSize only inside this post, on the UI
					// thread, where onDraw reads them.
					post(new Runnable()
					{
						public void run()
						{
							if(onClean)
							{
								threadRun = false;
								Clean();
							}
							else
							{
								if(bmpGroup != null && load != null && load.size() > 0)
								{
									int load_size = load.size();

									for(int i = 0; i < load_size; i++)
									{
										bmpGroup.add(load.get(i));
									}
									load.clear();
									groupSize = bmpGroup.size();

									// getBKRect needs the new maxY and groupSize before the first
									// full draw.
									getBKRect();

									invalidate(new Rect(0, 0, ScreenW, ScreenH));
									callback.LoadImagesComplete();
								}
								threadRun = false;
							}
						}

					});
				}
			};
			thread.start();
		}
		else
		{
			PLog.out("出错");
		}
	}


	/**
	 * Scales and rotates in one createBitmap call. The scale is chosen from the side that becomes
	 * the width after rotation: in MODE_THUMB a 500x375 image at 0 degrees with PicW 462 uses
	 * 0.924 and gives 462x346, and at 90 degrees it uses 462/375 and gives 462x616. Returns null
	 * for null input, and the input bitmap is recycled.
	 */
	private Bitmap makeBitmap(Bitmap bmp, int rotation, int mode)
	{
		Bitmap newBitmap;

		if(bmp != null)
		{
			Matrix matrix = new Matrix();
			int w = bmp.getWidth();
			int h = bmp.getHeight();

			float scale = 1;

			switch(mode)
			{
			case MODE_THUMB:
				if(rotation % 180 == 0)
				{
					scale = (float) (PicW) / (float) w;
				}
				else
				{
					scale = (float) (PicW) / (float) h;
				}
				break;
			case MODE_BACKGROUND:
				scale = (float) (ScreenW) / (float) w;
				break;
			case MODE_OUTPUT:
				if(rotation % 180 == 0)  //0 180 和 90 270 相同
				{
					scale = (float) (outPicW - gap * 2) / (float) w;
				}
				else
				{
					scale = (float) (outPicW - gap * 2) / (float) h;
				}
				break;
			}

			matrix.postScale(scale, scale);
			matrix.postRotate(rotation);
			newBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);

			//输出模式需要ARGB_8888，且结果必须可修改
			if((mode == MODE_OUTPUT && newBitmap.getConfig() != Config.ARGB_8888) || !newBitmap.isMutable())
			{
				Bitmap temp = newBitmap;
				newBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
				temp.recycle();
			}

			// The decoded input is recycled here, so callers must not use it after this call.
			if(bmp != null && !bmp.isRecycled())
			{
				bmp.recycle();
			}
			System.gc();
		}
		else
		{
			newBitmap = null;
		}

		return newBitmap;
	}


	/**
	 * In reorder mode raw events are handled here before the gesture detector sees them. Every
	 * event still goes to the detector, and its result is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		//拖动
		if(ChangeOrder)
		{
			float y = event.getY();
			int act = event.getAction();

			// onDraw counted GapUp down, so the counts are rebuilt before any limit uses them.
			CheckGapNum();

			//第一次滑动
			if(RunFirst)
			{
				RunFirst = false;
				mPreY = y;
				FocusY = 0;
			}

			switch(act)
			{
			//手指抬起
			case MotionEvent.ACTION_UP:
				ChangeOrder = false;
				RunFirst = true;
				CheckGapNum();
				onChangeOrder(y);

				if(PicY > 0)
				{
					PicY = 0;
				}

				if(PicY < ScreenH - maxY * PicScale)
				{
					PicY = ScreenH - maxY * PicScale;
				}

				if(maxY * PicScale < ScreenH)
				{
					PicY = 0;
				}
				break;

			//手指滑动
			case MotionEvent.ACTION_MOVE:
				// Finger movement since the previous event, added to the dragged photo's offset.
				float oy = y - mPreY;

				FocusY = (int) (FocusY + oy);
				//当图片尺寸小于屏幕高度
				if(maxY * PicScale < ScreenH)
				{
					//当焦点图高度加上预留空白高度后超过屏幕高度时就让图片可拖动
					if(maxY * PicScale + (GapUp + GapDown + 1) * FocusH > ScreenH)
					{
						// Auto-scroll moves PicY and takes the same amount from FocusY, so PicY +
						// FocusY does not change and the dragged photo stays under the finger
						// while the strip moves.
						if(y < ScreenH * topRange)
						{
							PicY = PicY + speed;
							FocusY = FocusY - speed;
						}
						else if(y > ScreenH * bottomRange)
						{
							PicY = PicY - speed;
							FocusY = FocusY + speed;
						}

						// Upper limit: the strip may move down by the opened space above, the
						// focused height times GapUp, or GapUp + 1 when the focus is not first.
						// When clamped, the speed is added back to FocusY to undo that step.
						if(Focus == 0)
						{
							if(PicY > bmpGroup.get(Focus).picH * GapUp * PicScale)
							{
								PicY = bmpGroup.get(Focus).picH * GapUp * PicScale;
								FocusY = FocusY + speed;
							}
						}
						else
						{
							if(PicY > bmpGroup.get(Focus).picH * (GapUp + 1) * PicScale)
							{
								PicY = bmpGroup.get(Focus).picH * (GapUp + 1) * PicScale;
								FocusY = FocusY + speed;
							}
						}

						// Lower limit: the last photo can scroll down to the strip end, and others
						// also to the space opened below them.
						if(Focus == groupSize - 1)
						{
							if(PicY < 0)
							{
								PicY = 0;
								FocusY = FocusY - speed;
							}
						}
						else
						{
							if(PicY < ScreenH - (maxY + bmpGroup.get(Focus).picH * (GapDown + 1)) * PicScale)
							{
								PicY = ScreenH - (maxY + bmpGroup.get(Focus).picH * (GapDown + 1)) * PicScale;
								FocusY = FocusY - speed;
							}
						}
					}
					else
					{
						//图片太小，当焦点大于一张图时，自由滑动
						if(Focus == 0)
						{
						}
						else if(Focus == groupSize - 1)
						{
							if(y < ScreenH * topRange)
							{
								PicY = PicY + speed;
								FocusY = FocusY - speed;

								if(PicY >= FocusH * (GapUp + GapDown + 1))
								{
									PicY = FocusH * (GapUp + GapDown + 1);
									FocusY = FocusY + speed;
								}
							}
						}
						else
						{
							if(y < ScreenH * topRange)
							{
								PicY = PicY + speed;
								FocusY = FocusY - speed;

								if(PicY >= FocusH * (GapUp + 1))
								{
									PicY = FocusH * (GapUp + 1);
									FocusY = FocusY + speed;
								}
							}
						}
					}
				}
				//当图片尺寸大于屏幕高度
				else
				{
					if(y < ScreenH * topRange)
					{
						PicY = PicY + speed;
						FocusY = FocusY - speed;
					}
					else if(y > ScreenH * bottomRange)
					{
						PicY = PicY - speed;
						FocusY = FocusY + speed;
					}

					//锁边处理
					if(Focus == 0)
					{
						if(PicY > bmpGroup.get(Focus).picH * GapUp * PicScale)
						{
							PicY = bmpGroup.get(Focus).picH * GapUp * PicScale;
							FocusY = FocusY + speed;
						}
					}
					else
					{
						if(PicY > bmpGroup.get(Focus).picH * (GapUp + 1) * PicScale)
						{
							PicY = bmpGroup.get(Focus).picH * (GapUp + 1) * PicScale;
							FocusY = FocusY + speed;
						}
					}

					// A focused last photo opens no slot below itself, so its limit uses GapDown
					// without the extra 1.
					if(Focus == groupSize - 1)
					{
						if(PicY < ScreenH - (maxY + bmpGroup.get(Focus).picH * GapDown) * PicScale)
						{
							PicY = ScreenH - (maxY + bmpGroup.get(Focus).picH * GapDown) * PicScale;
							FocusY = FocusY - speed;
						}
					}
					else
					{
						if(PicY < ScreenH - (maxY + bmpGroup.get(Focus).picH * (GapDown + 1)) * PicScale)
						{
							PicY = ScreenH - (maxY + bmpGroup.get(Focus).picH * (GapDown + 1)) * PicScale;
							FocusY = FocusY - speed;
						}
					}
				}
				break;

			default:
				break;
			}

			// The background bottom depends on PicY and the gap counts, so it is rebuilt after
			// every event.
			getBKRect();
			invalidate(new Rect(0, 0, ScreenW, ScreenH));
			mPreY = y;
		}

		return gestureDetector.onTouchEvent(event);
	}


	/**
	 * Frees the whole preview (thumbnails and border bitmaps) to make room for the full-size work.
	 * After this bmpGroup is null, so the view draws nothing. A worker thread then runs
	 * ProcessorV2 Step1 to Step8 in order and reports the path through SaveImageComplete.
	 */
	public void DrawBitmap() //保存图片
	{
		if(orgBmp != null && orgBmp.length > 0)
		{
			//释放掉
			if(bmpGroup != null)
			{
				bmpGroup.clear();
				bmpGroup = null;
			}

			if(border_top != null && !border_top.isRecycled())
			{
				border_top.recycle();
				border_top = null;
			}

			if(border_middle != null && !border_middle.isRecycled())
			{
				border_middle.recycle();
				border_middle = null;
			}

			if(border_bg != null && !border_bg.isRecycled())
			{
				border_bg.recycle();
				border_bg = null;
			}

			if(border_bottom != null && !border_bottom.isRecycled())
			{
				border_bottom.recycle();
				border_bottom = null;
			}

			System.gc();

			threadRun = true;

			// From here outPicW and gap are in output pixels, so CalculateH, MODE_OUTPUT and
			// makeOutputBorder all work at output size. For example output_w 1200 and gap_scale
			// 0.02 give gap 24 and photos 1152 wide.
			outPicW = output_w;
			gap = (int) (outPicW * gap_scale);
			Thread thread = new Thread()
			{
				public void run()
				{
					// Only headers are read to get the height, so the canvas can be made before
					// any photo is decoded.
					outPicH = CalculateH(orgBmp);

					ProcessorV2.Step1CreateImage(outPicW, outPicH, gap);

					if(simple_border)
					{
						ProcessorV2.Step2AddColorBk(border_color);
					}
					else
					{
						//背景
						makeBorderBitmap(border_bg_res, MODE_OUTPUT, TYPE_BG);
						if(border_bg != null && !border_bg.isRecycled())
						{
							ProcessorV2.Step2AddBmpBk(border_bg);
							border_bg.recycle();
							border_bg = null;
							System.gc();
						}
					}

					int bmp_l = orgBmp.length;
					for(int i = 0; i < bmp_l; i++)
					{
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						// order.get(i) maps output position i to the source entry, so the saved
						// strip follows the user's reordering.
						BitmapFactory.decodeFile(orgBmp[order.get(i)].pic, opts);

						int w = opts.outWidth;
						int h = opts.outHeight;

						opts.inSampleSize = 1;
						if(orgBmp[order.get(i)].rotation % 180 != 0)   //采用0 180 和 90 270 相同
						{
							// Sampling against outPicW keeps the decoded width at or above
							// outPicW, so makeBitmap only scales down to outPicW - 2 * gap.
							if(h >= outPicW * 2)
							{
								opts.inSampleSize = h / outPicW;
							}
						}
						else
						{
							if(w >= outPicW * 2)
							{
								opts.inSampleSize = w / outPicW;
							}
						}

						opts.inJustDecodeBounds = false;
						opts.inPreferredConfig = Config.ARGB_8888;
						Bitmap mBitmap = makeBitmap(Utils.decodeFile(orgBmp[order.get(i)].pic, opts, false), orgBmp[order.get(i)].rotation, MODE_OUTPUT);

						if(mBitmap != null)
						{
							ProcessorV2.Step3AddResImg(mBitmap);
							mBitmap.recycle();
							System.gc();
						}
						else
						{
							// The exception ends the worker thread, so the save, Step8 and
							// SaveImageComplete do not run.
							throw (new RuntimeException("poco相机拼图界面：长条拼接生成图片时解析图片错误\t" + "图片地址：" + orgBmp[order.get(i)].pic));
						}
					}

					//图像叠加
					if(!simple_border)
					{
						//其余的边
						makeBorderBitmap(border_middle_res, MODE_OUTPUT, TYPE_MIDDLE);
						if(border_middle != null && !border_middle.isRecycled())
						{
							ProcessorV2.Step4AddMiddleFrame(border_middle);
							border_middle.recycle();
							border_middle = null;
							System.gc();
						}

						//上下边
						makeBorderBitmap(border_top_res, MODE_OUTPUT, TYPE_TOP);
						if(border_top != null && !border_top.isRecycled())
						{
							ProcessorV2.Step5AddTopFrame(border_top);
							border_top.recycle();
							border_top = null;
							System.gc();
						}

						makeBorderBitmap(border_bottom_res, MODE_OUTPUT, TYPE_BOTTOM);
						if(border_bottom != null && !border_bottom.isRecycled())
						{
							ProcessorV2.Step6AddBottomFrame(border_bottom);
							border_bottom.recycle();
							border_bottom = null;
							System.gc();
						}
					}

					// A Clean during the save cancels it: the image is destroyed without saving
					// and the deferred cleanup runs here.
					if(onClean)
					{
						threadRun = false;
						ProcessorV2.Step8DestroyImage();
						Clean();
					}
					else
					{
						ProcessorV2.Step7SaveImageSafe(savePath, 90);
						ProcessorV2.Step8DestroyImage();
						((Activity) context).runOnUiThread(new Runnable()
						{
							public void run()
							{
								Utils.fileScan(getContext(), savePath);
								callback.SaveImageComplete(savePath);
							}
						});
					}
				}
			};

			thread.start();
		}

	}


	//按输出宽度计算输出长图的总高度
	private int CalculateH(RotationImg[] info)
	{
		float PicH = gap;
		int info_l = info.length;

		for(int i = 0; i < info_l; i++)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// Paths are read from orgBmp in file order; the sum of heights does not depend on the
			// order.
			BitmapFactory.decodeFile(orgBmp[i].pic, opts);
			opts.inSampleSize = 1;


			float scale;
			float scaleH;
			int w = opts.outWidth;
			int h = opts.outHeight;

			// For 90 or 270 degrees width and height swap roles, so the scaled height comes from
			// w.
			if(info[i].rotation % 180 == 0)  //0 180 和 90 270 相同
			{
				scale = (float) (outPicW - gap * 2) / (float) w;
				scaleH = h * scale;
			}
			else
			{
				scale = (float) (outPicW - gap * 2) / (float) h;
				scaleH = w * scale;
			}

			PicH += gap + scaleH;
		}

		return (int) (PicH);
	}


	//计算预览图片总高度
	private int CalculateH(ArrayList<SpliceBmp> bmpGroup)
	{
		int bmp_s = bmpGroup.size();
		int PicH;
		float H = 0;

		for(int i = 0; i < bmp_s; i++)
		{
			PicH = bmpGroup.get(i).picH;
			H += PicH + gap * outscale;
		}

		//补上最上方的一个gap
		H = H + gap * outscale;

		return (int) (H);
	}


	private void Fling(float vY)
	{
		final float accelerated = 0.04f;  //减速率
		FlingY = vY;
		onAction = false;
		onFling = true;

		Thread thread = new Thread()
		{
			public void run()
			{
				//按可用内存选择刷新间隔
				long mem = Runtime.getRuntime().maxMemory() / 1048576;
				int time;
				if(mem >= 64)
				{
					time = 25;
				}
				else if(mem >= 32)
				{
					time = 30;
				}
				else if(mem >= 24)
				{
					time = 35;
				}
				else if(mem >= 20)
				{
					time = 33;
				}
				else
				{
					time = 40;
				}

				// In the downward loop the sleep grows by one each tick and falls back to 40 once
				// it passes this bound; the upward loop caps it at 40 instead.
				final int last_time = time + 10;
				//记录初始速度
				final float OrgFling = FlingY;

				if(FlingY > 0)
				{
					while(FlingY > 0)
					{
						try
						{
							sleep(time);

							if(FlingY * accelerated >= 1)
							{
								// A positive velocity moves the strip down, toward its top limit
								// of 0.
								PicY += FlingY * accelerated;

								//锁边处理
								if(PicY > 0)
								{
									PicY = 0;
									// Writing a velocity of the opposite sign ends the while loop
									// at its next check; this is how edges and user touches stop
									// the fling.
									FlingY = -1;
									onFling = false;
								}

								// A strip shorter than the screen stays pinned at the top.
								if(maxY * PicScale < ScreenH)
								{
									PicY = 0;
									FlingY = 1;
								}

								//在滑动过程中用户操作
								if(onAction)
								{
									FlingY = -1;
									onFling = false;
								}

								getBKRect();
								// postInvalidate is used because this runs on the worker thread.
								postInvalidate(0, 0, ScreenW, ScreenH);
								FlingY = FlingY - accelerated * OrgFling;
								time++;

								if(time > last_time)
								{
									time = 40;
								}

								if(FlingY <= 0)
								{
									onFling = false;
									getBKRect();
									postInvalidate(0, 0, ScreenW, ScreenH);
								}
							}
							else
							{
								FlingY = -1;
								onFling = false;
								getBKRect();
								postInvalidate(0, 0, ScreenW, ScreenH);
							}
						}
						catch(InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
				else if(FlingY < 0)
				{
					while(FlingY < 0)
					{
						try
						{
							sleep(time);

							if(FlingY * accelerated <= -1)
							{
								PicY += FlingY * accelerated;
								//锁边处理
								if(PicY < ScreenH - maxY * PicScale)
								{
									PicY = ScreenH - maxY * PicScale;
									FlingY = 1;
									onFling = false;
								}

								if(maxY * PicScale < ScreenH)
								{
									PicY = 0;
									FlingY = 1;
								}

								//在滑动过程中用户操作
								if(onAction)
								{
									FlingY = 1;
									onFling = false;
								}

								getBKRect();
								postInvalidate(0, 0, ScreenW, ScreenH);
								FlingY = FlingY - accelerated * OrgFling;
								time++;

								if(time > 40)
								{
									time = 40;
								}

								if(FlingY >= 0)
								{
									onFling = false;
									getBKRect();
									postInvalidate(0, 0, ScreenW, ScreenH);
								}
							}
							else
							{
								FlingY = 1;
								onFling = false;
								getBKRect();
								postInvalidate(0, 0, ScreenW, ScreenH);
							}
						}
						catch(InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					PLog.out("前方出现高能反应！");
				}
			}
		};

		thread.start();
	}


	//检查点击的选中区域
	private int CheckPoint(float DrawY)
	{
		boolean Selected = false;
		int PicNo = 0;

		lastH = 0;
		for(int i = 0; i < groupSize; i++)
		{
			if(DrawY >= gap * outscale * PicScale + lastH + PicY && DrawY <= (bmpGroup.get(i).picH + outscale * gap) * PicScale + lastH + PicY)
			{
				PicNo = i;
				Selected = true;
				break;
			}

			lastH = lastH + (bmpGroup.get(i).picH + gap * outscale) * PicScale;
		}
		if(Selected)
		{
			PLog.out("顺利选中");
		}
		else
		{
			PicNo = groupSize;
		}

		return PicNo;
	}


	/**
	 * With 5 photos and Focus 2, index 0 counts up and index 4 counts down, giving 1 and 1; the
	 * focus and its two neighbours are not counted.
	 */
	private void CheckGapNum()
	{
		int i;
		GapUp = 0;
		GapDown = 0;

		for(i = 0; i < groupSize; i++)
		{
			if(i > Focus + 1)
			{
				GapDown++;
			}
			else if(i < Focus - 1)
			{
				GapUp++;
			}
		}
	}


	/**
	 * Finds the drop slot by walking the layout as onDraw shifts it: the first photo other than
	 * the focus whose midpoint is at or below drawY. Past the focus the index is lowered by 1
	 * because removing the focus shifts later entries up. For 4 photos, Focus 0 and a drop between
	 * the midpoints of photos 1 and 2, PicNo is 2 - 1 = 1.
	 */
	private void onChangeOrder(float drawY)
	{
		int PicNo = 100;
		lastH = 0;
		int k = 0;
		int gap_down = GapDown;

		float temp;
		boolean ignore = false;

		for(int i = 0; i < groupSize; i++)
		{
			//求第一个小于交界点的图
			if(GapUp >= 0)
			{
				if(i == Focus)
				{
					lastH = lastH + (bmpGroup.get(i).picH + gap * outscale) * PicScale;
					ignore = true;
					if(i == 0)
					{
						GapUp--;
					}
					continue;
				}

				temp = 0 + PicY + lastH - FocusH * GapUp;

				if(drawY <= temp + bmpGroup.get(i).picH * PicScale / 2.f)
				{
					if(ignore)
					{
						PicNo = i - 1;
					}
					else
					{
						PicNo = i;
					}
					break;
				}
				GapUp--;
				lastH = lastH + (bmpGroup.get(i).picH + gap * outscale) * PicScale;
			}
			else
			{
				if(GapDown >= 0)
				{
					if(i == Focus)
					{
						lastH = lastH + (bmpGroup.get(i).picH + gap * outscale) * PicScale;
						ignore = true;
						continue;
					}

					temp = 0 + PicY + lastH + FocusH * k;

					if(drawY <= temp + bmpGroup.get(i).picH * PicScale / 2.f)
					{
						if(ignore)
						{
							PicNo = i - 1;
						}
						else
						{
							PicNo = i;
						}
						break;
					}
					GapDown = gap_down - k;
					k++;
					lastH = lastH + (bmpGroup.get(i).picH + gap * outscale) * PicScale;
				}
			}
		}

		// 100 marks no match, and the photo then goes to the end.
		if(PicNo == 100)
		{
			PicNo = groupSize - 1;
		}

		//存入
		SpliceBmp bitmap = new SpliceBmp();
		bitmap.bmp = bmpGroup.get(Focus).bmp;
		bitmap.picH = bmpGroup.get(Focus).picH;
		bitmap.picW = bmpGroup.get(Focus).picW;
		bmpGroup.remove(Focus);
		bmpGroup.add(PicNo, bitmap);

		getBKRect();
		invalidate(new Rect(0, 0, ScreenW, ScreenH));

		//操作分组标识
		int choice = order.get(Focus);
		order.remove(Focus);
		order.add(PicNo, choice);

		System.gc();
	}


	/**
	 * Every branch puts bk_t at 0 and the sides on the scaled strip edges: with ScreenW 720,
	 * thumb_W 480 and PicScale 1.5, bk_l = 120 - 120 = 0 and bk_r = 720. The branches differ only
	 * in bk_b, which is the screen bottom when the strip fills it and otherwise the strip bottom,
	 * lengthened in reorder mode by the opened gaps.
	 */
	private void getBKRect()
	{
		//锁边处理
		if(ChangeOrder)
		{
			//如果当前图片大于屏幕大小，按底部和顶部坐标填充
			if(maxY * PicScale > ScreenH)
			{
				bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
				bk_t = 0;
				bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
				bk_b = ScreenH;
			}
			//如果小于屏幕大小，并且焦点长度 + 当前图片 > 屏幕大小高度
			else if(maxY * PicScale < ScreenH && maxY * PicScale + (GapUp + GapDown + 1) * FocusH > ScreenH)
			{
				//但此时只有两张图，焦图置顶时
				if(groupSize <= 2)
				{
					if(Focus == 0)
					{
						bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
						bk_t = 0;
						bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
						bk_b = ScreenH;
					}
					else
					{
						bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
						bk_t = 0;
						bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
						bk_b = maxY * PicScale + PicY;
					}
				}
				//如果大于两张图了
				else
				{
					//焦点为底部图时
					if(Focus == groupSize - 1)
					{
						bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
						bk_t = 0;
						bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
						bk_b = maxY * PicScale + PicY;
					}
					else
					{
						bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
						bk_t = 0;
						bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
						bk_b = ScreenH;
					}
				}
			}
			else
			{
				//焦点为底部图时
				if(Focus == groupSize - 1)
				{
					bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
					bk_t = 0;
					bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
					bk_b = maxY * PicScale + PicY;
				}
				else
				{
					//焦点为顶部图时
					if(Focus == 0)
					{
						bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
						bk_t = 0;
						bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
						bk_b = maxY * PicScale + (GapUp + GapDown + 1) * FocusH;
					}
					else
					{
						if(groupSize > 3)
						{
							if(Focus == groupSize - 2)
							{
								bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
								bk_t = 0;
								bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
								bk_b = maxY * PicScale + GapDown * FocusH + PicY;
							}
							else
							{
								bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
								bk_t = 0;
								bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
								bk_b = maxY * PicScale + (GapDown + 1) * FocusH + PicY;
							}
						}
						else
						{
							bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
							bk_t = 0;
							bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
							bk_b = maxY * PicScale + (GapDown + 1) * FocusH + PicY;
						}
					}
				}
			}
		}
		else
		{
			if(maxY * PicScale > ScreenH)
			{
				bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
				bk_t = 0;
				bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
				bk_b = ScreenH;
			}
			else
			{
				bk_l = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2);
				bk_t = 0;
				bk_r = (ScreenW - thumb_W) / 2.f + (thumb_W * (1 - PicScale) / 2) + thumb_W * PicScale;
				// Outside reorder mode a short strip is pinned at PicY 0, so PicY is left out.
				bk_b = maxY * PicScale;
			}
		}
	}


	/**
	 * Switches to image borders. Top, middle and bottom must be non-null or the call is ignored,
	 * and bg may be null for a plain white gap tile. Each source is a String path or an Integer
	 * resource id. The preview bitmaps are built on a worker thread, and the sources are kept for
	 * DrawBitmap.
	 */
	public void setBorderBitmap(Object top, Object middle, Object bg, Object bottom)
	{
		if(top != null && middle != null && bottom != null)
		{
			threadRun = true;

			// Set at once, so until the bitmaps arrive the preview draws neither the solid
			// rectangle nor frames; onDraw skips border bitmaps that are null or recycled.
			simple_border = false;
			border_color = Color.WHITE;
			// Stops a running fling so it does not redraw while the borders are swapped.
			onAction = true;
			onFling = false;

			border_top_res = null;
			border_middle_res = null;
			border_bg_res = null;
			border_bottom_res = null;
			System.gc();
			border_top_res = top;
			border_middle_res = middle;
			border_bg_res = bg;
			border_bottom_res = bottom;

			new Thread()
			{
				public void run()
				{
					makeBorderBitmap(border_top_res, border_middle_res, border_bg_res, border_bottom_res, MODE_BACKGROUND);

					if(onClean)
					{
						threadRun = false;
						Clean();
					}

					post(new Runnable()
					{
						@Override
						public void run()
						{
							if(onClean)
							{
								threadRun = false;
								Clean();
							}
							else
							{
								getBKRect();
								invalidate(new Rect(0, 0, ScreenW, ScreenH));
								threadRun = false;
							}
						}
					});
				}
			}.start();
		}
	}


	/**
	 * Returns to a solid border in color and recycles the border bitmaps on the calling thread.
	 * The *_res sources stay set, but DrawBitmap uses the colour while simple_border is true.
	 */
	public void setSimpleBorder(int color)
	{
		onAction = true;
		onFling = false;

		if(border_top != null && !border_top.isRecycled())
		{
			border_top.recycle();
			border_top = null;
		}

		if(border_middle != null && !border_middle.isRecycled())
		{
			border_middle.recycle();
			border_middle = null;
		}

		if(border_bg != null && !border_bg.isRecycled())
		{
			border_bg.recycle();
			border_bg = null;
		}

		if(border_bottom != null && !border_bottom.isRecycled())
		{
			border_bottom.recycle();
			border_bottom = null;
		}

		System.gc();

		simple_border = true;
		border_color = color;
		invalidate(new Rect(0, 0, ScreenW, ScreenH));
	}



	//辅助 setBorderBitmap
	private void makeBorderBitmap(Object top, Object middle, Object bg, Object bottom, int mode)
	{
		if(top != null && middle != null && bottom != null)
		{
			int limit;

			// limit is the width border images are sampled down toward.
			if(mode == MODE_BACKGROUND)  //实时预览模式
			{
				limit = ScreenW;
			}
			else if(mode == MODE_OUTPUT) //图片输出时读取图片模式
			{
				limit = outPicW;
			}
			else
			{
				return;
			}

			if(border_top != null && !border_top.isRecycled())
			{
				border_top.recycle();
				border_top = null;
			}

			if(border_middle != null && !border_middle.isRecycled())
			{
				border_middle.recycle();
				border_middle = null;
			}

			if(border_bg != null && !border_bg.isRecycled())
			{
				border_bg.recycle();
				border_bg = null;
			}

			if(border_bottom != null && !border_bottom.isRecycled())
			{
				border_bottom.recycle();
				border_bottom = null;
			}

			System.gc();

			//top
			if(top instanceof String)
			{
				int w;

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile((String) top, opts);

				w = opts.outWidth;

				opts.inSampleSize = 1;
				// Sampling starts only at twice the limit, e.g. limit 720 and width 2000 give 2,
				// decoding about 1000 wide before scaling to 720.
				if(w >= limit * 2)
				{
					opts.inSampleSize = w / limit;
				}

				opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					border_top = makeBitmap(Utils.decodeFile((String) top, opts, false), 0, mode);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_top = makeOutputBorder(Utils.decodeFile((String) top, opts, false), outPicW);
				}
			}
			else if(top instanceof Integer)
			{
				BitmapFactory.Options Options = new BitmapFactory.Options();
				Options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), (Integer) top, Options);

				int w = Options.outWidth;

				Options.inSampleSize = 1;
				if(w >= limit * 2)
				{
					Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
				}

				Options.inJustDecodeBounds = false;
				Options.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					border_top = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) top, Options), 0, mode);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_top = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) top, Options), outPicW);
				}
			}
			else
			{
				return;
			}


			//middle
			if(middle instanceof String)
			{

				BitmapFactory.Options Options = new BitmapFactory.Options();
				Options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile((String) middle, Options);

				int w = Options.outWidth;

				Options.inSampleSize = 1;
				if(w >= limit * 2)
				{
					Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
				}

				Options.inJustDecodeBounds = false;
				Options.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					Bitmap bmp = makeBitmap(Utils.decodeFile((String) middle, Options, false), 0, mode);
					border_middle = makeBorderMiddle(bmp);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_middle = makeOutputBorder(Utils.decodeFile((String) middle, Options, false), outPicW);
				}
			}
			else if(middle instanceof Integer)
			{
				BitmapFactory.Options Options = new BitmapFactory.Options();
				Options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), (Integer) middle, Options);

				int w = Options.outWidth;

				Options.inSampleSize = 1;
				if(w >= limit * 2)
				{
					Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
				}

				Options.inJustDecodeBounds = false;
				Options.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					Bitmap bmp = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) middle, Options), 0, mode);
					border_middle = makeBorderMiddle(bmp);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_middle = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) middle, Options), outPicW);
				}
			}
			else
			{
				return;
			}


			//bg
			if(bg == null)
			{
				if(mode == MODE_BACKGROUND)
				{
					// Without a bg source a white strip one scaled gap high is made and passed
					// through makeBorderBG.
					int bg_h = (int) (gap * outscale * PicScale);
					Bitmap tempBg = Bitmap.createBitmap(ScreenW, bg_h, Config.RGB_565);
					Canvas canvas = new Canvas(tempBg);
					canvas.drawColor(Color.WHITE);
					border_bg = makeBorderBG(tempBg);
				}
			}
			else if(bg instanceof String)
			{
				BitmapFactory.Options Options = new BitmapFactory.Options();
				Options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile((String) bg, Options);

				int w = Options.outWidth;

				Options.inSampleSize = 1;
				if(w >= limit * 2)
				{
					Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
				}

				Options.inJustDecodeBounds = false;
				Options.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					Bitmap bmp = makeBitmap(Utils.decodeFile((String) bg, Options, false), 0, mode);
					border_bg = makeBorderBG(bmp);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_bg = makeOutputBorder(Utils.decodeFile((String) bg, Options, false), outPicW);
				}
			}
			else if(bg instanceof Integer)
			{
				BitmapFactory.Options Options = new BitmapFactory.Options();
				Options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), (Integer) bg, Options);

				int w = Options.outWidth;

				Options.inSampleSize = 1;
				if(w >= limit * 2)
				{
					Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
				}

				Options.inJustDecodeBounds = false;
				Options.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					Bitmap bmp = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) bg, Options), 0, mode);
					border_bg = makeBorderBG(bmp);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_bg = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) bg, Options), outPicW);
				}
			}
			else
			{
				return;
			}



			//bottom
			if(bottom instanceof String)
			{
				int w;

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile((String) bottom, opts);

				w = opts.outWidth;

				opts.inSampleSize = 1;
				if(w >= limit * 2)
				{
					opts.inSampleSize = w / limit;
				}

				opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					border_bottom = makeBitmap(Utils.decodeFile((String) bottom, opts, false), 0, mode);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_bottom = makeOutputBorder(Utils.decodeFile((String) bottom, opts, false), outPicW);
				}
			}
			else if(bottom instanceof Integer)
			{
				BitmapFactory.Options Options = new BitmapFactory.Options();
				Options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), (Integer) bottom, Options);

				int w = Options.outWidth;

				Options.inSampleSize = 1;
				if(w >= limit * 2)
				{
					Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
				}

				Options.inJustDecodeBounds = false;
				Options.inPreferredConfig = Config.ARGB_8888;

				if(mode == MODE_BACKGROUND)
				{
					border_bottom = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) bottom, Options), 0, mode);
				}
				else if(mode == MODE_OUTPUT)
				{
					border_bottom = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) bottom, Options), outPicW);
				}
			}
		}
	}


	//生成单个边框
	private void makeBorderBitmap(Object res, int mode, int type)
	{
		int limit;

		if(mode == MODE_BACKGROUND)
		{
			limit = ScreenW;
		}
		else if(mode == MODE_OUTPUT)
		{
			limit = outPicW;
		}
		else
		{
			return;
		}

		switch(type)
		{
			case TYPE_TOP:
			{
				if(res == null)
				{
					return;
				}

				if(border_top != null && !border_top.isRecycled())
				{
					border_top.recycle();
					border_top = null;
					System.gc();
				}

				if(res instanceof String)  //图片
				{
					int w;

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile((String) res, opts);

					w = opts.outWidth;

					opts.inSampleSize = 1;
					if(w >= limit * 2)
					{
						opts.inSampleSize = w / limit;
					}

					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						border_top = makeBitmap(Utils.decodeFile((String) res, opts, false), 0, mode);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_top = makeOutputBorder(Utils.decodeFile((String) res, opts, false), outPicW);
					}
				}
				else if(res instanceof Integer)  //资源
				{
					BitmapFactory.Options Options = new BitmapFactory.Options();
					Options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(getResources(), (Integer) res, Options);

					int w = Options.outWidth;

					Options.inSampleSize = 1;
					if(w >= limit * 2)
					{
						Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
					}

					Options.inJustDecodeBounds = false;
					Options.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						border_top = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), 0, mode);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_top = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), outPicW);
					}
				}
				break;
			}

			case TYPE_MIDDLE:
			{
				if(res == null)
				{
					return;
				}

				if(border_middle != null && !border_middle.isRecycled())
				{
					border_middle.recycle();
					border_middle = null;
					System.gc();
				}

				if(res instanceof String)
				{

					BitmapFactory.Options Options = new BitmapFactory.Options();
					Options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile((String) res, Options);

					int w = Options.outWidth;

					Options.inSampleSize = 1;
					if(w >= limit * 2)
					{
						Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
					}

					Options.inJustDecodeBounds = false;
					Options.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						Bitmap bmp = makeBitmap(Utils.decodeFile((String) res, Options, false), 0, mode);
						border_middle = makeBorderMiddle(bmp);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_middle = makeOutputBorder(Utils.decodeFile((String) res, Options, false), outPicW);
					}
				}
				else if(res instanceof Integer)
				{
					BitmapFactory.Options Options = new BitmapFactory.Options();
					Options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(getResources(), (Integer) res, Options);

					int w = Options.outWidth;

					Options.inSampleSize = 1;
					if(w >= limit * 2)
					{
						Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
					}

					Options.inJustDecodeBounds = false;
					Options.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						Bitmap bmp = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), 0, mode);
						border_middle = makeBorderMiddle(bmp);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_middle = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), outPicW);
					}
				}
				break;
			}

			case TYPE_BG:
			{
				if(border_bg != null && !border_bg.isRecycled())
				{
					border_bg.recycle();
					border_bg = null;
					System.gc();
				}

				if(res == null)
				{
					if(mode == MODE_BACKGROUND)
					{
						int bg_h = (int) (gap * outscale * PicScale);
						Bitmap tempBg = Bitmap.createBitmap(ScreenW, bg_h, Config.RGB_565);
						Canvas canvas = new Canvas(tempBg);
						canvas.drawColor(Color.WHITE);
						border_bg = makeBorderBG(tempBg);
					}
				}
				else if(res instanceof String)
				{
					BitmapFactory.Options Options = new BitmapFactory.Options();
					Options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile((String) res, Options);

					int w = Options.outWidth;

					Options.inSampleSize = 1;
					if(w >= limit * 2)
					{
						Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
					}

					Options.inJustDecodeBounds = false;
					Options.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						Bitmap bmp = makeBitmap(Utils.decodeFile((String) res, Options, false), 0, mode);
						border_bg = makeBorderBG(bmp);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_bg = makeOutputBorder(Utils.decodeFile((String) res, Options, false), outPicW);
					}
				}
				else if(res instanceof Integer)
				{
					BitmapFactory.Options Options = new BitmapFactory.Options();
					Options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(getResources(), (Integer) res, Options);

					int w = Options.outWidth;

					Options.inSampleSize = 1;
					if(w >= limit * 2)
					{
						Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
					}

					Options.inJustDecodeBounds = false;
					Options.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						Bitmap bmp = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), 0, mode);
						border_bg = makeBorderBG(bmp);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_bg = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), outPicW);
					}
				}
				break;
			}

			case TYPE_BOTTOM:
			{
				if(res == null)
				{
					return;
				}

				if(border_bottom != null && !border_bottom.isRecycled())
				{
					border_bottom.recycle();
					border_bottom = null;
					System.gc();
				}

				if(res instanceof String)
				{
					int w;

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile((String) res, opts);

					w = opts.outWidth;

					opts.inSampleSize = 1;
					if(w >= limit * 2)
					{
						opts.inSampleSize = w / limit;
					}

					opts.inJustDecodeBounds = false;
					opts.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						border_bottom = makeBitmap(Utils.decodeFile((String) res, opts, false), 0, mode);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_bottom = makeOutputBorder(Utils.decodeFile((String) res, opts, false), outPicW);
					}
				}
				else if(res instanceof Integer)
				{
					BitmapFactory.Options Options = new BitmapFactory.Options();
					Options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(getResources(), (Integer) res, Options);

					int w = Options.outWidth;

					Options.inSampleSize = 1;
					if(w >= limit * 2)
					{
						Options.inSampleSize = w / limit;  //根据屏幕大小图片大小得到缩小比例
					}

					Options.inJustDecodeBounds = false;
					Options.inPreferredConfig = Config.ARGB_8888;

					if(mode == MODE_BACKGROUND)
					{
						border_bottom = makeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), 0, mode);
					}
					else if(mode == MODE_OUTPUT)
					{
						border_bottom = makeOutputBorder(BitmapFactory.decodeResource(getResources(), (Integer) res, Options), outPicW);
					}
				}
				break;
			}
		}
	}


	/**
	 * Repeats res down the page often enough to cover min(ScreenH, scaled strip height), rounding
	 * the count up: 1280 high with 300-high tiles gives 5 tiles and 1500 pixels. ARGB_4444 keeps
	 * transparency at half the memory of ARGB_8888. maxY must already be set, since a height of 0
	 * makes createBitmap throw. res is recycled.
	 */
	private Bitmap makeBorderMiddle(Bitmap res)
	{
		if(res != null && !res.isRecycled())
		{
			int res_h = res.getHeight();
			int num;
			int middle_h;
			if(ScreenH <= maxY * PicScale)
			{
				middle_h = ScreenH;
			}
			else
			{
				middle_h = (int) (maxY * PicScale);
			}
			if(middle_h % res_h != 0)
			{
				num = middle_h / res_h + 1;
			}
			else
			{
				num = middle_h / res_h;
			}

			Bitmap bitmap = Bitmap.createBitmap(res.getWidth(), res_h * num, Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			int draw_h = 0;
			for(int i = 0; i < num; i++)
			{
				canvas.drawBitmap(res, 0, draw_h, null);
				draw_h += res_h;
			}
			res.recycle();

			return bitmap;
		}
		return null;
	}


	private Bitmap makeBorderBG(Bitmap res)
	{
		if(res != null && !res.isRecycled())
		{
			int res_h = res.getHeight();
			// Tile height is the scaled gap plus 1 before truncation, so a 13.5-pixel gap gets 14
			// rows and not 13.
			int bg_h = (int) (gap * outscale * PicScale + 1);

			Bitmap bitmap = Bitmap.createBitmap(res.getWidth(), bg_h, Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			for(int draw_h = 0; draw_h < bg_h; draw_h += res_h)
			{
				canvas.drawBitmap(res, 0, draw_h, null);
			}
			res.recycle();

			return bitmap;
		}
		return null;
	}


	//按输出宽度等比缩放边框图
	private Bitmap makeOutputBorder(Bitmap orgBmp, int outputW)
	{
		Bitmap output;
		if(orgBmp != null && !orgBmp.isRecycled())
		{
			int w = orgBmp.getWidth();
			int h = orgBmp.getHeight();

			float scale = (float) (outputW) / (float) w;
			int outputH = (int) (h * scale);
			output = MakeBmp.CreateFixBitmap(orgBmp, outputW, outputH, 2, 0, Bitmap.Config.ARGB_8888);
			orgBmp.recycle();
			System.gc();
		}
		else
		{
			output = null;
		}
		return output;
	}


	/**
	 * While a worker thread is running this only raises onClean, and that thread calls Clean again
	 * when done. Otherwise it drops the photo lists, callback and gesture detector and recycles
	 * the border bitmaps, so it belongs at the end of the view's life.
	 */
	public void Clean()
	{
		if(threadRun)
		{
			onClean = true;
		}
		else
		{
			onClean = false;

			//回收资源后，如需还原需重新进入本界面
			orgBmp = null;

			bmpGroup = null;
			callback = null;
			order = null;
			gestureDetector.setOnDoubleTapListener(null);
			gestureDetector = null;

			//最后检查一次回收资源
			if(border_top != null && !border_top.isRecycled())
			{
				border_top.recycle();
				border_top = null;
			}

			if(border_middle != null && !border_middle.isRecycled())
			{
				border_middle.recycle();
				border_middle = null;
			}

			if(border_bg != null && !border_bg.isRecycled())
			{
				border_bg.recycle();
				border_bg = null;
			}

			if(border_bottom != null && !border_bottom.isRecycled())
			{
				border_bottom.recycle();
				border_bottom = null;
			}
			System.gc();
		}
	}


	/**
	 * Normal-mode gestures. Each touch callback except onFling and onSingleTapUp sets onAction,
	 * which stops a fling in progress.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			onAction = true;
			onFling = false;

			// Returning true keeps the detector tracking the gesture, so scroll, fling and long
			// press can follow.
			return true;
		}


		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Only the vertical velocity is used, since the strip scrolls only up and down.
			Fling(velocityY);

			return true;
		}


		@Override
		public void onLongPress(MotionEvent e)
		{
			onAction = true;
			onFling = false;

			// Reordering needs at least two photos and a hit on one of them; a hit in a gap only
			// logs.
			if(groupSize > 1)
			{
				float y = e.getY();
				Focus = CheckPoint(y);
				if(Focus != groupSize)
				{
					ChangeOrder = true;
					RunFirst = true;
					getBKRect();
					invalidate(new Rect(0, 0, ScreenW, ScreenH));
				}
				else
				{
					PLog.out("未选中");
				}
			}
		}


		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			onAction = true;
			onFling = false;

			// distanceY is the finger's move reversed, so the negative is added; it is truncated
			// to whole pixels, then clamped the same way as on drag release.
			int oy = (int) (-distanceY);

			PicY = PicY + oy;

			//锁边处理
			if(PicY > 0)
			{
				PicY = 0;
			}

			if(PicY < ScreenH - maxY * PicScale)
			{
				PicY = ScreenH - maxY * PicScale;
			}

			if(maxY * PicScale < ScreenH)
			{
				PicY = 0;
			}

			getBKRect();
			invalidate(new Rect(0, 0, ScreenW, ScreenH));
			return true;
		}


		@Override
		public void onShowPress(MotionEvent e)
		{
			onAction = true;
			onFling = false;
		}


		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			onAction = false;
			onFling = false;
			return true;

		}
	}


}
