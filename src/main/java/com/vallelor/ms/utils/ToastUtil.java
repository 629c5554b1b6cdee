package com.vallelor.ms.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * <p>Title: Toast工具类</p>
 * <p>Description: 提供多种初始化Toast的方式</p>
 *
 */
public class ToastUtil {
        /**
         * 
         * <p>Title: showShortToast</p>
         * <p>Description: 显示短时间长度的Toast</p>
         * @param context
         * @param msg
         */
        public static final void showShortToast(Context context, CharSequence msg) {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
        }
        /**
         * 
         * <p>Title: showLongToast</p>
         * <p>Description: 显示长时间长度的Toast</p>
         * @param context
         * @param msg
         */
        public static final void showLongToast(Context context, CharSequence msg) {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
                toast.show();
        }
        /**
         * 
         * <p>Title: showNetErrorToast</p>
         * <p>Description: 显示网络状况不佳的Toast</p>
         * @param context
         */
        public static final void showNetErrorToast(Context context){
            Toast toast = Toast.makeText(context.getApplicationContext(), "当前网络状况不佳，请稍后重试！", Toast.LENGTH_SHORT);
                toast.show();
        }
}
