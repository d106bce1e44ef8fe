/*
 * Keeps the app's settings and linked-account credentials in one static ConfigInfo, held in
 * mConfigInfo, and moves them between that object and an XML file. readConfig looks for config.xml
 * first in the app's private config directory and then in an app data folder on external storage.
 * It copies element text into mConfigInfo according to the section the element sits in. saveConfig
 * writes the same element names back to the private file and, when external storage is mounted, to
 * a second copy. The many static getters, setters and clear*Configure helpers change only the
 * in-memory object, so changes survive a restart only after saveConfig runs. The class also picks
 * photo folders and save paths by scanning the DCIM directory, and sizes photos from the heap
 * limit.
 */
package cn.garmevio.PocoAlbumS;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Xml;

import cn.garmevio.Album.ImageStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * All members are static, so one copy of the settings is shared by every caller in the process.
 * Getters return loaded values only after readConfig has run; before that, mConfigInfo holds only
 * what the ConfigInfo constructor sets.
 */
public class Configure {

    /**
     * Name of the settings file. The same name is used under the private config directory and
     * under the external app data folder, and both readConfig and saveConfig build their paths
     * from it.
     */
    protected static final String mXmlFile = "config.xml";
    protected static final String mDecoratesFile = "decorates.xml";
    protected static final String mFramesFile = "frames.xml";
    protected static final String mPuzzlesBgFile = "puzzlesbg.xml";
    public static final int EYEMODE_ID1 = 1000;
    public static final int EYEMODE_ID2 = 1001;
    /**
     * Version string read from app_ver in the loaded file. saveConfig writes the running app's
     * version rather than this field, so this holds the version that last saved. It stays null
     * when no file was read or the file has no app_ver.
     */
    public static String lastAppVer;
    /**
     * The single shared settings object that every accessor reads and writes. setConfigInfo
     * replaces it, and getConfigInfo(false) hands it out directly.
     */
    protected static ConfigInfo mConfigInfo = new ConfigInfo();
    /**
     * Set on the first addUseMultiOpCount call, so that counter rises by at most one per process
     * run.
     */
    private static boolean sAddedMultiOpCount = false;

    /**
     * Loads settings into mConfigInfo, then fills in the password and save path. Fields whose
     * elements are missing from the file keep their previous values. An I/O or XML error, or a
     * NumberFormatException from a non-numeric count or cloud value, leaves the method early.
     * Fields parsed before the error stay set, and the two steps at the end do not run.
     */
    public static void readConfig(Context context) throws Exception {

        // Runs before the XML is read, whether or not any config file exists.
        ConfigIni.readConfig(context.getResources());

        // tagName tracks the enclosing section, name the current element
        String tagName = "";
        String name;
        String text;
        String fileName;
        File file;
        boolean exists = false;

        // The private directory copy wins. The external copy is read only when no private file
        // exists.
        File dir = context.getDir("config", Context.MODE_PRIVATE);
        fileName = dir.getAbsolutePath();
        fileName += "/" + mXmlFile;
        file = new File(fileName);
        exists = file.exists();

        if (!exists) {
            // Fallback path on external storage, the same path saveConfig writes its second copy
            // to.
            fileName = Utils.getSdcardPath() + "/PocoAlbum/appdata" + "/" + mXmlFile;
            file = new File(fileName);
            exists = file.exists();
        }

        // When neither file exists, nothing is parsed and mConfigInfo keeps whatever it held, but
        // the password and save-path steps below still run.
        if (exists) {

            FileInputStream FIS = new FileInputStream(file);
            // The reader decodes with the platform default charset, the same one String.getBytes
            // uses in saveConfig, so text written there reads back unchanged.
            InputStreamReader IsR = new InputStreamReader(FIS);

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(IsR);

            int eventType = parser.getEventType();
            // Only START_TAG events are acted on; text and end tags are stepped over by
            // parser.next(). nextText() below consumes an element's text and its end tag in one
            // call.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();

                        // tagName changes only on a start tag of one of these five section names
                        // and is never reset on an end tag, so it stays in force until the next
                        // section start. The two effect sections set it to values none of the
                        // blocks below match, so their children are ignored.
                        if (name.equals("login_info")) {
                            tagName = "login_info";
                        } else if (name.equals("app_info")) {
                            tagName = "app_info";
                        } else if (name.equals("effect_infos")) {
                            tagName = "effect_infos";
                        } else if (name.equals("effect_info")) {
                            tagName = "effect_info";
                        } else if (name.equals("weibo_info")) {
                            tagName = "weibo_info";
                        }

                        // Inside login_info, the text of each recognised child is copied. The
                        // section element itself matches none of these names, so it is passed over
                        // without reading text.
                        if (tagName.equals("login_info")) {
                            if (name.equals("uid")) {
                                mConfigInfo.strPocoAccount = parser.nextText();
                            } else if (name.equals("psw")) {
                                mConfigInfo.strPocoPassword = parser.nextText();
                            } else if (name.equals("unm")) {
                                mConfigInfo.strPocoUserName = parser.nextText();
                            } else if (name.equals("nick")) {
                                mConfigInfo.strPocoUserNick = parser.nextText();
                            }
                        }

                        if (tagName.equals("app_info")) {

                            // The section's own start tag is skipped because nextText() on an
                            // element holding child elements throws XmlPullParserException.
                            if (!name.equals("app_info")) {
                                // Text is read for every other element in the section, even names
                                // not listed below, so unknown text-only elements are consumed and
                                // dropped without error.
                                text = parser.nextText();

                                if (name.equals("first_run")) {
                                    // Any text other than "0", including an empty element, counts
                                    // as a first run. The flags below, by contrast, are true only
                                    // for exactly "1".
                                    mConfigInfo.boolFirstRun = !text.equals("0");
                                } else if (name.equals("app_ver")) {
                                    lastAppVer = text;
                                } else if (name.equals("upload_justwifi")) {
                                    mConfigInfo.boolJustWifi = text.equals("1");
                                } else if (name.equals("dontupdatever")) {
                                    mConfigInfo.strDontUpdateVer = text;
                                } else if (name.equals("helpflags")) {
                                    mConfigInfo.strHelpFlags = text;
                                } else if (name.equals("savepath")) {
                                    mConfigInfo.strSavePath = text;
                                } else if (name.equals("mainfolder")) {
                                    mConfigInfo.strMainFolder = text;
                                } else if (name.equals("baiduyun_access_token")) {
                                    mConfigInfo.strBaiduyunAccessToken = text;
                                } else if (name.equals("baiduyun_refresh_token")) {
									mConfigInfo.strBaiduyunRefreshToken = text;
								} else if (name.equals("baiduyun_expire_in")) {
									mConfigInfo.strBaiduyunExpireIn = text;
								} else if (name.equals("baiduyun_login_time")) {
									mConfigInfo.strBaiduyunLoginTime = text;
								} else if (name.equals("jinshan_access_token")) {
									mConfigInfo.strJinshanAccessToken = text;
								} else if (name.equals("jinshan_token_secrect")) {
									mConfigInfo.strJinshanTokenSecrect = text;
								} else if (name.equals("jinshan_expire_in")) {
									mConfigInfo.strJinshanExpireIn = text;
								} else if (name.equals("jinshan_login_time")) {
									mConfigInfo.strJinshanLoginTime = text;
								} else if (name.equals("selected_cloud")) {
									// Integer.valueOf throws NumberFormatException on empty or
									// non-numeric text, which propagates out of readConfig.
									// saveConfig writes these three as plain ints, so its own
									// output parses.
									mConfigInfo.nSelectedCloud = Integer.valueOf(text);
								} else if (name.equals("use_multiop_count")) {
                                	mConfigInfo.nUseMultiOpCount = Integer.valueOf(text);
                                } else if (name.equals("enter_img_browser_count")) {
                                	mConfigInfo.nEnterImgBrowserCount = Integer.valueOf(text);
                                } else if (name.equals("wifi_auto_sync")) {
                                	mConfigInfo.strWifiSync = text;
                                }else if (name.equals("cloud_account_name")) {
                                	mConfigInfo.cloudAccountName=text;
                                }else if (name.equals("cloud_image_num")) {
                                	mConfigInfo.cloudImgNum=text;
                                }
                            }
                        }

                        // Same pattern as app_info: the section tag itself is skipped, each
                        // child's text is read, and known names are copied. The *_switch elements
                        // become true only for "1".
                        if (tagName.equals("weibo_info")) {

                            if (!name.equals("weibo_info")) {

                                text = parser.nextText();

                                // Names here must match the ones saveConfig writes exactly,
                                // including numeric suffixes and capitalised prefixes, or the
                                // value is dropped without notice on the next load.
                                if (name.equals("qq_token")) {
                                    mConfigInfo.strQQAccessToken = text;
                                } else if (name.equals("qq_tokensecret")) {
                                    mConfigInfo.strQQAccessTokenSecret = text;
                                } else if (name.equals("qq_username")) {
                                    mConfigInfo.strQQWeiboUserName = text;
                                } else if (name.equals("qq_usernick")) {
                                    mConfigInfo.strQQWeiboUserNick = text;
                                } else if (name.equals("sina_token2")) {
                                    mConfigInfo.strSinaAccessToken = text;
                                } else if (name.equals("sina_tokensecret2")) {
                                    mConfigInfo.strSinaAccessTokenSecret = text;
                                } else if (name.equals("sina_username2")) {
                                    mConfigInfo.strSinaWeiboUserName = text;
                                } else if (name.equals("sina_usernick2")) {
                                    mConfigInfo.strSinaWeiboUserNick = text;
                                } else if (name.equals("poco_account")) {
                                    mConfigInfo.strBindedPocoAccount = text;
                                } else if (name.equals("sina_id2")) {
                                    mConfigInfo.strSinaUserId = text;
                                } else if (name.equals("sina_savetime")) {
                                    mConfigInfo.strSinaSaveTime = text;
                                } else if (name.equals("sina_refreshtoken")) {
                                    mConfigInfo.strSinaRefreshToken = text;
                                } else if (name.equals("sina_expiresin")) {
                                    mConfigInfo.strSinaExpiresIn = text;
                                } else if (name.equals("sina_useraccount")) {
                                    mConfigInfo.strSinaUserAccount = text;
                                } else if (name.equals("sina_userpassword")) {
                                    mConfigInfo.strSinaUserPassword = text;
                                } else if (name.equals("renren_accesstoken")) {
                                    mConfigInfo.strRenRenAccessToken = text;
                                } else if (name.equals("renren_expiresin")) {
                                    mConfigInfo.strRenRenExpiresIn = text;
                                } else if (name.equals("renren_refreshtoken")) {
                                    mConfigInfo.strRenRenRefreshToken = text;
                                } else if (name.equals("renren_savetime")) {
                                    mConfigInfo.strRenRenSaveTime = text;
                                } else if (name.equals("renren_nickname")) {
                                    mConfigInfo.strRenRenNickName = text;
                                } else if (name.equals("renren_uid")) {
                                    mConfigInfo.strRenRenUid = text;
                                } else if (name.equals("qzone_accesstoken")) {
                                    mConfigInfo.strQzoneAccessToken = text;
                                } else if (name.equals("qzone_expiresin")) {
                                    mConfigInfo.strQzoneExpiresIn = text;
                                } else if (name.equals("qzone_openid")) {
                                    mConfigInfo.strQzoneOpenId = text;
                                } else if (name.equals("qzone_savetime")) {
                                    mConfigInfo.strQzoneSaveTime = text;
                                } else if (name.equals("qzone_nickname")) {
                                    mConfigInfo.strQzoneNickName = text;
                                } else if (name.equals("facebook_accesstoken")) {
                                    mConfigInfo.strFaceBookAccessToken = text;
                                } else if (name.equals("facebook_expiresin")) {
                                    mConfigInfo.strFaceBookExpiresIn = text;
                                } else if (name.equals("facebook_userid")) {
                                    mConfigInfo.strFaceBookUserId = text;
                                } else if (name.equals("facebook_savetime")) {
                                    mConfigInfo.strFaceBookSaveTime = text;
                                } else if (name.equals("facebook_nickname")) {
                                    mConfigInfo.strFaceBookNickName = text;
                                } else if (name.equals("tumblr_token")) {
                                    mConfigInfo.strTumblrAccessToken = text;
                                } else if (name.equals("tumblr_tokensecret")) {
                                    mConfigInfo.strTumblrAccessTokenSecret = text;
                                } else if (name.equals("tumblr_username")) {
                                    mConfigInfo.strTumblrUserName = text;
                                } else if (name.equals("tumblr_hosthome")) {
                                    mConfigInfo.strTumblrHostHome = text;
                                } else if (name.equals("Twitter_token")) {
                                    mConfigInfo.strTwitterAccessToken = text;
                                } else if (name.equals("Twitter_tokensecret")) {
                                    mConfigInfo.strTwitterAccessTokenSecret = text;
                                } else if (name.equals("Twitter_username")) {
                                    mConfigInfo.strTwitterUserName = text;
                                } else if (name.equals("Twitter_id")) {
                                    mConfigInfo.strTwitterId = text;
                                } else if (name.equals("Douban_token2")) {
                                    mConfigInfo.strDoubanAccessToken = text;
                                } else if (name.equals("Douban_tokensecret")) {
                                    mConfigInfo.strDoubanAccessTokenSecret = text;
                                } else if (name.equals("Douban_username2")) {
                                    mConfigInfo.strDoubanUserName = text;
                                } else if (name.equals("Douban_id2")) {
                                    mConfigInfo.strDoubanId = text;
                                } else if (name.equals("Douban_refresh")) {
                                    mConfigInfo.strDoubanRefreshToken = text;
                                } else if (name.equals("Douban_expiresin")) {
                                    mConfigInfo.strDoubanExpiresIn = text;
                                } else if (name.equals("Douban_savetime")) {
                                    mConfigInfo.strDoubanSaveTime = text;
                                } else if (name.equals("sina_switch")) {
                                    mConfigInfo.boolSinaWeiboSwitch = text.equals("1");
                                } else if (name.equals("poco_switch")) {
                                    mConfigInfo.boolPocoWeiboSwitch = text.equals("1");
                                } else if (name.equals("qq_switch")) {
                                    mConfigInfo.boolQQWeiboSwitch = text.equals("1");
                                } else if (name.equals("renren_switch")) {
                                    mConfigInfo.boolRenRenSwitch = text.equals("1");
                                } else if (name.equals("qzone_switch")) {
                                    mConfigInfo.boolQzoneSwitch = text.equals("1");
                                } else if (name.equals("facebook_switch")) {
                                    mConfigInfo.boolFaceBookSwitch = text.equals("1");
                                } else if (name.equals("tumblr_switch")) {
                                    mConfigInfo.boolTumblrSwitch = text.equals("1");
                                } else if (name.equals("Douban_switch")) {
                                    mConfigInfo.boolDoubanSwitch = text.equals("1");
                                } else if (name.equals("Twitter_switch")) {
                                    mConfigInfo.boolTwitterSwitch = text.equals("1");
                                } else if (name.equals("WeiXin_switch")) {
									mConfigInfo.boolWeiXinSwitch = text.equals("1");
								}
                            }
                        }
                        break;
                }
                // After nextText() the parser sits on the element's end tag, so this call moves
                // past it to the following event.
                eventType = parser.next();
            }

            IsR.close();
            FIS.close();
        }

        // A non-empty password shorter than 32 characters is replaced by Utils.md5sum of itself;
        // values of 32 or more characters are kept as they are. If md5sum yields a 32-character
        // hex digest, that digest passes unchanged when read back, so it is not hashed twice.
        // Example: a stored psw "abc123" (6 characters) becomes its digest in memory, and the next
        // saveConfig writes that digest.
        if (mConfigInfo.strPocoPassword != null && mConfigInfo.strPocoPassword.length() < 32 && mConfigInfo.strPocoPassword.length() > 0) {
            mConfigInfo.strPocoPassword = Utils.md5sum(mConfigInfo.strPocoPassword);
        }
        
        // An empty or missing savepath is filled from getSavePath, which falls back to the default
        // camera folder. A null result becomes an empty string, so later code and saveConfig see
        // "" rather than null.
        if (mConfigInfo.strSavePath == null || mConfigInfo.strSavePath.length() == 0) {
        	mConfigInfo.strSavePath = getSavePath();
        	if (mConfigInfo.strSavePath == null) {
        		mConfigInfo.strSavePath = "";
        	}
        }
    }

    /**
     * Serialises mConfigInfo into XML using the element names readConfig expects, and writes it to
     * the private config file first. When storage is mounted, it then writes a copy to the
     * external app data folder. Returns false if any write throws; because the private file is
     * written first, a failure on the external copy still leaves the private file updated. Element
     * order within a section does not matter to readConfig.
     */
    public static boolean saveConfig(Context context) {

        boolean bool = true;

        StringBuffer strXml = new StringBuffer();
        strXml.append("<config>\n");

		strXml.append("\t<login_info>\n");
		strXml.append("\t\t<unm>" + xmlText(mConfigInfo.strPocoUserName) + "</unm>\n");
		strXml.append("\t\t<nick>" + xmlText(mConfigInfo.strPocoUserNick) + "</nick>\n");
		strXml.append("\t\t<uid>" + xmlText(mConfigInfo.strPocoAccount) + "</uid>\n");
		strXml.append("\t\t<psw>" + xmlText(mConfigInfo.strPocoPassword) + "</psw>\n");
		strXml.append("\t</login_info>\n");

		strXml.append("\t<app_info>\n");
		// first_run is written as 0 on every save, so once a saved file has been read,
		// boolFirstRun is false.
		strXml.append("\t\t<first_run>0</first_run>\n");
		// Records the running app's version, not lastAppVer; after the next readConfig, lastAppVer
		// holds this value.
		strXml.append("\t\t<app_ver>" + Utils.getAppVersionNoSuffix(context) + "</app_ver>\n");
		// Booleans are written as 1 or 0 and ints as decimal text, matching how readConfig tests
		// for "1" and calls Integer.valueOf.
		strXml.append("\t\t<upload_justwifi>" + (mConfigInfo.boolJustWifi ? 1 : 0) + "</upload_justwifi>\n");
		strXml.append("\t\t<dontupdatever>" + xmlText(mConfigInfo.strDontUpdateVer) + "</dontupdatever>\n");
		strXml.append("\t\t<helpflags>" + xmlText(mConfigInfo.strHelpFlags) + "</helpflags>\n");
		strXml.append("\t\t<savepath>" + xmlText(mConfigInfo.strSavePath) + "</savepath>\n");
		strXml.append("\t\t<mainfolder>" + xmlText(mConfigInfo.strMainFolder) + "</mainfolder>\n");
		strXml.append("\t\t<baiduyun_access_token>" + xmlText(mConfigInfo.strBaiduyunAccessToken) + "</baiduyun_access_token>\n");
		strXml.append("\t\t<baiduyun_refresh_token>" + xmlText(mConfigInfo.strBaiduyunRefreshToken) + "</baiduyun_refresh_token>\n");
		strXml.append("\t\t<baiduyun_expire_in>" + xmlText(mConfigInfo.strBaiduyunExpireIn) + "</baiduyun_expire_in>\n");
		strXml.append("\t\t<baiduyun_login_time>" + xmlText(mConfigInfo.strBaiduyunLoginTime) + "</baiduyun_login_time>\n");

		strXml.append("\t\t<jinshan_access_token>" + xmlText(mConfigInfo.strJinshanAccessToken) + "</jinshan_access_token>\n");
		strXml.append("\t\t<jinshan_token_secrect>" + xmlText(mConfigInfo.strJinshanTokenSecrect) + "</jinshan_token_secrect>\n");
		strXml.append("\t\t<jinshan_expire_in>" + xmlText(mConfigInfo.strJinshanExpireIn) + "</jinshan_expire_in>\n");
		strXml.append("\t\t<jinshan_login_time>" + xmlText(mConfigInfo.strJinshanLoginTime) + "</jinshan_login_time>\n");
		strXml.append("\t\t<selected_cloud>" + mConfigInfo.nSelectedCloud + "</selected_cloud>\n");
		strXml.append("\t\t<use_multiop_count>" + mConfigInfo.nUseMultiOpCount + "</use_multiop_count>\n");
    	strXml.append("\t\t<enter_img_browser_count>" + mConfigInfo.nEnterImgBrowserCount + "</enter_img_browser_count>\n");
    	strXml.append("\t\t<wifi_auto_sync>" + xmlText(mConfigInfo.strWifiSync) + "</wifi_auto_sync>\n");
    	strXml.append("\t\t<cloud_account_name>" + xmlText(mConfigInfo.cloudAccountName) + "</cloud_account_name>\n");
    	strXml.append("\t\t<cloud_image_num>" + xmlText(mConfigInfo.cloudImgNum) + "</cloud_image_num>\n");

		strXml.append("\t</app_info>\n");

		// Every account field read under weibo_info is written here. A field added to one side
		// must also be added to the other, or it is lost after a restart.
		strXml.append("\t<weibo_info>\n");
		strXml.append("\t\t<qq_token>" + xmlText(mConfigInfo.strQQAccessToken) + "</qq_token>\n");
		strXml.append("\t\t<qq_tokensecret>" + xmlText(mConfigInfo.strQQAccessTokenSecret) + "</qq_tokensecret>\n");
		strXml.append("\t\t<qq_username>" + xmlText(mConfigInfo.strQQWeiboUserName) + "</qq_username>\n");
		strXml.append("\t\t<qq_usernick>" + xmlText(mConfigInfo.strQQWeiboUserNick) + "</qq_usernick>\n");
		strXml.append("\t\t<qq_switch>" + (mConfigInfo.boolQQWeiboSwitch ? 1 : 0) + "</qq_switch>\n");
		strXml.append("\t\t<sina_token2>" + xmlText(mConfigInfo.strSinaAccessToken) + "</sina_token2>\n");
		strXml.append("\t\t<sina_tokensecret2>" + xmlText(mConfigInfo.strSinaAccessTokenSecret) + "</sina_tokensecret2>\n");
		strXml.append("\t\t<sina_id2>" + xmlText(mConfigInfo.strSinaUserId) + "</sina_id2>\n");
		strXml.append("\t\t<sina_savetime>" + xmlText(mConfigInfo.strSinaSaveTime) + "</sina_savetime>\n");
		strXml.append("\t\t<sina_username2>" + xmlText(mConfigInfo.strSinaWeiboUserName) + "</sina_username2>\n");
		strXml.append("\t\t<sina_usernick2>" + xmlText(mConfigInfo.strSinaWeiboUserNick) + "</sina_usernick2>\n");
		strXml.append("\t\t<sina_switch>" + (mConfigInfo.boolSinaWeiboSwitch ? 1 : 0) + "</sina_switch>\n");
		strXml.append("\t\t<sina_refreshtoken>" + xmlText(mConfigInfo.strSinaRefreshToken) + "</sina_refreshtoken>\n");
		strXml.append("\t\t<sina_expiresin>" + xmlText(mConfigInfo.strSinaExpiresIn) + "</sina_expiresin>\n");
		strXml.append("\t\t<sina_useraccount>" + xmlText(mConfigInfo.strSinaUserAccount) + "</sina_useraccount>\n");
		strXml.append("\t\t<sina_userpassword>" + xmlText(mConfigInfo.strSinaUserPassword) + "</sina_userpassword>\n");
		strXml.append("\t\t<poco_account>" + xmlText(mConfigInfo.strBindedPocoAccount) + "</poco_account>\n");
		strXml.append("\t\t<poco_switch>" + (mConfigInfo.boolPocoWeiboSwitch ? 1 : 0) + "</poco_switch>\n");
		strXml.append("\t\t<renren_accesstoken>" + xmlText(mConfigInfo.strRenRenAccessToken) + "</renren_accesstoken>\n");
		strXml.append("\t\t<renren_expiresin>" + xmlText(mConfigInfo.strRenRenExpiresIn) + "</renren_expiresin>\n");
		strXml.append("\t\t<renren_refreshtoken>" + xmlText(mConfigInfo.strRenRenRefreshToken) + "</renren_refreshtoken>\n");
		strXml.append("\t\t<renren_savetime>" + xmlText(mConfigInfo.strRenRenSaveTime) + "</renren_savetime>\n");
		strXml.append("\t\t<renren_nickname>" + xmlText(mConfigInfo.strRenRenNickName) + "</renren_nickname>\n");
		strXml.append("\t\t<renren_uid>" + xmlText(mConfigInfo.strRenRenUid) + "</renren_uid>\n");
		strXml.append("\t\t<renren_switch>" + (mConfigInfo.boolRenRenSwitch ? 1 : 0) + "</renren_switch>\n");
		strXml.append("\t\t<qzone_accesstoken>" + xmlText(mConfigInfo.strQzoneAccessToken) + "</qzone_accesstoken>\n");
		strXml.append("\t\t<qzone_expiresin>" + xmlText(mConfigInfo.strQzoneExpiresIn) + "</qzone_expiresin>\n");
		strXml.append("\t\t<qzone_openid>" + xmlText(mConfigInfo.strQzoneOpenId) + "</qzone_openid>\n");
		strXml.append("\t\t<qzone_savetime>" + xmlText(mConfigInfo.strQzoneSaveTime) + "</qzone_savetime>\n");
		strXml.append("\t\t<qzone_nickname>" + xmlText(mConfigInfo.strQzoneNickName) + "</qzone_nickname>\n");
		strXml.append("\t\t<qzone_switch>" + (mConfigInfo.boolQzoneSwitch ? 1 : 0) + "</qzone_switch>\n");
		strXml.append("\t\t<facebook_accesstoken>" + xmlText(mConfigInfo.strFaceBookAccessToken) + "</facebook_accesstoken>\n");
		strXml.append("\t\t<facebook_expiresin>" + xmlText(mConfigInfo.strFaceBookExpiresIn) + "</facebook_expiresin>\n");
		strXml.append("\t\t<facebook_userid>" + xmlText(mConfigInfo.strFaceBookUserId) + "</facebook_userid>\n");
		strXml.append("\t\t<facebook_savetime>" + xmlText(mConfigInfo.strFaceBookSaveTime) + "</facebook_savetime>\n");
		strXml.append("\t\t<facebook_nickname>" + xmlText(mConfigInfo.strFaceBookNickName) + "</facebook_nickname>\n");
		strXml.append("\t\t<facebook_switch>" + (mConfigInfo.boolFaceBookSwitch ? 1 : 0) + "</facebook_switch>\n");
		strXml.append("\t\t<tumblr_token>" + xmlText(mConfigInfo.strTumblrAccessToken) + "</tumblr_token>\n");
		strXml.append("\t\t<tumblr_tokensecret>" + xmlText(mConfigInfo.strTumblrAccessTokenSecret) + "</tumblr_tokensecret>\n");
		strXml.append("\t\t<tumblr_username>" + xmlText(mConfigInfo.strTumblrUserName) + "</tumblr_username>\n");
		strXml.append("\t\t<tumblr_hosthome>" + xmlText(mConfigInfo.strTumblrHostHome) + "</tumblr_hosthome>\n");
		strXml.append("\t\t<tumblr_switch>" + (mConfigInfo.boolTumblrSwitch ? 1 : 0) + "</tumblr_switch>\n");
		strXml.append("\t\t<Twitter_token>" + xmlText(mConfigInfo.strTwitterAccessToken) + "</Twitter_token>\n");
		strXml.append("\t\t<Twitter_tokensecret>" + xmlText(mConfigInfo.strTwitterAccessTokenSecret) + "</Twitter_tokensecret>\n");
		strXml.append("\t\t<Twitter_username>" + xmlText(mConfigInfo.strTwitterUserName) + "</Twitter_username>\n");
		strXml.append("\t\t<Twitter_id>" + xmlText(mConfigInfo.strTwitterId) + "</Twitter_id>\n");
		strXml.append("\t\t<Twitter_switch>" + (mConfigInfo.boolTwitterSwitch ? 1 : 0) + "</Twitter_switch>\n");
		strXml.append("\t\t<Douban_token2>" + xmlText(mConfigInfo.strDoubanAccessToken) + "</Douban_token2>\n");
		strXml.append("\t\t<Douban_tokensecret>" + xmlText(mConfigInfo.strDoubanAccessTokenSecret) + "</Douban_tokensecret>\n");
		strXml.append("\t\t<Douban_username2>" + xmlText(mConfigInfo.strDoubanUserName) + "</Douban_username2>\n");
		strXml.append("\t\t<Douban_id2>" + xmlText(mConfigInfo.strDoubanId) + "</Douban_id2>\n");
		strXml.append("\t\t<Douban_switch>" + (mConfigInfo.boolDoubanSwitch ? 1 : 0) + "</Douban_switch>\n");
		strXml.append("\t\t<Douban_refresh>" + xmlText(mConfigInfo.strDoubanRefreshToken) + "</Douban_refresh>\n");
		strXml.append("\t\t<Douban_expiresin>" + xmlText(mConfigInfo.strDoubanExpiresIn) + "</Douban_expiresin>\n");
		strXml.append("\t\t<Douban_savetime>" + xmlText(mConfigInfo.strDoubanSaveTime) + "</Douban_savetime>\n");
		strXml.append("\t\t<WeiXin_switch>" + (mConfigInfo.boolWeiXinSwitch ? 1 : 0) + "</WeiXin_switch>\n");
		strXml.append("\t</weibo_info>\n");

        strXml.append("</config>");

        // getBytes uses the platform default charset, the same one readConfig's InputStreamReader
        // decodes with.
        byte[] buf = strXml.toString().getBytes();

        // Same private directory that readConfig checks first. Context.getDir creates it when
        // absent, so this write does not depend on earlier setup.
        File dir = context.getDir("config", Context.MODE_PRIVATE);
        String cacheDir = dir.getAbsolutePath();
        String fileName = cacheDir + "/" + mXmlFile;
        try {
            FileOutputStream FOS = new FileOutputStream(fileName);
            FOS.write(buf);
            FOS.flush();
            FOS.close();

            String state = Environment.getExternalStorageState();
            // The external copy is written only while external storage is mounted. If the folder
            // under it does not exist, FileOutputStream throws and the method returns false, even
            // though the private copy was already written.
            if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                fileName = Utils.getSdcardPath() + "/PocoAlbum/appdata" + "/" + mXmlFile;
                FOS = new FileOutputStream(fileName);
                FOS.write(buf);
                FOS.flush();
                FOS.close();
            }

        } catch (Exception e) {
            bool = false;
        }

        return bool;
    }
    
    /**
     * Escapes the three characters that would break element text. & is replaced first so the &
     * inside &lt; and &gt; is not escaped again: "a<b&c" becomes "a&lt;b&amp;c", which the pull
     * parser decodes back to "a<b&c". Null becomes an empty element, which readConfig reads back
     * as "", not null.
     */
    private static String xmlText(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void delaySaveConfig(int delayMillis) {
	}
    
    /**
     * Keeps a new ConfigInfo built by the copy constructor from info, not the caller's reference
     * itself.
     */
    public static void setConfigInfo(ConfigInfo info) {
    	mConfigInfo = new ConfigInfo(info);
    }
    
    /**
     * With bCopy true, the caller gets a new ConfigInfo from the copy constructor. With false, it
     * gets the shared object itself, so its writes change what every accessor and saveConfig see.
     */
    public static ConfigInfo getConfigInfo(boolean bCopy) {
    	return bCopy ? new ConfigInfo(mConfigInfo) : mConfigInfo;
    }
    
    /**
     * Defaults to the copying form.
     */
    public static ConfigInfo getConfigInfo() {
    	return getConfigInfo(true);
    }

    /**
     * Raises nUseMultiOpCount at most once per process. The first call increments it and sets
     * sAddedMultiOpCount; later calls do nothing.
     */
    public static void addUseMultiOpCount() {
    	if (!sAddedMultiOpCount) {
    		sAddedMultiOpCount= true;
    		++mConfigInfo.nUseMultiOpCount;
    	}
    }

    /**
     * Unlike addUseMultiOpCount, increments on every call. Neither counter reaches the file until
     * saveConfig.
     */
    public static void addEnterImgBrowserCount() {
    	++mConfigInfo.nEnterImgBrowserCount;
    }

    /**
     * True only when Utils.getMaxMemory() returns more than 47.
     */
    public static boolean canUseBigPic() {
    	return Utils.getMaxMemory() > 47;
    }
    
    /**
     * Derives a side length from the heap limit: maxMemory is divided by 13, then by 4, in long
     * arithmetic, and its square root is truncated. Example: a 64 MiB limit gives 67108864 / 13 =
     * 5162220, then / 4 = 1290555, then a root of about 1136. Without bFullSize, the side is
     * capped at the longer screen edge, e.g. 800 on an 800x480 screen. Either way the result is
     * raised to at least 640.
     */
    public static int getPhotoSize(boolean bFullSize) {
    	int photoSize = (int)Math.sqrt(Runtime.getRuntime().maxMemory() / 13 / 4);
    	if (!bFullSize) {
    		int sw = Utils.getScreenW(), sh = Utils.getScreenH();
    		int screenSize = sw > sh ? sw : sh;
    		if (photoSize > screenSize) photoSize = screenSize;
    	}
    	return photoSize < 640 ? 640 : photoSize;
    }

    /**
     * Returns a folder name, not a path. A non-empty stored strMainFolder is kept while ImageStore
     * still finds images in it. Otherwise the DCIM subfolders are scanned and the winner is stored
     * in strMainFolder, so the next call checks that one first. "Camera" is the result when no
     * folder is chosen.
     */
    public static String getMainFolder() {
    	String strFolder = "Camera";
    	if (mConfigInfo.strMainFolder != null && mConfigInfo.strMainFolder.length() > 0) {
			ArrayList<ImageStore.ImageInfo> imgs = ImageStore.getImages(PocoAlbum.main, mConfigInfo.strMainFolder, false);
			if (imgs != null && imgs.size() > 0) {
				strFolder = mConfigInfo.strMainFolder;
				return strFolder;
			}
    	}
    	File foldersDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The scan runs only when the DCIM directory's own name differs from the default folder
		// name. When it is skipped, or DCIM is null, strMainFolder is left unchanged.
		if (foldersDCIM != null && !foldersDCIM.getName().equals(strFolder)) {
			File mainFolder = null;
			int nImgCount = 0;
			File[] folders = foldersDCIM.listFiles();
			if (folders != null) {
				// With two or more entries, the non-hidden entry holding the most plain files
				// wins; ties keep the earlier entry because the comparison is strict. Example:
				// Camera with 120 files, Screenshots with 30 and .thumbnails with 500 gives
				// Camera, because dot-names are skipped.
				if (folders.length > 1) {
					for (int i = 0; i < folders.length; ++i) {
						File folder = folders[i];
						String name = folder.getName();
						if (name == null || name.startsWith(".")) continue;
						File[] files = folder.listFiles();
						// An entry whose whole listing is no larger than the current best cannot
						// beat it, so its files are not counted. listFiles returns null for a
						// plain file, so plain files are passed over.
						if (files != null && files.length > nImgCount) {
							int count = 0;
							for (int j = 0; j < files.length; ++j) {
								if (files[j].isFile()) ++count;
							}
							if (count > nImgCount) {
								nImgCount = count;
								mainFolder = folder;
							}
						}
					}
				} else if (folders.length == 1) {
					mainFolder = folders[0];
				}
			}
			// With no winner, for example when every subfolder is hidden or has no plain files,
			// strFolder stays "Camera".
			if (mainFolder != null) strFolder = mainFolder.getName();
			// Stored even when it falls back to "Camera", replacing a stored name for which
			// ImageStore found no images.
			mConfigInfo.strMainFolder = strFolder;
		}
    	return strFolder;
    }
    
    /**
     * Runs the same scan as getMainFolder but returns an absolute path and does not touch
     * mConfigInfo. The DCIM/Camera default under the storage root is kept only when the public
     * DCIM directory is null. An empty, unreadable or all-hidden DCIM yields the DCIM path itself.
     */
    public static String getCameraAlbum() {
    	String album = Utils.getSdcardPath() + "/DCIM/Camera";
    	File foldersDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    	if (foldersDCIM != null) {
			File mainFolder = null;
			int nImgCount = 0;
			File[] folders = foldersDCIM.listFiles();
			if (folders != null) {
				if (folders.length > 1) {
					for (int i = 0; i < folders.length; ++i) {
						File folder = folders[i];
						String name = folder.getName();
						if (name == null || name.startsWith(".")) continue;
						File[] files = folder.listFiles();
						if (files != null && files.length > nImgCount) {
							int count = 0;
							for (int j = 0; j < files.length; ++j) {
								if (files[j].isFile()) ++count;
							}
							if (count > nImgCount) {
								nImgCount = count;
								mainFolder = folder;
							}
						}
					}
				} else if (folders.length == 1) {
					mainFolder = folders[0];
				}
			}
			if (mainFolder != null) album = mainFolder.getAbsolutePath();
			else album = foldersDCIM.getAbsolutePath();
    	}
    	return album;
    }
    
    /**
     * Uses the stored save path if it exists or can be created with mkdirs; otherwise it takes
     * getDefaultSavePath and stores that back. Returns null only when both fail, and then
     * strSavePath keeps its old value.
     */
    public static String getSavePath() {
    	String strPath = null;
    	if (mConfigInfo.strSavePath != null && mConfigInfo.strSavePath.length() > 0) {
			File path = new File(mConfigInfo.strSavePath);
			if (!path.exists()) {
				if (path.mkdirs()) strPath = mConfigInfo.strSavePath;
			} else strPath = mConfigInfo.strSavePath;
    	}
    	if (strPath == null) {
    		strPath = getDefaultSavePath();
    		if (strPath != null) mConfigInfo.strSavePath = strPath;
    	}
    	return strPath;
    }
    
    /**
     * Returns null when external storage is not mounted or the folder cannot be created. The base
     * is Camera under the public DCIM directory or, if that is null, DCIM/Camera under the storage
     * root.
     */
    public static String getDefaultSavePath() {
    	String strDir = null;
    	File sdcard = Environment.getExternalStorageDirectory();
		if (sdcard != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File foldersDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (foldersDCIM != null) {
            	strDir = foldersDCIM.getAbsolutePath() + "/Camera";
            } else {
            	strDir = sdcard.getAbsolutePath() + "/DCIM/Camera";
            }
            String strManufacturer = Build.MANUFACTURER;
            // When the manufacturer name contains the given string, a Camera folder directly under
            // the storage root replaces the DCIM one, but only if it already exists.
            if (strManufacturer != null && strManufacturer.toLowerCase().contains("meizu")) {
            	String strMeizuDir = sdcard.getAbsolutePath() + "/Camera";
            	File dir = new File(strMeizuDir);
            	if (dir.exists()) strDir = strMeizuDir;
            }
            // Creates the chosen folder when missing. A failed mkdirs turns the result into null,
            // so callers get no path they cannot write to.
            File picdir = new File(strDir);
            if (!picdir.exists()) {
            	if (!picdir.mkdirs()) strDir = null;
            }
		}
    	return strDir;
    }

    /**
     * Like every setter below, this changes only the in-memory mConfigInfo; saveConfig must run
     * for the value to reach the file.
     */
    public static void setJustWifi(boolean bool) {
    	mConfigInfo.boolJustWifi = bool;
    }

    /**
     * Each account accessor maps one-to-one onto a ConfigInfo field that saveConfig writes under
     * weibo_info and readConfig reads back. A new field needs an accessor here plus a matching
     * element name in both methods.
     */
    public static void setQQToken(String token) {
        mConfigInfo.strQQAccessToken = token;
    }

    public static String getQQToken() {
        return mConfigInfo.strQQAccessToken;
    }

    public static void setQQTokenSecret(String tokenSecret) {
        mConfigInfo.strQQAccessTokenSecret = tokenSecret;
    }

    public static String getQQTokenSecret() {
        return mConfigInfo.strQQAccessTokenSecret;
    }

    public static void setQQUserName(String name) {
        mConfigInfo.strQQWeiboUserName = name;
    }

    public static String getQQUserName() {
        return mConfigInfo.strQQWeiboUserName;
    }

    public static void setQQWeiboUserNick(String name) {
		mConfigInfo.strQQWeiboUserNick = name;
	}

	public static String getQQWeiboUserNick() {
		return mConfigInfo.strQQWeiboUserNick;
	}

    public static void setQQSwitch(boolean bool) {
        mConfigInfo.boolQQWeiboSwitch = bool;
    }

    public static boolean getQQSwitch() {
        return mConfigInfo.boolQQWeiboSwitch;
    }

    public static void setSinaId(String id) {
        mConfigInfo.strSinaUserId = id;
    }

    public static String getSinaId() {
        return mConfigInfo.strSinaUserId;
    }
    
    /**
     * Save times, expiry values and tokens are kept as the strings given; nothing here parses or
     * checks them.
     */
    public static String getSinaSaveTime(){
    	return mConfigInfo.strSinaSaveTime;
    }
    
    public static void setSinaSaveTime(String saveTime){
    	mConfigInfo.strSinaSaveTime=saveTime;
    }

    public static void setSinaToken(String token) {
        mConfigInfo.strSinaAccessToken = token;
    }

    public static String getSinaToken() {
        return mConfigInfo.strSinaAccessToken;
    }

    public static void setSinaTokenSecret(String token) {
        mConfigInfo.strSinaAccessTokenSecret = token;
    }

    public static String getSinaTokenSecret() {
        return mConfigInfo.strSinaAccessTokenSecret;
    }

    public static void setSinaUserName(String username) {
        mConfigInfo.strSinaWeiboUserName = username;
    }

    public static String getSinaUserName() {
        return mConfigInfo.strSinaWeiboUserName;
    }

    public static void setSinaWeiboUserNick(String nick) {
        mConfigInfo.strSinaWeiboUserNick = nick;
    }

    public static String getSinaWeiboUserNick() {
        return mConfigInfo.strSinaWeiboUserNick;
    }

    public static void setSinaSwitch(boolean bool) {
       mConfigInfo.boolSinaWeiboSwitch = bool;
    }

    public static boolean getSinaSwitch() {
       return mConfigInfo.boolSinaWeiboSwitch;
    }

    public static String getSinaRefreshToken() {
        return mConfigInfo.strSinaRefreshToken;
    }

    public static void setSinaRefreshToken(String refreshToken) {
        mConfigInfo.strSinaRefreshToken = refreshToken;
    }

    public static String getSinaExpiresIn() {
        return mConfigInfo.strSinaExpiresIn;
    }

    public static void setSinaExpiresIn(String expiresIn) {
        mConfigInfo.strSinaExpiresIn = expiresIn;
    }

    public static String getSinaUserAccount() {
        return mConfigInfo.strSinaUserAccount;
    }

    public static void setSinaUserAccount(String userAccount) {
        mConfigInfo.strSinaUserAccount = userAccount;
    }

    /**
     * Stored and saved as given. The hashing readConfig applies to the login password does not
     * touch this field.
     */
    public static String getSinaUserPassword() {
        return mConfigInfo.strSinaUserPassword;
    }

    public static void setSinaUserPassword(String userPassword) {
        mConfigInfo.strSinaUserPassword = userPassword;
    }

    /**
     * The login account fields are saved under login_info, apart from the weibo_info section.
     */
    public static void setLoginUid(String uid) {
        mConfigInfo.strPocoAccount = uid;
    }

    public static final String getLoginUid() {
        return mConfigInfo.strPocoAccount;
    }

    public static void setPocoSwitch(boolean bool) {
       mConfigInfo.boolPocoWeiboSwitch = bool;
    }

    public static boolean getPocoSwitch() {
       return mConfigInfo.boolPocoWeiboSwitch;
    }

    /**
     * Stored as given. If non-empty and shorter than 32 characters, the next readConfig replaces
     * it with Utils.md5sum of the saved text.
     */
    public static void setLoginPsw(String psw) {
        mConfigInfo.strPocoPassword = psw;
    }

    public static final String getLoginPsw() {
        return mConfigInfo.strPocoPassword;
    }

    public static void setPocoUserName(String name) {
        mConfigInfo.strPocoUserName = name;
    }

    public static void setPocoUserNick(String nick) {
    	mConfigInfo.strPocoUserNick = nick;
    }

    public static String getPocoUserNick() {
    	return mConfigInfo.strPocoUserNick;
    }

    public static String getRenRenAccessToken() {
        return mConfigInfo.strRenRenAccessToken;
    }

    public static void setRenRenAccessToken(String accessToken) {
        mConfigInfo.strRenRenAccessToken = accessToken;
    }

    public static String getRenRenExpiresIn() {
        return mConfigInfo.strRenRenExpiresIn;
    }

    public static void setRenRenExpiresIn(String expiresIn) {
        mConfigInfo.strRenRenExpiresIn = expiresIn;
    }

    public static String getRenRenRefreshToken() {
        return mConfigInfo.strRenRenRefreshToken;
    }

    public static void setRenRenRefreshToken(String refreshToken) {
        mConfigInfo.strRenRenRefreshToken = refreshToken;
    }

    public static String getRenRenSaveTime() {
        return mConfigInfo.strRenRenSaveTime;
    }

    public static void setRenRenSaveTime(String saveTime) {
        mConfigInfo.strRenRenSaveTime = saveTime;
    }

    public static String getRenRenNickName() {
        return mConfigInfo.strRenRenNickName;
    }

    public static void setRenRenNickName(String nickName) {
        mConfigInfo.strRenRenNickName = nickName;
    }

    public static void setRenRenUid(String uid) {
        mConfigInfo.strRenRenUid = uid;
    }

    public static String getRenRenUid() {
        return mConfigInfo.strRenRenUid;
    }

    public static boolean getRenRenSwitch() {
       return mConfigInfo.boolRenRenSwitch;
    }

    public static void setRenRenSwitch(boolean bool) {
        mConfigInfo.boolRenRenSwitch = bool;
    }

    public static String getQzoneAccessToken() {
        return mConfigInfo.strQzoneAccessToken;
    }

    public static void setQzoneAccessToken(String accessToken) {
        mConfigInfo.strQzoneAccessToken = accessToken;
    }

    public static String getQzoneExpiresIn() {
        return mConfigInfo.strQzoneExpiresIn;
    }

    public static void setQzoneExpiresIn(String expiresIn) {
        mConfigInfo.strQzoneExpiresIn = expiresIn;
    }

    public static String getQzoneOpenId() {
        return mConfigInfo.strQzoneOpenId;
    }

    public static void setQzoneOpenId(String openId) {
        mConfigInfo.strQzoneOpenId = openId;
    }

    public static String getQzoneSaveTime() {
        return mConfigInfo.strQzoneSaveTime;
    }

    public static void setQzoneSaveTime(String saveTime) {
        mConfigInfo.strQzoneSaveTime = saveTime;
    }

    public static String getQzoneNickName() {
        return mConfigInfo.strQzoneNickName;
    }

    public static void setQzoneNickName(String nickName) {
        mConfigInfo.strQzoneNickName = nickName;
    }

    public static boolean getQzoneSwitch() {
       return mConfigInfo.boolQzoneSwitch;
    }

    public static void setQzoneSwitch(boolean bool) {
        mConfigInfo.boolQzoneSwitch = bool;
    }

    public static String getFaceBookAccessToken() {
        return mConfigInfo. strFaceBookAccessToken;
    }

    public static void setFaceBookAccessToken(String accessToken) {
        mConfigInfo. strFaceBookAccessToken = accessToken;
    }

    public static String getFaceBookExpiresIn() {
        return mConfigInfo. strFaceBookExpiresIn;
    }

    public static void setFaceBookExpiresIn(String expiresIn) {
        mConfigInfo. strFaceBookExpiresIn = expiresIn;
    }

    public static String getFaceBookUserId() {
        return mConfigInfo. strFaceBookUserId;
    }

    public static void setFaceBookUserId(String openId) {
        mConfigInfo. strFaceBookUserId = openId;
    }

    public static String getFaceBookSaveTime() {
        return mConfigInfo. strFaceBookSaveTime;
    }

    public static void setFaceBookSaveTime(String saveTime) {
        mConfigInfo. strFaceBookSaveTime = saveTime;
    }

    public static String getFaceBookNickName() {
        return mConfigInfo. strFaceBookNickName;
    }

    public static void setFaceBookNickName(String nickName) {
        mConfigInfo. strFaceBookNickName = nickName;
    }

    public static boolean getFaceBookSwitch() {
       return mConfigInfo.boolFaceBookSwitch;
    }

    public static void setFaceBookSwitch(boolean bool) {
        mConfigInfo.boolFaceBookSwitch = bool;
    }

    public static void setTumblrToken(String token) {
        mConfigInfo.strTumblrAccessToken = token;
    }

    public static String getTumblrToken() {
        return mConfigInfo.strTumblrAccessToken;
    }

    public static void setTumblrTokenSecret(String tokenSecret) {

        mConfigInfo.strTumblrAccessTokenSecret = tokenSecret;
    }

    public static String getTumblrTokenSecret() {
        return mConfigInfo.strTumblrAccessTokenSecret;
    }

    public static void setTumblrUserName(String name) {
        mConfigInfo.strTumblrUserName = name;
    }

    public static String getTumblrUserName() {
        return mConfigInfo.strTumblrUserName;
    }

    public static void setTumblrHostHome(String name) {
        mConfigInfo.strTumblrHostHome = name;
    }

    public static String getTumblrHostHome() {
        return mConfigInfo.strTumblrHostHome;
    }

    public static void setTumblrSwitch(boolean bool) {

        mConfigInfo.boolTumblrSwitch = bool;
    }

    public static boolean getTumblrSwitch() {
        return mConfigInfo.boolTumblrSwitch;
    }

    public static void setTwitterToken(String token) {
        mConfigInfo.strTwitterAccessToken = token;
    }

    public static String getTwitterToken() {
        return mConfigInfo.strTwitterAccessToken;
    }

    public static void setTwitterTokenSecret(String tokenSecret) {
        mConfigInfo.strTwitterAccessTokenSecret = tokenSecret;
    }

    public static String getTwitterTokenSecret() {
        return mConfigInfo.strTwitterAccessTokenSecret;
    }

    public static void setTwitterUserName(String name) {
        mConfigInfo.strTwitterUserName = name;
    }

    public static String getTwitterUserName() {
        return mConfigInfo.strTwitterUserName;
    }

    public static void setTwitterId(String name) {
        mConfigInfo.strTwitterId = name;
    }

    public static String getTwitterId() {
        return mConfigInfo.strTwitterId;
    }

    public static void setTwitterSwitch(boolean bool) {
        mConfigInfo.boolTwitterSwitch = bool;
    }

    public static boolean getTwitterSwitch() {
        return mConfigInfo.boolTwitterSwitch;
    }

    public static void setDoubanToken(String token) {
        mConfigInfo.strDoubanAccessToken = token;
    }

    public static String getDoubanToken() {
        return mConfigInfo.strDoubanAccessToken;
    }

    public static void setDoubanTokenSecret(String tokenSecret) {
        mConfigInfo.strDoubanAccessTokenSecret = tokenSecret;
    }

    public static String getDoubanTokenSecret() {
        return mConfigInfo.strDoubanAccessTokenSecret;
    }

    public static void setDoubanUserName(String name) {
        mConfigInfo.strDoubanUserName = name;
    }

    public static String getDoubanUserName() {
        return mConfigInfo.strDoubanUserName;
    }

    public static void setDoubanId(String name) {
        mConfigInfo.strDoubanId = name;
    }

    public static String getDoubanId() {
        return mConfigInfo.strDoubanId;
    }

    public static void setDoubanSwitch(boolean bool) {
        mConfigInfo.boolDoubanSwitch = bool;
    }

    public static boolean getDoubanSwitch() {
        return mConfigInfo.boolDoubanSwitch;
    }

    public static String getDoubanRefreshToken() {
        return mConfigInfo.strDoubanRefreshToken;
    }

    public static void setDoubanRefreshToken(String refreshToken) {
        mConfigInfo.strDoubanRefreshToken = refreshToken;
    }

    public static String getDoubanExpiresIn() {
        return mConfigInfo.strDoubanExpiresIn;
    }

    public static void setDoubanExpiresIn(String expiresIn) {
        mConfigInfo.strDoubanExpiresIn = expiresIn;
    }

    public static String getDoubanSaveTime() {
        return mConfigInfo.strDoubanSaveTime;
    }

    public static void setDoubanSaveTime(String savetime) {
        mConfigInfo.strDoubanSaveTime = savetime;
    }
    
    /**
     * The cloud token fields below are saved under app_info, not weibo_info.
     */
    public static void setBaiduyunToken(String baiduyunAccessToken) {
        mConfigInfo.strBaiduyunAccessToken = baiduyunAccessToken;
    }
    
    public static void setBaiduyunRefreshToken(String refreshToken) {
        mConfigInfo.strBaiduyunRefreshToken = refreshToken;
    }
    
    public static void setBaiduyunExpireIn(String expireIn) {
        mConfigInfo.strBaiduyunExpireIn = expireIn;
    }
    
    public static void setBaiduyunLoginTime(String loginTime) {
        mConfigInfo.strBaiduyunLoginTime = loginTime;
    }
    
    public static String getBaiduyunToken() {
        return mConfigInfo.strBaiduyunAccessToken;
    }
    
    public static String getBaiduyunRefreshToken() {
        return mConfigInfo.strBaiduyunRefreshToken;
    }
    
    public static String getBaiduyunExpireIn() {
        return mConfigInfo.strBaiduyunExpireIn;
    }
    
    public static String getBaiduLoginTime() {
    	return mConfigInfo.strBaiduyunLoginTime;
    }
    
    public static void setJinshanAccessToken(String token) {
		mConfigInfo.strJinshanAccessToken = token;
	}

	public static void setJinshanTokenSecrect(String secrect) {
		mConfigInfo.strJinshanTokenSecrect = secrect;
	}
	
	public static void setJinshanExpireIn(String expireIn) {
		mConfigInfo.strJinshanExpireIn = expireIn;
	}
	
	public static void setJinshanLoginTime(String loginTime) {
		mConfigInfo.strJinshanLoginTime = loginTime;
	}
	
	public static String getJinshanAccessToken() {
		return mConfigInfo.strJinshanAccessToken;
	}

	public static String getJinshanTokenSecrect() {
		return mConfigInfo.strJinshanTokenSecrect;
	}
	
	public static String getJinshanExpireIn() {
		return mConfigInfo.strJinshanExpireIn;
	}
	
	public static String getJinshanLoginTime() {
		return mConfigInfo.strJinshanLoginTime;
	}
	
	/**
	 * Saved as an int; a non-numeric value can never be stored through this setter, but a
	 * hand-edited file can still break Integer.valueOf in readConfig.
	 */
	public static void setSelectedCloud(int selectedCloud) {
		mConfigInfo.nSelectedCloud = selectedCloud;
	}

	public static int getSelectedCloud() {
		return mConfigInfo.nSelectedCloud;
	}
	
	/**
	 * Kept and saved as a string under wifi_auto_sync.
	 */
	public static void setStrWifiSync(String wifiSync) {
		mConfigInfo.strWifiSync = wifiSync;
	}

	public static String getStrwifiSync() {
		return mConfigInfo.strWifiSync;
	}
	
	public static void setCloudAccountName(String accountName){
		mConfigInfo.cloudAccountName=accountName;
	}
	
	public static String getCloudAccountName(){
		return mConfigInfo.cloudAccountName;
	}
	
	public static void setCloudImgNum(String imgNum){
		mConfigInfo.cloudImgNum=imgNum;
	}
	
	public static String getCloudImgNum(){
		return mConfigInfo.cloudImgNum;
	}
	
	/**
	 * Neither saveConfig nor readConfig handles this field, so the status lasts only for the
	 * current process.
	 */
	public static void setWeiXinStatus (int status){
		mConfigInfo.strWeiXinStatus = status;
	}
	
	public static int getWeiXinStatus(){
		return mConfigInfo.strWeiXinStatus;
	}
	
	/**
	 * Saved under weibo_info as WeiXin_switch and read back as true only for "1".
	 */
	public static boolean getWeiXinSwitch() {
	       return mConfigInfo.boolWeiXinSwitch;
	    }

	    public static void setWeiXinSwitch(boolean bool) {
	        mConfigInfo.boolWeiXinSwitch = bool;
	    }

	/**
	 * True unless the loaded file's first_run is "0". Because saveConfig always writes 0, this is
	 * false once any saved config has been read; with no file, it is whatever ConfigInfo starts
	 * with.
	 */
	public static final boolean isFirstRun() {
		return mConfigInfo.boolFirstRun;
	}

	/**
	 * Stored and saved as given under dontupdatever.
	 */
	public static final void setDontUpdateVer(String ver) {
		mConfigInfo.strDontUpdateVer = ver;
	}

	public static String getDontUpdateVer() {
		return mConfigInfo.strDontUpdateVer;
	}

	/**
	 * Returns true while the flag has not been recorded, that is, while "flag:" does not occur in
	 * strHelpFlags; strHelpFlags must be non-null. Matching is by substring, so a recorded
	 * "mycrop:" also makes queryHelpFlag("crop") false.
	 */
	public static boolean queryHelpFlag(String flag) {
		return mConfigInfo.strHelpFlags.indexOf(flag + ":") == -1;
	}

	/**
	 * Records the flag once by appending "flag:". For example, "crop:" becomes "crop:share:" after
	 * clearHelpFlag("share"), and a second clearHelpFlag("share") changes nothing.
	 */
	public static void clearHelpFlag(String flag) {
		if (mConfigInfo.strHelpFlags.indexOf(flag + ":") == -1) {
			mConfigInfo.strHelpFlags += flag + ":";
		}
	}

	/**
	 * Resets the four login fields to empty strings, which saveConfig writes as empty elements.
	 * The poco switch and the bound account under weibo_info are left alone.
	 */
	public static void clearPocoConfigure() {
        setLoginUid("");
        setPocoUserName("");
        setPocoUserNick("");
        setLoginPsw("");
    }

    /**
     * Empties eight of this account's fields. strSinaUserAccount, strSinaUserPassword and the
     * switch are left unchanged.
     */
    public static void clearSinaConfigure() {
        setSinaExpiresIn("");
        setSinaId("");
        setSinaRefreshToken("");
        setSinaToken("");
        setSinaTokenSecret("");
        setSinaUserName("");
        setSinaWeiboUserNick("");
        setSinaSaveTime("");
    }

    /**
     * Empties the four token and name fields; the switch keeps its value.
     */
    public static void clearQQConfigure() {
        setQQToken("");
        setQQTokenSecret("");
        setQQUserName("");
        setQQWeiboUserNick("");
    }

    /**
     * Empties all six account fields; the switch keeps its value.
     */
    public static void clearRenRenConfigure() {
        setRenRenAccessToken("");
        setRenRenExpiresIn("");
        setRenRenRefreshToken("");
        setRenRenSaveTime("");
        setRenRenNickName("");
        setRenRenUid("");
    }

    /**
     * Empties all five account fields; the switch keeps its value.
     */
    public static void clearQzoneConfigure() {
        setQzoneAccessToken("");
        setQzoneExpiresIn("");
        setQzoneOpenId("");
        setQzoneSaveTime("");
        setQzoneNickName("");
    }

    /**
     * Empties all five account fields; the switch keeps its value.
     */
    public static void clearFacebookConfigure() {
        setFaceBookAccessToken("");
        setFaceBookExpiresIn("");
        setFaceBookUserId("");
        setFaceBookSaveTime("");
        setFaceBookNickName("");
    }

    /**
     * Empties the four fields, host home included; the switch keeps its value.
     */
    public static void clearTumblrConfigure() {
        setTumblrHostHome("");
        setTumblrToken("");
        setTumblrTokenSecret("");
        setTumblrUserName("");
    }

    /**
     * Empties the four fields; the switch keeps its value.
     */
    public static void clearTwitterConfigure() {
        setTwitterId("");
        setTwitterToken("");
        setTwitterTokenSecret("");
        setTwitterUserName("");
    }

    /**
     * Empties all seven account fields; the switch keeps its value, and nothing is persisted until
     * saveConfig.
     */
    public static void clearDoubanConfigure() {
        setDoubanId("");
        setDoubanToken("");
        setDoubanTokenSecret("");
        setDoubanUserName("");
        setDoubanExpiresIn("");
        setDoubanRefreshToken("");
        setDoubanSaveTime("");
    }
}
