/*
 * Reports memory and storage figures for the device and the current process, querying the system
 * afresh on every call through the Context supplied at construction. The memory methods fill a new
 * ActivityManager.MemoryInfo snapshot each time. The disk methods build a StatFs for either the
 * internal data directory or primary external storage and multiply a block count by the block
 * size. Nothing is cached apart from the Context.
 */
package jp.co.braronex.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

public class DeviceInfo
{
    Context _ctx;

	public DeviceInfo(Context ctx)
	{
		_ctx = ctx;
	}
	
	public long GetAvailableMemorySize()
	{
	    ActivityManager actManager = (ActivityManager) _ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	    actManager.getMemoryInfo(memInfo);
		return memInfo.availMem;
	}
	
	public boolean IsLowMemory()
	{
	    ActivityManager actManager = (ActivityManager) _ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	    actManager.getMemoryInfo(memInfo);
		return memInfo.lowMemory;
	}

	public ActivityManager.MemoryInfo GetMemoryInfo()
	{
	    ActivityManager actManager = (ActivityManager) _ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	    actManager.getMemoryInfo(memInfo);
		return memInfo;
	}

	// Memory details for the current process only
	public Debug.MemoryInfo GetMemoryProcessInfo()
	{
		ActivityManager am = (ActivityManager) _ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int[] pidList = new int[]{ android.os.Process.myPid() };
	    Debug.MemoryInfo[] infoList = am.getProcessMemoryInfo( pidList );
	    // getProcessMemoryInfo returns one entry per requested pid in request order, so with a
	    // single-element pid list, index 0 is this process's entry.
	    return infoList[0];
	}
	
	public long GetInternalFreeDiskSpace()
	{
		StatFs stat = new StatFs( Environment.getDataDirectory().getAbsolutePath() );
        // The block count is widened to long before multiplying so the int product cannot
        // overflow; for example, 1,000,000 blocks times 4096 bytes gives 4,096,000,000, which is
        // beyond the int maximum.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
	
	public long GetInternalTotalDiskSpace()
	{
		StatFs stat = new StatFs( Environment.getDataDirectory().getAbsolutePath() );
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}
	
	public long GetExternalFreeDiskSpace()
	{
		StatFs stat = new StatFs( Environment.getExternalStorageDirectory().getAbsolutePath() );
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}
	
	public long GetExternalTotalDiskSpace()
	{
		StatFs stat = new StatFs( Environment.getExternalStorageDirectory().getAbsolutePath() );
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

}
