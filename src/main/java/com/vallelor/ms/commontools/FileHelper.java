/*
 * Static helpers that test whether a path exists and write a byte array to a file, replacing the
 * file's contents.
 */
package com.vallelor.ms.commontools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写工具
 */
public class FileHelper {

	/**
	 * 文件是否存在
	 */
	public static boolean fileIsExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * 把数据写入文件，目录不存在时先创建
	 */
	public static void writeFile(String fileName, byte[] data)
			throws IOException {
		File file = new File(fileName);
		File dir = file.getParentFile();
		// A bare file name has no parent, so dir is null and no directory is created.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
	}
}
