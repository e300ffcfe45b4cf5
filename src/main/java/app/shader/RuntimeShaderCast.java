/*
 * Casts any object to RuntimeShader; null passes through, and other types throw
 * ClassCastException.
 */
package app.shader;

import android.graphics.RuntimeShader;

public abstract class RuntimeShaderCast {

   /**
    * 将[targetObject]强制转换为RuntimeShader类型
    */
   public static RuntimeShader toRuntimeShader(Object targetObject){
      return (RuntimeShader) targetObject;
   }
}
