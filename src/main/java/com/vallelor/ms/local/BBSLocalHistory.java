/*
 * Keeps a list of visited forum threads, saved to and loaded from a text file with one line per
 * thread, and shows it to list views newest first. addItem and stringToItem append to the list.
 * itemToString writes only the most recent Configs.LOCAL_MAX_ITEMCOUNT entries, in insertion
 * order. getObject, getRealItem and deleteItem count positions backwards from the newest entry.
 * The paging and image hooks do nothing.
 */
package com.vallelor.ms.local;

import android.app.Activity;

import com.vallelor.ms.config.Configs;
import com.vallelor.ms.model.baseEntity.IListableObject;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 帖子历史类
 **/
public class BBSLocalHistory implements ILocalObject, IListableObject
{
    public static final String FILENAME = "bbsHistory.tx2";

    /**
     * Entries are kept in insertion order, oldest first; the index-based accessors reverse this
     * order.
     */
    private ArrayList<ThreadDetail_Base> mLocalItems = null;

    public BBSLocalHistory()
    {
        mLocalItems = new ArrayList<ThreadDetail_Base>();
    }

    public ArrayList<ThreadDetail_Base> getItems()
    {
        return mLocalItems;
    }

    /**
     * Returns false and leaves the list unchanged when an entry with the same thread ID already
     * exists. Otherwise it appends a copy whose publish date is replaced by today's date, so the
     * stored date records when the thread was viewed.
     */
    public boolean addItem(ThreadDetail_Base item)
    {
        boolean result = true;

        int len = mLocalItems.size();
        for (int i = 0; i < len; ++i)
        {
            if (mLocalItems.get(i).getThreadID() == item.getThreadID())
            {
                //已存在
                result = false;
                break;
            }
        }

        if (result)
        {
            // The copy takes only the title, author, ID and view count, so later changes to the
            // caller's object do not reach the history.
            ThreadDetail_Base savedItem = new ThreadDetail_Base();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 ");
            long mil = System.currentTimeMillis();
            Date curDate = new Date(mil);
            String str = formatter.format(curDate);

            savedItem.setTitle(item.getTitle());
            savedItem.setAuthorName(item.getAuthorName());
            savedItem.setPublishDate(str);
            savedItem.setThreadID(item.getThreadID());
            savedItem.setViewCount(item.getViewCount());
            mLocalItems.add(savedItem);
        }

        return result;
    }

    public String getFileName()
    {
        return FILENAME;
    }

    /**
     * Parses a saved line in the format produced by itemToString and appends the entry; a line
     * that does not match adds nothing. Integer.valueOf throws NumberFormatException if the ID or
     * view-count field is not numeric.
     */
    public void stringToItem(String value)
    {
        ThreadDetail_Base item = new ThreadDetail_Base();

        String patStr = "<T\\[\\[(.*)\\]\\]T><A\\[\\[(.*)\\]\\]A><D\\[\\[(.*)\\]\\]D><I\\[\\[(.*)\\]\\]I><C\\[\\[(.*)\\]\\]C>";
        Pattern pat = Pattern.compile(patStr);
        Matcher mc = pat.matcher(value);
        while (mc.find())
        {
            MatchResult mr = mc.toMatchResult();

            item.setTitle(mr.group(1));
            item.setAuthorName(mr.group(2));
            item.setPublishDate(mr.group(3));
            item.setThreadID(Integer.valueOf(mr.group(4)));
            item.setViewCount(Integer.valueOf(mr.group(5)));
            mLocalItems.add(item);
        }
    }

    public String itemToString(int index)
    {
        int realCount = mLocalItems.size();
        // Skips the oldest surplus so that only the newest entries are saved. For example, with a
        // limit of 100 and 120 entries, index 0 maps to element 20 and index 99 maps to element
        // 119.
        int realIndex = index + (realCount < Configs.LOCAL_MAX_ITEMCOUNT ? 0 : realCount - Configs.LOCAL_MAX_ITEMCOUNT);
        ThreadDetail_Base item = mLocalItems.get(realIndex);
        // Wraps each field in a tagged marker pair that matches the pattern used by stringToItem.
        String result = "<T[["+item.getTitle()+"]]T><A[["+item.getAuthorName()+"]]A>" +
                "<D[["+item.getPublishDate()+"]]D><I[["+item.getThreadID()+"]]I>" +
                "<C[["+item.getViewCount()+"]]C>";
        return result;
    }

    /**
     * Caps the reported count at Configs.LOCAL_MAX_ITEMCOUNT; saveObject uses this value as the
     * number of lines to write.
     */
    public int getCount()
    {
        //保持最大100条历史记录
        int result = mLocalItems.size();
        if (result > Configs.LOCAL_MAX_ITEMCOUNT)
            result = Configs.LOCAL_MAX_ITEMCOUNT;
        return result;
    }

    public String getTip(Activity owner)
    {
        return "没有数据";
    }

    /**
     * Index 0 is the newest entry: with 5 entries, index 0 returns element 4 and index 4 returns
     * element 0.
     */
    public ThreadDetail_Base getRealItem(int index)
    {
        int realCount = mLocalItems.size();
        return mLocalItems.get(realCount - 1 - index);
    }

    /**
     * Uses the same newest-first numbering as getRealItem.
     */
    public void deleteItem(int index)
    {
        int realCount = mLocalItems.size();
        int realIndex = realCount - 1 - index;
        mLocalItems.remove(realIndex);
    }

    public Object getObject(int index)
    {
        int realCount = mLocalItems.size();
        int realIndex = realCount - index - 1;
        return mLocalItems.get(realIndex);
    }

    public int getCurrentPage()
    {
        return 0;
    }

    /**
     * Reports the capped item count as the page count.
     */
    @Override
    public int getPageCount()
    {
        return getCount();
    }

    public void setCurrPage(int value)
    {
        ;
    }

    public boolean hasImage()
    {
        return false;
    }

    public void loadImg(InputStream value, int index)
    {
        ;
    }

    public void saveImg(OutputStream value, int index)
    {
        ;
    }

    public String imgFileName(int index)
    {
        return null;
    }
}
