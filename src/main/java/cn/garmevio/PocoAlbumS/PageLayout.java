/*
 * Hosts one child page at a time, chosen by an integer mode, and keeps a back stack of modes plus
 * the params each mode was opened with. setActivePage closes the current page, records the mode
 * and asks instantiatePage for the new view. onBack asks the child first, then backToLastPage
 * picks a mode from the stack and passes it with its saved params to restorePage. Lifecycle and
 * key callbacks are forwarded to the current page.
 */
package cn.garmevio.PocoAlbumS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PageLayout extends RelativeLayout implements IPage {
	private int mCurrentPage = -1;
	private IPage mPage = null;
	private ArrayList<Integer> mPageStack = new ArrayList<Integer>();
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Object[]> mMapStackInfo = new HashMap<Integer, Object[]>();
	
	/**
	 * The result is cast to View and added as a child, so it must be a View as well as an IPage;
	 * null adds nothing.
	 */
	protected abstract IPage instantiatePage(int mode);
	protected abstract IPage restorePage(int mode, Object[] params);
	
	public PageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initialize(context);
	}

	public PageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize(context);
	}

	public PageLayout(Context context) {
		super(context);

		initialize(context);
	}
	
	private void initialize(Context context) {
		
	}
	
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	public void refreshPage() {
		if(mPage != null) {
			mPage.onClose();

			removeAllViews();
		}
		
		View v = (View)instantiatePage(mCurrentPage);
		if(v != null) {
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(v, rp);
			
			mPage = (IPage)v;
		}
	}
	
	public IPage setActivePage(int mode, Object[] params) {
		return setActivePage(mode, params, true);
	}
	
	public IPage setActivePage(int mode, Object[] params, boolean backable) {
		// -1 means no page, and the current mode is not rebuilt, so both cases return the existing
		// page.
		if((mode == -1) || (mode == mCurrentPage)) {
			return mPage;
		}
		
		if(mPage != null) {
			mPage.onClose();

			removeAllViews();
		}
		
		if(backable) {
			pushToPageStack(mode);
		}
		
		mCurrentPage = mode;
		
		View v = (View)instantiatePage(mode);
		if(v != null) {
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(v, rp);
			
			mPage = (IPage)v;
			
			setStackInfo(mode, params);
		}
		
		return mPage;
	}
	
	/**
	 * The subclass's restorePage must return a non-null page, since onRestore is called on it.
	 */
	protected void restorePage(int mode) {
		Object[] params = getStackInfo(mode);
		IPage ip = restorePage(mode, params);
		ip.onRestore();
	}
	
	public int popStackTopPage() {
		int size = mPageStack.size();
		int mode = -1;
		if(size >= 1) {
			mode = mPageStack.get(size - 1);
			mPageStack.remove(size - 1);
		}
		return mode;
	}
	
	public int peekLastPage() {
		int size = mPageStack.size();
		int mode = -1;
		if(size >= 2) {
			mode = mPageStack.get(size - 2);
		}
		return mode;
	}
	
	protected boolean backToLastPage() {
		int size = mPageStack.size();
		int mode;
		// If the top differs from the current mode, as after a non-backable setActivePage, that
		// top is restored without popping. Otherwise the current mode is popped and the entry
		// below it is used.
		if(size >= 1 && mPageStack.get(size - 1) != mCurrentPage) {
			mode = mPageStack.get(size - 1);
		} else {
			mode = popFromPageStack();
		}
		// -1 means there is nothing to go back to, so onBack reports the key as unhandled.
		if(mode == -1) return false;
		restorePage(mode);
		return true;
	}
	
	public void clearPageStack() {
		mPageStack.clear();
	}
	
	/**
	 * Needs at least two entries: [1, 3, 2] drops 2 and returns 3. A single entry is kept and -1
	 * is returned, so the first page is never popped here.
	 */
	public int popFromPageStack() {
		int top = -1;
		int size = mPageStack.size();
		if(size >= 2) {
			mPageStack.remove(size - 1);
			size = mPageStack.size();
			top = mPageStack.get(size - 1);
		}
		return top;
	}
	
	/**
	 * Moving an existing mode to the top keeps each mode in the stack at most once: pushing 2 onto
	 * [1, 2, 3] gives [1, 3, 2].
	 */
	public void pushToPageStack(int mode) {
		if(mPageStack.contains(mode)) {
			mPageStack.remove(mPageStack.indexOf(mode));
		}
		mPageStack.add(mode);
	}
	
	public void clearStackInfo() {
		mMapStackInfo.clear();
	}
	
	public Object[] getStackInfo(int mode) {
		return mMapStackInfo.get(mode);
	}
	
	public void setStackInfo(int mode, Object[] params) {
		mMapStackInfo.put(mode, params);
	}

	@Override
	public boolean onBack() {
		boolean b = false;
		if(mPage != null) {
			b = mPage.onBack();
		}
		
		if(!b) {
			b = backToLastPage();
		}
		
		return b;
	}

	/**
	 * The child's lifecycle results are ignored; these forwarding methods always return false.
	 */
	@Override
	public boolean onStop() {
		if(mPage != null) {
			mPage.onStop();
		}
		
		return false;
	}

	@Override
	public boolean onPause() {
		if(mPage != null) {
			mPage.onPause();
		}
		
		return false;
	}

	@Override
	public boolean onDestroy() {
		if(mPage != null) {
			mPage.onDestroy();
		}
		
		return false;
	}

	@Override
	public boolean onStart() {
		if(mPage != null) {
			mPage.onStart();
		}
		
		return false;
	}

	@Override
	public boolean onResume() {
		if(mPage != null) {
			mPage.onResume();
		}
		
		return false;
	}

	@Override
	public void onRestore() {
		
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return mPage != null ? mPage.onActivityResult_2(requestCode, resultCode, data) : false;
	}

	@Override
	public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
		return mPage != null ? mPage.onActivityKeyDown(keyCode, event) : false;
	}

	@Override
	public boolean onActivityKeyUp(int keyCode, KeyEvent event) {
		return mPage != null ? mPage.onActivityKeyUp(keyCode, event) : false;
	}

	@Override
	public void onClose() {
		if(mPage != null) {
			mPage.onClose();
		}
	}
}
