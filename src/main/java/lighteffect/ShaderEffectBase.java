/*
 * Base for runtime shaders built from shader source, given either as a string or as a raw resource
 * that is read and trimmed, keeping the Context for subclasses.
 */
package lighteffect;

import android.content.Context;
import android.graphics.RuntimeShader;

import util.FileUtils;

public abstract class ShaderEffectBase extends RuntimeShader {
    protected final Context context;

    public ShaderEffectBase(Context context, int id) {
        this(context, FileUtils.readRawResource(context, id).trim());
    }

    public ShaderEffectBase(Context context, String source) {
        super(source);
        this.context = context;
    }
}
