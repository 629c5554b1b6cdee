package com.vallelor.ms.commontools;

import java.io.Serializable;

/**
 * 首页热帖列表顶部的图片帖
 */
public class TopImagePostOfHomepage implements Serializable {
}
