/*
 * Maps a Disk choice to a cloud disk back end; mDisk is static, so every factory creates the disk
 * chosen by the most recently constructed one.
 */
package cn.garmevio.cloudalbum;

import android.content.Context;

public class CloudDiskFactory {


	public static enum Disk {
		baiduyun, jinshanyun
	}
	
	private static Disk mDisk;
	private CloudDisk cloudDisk;
	
	public static CloudDiskFactory newIntance(Disk disk) {
		return new CloudDiskFactory(disk);
	}

	private CloudDiskFactory(Disk disk) {
		mDisk = disk;
	}

	public CloudDisk createCloudDisk(Context c) {
          
		if (mDisk == Disk.baiduyun) {
			cloudDisk = BaiduCloudDisk.newInstance(c);
		}else if(mDisk == Disk.jinshanyun){
			cloudDisk = JinShanCloudDisk.newInstance();
		}
		return cloudDisk;
	}
}
