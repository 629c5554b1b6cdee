/*
 * Saves objects implementing ILocalObject to files in the app's private storage, which it reaches
 * through the owning Activity, and can wipe that storage. loadObject passes each text line to
 * stringToItem and then, if the object has images, reads one extra file per item. saveObject
 * writes getCount lines from itemToString, followed by the matching image files. I/O failures are
 * printed and swallowed, so a missing file leaves the object as it was. The reader and writer are
 * fields shared between calls.
 */
package com.vallelor.ms.local;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * @Description: 内部文件管理器
 **/
public class LocalFileManager extends BaseFileManager
{
    private BufferedReader mReader = null;
    private BufferedWriter mWriter = null;
    /**
     * Supplies the private-file API used for every read, write and directory listing.
     */
    private Activity mOwner = null;

    public LocalFileManager(Activity owner)
    {
        mOwner = owner;
    }
    //从指定文件中读入数据到对象列表
    @Override
    public void loadObject(ILocalObject object, String fName)
    {
        try
        {
            // A missing file raises FileNotFoundException, which is caught below, so nothing is
            // loaded.
            FileInputStream is = mOwner.openFileInput(fName);
            InputStreamReader fr = new InputStreamReader(is);
            mReader = new BufferedReader(fr);

            while (true)
            {
                String line = mReader.readLine();
                if (line == null)
                {
                    break;
                }

                object.stringToItem(line);
            }
            // Images are read only after all the lines, because getCount and imgFileName depend on
            // the items just parsed.
            if (object.hasImage())
            {
                int len = object.getCount();

                for (int i = 0; i < len; ++i)
                {
                    FileInputStream iis = mOwner.openFileInput(object.imgFileName(i));
                    object.loadImg(iis, i);
                    iis.close();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing the buffered reader also closes the stream it wraps.
            if (mReader != null)
            {
                try
                {
                    mReader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    //将对象列表中的数据写入指定文件
    @Override
    public void saveObject(ILocalObject object, String fName)
    {
        try
        {
            // MODE_PRIVATE replaces any existing content, so the file holds exactly the lines
            // written here.
            FileOutputStream os = mOwner.openFileOutput(fName, Context.MODE_PRIVATE);
            OutputStreamWriter fw = new OutputStreamWriter(os);
            mWriter = new BufferedWriter(fw);

            // The loop bound comes from getCount, so an object that caps its count writes only
            // that many lines.
            int len = object.getCount();
            for (int i = 0; i < len; ++i)
            {
                String line = object.itemToString(i) + "\n";
                mWriter.write(line);
            }
            if (object.hasImage())
            {
                for (int i = 0; i < len; ++i)
                {
                    FileOutputStream ios = mOwner.openFileOutput(object.imgFileName(i), Context.MODE_PRIVATE);
                    object.saveImg(ios, i);
                    ios.close();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (mWriter != null)
            {
                try
                {
                    // Closing flushes the buffered text; without this step the end of the file
                    // could be lost.
                    mWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file name argument is not used. Every file in the private files directory is deleted,
     * and each subdirectory is handed to LocalExtraFileManager by its path.
     */
    @Override
    public void clearAll(String fName)
    {
        File file = mOwner.getFilesDir();
        File[] cacheFiles = file.listFiles();
        // listFiles returns null when the directory cannot be read, and in that case nothing is
        // deleted.
        if(cacheFiles != null)
        {
            int len = cacheFiles.length;

            for(int i=0; i<len; ++i)
            {
                if(cacheFiles[i].isDirectory())
                {
                    new LocalExtraFileManager().clearAll(cacheFiles[i].getPath());
                }
                else
                {
                    cacheFiles[i].delete();
                }
            }
        }
    }
}
