/*
 * A tag-picker panel for images: it lists the stored tags in pages of a ViewPager, lets the user
 * toggle tags into a selection, and reports the result through OnGetTagsListener. Nothing is built
 * until setDefaultTags is called; it resets the pages and calls init, which reads the tag list,
 * builds the first one or two grid pages and the page-indicator dots, and prepares the
 * delete-confirmation dialog. Further grid pages are added lazily as the user swipes. The selected
 * tags live in saveData, which the item clicks, the buttons and the grid adapter's getView all
 * read or change.
 */
package cn.garmevio.Album;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.PocoAlbumS.ImageButton;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagsListDialog extends RelativeLayout {
	
	/**
	 * Handler message codes: one rebuilds the page-indicator dots with arg1 as the current page,
	 * the other builds the grid page numbered by arg1.
	 */
	private static final int CHANGE_CURRENT_STATE = 1;
	private static final int LODE_PAGE_DATA = 2;
	public static final String LABLE_NAME = "lable_name";
	/**
	 * Tags the user currently has selected, in selection order; item clicks toggle entries in and
	 * out.
	 */
	private ArrayList<String> saveData = new ArrayList<String>();
	private Context context;
	private ViewPager mViewPager;
	/**
	 * One GridView per built page, indexed by page number; MyPagerAdapter serves pages straight
	 * from this list.
	 */
	private List<View> mViewLists = new ArrayList<View>();
	private GridView viewitem;
	/**
	 * Twelve entries per page fill the 4-column grid as three rows.
	 */
	private int pagesize = 12;
	private int totalpage = 0;
	
	private int[] to;
	private String[] from;
	
	private ImageButton mBtnCloseDialog;
	private ImageButton mbtnOK;
	private MyPagerAdapter mPagerAdapter;
	private RelativeLayout mPopupAddLableLayout;
	
	private ImageView showCurrent;
	private RelativeLayout mpageState;;
	private int currentPage = 0;
	/**
	 * Tag names from TagsReader, shifted one place so index 0 holds the custom-tag entry.
	 */
	private String[] Tagsdata;
	
	/**
	 * True when an image was passed to setDefaultTags; the OK button and the custom entry then
	 * write the selection back to that image.
	 */
	private boolean isSingleImg = false;
	/**
	 * Set by a long press and cleared only when the delete dialog is answered or cancelled, so the
	 * click that follows the long press does not toggle the tag.
	 */
	private boolean isLongClick = false;
	/**
	 * Name of the tag waiting for confirmation in the delete dialog.
	 */
	private String delData;
	private ImageStore.ImageInfo imgs;
	
	private GeneralAlertDialog deleteDialogLayout;
	private Dialog mDeleteTagsDialog;
	
	private OnGetTagsListener mOnGetTagsListener;
	
	public TagsListDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setOnGetTagsListener(OnGetTagsListener l) {
		mOnGetTagsListener = l;
	}
	
	
	/**
	 * Builds the panel from scratch each time it is called; setDefaultTags is its only caller.
	 */
	private void init(){
		from =new String[]{LABLE_NAME};
		to = new int[]{R.id.tags_name};
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getRealPixel(465), LayoutParams.FILL_PARENT);
		params.addRule(CENTER_IN_PARENT);
		
		// A rebuild drops the previous panel before adding a new one, so panels do not stack.
		if (mPopupAddLableLayout != null) {
			removeView(mPopupAddLableLayout);
		}
		mPopupAddLableLayout = new RelativeLayout(context);
		mPopupAddLableLayout.setBackgroundResource(R.drawable.imagebrowser_dialog_bg);
		addView(mPopupAddLableLayout, params);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Utils.getRealPixel(70));
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout mPopupLableDialog_top = new RelativeLayout(context);
		// Ids 1, 2 and 3 tie the rows together: the pager sits below the top bar, the indicator
		// below the pager, and the OK button below the indicator.
		mPopupLableDialog_top.setId(1);
		mPopupAddLableLayout.addView(mPopupLableDialog_top, params1);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView addLable = new TextView(context);
		addLable.setText("\u6dfb\u52a0\u6807\u7b7e");
		addLable.setTextSize(17);
		addLable.setTextColor(0xffffffff);
		mPopupLableDialog_top.addView(addLable, params2);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.rightMargin = 15;
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mBtnCloseDialog = new ImageButton(context);
		mBtnCloseDialog.setButtonImage(R.drawable.framework_closebtn_normal,R.drawable.framework_closebtn_press);
		mBtnCloseDialog.setOnClickListener(mOnClickListener);
		mPopupLableDialog_top.addView(mBtnCloseDialog, params3);

		// Must run before initPage, because it fills Tagsdata and totalpage, which page building
		// depends on.
		initLableList();
		
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Utils.getRealPixel(260));
		params4.addRule(RelativeLayout.BELOW, 1);
		params4.rightMargin = Utils.getRealPixel(30);
		params4.leftMargin = Utils.getRealPixel(30);
		params4.topMargin = Utils.getRealPixel(20);
		
		mPagerAdapter = new MyPagerAdapter();
		mViewPager = new ViewPager(getContext());
		mViewPager.setId(2);
		mViewPager.setAdapter(mPagerAdapter);
		mPopupAddLableLayout.addView(mViewPager, params4);
		mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
		
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Utils.getRealPixel(28));
		params5.addRule(RelativeLayout.BELOW, 2);
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mpageState = new RelativeLayout(context);
		mpageState.setId(3);
		mPopupAddLableLayout.addView(mpageState, params5);
		
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params6.addRule(RelativeLayout.BELOW, 3);
		mbtnOK = new ImageButton(context);
		mbtnOK.setButtonImage(R.drawable.imagebrower_tags_btn_ok_hover, R.drawable.imagebrower_tags_btn_ok_normal);
		mbtnOK.setOnClickListener(mOnClickListener);
		mPopupAddLableLayout.addView(mbtnOK, params6);
		
		initPage();
		
		// Draws the indicator dots with the first page marked as current.
		Message ms = mhandler.obtainMessage();
		ms.what = CHANGE_CURRENT_STATE;
		ms.arg1 = 0;
		ms.sendToTarget();
		
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,Utils.getRealPixel(250));
		params7.addRule(CENTER_IN_PARENT);
		// The delete dialog is built here and shown later by a long press on any tag except the
		// custom entry.
		mDeleteTagsDialog = new Dialog(context ,R.style.dialog);
		deleteDialogLayout = new GeneralAlertDialog(context);
		deleteDialogLayout.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u6b64\u6807\u7b7e\u5417\uff1f");
		mDeleteTagsDialog.setContentView(deleteDialogLayout, params7);
		// Cancelling (for example with Back) drops the pending tag so a later long press starts
		// clean.
		mDeleteTagsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				delData = null;
				isLongClick = false;
			}
		});
		deleteDialogLayout.setOnDialogListener(new GeneralAlertDialog.OnDialogListener() {
			
			// Removes the tag from the store. If it was selected, checkTags also drops it from
			// saveData, and for a single image the remaining selection is written to the image and
			// saved. The panel is then rebuilt so the grid no longer shows the tag; for a single
			// image that rebuild reloads the selection from the image's stored tags.
			@Override
			public void onClickOk() {
				TagsReader.del(delData);
				if (checkTags(delData) && isSingleImg) {
					String[] newTags=new String[saveData.size()];
					for (int i = 0; i < saveData.size(); i++) {
						newTags[i]=saveData.get(i);
					}
					imgs.extraInfo.tags = newTags;
					ExtraInfoDatabase.update(imgs);
				}
				isLongClick = false;
				delData = null;
				mDeleteTagsDialog.dismiss();
				setDefaultTags(imgs);
			}
			
			@Override
			public void onClickCancle() {
				delData = null;
				isLongClick = false;
				mDeleteTagsDialog.dismiss();
			}
		});
	}
	
	/**
	 * Resets the selection from img's stored tags (or keeps the current one when img is null,
	 * which switches to multi-image mode), then rebuilds the whole panel.
	 */
	public void setDefaultTags(ImageStore.ImageInfo img){
		// Clears the old pages before init adds new ones, otherwise the page list would keep
		// growing.
		removeAllview();
		if (img != null) {
			saveData.clear();
			String[] tags = img.extraInfo.tags;
			if (tags != null && tags.length > 0) {
				for (String tag : tags) {
					saveData.add(tag);
				}
			}
			this.imgs = img;
			this.isSingleImg = true;
		}else{
			this.isSingleImg = false;
		}
		init();
	}
	
	/**
	 * Page count is a ceiling division, e.g. 30 stored tags give 31 entries: 31 / 12 = 2 with
	 * remainder 7, so totalpage is 3; exactly 24 entries give 2.
	 */
	private void initLableList(){
		String[] tagsTeader = TagsReader.get();
		
		if (tagsTeader!=null) {
			// the first entry opens the custom tag editor
			Tagsdata = new String[tagsTeader.length+1];
			for (int i = 0; i < Tagsdata.length; i++) {
				if (i==0) {
					Tagsdata[0] = "\u81ea\u5b9a\u4e49";
				}else{
					Tagsdata[i] = tagsTeader[i-1];
				}
			}
			if (Tagsdata.length%pagesize==0) {
				totalpage  = Tagsdata.length/pagesize;
			}else{
				totalpage = (Tagsdata.length/pagesize)+1;
			}
		}
	}
	
	/**
	 * Builds one page when all entries fit, otherwise the first two, so the user can already swipe
	 * to page 1; onPageSelected builds the rest.
	 */
	public void initPage(){
		if (Tagsdata!=null&&Tagsdata.length<=pagesize) {
			addGridView(0);
		}else{
			addGridView(0);
			addGridView(1);
		}
	}

	/**
	 * Creates the grid for one page and appends it to mViewLists, so pages must be added in page
	 * order for the list index to match the page number.
	 */
	private void addGridView(int page) {
		viewitem = new GridView(getContext());
		mySimpadpter myadapter = new mySimpadpter(getContext(), getdata(page),
				R.layout.gridview, from, to);
		viewitem.setAdapter(myadapter);
		viewitem.setNumColumns(4);
		viewitem.setHorizontalSpacing(Utils.getRealPixel(15));
		viewitem.setVerticalSpacing(Utils.getRealPixel(20));
		viewitem.setStretchMode(2);
		viewitem.setBackgroundColor(0);
		viewitem.setSelector(R.drawable.list_items_selecter);
		mViewLists.add(viewitem);
		
		viewitem.setOnItemClickListener(mOnItemClickListener);
		viewitem.setOnItemLongClickListener(mOnItemLongClickListener);
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 of the first page is the custom-tag entry; every other cell is a tag that
			// toggles in or out of the selection.
			if (mViewLists.indexOf(parent) == 0) {
				if (position == 0) {
					if (mOnGetTagsListener!=null) {
						// For a single image the stored tags are cleared first, then the current
						// selection is passed with isSave false before the custom-tag editor is
						// requested.
						if (isSingleImg) {
							imgs.extraInfo.tags = null;
							ExtraInfoDatabase.update(imgs);
							String[] tags = new String[saveData.size()];
							for (int i = 0; i < saveData.size(); i++) {
								tags[i]=saveData.get(i);
							}
							if (mOnGetTagsListener!=null) {
								mOnGetTagsListener.onGetTags(tags, false);
							}
						}
						mOnGetTagsListener.onDefineLable();
					}
				}else{
					TextView text = (TextView) view.findViewById(R.id.tags_name);
					String tagsName = text.getText().toString();
					// Adding a tag marks the cell with the selected drawable; clicking a selected
					// tag removes it through checkTags and restores the plain colour.
					if (!isLongClick) {
						if (saveData.size()==0) {
							saveData.add(tagsName);
							view.setBackgroundResource(R.drawable.imagebrower_tags_sel);
						}else{
							boolean flag = checkTags(tagsName);
							if (flag) {
								view.setBackgroundColor(0xffadbbc9);
							}else{
								saveData.add(tagsName);
								view.setBackgroundResource(R.drawable.imagebrower_tags_sel);
							}
						}
					}
				}
			}else{
				TextView text = (TextView) view.findViewById(R.id.tags_name);
				String tagsName = text.getText().toString();
				if (!isLongClick) {
					if (saveData.size()==0) {
						saveData.add(tagsName);
						view.setBackgroundResource(R.drawable.imagebrower_tags_sel);
					}else{
						boolean flag = checkTags(tagsName);
						if (flag) {
							view.setBackgroundColor(0xffadbbc9);
						}else{
							saveData.add(tagsName);
							view.setBackgroundResource(R.drawable.imagebrower_tags_sel);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Returning false lets the click listener still fire after a long press; isLongClick, set
	 * here, makes that click do nothing.
	 */
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mViewLists.indexOf(parent) == 0) {
				// The custom-tag entry cannot be deleted, so a long press on it does nothing.
				if (position == 0) {
				}else{
					TextView text = (TextView) view.findViewById(R.id.tags_name);
					String tagsName = text.getText().toString();
					isLongClick = true;
					delData = tagsName;
					Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
					if (vib!=null) {
						vib.vibrate(30);
					}
					mDeleteTagsDialog.show();
				}
			}else{
				TextView text = (TextView) view.findViewById(R.id.tags_name);
				String tagsName = text.getText().toString();
				isLongClick = true;
				delData = tagsName;
				Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				if (vib!=null) {
					vib.vibrate(30);
				}
				mDeleteTagsDialog.show();
			}
			return false;
		}
	};
	
	/**
	 * Removes the first match from saveData and returns true, or returns false when the tag is not
	 * selected; click handlers use it as the "deselect" half of a toggle.
	 */
	private boolean checkTags(String tagsname){
		boolean flag = false;
		for (int i = 0; i < saveData.size(); i++) {
			if (saveData.get(i).equals(tagsname)) {
				saveData.remove(i);
				return flag = true;
			}
		}
		return flag;
	}

	/**
	 * Same lookup as checkTags but leaves saveData unchanged; getView uses it to paint selected
	 * cells.
	 */
	private boolean checkAdapterTags(String tagsname){
		boolean flag = false;
		for (int i = 0; i < saveData.size(); i++) {
			if (saveData.get(i).equals(tagsname)) {
				return flag = true;
			}
		}
		return flag;
	}
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Closing drops the selection and pending delete and tells the listener; nothing is
			// saved.
			if (v == mBtnCloseDialog) {
				saveData.clear();
				delData = null;
				mPagerAdapter.notifyDataSetChanged();
				if (mOnGetTagsListener!=null) {
					mOnGetTagsListener.onCloseDialog();
				}
			}else if (v == mbtnOK) {
				String[] tags = null;
				// For a single image the stored tags are cleared and saved, then the selection is
				// passed on, as null when empty, so the listener can store the new set.
				if (isSingleImg) {
					imgs.extraInfo.tags = null;
					ExtraInfoDatabase.update(imgs);
					if (saveData.size()>0) {
						tags = new String[saveData.size()];
						for (int i = 0; i < saveData.size(); i++) {
							tags[i] = saveData.get(i);
						}
					}
					if (mOnGetTagsListener!=null) {
						mOnGetTagsListener.onGetTags(tags, true);
					}
				}else{
					// With no single image an empty selection is refused with a toast and the
					// listener is not called.
					if (saveData!=null&&saveData.size()>0) {
						tags = new String[saveData.size()];
						for (int i = 0; i < saveData.size(); i++) {
							tags[i] = saveData.get(i);
						}
						if (mOnGetTagsListener!=null) {
							mOnGetTagsListener.onGetTags(tags, true);
						}
					}else{
						Toast.makeText(getContext(), "\u8bf7\u9009\u62e9\u8868\u6807\u7b7e", Toast.LENGTH_SHORT).show();
					}
				}
				// The selection is cleared after either path, so a later open starts empty unless
				// setDefaultTags reloads it.
				delData = null;
				saveData.clear();
			}
		}
	};
	
	/**
	 * Bound to the main looper, so grid pages and dots are built on the UI thread even when the
	 * message is sent from the loader thread in onPageSelected.
	 */
	private Handler mhandler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_CURRENT_STATE:
				if (mpageState!=null) {
					mpageState.removeAllViews();
					// Each dot gets id s+1 and is placed right of id s, chaining the dots in a
					// row; e.g. with totalpage 3 and arg1 1 the middle dot gets the current image.
					for (int s = 0; s < totalpage; s++) {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								Utils.getRealPixel(30),
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						
						showCurrent = new ImageView(context);
						showCurrent.setId(s+1);

						if (s != 0) {
							params.addRule(RelativeLayout.RIGHT_OF, s);
						}
						
						if (s==msg.arg1) {
							showCurrent.setImageResource(R.drawable.indicate_1);
						}else{
							showCurrent.setImageResource(R.drawable.indicate_2);
						}
					
						mpageState.addView(showCurrent, params);
					}
				}
				break;
				
			case LODE_PAGE_DATA:
				// Page indexes at or past totalpage are ignored, which stops loading after the
				// last page.
				if (msg.arg1<totalpage) {
					addGridView(msg.arg1);
					mPagerAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
			
		};
	};
	
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// The indicator is refreshed when a swipe settles, using the page the pager is
			// settling on.
			if (state==ViewPager.SCROLL_STATE_SETTLING) {
				currentPage = mViewPager.getCurrentItem();
				Message ms = mhandler.obtainMessage();
				ms.what = CHANGE_CURRENT_STATE;
				ms.arg1 = currentPage;
				ms.sendToTarget();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		/**
		 * When the selected page is the last one built (and not the first), the next page is
		 * requested. E.g. with 31 entries, selecting page 1 while two pages exist asks for page 2;
		 * selecting page 2 then asks for page 3, which the handler ignores.
		 */
		@Override
		public void onPageSelected(int position) {
			final int page = position;
			if (mViewLists.size()==position+1&&position+1>1) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Message ms = mhandler.obtainMessage();
						ms.what = LODE_PAGE_DATA;
						ms.arg1 = page+1;
						ms.sendToTarget();
					}
				}).start();
			}
		}
		
	}
	
	/**
	 * Grid adapter over one page of label maps; getView paints each cell according to whether its
	 * tag is selected.
	 */
	private class mySimpadpter extends SimpleAdapter {
		LayoutInflater mInflater = null;
		ArrayList<Map<String, String>> AdapterList;

		public mySimpadpter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			mInflater = LayoutInflater.from(context);
			// The cast holds because getdata always returns an ArrayList.
			AdapterList = (ArrayList<Map<String, String>>) data;

		}

		@Override
		public int getCount() {
			return AdapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		/**
		 * Each cell starts in the plain colour, switches to the selected drawable when its tag is
		 * in saveData, and the custom entry (the first cell of the first page) gets its own dark
		 * colour.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.gridview, null);
			TextView LabName = (TextView) convertView.findViewById(R.id.tags_name);
			LabName.setText(AdapterList.get(position).get(LABLE_NAME));
			LabName.setTextColor(0xffffffff);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Utils.getRealPixel(70));
			convertView.setLayoutParams(params);
			convertView.setBackgroundColor(0xffadbbc9);
			
			if (checkAdapterTags(AdapterList.get(position).get(LABLE_NAME))) {
				convertView.setBackgroundResource(R.drawable.imagebrower_tags_sel);
			}
			
			// Compares references: only the first page's position 0 holds the very String object
			// stored in Tagsdata[0].
			if (AdapterList.get(position).get(LABLE_NAME)==Tagsdata[0]&&position==0) {
				convertView.setBackgroundColor(0xff2d343b);
			}
			return convertView;
		}
	}

	/**
	 * Returns a full page when it fits, otherwise the tail; e.g. with 31 entries page 2 covers
	 * indexes 24 to 30, seven cells.
	 */
	private ArrayList<Map<String, String>> getdata(int page) {

		ArrayList<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

		if (Tagsdata!=null&&(page + 1) * pagesize <= Tagsdata.length) {
			for (int i = page * pagesize; i < (page + 1) * pagesize; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(LABLE_NAME, Tagsdata[i]);
				dataList.add(map);
			}
		}else{
			for (int i = page * pagesize; i < Tagsdata.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(LABLE_NAME, Tagsdata[i]);
				dataList.add(map);
			}
		}
		return dataList;
	}
	
	/**
	 * Only acts once a pager exists, so the first setDefaultTags call skips it.
	 */
	private void removeAllview(){
		if (mViewLists!=null&&mViewPager!=null) {
			mViewPager.removeAllViews();
			mViewLists.clear();
		}
	}
	
	/**
	 * Serves the built grids as pages; each page view is its own key object, and isViewFromObject
	 * matches them by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewLists.get(position));
		}

		@Override
		public int getCount() {
			return mViewLists.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViewLists.get(position), 0);
			return mViewLists.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	/**
	 * onGetTags gets isSave true from the OK button and false from the custom-tag entry; tags may
	 * be null when OK is pressed for a single image with nothing selected.
	 */
	public interface OnGetTagsListener {
		public void onGetTags(String[] tags, boolean isSave);
		
		public void onDefineLable();

		public void onCloseDialog();
	}
}
