/*
 * Tests whether an object is a RuntimeShader; as with instanceof, null yields false.
 */
package app.shader;

import android.graphics.RuntimeShader;

public abstract class RuntimeShaderCheck {

   /**
    * 校验[targetObject]是否为RuntimeShader类型
    */
   public static boolean isRuntimeShader(Object targetObject){
      return targetObject instanceof RuntimeShader;
   }
}
