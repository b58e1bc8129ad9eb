/*
 * Formats byte counts for display and reports the free space on the file system that holds a path.
 */
package tw.net.galtedor.v10.utils;

import android.os.StatFs;

import java.text.DecimalFormat;

import tw.net.galtedor.core.utils.L;

public class StorageUtil {
	/**
	 * 根據檔案大小顯示正確的單位。
	 *
	 * @param size	檔案大小
	 * @return	顯示文字
	 */
	public static String formatSize(long size) {
		String strSize = "0";

		try {
			// Zero or negative sizes fall through and return "0" with no unit.
			if (size > 0) {
				String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
				// The exponent picks the 1024-based unit: for 1536, log10(1536)/log10(1024) is
				// about 1.06, truncated to 1, giving "1.5 KB". Values past TB stay in TB.
				int digitGroups = Math.min((int)(Math.log10((double)size) / Math.log10(1024.0D)), units.length - 1);
				strSize = (new DecimalFormat("#,##0.##")).format((double)size / Math.pow(1024.0D, digitGroups))
						+ " " + units[digitGroups];
			}
		} catch (Exception e) {
			L.e(e);
		}

		return strSize;
	}

	/**
	 * 取得指定路徑的剩餘空間
	 *
	 * @param path	檔案路徑
	 * @return  	檔案大小
	 */
	public static long getAvailableSize(String path) {
		long availableSize = 0;

		try {
			if (path != null) {
				StatFs stat = new StatFs(path);

				long blockSize = stat.getBlockSizeLong();
				long availableBlocks = stat.getAvailableBlocksLong();

				// Free bytes are available blocks times block size; a null path or a failing
				// StatFs leaves the result at 0.
				availableSize = availableBlocks * blockSize;
			} else {
				L.w("path is null");
			}
		} catch (Exception e) {
			L.e(e);
		}

		return availableSize;
	}
}
