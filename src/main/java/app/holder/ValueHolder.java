/*
 * Holds one arbitrary object that callers set or clear and only subclasses can read back.
 */
package app.holder;

public abstract class ValueHolder {
   private Object value;
   /**
    * 保存缓存数据
    */
   public void setValue(Object value) {
      this.value = value;
   }

   /**
    * 清除缓存的数据
    */
   public void clearValue(){
      this.value = null;
   }

   protected Object getValue() {
      return value;
   }
}
