/*
 * Enumerates image loading quality levels, each carrying a fixed integer size that callers read
 * through getSize.
 */
package com.base.library.utils.other;

/**
 * 图片加载质量类型
 */

public enum ImageQuality {
    // 无需处理的图片
    Un_Disposal(-1),
    // 质量最好
    High(520),
    // 质量中等
    Middle(430),
    // 质量最低
    Low(330),
    // 根据网络状况动态设置尺寸
    Adaptive_Net(0);

    private ImageQuality(int size) {
        this.size = size;
    }

    private int size;

    /**
     * Returns -1 for Un_Disposal and 0 for Adaptive_Net rather than a real size.
     */
    public int getSize() {
        return this.size;
    }
}
