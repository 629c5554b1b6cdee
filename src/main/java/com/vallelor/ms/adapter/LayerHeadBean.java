package com.vallelor.ms.adapter;

/**
 * LayerListBean的头部信息（BaseInfo）
 */
public class LayerHeadBean {
}
