/*
 * Describes a list of text-line items, with optional per-item images, that file managers persist:
 * each item is written via itemToString and rebuilt line by line via stringToItem.
 */
package com.vallelor.ms.local;

import android.app.Activity;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Description: 本地化对象接口
 **/
public interface ILocalObject
{
    String getFileName();

    int getCount();

    void stringToItem(String value);

    String itemToString(int index);

    String getTip(Activity owner);

    void deleteItem(int index);

    boolean hasImage();

    void loadImg(InputStream value, int index);

    void saveImg(OutputStream value, int index);

    String imgFileName(int index);
}
