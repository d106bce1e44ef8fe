/*
 * Hosts a page-based UI inside one Activity: a black RelativeLayout root holds the content page
 * given to setContentView and, above it, a FrameLayout of popup pages kept as a stack. mTopPage
 * tracks the page that gets back presses, key events, activity results and lifecycle calls: the
 * newest popup while any is open, otherwise the content page. popupPage pushes, while
 * closePopupPage, popPopupPage and closeAllPopupPage pop, restore mTopPage and hide the container
 * once the stack is empty. The password methods open PasswordPage popups and chain them through
 * ImageEncrypt, verifying the old password before a new one is set.
 */
package cn.garmevio.PocoAlbumS;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.garmevio.ImageEncrypt.ImageEncrypt;
import cn.garmevio.PswSetting.PasswordPage;

import java.util.ArrayList;

/**
 * Activity的基类
 *
 */
public class BaseActivity extends Activity implements IBaseActivity
{
	/**
	 * Null until an IPage content view is set or a popup is pushed.
	 */
	protected IPage mTopPage;	//当前最前端的Page
	/**
	 * Same object as the last entry of mPopupPageStack while the stack is non-empty, and null once
	 * it empties.
	 */
	protected IPage mPopupPage;	//弹出的Page
	/**
	 * Becomes mTopPage again whenever the popup stack empties.
	 */
	private IPage mContentPage;	//setContentView放入的Page，没有弹出的Page时它在最前端
	protected RelativeLayout mMainContainer;
	/**
	 * Added in onCreate before any content view, so it draws above content inserted at index 0;
	 * kept GONE while no popup is open.
	 */
	private FrameLayout mPopupPageContainer;
	/**
	 * Ordered oldest first; the last entry is the visible popup.
	 */
	protected ArrayList<IPage> mPopupPageStack = new ArrayList<IPage>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mMainContainer = new RelativeLayout(this);
        mMainContainer.setBackgroundColor(Color.BLACK);
        // super.setContentView is called directly because this class overrides
        // setContentView(View) to add into mMainContainer.
        super.setContentView(mMainContainer);
        
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupPageContainer = new FrameLayout(this);
        mMainContainer.addView(mPopupPageContainer, params);
        mPopupPageContainer.setVisibility(View.GONE);
    }
	
	/**
	 * Needs onCreate to have run, since it adds to mMainContainer; index 0 puts the view under the
	 * popup container. Each call adds another child rather than replacing the previous one.
	 */
	@Override
	public void setContentView(View view)
	{
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mMainContainer.addView(view, 0, params);
		// With no popup up, the page shown gets back, keys and the lifecycle calls.
		if(view instanceof IPage)
		{
			mContentPage = (IPage)view;
			if(mPopupPage == null)
				mTopPage = mContentPage;
		}
	}
	
	public void popupPage(IPage page)
	{
		// The guard rejects only null and the page already on top; the page must also be a View,
		// as it is cast and added to the container.
		if(page != null && page != mPopupPage)
		{
			mPopupPage = page;
			mTopPage = mPopupPage;
			mPopupPageStack.add(page);
			View view = (View)page;
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// A clickable view consumes touches, so taps on the popup do not fall through to the
			// content page below.
			view.setClickable(true);
			mPopupPageContainer.addView(view, params);
			if(mPopupPageContainer.getVisibility() != View.VISIBLE)
				mPopupPageContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void closeAllPopupPage()
	{
		// onClose runs for each stacked page, oldest first, before the views are detached.
		for(int i = 0; i < mPopupPageStack.size(); i++)
		{
			IPage page = mPopupPageStack.get(i);
			page.onClose();
		}
		mPopupPageContainer.removeAllViews();
		mPopupPageStack.clear();
		mPopupPage = null;
		mTopPage = mContentPage;
		mPopupPageContainer.setVisibility(View.GONE);
	}
	
	public void closePopupPage(IPage page)
	{
		// Pages not in the stack are ignored. Closing a page below the top leaves mTopPage
		// unchanged; for stack [A, B, C], closing B leaves [A, C] with C on top, while closing C
		// leaves [A, B] with B on top.
		if(page != null && mPopupPageStack.contains(page))
		{
			View view = (View)page;
			page.onClose();
			mPopupPageContainer.removeView(view);
			mPopupPageStack.remove(page);
			if(mPopupPageStack.size() == 0)
			{
				mPopupPage = null;
				mTopPage = mContentPage;
				mPopupPageContainer.setVisibility(View.GONE);
			}
			else if(page == mPopupPage)
			{
				mTopPage = mPopupPageStack.get(mPopupPageStack.size() - 1);
				mPopupPage = mTopPage;
			}
		}
	}
	
	public void popPopupPage()
	{
		// With no popup open mPopupPage is null, which the stack never holds, so the call does
		// nothing.
		if(mPopupPageStack.contains(mPopupPage))
		{
			View view = (View)mPopupPage;
			mPopupPage.onClose();
			mPopupPageContainer.removeView(view);
			mPopupPageStack.remove(mPopupPage);
			if(mPopupPageStack.size() == 0)
			{
				mPopupPage = null;
				mTopPage = mContentPage;
				mPopupPageContainer.setVisibility(View.GONE);
			}
			else
			{
				mTopPage = mPopupPageStack.get(mPopupPageStack.size() - 1);
				mPopupPage = mTopPage;
			}
		}
	}
	
	/**
	 * 设置密码，若有旧密码，先验证旧密码，输入正确才显示输入密码界面
	 * @param checkTiele 用于验证旧密码的标题
	 * @param setTitle 用于设置新密码的标题
	 * @param EncryptPageModel 是否隐私相册模式
	 */
	@Override
	public void setPassword(final String checkTiele, final String setTitle, boolean EncryptPageModel)
	{
		// Copied into a final local so the anonymous callbacks can read it.
		final boolean EncryptPageModels = EncryptPageModel;
		// With no stored password the new-password page opens directly with oldPass null;
		// otherwise checkPassword runs first and its onVerifyOK passes the verified password on as
		// oldPass.
		if(ImageEncrypt.isPasswordEmpty())//唯一一次不需要验证旧密码
		{
			setPassword(null, "请先设置私密相册的密码，设置完成后，只有输入密码才能看到私密相册的照片。", null,EncryptPageModel);
		}
		else
		{
			// The caller's wording is used only when both titles are given; otherwise fixed
			// prompts apply.
			if(checkTiele != null && setTitle != null)
			{
				checkPassword(new IBaseActivity.CheckPasswordCallback()
				{
					@Override
					public void onVerifyOK(String pass)
					{
						setPassword(pass, setTitle, null, EncryptPageModels);
					}
				}, checkTiele, EncryptPageModel);
			}
			else
			{
				checkPassword(new IBaseActivity.CheckPasswordCallback()
				{
					@Override
					public void onVerifyOK(String pass)
					{
						setPassword(pass, "请先设置私密相册的密码，请绘制密码图案，至少4个连接点。", null, EncryptPageModels);
					}
				}, "请先输入密码", EncryptPageModel);
			}
		}
	}

	/**
	 * 设置新密码
	 * @param oldPass 旧密码
	 * @param title 标题
	 * @param listener 完成回调
	 */
	@Override
	public void setPassword(final String oldPass, String title, final Runnable listener, boolean EncryptPageModel)
	{
		final PasswordPage passPage = new PasswordPage(this);
		popupPage(passPage);
		passPage.setMode(256, false);
		passPage.setMsg(title);
		passPage.setPageModel(EncryptPageModel);
		passPage.setPassOutputListener(new PasswordPage.PassOutputListener()
		{
			@Override
			public void outputPass(String password)
			{
				if(password != null && password.length() > 0)
				{
					// On success with no email stored, the page stays open and switches to the
					// mailbox step; otherwise every popup closes and a toast confirms. A rejected
					// password leaves the page open.
					if(ImageEncrypt.setPassword(password, oldPass))
					{
						if(passPage != null && ImageEncrypt.getEmail() == null)
						{
							passPage.setMailBox(true);
						}
						else
						{
							BaseActivity.this.closeAllPopupPage();
							Toast.makeText(PocoAlbum.main, "密码设置完成，已生效", Toast.LENGTH_SHORT).show();
						}	
					}
				}
				// The listener runs after every entry, whether or not the password was accepted.
				if(listener != null)
				{
					listener.run();
				}
			}
		});
	}

	/**
	 * 通过重置验证码，重设置密码
	 * @param vcode
	 * @param listener
	 */
	@Override
	public void resetPassword(final String vcode, final Runnable listener)
	{
		final PasswordPage passPage = new PasswordPage(this);
		popupPage(passPage);
		passPage.setMode(256, false);
		passPage.setMsg("请先设置私密相册的密码，设置完成后，只有输入密码才能看到私密相册的照片。");
		passPage.setPassOutputListener(new PasswordPage.PassOutputListener()
		{
			@Override
			public void outputPass(String password)
			{
				if(password != null && password.length() > 0)
				{
					// Only a successful reset closes this page, leaving any other popups in place.
					if(ImageEncrypt.clearPassword(vcode, password))
					{
						closePopupPage(passPage);
					}
				}
				if(listener != null)
				{
					listener.run();
				}
			}
		});
	}

	/**
	 * 验证密码
	 * @param callback 验证密码成功时的回调
	 * @param title 标题
	 */
	@Override
	public void checkPassword(final CheckPasswordCallback callback, String title, boolean EncryptPageModel)
	{
		final PasswordPage passPage = new PasswordPage(this);
		popupPage(passPage);
		passPage.setMode(257, false);
		passPage.setMsg(title);
		passPage.setPageModel(EncryptPageModel);
		passPage.setPassOutputListener(new PasswordPage.PassOutputListener()
		{
			@Override
			public void outputPass(String password)
			{
				// On a match all popups close before the callback, so a callback that opens a new
				// page, as setPassword does, starts from an empty popup stack.
				if(ImageEncrypt.verifyPassword(password))
				{
					BaseActivity.this.closeAllPopupPage();
					if(callback != null)
					{
						callback.onVerifyOK(password);
					}
				}
				else
				{
					// A wrong entry keeps the same page open for another try.
					passPage.invalidateWarming();
					passPage.setMsg("密码错误，请重试");
				}
			}
		});
	}
	
	@Override
	public void checkPassword(CheckPasswordCallback callback, PasswordPage.OnCancelListener cancelListener, String title, boolean EncryptPageModel)
	{
		checkPassword(callback, title, EncryptPageModel);
		((PasswordPage)mPopupPage).setOnCancelListener(cancelListener);
	}
	
	@Override
	protected void onResume()
	{
		// Only the top page is notified, so a content page covered by a popup misses these calls;
		// pages hear of them before super here.
		if(mTopPage != null)
			mTopPage.onResume();
		super.onResume();
	}
	
	@Override
    protected void onPause()
    {
		if(mTopPage != null)
			mTopPage.onPause();
        super.onPause();
    }
	
	@Override
    protected void onStart()
    {
		if(mTopPage != null)
			mTopPage.onStart();
        super.onStart();
    }
	
	@Override
    protected void onStop()
    {
		if(mTopPage != null)
			mTopPage.onStop();
        super.onStop();
    }
	
    @Override
    protected void onDestroy()
    {
	    super.onDestroy();
	    // Here the page is told after super, the reverse order of the other lifecycle methods.
	    if(mTopPage != null)
			mTopPage.onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
    	// The top page gets the first chance; if it does not consume the press, the newest popup
    	// closes, and only with no popup does the default back handling run.
    	if(mTopPage == null || !mTopPage.onBack())
		{
    		if(mPopupPage != null)
    		{
    			popPopupPage();
    		}
    		else
    		{
    			super.onBackPressed();
    		}
		}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int requestCode1, Intent data)
	{
		super.onActivityResult(requestCode, requestCode1, data);
		// Forwarded after super, and only to the top page.
		if(mTopPage != null)
			mTopPage.onActivityResult_2(requestCode,requestCode1,data);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if(mTopPage != null)
    	{
    		boolean res = mTopPage.onActivityKeyDown(keyCode, event);
    		// A true result stops the event here; otherwise the activity's default handling runs,
    		// as in onKeyUp.
    		if(res)
    		{
    			return true;
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	if(mTopPage != null)
    	{
    		boolean res = mTopPage.onActivityKeyUp(keyCode, event);
    		if(res)
    		{
    			return true;
    		}
    	}
    	return super.onKeyUp(keyCode, event);
    }
}
