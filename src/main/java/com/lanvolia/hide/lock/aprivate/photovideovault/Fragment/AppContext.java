/*
 * Keeps an app-wide registry of FileInfo entries keyed by original file path, with running counts
 * of type 2 (photo) and type 4 (video) entries kept in step on add, delete and clear. onCreate
 * stores the instance, so getAppContext returns null until the Application has been created. It
 * also exposes one shared pool of five threads.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppContext extends Application {

	public static Executor MAIN_EXECUTOR = Executors.newFixedThreadPool(5);

	static AppContext mAppContext;
	Map<String, FileInfo> mFileInfoMap = new HashMap<String, FileInfo>();

	public int photofiles = 0;
	public int videofiles = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = this;
	}

	public static AppContext getAppContext() {
		return mAppContext;
	}

	public void addFileInfo(FileInfo fileInfo) {
		// A path already present is skipped, so each path is counted at most once.
		if (!mFileInfoMap.containsKey(fileInfo.getoriginalfilepath())) {
			mFileInfoMap.put(fileInfo.getoriginalfilepath(), fileInfo);
			if (fileInfo.getFileType() == 2) {
				photofiles++;
			}
			if (fileInfo.getFileType() == 4) {
				videofiles++;
			}
		}
	}

	public void delFileInfo(FileInfo fileInfo) {
		// The count adjusted here follows the passed object's type, not the stored entry's.
		if (mFileInfoMap.containsKey(fileInfo.getoriginalfilepath())) {
			mFileInfoMap.remove(fileInfo.getoriginalfilepath());
			if (fileInfo.getFileType() == 2) {
				photofiles--;
			}
			if (fileInfo.getFileType() == 4) {
				videofiles--;
			}
		}
	}

	public boolean isExist(FileInfo fileInfo) {
		if (mFileInfoMap == null) {
			return false;
		}
		return mFileInfoMap.containsKey(fileInfo.getoriginalfilepath());

	}

	public void clearFileInfoList() {
		mFileInfoMap.clear();
		photofiles = 0;
		videofiles = 0;
	}

	public int getsize() {

		return mFileInfoMap.size();
	}

	/**
	 * This is the live map, so changes made through it leave the counters unchanged.
	 */
	public Map<String, FileInfo> getList() {
		return mFileInfoMap;
	}

	public int getphotoSize() {

		return photofiles;
	}

	public int getVideoSize() {

		return videofiles;
	}

}
