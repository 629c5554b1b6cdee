package com.vallelor.ms.adapter;

/**
 * LayerListBean的列表项（ListContent）
 */
public class LayerBean {
}
