package cn.garmevio.puzzles;

import android.graphics.PointF;
import android.util.SparseArray;

import cn.garmevio.PocoAlbumS.ResBase;

import java.util.ArrayList;

/**
 * Holds the built-in polygon collage layouts: seventeen layout families, each keyed by how many
 * photo cells it has.
 */
public class PolygonTemplateResource
{
	/**
	 * One layout family: a single id shared by up to seven cell arrangements, stored in templates
	 * under keys 2 to 8 (the number of cells in each arrangement).
	 */
	public static class TemplateInfo extends ResBase
	{
		/**
		 * Declared as Object, so this class places no type rule on posxml; nothing in this file
		 * reads or writes it.
		 */
		public Object posxml;
		/**
		 * Keys are cell counts. For each key, the PolygonTemplate stored there must have exactly
		 * that many polygons, so callers can pick a layout by photo count. The simple templates
		 * fill every key from 2 to 8 and leave 0 and 1 unset.
		 */
		public SparseArray<PolygonTemplate> templates = new SparseArray<>();

		/**
		 * Only restype 1 is ever judged unavailable here; every other restype returns true, even
		 * with an empty or null templates map.
		 */
		@Override
		public boolean isAvailable()
		{
			// Starts as available; any failing check below clears it, and nothing sets it back to
			// true.
			boolean temp = true;
			// For restype 1, every existing layout needs a preview or a background
			if(this.restype == 1)
			{
				// A restype 1 family with no layouts at all is rejected before the per-layout loop
				// runs.
				if(this.templates == null || this.templates.size() == 0)
				{
					temp = false;
				}
				else
				{
					// Only keys 2 to 8 are checked. A layout stored under any other key is neither
					// required nor checked, and a key missing from the map is skipped, not treated
					// as a failure.
					for(int i = 2; i <= 8; i++)
					{
						// SparseArray.get returns null for a missing key, and the null test on the
						// next line skips that key instead of rejecting the family.
						PolygonTemplate template = this.templates.get(i);
						// A layout fails only when both pic3_4 and backgroud are null or empty;
						// one non-empty value is enough. Both fields are cast to String, so when
						// non-null they must hold a String or this line throws ClassCastException.
						if(template != null && (template.pic3_4 == null || ((String)template.pic3_4).length() == 0) &&
							(template.backgroud == null || ((String)template.backgroud).length() == 0))
						{
							// One failing layout makes the whole family unavailable, so the loop
							// stops at the first one found.
							temp = false;
							break;
						}
					}
				}
			}
			// True for restype other than 1, and for restype 1 when each present layout from 2 to
			// 8 has a preview or a background.
			return temp;
		}
	}
	/**
	 * Static and shared across all callers. Entries are appended in id order 1 to 17, so list
	 * index equals id minus 1 after one run of initSimpleTemplates.
	 */
	private static ArrayList<TemplateInfo> mSimpleTemplates = new ArrayList<>();

	/**
	 * Appends all seventeen built-in families to mSimpleTemplates. Nothing here clears the list
	 * first, so each extra call appends another seventeen entries with the same ids. Every point
	 * is a fraction of the canvas: x runs across the width and y down the height. The usual outer
	 * margin is 0.02 on the left and right and 0.015 at the top and bottom, so cells span x 0.02
	 * to 0.98 and y 0.015 to 0.985. Neighbouring cells leave a thin gap, about 0.008 to 0.014,
	 * where the background shows through.
	 */
	private static void initSimpleTemplates()
	{
		//总模板
		TemplateInfo template = new TemplateInfo();
		// The family id. Each PolygonTemplate built for this family below is given the same id,
		// which ties a layout back to its family.
		template.id = 1;
		// The family is added to the list before its layouts are filled in. That works because the
		// list holds this same object, which the put calls below go on filling.
		mSimpleTemplates.add(template);

		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		PolygonTemplate tempTemplate = new PolygonTemplate();
		// Family 1, two cells: a full-width horizontal split. Cell 1 spans y 0.015 to 0.4678
		// (height 0.4528) and cell 2 spans y 0.477 to 0.985 (height 0.508), leaving a gap of
		// 0.0092.
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4678f), new PointF(0.02f, 0.4678f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.477f), new PointF(0.98f, 0.477f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 1, three cells: the top band is kept from the two-cell layout and the bottom band
		// is cut by a slanted line. That line runs from x 0.4699 at y 0.477 down to x 0.3784 at y
		// 0.985, and cell 3 mirrors it 0.0123 further right at the top (0.4822).
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4678f), new PointF(0.02f, 0.4678f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.477f), new PointF(0.4699f, 0.477f), new PointF(0.3784f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4822f, 0.477f), new PointF(0.98f, 0.477f), new PointF(0.98f, 0.985f), new PointF(0.3921f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 1, four cells: from here the row split is staggered. The left column breaks at y
		// 0.3849 and the right column breaks lower at y 0.5701, and both are cut by the same
		// slanted centre line.
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5505f, 0.015f), new PointF(0.485f, 0.3849f), new PointF(0.02f, 0.3849f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5628f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5701f), new PointF(0.4658f, 0.5701f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3951f), new PointF(0.4836f, 0.3951f), new PointF(0.3798f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4645f, 0.5793f), new PointF(0.98f, 0.5793f), new PointF(0.98f, 0.985f), new PointF(0.3934f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 1, five cells: cell 5 lists its vertices starting from the right edge (0.98,
		// 0.6418) instead of the top-left corner. Code that assumes the first point is the
		// top-left corner must not rely on that for this cell.
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5505f, 0.015f), new PointF(0.485f, 0.3849f), new PointF(0.02f, 0.3849f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5628f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2876f), new PointF(0.5137f, 0.2876f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3951f), new PointF(0.4836f, 0.3951f), new PointF(0.3798f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5123f, 0.2968f), new PointF(0.98f, 0.2968f), new PointF(0.98f, 0.6325f), new PointF(0.4549f, 0.6325f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.6418f), new PointF(0.98f, 0.985f), new PointF(0.3921f, 0.985f), new PointF(0.4536f, 0.6418f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 1, six cells: cell 6 (y 0.3327 to 0.6725) sits between cells 1 and 3 on the left.
		// List order is therefore not top-to-bottom order; the index into polygons is the cell
		// number, not its position on screen.
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5505f, 0.015f), new PointF(0.4959f, 0.3234f), new PointF(0.02f, 0.3234f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5628f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2876f), new PointF(0.5137f, 0.2876f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6817f), new PointF(0.4344f, 0.6817f), new PointF(0.3798f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5123f, 0.2968f), new PointF(0.98f, 0.2968f), new PointF(0.98f, 0.6325f), new PointF(0.4549f, 0.6325f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.6418f), new PointF(0.98f, 0.985f), new PointF(0.3921f, 0.985f), new PointF(0.4536f, 0.6418f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3327f), new PointF(0.4945f, 0.3327f), new PointF(0.4358f, 0.6725f), new PointF(0.02f, 0.6725f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 1, seven cells: cell 4's last point has y 0.4974 while its third point has y
		// 0.4985, so its bottom edge is not exactly horizontal. Copy these values as they stand if
		// a layout is derived from this one.
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5505f, 0.015f), new PointF(0.4959f, 0.3234f), new PointF(0.02f, 0.3234f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5628f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2671f), new PointF(0.5178f, 0.2671f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6817f), new PointF(0.4344f, 0.6817f), new PointF(0.3798f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5164f, 0.2774f), new PointF(0.98f, 0.2774f), new PointF(0.98f, 0.4985f), new PointF(0.4781f, 0.4974f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.7349f), new PointF(0.98f, 0.985f), new PointF(0.3921f, 0.985f), new PointF(0.4372f, 0.7349f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3327f), new PointF(0.4945f, 0.3327f), new PointF(0.4358f, 0.6725f), new PointF(0.02f, 0.6725f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.5067f), new PointF(0.98f, 0.7257f), new PointF(0.4385f, 0.7257f), new PointF(0.4768f, 0.5067f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 1, eight cells: the left column is split into four cells (1, 8, 6, 3 from top to
		// bottom) and the right column into four (2, 4, 7, 5 from top to bottom).
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5505f, 0.015f), new PointF(0.5f, 0.2938f), new PointF(0.02f, 0.2938f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5628f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2671f), new PointF(0.5178f, 0.2671f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7656f), new PointF(0.4194f, 0.7656f), new PointF(0.3798f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5164f, 0.2774f), new PointF(0.98f, 0.2774f), new PointF(0.98f, 0.4985f), new PointF(0.4781f, 0.4974f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.7349f), new PointF(0.98f, 0.985f), new PointF(0.3921f, 0.985f), new PointF(0.4372f, 0.7349f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5353f), new PointF(0.459f, 0.5353f), new PointF(0.4208f, 0.7574f), new PointF(0.02f, 0.7564f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.5067f), new PointF(0.98f, 0.7257f), new PointF(0.4385f, 0.7257f), new PointF(0.4768f, 0.5067f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.303f), new PointF(0.4986f, 0.303f), new PointF(0.4617f, 0.5261f), new PointF(0.02f, 0.5261f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 2: rows split by a gently sloping line. In the two-cell layout the line runs from
		// y 0.4841 at the left to 0.5067 at the right, a rise of 0.0226 across the width.
		template.id = 2;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 2, two cells: cell 2's top edge, 0.4933 to 0.5159, is the divider shifted down by
		// 0.0092, which keeps the gap constant along the slope.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5067f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 2, three cells: the lower band is split by a nearly vertical line from x 0.4809
		// at the top to 0.4604 at the bottom.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5067f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.4809f, 0.5046f), new PointF(0.4604f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4932f, 0.5046f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.985f), new PointF(0.4727f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 2, four cells: cell 4, the top-right quadrant, is added last, after the two lower
		// cells. Its index is 3 even though it sits above cells 2 and 3.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4986f, 0.015f), new PointF(0.4795f, 0.4944f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.4809f, 0.5046f), new PointF(0.4604f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4932f, 0.5046f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.985f), new PointF(0.4727f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5109f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5067f), new PointF(0.4918f, 0.4944f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 2, five cells: the lower-right quadrant is split into cells 3 and 5 by a line
		// sloping up to the right, from y 0.7605 at x 0.4822 to y 0.7329 at the right edge.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4986f, 0.015f), new PointF(0.4795f, 0.4944f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.4809f, 0.5046f), new PointF(0.4604f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4932f, 0.5046f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.7329f), new PointF(0.4822f, 0.7605f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5109f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5067f), new PointF(0.4918f, 0.4944f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.7421f), new PointF(0.98f, 0.985f), new PointF(0.4727f, 0.985f), new PointF(0.4822f, 0.7707f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 2, six cells: the lower-left quadrant is now split too. Cell 2 ends at y 0.7871
		// on the left and cell 6 begins at 0.7963.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4986f, 0.015f), new PointF(0.4795f, 0.4944f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.4809f, 0.5046f), new PointF(0.4699f, 0.7615f), new PointF(0.02f, 0.7871f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4932f, 0.5046f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.7329f), new PointF(0.4822f, 0.7605f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5109f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5067f), new PointF(0.4918f, 0.4944f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.7421f), new PointF(0.98f, 0.985f), new PointF(0.4727f, 0.985f), new PointF(0.4822f, 0.7707f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7963f), new PointF(0.4699f, 0.7707f), new PointF(0.4604f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 2, seven cells: the top-left quadrant is split into cell 7 (top) and cell 1
		// (below it). Cell 1 keeps index 0 even though it is no longer the topmost cell.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2313f), new PointF(0.4891f, 0.2467f), new PointF(0.4795f, 0.4944f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.4809f, 0.5046f), new PointF(0.4699f, 0.7615f), new PointF(0.02f, 0.7871f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4932f, 0.5046f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.7329f), new PointF(0.4822f, 0.7605f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5109f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5067f), new PointF(0.4918f, 0.4944f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.7421f), new PointF(0.98f, 0.985f), new PointF(0.4727f, 0.985f), new PointF(0.4822f, 0.7707f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7963f), new PointF(0.4699f, 0.7707f), new PointF(0.4604f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4986f, 0.015f), new PointF(0.4904f, 0.2375f), new PointF(0.02f, 0.2221f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 2, eight cells: both upper quadrants are now split, giving a 2 by 4 grid with
		// slightly tilted row lines. Cell 8 is the top-right piece.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2313f), new PointF(0.4891f, 0.2467f), new PointF(0.4795f, 0.4944f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.4809f, 0.5046f), new PointF(0.4699f, 0.7615f), new PointF(0.02f, 0.7871f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4918f, 0.5046f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.7329f), new PointF(0.4822f, 0.7605f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5027f, 0.2467f), new PointF(0.98f, 0.2631f), new PointF(0.98f, 0.5067f), new PointF(0.4918f, 0.4944f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.7421f), new PointF(0.98f, 0.985f), new PointF(0.4727f, 0.985f), new PointF(0.4822f, 0.7707f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7963f), new PointF(0.4699f, 0.7707f), new PointF(0.4604f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4986f, 0.015f), new PointF(0.4904f, 0.2375f), new PointF(0.02f, 0.2221f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5109f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2538f), new PointF(0.5027f, 0.2375f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 3: a plain grid with axis-aligned rectangles only. The column gap runs from x
		// 0.4932 to 0.5055 (0.0123) and the row gap from y 0.4248 to 0.434 or 0.435.
		template.id = 3;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 3, two cells: the top cell is 0.4098 tall (0.015 to 0.4248) and the bottom cell
		// 0.551 tall (0.434 to 0.985).
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.434f), new PointF(0.98f, 0.434f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 3, three cells: the lower cells start at y 0.435, not 0.434 as in the two-cell
		// layout, so the row gap here is 0.0102.
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.435f), new PointF(0.4932f, 0.435f), new PointF(0.4932f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.435f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 3, four cells: a 2 by 2 grid, listed top-left, bottom-left, bottom-right,
		// top-right.
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.4932f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.435f), new PointF(0.4932f, 0.435f), new PointF(0.4932f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.435f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4248f), new PointF(0.5055f, 0.4248f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 3, five cells: the bottom-right cell is split at y 0.694 and 0.7032 into cells 3
		// and 5.
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.4932f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.435f), new PointF(0.4932f, 0.435f), new PointF(0.4932f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.435f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.694f), new PointF(0.5055f, 0.694f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4248f), new PointF(0.5055f, 0.4248f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.7032f), new PointF(0.98f, 0.7032f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 3, six cells: the bottom-left cell is split the same way. Cell 2 ends at 0.6929,
		// which is 0.0011 higher than cell 3's 0.694, so the two rows are not exactly level.
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.4932f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.435f), new PointF(0.4932f, 0.435f), new PointF(0.4932f, 0.6929f), new PointF(0.02f, 0.6929f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.435f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.694f), new PointF(0.5055f, 0.694f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4248f), new PointF(0.5055f, 0.4248f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.7032f), new PointF(0.98f, 0.7032f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7032f), new PointF(0.4932f, 0.7032f), new PointF(0.4932f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 3, seven cells: the top-right cell is split at y 0.2088 and 0.218 into cell 7
		// (above) and cell 4 (below).
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.4932f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.435f), new PointF(0.4932f, 0.435f), new PointF(0.4932f, 0.6929f), new PointF(0.02f, 0.6929f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.435f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.694f), new PointF(0.5055f, 0.694f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.218f), new PointF(0.98f, 0.218f), new PointF(0.98f, 0.4248f), new PointF(0.5055f, 0.4248f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.7032f), new PointF(0.98f, 0.7032f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7032f), new PointF(0.4932f, 0.7032f), new PointF(0.4932f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2088f), new PointF(0.5055f, 0.2088f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 3, eight cells: the top-left cell is split at the same heights, giving a 2 by 4
		// grid. Cell 8 is the top-left corner but is listed last.
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.218f), new PointF(0.4932f, 0.218f), new PointF(0.4932f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.435f), new PointF(0.4932f, 0.435f), new PointF(0.4932f, 0.6929f), new PointF(0.02f, 0.6929f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.435f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.694f), new PointF(0.5055f, 0.694f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.218f), new PointF(0.98f, 0.218f), new PointF(0.98f, 0.4248f), new PointF(0.5055f, 0.4248f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.7032f), new PointF(0.98f, 0.7032f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7032f), new PointF(0.4932f, 0.7032f), new PointF(0.4932f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2088f), new PointF(0.5055f, 0.2088f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.4932f, 0.2088f), new PointF(0.02f, 0.2088f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 4: diagonal splits. In the two-cell layout the divider falls from y 0.5732 at the
		// left to 0.3777 at the right.
		template.id = 4;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 4, two cells: cell 2's top edge, 0.5824 to 0.3869, is the divider shifted down by
		// 0.0092.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3777f), new PointF(0.02f, 0.5732f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5824f), new PointF(0.98f, 0.3869f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 4, three cells: the lower piece is split by a line from (0.4795, 0.4452) down to
		// (0.6776, 0.985). That line leans right, so the bottom-left cell is wider at the bottom.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3327f), new PointF(0.02f, 0.5333f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5415f), new PointF(0.4795f, 0.4452f), new PointF(0.6776f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4891f, 0.4432f), new PointF(0.98f, 0.3408f), new PointF(0.98f, 0.985f), new PointF(0.6872f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 4, four cells: the top piece is also split, by a line from (0.3005, 0.015) to
		// (0.4699, 0.4452), roughly continuing the lower split line upward.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3005f, 0.015f), new PointF(0.4699f, 0.4452f), new PointF(0.02f, 0.5445f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3115f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3316f), new PointF(0.4795f, 0.4422f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5527f), new PointF(0.4727f, 0.4524f), new PointF(0.6803f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4836f, 0.4504f), new PointF(0.98f, 0.3398f), new PointF(0.98f, 0.985f), new PointF(0.6913f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 4, five cells: cell 5 lists its points in an order different from the others
		// (diagonal corner, bottom, bottom-right, right edge). Its shape stays a simple
		// quadrilateral only in this listed order.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3634f, 0.015f), new PointF(0.4891f, 0.3562f), new PointF(0.02f, 0.4545f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.373f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2538f), new PointF(0.5f, 0.3531f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4616f), new PointF(0.3921f, 0.3838f), new PointF(0.4986f, 0.6827f), new PointF(0.02f, 0.781f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7902f), new PointF(0.5014f, 0.6899f), new PointF(0.6107f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4016f, 0.3818f), new PointF(0.6216f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.262f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 4, six cells: three bands of two cells each, every band bounded by lines sloping
		// up to the right.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3866f, 0.015f), new PointF(0.4959f, 0.3112f), new PointF(0.02f, 0.4104f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3962f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2098f), new PointF(0.5068f, 0.3091f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4186f), new PointF(0.3361f, 0.3511f), new PointF(0.4413f, 0.6499f), new PointF(0.02f, 0.738f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3443f, 0.349f), new PointF(0.98f, 0.218f), new PointF(0.98f, 0.5394f), new PointF(0.4508f, 0.6479f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7462f), new PointF(0.444f, 0.6581f), new PointF(0.5656f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4549f, 0.6551f), new PointF(0.98f, 0.5466f), new PointF(0.98f, 0.985f), new PointF(0.5765f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 4, seven cells: the middle band is split into three (cells 3, 7 and 4 from left
		// to right). Cell 7 is the fully interior cell, with no side on the canvas edge.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3866f, 0.015f), new PointF(0.4959f, 0.3112f), new PointF(0.02f, 0.4104f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3962f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2098f), new PointF(0.5068f, 0.3091f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4186f), new PointF(0.2637f, 0.3654f), new PointF(0.3702f, 0.6643f), new PointF(0.02f, 0.738f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6967f, 0.2784f), new PointF(0.98f, 0.218f), new PointF(0.98f, 0.5394f), new PointF(0.8046f, 0.5773f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7462f), new PointF(0.373f, 0.6725f), new PointF(0.4891f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3811f, 0.6704f), new PointF(0.98f, 0.5466f), new PointF(0.98f, 0.985f), new PointF(0.5f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2732f, 0.3634f), new PointF(0.6872f, 0.2805f), new PointF(0.7951f, 0.5793f), new PointF(0.3798f, 0.6622f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 4, eight cells: the middle band is split into four (cells 3, 4, 5 and 6 from left
		// to right), each about 0.27 wide at its top edge.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3634f, 0.015f), new PointF(0.4686f, 0.2968f), new PointF(0.02f, 0.3889f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3743f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.1894f), new PointF(0.4781f, 0.2938f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3982f), new PointF(0.1462f, 0.3685f), new PointF(0.2527f, 0.6673f), new PointF(0.02f, 0.7185f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.1557f, 0.3664f), new PointF(0.4235f, 0.3132f), new PointF(0.5301f, 0.6121f), new PointF(0.2623f, 0.6653f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4344f, 0.3112f), new PointF(0.7008f, 0.2579f), new PointF(0.806f, 0.5578f), new PointF(0.5396f, 0.61f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.7104f, 0.2559f), new PointF(0.98f, 0.1986f), new PointF(0.98f, 0.5179f), new PointF(0.8156f, 0.5558f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7267f), new PointF(0.3443f, 0.6571f), new PointF(0.4686f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3552f, 0.6551f), new PointF(0.98f, 0.5261f), new PointF(0.98f, 0.985f), new PointF(0.4781f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 5: rows tilted the opposite way to family 4. The two-cell divider rises from y
		// 0.4719 at the left to 0.5568 at the right.
		template.id = 5;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 5, two cells: the gap between the cells is 0.0071 at the left (0.4719 to 0.479)
		// and 0.0072 at the right (0.5568 to 0.564).
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5568f), new PointF(0.02f, 0.4719f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.479f), new PointF(0.98f, 0.564f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 5, three cells: the top piece is split by a vertical line at x 0.5014 and 0.5123.
		// Each top cell keeps its share of the tilted divider.
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5014f, 0.015f), new PointF(0.5014f, 0.5374f), new PointF(0.02f, 0.4944f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5015f), new PointF(0.98f, 0.5855f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5123f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5793f), new PointF(0.5123f, 0.5384f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 5, four cells: the bottom piece is split by a vertical line at x 0.5014 and
		// 0.5137. The right column starts 0.0014 further right below the divider than above it
		// (0.5137 against 0.5123).
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5014f, 0.015f), new PointF(0.5014f, 0.5374f), new PointF(0.02f, 0.4944f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5015f), new PointF(0.5014f, 0.5435f), new PointF(0.5014f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5123f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5793f), new PointF(0.5123f, 0.5384f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5137f, 0.5455f), new PointF(0.98f, 0.5865f), new PointF(0.98f, 0.985f), new PointF(0.5137f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 5, five cells: the column gap moves to x 0.515 and 0.526, and the right column is
		// cut into three cells by two lines sloping in opposite directions.
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.515f, 0.015f), new PointF(0.515f, 0.52f), new PointF(0.02f, 0.477f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4831f), new PointF(0.515f, 0.5271f), new PointF(0.515f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.526f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3204f), new PointF(0.526f, 0.2805f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.526f, 0.2866f), new PointF(0.98f, 0.3265f), new PointF(0.98f, 0.6602f), new PointF(0.526f, 0.7001f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.526f, 0.7073f), new PointF(0.98f, 0.6663f), new PointF(0.98f, 0.985f), new PointF(0.526f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 5, six cells: the left column is now also cut into three (cells 1, 6 and 2 from
		// top to bottom). Cell 6 is listed last even though it is the middle-left cell.
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.515f, 0.015f), new PointF(0.515f, 0.2774f), new PointF(0.02f, 0.3214f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6602f), new PointF(0.515f, 0.7042f), new PointF(0.515f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.526f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3173f), new PointF(0.526f, 0.2774f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.526f, 0.2835f), new PointF(0.98f, 0.3245f), new PointF(0.98f, 0.6571f), new PointF(0.526f, 0.697f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.526f, 0.7042f), new PointF(0.98f, 0.6643f), new PointF(0.98f, 0.985f), new PointF(0.526f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3275f), new PointF(0.5137f, 0.2845f), new PointF(0.5137f, 0.697f), new PointF(0.02f, 0.654f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 5, seven cells: the column split moves left to x 0.4303 and 0.4413. Cell 7 lists
		// its left edge first and its right edge in reverse order.
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4303f, 0.015f), new PointF(0.4303f, 0.2979f), new PointF(0.02f, 0.3337f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4413f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2334f), new PointF(0.4413f, 0.1863f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4413f, 0.1924f), new PointF(0.98f, 0.2405f), new PointF(0.98f, 0.4616f), new PointF(0.4413f, 0.5077f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3408f), new PointF(0.4303f, 0.304f), new PointF(0.4303f, 0.6868f), new PointF(0.02f, 0.6499f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6571f), new PointF(0.4303f, 0.6929f), new PointF(0.4303f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4413f, 0.7707f), new PointF(0.98f, 0.8178f), new PointF(0.98f, 0.985f), new PointF(0.4413f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4413f, 0.5159f), new PointF(0.4413f, 0.7625f), new PointF(0.98f, 0.8096f), new PointF(0.98f, 0.4678f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 5, eight cells: two columns of four zigzag cells. Cell 8's second point is at x
		// 0.5055 rather than the 0.5068 used by its first point, so its left edge leans slightly.
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4959f, 0.015f), new PointF(0.4959f, 0.1914f), new PointF(0.02f, 0.2334f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2835f), new PointF(0.5068f, 0.2416f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2416f), new PointF(0.4959f, 0.1996f), new PointF(0.4959f, 0.4893f), new PointF(0.02f, 0.4473f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.2497f), new PointF(0.98f, 0.2917f), new PointF(0.98f, 0.4821f), new PointF(0.5068f, 0.5241f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4555f), new PointF(0.4959f, 0.4974f), new PointF(0.4959f, 0.7236f), new PointF(0.02f, 0.7656f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7738f), new PointF(0.4959f, 0.7318f), new PointF(0.4959f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.7707f), new PointF(0.98f, 0.8127f), new PointF(0.98f, 0.985f), new PointF(0.5068f, 0.985f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.5322f), new PointF(0.5055f, 0.7625f), new PointF(0.98f, 0.8045f), new PointF(0.98f, 0.4903f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 6: axis-aligned rectangles with a centre column gap from x 0.4945 to 0.5055 and
		// row gaps of about 0.0082.
		template.id = 6;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 6, two cells: rows split at y 0.4964 and 0.5046, giving heights of 0.4814 and
		// 0.4804.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4964f), new PointF(0.02f, 0.4964f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5046f), new PointF(0.98f, 0.5046f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 6, three cells: the top row is split into two columns and the bottom row stays
		// full width.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.4964f), new PointF(0.02f, 0.4964f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5046f), new PointF(0.98f, 0.5046f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4964f), new PointF(0.5055f, 0.4964f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 6, four cells: cell 4 starts at x 0.5068, which is 0.0013 right of cell 3's
		// 0.5055, so the right column edges do not line up exactly.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.4964f), new PointF(0.02f, 0.4964f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5046f), new PointF(0.4945f, 0.5046f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4964f), new PointF(0.5055f, 0.4964f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.5046f), new PointF(0.98f, 0.5046f), new PointF(0.98f, 0.985f), new PointF(0.5068f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 6, five cells: the rows are uneven. The top row runs to y 0.5445, the upper-right
		// cell is split at 0.2784 and 0.2866, and the bottom row's column split moves to x 0.4385
		// and 0.4495.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.5445f), new PointF(0.02f, 0.5445f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2784f), new PointF(0.5055f, 0.2784f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.2866f), new PointF(0.98f, 0.2866f), new PointF(0.98f, 0.5445f), new PointF(0.5055f, 0.5445f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5527f), new PointF(0.4385f, 0.5527f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4495f, 0.5527f), new PointF(0.98f, 0.5527f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 6, six cells: the bottom-left cell widens to x 0.5751 and is split at y 0.7728
		// and 0.781 into cells 4 and 6.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.5445f), new PointF(0.02f, 0.5445f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2784f), new PointF(0.5055f, 0.2784f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.2866f), new PointF(0.98f, 0.2866f), new PointF(0.98f, 0.5445f), new PointF(0.5055f, 0.5445f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5527f), new PointF(0.5751f, 0.5527f), new PointF(0.5751f, 0.7728f), new PointF(0.02f, 0.7728f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5861f, 0.5527f), new PointF(0.98f, 0.5527f), new PointF(0.98f, 0.985f), new PointF(0.5861f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.781f), new PointF(0.5751f, 0.781f), new PointF(0.5751f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 6, seven cells: a 2 by 4 grid with cell 7 merged over the two lower-right slots
		// (y 0.5302 to 0.985). Cell 7 lists its points in anticlockwise order.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.2702f), new PointF(0.02f, 0.2702f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2702f), new PointF(0.5055f, 0.2702f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2774f), new PointF(0.4945f, 0.2774f), new PointF(0.4945f, 0.522f), new PointF(0.02f, 0.522f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.2774f), new PointF(0.98f, 0.2774f), new PointF(0.98f, 0.522f), new PointF(0.5055f, 0.522f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5302f), new PointF(0.4945f, 0.5302f), new PointF(0.4945f, 0.7718f), new PointF(0.02f, 0.7718f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7799f), new PointF(0.4945f, 0.7799f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.5302f), new PointF(0.5055f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.5302f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 6, eight cells: a full 2 by 4 grid. Rows break at 0.2528, 0.5046 and 0.7564, with
		// gaps of 0.0082.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.2528f), new PointF(0.02f, 0.2528f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2528f), new PointF(0.5055f, 0.2528f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.261f), new PointF(0.4945f, 0.261f), new PointF(0.4945f, 0.5046f), new PointF(0.02f, 0.5046f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.261f), new PointF(0.98f, 0.261f), new PointF(0.98f, 0.5046f), new PointF(0.5055f, 0.5046f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5128f), new PointF(0.4945f, 0.5128f), new PointF(0.4945f, 0.7564f), new PointF(0.02f, 0.7564f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7646f), new PointF(0.4945f, 0.7646f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.5128f), new PointF(0.5055f, 0.7564f), new PointF(0.98f, 0.7564f), new PointF(0.98f, 0.5128f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.7646f), new PointF(0.98f, 0.7646f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 7: steep diagonal splits. The two-cell divider runs from y 0.5844 at the left up
		// to 0.4023 at the right.
		template.id = 7;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 7 and the families after it set the id twice; the second assignment gives the
		// same value, so the result is the same as one assignment.
		tempTemplate.id = 7;
		tempTemplate.id = 7;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4023f), new PointF(0.02f, 0.5844f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5947f), new PointF(0.98f, 0.4115f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 7, three cells: the upper piece is split by a line from (0.4276, 0.015) to
		// (0.5929, 0.4626).
		tempTemplate.id = 7;
		tempTemplate.id = 7;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4276f, 0.015f), new PointF(0.5929f, 0.4626f), new PointF(0.02f, 0.5691f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5793f), new PointF(0.98f, 0.3961f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4385f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3869f), new PointF(0.6025f, 0.4596f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 7, four cells: the lower piece is split by a line from (0.4522, 0.4964) to
		// (0.6311, 0.985). Cell 4, the lower-left cell, is listed last.
		tempTemplate.id = 7;
		tempTemplate.id = 7;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4276f, 0.015f), new PointF(0.5929f, 0.4626f), new PointF(0.02f, 0.5691f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4631f, 0.4944f), new PointF(0.98f, 0.3961f), new PointF(0.98f, 0.985f), new PointF(0.6421f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4385f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3869f), new PointF(0.6025f, 0.4596f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5783f), new PointF(0.4522f, 0.4964f), new PointF(0.6311f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 7, five cells: three bands on the left. Cell 5 is a large right-hand piece
		// running from y 0.2242 at the right edge down to the bottom.
		tempTemplate.id = 7;
		tempTemplate.id = 7;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4372f, 0.015f), new PointF(0.5423f, 0.2968f), new PointF(0.02f, 0.3961f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4481f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2149f), new PointF(0.5546f, 0.2948f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4063f), new PointF(0.3743f, 0.3378f), new PointF(0.4822f, 0.6366f), new PointF(0.02f, 0.7247f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7339f), new PointF(0.4836f, 0.6459f), new PointF(0.6107f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3866f, 0.3347f), new PointF(0.98f, 0.2242f), new PointF(0.98f, 0.985f), new PointF(0.6216f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 7, six cells: cell 5 from the five-cell layout is split at about y 0.5353 to
		// 0.5435 into cells 5 and 6.
		tempTemplate.id = 7;
		tempTemplate.id = 7;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4372f, 0.015f), new PointF(0.5423f, 0.2968f), new PointF(0.02f, 0.3961f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4481f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2149f), new PointF(0.5546f, 0.2948f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4063f), new PointF(0.3743f, 0.3378f), new PointF(0.4795f, 0.6305f), new PointF(0.02f, 0.7175f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7267f), new PointF(0.4836f, 0.6387f), new PointF(0.6107f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3866f, 0.3347f), new PointF(0.98f, 0.2242f), new PointF(0.98f, 0.5353f), new PointF(0.4904f, 0.6285f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4932f, 0.6356f), new PointF(0.98f, 0.5435f), new PointF(0.98f, 0.985f), new PointF(0.6216f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 7, seven cells: cell 7 is an interior parallelogram between cells 3 and 5 with no
		// side on the canvas edge.
		tempTemplate.id = 7;
		tempTemplate.id = 7;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4372f, 0.015f), new PointF(0.5423f, 0.2968f), new PointF(0.02f, 0.3961f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4481f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2149f), new PointF(0.5546f, 0.2948f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4063f), new PointF(0.2937f, 0.3521f), new PointF(0.3948f, 0.6366f), new PointF(0.02f, 0.7093f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7185f), new PointF(0.5519f, 0.6172f), new PointF(0.6858f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6639f, 0.2845f), new PointF(0.98f, 0.2242f), new PointF(0.98f, 0.5281f), new PointF(0.7664f, 0.5691f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5615f, 0.6162f), new PointF(0.98f, 0.5363f), new PointF(0.98f, 0.985f), new PointF(0.6995f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3046f, 0.3501f), new PointF(0.6544f, 0.2866f), new PointF(0.7568f, 0.5722f), new PointF(0.4057f, 0.6346f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 7, eight cells: two columns of four tilted cells. Each divider rises about 0.08
		// to 0.1 from left to right.
		tempTemplate.id = 7;
		tempTemplate.id = 7;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3907f, 0.015f), new PointF(0.4426f, 0.2385f), new PointF(0.02f, 0.3193f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4016f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.1372f), new PointF(0.4536f, 0.2364f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3286f), new PointF(0.4454f, 0.2467f), new PointF(0.4932f, 0.4688f), new PointF(0.02f, 0.5589f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4549f, 0.2456f), new PointF(0.98f, 0.1453f), new PointF(0.98f, 0.3767f), new PointF(0.5041f, 0.4667f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5681f), new PointF(0.4959f, 0.478f), new PointF(0.5451f, 0.7114f), new PointF(0.02f, 0.8106f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.4749f), new PointF(0.98f, 0.3859f), new PointF(0.98f, 0.6285f), new PointF(0.556f, 0.7093f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.8209f), new PointF(0.5464f, 0.7206f), new PointF(0.6079f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5587f, 0.7175f), new PointF(0.98f, 0.6387f), new PointF(0.98f, 0.985f), new PointF(0.6202f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 8: the two-cell divider runs from y 0.5261 at the left up to 0.4043 at the right.
		template.id = 8;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 8, two cells: cell 2 lists its points anticlockwise from the top-left corner,
		// unlike cell 1.
		tempTemplate.id = 8;
		tempTemplate.id = 8;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4043f), new PointF(0.02f, 0.5261f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5363f), new PointF(0.02f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.4156f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 8, three cells: the top piece is split by a line from (0.4098, 0.015) to about
		// (0.4904, 0.3838).
		tempTemplate.id = 8;
		tempTemplate.id = 8;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4098f, 0.015f), new PointF(0.4904f, 0.3838f), new PointF(0.02f, 0.4442f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4235f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3214f), new PointF(0.5041f, 0.3818f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4545f), new PointF(0.98f, 0.3327f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 8, four cells: a tilted 2 by 2 grid whose vertical divider leans right, from x
		// 0.4098 at the top to 0.6216 at the bottom.
		tempTemplate.id = 8;
		tempTemplate.id = 8;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4098f, 0.015f), new PointF(0.5123f, 0.4811f), new PointF(0.02f, 0.5415f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4249f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4197f), new PointF(0.526f, 0.479f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5527f), new PointF(0.5137f, 0.4903f), new PointF(0.6216f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5287f, 0.4893f), new PointF(0.98f, 0.4309f), new PointF(0.98f, 0.985f), new PointF(0.6366f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 8, five cells: cell 5 lists its points from the top-left corner going down the
		// slanted edge first, which is anticlockwise.
		tempTemplate.id = 8;
		tempTemplate.id = 8;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5191f, 0.015f), new PointF(0.5779f, 0.2805f), new PointF(0.02f, 0.3501f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3603f), new PointF(0.3402f, 0.3193f), new PointF(0.4098f, 0.653f), new PointF(0.02f, 0.7021f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7124f), new PointF(0.4112f, 0.6633f), new PointF(0.4795f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3538f, 0.3173f), new PointF(0.98f, 0.2405f), new PointF(0.98f, 0.985f), new PointF(0.4945f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5342f, 0.015f), new PointF(0.5915f, 0.2794f), new PointF(0.98f, 0.2282f), new PointF(0.98f, 0.015f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 8, six cells: three tilted bands of two cells. Cell 4 lists its points
		// anticlockwise.
		tempTemplate.id = 8;
		tempTemplate.id = 8;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4098f, 0.015f), new PointF(0.474f, 0.2948f), new PointF(0.02f, 0.3521f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4249f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2293f), new PointF(0.4863f, 0.2917f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3623f), new PointF(0.474f, 0.305f), new PointF(0.5383f, 0.6039f), new PointF(0.02f, 0.6684f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4891f, 0.303f), new PointF(0.5519f, 0.6029f), new PointF(0.98f, 0.5476f), new PointF(0.98f, 0.2405f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6796f), new PointF(0.5396f, 0.6151f), new PointF(0.623f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5533f, 0.6121f), new PointF(0.98f, 0.5589f), new PointF(0.98f, 0.985f), new PointF(0.6366f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 8, seven cells: the top band is split into three cells (1, 2 and 3), each about
		// 0.25 to 0.34 wide at the top.
		tempTemplate.id = 8;
		tempTemplate.id = 8;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.2719f, 0.015f), new PointF(0.3388f, 0.3101f), new PointF(0.02f, 0.3501f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2869f, 0.015f), new PointF(0.6298f, 0.015f), new PointF(0.6858f, 0.2682f), new PointF(0.3511f, 0.3081f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6448f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2293f), new PointF(0.6995f, 0.2661f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3623f), new PointF(0.3402f, 0.3214f), new PointF(0.403f, 0.6203f), new PointF(0.02f, 0.6684f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6796f), new PointF(0.4057f, 0.6315f), new PointF(0.4836f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4194f, 0.6285f), new PointF(0.98f, 0.5589f), new PointF(0.98f, 0.985f), new PointF(0.4973f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3538f, 0.3193f), new PointF(0.4167f, 0.6192f), new PointF(0.98f, 0.5476f), new PointF(0.98f, 0.2405f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 8, eight cells: the middle-right cell 7 from the seven-cell layout is split into
		// cells 7 and 8 by a line from (0.6885, 0.2784) to (0.7514, 0.5783).
		tempTemplate.id = 8;
		tempTemplate.id = 8;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.2719f, 0.015f), new PointF(0.3388f, 0.3101f), new PointF(0.02f, 0.3501f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2869f, 0.015f), new PointF(0.6298f, 0.015f), new PointF(0.6858f, 0.2682f), new PointF(0.3511f, 0.3081f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6448f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2293f), new PointF(0.6995f, 0.2661f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3623f), new PointF(0.3402f, 0.3214f), new PointF(0.403f, 0.6203f), new PointF(0.02f, 0.6684f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6796f), new PointF(0.4057f, 0.6315f), new PointF(0.4836f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4194f, 0.6285f), new PointF(0.98f, 0.5589f), new PointF(0.98f, 0.985f), new PointF(0.4973f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3538f, 0.3193f), new PointF(0.4167f, 0.6192f), new PointF(0.7514f, 0.5783f), new PointF(0.6885f, 0.2784f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.7022f, 0.2764f), new PointF(0.98f, 0.2405f), new PointF(0.98f, 0.5476f), new PointF(0.765f, 0.5763f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 9: axis-aligned rows of different heights, with a column gap of about 0.0136
		// inside each row.
		template.id = 9;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 9, two cells: rows split at y 0.5906 and 0.6008, giving heights of 0.5756 and
		// 0.3842.
		tempTemplate.id = 9;
		tempTemplate.id = 9;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5906f), new PointF(0.02f, 0.5906f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6008f), new PointF(0.98f, 0.6008f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 9, three cells: three full-width rows. The gaps are 0.0102 (0.3347 to 0.3449) and
		// 0.0103 (0.6673 to 0.6776).
		tempTemplate.id = 9;
		tempTemplate.id = 9;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3347f), new PointF(0.02f, 0.3347f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3449f), new PointF(0.98f, 0.3449f), new PointF(0.98f, 0.6673f), new PointF(0.02f, 0.6673f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6776f), new PointF(0.98f, 0.6776f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 9, four cells: only the top row is split into two columns.
		tempTemplate.id = 9;
		tempTemplate.id = 9;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.3071f), new PointF(0.02f, 0.3071f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5082f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3071f), new PointF(0.5082f, 0.3071f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3173f), new PointF(0.98f, 0.3173f), new PointF(0.98f, 0.6285f), new PointF(0.02f, 0.6285f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6387f), new PointF(0.98f, 0.6387f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 9, five cells: the top row is split at x 0.4481 and 0.4617, the middle row at
		// 0.6175 and 0.6311, and the bottom row stays whole.
		tempTemplate.id = 9;
		tempTemplate.id = 9;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4481f, 0.015f), new PointF(0.4481f, 0.3112f), new PointF(0.02f, 0.3112f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4617f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3112f), new PointF(0.4617f, 0.3112f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3214f), new PointF(0.6175f, 0.3214f), new PointF(0.6175f, 0.5906f), new PointF(0.02f, 0.5906f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6311f, 0.3214f), new PointF(0.98f, 0.3214f), new PointF(0.98f, 0.5906f), new PointF(0.6311f, 0.5906f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6008f), new PointF(0.98f, 0.6008f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 9, six cells: the bottom row is split too, at x 0.4495 and 0.4631.
		tempTemplate.id = 9;
		tempTemplate.id = 9;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4481f, 0.015f), new PointF(0.4481f, 0.3112f), new PointF(0.02f, 0.3112f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4617f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3112f), new PointF(0.4617f, 0.3112f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3214f), new PointF(0.6175f, 0.3214f), new PointF(0.6175f, 0.5906f), new PointF(0.02f, 0.5906f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6311f, 0.3214f), new PointF(0.98f, 0.3214f), new PointF(0.98f, 0.5906f), new PointF(0.6311f, 0.5906f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6008f), new PointF(0.4495f, 0.6008f), new PointF(0.4495f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4631f, 0.6008f), new PointF(0.98f, 0.6008f), new PointF(0.98f, 0.985f), new PointF(0.4631f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 9, seven cells: the middle row is split into three. Cells 4 and 5 list their
		// points anticlockwise.
		tempTemplate.id = 9;
		tempTemplate.id = 9;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4481f, 0.015f), new PointF(0.4481f, 0.3101f), new PointF(0.02f, 0.3101f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4617f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3101f), new PointF(0.4617f, 0.3101f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3204f), new PointF(0.3115f, 0.3204f), new PointF(0.3115f, 0.5906f), new PointF(0.02f, 0.5906f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3265f, 0.3204f), new PointF(0.3265f, 0.5906f), new PointF(0.6175f, 0.5906f), new PointF(0.6175f, 0.3204f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6311f, 0.3204f), new PointF(0.6311f, 0.5906f), new PointF(0.98f, 0.5906f), new PointF(0.98f, 0.3204f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6008f), new PointF(0.4495f, 0.6008f), new PointF(0.4495f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4631f, 0.6008f), new PointF(0.98f, 0.6008f), new PointF(0.98f, 0.985f), new PointF(0.4631f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 9, eight cells: the top row has three cells, the middle row two, and the
		// bottom-left cell is split at y 0.7881 and 0.7984 into cells 6 and 7.
		tempTemplate.id = 9;
		tempTemplate.id = 9;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.332f, 0.015f), new PointF(0.332f, 0.3112f), new PointF(0.02f, 0.3112f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3456f, 0.015f), new PointF(0.6639f, 0.015f), new PointF(0.6639f, 0.3112f), new PointF(0.3456f, 0.3112f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6776f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3112f), new PointF(0.6776f, 0.3112f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3214f), new PointF(0.6175f, 0.3214f), new PointF(0.6175f, 0.5896f), new PointF(0.02f, 0.5896f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6311f, 0.3214f), new PointF(0.98f, 0.3214f), new PointF(0.98f, 0.5896f), new PointF(0.6311f, 0.5896f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5998f), new PointF(0.3484f, 0.5998f), new PointF(0.3484f, 0.7881f), new PointF(0.02f, 0.7881f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7984f), new PointF(0.3484f, 0.7984f), new PointF(0.3484f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.362f, 0.5998f), new PointF(0.98f, 0.5998f), new PointF(0.98f, 0.985f), new PointF(0.362f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 10: rows slope up to the right. The two-cell divider runs from y 0.5558 at the
		// left to 0.436 at the right.
		template.id = 10;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 10, two cells: cell 2's top edge, 0.564 to 0.4452, keeps a gap of 0.0082 at the
		// left and 0.0092 at the right.
		tempTemplate.id = 10;
		tempTemplate.id = 10;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.436f), new PointF(0.02f, 0.5558f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.564f), new PointF(0.98f, 0.4452f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 10, three cells: the divider moves down to y 0.5752 at the left and 0.4555 at the
		// right, and the lower piece is split at x 0.4945 to 0.5055.
		tempTemplate.id = 10;
		tempTemplate.id = 10;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4555f), new PointF(0.02f, 0.5752f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5834f), new PointF(0.4959f, 0.5241f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.522f), new PointF(0.98f, 0.4637f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 10, four cells: a 2 by 2 grid. Cell 4, the top-right cell, is listed last.
		tempTemplate.id = 10;
		tempTemplate.id = 10;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4959f, 0.015f), new PointF(0.4959f, 0.4964f), new PointF(0.02f, 0.5558f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.564f), new PointF(0.4959f, 0.5046f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.5036f), new PointF(0.98f, 0.4442f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.436f), new PointF(0.5055f, 0.4954f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 10, five cells: a full-width tilted middle band (cell 3) lies between two split
		// rows.
		tempTemplate.id = 10;
		tempTemplate.id = 10;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4959f, 0.015f), new PointF(0.4959f, 0.3193f), new PointF(0.02f, 0.3787f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.26f), new PointF(0.5055f, 0.3183f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3869f), new PointF(0.98f, 0.2682f), new PointF(0.98f, 0.6141f), new PointF(0.02f, 0.7339f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7421f), new PointF(0.4945f, 0.6827f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.6817f), new PointF(0.98f, 0.6223f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 10, six cells: the top row is split into three cells. Cell 6 lists its points
		// from its lower-left corner, going up the right side last.
		tempTemplate.id = 10;
		tempTemplate.id = 10;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3251f, 0.015f), new PointF(0.3251f, 0.3408f), new PointF(0.02f, 0.3787f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3347f, 0.015f), new PointF(0.6626f, 0.015f), new PointF(0.6626f, 0.2999f), new PointF(0.3347f, 0.3398f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3869f), new PointF(0.98f, 0.2671f), new PointF(0.98f, 0.6141f), new PointF(0.02f, 0.7339f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7421f), new PointF(0.4945f, 0.6827f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.6817f), new PointF(0.98f, 0.6223f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6721f, 0.2979f), new PointF(0.98f, 0.259f), new PointF(0.98f, 0.015f), new PointF(0.6721f, 0.015f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 10, seven cells: the middle band is split at x 0.4139 and 0.4235 into cells 3 and
		// 7.
		tempTemplate.id = 10;
		tempTemplate.id = 10;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3251f, 0.015f), new PointF(0.3251f, 0.3408f), new PointF(0.02f, 0.3787f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3347f, 0.015f), new PointF(0.6626f, 0.015f), new PointF(0.6626f, 0.2999f), new PointF(0.3347f, 0.3398f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3869f), new PointF(0.4139f, 0.3378f), new PointF(0.4139f, 0.6847f), new PointF(0.02f, 0.7339f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7421f), new PointF(0.4945f, 0.6827f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.6817f), new PointF(0.98f, 0.6223f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6721f, 0.2979f), new PointF(0.98f, 0.259f), new PointF(0.98f, 0.015f), new PointF(0.6721f, 0.015f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4235f, 0.3367f), new PointF(0.98f, 0.2671f), new PointF(0.98f, 0.6141f), new PointF(0.4235f, 0.6837f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 10, eight cells: the middle band is split into three cells (3, 7 and 8), in line
		// with the top row's columns.
		tempTemplate.id = 10;
		tempTemplate.id = 10;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3251f, 0.015f), new PointF(0.3251f, 0.3408f), new PointF(0.02f, 0.3787f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3347f, 0.015f), new PointF(0.6626f, 0.015f), new PointF(0.6626f, 0.2999f), new PointF(0.3347f, 0.3398f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3869f), new PointF(0.3251f, 0.349f), new PointF(0.3251f, 0.695f), new PointF(0.02f, 0.7339f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7421f), new PointF(0.4945f, 0.6827f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.6817f), new PointF(0.98f, 0.6223f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6721f, 0.2979f), new PointF(0.98f, 0.26f), new PointF(0.98f, 0.015f), new PointF(0.6721f, 0.015f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3347f, 0.347f), new PointF(0.6626f, 0.3081f), new PointF(0.6626f, 0.6551f), new PointF(0.3347f, 0.694f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6735f, 0.305f), new PointF(0.98f, 0.2682f), new PointF(0.98f, 0.6141f), new PointF(0.6735f, 0.654f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 11: the two-cell divider runs from y 0.5803 at the left up to 0.48 at the right.
		template.id = 11;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 11, two cells: cell 2 lists its points anticlockwise.
		tempTemplate.id = 11;
		tempTemplate.id = 11;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.48f), new PointF(0.02f, 0.5803f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5885f), new PointF(0.02f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.4882f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 11, three cells: the tilted divider moves down to y 0.6673 and 0.565, and the
		// bottom piece is split in two at x 0.4945 and 0.5055.
		tempTemplate.id = 11;
		tempTemplate.id = 11;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.565f), new PointF(0.02f, 0.6673f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6755f), new PointF(0.4945f, 0.6254f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.6233f), new PointF(0.98f, 0.5732f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 11, four cells: a tilted 2 by 2 grid with cells listed top-left, top-right,
		// bottom-left, bottom-right.
		tempTemplate.id = 11;
		tempTemplate.id = 11;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.5292f), new PointF(0.02f, 0.5793f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.478f), new PointF(0.5055f, 0.5281f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5875f), new PointF(0.4945f, 0.5374f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.5363f), new PointF(0.98f, 0.4862f), new PointF(0.98f, 0.985f), new PointF(0.5055f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 11, five cells: two full-width tilted bands over a bottom row of three. Cell 3
		// lists its points starting at the bottom-left corner.
		tempTemplate.id = 11;
		tempTemplate.id = 11;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2999f), new PointF(0.02f, 0.4012f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4094f), new PointF(0.98f, 0.3081f), new PointF(0.98f, 0.6448f), new PointF(0.02f, 0.7472f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.985f), new PointF(0.3251f, 0.985f), new PointF(0.3251f, 0.7216f), new PointF(0.02f, 0.7554f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3361f, 0.7195f), new PointF(0.6639f, 0.6868f), new PointF(0.6639f, 0.985f), new PointF(0.3361f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6735f, 0.6858f), new PointF(0.98f, 0.653f), new PointF(0.98f, 0.985f), new PointF(0.6735f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 11, six cells: the top band is split at x 0.4945 and 0.5055. The right half is
		// cell 6, which is listed last.
		tempTemplate.id = 11;
		tempTemplate.id = 11;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4945f, 0.015f), new PointF(0.4945f, 0.3582f), new PointF(0.02f, 0.4084f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4166f), new PointF(0.98f, 0.3153f), new PointF(0.98f, 0.654f), new PointF(0.02f, 0.7564f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.985f), new PointF(0.3251f, 0.985f), new PointF(0.3251f, 0.7308f), new PointF(0.02f, 0.7646f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3361f, 0.7298f), new PointF(0.6639f, 0.696f), new PointF(0.6639f, 0.985f), new PointF(0.3361f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6735f, 0.695f), new PointF(0.98f, 0.6622f), new PointF(0.98f, 0.985f), new PointF(0.6735f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3071f), new PointF(0.5055f, 0.3572f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 11, seven cells: the middle band is split at x 0.4167 and 0.4276 into cells 2 and
		// 7.
		tempTemplate.id = 11;
		tempTemplate.id = 11;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.5082f, 0.015f), new PointF(0.5082f, 0.3582f), new PointF(0.02f, 0.4084f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4166f), new PointF(0.4167f, 0.3746f), new PointF(0.4167f, 0.7134f), new PointF(0.02f, 0.7564f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.985f), new PointF(0.3251f, 0.985f), new PointF(0.3251f, 0.7308f), new PointF(0.02f, 0.7646f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3361f, 0.7298f), new PointF(0.6639f, 0.696f), new PointF(0.6639f, 0.985f), new PointF(0.3361f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6735f, 0.695f), new PointF(0.98f, 0.6622f), new PointF(0.98f, 0.985f), new PointF(0.6735f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5178f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3071f), new PointF(0.5178f, 0.3572f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4276f, 0.3726f), new PointF(0.98f, 0.3153f), new PointF(0.98f, 0.654f), new PointF(0.4276f, 0.7124f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 11, eight cells: the top row has three cells (1, 6 and 8 from left to right), and
		// the middle band is split at x 0.4959 and 0.5055.
		tempTemplate.id = 11;
		tempTemplate.id = 11;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3265f, 0.015f), new PointF(0.3279f, 0.39f), new PointF(0.02f, 0.4237f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.4959f, 0.3818f), new PointF(0.4959f, 0.6909f), new PointF(0.02f, 0.7421f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.985f), new PointF(0.3251f, 0.985f), new PointF(0.3251f, 0.7165f), new PointF(0.02f, 0.7492f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3361f, 0.7144f), new PointF(0.6639f, 0.6817f), new PointF(0.6639f, 0.985f), new PointF(0.3361f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6735f, 0.6807f), new PointF(0.98f, 0.6479f), new PointF(0.98f, 0.985f), new PointF(0.6735f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3374f, 0.015f), new PointF(0.6639f, 0.015f), new PointF(0.6639f, 0.3562f), new PointF(0.3374f, 0.3889f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5055f, 0.3797f), new PointF(0.98f, 0.3296f), new PointF(0.98f, 0.6397f), new PointF(0.5055f, 0.6888f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6749f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3224f), new PointF(0.6749f, 0.3552f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);

		//总模板
		template = new TemplateInfo();
		// Family 12: the divider falls to the right, from y 0.4197 at the left to 0.5271 at the
		// right.
		template.id = 12;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 12, two cells: the gap is 0.0112 at the left (0.4197 to 0.4309) and 0.0103 at the
		// right.
		tempTemplate.id = 12;
		tempTemplate.id = 12;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5271f), new PointF(0.02f, 0.4197f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.98f, 0.5374f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 12, three cells: the top piece is split by a line leaning left, from x 0.4932 at
		// the top to 0.3948 at the divider.
		tempTemplate.id = 12;
		tempTemplate.id = 12;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.3948f, 0.4626f), new PointF(0.02f, 0.4197f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.98f, 0.5374f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5271f), new PointF(0.4071f, 0.4647f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 12, four cells: the lower piece is split by a line from (0.6038, 0.4944) to
		// (0.4945, 0.985).
		tempTemplate.id = 12;
		tempTemplate.id = 12;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.3948f, 0.4626f), new PointF(0.02f, 0.4197f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.6038f, 0.4944f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5271f), new PointF(0.4071f, 0.4647f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6161f, 0.4954f), new PointF(0.98f, 0.5363f), new PointF(0.98f, 0.985f), new PointF(0.5082f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 12, five cells: the lower-left piece is split by a line from y 0.7226 at the left
		// edge to 0.7799.
		tempTemplate.id = 12;
		tempTemplate.id = 12;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.3948f, 0.4626f), new PointF(0.02f, 0.4197f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.6038f, 0.4944f), new PointF(0.5423f, 0.7799f), new PointF(0.02f, 0.7226f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5271f), new PointF(0.4071f, 0.4647f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6161f, 0.4954f), new PointF(0.98f, 0.5363f), new PointF(0.98f, 0.985f), new PointF(0.5082f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7318f), new PointF(0.5396f, 0.7902f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 12, six cells: the top-right piece is split into cells 3 and 6 near y 0.17 to
		// 0.23.
		tempTemplate.id = 12;
		tempTemplate.id = 12;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.3934f, 0.4616f), new PointF(0.02f, 0.4197f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.6038f, 0.4944f), new PointF(0.5423f, 0.7799f), new PointF(0.02f, 0.7226f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2231f), new PointF(0.4713f, 0.1668f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6161f, 0.4954f), new PointF(0.98f, 0.5374f), new PointF(0.98f, 0.985f), new PointF(0.5082f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7318f), new PointF(0.5396f, 0.7902f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4699f, 0.176f), new PointF(0.98f, 0.2334f), new PointF(0.98f, 0.5271f), new PointF(0.4071f, 0.4637f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 12, seven cells: the middle-left piece is split into cells 2 and 7. Cell 7 has no
		// side on the canvas edge.
		tempTemplate.id = 12;
		tempTemplate.id = 12;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.3934f, 0.4616f), new PointF(0.02f, 0.4197f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.3046f, 0.4626f), new PointF(0.2432f, 0.7482f), new PointF(0.02f, 0.7226f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2231f), new PointF(0.4713f, 0.1668f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6161f, 0.4954f), new PointF(0.98f, 0.5374f), new PointF(0.98f, 0.985f), new PointF(0.5082f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7318f), new PointF(0.5396f, 0.7902f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4699f, 0.176f), new PointF(0.98f, 0.2334f), new PointF(0.98f, 0.5271f), new PointF(0.4071f, 0.4637f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3183f, 0.4647f), new PointF(0.6038f, 0.4944f), new PointF(0.5423f, 0.7799f), new PointF(0.2568f, 0.7492f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 12, eight cells: cell 6 is cut back to x about 0.7555, and cell 8 fills the strip
		// from there to the right edge.
		tempTemplate.id = 12;
		tempTemplate.id = 12;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4932f, 0.015f), new PointF(0.3934f, 0.4616f), new PointF(0.02f, 0.4197f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4309f), new PointF(0.3046f, 0.4626f), new PointF(0.2432f, 0.7482f), new PointF(0.02f, 0.7226f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5068f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.2231f), new PointF(0.4713f, 0.1668f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6161f, 0.4954f), new PointF(0.98f, 0.5374f), new PointF(0.98f, 0.985f), new PointF(0.5082f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7318f), new PointF(0.5396f, 0.7902f), new PointF(0.4945f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4699f, 0.176f), new PointF(0.7555f, 0.2068f), new PointF(0.694f, 0.4944f), new PointF(0.4071f, 0.4637f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3183f, 0.4647f), new PointF(0.6038f, 0.4944f), new PointF(0.5423f, 0.7799f), new PointF(0.2568f, 0.7492f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.7691f, 0.2078f), new PointF(0.98f, 0.2334f), new PointF(0.98f, 0.5271f), new PointF(0.7063f, 0.4964f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 13: not every cell has four points. The two-cell layout uses pentagons, and later
		// layouts mix triangles and quadrilaterals, so code reading these polygons must handle any
		// vertex count of 3 or more.
		template.id = 13;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 13, two cells: the divider bends at x about 0.533 to 0.54 (y 0.4289 to 0.434),
		// forming a shallow V whose point faces down.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3889f), new PointF(0.5328f, 0.4289f), new PointF(0.02f, 0.3347f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3593f), new PointF(0.5396f, 0.434f), new PointF(0.98f, 0.4023f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 13, three cells: the top piece is split at the V's point, and cell 3 is a
		// five-point polygon under the V.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4973f, 0.015f), new PointF(0.5273f, 0.4268f), new PointF(0.02f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5205f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3889f), new PointF(0.5314f, 0.4278f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3593f), new PointF(0.5355f, 0.434f), new PointF(0.98f, 0.4023f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 13, four cells: the lower pentagon is split from the V point to the bottom edge
		// at x 0.3443 and 0.3757.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4973f, 0.015f), new PointF(0.5273f, 0.4278f), new PointF(0.02f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5205f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3889f), new PointF(0.5314f, 0.4278f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3593f), new PointF(0.5273f, 0.433f), new PointF(0.3443f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5314f, 0.434f), new PointF(0.98f, 0.4023f), new PointF(0.98f, 0.985f), new PointF(0.3757f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 13, five cells: the lower area fans into three triangles from near (0.53, 0.433).
		// Cell 4's base runs from x 0.0383 to 0.9645 along the bottom edge.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4973f, 0.015f), new PointF(0.5273f, 0.4278f), new PointF(0.02f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5205f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3889f), new PointF(0.5314f, 0.4278f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3593f), new PointF(0.5232f, 0.433f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5287f, 0.433f), new PointF(0.0383f, 0.985f), new PointF(0.9645f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5355f, 0.434f), new PointF(0.98f, 0.4023f), new PointF(0.98f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 13, six cells: triangles and quadrilaterals alternate around the centre point
		// near (0.53, 0.43). Cells 3 and 6 are triangles.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4973f, 0.015f), new PointF(0.5273f, 0.4268f), new PointF(0.02f, 0.2753f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5205f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3009f), new PointF(0.5314f, 0.4278f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2999f), new PointF(0.526f, 0.4309f), new PointF(0.02f, 0.7758f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.8066f), new PointF(0.5287f, 0.434f), new PointF(0.4549f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5328f, 0.434f), new PointF(0.4863f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.7175f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5369f, 0.4309f), new PointF(0.98f, 0.3163f), new PointF(0.98f, 0.696f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 13, seven cells: a wider fan around the same centre. Cells 3, 5 and 7 are
		// triangles.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4973f, 0.015f), new PointF(0.5273f, 0.4258f), new PointF(0.02f, 0.2303f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5205f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.259f), new PointF(0.5314f, 0.4268f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2559f), new PointF(0.5273f, 0.4309f), new PointF(0.02f, 0.6356f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.654f), new PointF(0.526f, 0.436f), new PointF(0.2077f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5314f, 0.4371f), new PointF(0.2486f, 0.985f), new PointF(0.7568f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5355f, 0.434f), new PointF(0.98f, 0.651f), new PointF(0.98f, 0.985f), new PointF(0.7964f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5383f, 0.4309f), new PointF(0.98f, 0.2743f), new PointF(0.98f, 0.6285f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 13, eight cells: every lower cell is a triangle meeting near (0.53, 0.43). Cell 4
		// reaches y 0.9816 and cell 7 reaches 0.9846, just short of the 0.985 bottom line.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.4973f, 0.015f), new PointF(0.5287f, 0.4278f), new PointF(0.02f, 0.1157f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5205f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.1607f), new PointF(0.5314f, 0.4278f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.1443f), new PointF(0.5273f, 0.4289f), new PointF(0.02f, 0.4954f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5107f), new PointF(0.526f, 0.434f), new PointF(0.02f, 0.9816f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0219f, 0.985f), new PointF(0.4932f, 0.985f), new PointF(0.5287f, 0.4371f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5328f, 0.436f), new PointF(0.5232f, 0.985f), new PointF(0.9754f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5369f, 0.433f), new PointF(0.98f, 0.9846f), new PointF(0.98f, 0.5384f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.1781f), new PointF(0.98f, 0.5138f), new PointF(0.541f, 0.4289f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 14: the main split is a line leaning left, from x 0.6311 at the top to 0.4385 at
		// the bottom.
		template.id = 14;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 14, two cells: the gap between the columns is 0.011 wide along the slant (0.6311
		// to 0.6421 at the top, 0.4385 to 0.4495 at the bottom).
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 14, three cells: the left column is split at y 0.4514 to 0.5026, the split line
		// falling slightly to the right.
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.5355f, 0.4954f), new PointF(0.02f, 0.4514f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4596f), new PointF(0.5342f, 0.5026f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 14, four cells: the top-left piece is split into cell 4 (top) and cell 1. Cell 1
		// keeps index 0 but now starts at y 0.2692.
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2692f), new PointF(0.5888f, 0.219f), new PointF(0.5355f, 0.4954f), new PointF(0.02f, 0.4514f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4596f), new PointF(0.5342f, 0.5026f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.5902f, 0.2108f), new PointF(0.02f, 0.261f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 14, five cells: the lower-left piece is split by a line from y 0.7482 at the left
		// to 0.6817.
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2692f), new PointF(0.5888f, 0.219f), new PointF(0.5355f, 0.4954f), new PointF(0.02f, 0.4514f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4596f), new PointF(0.5342f, 0.5026f), new PointF(0.5f, 0.6817f), new PointF(0.02f, 0.7482f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.5902f, 0.2108f), new PointF(0.02f, 0.261f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7574f), new PointF(0.4973f, 0.6888f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 14, six cells: the right column is split by a line from (0.5109, 0.6796) to
		// (0.98, 0.6131), which continues the left-hand split line across.
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2692f), new PointF(0.5888f, 0.219f), new PointF(0.5355f, 0.4954f), new PointF(0.02f, 0.4514f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.6131f), new PointF(0.5109f, 0.6796f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4596f), new PointF(0.5342f, 0.5026f), new PointF(0.5f, 0.6817f), new PointF(0.02f, 0.7482f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.5902f, 0.2108f), new PointF(0.02f, 0.261f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7574f), new PointF(0.4973f, 0.6888f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5082f, 0.6878f), new PointF(0.98f, 0.6213f), new PointF(0.98f, 0.985f), new PointF(0.4481f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 14, seven cells: the top-left piece is split into cells 4 and 7 by a line from
		// (0.347, 0.015) to about (0.2691, 0.2385).
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2692f), new PointF(0.5888f, 0.219f), new PointF(0.5355f, 0.4954f), new PointF(0.02f, 0.4514f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.6131f), new PointF(0.5109f, 0.6796f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4596f), new PointF(0.5342f, 0.5026f), new PointF(0.5f, 0.6817f), new PointF(0.02f, 0.7482f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.347f, 0.015f), new PointF(0.2691f, 0.2385f), new PointF(0.02f, 0.261f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7574f), new PointF(0.4973f, 0.6888f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5082f, 0.6878f), new PointF(0.98f, 0.6213f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3579f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.5902f, 0.2119f), new PointF(0.2787f, 0.2375f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 14, eight cells: the upper-middle-left band is split into cells 8 and 3. Cell 3
		// now starts at x 0.2459.
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.2692f), new PointF(0.5888f, 0.219f), new PointF(0.5355f, 0.4954f), new PointF(0.02f, 0.4514f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.6131f), new PointF(0.5109f, 0.6796f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2459f, 0.479f), new PointF(0.5342f, 0.5026f), new PointF(0.5f, 0.6817f), new PointF(0.265f, 0.7124f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.347f, 0.015f), new PointF(0.2691f, 0.2385f), new PointF(0.02f, 0.261f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7574f), new PointF(0.4973f, 0.6888f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5082f, 0.6878f), new PointF(0.98f, 0.6213f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3579f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.5902f, 0.2119f), new PointF(0.2787f, 0.2375f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4585f), new PointF(0.2363f, 0.479f), new PointF(0.2541f, 0.7144f), new PointF(0.02f, 0.7492f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 15: uses its own margins (x from about 0.0137 to 0.9822, y from 0.0184 to
		// 0.9765), and every cell is a parallelogram leaning right. The top edge of each cell is
		// shifted right by about 0.029 compared with its bottom edge.
		template.id = 15;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 15, two cells: the rows break at y 0.3357 and 0.3439, a gap of 0.0082.
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.9822f, 0.3439f), new PointF(0.9262f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 15, three cells: three rows, each with its own offset: 0.0492 and 0.0697 at the
		// top left, 0.0423 for the bottom row.
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.9822f, 0.3439f), new PointF(0.9536f, 0.651f), new PointF(0.041f, 0.651f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0423f, 0.6602f), new PointF(0.9126f, 0.6602f), new PointF(0.8839f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 15, four cells: the top row is split into cells 1 and 4 at x about 0.6489 and
		// 0.6598.
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.6489f, 0.0184f), new PointF(0.6216f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.9822f, 0.3439f), new PointF(0.9536f, 0.651f), new PointF(0.041f, 0.651f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0423f, 0.6602f), new PointF(0.9126f, 0.6602f), new PointF(0.8839f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6598f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.6311f, 0.3357f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 15, five cells: the bottom row is split into cells 3 and 5 at about x 0.4071 and
		// 0.4167.
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.6489f, 0.0184f), new PointF(0.6216f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.9822f, 0.3439f), new PointF(0.9536f, 0.651f), new PointF(0.041f, 0.651f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.041f, 0.6602f), new PointF(0.4071f, 0.6602f), new PointF(0.377f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6598f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.6311f, 0.3357f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4167f, 0.6602f), new PointF(0.9126f, 0.6602f), new PointF(0.8839f, 0.9765f), new PointF(0.388f, 0.9765f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 15, six cells: the top row becomes three cells (1, 6 and 4 from left to right).
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.3511f, 0.0184f), new PointF(0.3224f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.9822f, 0.3439f), new PointF(0.9536f, 0.651f), new PointF(0.041f, 0.651f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.041f, 0.6602f), new PointF(0.4071f, 0.6602f), new PointF(0.377f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6762f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.6475f, 0.3357f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4167f, 0.6602f), new PointF(0.9126f, 0.6602f), new PointF(0.8839f, 0.9765f), new PointF(0.388f, 0.9765f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3634f, 0.0184f), new PointF(0.6639f, 0.0184f), new PointF(0.6352f, 0.3357f), new PointF(0.3347f, 0.3357f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 15, seven cells: the bottom row also becomes three cells (3, 7 and 5 from left to
		// right).
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.3511f, 0.0184f), new PointF(0.3224f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.9822f, 0.3439f), new PointF(0.9536f, 0.651f), new PointF(0.041f, 0.651f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.041f, 0.6602f), new PointF(0.3156f, 0.6602f), new PointF(0.2869f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6762f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.6475f, 0.3357f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6407f, 0.6602f), new PointF(0.9139f, 0.6602f), new PointF(0.8866f, 0.9765f), new PointF(0.6134f, 0.9765f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3634f, 0.0184f), new PointF(0.6639f, 0.0184f), new PointF(0.6352f, 0.3357f), new PointF(0.3347f, 0.3357f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3279f, 0.6602f), new PointF(0.6284f, 0.6602f), new PointF(0.6011f, 0.9765f), new PointF(0.2992f, 0.9765f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 15, eight cells: the middle row is split into cells 2 and 8 at about x 0.5191 and
		// 0.5314, giving a 3-2-3 arrangement.
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.3511f, 0.0184f), new PointF(0.3224f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.5191f, 0.3439f), new PointF(0.4918f, 0.651f), new PointF(0.041f, 0.651f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.041f, 0.6602f), new PointF(0.3156f, 0.6602f), new PointF(0.2869f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6762f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.6475f, 0.3357f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6407f, 0.6602f), new PointF(0.9153f, 0.6602f), new PointF(0.8866f, 0.9765f), new PointF(0.6134f, 0.9765f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3634f, 0.0184f), new PointF(0.6639f, 0.0184f), new PointF(0.6352f, 0.3357f), new PointF(0.3347f, 0.3357f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3279f, 0.6602f), new PointF(0.6284f, 0.6602f), new PointF(0.6011f, 0.9765f), new PointF(0.2992f, 0.9765f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5314f, 0.3439f), new PointF(0.9809f, 0.3439f), new PointF(0.9536f, 0.651f), new PointF(0.5027f, 0.651f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 16: the two-cell divider is a zigzag, so both cells are six-point polygons.
		template.id = 16;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 16, two cells: cell 2 lists its points from the bottom-left corner, and each
		// point mirrors one of cell 1's divider points shifted down about 0.01.
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4043f), new PointF(0.5191f, 0.5589f), new PointF(0.4945f, 0.435f), new PointF(0.02f, 0.6141f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.4145f), new PointF(0.5109f, 0.5722f), new PointF(0.4863f, 0.4473f), new PointF(0.02f, 0.6244f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 16, three cells: plain quadrilaterals return. The top piece is split by a line
		// from (0.3962, 0.015) to (0.515, 0.5926).
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3962f, 0.015f), new PointF(0.515f, 0.5926f), new PointF(0.02f, 0.7799f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4085f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4156f), new PointF(0.5246f, 0.5885f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.7902f), new PointF(0.98f, 0.4258f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 16, four cells: the right column's split rises toward the centre, from y 0.6479
		// at the right edge to 0.52 at x 0.5123.
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3975f, 0.015f), new PointF(0.4836f, 0.4381f), new PointF(0.02f, 0.6131f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4098f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.6479f), new PointF(0.5123f, 0.52f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6233f), new PointF(0.4863f, 0.4463f), new PointF(0.5943f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.6571f), new PointF(0.98f, 0.985f), new PointF(0.6079f, 0.985f), new PointF(0.5137f, 0.5292f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 16, five cells: the right side is split into three cells (3, 4 and 5) by lines
		// meeting the centre line at different heights.
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3456f, 0.015f), new PointF(0.4385f, 0.4647f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6346f), new PointF(0.4399f, 0.4739f), new PointF(0.5423f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3566f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4463f), new PointF(0.4139f, 0.2917f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4167f, 0.3019f), new PointF(0.98f, 0.4565f), new PointF(0.98f, 0.5885f), new PointF(0.5055f, 0.7482f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.98f, 0.5988f), new PointF(0.5068f, 0.7574f), new PointF(0.5546f, 0.985f), new PointF(0.98f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 16, six cells: cell 3's last point (0.02, 0.5967) lies below the y 0.4974 where
		// it starts on the left edge, so this cell narrows toward the right.
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3839f, 0.015f), new PointF(0.4481f, 0.3245f), new PointF(0.02f, 0.4872f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3948f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3869f), new PointF(0.4426f, 0.2416f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4974f), new PointF(0.4495f, 0.3337f), new PointF(0.5287f, 0.7349f), new PointF(0.02f, 0.5967f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4454f, 0.2528f), new PointF(0.98f, 0.3982f), new PointF(0.98f, 0.5138f), new PointF(0.5273f, 0.6643f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6059f), new PointF(0.5301f, 0.7451f), new PointF(0.5806f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5287f, 0.6755f), new PointF(0.98f, 0.5241f), new PointF(0.98f, 0.985f), new PointF(0.5943f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 16, seven cells: cell 3's right edge is only 0.0031 tall (y 0.3961 to 0.3992), so
		// the cell tapers almost to a point at the right border.
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.347f, 0.015f), new PointF(0.4112f, 0.3245f), new PointF(0.02f, 0.4729f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3579f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3869f), new PointF(0.4044f, 0.2303f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4057f, 0.2405f), new PointF(0.98f, 0.3961f), new PointF(0.98f, 0.3992f), new PointF(0.485f, 0.6387f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4831f), new PointF(0.4126f, 0.3327f), new PointF(0.4918f, 0.7359f), new PointF(0.02f, 0.6059f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6162f), new PointF(0.4945f, 0.7451f), new PointF(0.5437f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4932f, 0.6827f), new PointF(0.98f, 0.8158f), new PointF(0.98f, 0.985f), new PointF(0.556f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4863f, 0.6489f), new PointF(0.4918f, 0.6725f), new PointF(0.98f, 0.8055f), new PointF(0.98f, 0.4104f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 16, eight cells: cells 5 to 8 each list their points in their own order, so no
		// vertex position can be assumed for any corner.
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3866f, 0.015f), new PointF(0.4385f, 0.2569f), new PointF(0.02f, 0.4156f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3989f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3316f), new PointF(0.4508f, 0.2569f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4258f), new PointF(0.4399f, 0.2661f), new PointF(0.4973f, 0.5578f), new PointF(0.02f, 0.5036f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5128f), new PointF(0.5014f, 0.5681f), new PointF(0.5287f, 0.7134f), new PointF(0.02f, 0.8516f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5301f, 0.7226f), new PointF(0.5861f, 0.985f), new PointF(0.02f, 0.985f), new PointF(0.02f, 0.8628f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5328f, 0.6735f), new PointF(0.597f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.7953f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.526f, 0.6387f), new PointF(0.5314f, 0.6633f), new PointF(0.98f, 0.7851f), new PointF(0.98f, 0.4197f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.4522f, 0.2661f), new PointF(0.5232f, 0.6295f), new PointF(0.98f, 0.4074f), new PointF(0.98f, 0.3419f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);


		//总模板
		template = new TemplateInfo();
		// Family 17: the two-cell divider rises from y 0.6244 at the left to 0.4227 at the right.
		template.id = 17;
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Family 17, two cells: the gap is 0.0122 at the left and 0.0123 at the right.
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4227f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6366f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Family 17, three cells: the top piece is split by a line from (0.3238, 0.015) to
		// (0.5096, 0.522).
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3238f, 0.015f), new PointF(0.5096f, 0.522f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6366f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3374f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4217f), new PointF(0.5246f, 0.5189f)});
		//加入到总模板数组中
		template.templates.put(3, tempTemplate);

		//模板样式3-4个格子
		tempTemplate = new PolygonTemplate();
		// Family 17, four cells: the lower piece is split by a line from (0.5123, 0.5333) to
		// (0.6803, 0.985).
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3238f, 0.015f), new PointF(0.5096f, 0.522f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6366f), new PointF(0.5123f, 0.5333f), new PointF(0.6803f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3374f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4217f), new PointF(0.5246f, 0.5189f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5273f, 0.5292f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.985f), new PointF(0.6967f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(4, tempTemplate);

		//模板样式4-5个格子
		tempTemplate = new PolygonTemplate();
		// Family 17, five cells: the lower-left piece is split into cells 2 and 5 by a line from
		// about (0.19, 0.6) to (0.335, 0.985).
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3238f, 0.015f), new PointF(0.5096f, 0.522f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2049f, 0.5947f), new PointF(0.5123f, 0.5333f), new PointF(0.6803f, 0.985f), new PointF(0.3497f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3374f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4227f), new PointF(0.5246f, 0.5189f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5273f, 0.5292f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.985f), new PointF(0.6967f, 0.985f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.1899f, 0.5977f), new PointF(0.3347f, 0.985f), new PointF(0.02f, 0.985f), new PointF(0.02f, 0.6356f)});
		//加入到总模板数组中
		template.templates.put(5, tempTemplate);

		//模板样式5-6个格子
		tempTemplate = new PolygonTemplate();
		// Family 17, six cells: the lower-right piece is split at about y 0.7441 to 0.8291 into
		// cells 4 and 6.
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3238f, 0.015f), new PointF(0.5096f, 0.522f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2049f, 0.5947f), new PointF(0.5123f, 0.5333f), new PointF(0.6803f, 0.985f), new PointF(0.3497f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3374f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4227f), new PointF(0.5246f, 0.5189f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5273f, 0.5292f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.7441f), new PointF(0.6311f, 0.8188f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.1899f, 0.5977f), new PointF(0.3347f, 0.985f), new PointF(0.02f, 0.985f), new PointF(0.02f, 0.6356f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6339f, 0.8291f), new PointF(0.98f, 0.7564f), new PointF(0.98f, 0.985f), new PointF(0.6981f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(6, tempTemplate);

		//模板样式6-7个格子
		tempTemplate = new PolygonTemplate();
		// Family 17, seven cells: the top-left piece is split into cell 7 (the corner) and cell 1,
		// which now starts at y 0.3255 on the left edge.
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3255f), new PointF(0.4112f, 0.2426f), new PointF(0.5096f, 0.522f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2049f, 0.5947f), new PointF(0.5123f, 0.5333f), new PointF(0.6803f, 0.985f), new PointF(0.3497f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3374f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4227f), new PointF(0.5246f, 0.5189f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5273f, 0.5292f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.7441f), new PointF(0.6311f, 0.8188f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.1899f, 0.5977f), new PointF(0.3347f, 0.985f), new PointF(0.02f, 0.985f), new PointF(0.02f, 0.6356f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6339f, 0.8291f), new PointF(0.98f, 0.7564f), new PointF(0.98f, 0.985f), new PointF(0.6981f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3238f, 0.015f), new PointF(0.4071f, 0.2313f), new PointF(0.02f, 0.3132f)});
		//加入到总模板数组中
		template.templates.put(7, tempTemplate);

		//模板样式7-8个格子
		tempTemplate = new PolygonTemplate();
		// Family 17, eight cells: the top-right piece is split into cells 3 and 8 by a line from
		// (0.6667, 0.015) to about (0.8292, 0.4575).
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3255f), new PointF(0.4112f, 0.2426f), new PointF(0.5096f, 0.522f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.2049f, 0.5947f), new PointF(0.5123f, 0.5333f), new PointF(0.6803f, 0.985f), new PointF(0.3497f, 0.985f)});
		//格子3
		tempTemplate.polygons.add(new PointF[]{new PointF(0.3374f, 0.015f), new PointF(0.6667f, 0.015f), new PointF(0.8292f, 0.4575f), new PointF(0.5246f, 0.5189f)});
		//格子4
		tempTemplate.polygons.add(new PointF[]{new PointF(0.5273f, 0.5292f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.7441f), new PointF(0.6311f, 0.8188f)});
		//格子5
		tempTemplate.polygons.add(new PointF[]{new PointF(0.1899f, 0.5977f), new PointF(0.3347f, 0.985f), new PointF(0.02f, 0.985f), new PointF(0.02f, 0.6356f)});
		//格子6
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6339f, 0.8291f), new PointF(0.98f, 0.7564f), new PointF(0.98f, 0.985f), new PointF(0.6981f, 0.985f)});
		//格子7
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.3238f, 0.015f), new PointF(0.4071f, 0.2313f), new PointF(0.02f, 0.3132f)});
		//格子8
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6817f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4227f), new PointF(0.8429f, 0.4545f)});
		//加入到总模板数组中
		template.templates.put(8, tempTemplate);
	}
}
