package com.fr.report.poly;

import com.fr.report.block.Block;

/**
 * Helpers of poly blocks.
 */
public class PolyCoreUtils {
    private PolyCoreUtils() {
    }

    /**
     * Whether the block is frozen across or down.
     */
    public static boolean isFreeze(Block block) {
        PolyBlockAttr attr = block.getBlockAttr();
        return attr != null && (attr.isFreezeWidth() || attr.isFreezeHeight());
    }
}
