package com.vallelor.ms.commontools;

import java.io.Serializable;

/**
 * 帖子正文中的一段内容
 */
public class PostsContentEntity implements Serializable {
}
