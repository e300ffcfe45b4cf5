/*
 * Hands out increasing int ids from one shared counter that starts at 1, as each holder's static
 * fields are initialised. The values depend on which holder initialises first: SingleIdHolder
 * first gets 1, then MultiIdHolder gets 2 to 5.
 */
package app.flags;

/**
 * ID分配器
 * 提供自动ID分配功能，支持单个ID和多个ID的分配
 * 确保每个ID字段获得唯一的值
 */
public abstract class IdAllocator {
    
    /**
     * 单ID持有者
     * 为单个ID分配唯一值
     */
    public static abstract class SingleIdHolder {
        public static final int value = counter++;
    }
    
    /**
     * 多ID持有者
     * 为四个不同的ID分配唯一值
     */
    public static abstract class MultiIdHolder {
        public static final int firstId = counter++;
        public static final int secondId = counter++;
        public static final int thirdId = counter++;
        public static final int fourthId = counter++;
    }
    
    /**
     * ID计数器
     * 每次分配ID时递增，确保ID的唯一性
     */
    private static int counter = 1;
}
