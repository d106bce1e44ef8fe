package cn.garmevio.puzzles;

import android.util.SparseArray;

import cn.garmevio.PocoAlbumS.ResBase;

import java.util.ArrayList;

public class PolygonTemplateResource
{
	public static class TemplateInfo extends ResBase
	{
		public SparseArray<PolygonTemplate> templates = new SparseArray<PolygonTemplate>();
		@Override
		public boolean isAvailable()
		{
			// Resources whose restype is not 1 always count as available; only restype 1 must
			// carry a non-empty template set.
			if(restype != 1) return true;
			if(templates != null && templates.size() != 0)
			{
				// Only keys 2 through 8 are checked; an entry under another key never makes the
				// resource unavailable.
				for(int i = 2; i <= 8; i++)
				{
					PolygonTemplate info = templates.get(i);
					// An entry fails only when both pic3_4 and backgroud are null or empty; either
					// one alone is enough.
					if(info != null && (info.pic3_4 == null || ((String)info.pic3_4).length() == 0) && (info.backgroud == null || ((String)info.backgroud).length() == 0))
					{
						return false;
					}
				}
				return true;
			}
			return false;
		}
		public Object posxml;
	}

	private static ArrayList<TemplateInfo> mTemplates = new ArrayList<TemplateInfo>();
	private static ArrayList<TemplateInfo> mSimpleTemplates = new ArrayList<TemplateInfo>();
	/**保存已被删除的资源id，拼接成字符串，如果已有id则不追加*/
	private static String mDelTemplateIds = "";
	/**可用的模板数量*/
	private static int mAvailableTemplateCount = 0;

	static
	{
		initSimpleTemplates();
		initSimpleTemplates2();
	}
	public static TemplateInfo[] getTemplates()
	{
		return mTemplates != null ? mTemplates.toArray(new TemplateInfo[mTemplates.size()]) : null;
	}

	public static void addTemplate(TemplateInfo template)
	{
		for(int i = 0, len = mTemplates.size(); i < len; i++)
		{
			TemplateInfo temp = mTemplates.get(i);
			// An existing restype 1 entry with the same id is updated in place and the new
			// TemplateInfo is dropped; entries of other restype are never merged, so the same id
			// can be added twice.
			if(temp.id == template.id && temp.restype == 1)
			{
				for(int j = 0, size = template.templates.size(); j < size; j++)
				{
					PolygonTemplate polygonTemplate = temp.templates.get(template.templates.keyAt(j));
					PolygonTemplate polygonTemplate1 = template.templates.get(template.templates.keyAt(j));
					// Only picture counts present in both old and new sets are copied; counts
					// found only in the new set are ignored.
					if(polygonTemplate != null && polygonTemplate1 != null)
					{
						polygonTemplate.id = template.id;
						polygonTemplate.thumb = template.thumb;
						polygonTemplate.pic3_4 = polygonTemplate1.pic3_4;
						polygonTemplate.pic4_3 = polygonTemplate1.pic4_3;
						polygonTemplate.backgroud = polygonTemplate1.backgroud;
						polygonTemplate.clrBackground = polygonTemplate1.clrBackground;
						polygonTemplate.polygons = polygonTemplate1.polygons;
					}
				}
				return;
			}
		}
		for(int i = 0, size = template.templates.size(); i < size; i++)
		{
			PolygonTemplate polygonTemplate = template.templates.get(template.templates.keyAt(i));
			if(polygonTemplate != null)
			{
				polygonTemplate.id = template.id;
				polygonTemplate.thumb = template.thumb;
			}
		}
		mTemplates.add(template);
	}

	/**
	 * 判断该id的模板是否已被删除
	 */
	public static boolean isTemplateDeleted(int id)
	{
		// Ids are stored wrapped in bars, so looking up 1 does not match "|12|".
		return mDelTemplateIds.contains("|" + id + "|");
	}
	/**
	 * 删除模板
	 * @return 剩余数量
	 */
	public static int delTemplate(int id)
	{
		for(int i = 0, len = mTemplates.size(); i < len; i++)
		{
			TemplateInfo temp = mTemplates.get(i);
			// Only restype 1 entries can be deleted, and only the first match is removed.
			if(temp.id == id && temp.restype == 1)
			{
				mTemplates.remove(i);
				String strId = "|" + temp.id + "|";
				if(mDelTemplateIds != null && !mDelTemplateIds.contains(strId))
				{
					mDelTemplateIds += strId;
				}
				break;
			}
		}
		return mTemplates.size();
	}
	/**
	 * 更新模板顺序
	 */
	public static void setTemplateInfo(TemplateInfo info)
	{
		TemplateInfo template = null;
		int i, len = mTemplates.size();
		for(i = 0; i < len; i++)
		{
			TemplateInfo d = mTemplates.get(i);
			if(d.id == info.id)
			{
				template = d;
				break;
			}
		}

		if(template != null)
		{
			template.order = info.order;
			template.index = info.index;
			if(template.order)//排序
			{
				mTemplates.remove(i);
				// The target index is clamped to the list size, so an index past the end appends.
				int index = template.index > mTemplates.size() ? mTemplates.size() : template.index;
				mTemplates.add(index, template);
			}
		}
	}
	/**
	 * 移除不可用的模板
	 */
	public static void clearInvalidTemplate()
	{
		// The counter is stepped back after a removal so the element shifted into slot i is still
		// checked.
		for(int i = 0; i < mTemplates.size(); i++)
		{
			TemplateInfo temp = mTemplates.get(i);
			if(!temp.isAvailable())
			{
				mTemplates.remove(i);
				i--;
			}
		}
	}
	public static int getAvailableTemplateCount()
	{
		return mAvailableTemplateCount;
	}
	public static void setAvailableTemplateCount(int count)
	{
		mAvailableTemplateCount = count;
	}

	public static ArrayList<PolygonTemplate> getTemplates(int picnum)
	{
		ArrayList<PolygonTemplate> templates = new ArrayList<PolygonTemplate>();
		for(int i = 0; i < mTemplates.size(); i++)
		{
			TemplateInfo info = mTemplates.get(i);
			// The result follows list order, which setTemplateInfo can change; resources without
			// this picture count are skipped.
			PolygonTemplate template = info.templates.get(picnum);
			if(template != null)
			{
				templates.add(template);
			}
		}
		return templates;
	}
	public static ArrayList<PolygonTemplate> getSimpleTemplates(int picnum)
	{
		ArrayList<PolygonTemplate> templates = new ArrayList<PolygonTemplate>();
		for(int i = 0; i < mSimpleTemplates.size(); i++)
		{
			TemplateInfo info = mSimpleTemplates.get(i);
			PolygonTemplate template = info.templates.get(picnum);
			if(template != null)
			{
				templates.add(template);
			}
		}
		return templates;
	}
	public static PolygonTemplate getTemplate(int picnum, int id)
	{
		PolygonTemplate template = null;
		for(int i = 0; i < mTemplates.size(); i++)
		{
			TemplateInfo info = mTemplates.get(i);
			if(info == null || info.id != id) continue;
			// The search stops at the first matching id, even when that entry has no template for
			// this picture count, giving null.
			template = info.templates.get(picnum);
			break;
		}
		return template;
	}
	public static PolygonTemplate getSimpleTemplate(int picnum, int id)
	{
		PolygonTemplate template = null;
		for(int i = 0; i < mSimpleTemplates.size(); i++)
		{
			TemplateInfo info = mSimpleTemplates.get(i);
			if(info == null || info.id != id) continue;
			template = info.templates.get(picnum);
			break;
		}
		return template;
	}
	
}
