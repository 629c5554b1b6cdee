/*
 * Reuses BBSLocalHistory's storage behaviour under a separate file name, with a fixed tip for when
 * there is no data.
 */
package com.vallelor.ms.local;

import android.app.Activity;

/**
 * @Description: 帖子收藏夹类
 **/
public class BBSLocalCollect extends BBSLocalHistory
{
    public static final String FILENAME = "bbsCollect.tx2";

    public String getFileName()
    {
        return FILENAME;
    }

    public String getTip(Activity owner)
    {
        return "没有数据";
    }
}
