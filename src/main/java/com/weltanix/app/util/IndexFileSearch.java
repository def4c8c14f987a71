/*
 * Binary-searches a private app file of 4-byte big-endian ints, which must be sorted ascending,
 * for the entry whose value divided by 1000 equals number. Bounds are byte offsets.
 */
package com.weltanix.app.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class IndexFileSearch {

	/**
	 * 文件查找算法(在索引文件中二分查找)
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            索引文件名
	 * @param intminLength
	 *            查找的起始偏移量
	 * @param maxLength
	 *            查找的结束偏移量
	 * @param number
	 *            电话号码
	 * @return 找到的整型值
	 * @throws IOException
	 */
	public static int findIndexedValue(Context context, String name,
			int intminLength, int maxLength, int number) throws IOException {
		int intReturn;
		int sizeofInt = 4; // 每个整数占据的字节个数
		int minLength = intminLength; // 文件读取的最小边界
		// The top bound is the offset of the last whole int that ends at or before maxLength.
		int maxIndexLength = maxLength - sizeofInt; // 文件读取的最大边界(索引表)
		RandomAccessFile rafIndex;
		int phoneNumberPrefix; // 文件的整型值
		File IndexFile = context.getFileStreamPath(name);
		rafIndex = new RandomAccessFile(IndexFile, "r");
		while (minLength <= maxIndexLength) {
			// 中间位置的偏移量
			int indexedPosition = ((minLength / sizeofInt + maxIndexLength / sizeofInt) / 2)
					* sizeofInt;
			// The midpoint is averaged in int indexes and scaled back to bytes, so it stays
			// 4-aligned. For example, bounds 0 and 12 give index (0+3)/2=1, which is offset 4.
			rafIndex.seek(indexedPosition);// 按照偏移度量来定位文件的整型值
			// Integer division drops the last three decimal digits; for example 1391234567 / 1000
			// = 1391234.
			phoneNumberPrefix = rafIndex.readInt() / 1000; // 去掉整型值的后三位
			if (phoneNumberPrefix < number) { // 定位指针在中间值的左边
				minLength = indexedPosition + sizeofInt;
			} else if (phoneNumberPrefix > number) { // 定位指针在中间值的右边
				maxIndexLength = indexedPosition - sizeofInt;
			} else if (phoneNumberPrefix == number) { // 如果相等,直接返回当前指针位置的值
				rafIndex.seek(indexedPosition);// 按照偏移度量来定位文件的整型值
				intReturn = rafIndex.readInt();
				rafIndex.close();
				return intReturn;
			}
		}
		// 未找到时返回最小边界前一个位置的值
		int indexedEffectivePosition = (minLength / sizeofInt - 1) * sizeofInt;
		// On a miss, minLength is the first entry above number, so this reads the entry just
		// before it. If minLength is 0, the offset is -4 and seek throws IOException.
		rafIndex.seek(indexedEffectivePosition);
		intReturn = rafIndex.readInt();
		rafIndex.close();
		return intReturn;
	}
}
