/*
 * Services a page can ask of the activity hosting it: stacking pages over the main area, and the
 * pattern password flows, whose results come back through CheckPasswordCallback, a Runnable or a
 * cancel listener.
 */
package cn.garmevio.PocoAlbumS;

import cn.garmevio.PswSetting.PasswordPage;

/**
 * What pages ask of the activity that hosts them.
 */
public interface IBaseActivity
{
	public interface CheckPasswordCallback
	{
		/**
		 * Receives the entered password once it has been verified.
		 */
		public void onVerifyOK(String password);
	}
	
	public void popupPage(IPage page);
	public void closePopupPage(IPage page);
	public void closeAllPopupPage();
	public void setPassword(String checkTitle, String setTitle, boolean EncryptPageModel);
	public void setPassword(String oldPass, String title, Runnable listener, boolean EncryptPageModel);
	public void resetPassword(String vcode, Runnable listener);
	public void checkPassword(CheckPasswordCallback callback, String title, boolean EncryptPageModel);
	public void checkPassword(CheckPasswordCallback callback, PasswordPage.OnCancelListener cancelListener, String title, boolean EncryptPageModel);
}
