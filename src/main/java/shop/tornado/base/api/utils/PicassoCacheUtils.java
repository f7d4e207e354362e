/*
 * Sizes caches from device resources. The disk cache is set to 30% of the total size of the
 * filesystem that holds a directory, clamped to 30–500 MB. The memory cache is set to 40% of the
 * app's heap limit, using the large-heap limit when the app's manifest flags request it.
 * getDiskCache uses the disk figure to build an OkHttp Cache in the app's cache directory.
 */
package shop.tornado.base.api.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StatFs;

import java.io.File;

import okhttp3.Cache;

public class PicassoCacheUtils {
    /**
     * These constants are divisors, not percentages: dividing by 1 / 0.4 is the same as
     * multiplying by 0.4, and dividing by 1 / 0.3 is the same as multiplying by 0.3.
     */
    private static final double MEMORY_MAX_PERCENT = 1 / 0.4;
    private static final double DISK_MAX_PERCENT = 1 / 0.3;

    private static final int MIN_DISK_CACHE_SIZE = 30 * 1024 * 1024; // 30mb
    private static final int MAX_DISK_CACHE_SIZE = 500 * 1024 * 1024; // 500mb

    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Uses the total block count, not the free blocks. For example, a 2048 MB volume gives
            // 2048 × 0.3 ≈ 614 MB before clamping.
            long available = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            size = (long) (available / DISK_MAX_PERCENT);
        } catch (IllegalArgumentException ignored) {
        }

        // Clamps the result to between 30 and 500 MB, so the 614 MB example becomes 500 MB. If
        // StatFs throws, the value stays at the 30 MB starting size.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags &
                ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();

        // Converts the memory class from megabytes to bytes and takes 40% of it. For example, a
        // class of 256 gives 256 × 0.4 ≈ 102 MB.
        return (int) ((memoryClass * 1024L * 1024L) / MEMORY_MAX_PERCENT);
    }

    public static Cache getDiskCache(final Context context) {
        final File cacheDir = context.getCacheDir();
        return new Cache(cacheDir, calculateDiskCacheSize(cacheDir));
    }
}
