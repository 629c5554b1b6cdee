package com.vallelor.ms.model.bbsEntity;

import com.vallelor.ms.commontools.BlockTreeLeaf;

/**
 * 论坛分区及其版块
 */
public class BlockTree extends BlockTreeLeaf {
}
