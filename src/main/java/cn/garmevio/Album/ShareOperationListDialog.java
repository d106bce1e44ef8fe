/*
 * Builds a panel that lists the activities able to handle a share, multi-share, camera-capture,
 * edit or caller-supplied intent, and starts the one the user taps. Each public show method
 * queries PackageManager, drops this app's own entry and passes the list to setAppsAdapter.
 * setAppsAdapter reorders the list with sortApp and sizes the panel to the row count. setModel
 * then records the mode that the item click listener switches on. In camera and edit modes a
 * bottom bar can offer one of two camera apps that chackInstall finds missing, and tapping it
 * opens a download link. OnDialogChooseListener is called after a pick so the host can close the
 * panel.
 */
package cn.garmevio.Album;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.PocoAlbumS.TongJi;
import cn.garmevio.PocoAlbumS.Utils;
import cn.garmevio.tjkt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole view tree is built in code, so the host only has to add this layout somewhere and call
 * one show method before it lists anything.
 */
public class ShareOperationListDialog extends RelativeLayout{
	/**
	 * Called after any list tap or download tap, and when an empty list leads setAppsAdapter to
	 * give up; the host uses it to dismiss the panel.
	 */
	public static interface OnDialogChooseListener{
		void OnDialogChoose();
	}
	/**
	 * In SHOW_ActivityList mode the tapped ResolveInfo goes to this listener instead of the panel
	 * starting anything itself.
	 */
	public static interface OnActivtiyChooseListener{
		void onActivtiyChoose(ResolveInfo info);
	}
	private RelativeLayout mTops;
	private RelativeLayout mBtms;
	private ListView mAppListView;
	private RelativeLayout mContents;
	
	private ImageView icon;
	private TextView mTitle;
	private TextView appName;
	private TextView appContext;
	private Button download;
	private RelativeLayout mTextContets;
	/**
	 * Holds the current list after sorting; click positions index into it directly, because the
	 * adapter's getItem returns only the position.
	 */
	private List<ResolveInfo> appsArray = new ArrayList<ResolveInfo>();
	private OnDialogChooseListener mOnDialogChooseListener;
	private OnActivtiyChooseListener mOnActivtiyChooseListener;
	/**
	 * Set only by showShareImg; the single-share branch reads isVideo and extraInfo.describe from
	 * it.
	 */
	private ImageStore.ImageInfo mImgInfo;
	/**
	 * Holds a file URI in share mode and a MediaStore content URI in edit mode.
	 */
	private Uri shareUri;
	private ArrayList<Parcelable> multipleShareUris = new ArrayList<Parcelable>();
	private String PocoCameraURL = "http://app-downloads.example/camera/download.php";
	private String PocoBeautifyCameraURL = "http://app-downloads.example/beautycamera/download.php";
	/**
	 * Stays null until randomRecommend picks an app; while it is null, taps on the bottom bar do
	 * nothing.
	 */
	private String downloadURL;
	/**
	 * Only ever set to true, by chackInstall; nothing shown here resets it.
	 */
	private boolean installPocoCamera = false;
	private boolean installPocoBeautifyCamera = false;
	
	/**
	 * Holds the mode set by the last show call through setModel, and decides which branch of the
	 * item click runs.
	 */
	private int Operate_Type;
	/**
	 * These mode values are public and non-final, and the click listener compares against them
	 * with == at tap time.
	 */
	public static int SHARE_IMG = 1;
	public static int SHARE_MULTIPLE_IMG = 2;
	public static int CALL_CAMERA = 3;
	public static int BEAUTIFY_IMG = 4;
	public static int SHOW_ActivityList = 5;


	
	/**
	 * Only the first two entries are read, by chackInstall.
	 */
	private String mPackageName[] = {
		"my.PCamera",
		"my.beautyCamera",	
		"cn.garmevio.BabyCamera",
		"cn.garmevio.foodcamera",
	};


	/**
	 * Gives the priority order used by sortApp: listed packages move to the front in this order.
	 * The repeated first entry lets up to two activities from that one package be pulled forward.
	 */
	private String mShareAppPackageName[] = {
		"com.tencent.mm",//微信
		"com.tencent.mm",
		"com.tencent.mobileqq",//QQ
		"com.sina.weibo",//新浪微博
		"com.tencent.WBlog",//腾讯微博
		"com.google.android.gm",//邮件
		"com.facebook.katana",//facebook
		"com.twitter.android",//twitter
		"com.instagram.android",//instagarm
		"jp.naver.line.android",//line
		"com.whatsapp",//whatsapp
		"my.PCamera",
		"my.beautyCamera",
		"cn.garmevio.BabyCamera",
		"cn.garmevio.foodcamera",
	};
	
	
	/**
	 * All three constructors build the same view tree through initialize.
	 */
	public ShareOperationListDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

	public ShareOperationListDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ShareOperationListDialog(Context context) {
        super(context);
        initialize(context);
    }

	/**
	 * Shared by the bottom bar, its icon, its text block and the download button, so a tap on any
	 * of them opens downloadURL with ACTION_VIEW. The host is told to close only when a link was
	 * actually launched.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == download || v ==mBtms || v == mTextContets || v ==	icon){
				if(downloadURL != null){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(downloadURL);
					intent.setData(content_url);
					getContext().startActivity(intent);
					if(mOnDialogChooseListener != null)	mOnDialogChooseListener.OnDialogChoose();
				}
			}
		}
	};

	/**
	 * Rebuilds an intent for the current mode and addresses it to the tapped activity by package
	 * and class, so no system chooser appears.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// Skips positions beyond the list, but the close callback at the end still runs.
			if(appsArray.size() > position){
				if(Operate_Type == CALL_CAMERA ){
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					ResolveInfo info = appsArray.get(position);
					String pkg = info.activityInfo.packageName;
					String cls = info.activityInfo.name;
					intent.setComponent(new ComponentName(pkg,cls));
					// The started activity is cleared from this task when the task is reset, so
					// relaunching the app from the launcher returns here rather than to the other
					// app.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					getContext().startActivity(intent);
				
				}else if(Operate_Type == SHARE_IMG && shareUri != null){
					Intent intent = new Intent(Intent.ACTION_SEND);
					if(mImgInfo != null && mImgInfo.isVideo){
						intent.setType("video/*");
					}
					else{
						intent.setType("image/*");
					}
					ResolveInfo info = appsArray.get(position);
					String pkg = info.activityInfo.packageName;
					String cls = info.activityInfo.name;
					intent.putExtra(Intent.EXTRA_STREAM, shareUri);
					// The caption goes along as EXTRA_TEXT only when it is non-empty.
					if(mImgInfo.extraInfo.describe != null && mImgInfo.extraInfo.describe.length() >0){
						intent.putExtra(Intent.EXTRA_TEXT, mImgInfo.extraInfo.describe);
					}
					intent.setComponent(new ComponentName(pkg,cls));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					getContext().startActivity(intent);
					// Only the two share branches record a usage count.
					tongJi(info);
				}else if(Operate_Type == SHARE_MULTIPLE_IMG && multipleShareUris != null){
					Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					intent.setType("image/*");
					ResolveInfo info = appsArray.get(position);
					String pkg = info.activityInfo.packageName;
					String cls = info.activityInfo.name;
					intent.putParcelableArrayListExtra(intent.EXTRA_STREAM,multipleShareUris);
					intent.setComponent(new ComponentName(pkg,cls));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					getContext().startActivity(intent);
					tongJi(info);
				}else if(Operate_Type == BEAUTIFY_IMG && shareUri != null){
					// Carries shareUri as the intent data, which is the content URI built by
					// showBeautifyImg.
					Intent intent = new Intent(Intent.ACTION_EDIT,shareUri);
					ResolveInfo info = appsArray.get(position);
					String pkg = info.activityInfo.packageName;
					String cls = info.activityInfo.name;
					intent.putParcelableArrayListExtra(intent.EXTRA_STREAM,multipleShareUris);
					intent.setComponent(new ComponentName(pkg,cls));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					getContext().startActivity(intent);
				}else if(Operate_Type == SHOW_ActivityList && mOnActivtiyChooseListener != null){
					ResolveInfo info = appsArray.get(position);
					mOnActivtiyChooseListener.onActivtiyChoose(info);
				}
			}
			// Runs on every tap, whether or not a branch matched.
			if(mOnDialogChooseListener != null)	mOnDialogChooseListener.OnDialogChoose();
		}
	};

	/**
	 * Sibling rules refer to numeric ids: title bar 1, list 2, bottom bar 3, icon 4, app name 5.
	 * The list is placed BELOW 1 and ABOVE 3 so it fills the space between the title bar and the
	 * bottom bar.
	 */
	private void initialize(Context context) {
		// 内容Content
		LayoutParams layoutParams2 = new LayoutParams
		(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
		);
		mContents = new RelativeLayout(context);
		// Every child goes into mContents, and setAppsAdapter later resizes it to fit the list.
		addView(mContents , layoutParams2);
		
		//顶部
		LayoutParams layoutParams3 = new LayoutParams
		(
				LayoutParams.FILL_PARENT, 
				Utils.getRealPixel(72)
		);
		mTops = new RelativeLayout(context);
		mTops.setId(1);
		mTops.setBackgroundResource(R.drawable.framework_share_img_title_bg);
		mContents.addView(mTops, layoutParams3);
		{
			LayoutParams layoutParams = new LayoutParams
			(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT
			);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			mTitle = new TextView(context);
			mTitle.setTextSize(18);
			mTitle.setTextColor(0xffffffff);
			mTops.addView(mTitle, layoutParams);
		}
		
		//底部
		LayoutParams layoutParams05 = new LayoutParams
		(
				LayoutParams.FILL_PARENT, 
				Utils.getRealPixel(80)
		);
		layoutParams05.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBtms = new RelativeLayout(context);
		mBtms.setId(3);
		mBtms.setOnClickListener(mOnClickListener);
		mContents.addView(mBtms, layoutParams05);
		{
			mBtms.setBackgroundResource(R.drawable.framework_share_img_btm_bg);
			// Stays hidden until setModel enters camera or edit mode.
			mBtms.setVisibility(View.GONE);
		}
		
		LayoutParams layoutParams04 = new LayoutParams
		(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
		);
		layoutParams04.addRule(RelativeLayout.BELOW,1);
		layoutParams04.addRule(RelativeLayout.ABOVE,3);
		mAppListView = new ListView(context);
		mAppListView.setId(2);
		// A transparent cache colour hint stops the list from painting a solid background while it
		// scrolls.
		mAppListView.setCacheColorHint(0);
		mAppListView.setSelector(R.drawable.list_items_selecter);
		mAppListView.setOnItemClickListener(mOnItemClickListener);
		mContents.addView(mAppListView, layoutParams04);
		{
			mAppListView.setBackgroundResource(R.drawable.framework_share_img_listview_bg);
			mAppListView.setVerticalScrollBarEnabled(false);
		}
		
		LayoutParams layoutParams06 = new LayoutParams
		(
				Utils.getRealPixel(90), 
				Utils.getRealPixel(90)
		);
		layoutParams06.leftMargin = Utils.getRealPixel(20);
		layoutParams06.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams06.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		icon = new ImageView(context);
		icon.setId(4);
		icon.setPadding(0,Utils.getRealPixel(18),0,Utils.getRealPixel(18));
		icon.setOnClickListener(mOnClickListener);
		icon.setImageResource(R.drawable.poco_cam_icon);
		mBtms.addView(icon, layoutParams06);
		
		LayoutParams layoutParams07 = new LayoutParams
		(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
		);
		layoutParams07.addRule(RelativeLayout.RIGHT_OF,4);
		layoutParams07.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams07.leftMargin = Utils.getRealPixel(6);
		mTextContets = new RelativeLayout(context);
		mTextContets.setOnClickListener(mOnClickListener);
		mBtms.addView(mTextContets, layoutParams07);
		
		LayoutParams layoutParams08 = new LayoutParams
		(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
		);
		appName = new TextView(context);
		appName.setId(5);
		appName.setTextSize(18);
		appName.setTextColor(0xffffffff);
		// This is only a default; randomRecommend overwrites the icon and both texts.
		appName.setText("POCO相机");
		mTextContets.addView(appName, layoutParams08);
		
		LayoutParams layoutParams09 = new LayoutParams
		(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT
		);
		layoutParams09.addRule(RelativeLayout.BELOW,5);
		appContext = new TextView(context);
		appContext.setTextSize(14);
		appContext.setTextColor(0xffffffff);
		appContext.setText("照片后期创作利器");
		mTextContets.addView(appContext, layoutParams09);
		
		LayoutParams layoutParams10 = new LayoutParams
		(
				LayoutParams.WRAP_CONTENT, 
				Utils.getRealPixel2(50)
		);
		layoutParams10.rightMargin = Utils.getRealPixel(20);
		layoutParams10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL);
		download = new Button(context);
		download.setTextSize(14);
		download.setBackgroundResource(R.drawable.download_normal);
		mBtms.addView(download, layoutParams10);
		download.setOnClickListener(mOnClickListener);
		// Swaps the button background on press and on release. Returning false leaves the event to
		// the button, so its click still fires.
		download.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					download.setBackgroundResource(R.drawable.download_hover);
					break;
				
				case MotionEvent.ACTION_UP:
					download.setBackgroundResource(R.drawable.download_normal);
				break;
				}
				return false;
			}
		});
	}
	
	public void setOnDialogChooseListener(OnDialogChooseListener l){
		mOnDialogChooseListener = l;
	}
	/**
	 * Order matters here: chackInstall sets the install flags that randomRecommend reads, and
	 * randomRecommend may hide the bar just shown if both apps are present. Other modes leave the
	 * bar as it was.
	 */
	private void setModel(int model){
		Operate_Type = model;
		
		if(model == CALL_CAMERA || model == BEAUTIFY_IMG){
			mBtms.setVisibility(View.VISIBLE);
			chackInstall();
			randomRecommend();
		}
	}
	private void randomRecommend(){
		// Math.random()*10 lies in [0,10), so s is 0 to 9, and s > 5 holds for 6 to 9, which is
		// four of ten values. When neither app is installed, the first app is offered about 40% of
		// the time and the second about 60%.
		double n = Math.random() * 10;
		int s = (int)n;
		// If both apps are present there is nothing to recommend, so the bar is hidden. Otherwise
		// the missing app is offered, and if both are missing, s decides which one.
		if(installPocoCamera == true && installPocoBeautifyCamera == true){
			mBtms.setVisibility(View.GONE);
		}else{
			if(installPocoCamera == false && installPocoBeautifyCamera == true){
				icon.setImageResource(R.drawable.poco_cam_icon);
				appName.setText("POCO相机");
				appContext.setText("照片后期创作利器");
				downloadURL = PocoCameraURL;
			}else if(installPocoCamera == true && installPocoBeautifyCamera == false){
				icon.setImageResource(R.drawable.beautify_cam_icon);
				appName.setText("POCO美人相机");
				appContext.setText("自拍美化神器");
				downloadURL = PocoBeautifyCameraURL;
			}else if(s > 5){
				icon.setImageResource(R.drawable.poco_cam_icon);
				appName.setText("POCO相机");
				appContext.setText("照片后期创作利器");
				downloadURL = PocoCameraURL;
			}else{
				icon.setImageResource(R.drawable.beautify_cam_icon);
				appName.setText("POCO美人相机");
				appContext.setText("自拍美化神器");
				downloadURL = PocoBeautifyCameraURL;
			}
		}
	}
	
	public void setTitle(String title){
		if(mTitle != null) mTitle.setText(title);
	}
	
	/**
	 * Queries ACTION_SEND handlers for the item's MIME type, so video items list video receivers
	 * and images list image receivers.
	 */
	public void showShareImg(ImageStore.ImageInfo img){

		mImgInfo = img;
		Intent intent = new Intent(Intent.ACTION_SEND);
		if(img.isVideo == false){
			intent.setType("image/*");
		}
		else{
			intent.setType("video/*");
		}
		PackageManager pManager = getContext().getPackageManager();
		List<ResolveInfo> AppsArray = new ArrayList<ResolveInfo>();
		AppsArray = pManager.queryIntentActivities(intent, 0);
		// Records the last index whose package equals this app's and removes only that entry, so
		// the app does not list itself.
		int index = -1;
		String curPName = getContext().getPackageName();

		for( int i = 0 ; i < AppsArray.size() ; i++){
			ResolveInfo info = AppsArray.get(i);
			String pkName = info.activityInfo.packageName.toString();

			if(curPName.equals(pkName)) {
				index = i ;
			}
		}
		if(index != -1)
		{
			AppsArray.remove(index);
		}
		
		// The share URI is a file URI made from the stored image path with Uri.fromFile.
		if(img != null){
			File file = new File(img.image);
			shareUri = Uri.fromFile(file);
			setAppsAdapter(AppsArray);
		}
		setModel(SHARE_IMG);
	}
	
	/**
	 * Lists the handlers of an intent built by the caller; a tap hands the choice back to l. A
	 * null intent leaves the list and mode unchanged but still stores a non-null l, and a null l
	 * keeps any earlier listener.
	 */
	public void showActivityList(Intent intent,OnActivtiyChooseListener l){
		if(intent != null){
			PackageManager pManager = getContext().getPackageManager();
			List<ResolveInfo> AppsArray = new ArrayList<ResolveInfo>();
			AppsArray = pManager.queryIntentActivities(intent, 0);
			int index = -1;
			String curPName = getContext().getPackageName();
			for( int i = 0 ; i < AppsArray.size() ; i++){
				ResolveInfo info = AppsArray.get(i);
				String pkName = info.activityInfo.packageName.toString();
				if(curPName.equals(pkName)) {
					index = i ;
				}
			}
			if(index != -1)
			{
				AppsArray.remove(index);
			}
			setAppsAdapter(AppsArray);
			setModel(SHOW_ActivityList);
		}
		if(l != null) mOnActivtiyChooseListener = l;
		
	}
	public void showBeautifyImg(ImageStore.ImageInfo img){
		if(img != null){
			// Builds a MediaStore content URI from the item id; for example, id 42 gives the
			// external images URI with /42 appended.
			shareUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+ (img.id));
			Intent intent = new Intent(Intent.ACTION_EDIT,shareUri);
			intent.setType("image/*");
			PackageManager pManager = getContext().getPackageManager();
			List<ResolveInfo> AppsArray = new ArrayList<ResolveInfo>();
			AppsArray = pManager.queryIntentActivities(intent, 0);
			int index = -1;
			String curPName = getContext().getPackageName();
			for( int i = 0 ; i < AppsArray.size() ; i++){
				ResolveInfo info = AppsArray.get(i);
				String pkName = info.activityInfo.packageName.toString();
				if(curPName.equals(pkName)) {
					index = i ;
				} 
			}
			if(index != -1)
			{
				AppsArray.remove(index);
			}
			setAppsAdapter(AppsArray);
			setModel(BEAUTIFY_IMG);
		}
	}
	
	public void showMultipleShare(ImageStore.ImageInfo[] Imgs){
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		PackageManager pManager = getContext().getPackageManager();
		List<ResolveInfo> AppsArray = new ArrayList<ResolveInfo>();
		AppsArray = pManager.queryIntentActivities(intent, 0);
		int index = -1;
		String curPName = getContext().getPackageName();
		for( int i = 0 ; i < AppsArray.size() ; i++){
			ResolveInfo info = AppsArray.get(i);
			String pkName = info.activityInfo.packageName.toString();
			if(curPName.equals(pkName)) {
				index = i ;
			}
		}
		if(index != -1)
		{
			AppsArray.remove(index);
		}
	
		// The list is cleared first so URIs from an earlier call do not carry over. Video items
		// are skipped, so the list can end up empty.
		multipleShareUris.clear();
		if(Imgs != null && Imgs.length > 0){
			for( int j = 0; j < Imgs.length; j++){
				if(Imgs[j].isVideo) continue;
				File file = new File(Imgs[j].image);
				multipleShareUris.add(Uri.fromFile(file));		
				}
		}
		setAppsAdapter(AppsArray);
		setModel(SHARE_MULTIPLE_IMG);
	}
	
	/**
	 * Lists the activities answering ACTION_IMAGE_CAPTURE; the click handler starts the chosen one
	 * with that action.
	 */
	public void showCallCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		PackageManager pManager = getContext().getPackageManager();
		List<ResolveInfo> AppsArray = new ArrayList<ResolveInfo>();
		AppsArray = pManager.queryIntentActivities(intent, 0);
		int index = -1;
		String curPName = getContext().getPackageName();
		for( int i = 0 ; i < AppsArray.size() ; i++){
			ResolveInfo info = AppsArray.get(i);
			String pkName = info.activityInfo.packageName.toString();
			if(curPName.equals(pkName)) {
				index = i ;
			}
		}
		if(index != -1)
		{
			AppsArray.remove(index);
		}
		setAppsAdapter(AppsArray);
		setModel(CALL_CAMERA);
	}
	
	/**
	 * Shows each ResolveInfo's icon and label, loaded through the PackageManager on every getView
	 * call. getItem returns the position, not the ResolveInfo.
	 */
	public class ApplistAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		private List<ResolveInfo> mApps;
		public ApplistAdapter (Context context ,List<ResolveInfo> infos){
			this.mContext = context;
			this.mApps = infos;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return mApps.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row and its ViewHolder when the ListView passes one, and inflates
			// share_applist only for new rows.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.share_applist, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
				holder.name = (TextView) convertView.findViewById(R.id.app_name);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			} 
			// The row is inflated without a parent, so list layout params are set here: 100 scaled
			// pixels tall, the figure setAppsAdapter multiplies by the row count.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams
					(
							AbsListView.LayoutParams.WRAP_CONTENT, 
							Utils.getRealPixel(100)
					);
							convertView.setLayoutParams(params);
			
				holder.icon.setImageDrawable(mApps.get(position).loadIcon(mContext.getPackageManager()));
				holder.name.setText(mApps.get(position).loadLabel(mContext.getPackageManager()).toString());
				holder.name.setTextColor(0xffffffff);
				
				// The icon is rebuilt on every bind at 90 by 90 scaled pixels with 18 pixels of
				// padding top and bottom, matching the bottom-bar icon.
				RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams
						(
								Utils.getRealPixel(90), 
								Utils.getRealPixel(90)
						);
				paramss.leftMargin = Utils.getRealPixel(20);
				paramss.addRule(RelativeLayout.CENTER_VERTICAL);
				holder.icon.setLayoutParams(paramss);
				holder.icon.setPadding(0,Utils.getRealPixel(18),0,Utils.getRealPixel(18));
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView icon;
			TextView name;
		}
	}
	
	
	/**
	 * Sorts the list, stores it as appsArray and sizes mContents. Each row takes 100 scaled pixels
	 * and 152 more covers the 72 title bar plus the 80 bottom bar, so 3 apps give
	 * getRealPixel(452). Beyond five rows the height is half of Utils.getScreenH() plus an
	 * unscaled 152, and the list scrolls within it.
	 */
	private void setAppsAdapter(List<ResolveInfo> AppsArray){
		appsArray = sortApp(AppsArray);
		if(appsArray != null && appsArray.size() > 0 ){
			ApplistAdapter adapter = new ApplistAdapter(getContext(), appsArray);
			if(mAppListView != null && appsArray.size() > 0 ){
				mAppListView.setAdapter(adapter);
				if(appsArray.size() > 5){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
					(
							LayoutParams.FILL_PARENT, 
							Utils.getScreenH()/2 + 152
					);
					mContents.setLayoutParams(params);
				}else{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
					(
							LayoutParams.FILL_PARENT, 
							Utils.getRealPixel(appsArray.size()*100 + 152)
					);
					mContents.setLayoutParams(params);
				}
			}
		}else{
			// For an empty list where both recommended apps are already installed, a present
			// listener gets a toast, is told to close, and the panel hides; with no listener
			// nothing happens.
			if(chackInstall()){
				if(mOnDialogChooseListener != null){
					Toast.makeText(getContext(), "无美化工具", Toast.LENGTH_SHORT).show();
					mOnDialogChooseListener.OnDialogChoose();
					setVisibility(View.GONE);
				}
			}else{
				// Otherwise the list shrinks to 1 scaled pixel under the title bar and the panel
				// to 150, which leaves room for the title bar and the bottom bar.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(
						LayoutParams.FILL_PARENT, 
						Utils.getRealPixel(1)
				);
				params.addRule(RelativeLayout.BELOW,1);
				mAppListView.setLayoutParams(params);
				
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
				(
						LayoutParams.FILL_PARENT, 
						Utils.getRealPixel(150)
				);
				mContents.setLayoutParams(params1);
			}
		}	
	}
	
	// Moves the preferred apps to the front in mShareAppPackageName order; the rest keep their order
	private List<ResolveInfo> sortApp(List<ResolveInfo> appsArray ){
		List<ResolveInfo> newAppsArray = new ArrayList<ResolveInfo>();
		
		// For each preferred name, the first matching entry moves to the result and is removed
		// from the input, so the caller's list is consumed. break keeps j valid after the removal.
		// For example, [X, mm1, mm2] with both mm entries in the preferred package becomes [mm1,
		// mm2, X].
		for( int i = 0; i < mShareAppPackageName.length; i++){
			for( int j = 0; j < appsArray.size(); j++){
				ResolveInfo info = appsArray.get(j);
				String pkName = info.activityInfo.packageName.toString();
				if(mShareAppPackageName[i].equals(pkName)){
					newAppsArray.add(info);
					appsArray.remove(j);
					break;
				}
			}
		}
		// Entries that matched no preferred name follow in their original order.
		for( int i =0 ; i < appsArray.size(); i++){
			newAppsArray.add(appsArray.get(i));
		}
		return newAppsArray;
	}
	
	/**
	 * Counts a share under a label chosen first by package for three packages, then by comparing
	 * the activity class name with three fixed labels; any other target records nothing.
	 */
	private void tongJi(ResolveInfo info){
		String pkg = info.activityInfo.packageName;
		String cls = info.activityInfo.name;
		if(pkg.equals("com.tencent.mm")){
			TongJi.add_using_count("分享统计/分享到微信");
		}else if(pkg.equals("com.sina.weibo")){
			TongJi.add_using_count("分享统计/分享到新浪微博");
		}else if(pkg.equals("com.tencent.mobileqq")){
			TongJi.add_using_count("分享统计/分享给QQ好友");
		}else if(cls.equals("信息")){
			TongJi.add_using_count("分享统计/分享到信息");
		}else if(cls.equals("蓝牙")){
			TongJi.add_using_count("分享统计/分享到蓝牙");
		}else if(cls.equals("电子邮件")){
			TongJi.add_using_count("分享统计/分享到邮件");
		}
	}
	
	/**
	 * Scans the installed applications for the first two mPackageName entries and returns true as
	 * soon as both have been seen. The flags it sets stay true across calls, so an earlier finding
	 * carries over.
	 */
	private boolean chackInstall(){
		List<ApplicationInfo> packages = getContext().getPackageManager().getInstalledApplications(0);
		for( int i = 0; i < packages.size(); i++){
			ApplicationInfo info = packages.get(i);
			String pkName = info.packageName.toString();
			if(mPackageName[0].equals(pkName)){
				installPocoCamera = true;
			}
			if(mPackageName[1].equals(pkName)){
				installPocoBeautifyCamera = true;
			}
			if(installPocoCamera && installPocoBeautifyCamera){
				return true;
			}
		}
		return false;
	}
}
