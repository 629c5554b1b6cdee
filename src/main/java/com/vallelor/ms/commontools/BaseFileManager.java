package com.vallelor.ms.commontools;

import java.io.File;

public abstract class BaseFileManager {
	public BaseFileManager() {
		super();
	}

	/**
	 * 保存数据到文件，子类负责序列化
	 * 
	 * @param object
	 *            要保存的对象
	 * @param uniqueId
	 *            文件唯一识别符
	 */
	public abstract void saveObject(ILocalObject object, String uniqueId);

	/**
	 * 从文件加载数据，子类负责反序列化
	 * 
	 * @param object
	 *            返回的对象，可为空
	 * @param uniqueId
	 *            唯一识别符
	 */
	public abstract void loadObject(ILocalObject object, String uniqueId);

	/**
	 * 清空文件夹
	 * 
	 * @param uniqueId
	 */
	public abstract void clearAll(String uniqueId);

	/**
	 * 删除指定文件
	 * 
	 * @param file
	 */
	public abstract void clearFile(File file);
}
