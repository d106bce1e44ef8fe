/*
 * Keeps two static lists of collage layout families. Each family is a TemplateInfo whose
 * SparseArray maps a cell count to a PolygonTemplate, and each PolygonTemplate lists its cells as
 * PointF vertex arrays. The static block builds the built-in list mSimpleTemplates once, with
 * families 1 to 23, each holding layouts for 2 to 8 cells; getSimpleTemplates and
 * getSimpleTemplate only read it. The second list, mTemplates, starts empty and grows only through
 * addTemplate; delTemplate and clearInvalidTemplate prune it, setTemplateInfo reorders it, and
 * getTemplates and getTemplate read it in its current order. delTemplate also records removed ids
 * in a delimited string that isTemplateDeleted searches. All state is static and shared by every
 * caller, and no method here is synchronized.
 */
package cn.garmevio.puzzles;

import android.graphics.PointF;
import android.util.SparseArray;

import cn.garmevio.PocoAlbumS.ResBase;

import java.util.ArrayList;

/**
 * Holds the built-in polygon collage layouts: seventeen layout families, each keyed by how many
 * photo cells it has.
 * <p>
 * Holds the built-in collage layouts, grouped by style, with one polygon layout per photo count.
 */
public class PolygonTemplateResource
{
	/**
	 * One layout family: a single id shared by up to seven cell arrangements, stored in templates
	 * under keys 2 to 8 (the number of cells in each arrangement).
	 * <p>
	 * One layout style. Its id is copied onto every PolygonTemplate stored under it, and its
	 * templates map holds one layout for each supported photo count.
	 */
	public static class TemplateInfo extends ResBase
	{
		/**
		 * Keys are cell counts. For each key, the PolygonTemplate stored there must have exactly
		 * that many polygons, so callers can pick a layout by photo count. The simple templates
		 * fill every key from 2 to 8 and leave 0 and 1 unset.
		 * <p>
		 * The key is the number of photos. In every entry built here, the layout stored under key
		 * n has exactly n polygons.
		 */
		public SparseArray<PolygonTemplate> templates = new SparseArray<PolygonTemplate>();  //key is count
		/**
		 * Only restype 1 is ever judged unavailable here; every other restype returns true, even
		 * with an empty or null templates map.
		 * <p>
		 * Only restype 1 is checked. Any other restype counts as available without looking at the
		 * templates.
		 */
		@Override
		public boolean isAvailable()
		{
			// Starts as available; any failing check below clears it, and nothing sets it back to
			// true.
			// Resources whose restype is not 1 always count as available; only restype 1 must
			// carry a non-empty template set.
			// For restype 1, every existing layout needs a preview or a background
			if(restype != 1) return true;
			// A restype 1 family with no layouts at all is rejected before the per-layout loop
			// runs.
			// A restype 1 style with a null or empty templates map is reported as unavailable.
			if(templates != null && templates.size() != 0)
			{
				// Only keys 2 through 8 are checked; an entry under another key never makes the
				// resource unavailable.
				// Only keys 2 to 8 are checked. A layout stored under any other key is neither
				// required nor checked, and a key missing from the map is skipped, not treated
				// as a failure.
				//every template that is present needs a picture or a background
				for(int i = 2; i <= 8; i++)
				{
					// SparseArray.get returns null for a key that was never put, so a missing cell
					// count reaches the null test below and is passed over.
					PolygonTemplate info = templates.get(i);
					// An entry fails only when both pic3_4 and backgroud are null or empty; either
					// one alone is enough.
					// A layout fails only when both pic3_4 and backgroud are null or empty;
					// one non-empty value is enough. Both fields are cast to String, so when
					// non-null they must hold a String or this line throws ClassCastException.
					// Both fields are cast to String. A non-null value of another type throws
					// ClassCastException here instead of returning false. A null or
					// zero-length value counts as missing for either field.
					if(info != null && (info.pic3_4 == null || ((String)info.pic3_4).length() == 0) && (info.backgroud == null || ((String)info.backgroud).length() == 0))
					{
						// One failing layout makes the whole family unavailable, so the loop
						// stops at the first one found.
						// A single present template that lacks both images makes the whole
						// style unavailable.
						return false;
					}
				}
				// Reached only when no key from 2 to 8 held a layout lacking both images. For
				// example, a map holding only key 3 with pic3_4 set to a non-empty String returns
				// true even though keys 2 and 4 to 8 are absent.
				return true;
			}
			// Reached when templates is null or has size 0. An empty SparseArray therefore makes a
			// restype 1 family unavailable, and clearInvalidTemplate will drop it from mTemplates.
			return false;
		}
		public Object posxml;
	}

	/**
	 * The changeable family list, in the order callers see it. Only addTemplate appends to it,
	 * delTemplate and clearInvalidTemplate remove from it, and setTemplateInfo moves an entry
	 * within it. getTemplate returns a match from the first family whose id matches, so list
	 * position decides which entry wins when two entries share an id. Nothing in the static block
	 * touches this list, so it is empty until addTemplate is first called.
	 */
	private static ArrayList<TemplateInfo> mTemplates = new ArrayList<TemplateInfo>();
	/**
	 * Static and shared across all callers. Entries are appended in id order 1 to 17, so list
	 * index equals id minus 1 after one run of initSimpleTemplates.
	 * <p>
	 * Shared static list that every caller sees. It is only appended to, so each run of the init
	 * method adds all six styles again as duplicates.
	 */
	private static ArrayList<TemplateInfo> mSimpleTemplates = new ArrayList<TemplateInfo>();
	/**保存已被删除的资源id，拼接成字符串，如果已有id则不追加*/
	private static String mDelTemplateIds = "";
	/**可用的模板数量*/
	private static int mAvailableTemplateCount = 0;

	/**
	 * Runs once, when the class is first initialized and before any static method here can run.
	 * The built-in families are therefore always present when getSimpleTemplates or
	 * getSimpleTemplate is first called. Both builders are private and called only from this
	 * block, so the built-in list is not rebuilt later.
	 */
	static
	{
		// Appends families 1 to 17 at list indexes 0 to 16.
		initSimpleTemplates();
		// Runs second, so families 18 to 23 land at indexes 17 to 22. After both calls, each
		// built-in family sits at index id minus 1, although the lookup methods search by id and
		// do not rely on this.
		initSimpleTemplates2();
	}
	/**
	 * Returns a new array with the current mTemplates entries in list order. Reordering or
	 * resizing the returned array leaves the list unchanged, but the TemplateInfo objects are the
	 * same instances, so edits to their fields are seen by every later lookup. An empty list gives
	 * a zero-length array.
	 */
	public static TemplateInfo[] getTemplates()
	{
		return mTemplates != null ? mTemplates.toArray(new TemplateInfo[mTemplates.size()]) : null;
	}

	/**
	 * Merges a family into mTemplates, or appends it as a new family. If a stored restype 1 family
	 * has the same id, its existing per-count layouts take the incoming images, colours and
	 * polygons in place, and the incoming TemplateInfo is discarded. Otherwise, every incoming
	 * layout is stamped with the family id and thumb, and the family is appended at the end of the
	 * list.
	 */
	public static void addTemplate(TemplateInfo template)
	{
		// The size is read once before the loop. That is safe here because the loop only reads the
		// list and returns from inside the match.
		for(int i = 0, len = mTemplates.size(); i < len; i++)
		{
			TemplateInfo temp = mTemplates.get(i);
			// The restype tested belongs to the stored entry, not to the incoming one. A stored
			// entry with the same id but another restype is passed over, so the incoming family
			// falls through to the append path, and the list can then hold two entries with that
			// id.
			if(temp.id == template.id && temp.restype == 1)
			{
				// Walks the incoming map's keys, not the stored family's keys. Only cell counts
				// that the incoming family actually supplies are considered.
				for(int j = 0, size = template.templates.size(); j < size; j++)
				{
					// Uses the incoming family's key to look up the stored layout. A count the
					// stored family lacks gives null here and is skipped, so a merge never adds a
					// new cell count. For example, with stored keys 2 to 8 and incoming keys 3 and
					// 9, only key 3 is updated and key 9 is dropped.
					PolygonTemplate polygonTemplate = temp.templates.get(template.templates.keyAt(j));
					// Fetched with the same key, so the pair below always refers to the same cell
					// count in both families.
					PolygonTemplate polygonTemplate1 = template.templates.get(template.templates.keyAt(j));
					// A layout is updated only when both sides hold one; a null value in either
					// map leaves that count as it was.
					if(polygonTemplate != null && polygonTemplate1 != null)
					{
						// Keeps the stored layout tagged with the family id, so templates returned
						// by getTemplates(picnum) can be traced back to their family.
						polygonTemplate.id = template.id;
						// The thumb comes from the incoming TemplateInfo, not from the per-count
						// template, so every count in the family ends up with the same thumb.
						polygonTemplate.thumb = template.thumb;
						// The per-count images below are taken from the matching incoming layout,
						// since each count can carry its own artwork.
						polygonTemplate.pic3_4 = polygonTemplate1.pic3_4;
						polygonTemplate.pic4_3 = polygonTemplate1.pic4_3;
						polygonTemplate.backgroud = polygonTemplate1.backgroud;
						polygonTemplate.clrBackground = polygonTemplate1.clrBackground;
						// Assigns the incoming polygons list itself. The stored layout and the
						// incoming layout now share one list object, so a later change made
						// through either one shows in both.
						polygonTemplate.polygons = polygonTemplate1.polygons;
					}
				}
				// Ends the merge. The incoming TemplateInfo is not stored, and its own
				// PolygonTemplates are not stamped with id or thumb; only the stored family's
				// objects were changed.
				return;
			}
		}
		// Reached when no stored restype 1 family has this id. Stamps each per-count layout before
		// the family is stored, so lookups that return bare PolygonTemplates still carry the
		// family id and thumb.
		for(int i = 0, size = template.templates.size(); i < size; i++)
		{
			PolygonTemplate polygonTemplate = template.templates.get(template.templates.keyAt(i));
			// A null value stored under some key is skipped instead of throwing.
			if(polygonTemplate != null)
			{
				polygonTemplate.id = template.id;
				polygonTemplate.thumb = template.thumb;
			}
		}
		// Appends at the end of the list. Its position among other families changes only through
		// setTemplateInfo or through removals before it.
		mTemplates.add(template);
	}

	/**
	 * 判断该id的模板是否已被删除
	 */
	public static boolean isTemplateDeleted(int id)
	{
		// Each stored id is wrapped in bars on both sides, so the search matches whole ids only.
		// For example, after deleting 3 and then 12, the string is "|3||12|". Asking for 1
		// searches for "|1|", which does not occur, so "12" is never mistaken for "1"; asking for
		// 12 finds "|12|".
		return mDelTemplateIds.contains("|" + id + "|");
	}
	/**
	 * 删除模板
	 * @return 剩余数量
	 */
	public static int delTemplate(int id)
	{
		// The length is cached before the loop; the break after the removal keeps the loop from
		// reading past the shortened list.
		for(int i = 0, len = mTemplates.size(); i < len; i++)
		{
			TemplateInfo temp = mTemplates.get(i);
			// Only a restype 1 family can be deleted here; families of any other restype with the
			// same id stay in the list and are never recorded as deleted.
			if(temp.id == id && temp.restype == 1)
			{
				// Removes by position. Later families shift down one index, which changes the
				// order seen by getTemplates and getTemplate.
				mTemplates.remove(i);
				// Wraps the id in the same bar delimiters that isTemplateDeleted searches for.
				String strId = "|" + temp.id + "|";
				// The containment test keeps each id recorded only once. For example, if id 7 is
				// deleted, added again through addTemplate and deleted again, the string still
				// holds a single "|7|".
				if(mDelTemplateIds != null && !mDelTemplateIds.contains(strId))
				{
					// Nothing in this class ever removes an id from this string, so a re-added
					// family still reports as deleted through isTemplateDeleted.
					mDelTemplateIds += strId;
				}
				// Only the first matching family is removed, even if later entries share the id.
				break;
			}
		}
		// Returns the list size whether or not anything was removed. When no restype 1 family has
		// the id, the count is unchanged and the deleted-id string is left as it was.
		return mTemplates.size();
	}
	/**
	 * 更新模板顺序
	 */
	public static void setTemplateInfo(TemplateInfo info)
	{
		// Stays null when no stored family has the id, which turns the whole call into a no-op.
		TemplateInfo template = null;
		// The index is declared outside the loop so that the position of the match is still known
		// when the family is removed further down.
		int i, len = mTemplates.size();
		for(i = 0; i < len; i++)
		{
			TemplateInfo d = mTemplates.get(i);
			// Matches on id alone, of any restype, and stops at the first hit.
			if(d.id == info.id)
			{
				template = d;
				break;
			}
		}

		// With no match, order and index are not copied anywhere and the list is left untouched.
		if(template != null)
		{
			// Both values are copied even when order is false, so the stored family keeps the
			// caller's index for later use without being moved now.
			template.order = info.order;
			template.index = info.index;
			// The family is moved only when the copied order flag is true.
			if(template.order)//排序
			{
				// Removing first means the clamp below is measured against the list without this
				// family. Inserting the same object back keeps the list size unchanged overall.
				mTemplates.remove(i);
				// An index past the end is clamped to the end. For example, with five families and
				// index 9, the size after removal is 4, so the family is reinserted at 4, the last
				// position. Index 2 puts it third.
				int index = template.index > mTemplates.size() ? mTemplates.size() : template.index;
				// ArrayList.add with a negative index throws IndexOutOfBoundsException, so callers
				// must pass an index of zero or more.
				mTemplates.add(index, template);
			}
		}
	}
	/**
	 * 移除不可用的模板
	 */
	public static void clearInvalidTemplate()
	{
		// The size is read again on every pass because entries are removed during the loop.
		for(int i = 0; i < mTemplates.size(); i++)
		{
			TemplateInfo temp = mTemplates.get(i);
			// Applies the restype rules in TemplateInfo.isAvailable: every family whose restype is
			// not 1 is kept.
			if(!temp.isAvailable())
			{
				// Removal shifts the next family down into slot i.
				mTemplates.remove(i);
				// Steps back so that the shifted family is examined on the next pass. For example,
				// in [A, B, C] with A unavailable, A is removed at 0, B moves to 0, i becomes -1
				// and then 0, so B is checked instead of skipped.
				i--;
			}
		}
	}
	/**
	 * Returns whatever value was last stored through setAvailableTemplateCount, or 0 if none. It
	 * is not computed from mTemplates, and adding, deleting or clearing families does not change
	 * it.
	 */
	public static int getAvailableTemplateCount()
	{
		return mAvailableTemplateCount;
	}
	/**
	 * Stores the value as given; no range check is made and nothing in this class reads the list
	 * to confirm it.
	 */
	public static void setAvailableTemplateCount(int count)
	{
		mAvailableTemplateCount = count;
	}

	/**
	 * Collects, in mTemplates order, the layout for the given cell count from every family that
	 * has one. The result holds the stored PolygonTemplate objects themselves, so changing a
	 * returned template changes the family's entry.
	 */
	public static ArrayList<PolygonTemplate> getTemplates(int picnum)
	{
		// A new list on each call; the caller may add to it or remove from it without touching
		// mTemplates.
		ArrayList<PolygonTemplate> templates = new ArrayList<PolygonTemplate>();
		for(int i = 0; i < mTemplates.size(); i++)
		{
			TemplateInfo info = mTemplates.get(i);
			// The cell count is used directly as the SparseArray key, so picnum values outside the
			// stored keys simply find nothing.
			PolygonTemplate template = info.templates.get(picnum);
			// Families without a layout for this count are skipped rather than adding a null
			// placeholder.
			if(template != null)
			{
				templates.add(template);
			}
		}
		// Never null; an empty list means no stored family supports this count, which is also the
		// result before anything has been added.
		return templates;
	}
	/**
	 * Same collection as getTemplates(picnum), but over the built-in list. With picnum 4, it
	 * returns 23 layouts, one from each family in id order 1 to 23. With picnum 1 or 9, it returns
	 * an empty list, because only keys 2 to 8 are filled.
	 */
	public static ArrayList<PolygonTemplate> getSimpleTemplates(int picnum)
	{
		// A new list each call, holding the shared built-in PolygonTemplate objects.
		ArrayList<PolygonTemplate> templates = new ArrayList<PolygonTemplate>();
		for(int i = 0; i < mSimpleTemplates.size(); i++)
		{
			TemplateInfo info = mSimpleTemplates.get(i);
			// Every built-in family puts keys 2 to 8, so for those counts this lookup never
			// returns null.
			PolygonTemplate template = info.templates.get(picnum);
			if(template != null)
			{
				templates.add(template);
			}
		}
		return templates;
	}
	/**
	 * Returns the layout for the given cell count from the first family in mTemplates whose id
	 * matches, or null.
	 */
	public static PolygonTemplate getTemplate(int picnum, int id)
	{
		// Remains null when no family has the id.
		PolygonTemplate template = null;
		for(int i = 0; i < mTemplates.size(); i++)
		{
			TemplateInfo info = mTemplates.get(i);
			// Null entries and families with other ids are skipped.
			if(info == null || info.id != id) continue;
			// May be null if the matched family lacks this count; the result is then null.
			template = info.templates.get(picnum);
			// Stops at the first id match even when that family lacked the count. A later family
			// with the same id is never consulted.
			break;
		}
		// Null means either that the id is absent or that the first family with that id has no
		// layout for picnum.
		return template;
	}
	/**
	 * Same lookup against the built-in families. For example, getSimpleTemplate(3, 5) scans
	 * indexes 0 to 4 and returns family 5's three-cell layout. Any id outside 1 to 23 returns
	 * null, as does any picnum outside 2 to 8.
	 */
	public static PolygonTemplate getSimpleTemplate(int picnum, int id)
	{
		PolygonTemplate template = null;
		for(int i = 0; i < mSimpleTemplates.size(); i++)
		{
			TemplateInfo info = mSimpleTemplates.get(i);
			if(info == null || info.id != id) continue;
			// The built-in maps are filled for keys 2 to 8, so null here means picnum is outside
			// that range.
			template = info.templates.get(picnum);
			break;
		}
		return template;
	}
	
	/**
	 * Builds families 1 to 17, each with seven layouts for 2 to 8 cells. The two locals are reused
	 * for each family, but every assignment creates a new TemplateInfo or PolygonTemplate and new
	 * PointF objects, so no two layouts share a point. Editing one layout's coordinates therefore
	 * never changes another, even where the numbers are identical. Coordinates stay between 0 and
	 * 1; in most families x runs from 0.02 to 0.98 and y from 0.015 to 0.985.
	 */
	private static void initSimpleTemplates()
	{
		//总模板
		TemplateInfo template = new TemplateInfo();
		// Family 1 starts with two horizontal bands. From three cells on, it adds a slanted
		// divider that leans toward the left as it goes down, and then more cuts, one column at a
		// time, until each column holds four cells.
		template.id = 1;
		// The family is appended before its layouts are put. The list holds the same object, so
		// the puts that follow are visible through mSimpleTemplates, at index 0.
		mSimpleTemplates.add(template);

		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		PolygonTemplate tempTemplate = new PolygonTemplate();
		// Two-cell layout: two axis-aligned rectangles spanning x 0.02 to 0.98. The upper one ends
		// at y 0.4678 and the lower one starts at 0.477, leaving a 0.0092 gap between them.
		tempTemplate.id = 1;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4678f), new PointF(0.02f, 0.4678f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.477f), new PointF(0.98f, 0.477f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the key-2 top band is kept and the bottom band is split by a line
		// leaning to the left. Cell 2's right edge runs from x 0.4699 at y 0.477 to 0.3784 at y
		// 0.985, and cell 3's left edge from 0.4822 to 0.3921, so the gap widens from 0.0123 to
		// 0.0137.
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
		// Four-cell layout: the slanted divider now runs the full height, from about x 0.55 at the
		// top to 0.38 at the bottom. The left column is cut at y 0.3849/0.3951 and the right
		// column at 0.5701/0.5793, so the four cells do not form a regular grid.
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
		// Five-cell layout: the right column becomes three bands, 0.015–0.2876, 0.2968–0.6325 and
		// 0.6418–0.985, while cells 1 and 3 keep their key-4 shape. Cell 5's vertex list starts at
		// its top-right corner, not its top-left.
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
		// Six-cell layout: the left column also becomes three bands. Cell 6 (y 0.3327–0.6725) is
		// added last but sits between cells 1 and 3, so a cell's position in the list does not
		// follow its place on the canvas.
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
		// Seven-cell layout: the right column now has four bands, 0.015–0.2671, 0.2774–0.4985,
		// 0.5067–0.7257 and 0.7349–0.985, with cell 7 added last between cells 4 and 5. Cell 4's
		// lower edge is not quite level, dropping from 0.4985 at the right to 0.4974 at the left.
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
		// Eight-cell layout: the left column also has four bands. Cell 1 covers 0.015–0.2938, cell
		// 8 0.303–0.5261, cell 6 0.5353 to about 0.757, and cell 3 0.7656–0.985. The right column
		// is as in key 7.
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
		// In family 2, the row boundaries are tilted so that their y is larger at the right margin
		// than at the left. Each count adds one cut, and the eight-cell layout is two columns of
		// four.
		template.id = 2;
		// Stored at index 1 of the built-in list.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: cell 1's lower edge runs from y 0.4841 at the left to 0.5067 at the
		// right, and cell 2's upper edge from 0.4933 to 0.5159. The gap is therefore 0.0092 at
		// both ends, and the two edges are parallel.
		tempTemplate.id = 2;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5067f), new PointF(0.02f, 0.4841f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.4933f), new PointF(0.98f, 0.5159f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the lower band is split by a near-vertical line whose top ends lie on
		// the tilted boundary. Cell 2's right edge goes from x 0.4809 down to 0.4604, and cell 3's
		// left edge from 0.4932 to 0.4727, a constant 0.0123 gap.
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
		// Four-cell layout: the upper band is split too, at x 0.4986 to 0.4795 and 0.5109 to
		// 0.4918. With the lower cut, this forms one divider that leans slightly left from the top
		// margin to the bottom margin.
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
		// Five-cell layout: the lower-right cell is cut by an edge tilted the opposite way to the
		// main boundary. Cell 3 ends at y 0.7329 on the right and 0.7605 on the left; cell 5
		// starts at 0.7421 and 0.7707.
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
		// Six-cell layout: the lower-left cell is cut along the same reversed tilt, with cell 2
		// ending at 0.7615 and 0.7871 and cell 6 starting at 0.7707 and 0.7963. The left and right
		// cuts together approximate one line across the canvas.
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
		// Seven-cell layout: the upper-left cell is cut. Cell 7, appended last, covers the top
		// from 0.015 down to 0.2221 at the left and 0.2375 at the right, and cell 1 now starts at
		// 0.2313 and 0.2467.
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
		// Eight-cell layout: the upper-right cell is cut the same way. Cell 8 ends at 0.2375 and
		// 0.2538, and cell 4 now starts at 0.2467 and 0.2631. Cell 3's left x moves from 0.4932 to
		// 0.4918.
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
		// Family 3 uses only axis-aligned rectangles. The column split is at x 0.4932/0.5055, a
		// 0.0123 gap, and rows are split by gaps of about 0.01. The eight-cell form is a
		// two-by-four grid.
		template.id = 3;
		// Stored at index 2.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the top cell covers y 0.015–0.4248 and the bottom cell 0.434–0.985, a
		// 0.0092 gap.
		tempTemplate.id = 3;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4248f), new PointF(0.02f, 0.4248f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.434f), new PointF(0.98f, 0.434f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the bottom band is split at x 0.4932/0.5055. The bottom cells start
		// at y 0.435 rather than the 0.434 used in key 2, so the gap under the top cell here is
		// 0.0102.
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
		// Four-cell layout: a two-by-two grid. Cell 4, the top-right quarter, is added last, so
		// the list order is top-left, bottom-left, bottom-right, top-right.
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
		// Five-cell layout: the bottom-right cell is cut, ending at y 0.694, and cell 5 starts at
		// 0.7032.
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
		// Six-cell layout: the bottom-left cell is cut with cell 2 ending at 0.6929 while the
		// right column's cut ends at 0.694. The two rows therefore differ by 0.0011 at the centre.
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
		// Seven-cell layout: the top-right cell is cut, with cell 7 covering 0.015–0.2088 and cell
		// 4 starting at 0.218.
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
		// Eight-cell layout: the top-left cell is cut at the same heights, cell 8 covering
		// 0.015–0.2088 and cell 1 starting at 0.218. This completes the two-by-four grid.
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
		// In family 4, the main boundary's y is smaller at the right margin than at the left.
		// Later cuts run from upper-left to lower-right across it, and by eight cells the middle
		// row is a chain of parallelograms.
		template.id = 4;
		// Stored at index 3.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the boundary runs from (0.02, 0.5732) to (0.98, 0.3777). Cell 2's upper
		// edge is the same line moved down 0.0092 at both ends.
		tempTemplate.id = 4;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3777f), new PointF(0.02f, 0.5732f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5824f), new PointF(0.98f, 0.3869f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the boundary rises to 0.5333 at the left and 0.3327 at the right. The
		// lower part is split by a line from about (0.48, 0.445) on that boundary to (0.68, 0.985)
		// on the bottom margin, with a gap of 0.0096 at the bottom.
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
		// Four-cell layout: the upper part is split as well, from (0.3005, 0.015) down to (0.4699,
		// 0.4452). With the lower cut, this forms one bent line from the top margin to the bottom
		// margin.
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
		// Five-cell layout: the left side holds three stacked cells (1, 3 and 4) bounded by
		// parallel tilted edges. Cell 5, a large quadrilateral, takes the right side; its vertex
		// list begins on the divider and runs down to the bottom margin before returning up the
		// right edge.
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
		// Six-cell layout: three rows, each split into a left and a right cell by the same leaning
		// divider. The row boundaries cross the left margin at y 0.4104/0.4186 and 0.738/0.7462.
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
		// Seven-cell layout: the middle row becomes three cells, 3, 7 and 4 from left to right,
		// with cell 7 (x about 0.27 to 0.80) added last.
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
		// Eight-cell layout: the middle row holds four parallelograms (cells 3, 4, 5 and 6) split
		// near x 0.15, 0.43 and 0.71, while the top and bottom rows keep two cells each.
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
		// Family 5 keeps its column dividers truly vertical (the same x at the top and bottom of a
		// cell), while row boundaries tilt, some rising and some falling to the right. Most cells
		// are therefore right trapezoids.
		template.id = 5;
		// Stored at index 4.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the boundary goes from y 0.4719 at the left to 0.5568 at the right, and
		// cell 2 starts at 0.479 and 0.564, a gap of about 0.0071.
		tempTemplate.id = 5;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.5568f), new PointF(0.02f, 0.4719f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.479f), new PointF(0.98f, 0.564f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the top part is split by a vertical line at x 0.5014/0.5123. The
		// full-width bottom cell starts at 0.5015 on the left and 0.5855 on the right.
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
		// Four-cell layout: the bottom part is split as well. The lower-right cell starts at x
		// 0.5137, while the upper-right one starts at 0.5123, so the column edge steps by 0.0014.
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
		// Five-cell layout: the divider moves to x 0.515/0.526 and the right column becomes three
		// cells. The first cut ends at 0.3204 on the right and 0.2805 on the left; the second ends
		// at 0.6602 on the right and 0.7001 on the left, so the two tilt in opposite directions.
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
		// Six-cell layout: the left column is also cut into three, with cuts mirroring those on
		// the right. Cell 6, the middle-left cell, is added last.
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
		// Seven-cell layout: the divider moves left to x 0.4303/0.4413. There are three cells on
		// the left (1, 4 and 5) and four on the right (2, 3, 7 and 6); cell 7's vertices run down
		// its left side first.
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
		// Eight-cell layout: the divider returns to x 0.4959/0.5068, with four cells per column.
		// Cell 8's left edge goes from x 0.5068 to 0.5055, so it is not perfectly vertical.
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
		// Family 6 is built from axis-aligned rectangles with row gaps of 0.0082 and column gaps
		// of about 0.011. Its eight-cell form is a regular two-by-four grid.
		template.id = 6;
		// Stored at index 5.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the top cell covers y 0.015–0.4964 and the bottom cell 0.5046–0.985, so
		// both halves are nearly equal.
		tempTemplate.id = 6;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4964f), new PointF(0.02f, 0.4964f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.5046f), new PointF(0.98f, 0.5046f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the top band is split at x 0.4945/0.5055 and the bottom band stays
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
		// Four-cell layout: a two-by-two grid, but the bottom-right cell's left edge is at 0.5068
		// rather than 0.5055.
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
		// Five-cell layout: a new arrangement. The top row ends at y 0.5445 and holds a tall left
		// cell and two right cells split at 0.2784/0.2866. The bottom row is split at x
		// 0.4385/0.4495.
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
		// Six-cell layout: the bottom row's left part is cut at y 0.7728/0.781, with its width
		// extended to x 0.5751. Cell 5 on the right starts at 0.5861.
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
		// Seven-cell layout: two columns, with four rows on the left (cells 1, 3, 5 and 6) and
		// three on the right (2, 4 and 7). Cell 7 is tall (0.5302–0.985), and its vertices run
		// down its left edge first.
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
		// Eight-cell layout: both columns share the row bands 0.015–0.2528, 0.261–0.5046,
		// 0.5128–0.7564 and 0.7646–0.985.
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
		// Family 7 begins with a boundary whose y falls from 0.5844 at the left to 0.4023 at the
		// right. Each later count adds a cut leaning down to the right, ending with four rows of
		// two cells.
		template.id = 7;
		// Stored at index 6.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: cell 2's upper edge sits 0.0103 below the boundary at the left and
		// 0.0092 below it at the right, so the gap is not constant.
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
		// Three-cell layout: the top part is split by a line from (0.4276, 0.015) to (0.5929,
		// 0.4626) on the boundary. Cell 3, added last, is the upper-right piece.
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
		// Four-cell layout: the lower part is split by a line from about (0.45, 0.50) to (0.63,
		// 0.985), continuing the lean of the upper cut. Cell 4, added last, is the lower-left
		// piece.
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
		// Five-cell layout: the left side is three stacked cells (1, 3 and 4), and the right side
		// is a small top cell 2 plus one large cell 5 reaching the bottom margin.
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
		// Six-cell layout: the large right cell is cut at about (0.98, 0.535) to (0.49, 0.63),
		// leaving cell 6 below it. Cell 3's lower corner moves up slightly to make room.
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
		// Seven-cell layout: the middle band becomes three cells, 3 on the left, 7 in the middle
		// (added last) and 5 on the right.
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
		// Eight-cell layout: four tilted rows, each split in two by a divider that moves from
		// about x 0.39 at the top to 0.62 at the bottom. The pairs are (1, 2), (3, 4), (5, 6) and
		// (7, 8).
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
		// Family 8 begins with a boundary whose y falls from 0.5261 at the left to 0.4043 at the
		// right. Later cuts lean down to the right, and the top row grows to three cells.
		template.id = 8;
		// Stored at index 7.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the gap is 0.0102 at the left and 0.0113 at the right. Cell 2's
		// vertices start at its top-left and go down the left edge, the opposite direction to cell
		// 1's list.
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
		// Three-cell layout: the boundary rises to 0.4442 and 0.3214, and the upper part is split
		// from (0.4098, 0.015) to (0.4904, 0.3838).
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
		// Four-cell layout: the lower part is split by a line from (0.5137, 0.4903) to (0.6216,
		// 0.985), so one bent divider spans the full height.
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
		// Five-cell layout: a left column of three (1, 2 and 3), a large right cell 4, and a
		// top-right cell 5 whose vertices start at its top-left and run down before crossing
		// right.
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
		// Six-cell layout: three rows, each split in two: (1, 2), (3, 4) and (5, 6).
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
		// Seven-cell layout: the top row holds three cells with edges at x 0.2719/0.2869 and
		// 0.6298/0.6448. Cell 7, added last, is a large middle-right quadrilateral.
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
		// Eight-cell layout: key 7's cell 7 is split along (0.6885, 0.2784)–(0.7514, 0.5783). Its
		// right part becomes cell 8.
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
		// Family 9 uses axis-aligned rectangles in horizontal bands, with row gaps of about 0.0102
		// and column gaps of about 0.0136.
		template.id = 9;
		// Stored at index 8.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the top cell (0.015–0.5906) is taller than the bottom cell
		// (0.6008–0.985).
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
		// Three-cell layout: three full-width bands, 0.015–0.3347, 0.3449–0.6673 and 0.6776–0.985.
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
		// Four-cell layout: the top band is split at x 0.4945/0.5082, with two full-width bands
		// below it, 0.3173–0.6285 and 0.6387–0.985.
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
		// Five-cell layout: the top row is split at 0.4481/0.4617, the middle row at
		// 0.6175/0.6311, and the bottom row is one full-width cell.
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
		// Six-cell layout: the bottom row is also split, at 0.4495/0.4631, giving two cells in
		// each of three rows.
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
		// Seven-cell layout: the middle row becomes three cells, with edges at 0.3115/0.3265 and
		// 0.6175/0.6311. Cells 4 and 5 list their vertices down the left side first.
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
		// Eight-cell layout: three cells on top, two in the middle, and at the bottom a left
		// column of two stacked cells (6 and 7, split at 0.7881/0.7984) beside a large cell 8.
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
		// In family 10, row boundaries fall from left to right (0.5558 to 0.436 in key 2), while
		// column edges stay vertical.
		template.id = 10;
		// Stored at index 9.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the gap is 0.0082 at the left and 0.0092 at the right.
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
		// Three-cell layout: the boundary moves down to 0.5752 and 0.4555, and the lower part is
		// split. Cell 2's right edge goes from x 0.4959 to 0.4945, so it is almost vertical.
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
		// Four-cell layout: a tilted two-by-two grid, with the upper split at x 0.4959/0.5055.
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
		// Five-cell layout: three tilted bands. The top and bottom bands are split in two, and the
		// middle band (0.3869 at the left to 0.2682 at the right on top) is one cell.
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
		// Six-cell layout: the top band becomes three cells, with edges at 0.3251/0.3347 and
		// 0.6626/0.6721. Cell 6, added last, lists its vertices starting at its lower-left corner.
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
		// Seven-cell layout: the middle band is split at x 0.4139/0.4235 into cells 3 and 7.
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
		// Eight-cell layout: the middle band becomes three cells that reuse the top row's column
		// edges, so the two upper rows line up in three columns.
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
		// In family 11, row boundaries fall from left to right, and columns are vertical. The
		// layouts build up to three cells in the top row, two in the middle and three at the
		// bottom.
		template.id = 11;
		// Stored at index 10.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the boundary goes from 0.5803 at the left to 0.48 at the right. Cell
		// 2's vertices run down its left edge, along the bottom and up the right edge.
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
		// Three-cell layout: the boundary moves down to 0.6673 and 0.565, and the lower part is
		// split at x 0.4945/0.5055.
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
		// Four-cell layout: a two-by-two grid whose middle boundary falls from 0.5793 to 0.478.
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
		// Five-cell layout: two full-width tilted bands over a bottom row of three cells, with
		// edges at 0.3251/0.3361 and 0.6639/0.6735. Cell 3's vertices start at its bottom-left
		// corner.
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
		// Six-cell layout: the top band is split at 0.4945/0.5055, and the new top-right cell 6 is
		// added last.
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
		// Seven-cell layout: the top split moves to 0.5082/0.5178, and the middle band is split at
		// 0.4167/0.4276 into cells 2 and 7.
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
		// Eight-cell layout: three cells on top, two in the middle split at 0.4959/0.5055, and
		// three at the bottom. Cell 1's right edge goes from x 0.3265 to 0.3279.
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
		// In family 12, the main boundary's y rises from 0.4197 at the left to 0.5271 at the
		// right. The near-vertical cuts on each side lean in opposite directions, forming a zigzag
		// down the middle.
		template.id = 12;
		// Stored at index 11.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the gap between the cells is 0.0112 at the left and 0.0103 at the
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
		// Three-cell layout: the top part is split by a line from (0.4932, 0.015) leaning left
		// down to (0.3948, 0.4626) on the boundary.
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
		// Four-cell layout: the lower part is split by a line from (0.6038, 0.4944) leaning left
		// down to (0.4945, 0.985), so the upper and lower cuts meet the boundary at different x.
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
		// Five-cell layout: the lower-left cell is cut along (0.02, 0.7226)–(0.5423, 0.7799), and
		// cell 5 sits below it.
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
		// Six-cell layout: the upper-right cell is cut into a top band ending at 0.2231 and cell 6
		// below it, starting from (0.4699, 0.176).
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
		// Seven-cell layout: the middle-left cell is split near x 0.30 at the top and 0.25 at the
		// bottom into cells 2 and 7.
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
		// Eight-cell layout: cell 6 is split along (0.7555, 0.2068)–(0.694, 0.4944), and cell 8
		// takes the right part.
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
		// Family 13 uses five-point cells and triangles, not only quadrilaterals. In the larger
		// layouts, most cells meet at a point near (0.53, 0.43).
		template.id = 13;
		// Stored at index 12.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: both cells have five vertices, because the boundary bends at about
		// (0.53, 0.43) on its way from the left margin to the right. The gap between them is
		// 0.0246 at the left and 0.0134 at the right.
		tempTemplate.id = 13;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.3889f), new PointF(0.5328f, 0.4289f), new PointF(0.02f, 0.3347f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.3593f), new PointF(0.5396f, 0.434f), new PointF(0.98f, 0.4023f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the upper part is split by a line from x 0.4973/0.5205 at the top
		// down to that point, and the lower cell keeps its five vertices.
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
		// Four-cell layout: the lower part is split from that point down to x 0.3443/0.3757 on the
		// bottom margin.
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
		// Five-cell layout: the lower part becomes three triangles sharing a point near (0.53,
		// 0.43): cell 3 on the left, cell 4 along the bottom, and cell 5 on the right.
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
		// Six-cell layout: below that point sit triangle 3 on the left, quadrilaterals 4 and 5
		// along the bottom, and triangle 6 on the right.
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
		// Seven-cell layout: below that point, five cells alternate between triangles (3, 5 and 7)
		// and quadrilaterals (4 and 6).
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
		// Eight-cell layout: the two top quadrilaterals narrow at the sides, to 0.1157 on the left
		// and 0.1607 on the right, and six triangles (cells 3 to 8) fan out from near (0.53, 0.43)
		// to the left, bottom and right edges.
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
		// In family 14, the main divider runs from about x 0.63 at the top to 0.44 at the bottom.
		// The left side gains cells as the count grows, and the right side is cut only once.
		template.id = 14;
		// Stored at index 13.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: the left cell's right edge goes from (0.6311, 0.015) to (0.4385,
		// 0.985), and the right cell starts 0.011 further right along the whole height.
		tempTemplate.id = 14;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.6311f, 0.015f), new PointF(0.4385f, 0.985f), new PointF(0.02f, 0.985f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.6421f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.985f), new PointF(0.4495f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the left cell is cut along (0.02, 0.4514)–(0.5355, 0.4954), with cell
		// 3 below it. The right cell is unchanged.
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
		// Four-cell layout: the left column gains a top band. Cell 4, added last, ends at 0.261 on
		// the left and 0.2108 on the right.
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
		// Five-cell layout: the lower-left cell is cut at about y 0.7482 on the left to 0.6817 at
		// the divider, leaving cell 5 below.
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
		// Six-cell layout: the right cell is cut at (0.5109, 0.6796)–(0.98, 0.6131). This roughly
		// continues the cut between cells 3 and 5 across the divider.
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
		// Seven-cell layout: the top-left band is split by a line from x 0.347 at the top to
		// 0.2691 at the bottom, into cells 4 and 7.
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
		// Eight-cell layout: the middle-left cell is split near x 0.24, with cell 8 on the left,
		// added last, and cell 3 on the right.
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
		// Family 15 uses parallelograms that lean, with vertical extents 0.0184–0.9765 instead of
		// 0.015–0.985. In key 2, cell 1's top edge spans x 0.0492–0.9727 and its bottom edge
		// 0.0205–0.944, a sideways shift of 0.0287.
		template.id = 15;
		// Stored at index 14.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: cell 2 leans more, shifting 0.056 across its taller band (from 0.0697
		// to 0.0137 on the left). The row gap is 0.0082.
		tempTemplate.id = 15;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0492f, 0.0184f), new PointF(0.9727f, 0.0184f), new PointF(0.944f, 0.3357f), new PointF(0.0205f, 0.3357f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.0697f, 0.3439f), new PointF(0.9822f, 0.3439f), new PointF(0.9262f, 0.9765f), new PointF(0.0137f, 0.9765f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the lower band is cut at 0.651/0.6602. The new bottom band is
		// narrower, with its top-right at x 0.9126.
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
		// Four-cell layout: the top band is split at x 0.6489/0.6598 along the top and
		// 0.6216/0.6311 along the bottom, keeping the same lean.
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
		// Five-cell layout: the bottom band is split at about x 0.41 at the top and 0.38 at the
		// bottom, into cells 3 and 5.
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
		// Six-cell layout: the top band becomes three cells. Cell 6, added last, is the middle
		// one, from x 0.3634 to 0.6639 along the top.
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
		// Seven-cell layout: the bottom band also becomes three cells, with the middle cell 7
		// added last.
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
		// Eight-cell layout: the middle band is split at x 0.5191/0.5314 along the top, giving
		// three, two and three cells from top to bottom.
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
		// In family 16, the two-cell layout uses six-point cells with a zigzag boundary. Later
		// counts switch to quadrilaterals cut by crossing, tilted lines.
		template.id = 16;
		// Stored at index 15.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: cell 1's lower boundary zigzags from (0.98, 0.4043) to (0.5191,
		// 0.5589), then to (0.4945, 0.435) and (0.02, 0.6141). Cell 2's upper boundary follows it
		// about 0.01 lower, and its vertex list begins at the bottom-left corner.
		tempTemplate.id = 16;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4043f), new PointF(0.5191f, 0.5589f), new PointF(0.4945f, 0.435f), new PointF(0.02f, 0.6141f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.985f), new PointF(0.98f, 0.985f), new PointF(0.98f, 0.4145f), new PointF(0.5109f, 0.5722f), new PointF(0.4863f, 0.4473f), new PointF(0.02f, 0.6244f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: a line from (0.3962, 0.015) to (0.515, 0.5926) splits the top. One
		// long tilted boundary from (0.02, 0.7799) up to about (0.98, 0.42) separates off cell 3
		// at the bottom.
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
		// Four-cell layout: a near-vertical divider runs from x 0.3975 at the top to 0.5943 at the
		// bottom. The left cut meets it near y 0.44 and the right cut near 0.52, so no single
		// point joins all four cells.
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
		// Five-cell layout: two cells on the left (1 and 2) and three on the right (3, 4 and 5),
		// each side with its own tilted cuts.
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
		// Six-cell layout: the cells form left and right pairs in three rows: (1, 2), (3, 4) and
		// (5, 6).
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
		// Seven-cell layout: cell 7, added last, fills a wedge on the right between cells 3 and 6,
		// which narrows toward the central divider.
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
		// Eight-cell layout: four cells touch the left margin (1, 3, 4 and 5) and four touch the
		// right (2, 8, 7 and 6).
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
		// In family 17, the main boundary falls from 0.6244 at the left to 0.4227 at the right.
		// Later cuts lean down to the right, splitting off the corners one at a time.
		template.id = 17;
		// Stored at index 16; the last family built by initSimpleTemplates.
		mSimpleTemplates.add(template);
		//////////////////////////////////////////////////////////////////////////
		//模板样式1-2个格子
		tempTemplate = new PolygonTemplate();
		// Two-cell layout: cell 2's upper edge sits 0.0122 below the boundary at the left and
		// 0.0123 below it at the right.
		tempTemplate.id = 17;
		//格子1
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.015f), new PointF(0.98f, 0.015f), new PointF(0.98f, 0.4227f), new PointF(0.02f, 0.6244f)});
		//格子2
		tempTemplate.polygons.add(new PointF[]{new PointF(0.02f, 0.6366f), new PointF(0.98f, 0.435f), new PointF(0.98f, 0.985f), new PointF(0.02f, 0.985f)});
		//加入到总模板数组中
		template.templates.put(2, tempTemplate);

		//模板样式2-3个格子
		tempTemplate = new PolygonTemplate();
		// Three-cell layout: the upper part is split by a line from (0.3238, 0.015) to (0.5096,
		// 0.522).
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
		// Four-cell layout: the lower part is split from (0.5123, 0.5333) to (0.6803, 0.985),
		// continuing the upper cut's lean.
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
		// Five-cell layout: a new line from about (0.19, 0.60) to (0.33, 0.985) cuts off cell 5 at
		// the bottom-left, and cell 2 now starts at (0.2049, 0.5947).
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
		// Six-cell layout: the lower-right cell is cut along (0.6311, 0.8188)–(0.98, 0.7441),
		// leaving cell 6 in that corner.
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
		// Seven-cell layout: the upper-left cell is cut, with cell 7, added last, above (0.02,
		// 0.3132)–(0.4071, 0.2313).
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
		// Eight-cell layout: a line from (0.6667, 0.015) to (0.8292, 0.4575) cuts a strip off the
		// right of cell 3, and that strip becomes cell 8.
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

	//region 简单拼图模板坐标
	private static void initSimpleTemplates2()
	{
		// initSimpleTemplates2 builds families 18 to 23 in the same way, but with a separate local
		// for each layout. The family is again appended before its layouts are put, which works
		// because the list holds the same object.
		TemplateInfo info0 = new TemplateInfo();
		// Id 18 lands at index 17, following the 17 families added earlier.
		info0.id = 18;
		mSimpleTemplates.add(info0);
		// Two-cell layout for family 18.
		PolygonTemplate info1 = new PolygonTemplate();
		info1.id = 18;
		// Left half, x 0.02 to 0.4973. This family's two-cell form splits the page side by side,
		// where most earlier families split it top and bottom.
		info1.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.4973f, 0.0150f),
						new PointF(0.4973f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		// Right half, from x 0.5082, a 0.0109 gap from the left cell.
		info1.polygons.add(
				new PointF[] {
						new PointF(0.5082f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.5082f, 0.9850f), });
		info0.templates.put(2, info1);

		// Three-cell layout: one top cell over two bottom cells, divided by a zigzag.
		PolygonTemplate info2 = new PolygonTemplate();
		info2.id = 18;
		// Six points: the lower edge runs from (0.98, 0.4964) up to (0.7555, 0.435), down to
		// (0.2609, 0.5609) and back up to (0.02, 0.4933).
		info2.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4964f),
						new PointF(0.7555f, 0.4350f),
						new PointF(0.2609f, 0.5609f),
						new PointF(0.0200f, 0.4933f), });
		// Five points: the upper edge follows the zigzag about 0.0092 lower, and the right edge is
		// at x 0.5096.
		info2.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.5026f),
						new PointF(0.2609f, 0.5701f),
						new PointF(0.5096f, 0.5067f),
						new PointF(0.5096f, 0.9850f),
						new PointF(0.0200f, 0.9850f), });
		// Five points, listed from its top-left down the left edge. It is 0.0123 right of cell 2
		// and follows the zigzag's right-hand rise.
		info2.polygons.add(
				new PointF[] {
						new PointF(0.5219f, 0.5046f),
						new PointF(0.5219f, 0.9850f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.9800f, 0.5067f),
						new PointF(0.7555f, 0.4442f), });
		info0.templates.put(3, info2);

		// Four-cell layout: the top is also split, at x 0.5082/0.5205. The zigzag keeps its bends
		// near x 0.26 and 0.76.
		PolygonTemplate info3 = new PolygonTemplate();
		info3.id = 18;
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

		// Five-cell layout: the bottom becomes three cells split at x 0.3087/0.3197 and
		// 0.6708/0.6817, and the zigzag bends move to about 0.31 and 0.68.
		PolygonTemplate info4 = new PolygonTemplate();
		info4.id = 18;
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

		// Six-cell layout: three columns at x 0.3101/0.3224 and 0.6735/0.6844 split both rows. The
		// row boundary drops in the outer columns and rises in the middle.
		PolygonTemplate info5 = new PolygonTemplate();
		info5.id = 18;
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
		// Listed from its bottom-right corner, unlike its neighbours. Vertex order varies from
		// cell to cell in this data, and nothing here reorders it.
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

		// Seven-cell layout: the whole zigzag moves up about 0.04, and the middle-bottom cell is
		// split at about 0.69/0.78. Cell 7, added last, is the middle cell between them.
		PolygonTemplate info6 = new PolygonTemplate();
		info6.id = 18;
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

		// Eight-cell layout: the left column holds three cells (1, 4 and 5), the middle two (2 and
		// 6) and the right three (3, 7 and 8).
		PolygonTemplate info7 = new PolygonTemplate();
		info7.id = 18;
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
		// Family 19 uses only axis-aligned rectangles. The top row ends at y 0.435 and the next
		// row starts at 0.4432 in every count.
		TemplateInfo info11 = new TemplateInfo();
		info11.id = 19;
		// Stored at index 18.
		mSimpleTemplates.add(info11);
		// Two-cell layout: the lower cell's vertex list begins at (0.02, 0.985), its bottom-left
		// corner.
		PolygonTemplate info12 = new PolygonTemplate();
		info12.id = 19;
		info12.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.4350f),
						new PointF(0.0200f, 0.4350f), });
		info12.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.9850f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.9800f, 0.4432f),
						new PointF(0.0200f, 0.4432f), });
		info11.templates.put(2, info12);
		// Three-cell layout: the bottom is split at x 0.4986/0.5096.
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
		// Four-cell layout: a two-by-two grid. Cell 4, the top-right quarter, lists its vertices
		// down its left edge first.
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
		// Five-cell layout: the bottom-right cell is cut at y 0.6786/0.6868.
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
		// Six-cell layout: the bottom-left cell is cut at 0.7318/0.74, so the left and right
		// bottom rows do not line up.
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
		// Seven-cell layout: the top row becomes three cells, 0.02–0.332, 0.3429–0.6557 (cell 7,
		// added last) and 0.6667–0.98.
		PolygonTemplate info17 = new PolygonTemplate();
		info17.id = 19;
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
		// Eight-cell layout: the middle top cell is split into cell 8 (0.015–0.218) and cell 7
		// (0.2262–0.435).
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
		// Family 20 starts with a slanted vertical divider, and then adds a tilted horizontal cut
		// and further slanted cuts.
		TemplateInfo info21 = new TemplateInfo();
		info21.id = 20;
		// Stored at index 19.
		mSimpleTemplates.add(info21);
		// Two-cell layout: the left cell's right edge runs from (0.5574, 0.015) to (0.4358,
		// 0.985), and the right cell is 0.0109 further right all the way down.
		PolygonTemplate info22 = new PolygonTemplate();
		info22.id = 20;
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
		// Three-cell layout: the divider moves right to 0.5861/0.597 at the top. The left side is
		// cut along (0.02, 0.4258)–(0.5314, 0.4534), with cell 3 below.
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
		// Four-cell layout: a full-width tilted cut near y 0.42–0.48, plus separate slanted cuts
		// above (x about 0.69 to 0.64) and below (about 0.36 to 0.29).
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
		// Five-cell layout: the bottom becomes three cells, with the middle cell 5 added last.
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
		// Six-cell layout: the right column becomes three cells, 2 above, 6 in the middle (added
		// last) and 4 below.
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
		// Seven-cell layout: three rows, two cells on top, two in the middle and three at the
		// bottom.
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
		// Eight-cell layout: two cells on top, then three in the middle and three at the bottom.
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
		// Family 21 starts with one tilted split and switches to axis-aligned rectangles from
		// three cells on.
		TemplateInfo info31 = new TemplateInfo();
		info31.id = 21;
		// Stored at index 20.
		mSimpleTemplates.add(info31);
		// Two-cell layout: the boundary goes from 0.4074 at the left to 0.5568 at the right, with
		// a 0.0092 gap at both ends.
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
		// Three-cell layout: two top cells ending at y 0.5425 over a full-width bottom cell from
		// 0.5507.
		PolygonTemplate info33 = new PolygonTemplate();
		info33.id = 21;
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
		// Four-cell layout: a full top band (0.015–0.3367), a middle band split in two
		// (0.3449–0.6786), and a full bottom band (0.6868–0.985). Cell 3's top is at 0.3439, 0.001
		// higher than cell 2's.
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
		// Five-cell layout: the top band is split at 0.4973/0.5082, with the top-right cell 5
		// added last.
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
		// Six-cell layout: the top band becomes three cells at 0.3279/0.3388 and 0.6735/0.6844,
		// with the middle cell 6 added last.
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
		// Seven-cell layout: the middle band also becomes three cells on the same column edges,
		// with rows at 0.015–0.3183 and 0.3265–0.6346, and a full-width bottom band from 0.6428.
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
		// Eight-cell layout: the bottom band is split at x 0.5068/0.5178, with rows at
		// 0.015–0.2968, 0.305–0.5763 and 0.5844–0.985.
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
		// Family 22's row boundaries rise to the right. Near-vertical cuts lean left as they go
		// down, and are added one cell at a time.
		TemplateInfo info41 = new TemplateInfo();
		info41.id = 22;
		// Stored at index 21.
		mSimpleTemplates.add(info41);
		// Two-cell layout: the boundary goes from 0.4401 at the left to 0.5732 at the right, with
		// a 0.0082 gap at both ends.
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
		// Three-cell layout: the top is split by a line from (0.5956, 0.015) down to (0.4727,
		// 0.5026) on the boundary.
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
		// Four-cell layout: the boundary bends where it meets the upper cut near x 0.41. The
		// bottom is split from (0.6202, 0.4524) to (0.4877, 0.985).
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
		// Five-cell layout: the lower-right cell is cut along (0.5669, 0.7124)–(0.98, 0.7707).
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
		// Six-cell layout: the lower-left cell is cut along (0.02, 0.6499)–(0.5546, 0.7236).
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
		// Seven-cell layout: the upper-left cell is cut. Cell 7, added last, ends at 0.1412 on the
		// left and 0.2027 on the right.
		PolygonTemplate info47 = new PolygonTemplate();
		info47.id = 22;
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
		// Eight-cell layout: the upper-right cell is cut the same way. Cell 8 ends near 0.21–0.28,
		// and cell 2 now starts at 0.218/0.2876.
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
		// Family 23 uses three tilted bands that rise steeply to the right. From the first layout
		// on, its cells stay clear of a small corner region at the bottom-left.
		TemplateInfo info51 = new TemplateInfo();
		info51.id = 23;
		// Stored at index 22; the last built-in family.
		mSimpleTemplates.add(info51);
		// Two-cell layout: the boundary goes from (0.02, 0.6633) to (0.98, 0.3245).
		PolygonTemplate info52 = new PolygonTemplate();
		info52.id = 23;
		info52.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.0150f),
						new PointF(0.9800f, 0.0150f),
						new PointF(0.9800f, 0.3245f),
						new PointF(0.0200f, 0.6633f), });
		// Six points: after the bottom margin at x 0.194, the outline turns up to (0.1093, 0.8608)
		// and then to (0.02, 0.8987). The area below that notch is in neither cell.
		info52.polygons.add(
				new PointF[] {
						new PointF(0.0200f, 0.6725f),
						new PointF(0.9800f, 0.3347f),
						new PointF(0.9800f, 0.9850f),
						new PointF(0.1940f, 0.9850f),
						new PointF(0.1093f, 0.8608f),
						new PointF(0.0200f, 0.8987f), });
		info51.templates.put(2, info52);
		// Three-cell layout: three parallel tilted bands. The bottom band begins at (0.1148,
		// 0.869), so the same corner stays outside every cell.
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
		// Four-cell layout: the top band is split by a line from (0.3934, 0.015) to (0.5888,
		// 0.3234).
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
		// Five-cell layout: the middle band is split by a line from (0.3689, 0.4063) to (0.556,
		// 0.7114), close to the upper cut's lean.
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
		// Six-cell layout: the middle band becomes three cells, 2 on the left, 6 in the middle
		// (added last) and 5 on the right.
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
		// Seven-cell layout: the bottom band is split by a line from (0.5574, 0.7185) to (0.7281,
		// 0.985).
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
		// Eight-cell layout: three cells in the top band (cell 1 only 0.02–0.1325 wide at the
		// top), three in the middle band and two in the bottom band.
		PolygonTemplate info58 = new PolygonTemplate();
		info58.id = 23;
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
		// The last put in either builder. After it, every built-in family from 1 to 23 holds
		// layouts under keys 2 to 8.
		info51.templates.put(8, info58);
	}
	//endregion
}
