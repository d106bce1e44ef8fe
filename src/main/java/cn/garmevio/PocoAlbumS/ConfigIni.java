/*
 * Holds app-wide feature flags as static fields with defaults, which readConfig can overwrite from
 * the raw config resource. readConfig loads the whole resource into memory, decodes it with the
 * platform default charset, splits it into lines and tracks the current [section]; inside the
 * appconfig section each key=value line sets miniVer or one flag.
 */
package cn.garmevio.PocoAlbumS;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ConfigIni
{
	/**
	 * Stays "" unless readConfig finds a miniver key.
	 */
	public static String miniVer = ""; 
	public static String getMiniVer()
	{
		return miniVer;
	}
	
	//应用市场
	public static boolean showMarket = true;
	public static boolean queryShowMarket()
	{
		return showMarket;
	}
	//其他应用
	public static boolean showOtherAppList = true;
	//欢迎页
	public static boolean showWelcome = false;
	//自动检查更新
	public static boolean autoCheckUpdate = true;
	//手动检查更新
	public static boolean manualCheckUpdate = true;
	//aboutapp页面是否可点击
	public static boolean aboutAppClickable = true;
	//是否分享到国外平台
	public static boolean shareToForeign = true;
	//是否隐藏商业相关内容
	public static boolean hideBusiness = false;
	
	/**
	 * Like the other flags, readConfig turns it on only for a value of exactly "1".
	 */
	public static boolean showAdvBar = true;
	
	/**
	 * 读取raw/config中[appconfig]段的key=value配置
	 */
	public static void readConfig(Resources res)
	{
		// Any failure is swallowed, leaving the flags at their defaults or at values already
		// applied before the error.
		try
		{
			InputStream in = res.openRawResource(R.raw.config);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int len = 0;
			int buffMax = 1024 * 10;
			byte[] buff = new byte[buffMax];
			while(true)
			{
				int temp = in.read(buff, 0, buffMax);
				if(temp == -1)
				{
					break;
				}
				out.write(buff, 0, temp);
				len += temp;
			}
			
			byte[] data = out.toByteArray();
			in.close();
			
			String str = new String(data);
			String[] lines = str.split("\n");
			int cmdStart = -1;
			int cmdEnd = -1;
			String key = "";
			String value = "";
			String section = "";
			if(lines != null)
			{
				for(int i = 0, length = lines.length; i < length; i++)
				{
					String line = lines[i];
					// Stripping \r lets files with CRLF endings match keys and values exactly.
					line = line.replace("\r", "");
					line = line.replace("\n", "");
					// Any line containing '[' counts as a header; without a ']' the previous
					// section stays in force.
					if(line.indexOf('[') != -1)
					{
						cmdStart = line.indexOf('[');
						cmdEnd = line.indexOf(']');
						if(cmdStart != -1 && cmdEnd != -1)
						{
							section = line.substring(cmdStart + 1, cmdEnd);
						}
					}
					else
					{
						// Keys and values are not trimmed, so "show_market = 1" gives the key
						// "show_market ", which matches nothing. A line without '=' keeps the
						// previous key and value, which are then applied again.
						int pos = line.indexOf('=');
						if(pos != -1)
						{
							key = line.substring(0, pos);
							value = line.substring(pos + 1);
						}
						if(section.equals("appconfig"))
						{
							if(key.equals("miniver"))
							{
								miniVer = value;
							}
							else if(key.equals("show_market"))
							{
								// Only the exact text "1" turns a flag on; show_market=0 or
								// show_market=true both leave showMarket false.
								showMarket = value.equals("1");
							}
							else if(key.equals("show_otherapplist"))
							{
								showOtherAppList = value.equals("1");
							}
							else if(key.equals("show_welcome"))
							{
								showWelcome = value.equals("1");
							}
							else if(key.equals("auto_check_update"))
							{
								autoCheckUpdate = value.equals("1");
							}
							else if(key.equals("manual_update"))
							{
								manualCheckUpdate = value.equals("1");
							}
							else if(key.equals("about_app_clickable"))
							{
								aboutAppClickable = value.equals("1");
							}
							else if(key.equals("share_to_foreign"))
							{
								shareToForeign = value.equals("1");
							}
							else if(key.equals("hide_business"))
							{
								hideBusiness = value.equals("1");
							}		
							else if(key.equals("show_advbar"))
							{
								showAdvBar = value.equals("1");
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
}
