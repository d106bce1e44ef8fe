package cn.garmevio.puzzles;

import android.graphics.PointF;
import android.util.SparseArray;

import cn.garmevio.PocoAlbumS.ResBase;

import java.util.ArrayList;

/**
 * Holds the built-in collage layouts, grouped by style, with one polygon layout per photo count.
 */
public class PolygonTemplateResource
{
	/**
	 * One layout style. Its id is copied onto every PolygonTemplate stored under it, and its
	 * templates map holds one layout for each supported photo count.
	 */
	public static class TemplateInfo extends ResBase
	{
		public Object posxml;
		/**
		 * The key is the number of photos. In every entry built here, the layout stored under key
		 * n has exactly n polygons.
		 */
		public SparseArray<PolygonTemplate> templates = new SparseArray<PolygonTemplate>();  //key is count

		/**
		 * Only restype 1 is checked. Any other restype counts as available without looking at the
		 * templates.
		 */
		@Override
		public boolean isAvailable()
		{
			boolean result = true;
			// A restype 1 style with a null or empty templates map is reported as unavailable.
			if(restype == 1)
			{
				result = false;
				if(templates != null && templates.size() != 0)
				{
					//every template that is present needs a picture or a background
					for(int i = 2; i <= 8; i++)
					{
						PolygonTemplate info = templates.get(i);
						// Both fields are cast to String. A non-null value of another type throws
						// ClassCastException here instead of returning false. A null or
						// zero-length value counts as missing for either field.
						if(info != null && (info.pic3_4 == null || ((String) info.pic3_4).length() == 0)
								&& (info.backgroud == null || ((String) info.backgroud).length() == 0))
						{
							// A single present template that lacks both images makes the whole
							// style unavailable.
							return false;
						}
					}
					result = true;
				}
			}
			return result;
		}
	}

	/**
	 * Shared static list that every caller sees. It is only appended to, so each run of the init
	 * method adds all six styles again as duplicates.
	 */
	private static ArrayList<TemplateInfo> mSimpleTemplates = new ArrayList<TemplateInfo>();

	//region 简单拼图模板坐标
	private static void initSimpleTemplates2()
	{
		// Each style is added to the list before its templates are filled in. Since the list holds
		// the same object, the later put calls still show up through the list.
		TemplateInfo info0 = new TemplateInfo();
		info0.id = 18;
		mSimpleTemplates.add(info0);
		// In each layout below, the polygon id repeats the style id, and each PointF[] lists the
		// corners of one photo cell in outline order. Cells are not restricted to rectangles: they
		// can have three to six corners, as long as the corners trace the outline.
		PolygonTemplate info1 = new PolygonTemplate();
		info1.id = 18;
		// For 2 photos, the canvas is split into left and right halves. The left cell ends at x
		// 0.4973 and the right cell starts at x 0.5082.
		info1.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.4973f, 0.0150f),
						new PointF(0.4973f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info1.polygons.add(
				new PointF[] {
						new PointF(0.5082f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5082f, 0.9850f), });
		info0.templates.put(2, info1);

		PolygonTemplate info2 = new PolygonTemplate();
		info2.id = 18;
		// The top cell has a bent lower edge through (0.7555, 0.4350) and (0.2609, 0.5609). The
		// two lower cells follow the same bend, shifted down by about 0.0092, so the gap keeps an
		// even width.
		info2.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4964f),
						new PointF(0.7555f, 0.4350f),
						new PointF(0.2609f, 0.5609f),
						new PointF(0.0200f, 0.4933f), });
		info2.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5026f),
						new PointF(0.2609f, 0.5701f),
						new PointF(0.5096f, 0.5067f),
						new PointF(0.5096f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info2.polygons.add(
				new PointF[] {
						new PointF(0.5219f, 0.5046f),
						new PointF(0.5219f, 0.9850f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.9800f, 0.5067f),
						new PointF(0.7555f, 0.4442f), });
		info0.templates.put(3, info2);

		PolygonTemplate info3 = new PolygonTemplate();
		info3.id = 18;
		// For 4 photos, this is a 2 by 2 grid in which the horizontal divider bends at x 0.2623 on
		// the left half and at x 0.7568 on the right half.
		info3.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5082f, 0.0150f),
						new PointF(0.5082f, 0.5097f),
						new PointF(0.2623f, 0.5722f),
						new PointF(0.0200f, 0.5056f), });
		info3.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5159f),
						new PointF(0.2623f, 0.5824f),
						new PointF(0.5082f, 0.5189f),
						new PointF(0.5082f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info3.polygons.add(
				new PointF[] {
						new PointF(0.5205f, 0.5159f),
						new PointF(0.5205f, 0.9850f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.9800f, 0.5179f),
						new PointF(0.7568f, 0.4555f), });
		info3.polygons.add(
				new PointF[] {
						new PointF(0.5205f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5077f),
						new PointF(0.7568f, 0.4463f),
						new PointF(0.5205f, 0.5067f), });
		info0.templates.put(4, info3);

		PolygonTemplate info4 = new PolygonTemplate();
		info4.id = 18;
		// For 5 photos, there are two cells on top and three below. The divider kinks at x 0.3101
		// and x 0.6803 so that the lower cells meet it at angles.
		info4.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5068f, 0.0150f),
						new PointF(0.5068f, 0.5353f),
						new PointF(0.3101f, 0.5844f),
						new PointF(0.0200f, 0.5056f), });
		info4.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5148f),
						new PointF(0.3087f, 0.5926f),
						new PointF(0.3087f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info4.polygons.add(
				new PointF[] {
						new PointF(0.3197f, 0.5926f),
						new PointF(0.6708f, 0.5026f),
						new PointF(0.6708f, 0.9850f),
						new PointF(0.3197f, 0.9850f), });
		info4.polygons.add(
				new PointF[] {
						new PointF(0.6817f, 0.5026f),
						new PointF(0.9800f, 0.5824f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.6817f, 0.9850f), });
		info4.polygons.add(
				new PointF[] {
						new PointF(0.5178f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5732f),
						new PointF(0.6803f, 0.4913f),
						new PointF(0.5178f, 0.5322f), });
		info0.templates.put(5, info4);

		PolygonTemplate info5 = new PolygonTemplate();
		info5.id = 18;
		// For 6 photos, there are three columns split by slanted dividers. The middle column
		// slopes the opposite way to the outer two.
		info5.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3101f, 0.0150f),
						new PointF(0.3101f, 0.5803f),
						new PointF(0.0200f, 0.5015f), });
		info5.polygons.add(
				new PointF[] {
						new PointF(0.3224f, 0.0150f),
						new PointF(0.6735f, 0.0150f),
						new PointF(0.6735f, 0.4893f),
						new PointF(0.3224f, 0.5783f), });
		info5.polygons.add(
				new PointF[] {
						new PointF(0.6844f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5691f),
						new PointF(0.6844f, 0.4893f), });
		info5.polygons.add(
				new PointF[] {
						new PointF(0.6844f, 0.4985f),
						new PointF(0.9800f, 0.5773f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.6844f, 0.9850f), });
		info5.polygons.add(
				new PointF[] {
						new PointF(0.6735f, 0.9850f),
						new PointF(0.3224f, 0.9850f),
						new PointF(0.3224f, 0.5865f),
						new PointF(0.6735f, 0.4985f), });
		info5.polygons.add(
				new PointF[] {
						new PointF(0.3101f, 0.5885f),
						new PointF(0.0200f, 0.5107f),
						new PointF(0.0200f, 0.9850f),
						new PointF(0.3101f, 0.9850f), });
		info0.templates.put(6, info5);

		PolygonTemplate info6 = new PolygonTemplate();
		info6.id = 18;
		// This layout is like the 6-photo one but with the dividers raised by about 0.04, and with
		// an extra middle cell cut out between y 0.4585 and 0.7820.
		info6.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3101f, 0.0150f),
						new PointF(0.3101f, 0.5415f),
						new PointF(0.0200f, 0.4626f), });
		info6.polygons.add(
				new PointF[] {
						new PointF(0.3224f, 0.0150f),
						new PointF(0.6735f, 0.0150f),
						new PointF(0.6735f, 0.4504f),
						new PointF(0.3224f, 0.5394f), });
		info6.polygons.add(
				new PointF[] {
						new PointF(0.6844f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5292f),
						new PointF(0.6844f, 0.4504f), });
		info6.polygons.add(
				new PointF[] {
						new PointF(0.6844f, 0.4585f),
						new PointF(0.9800f, 0.5384f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.6844f, 0.9850f), });
		info6.polygons.add(
				new PointF[] {
						new PointF(0.6735f, 0.9850f),
						new PointF(0.3224f, 0.9850f),
						new PointF(0.3224f, 0.7820f),
						new PointF(0.6735f, 0.6919f), });
		info6.polygons.add(
				new PointF[] {
						new PointF(0.3101f, 0.5507f),
						new PointF(0.0200f, 0.4719f),
						new PointF(0.0200f, 0.9850f),
						new PointF(0.3101f, 0.9850f), });
		info6.polygons.add(
				new PointF[] {
						new PointF(0.3224f, 0.5496f),
						new PointF(0.6735f, 0.4585f),
						new PointF(0.6735f, 0.6827f),
						new PointF(0.3224f, 0.7718f), });
		info0.templates.put(7, info6);

		PolygonTemplate info7 = new PolygonTemplate();
		info7.id = 18;
		// For 8 photos, both outer columns are split into three cells, while the middle column is
		// split into two.
		info7.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3115f, 0.0150f),
						new PointF(0.3115f, 0.5322f),
						new PointF(0.0200f, 0.4524f), });
		info7.polygons.add(
				new PointF[] {
						new PointF(0.3224f, 0.0150f),
						new PointF(0.6735f, 0.0150f),
						new PointF(0.6735f, 0.4411f),
						new PointF(0.3224f, 0.5302f), });
		info7.polygons.add(
				new PointF[] {
						new PointF(0.6844f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5200f),
						new PointF(0.6844f, 0.4391f), });
		info7.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4606f),
						new PointF(0.3115f, 0.5404f),
						new PointF(0.3115f, 0.7584f),
						new PointF(0.0200f, 0.6807f), });
		info7.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.6888f),
						new PointF(0.3115f, 0.7677f),
						new PointF(0.3115f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info7.polygons.add(
				new PointF[] {
						new PointF(0.3224f, 0.5394f),
						new PointF(0.6735f, 0.4493f),
						new PointF(0.6735f, 0.9850f),
						new PointF(0.3224f, 0.9850f), });
		info7.polygons.add(
				new PointF[] {
						new PointF(0.6844f, 0.4493f),
						new PointF(0.9800f, 0.5292f),
						new PointF(0.9800f, 0.7472f),
						new PointF(0.6844f, 0.6663f), });
		info7.polygons.add(
				new PointF[] {
						new PointF(0.6844f, 0.6745f),
						new PointF(0.9800f, 0.7564f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.6844f, 0.9850f), });
		info0.templates.put(8, info7);
		// Style 19 is made only of axis-aligned rectangles, built around a horizontal split at y
		// 0.4350 / 0.4432.
		TemplateInfo info11 = new TemplateInfo();
		info11.id = 19;
		mSimpleTemplates.add(info11);
		PolygonTemplate info12 = new PolygonTemplate();
		info12.id = 19;
		info12.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		// Corners may start at any vertex and run either way around. Here the bottom cell is
		// listed from the lower edge upward.
		info12.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.9850f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.0200f, 0.4432f), });
		info11.templates.put(2, info12);
		PolygonTemplate info13 = new PolygonTemplate();
		info13.id = 19;
		info13.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		info13.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.4432f),
						new PointF(0.4986f, 0.4432f),
						new PointF(0.4986f, 0.9850f), });
		info13.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.4432f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5096f, 0.9850f), });
		info11.templates.put(3, info13);
		PolygonTemplate info14 = new PolygonTemplate();
		info14.id = 19;
		info14.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.4986f, 0.0150f),
						new PointF(0.4986f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		info14.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.4432f),
						new PointF(0.4986f, 0.4432f),
						new PointF(0.4986f, 0.9850f), });
		info14.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.4432f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5096f, 0.9850f), });
		info14.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.0150f),
						new PointF(0.5096f, 0.4350f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.9800f, 0.0150f), });
		info11.templates.put(4, info14);
		PolygonTemplate info15 = new PolygonTemplate();
		info15.id = 19;
		info15.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.4986f, 0.0150f),
						new PointF(0.4986f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		info15.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.4432f),
						new PointF(0.4986f, 0.4432f),
						new PointF(0.4986f, 0.9850f), });
		info15.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.4432f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.9800f, 0.6786f),
						new PointF(0.5096f, 0.6786f), });
		info15.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.0150f),
						new PointF(0.5096f, 0.4350f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.9800f, 0.0150f), });
		info15.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.6868f),
						new PointF(0.9800f, 0.6868f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5096f, 0.9850f), });
		info11.templates.put(5, info15);
		PolygonTemplate info16 = new PolygonTemplate();
		info16.id = 19;
		info16.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.4986f, 0.0150f),
						new PointF(0.4986f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		info16.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.7318f),
						new PointF(0.0200f, 0.4432f),
						new PointF(0.4986f, 0.4432f),
						new PointF(0.4986f, 0.7318f), });
		info16.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.4432f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.9800f, 0.6786f),
						new PointF(0.5096f, 0.6786f), });
		info16.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.0150f),
						new PointF(0.5096f, 0.4350f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.9800f, 0.0150f), });
		info16.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.6868f),
						new PointF(0.9800f, 0.6868f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5096f, 0.9850f), });
		info16.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.7400f),
						new PointF(0.4986f, 0.7400f),
						new PointF(0.4986f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info11.templates.put(6, info16);
		PolygonTemplate info17 = new PolygonTemplate();
		info17.id = 19;
		// For 7 photos, the top row is split into three columns at x 0.3320 / 0.3429 and x 0.6557
		// / 0.6667. The cell order in the list does not follow their left-to-right order on
		// screen.
		info17.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3320f, 0.0150f),
						new PointF(0.3320f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		info17.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.7318f),
						new PointF(0.0200f, 0.4432f),
						new PointF(0.4986f, 0.4432f),
						new PointF(0.4986f, 0.7318f), });
		info17.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.4432f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.9800f, 0.6786f),
						new PointF(0.5096f, 0.6786f), });
		info17.polygons.add(
				new PointF[] {
						new PointF(0.6667f, 0.0150f),
						new PointF(0.6667f, 0.4350f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.9800f, 0.0150f), });
		info17.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.6868f),
						new PointF(0.9800f, 0.6868f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5096f, 0.9850f), });
		info17.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.7400f),
						new PointF(0.4986f, 0.7400f),
						new PointF(0.4986f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info17.polygons.add(
				new PointF[] {
						new PointF(0.3429f, 0.0150f),
						new PointF(0.6557f, 0.0150f),
						new PointF(0.6557f, 0.4350f),
						new PointF(0.3429f, 0.4350f), });
		info11.templates.put(7, info17);
		PolygonTemplate info18 = new PolygonTemplate();
		info18.id = 19;
		info18.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3320f, 0.0150f),
						new PointF(0.3320f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		info18.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.7318f),
						new PointF(0.0200f, 0.4432f),
						new PointF(0.4986f, 0.4432f),
						new PointF(0.4986f, 0.7318f), });
		info18.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.4432f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.9800f, 0.6786f),
						new PointF(0.5096f, 0.6786f), });
		info18.polygons.add(
				new PointF[] {
						new PointF(0.6667f, 0.0150f),
						new PointF(0.6667f, 0.4350f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.9800f, 0.0150f), });
		info18.polygons.add(
				new PointF[] {
						new PointF(0.5096f, 0.6868f),
						new PointF(0.9800f, 0.6868f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5096f, 0.9850f), });
		info18.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.7400f),
						new PointF(0.4986f, 0.7400f),
						new PointF(0.4986f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		// For 8 photos, the middle cell of the top row is split again at y 0.2180 / 0.2262, which
		// gives the eighth cell.
		info18.polygons.add(
				new PointF[] {
						new PointF(0.3429f, 0.2262f),
						new PointF(0.6557f, 0.2262f),
						new PointF(0.6557f, 0.4350f),
						new PointF(0.3429f, 0.4350f), });
		info18.polygons.add(
				new PointF[] {
						new PointF(0.3429f, 0.2180f),
						new PointF(0.6557f, 0.2180f),
						new PointF(0.6557f, 0.0150f),
						new PointF(0.3429f, 0.0150f), });
		info11.templates.put(8, info18);
		// Style 20 uses dividers that lean. The vertical edges slant, for example from x 0.5574 at
		// the top to x 0.4358 at the bottom, and the horizontal edges tilt slightly.
		TemplateInfo info21 = new TemplateInfo();
		info21.id = 20;
		mSimpleTemplates.add(info21);
		PolygonTemplate info22 = new PolygonTemplate();
		info22.id = 20;
		// For the slanted divider, the right cell's edge is shifted by 0.0109 at both ends (0.5683
		// and 0.4467), so the gap stays parallel.
		info22.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5574f, 0.0150f),
						new PointF(0.4358f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info22.polygons.add(
				new PointF[] {
						new PointF(0.5683f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.4467f, 0.9850f), });
		info21.templates.put(2, info22);
		PolygonTemplate info23 = new PolygonTemplate();
		info23.id = 20;
		info23.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5861f, 0.0150f),
						new PointF(0.5314f, 0.4534f),
						new PointF(0.0200f, 0.4258f), });
		info23.polygons.add(
				new PointF[] {
						new PointF(0.5970f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.4754f, 0.9850f), });
		info23.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4340f),
						new PointF(0.5301f, 0.4616f),
						new PointF(0.4645f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info21.templates.put(3, info23);
		PolygonTemplate info24 = new PolygonTemplate();
		info24.id = 20;
		info24.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.6913f, 0.0150f),
						new PointF(0.6352f, 0.4565f),
						new PointF(0.0200f, 0.4227f), });
		info24.polygons.add(
				new PointF[] {
						new PointF(0.7022f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4759f),
						new PointF(0.6462f, 0.4575f), });
		info24.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4309f),
						new PointF(0.3593f, 0.4504f),
						new PointF(0.2923f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info24.polygons.add(
				new PointF[] {
						new PointF(0.3702f, 0.4514f),
						new PointF(0.9800f, 0.4841f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.3033f, 0.9850f), });
		info21.templates.put(4, info24);
		PolygonTemplate info25 = new PolygonTemplate();
		info25.id = 20;
		info25.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.6913f, 0.0150f),
						new PointF(0.6352f, 0.4565f),
						new PointF(0.0200f, 0.4227f), });
		info25.polygons.add(
				new PointF[] {
						new PointF(0.7022f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4759f),
						new PointF(0.6462f, 0.4575f), });
		info25.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4309f),
						new PointF(0.2992f, 0.4473f),
						new PointF(0.2309f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info25.polygons.add(
				new PointF[] {
						new PointF(0.6448f, 0.4657f),
						new PointF(0.9800f, 0.4841f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5792f, 0.9850f), });
		info25.polygons.add(
				new PointF[] {
						new PointF(0.3101f, 0.4473f),
						new PointF(0.6339f, 0.4647f),
						new PointF(0.5683f, 0.9850f),
						new PointF(0.2418f, 0.9850f), });
		info21.templates.put(5, info25);
		PolygonTemplate info26 = new PolygonTemplate();
		info26.id = 20;
		info26.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.6776f, 0.0150f),
						new PointF(0.6216f, 0.4565f),
						new PointF(0.0200f, 0.4227f), });
		info26.polygons.add(
				new PointF[] {
						new PointF(0.6899f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.3408f),
						new PointF(0.6503f, 0.3224f), });
		info26.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4309f),
						new PointF(0.2855f, 0.4473f),
						new PointF(0.2172f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info26.polygons.add(
				new PointF[] {
						new PointF(0.6175f, 0.5896f),
						new PointF(0.9800f, 0.6100f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5669f, 0.9850f), });
		info26.polygons.add(
				new PointF[] {
						new PointF(0.2964f, 0.4473f),
						new PointF(0.6202f, 0.4657f),
						new PointF(0.5560f, 0.9850f),
						new PointF(0.2295f, 0.9850f), });
		info26.polygons.add(
				new PointF[] {
						new PointF(0.6489f, 0.3316f),
						new PointF(0.9800f, 0.3501f),
						new PointF(0.9800f, 0.6018f),
						new PointF(0.6189f, 0.5803f), });
		info21.templates.put(6, info26);
		PolygonTemplate info27 = new PolygonTemplate();
		info27.id = 20;
		info27.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.7240f, 0.0150f),
						new PointF(0.6858f, 0.3091f),
						new PointF(0.0200f, 0.2733f), });
		info27.polygons.add(
				new PointF[] {
						new PointF(0.7350f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.3265f),
						new PointF(0.6981f, 0.3091f), });
		info27.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.2805f),
						new PointF(0.6844f, 0.3173f),
						new PointF(0.6503f, 0.5988f),
						new PointF(0.0200f, 0.5650f), });
		info27.polygons.add(
				new PointF[] {
						new PointF(0.6967f, 0.3183f),
						new PointF(0.9800f, 0.3347f),
						new PointF(0.9800f, 0.6182f),
						new PointF(0.6626f, 0.5988f), });
		info27.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5732f),
						new PointF(0.3101f, 0.5896f),
						new PointF(0.2609f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info27.polygons.add(
				new PointF[] {
						new PointF(0.3224f, 0.5896f),
						new PointF(0.6503f, 0.6080f),
						new PointF(0.6025f, 0.9850f),
						new PointF(0.2732f, 0.9850f), });
		info27.polygons.add(
				new PointF[] {
						new PointF(0.6626f, 0.6080f),
						new PointF(0.9800f, 0.6264f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.6134f, 0.9850f), });
		info21.templates.put(7, info27);
		PolygonTemplate info28 = new PolygonTemplate();
		info28.id = 20;
		info28.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.7158f, 0.0150f),
						new PointF(0.6762f, 0.3193f),
						new PointF(0.0200f, 0.2835f), });
		info28.polygons.add(
				new PointF[] {
						new PointF(0.7268f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.3367f),
						new PointF(0.6872f, 0.3193f), });
		info28.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.2917f),
						new PointF(0.3292f, 0.3091f),
						new PointF(0.2951f, 0.5906f),
						new PointF(0.0200f, 0.5752f), });
		info28.polygons.add(
				new PointF[] {
						new PointF(0.3402f, 0.3101f),
						new PointF(0.6762f, 0.3275f),
						new PointF(0.6407f, 0.6090f),
						new PointF(0.3060f, 0.5916f), });
		info28.polygons.add(
				new PointF[] {
						new PointF(0.6858f, 0.3275f),
						new PointF(0.9800f, 0.3449f),
						new PointF(0.9800f, 0.6285f),
						new PointF(0.6530f, 0.6090f), });
		info28.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5834f),
						new PointF(0.2937f, 0.5998f),
						new PointF(0.2445f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info28.polygons.add(
				new PointF[] {
						new PointF(0.3046f, 0.6008f),
						new PointF(0.6393f, 0.6182f),
						new PointF(0.5929f, 0.9850f),
						new PointF(0.2555f, 0.9850f), });
		info28.polygons.add(
				new PointF[] {
						new PointF(0.6516f, 0.6192f),
						new PointF(0.9800f, 0.6366f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.6052f, 0.9850f), });
		info21.templates.put(8, info28);
		// Style 21 mostly uses rectangles arranged in horizontal bands.
		TemplateInfo info31 = new TemplateInfo();
		info31.id = 21;
		mSimpleTemplates.add(info31);
		PolygonTemplate info32 = new PolygonTemplate();
		info32.id = 21;
		info32.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5568f),
						new PointF(0.0200f, 0.4074f), });
		info32.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4166f),
						new PointF(0.9800f, 0.5660f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info31.templates.put(2, info32);
		PolygonTemplate info33 = new PolygonTemplate();
		info33.id = 21;
		// For 3 photos, there are two cells side by side above y 0.5425 and one wide cell below.
		info33.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.4959f, 0.0150f),
						new PointF(0.4959f, 0.5425f),
						new PointF(0.0200f, 0.5425f), });
		info33.polygons.add(
				new PointF[] {
						new PointF(0.5068f, 0.0150f),
						new PointF(0.9800f, 0.0010f),
						new PointF(0.9800f, 0.5425f),
						new PointF(0.5068f, 0.5425f), });
		info33.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5507f),
						new PointF(0.9800f, 0.5507f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info31.templates.put(3, info33);
		PolygonTemplate info34 = new PolygonTemplate();
		info34.id = 21;
		info34.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.3367f),
						new PointF(0.0200f, 0.3367f), });
		info34.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.3449f),
						new PointF(0.5082f, 0.3449f),
						new PointF(0.5082f, 0.6786f),
						new PointF(0.9800f, 0.6786f), });
		info34.polygons.add(
				new PointF[] {
						new PointF(0.4973f, 0.6786f),
						new PointF(0.0200f, 0.6786f),
						new PointF(0.0200f, 0.3439f),
						new PointF(0.4973f, 0.3439f), });
		info34.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.6868f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.6868f), });
		info31.templates.put(4, info34);
		PolygonTemplate info35 = new PolygonTemplate();
		info35.id = 21;
		info35.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.4973f, 0.0150f),
						new PointF(0.4973f, 0.3367f),
						new PointF(0.0200f, 0.3367f), });
		info35.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.3449f),
						new PointF(0.5082f, 0.3449f),
						new PointF(0.5082f, 0.6786f),
						new PointF(0.9800f, 0.6786f), });
		info35.polygons.add(
				new PointF[] {
						new PointF(0.4973f, 0.6786f),
						new PointF(0.0200f, 0.6786f),
						new PointF(0.0200f, 0.3439f),
						new PointF(0.4973f, 0.3439f), });
		info35.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.6868f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.6868f), });
		info35.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.0150f),
						new PointF(0.5082f, 0.0150f),
						new PointF(0.5082f, 0.3367f),
						new PointF(0.9800f, 0.3367f), });
		info31.templates.put(5, info35);
		PolygonTemplate info36 = new PolygonTemplate();
		info36.id = 21;
		info36.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3279f, 0.0150f),
						new PointF(0.3279f, 0.3367f),
						new PointF(0.0200f, 0.3367f), });
		info36.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.3449f),
						new PointF(0.5082f, 0.3449f),
						new PointF(0.5082f, 0.6786f),
						new PointF(0.9800f, 0.6786f), });
		info36.polygons.add(
				new PointF[] {
						new PointF(0.4973f, 0.6786f),
						new PointF(0.0200f, 0.6786f),
						new PointF(0.0200f, 0.3439f),
						new PointF(0.4973f, 0.3439f), });
		info36.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.6868f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.6868f), });
		info36.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.0150f),
						new PointF(0.6844f, 0.0150f),
						new PointF(0.6844f, 0.3367f),
						new PointF(0.9800f, 0.3367f), });
		info36.polygons.add(
				new PointF[] {
						new PointF(0.3388f, 0.0150f),
						new PointF(0.6735f, 0.0150f),
						new PointF(0.6735f, 0.3367f),
						new PointF(0.3388f, 0.3367f), });
		info31.templates.put(6, info36);
		PolygonTemplate info37 = new PolygonTemplate();
		info37.id = 21;
		info37.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3279f, 0.0150f),
						new PointF(0.3279f, 0.3183f),
						new PointF(0.0200f, 0.3183f), });
		info37.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.3265f),
						new PointF(0.6844f, 0.3265f),
						new PointF(0.6844f, 0.6346f),
						new PointF(0.9800f, 0.6346f), });
		info37.polygons.add(
				new PointF[] {
						new PointF(0.3279f, 0.6346f),
						new PointF(0.0200f, 0.6346f),
						new PointF(0.0200f, 0.3265f),
						new PointF(0.3279f, 0.3265f), });
		info37.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.6428f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.6428f), });
		info37.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.0150f),
						new PointF(0.6844f, 0.0150f),
						new PointF(0.6844f, 0.3183f),
						new PointF(0.9800f, 0.3183f), });
		info37.polygons.add(
				new PointF[] {
						new PointF(0.3388f, 0.0150f),
						new PointF(0.6735f, 0.0150f),
						new PointF(0.6735f, 0.3183f),
						new PointF(0.3388f, 0.3183f), });
		info37.polygons.add(
				new PointF[] {
						new PointF(0.3388f, 0.3265f),
						new PointF(0.6735f, 0.3265f),
						new PointF(0.6735f, 0.6346f),
						new PointF(0.3388f, 0.6346f), });
		info31.templates.put(7, info37);
		PolygonTemplate info38 = new PolygonTemplate();
		info38.id = 21;
		info38.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3279f, 0.0150f),
						new PointF(0.3279f, 0.2968f),
						new PointF(0.0200f, 0.2968f), });
		info38.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.3050f),
						new PointF(0.6844f, 0.3050f),
						new PointF(0.6844f, 0.5763f),
						new PointF(0.9800f, 0.5763f), });
		info38.polygons.add(
				new PointF[] {
						new PointF(0.3279f, 0.5763f),
						new PointF(0.0200f, 0.5763f),
						new PointF(0.0200f, 0.3050f),
						new PointF(0.3279f, 0.3050f), });
		info38.polygons.add(
				new PointF[] {
						new PointF(0.5068f, 0.5844f),
						new PointF(0.5068f, 0.9850f),
						new PointF(0.0200f, 0.9850f),
						new PointF(0.0200f, 0.5844f), });
		info38.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.0150f),
						new PointF(0.6844f, 0.0150f),
						new PointF(0.6844f, 0.2968f),
						new PointF(0.9800f, 0.2968f), });
		info38.polygons.add(
				new PointF[] {
						new PointF(0.3388f, 0.0150f),
						new PointF(0.6735f, 0.0150f),
						new PointF(0.6735f, 0.2968f),
						new PointF(0.3388f, 0.2968f), });
		info38.polygons.add(
				new PointF[] {
						new PointF(0.3388f, 0.3050f),
						new PointF(0.6735f, 0.3050f),
						new PointF(0.6735f, 0.5763f),
						new PointF(0.3388f, 0.5763f), });
		info38.polygons.add(
				new PointF[] {
						new PointF(0.9800f, 0.5844f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5178f, 0.9850f),
						new PointF(0.5178f, 0.5844f), });
		info31.templates.put(8, info38);
		// Style 22 has tilted horizontal dividers that fall towards the right, for example from y
		// 0.4401 at the left edge to y 0.5732 at the right edge, crossed by slanted vertical
		// dividers.
		TemplateInfo info41 = new TemplateInfo();
		info41.id = 22;
		mSimpleTemplates.add(info41);
		PolygonTemplate info42 = new PolygonTemplate();
		info42.id = 22;
		info42.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5732f),
						new PointF(0.0200f, 0.4401f), });
		info42.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4483f),
						new PointF(0.9800f, 0.5814f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info41.templates.put(2, info42);
		PolygonTemplate info43 = new PolygonTemplate();
		info43.id = 22;
		info43.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5956f, 0.0150f),
						new PointF(0.4727f, 0.5026f),
						new PointF(0.0200f, 0.4401f), });
		info43.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.4483f),
						new PointF(0.9800f, 0.5814f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info43.polygons.add(
				new PointF[] {
						new PointF(0.6066f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.5732f),
						new PointF(0.4836f, 0.5036f), });
		info41.templates.put(3, info43);
		PolygonTemplate info44 = new PolygonTemplate();
		info44.id = 22;
		info44.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5109f, 0.0150f),
						new PointF(0.4098f, 0.4166f),
						new PointF(0.0200f, 0.3613f), });
		info44.polygons.add(
				new PointF[] {
						new PointF(0.5219f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4954f),
						new PointF(0.4208f, 0.4176f), });
		info44.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.3695f),
						new PointF(0.6202f, 0.4524f),
						new PointF(0.4877f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info44.polygons.add(
				new PointF[] {
						new PointF(0.6298f, 0.4545f),
						new PointF(0.9800f, 0.5036f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.4986f, 0.9850f), });
		info41.templates.put(4, info44);
		PolygonTemplate info45 = new PolygonTemplate();
		info45.id = 22;
		info45.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5109f, 0.0150f),
						new PointF(0.4098f, 0.4166f),
						new PointF(0.0200f, 0.3613f), });
		info45.polygons.add(
				new PointF[] {
						new PointF(0.5219f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4954f),
						new PointF(0.4208f, 0.4176f), });
		info45.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.3695f),
						new PointF(0.6202f, 0.4524f),
						new PointF(0.4877f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info45.polygons.add(
				new PointF[] {
						new PointF(0.6298f, 0.4545f),
						new PointF(0.9800f, 0.5036f),
						new PointF(0.9800f, 0.7707f),
						new PointF(0.5669f, 0.7124f), });
		info45.polygons.add(
				new PointF[] {
						new PointF(0.5656f, 0.7206f),
						new PointF(0.9800f, 0.7789f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.4986f, 0.9850f), });
		info41.templates.put(5, info45);
		PolygonTemplate info46 = new PolygonTemplate();
		info46.id = 22;
		info46.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5109f, 0.0150f),
						new PointF(0.4098f, 0.4166f),
						new PointF(0.0200f, 0.3613f), });
		info46.polygons.add(
				new PointF[] {
						new PointF(0.5219f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4954f),
						new PointF(0.4208f, 0.4176f), });
		info46.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.3695f),
						new PointF(0.6202f, 0.4524f),
						new PointF(0.5546f, 0.7236f),
						new PointF(0.0200f, 0.6499f), });
		info46.polygons.add(
				new PointF[] {
						new PointF(0.6298f, 0.4545f),
						new PointF(0.9800f, 0.5036f),
						new PointF(0.9800f, 0.7830f),
						new PointF(0.5656f, 0.7257f), });
		info46.polygons.add(
				new PointF[] {
						new PointF(0.5628f, 0.7339f),
						new PointF(0.9800f, 0.7912f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.4986f, 0.9850f), });
		info46.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.6581f),
						new PointF(0.5519f, 0.7318f),
						new PointF(0.4877f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info41.templates.put(6, info46);
		PolygonTemplate info47 = new PolygonTemplate();
		info47.id = 22;
		// For 7 photos, the top-left area is split into two cells along a tilted line at about y
		// 0.14 to 0.21. The upper piece of the split is the last polygon in the list.
		info47.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.1505f),
						new PointF(0.4604f, 0.2119f),
						new PointF(0.4098f, 0.4166f),
						new PointF(0.0200f, 0.3613f), });
		info47.polygons.add(
				new PointF[] {
						new PointF(0.5219f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4954f),
						new PointF(0.4208f, 0.4176f), });
		info47.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.3695f),
						new PointF(0.5574f, 0.4442f),
						new PointF(0.4918f, 0.7165f),
						new PointF(0.0200f, 0.6499f), });
		info47.polygons.add(
				new PointF[] {
						new PointF(0.5669f, 0.4463f),
						new PointF(0.9800f, 0.5036f),
						new PointF(0.9800f, 0.7830f),
						new PointF(0.5014f, 0.7175f), });
		info47.polygons.add(
				new PointF[] {
						new PointF(0.4986f, 0.7247f),
						new PointF(0.9800f, 0.7912f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.4317f, 0.9850f), });
		info47.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.6581f),
						new PointF(0.4904f, 0.7236f),
						new PointF(0.4221f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info47.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5109f, 0.0150f),
						new PointF(0.4617f, 0.2027f),
						new PointF(0.0200f, 0.1412f), });
		info41.templates.put(7, info47);
		PolygonTemplate info48 = new PolygonTemplate();
		info48.id = 22;
		info48.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.1546f),
						new PointF(0.4604f, 0.2160f),
						new PointF(0.4098f, 0.4166f),
						new PointF(0.0200f, 0.3613f), });
		info48.polygons.add(
				new PointF[] {
						new PointF(0.4699f, 0.2180f),
						new PointF(0.9800f, 0.2876f),
						new PointF(0.9800f, 0.4954f),
						new PointF(0.4208f, 0.4176f), });
		info48.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.3695f),
						new PointF(0.5574f, 0.4442f),
						new PointF(0.4918f, 0.7165f),
						new PointF(0.0200f, 0.6499f), });
		info48.polygons.add(
				new PointF[] {
						new PointF(0.5669f, 0.4463f),
						new PointF(0.9800f, 0.5036f),
						new PointF(0.9800f, 0.7830f),
						new PointF(0.5014f, 0.7175f), });
		info48.polygons.add(
				new PointF[] {
						new PointF(0.4986f, 0.7247f),
						new PointF(0.9800f, 0.7912f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.4317f, 0.9850f), });
		info48.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.6581f),
						new PointF(0.4904f, 0.7236f),
						new PointF(0.4221f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		info48.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.5109f, 0.0150f),
						new PointF(0.4617f, 0.2078f),
						new PointF(0.0200f, 0.1474f), });
		info48.polygons.add(
				new PointF[] {
						new PointF(0.5205f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.2805f),
						new PointF(0.4713f, 0.2098f), });
		info41.templates.put(8, info48);
		// Style 23 uses diagonal bands that rise towards the right. Its bottom-left corner is
		// clipped by the edge from (0.1093, 0.8608) to (0.1940, 0.9850).
		TemplateInfo info51 = new TemplateInfo();
		info51.id = 23;
		mSimpleTemplates.add(info51);
		PolygonTemplate info52 = new PolygonTemplate();
		info52.id = 23;
		info52.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.3245f),
						new PointF(0.0200f, 0.6633f), });
		// This cell has six corners because it carries the clipped bottom-left corner. The layouts
		// for 3 or more photos keep the same clip point, (0.1148, 0.8690) to (0.1954, 0.9850).
		info52.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.6725f),
						new PointF(0.9800f, 0.3347f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.1940f, 0.9850f),
						new PointF(0.1093f, 0.8608f),
						new PointF(0.0200f, 0.8987f), });
		info51.templates.put(2, info52);
		PolygonTemplate info53 = new PolygonTemplate();
		info53.id = 23;
		info53.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.1842f),
						new PointF(0.0200f, 0.5230f), });
		info53.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5312f),
						new PointF(0.9800f, 0.1934f),
						new PointF(0.9800f, 0.5599f),
						new PointF(0.0200f, 0.8997f), });
		info53.polygons.add(
				new PointF[] {
						new PointF(0.1148f, 0.8690f),
						new PointF(0.9800f, 0.5691f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.1954f, 0.9850f), });
		info51.templates.put(3, info53);
		PolygonTemplate info54 = new PolygonTemplate();
		info54.id = 23;
		info54.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3934f, 0.0150f),
						new PointF(0.5888f, 0.3234f),
						new PointF(0.0200f, 0.5230f), });
		info54.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5312f),
						new PointF(0.9800f, 0.1934f),
						new PointF(0.9800f, 0.5599f),
						new PointF(0.0200f, 0.8997f), });
		info54.polygons.add(
				new PointF[] {
						new PointF(0.1148f, 0.8690f),
						new PointF(0.9800f, 0.5691f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.1954f, 0.9850f), });
		info54.polygons.add(
				new PointF[] {
						new PointF(0.4030f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.1842f),
						new PointF(0.5984f, 0.3204f), });
		info51.templates.put(4, info54);
		PolygonTemplate info55 = new PolygonTemplate();
		info55.id = 23;
		info55.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3934f, 0.0150f),
						new PointF(0.5888f, 0.3234f),
						new PointF(0.0200f, 0.5230f), });
		info55.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5312f),
						new PointF(0.3689f, 0.4063f),
						new PointF(0.5560f, 0.7114f),
						new PointF(0.0200f, 0.8997f), });
		info55.polygons.add(
				new PointF[] {
						new PointF(0.1148f, 0.8690f),
						new PointF(0.9800f, 0.5691f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.1954f, 0.9850f), });
		info55.polygons.add(
				new PointF[] {
						new PointF(0.4030f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.1842f),
						new PointF(0.5984f, 0.3204f), });
		info55.polygons.add(
				new PointF[] {
						new PointF(0.3798f, 0.4033f),
						new PointF(0.9800f, 0.1934f),
						new PointF(0.9800f, 0.5599f),
						new PointF(0.5642f, 0.7073f), });
		info51.templates.put(5, info55);
		PolygonTemplate info56 = new PolygonTemplate();
		info56.id = 23;
		info56.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3975f, 0.0150f),
						new PointF(0.5929f, 0.3234f),
						new PointF(0.0200f, 0.5230f), });
		info56.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5312f),
						new PointF(0.2090f, 0.4606f),
						new PointF(0.3948f, 0.7666f),
						new PointF(0.0200f, 0.8997f), });
		info56.polygons.add(
				new PointF[] {
						new PointF(0.1148f, 0.8690f),
						new PointF(0.9800f, 0.5691f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.1954f, 0.9850f), });
		info56.polygons.add(
				new PointF[] {
						new PointF(0.4085f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.1842f),
						new PointF(0.6025f, 0.3193f), });
		info56.polygons.add(
				new PointF[] {
						new PointF(0.6066f, 0.3265f),
						new PointF(0.9800f, 0.1934f),
						new PointF(0.9800f, 0.5599f),
						new PointF(0.7910f, 0.6305f), });
		info56.polygons.add(
				new PointF[] {
						new PointF(0.2172f, 0.4575f),
						new PointF(0.5984f, 0.3296f),
						new PointF(0.7828f, 0.6346f),
						new PointF(0.4044f, 0.7625f), });
		info51.templates.put(6, info56);
		PolygonTemplate info57 = new PolygonTemplate();
		info57.id = 23;
		info57.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.3975f, 0.0150f),
						new PointF(0.5929f, 0.3234f),
						new PointF(0.0200f, 0.5230f), });
		info57.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5312f),
						new PointF(0.2090f, 0.4606f),
						new PointF(0.3948f, 0.7666f),
						new PointF(0.0200f, 0.8997f), });
		info57.polygons.add(
				new PointF[] {
						new PointF(0.1148f, 0.8690f),
						new PointF(0.5574f, 0.7185f),
						new PointF(0.7281f, 0.9850f),
						new PointF(0.1954f, 0.9850f), });
		info57.polygons.add(
				new PointF[] {
						new PointF(0.4085f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.1842f),
						new PointF(0.6025f, 0.3193f), });
		info57.polygons.add(
				new PointF[] {
						new PointF(0.6066f, 0.3265f),
						new PointF(0.9800f, 0.1934f),
						new PointF(0.9800f, 0.5599f),
						new PointF(0.7910f, 0.6305f), });
		info57.polygons.add(
				new PointF[] {
						new PointF(0.2172f, 0.4575f),
						new PointF(0.5984f, 0.3296f),
						new PointF(0.7828f, 0.6346f),
						new PointF(0.4044f, 0.7625f), });
		info57.polygons.add(
				new PointF[] {
						new PointF(0.5683f, 0.7155f),
						new PointF(0.9800f, 0.5691f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.7391f, 0.9850f), });
		info51.templates.put(7, info57);
		PolygonTemplate info58 = new PolygonTemplate();
		info58.id = 23;
		// For 8 photos, the top band is split into three cells along lines that lean the other
		// way, and the middle band is split the same way.
		info58.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.1325f, 0.0150f),
						new PointF(0.3866f, 0.4186f),
						new PointF(0.0200f, 0.5496f), });
		info58.polygons.add(
				new PointF[] {
						new PointF(0.1448f, 0.0150f),
						new PointF(0.5874f, 0.0150f),
						new PointF(0.7637f, 0.2907f),
						new PointF(0.3962f, 0.4156f), });
		info58.polygons.add(
				new PointF[] {
						new PointF(0.5984f, 0.0150f),
						new PointF(0.7732f, 0.2876f),
						new PointF(0.9800f, 0.2119f),
						new PointF(0.9800f, 0.0150f), });
		info58.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5589f),
						new PointF(0.2295f, 0.4800f),
						new PointF(0.4016f, 0.7636f),
						new PointF(0.0200f, 0.8997f), });
		info58.polygons.add(
				new PointF[] {
						new PointF(0.2404f, 0.4770f),
						new PointF(0.4098f, 0.7605f),
						new PointF(0.8265f, 0.6192f),
						new PointF(0.6571f, 0.3367f), });
		info58.polygons.add(
				new PointF[] {
						new PointF(0.6667f, 0.3337f),
						new PointF(0.8361f, 0.6151f),
						new PointF(0.9800f, 0.5599f),
						new PointF(0.9800f, 0.2201f), });
		info58.polygons.add(
				new PointF[] {
						new PointF(0.1148f, 0.8690f),
						new PointF(0.1954f, 0.9850f),
						new PointF(0.7391f, 0.9850f),
						new PointF(0.5669f, 0.7155f), });
		info58.polygons.add(
				new PointF[] {
						new PointF(0.5765f, 0.7124f),
						new PointF(0.7514f, 0.9850f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.9800f, 0.5691f), });
		info51.templates.put(8, info58);
	}
	//endregion
}
