/*
 * Application-wide singleton that names, lists and prunes per-day report log files in the private
 * "log_store" directory, and hands new reports to ReportHandler. File names begin with a yyyyMMdd
 * stamp, so getUploadableLogs can select and expire files by plain string comparison.
 */
package cn.sybedor.android.log;

import android.content.Context;
import android.text.TextUtils;

import cn.sybedor.android.utils.ConstInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ReportFactory {
	private static volatile ReportFactory instance;
	private final Context context;
	
	private final Comparator<File> fileComparator = new LogFileComparator();
	
	private ReportFactory(Context context) {
		this.context = context;
	}
	
	/**
	 * Double-checked locking on a volatile field: only the first caller's context is kept, and
	 * later calls get the same instance whatever context they pass.
	 */
	public static ReportFactory getInstance(Context context) {
		ReportFactory inst = instance;
		if (inst == null) {
			synchronized (ReportFactory.class) {
				inst = instance;
				if (inst == null) {
					instance = inst = new ReportFactory(context);
				}
			}
		}
		return inst;
	}

	/**
	 * Shared SimpleDateFormat is not thread-safe; all access goes through formatDate.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	private static String formatDate(Date date) {
		synchronized (dateFormat) {
			return dateFormat.format(date);
		}
	}

	/**
	 * Builds <date>_<account or no_user>[_<suffix>].log. The suffix is the process name after the
	 * package and one separator character, so package com.app with process com.app:push gives
	 * push. A process name no longer than the package adds nothing.
	 */
	static File buildLogFile(Context context, Date date, String account) {
		File dir = context.getDir("log_store", 0);		
		String name = TextUtils.isEmpty(account) ? "no_user" : account;
		name = formatDate(date) + '_' + name;
		
		String pn = ConstInfo.get(context, ConstInfo.ConstKey.PROCESS_NAME);
		String pkg = ConstInfo.get(context, ConstInfo.ConstKey.APP_PACKAGE);
		int sl = pkg == null ? 0 : pkg.length();
		pn = (pn != null && pn.length() > sl) ? pn.substring(sl + 1) : "";
		if(!TextUtils.isEmpty(pn)){
			name += '_' + pn;
		}
		name += ".log";
		
		return new File(dir, name);
	}

	/**
	 * Line breaks in the JSON text become the U+001B character, so the result holds no CR or LF. A
	 * null report or a JSONException gives null.
	 */
	protected static String toJsonString(AbsReport report, Context context) {
        if (report != null){
            try {
                return report.getBasicData(context).toString()
                        .replaceAll("\n", "\u001B")
                        .replaceAll("\r", "\u001B");
            } catch (JSONException e) {
                Log.w("ReportFactory", "Failed save report. type:"
                        + report.type, e);
            }
        }
        return null;
    }
	
	public static File getLogDir(Context context) {
        return context.getDir("log_store", 0);
    }
	
	/**
	 * Returns null when the directory is missing or empty. Files whose names sort before the stamp
	 * from 14 days ago are deleted. Of the rest, only .log files from before today are returned,
	 * because a name starting with today's stamp sorts after the bare stamp.
	 */
	public final List<File> getUploadableLogs() {
        File[] files = null;
        File dir = context.getDir("log_store", 0);
        if (dir != null) {
            files = dir.listFiles();
        }
        if (files == null || files.length <= 0) {
            return null;
        }
        Arrays.sort(files, fileComparator);

        String nowDate = formatDate(new Date(System.currentTimeMillis()));
        long startTime = System.currentTimeMillis()
                - 14 * 24 * 60 * 60 * 1000;
        String startDate = formatDate(new Date(startTime));
        List<File> fileArr = new ArrayList<File>();
        for (File f : files) {
            if (f == null || !f.isFile()) {
                continue;
            }
            String name = f.getName();
            if (startDate.compareTo(name) > 0) {
                f.delete();
                continue;
            }
            if (nowDate.compareTo(name) > 0 && name.endsWith(".log")) {
                fileArr.add(f);
            }
        }
        return fileArr;
    }
    
	/**
	 * As written, isSaveEnabled returns true, so every report reaches ReportHandler.send with the
	 * factory's context.
	 */
	public final void addReport(AbsReport report) {
		if (AbsReport.isOfflineEnabled() 
		        || AbsReport.isUploadEnabled()
        		|| AbsReport.isSaveEnabled()) {
			ReportHandler.send(context, report);
        }
	}
}
