/*
 * Reads and writes an ILocalObject as a plain text file at an absolute path, one line per item.
 * When the object has images, each item's image is kept as a separate file in the same directory.
 * loadObject feeds lines to stringToItem in file order and then loads images by index. saveObject
 * writes itemToString output in index order and then the images. The reader and writer fields hold
 * the stream of the current call so each finally block can close it.
 */
package com.vallelor.ms.local;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * @Description: 外部文件管理器
 **/
public class LocalExtraFileManager extends BaseFileManager
{
    private BufferedReader mReader = null;
    private BufferedWriter mWriter = null;

    //从指定文件中读入数据到对象列表
    @Override
    public void loadObject(ILocalObject object, String fName)
    {
        try
        {
            File file = new File(fName);
            // A missing data file leaves the object untouched, so a first run loads nothing
            // instead of failing.
            if (!file.exists()) return;

            FileInputStream is = new FileInputStream(file);
            // No charset is given here or in saveObject, so both use the platform default
            // encoding.
            InputStreamReader fr = new InputStreamReader(is);
            mReader = new BufferedReader(fr);

            while (true)
            {
                String line = mReader.readLine();
                if (line == null)
                {
                    break;
                }

                // Every line, including an empty one, goes to the object in file order, and the
                // object decides how to parse it.
                object.stringToItem(line);
            }
            if (object.hasImage())
            {
                // The count is read after parsing, so image indices line up with the items the
                // object now holds.
                int len = object.getCount();

                for (int i = 0; i < len; ++i)
                {
                    // Image files sit beside the data file; for example, data at /a/b/x.tx2 and
                    // imgFileName(0) returning p0 gives /a/b/p0.
                    File imgFile = new File(file.getParent()+File.separator+object.imgFileName(i));
                    // A missing image file is skipped without error.
                    if (imgFile.exists())
                    {
                        FileInputStream iis = new FileInputStream(imgFile);
                        object.loadImg(iis, i);
                        iis.close();
                    }
                }
            }
        }
        catch (IOException e)
        {
            // I/O errors are only printed, and the object keeps whatever lines were parsed before
            // the failure.
            e.printStackTrace();
        }
        finally
        {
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
            File file = new File(fName);
            if (!file.exists())
            {
                // mkdir creates only the last directory level, so the directory above it must
                // already exist.
                File parent = new File(file.getParent());
                Log.v("tiexue", file.getParent());
                parent.mkdir();
                file.createNewFile();
            }
            // Opening the stream truncates earlier content, so the file ends up holding exactly
            // the current items.
            FileOutputStream os = new FileOutputStream(file);
            OutputStreamWriter fw = new OutputStreamWriter(os);
            mWriter = new BufferedWriter(fw);

            int len = object.getCount();
            for (int i = 0; i < len; ++i)
            {
                // The newline ends each item for readLine in loadObject; an item string that
                // itself contains a newline would come back as two items on reload.
                String line = object.itemToString(i) + "\n";
                mWriter.write(line);
            }

            if (object.hasImage())
            {
                for (int i = 0; i < len; ++i)
                {
                    // Mount state is checked again for every image; while storage is unmounted the
                    // images are not written, though the text lines still are.
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);

                    if (sdCardExist)
                    {
                        File imgFile = new File(file.getParent()+File.separator+object.imgFileName(i));
                        if (!imgFile.exists())
                        {
                            file.createNewFile();
                        }
                        FileOutputStream ios = new FileOutputStream(imgFile);
                        object.saveImg(ios, i);
                        ios.close();
                    }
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
     * Recursively deletes every regular file under the given directory and leaves the directories
     * themselves; a missing or non-directory path makes listFiles return null, so nothing happens.
     */
    public void clearAll(String fName)
    {
        File file = new File(fName);
        File[] cacheFiles = file.listFiles();
        if(cacheFiles != null)
        {
            int len = cacheFiles.length;

            for(int i=0; i<len; ++i)
            {
                if(cacheFiles[i].isDirectory())
                {
                    clearAll(cacheFiles[i].getPath());
                }
                else
                {
                    cacheFiles[i].delete();
                }
            }
        }
    }
}
