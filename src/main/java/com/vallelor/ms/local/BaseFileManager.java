/*
 * Storage contract for loading, saving and clearing ILocalObject data by file name, which each
 * subclass places on its own storage.
 */
package com.vallelor.ms.local;

/**
 * @Description: 文件管理器基类
 **/

public abstract class BaseFileManager
{
    public abstract void loadObject(ILocalObject object, String fName);

    public abstract void saveObject(ILocalObject object, String fName);

    public abstract void clearAll(String fName);
}
