/*
 * Keeps one shared instance that binds an activity and an ILocalObject to a storage path and file
 * manager, then forwards load, save, delete and clear requests to that manager. setObject makes
 * the binding: with external storage mounted, the file lives under a fixed folder there and
 * LocalExtraFileManager handles it. Otherwise the bare file name goes to a LocalFileManager built
 * from the activity. getInstance must run before any instance method, and each later call rebinds
 * the same instance.
 */
package com.vallelor.ms.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.vallelor.ms.R;

import java.io.File;

/**
 * @Description: 本地化对象工厂类
 **/
public class LocalObjectFactory
{
    private Activity mOwner;
    private ILocalObject mObject = null;
    private BaseFileManager mFileManager = null;
    private String mFileName;
    /**
     * Public and static, so it keeps a reference to the last activity passed in until a later call
     * replaces it.
     */
    public static LocalObjectFactory mInstance = null;

    private LocalObjectFactory(Activity owner, ILocalObject object)
    {
        mOwner = owner;
        setObject(object);
    }

    /**
     * Path and manager are recomputed on every rebind, so a change in mount state between calls
     * changes where later loads and saves go.
     */
    private void setObject(ILocalObject object)
    {
        mObject = object;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist)
        {
            // For example, storage root /sdcard and file name bbsCollect.tx2 give
            // /sdcard/tiexuejunshi/bbsCollect.tx2.
            mFileName = Environment.getExternalStorageDirectory().getPath()+
                    File.separator+"tiexuejunshi"+File.separator+mObject.getFileName();
            mFileManager = new LocalExtraFileManager();
        }
        else
        {
            mFileName = mObject.getFileName();
            mFileManager = new LocalFileManager(mOwner);
        }
    }

    /**
     * Performs the same load as instantiateHistoryObject, with no dialogs.
     */
    public void instantiateInner()
    {
        mFileManager.loadObject(mObject, mFileName);
    }

    //创建数据对象
    public void instantiateObject()
    {
        //显示进度条
        ProgressDialog mDialog = ProgressDialog.show(mOwner, "", "");

        // The empty-data alert below checks the count after this load and shows the object's own
        // tip as its message.
        mFileManager.loadObject(mObject, mFileName);

        //关闭进度条
        mDialog.dismiss();

        //显示提示框
        if (mObject.getCount() == 0)
        {
            //显示确认框
            new AlertDialog.Builder(mOwner)
                    .setTitle(R.string.alert_operation)
                    .setMessage(mObject.getTip(mOwner))
                    .setPositiveButton(R.string.alert_confirm,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,
                                                    int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                    .show();
        }
    }

    //创建历史纪录对象
    public void instantiateHistoryObject()
    {
        mFileManager.loadObject(mObject, mFileName);
    }

    //存储数据对象
    public void storeObject()
    {
        mFileManager.saveObject(mObject, mFileName);
    }

    //清除所有数据对象文件
    public void clearObjects()
    {
        mFileManager.clearAll(mFileName);
    }

    /**
     * Needs no instance: when storage is mounted it empties both fixed external folders, then asks
     * LocalFileManager to clear with an empty name.
     */
    public static void clearCache(Activity owner)
    {
        //清除外部存储的文件
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if(sdCardExist)
        {
            String filePath = Environment.getExternalStorageDirectory().getPath()+
                    File.separator+"tiexuejunshi"+File.separator;
            LocalExtraFileManager manager = new LocalExtraFileManager();
            manager.clearAll(filePath);

            filePath = Environment.getExternalStorageDirectory().getPath()+
                    File.separator+"tiexue"+File.separator;
            manager.clearAll(filePath);
        }

        //清除内部存储的文件
        new LocalFileManager(owner).clearAll("");
    }

    //删除指定数据对象
    public void deleteObject(int index)
    {
        // The item is removed in memory first and the whole file is then rewritten, so storage
        // matches the remaining items.
        mObject.deleteItem(index);
        storeObject();
    }

    //类管理器，只有一个对象存在
    public static LocalObjectFactory getInstance(Activity owner, ILocalObject object)
    {
        if (mInstance == null)
        {
            mInstance = new LocalObjectFactory(owner, object);
        }
        else
        {
            // The owner must be set before setObject, because its internal-storage branch builds
            // LocalFileManager from mOwner.
            mInstance.mOwner = owner;
            mInstance.setObject(object);
        }

        return mInstance;
    }
}
