/*
 * Darkens icons with Android runtime shaders applied through RenderEffect, either on a live View
 * or by rendering a Bitmap off-screen through a HardwareRenderer into an ImageReader, and carries
 * a reflection helper that invokes methods by name. getCachedRuntimeShader lazily builds one
 * RuntimeShader by passing sShader to RuntimeShaderCreator.activity, under the class lock, and
 * shares it with the view and bitmap paths that call it. Each such use passes the target's width
 * and height for u_resolution through AdExposureTracker.setUniformSize, then wraps the shader in a
 * RenderEffect that feeds the target's content in as u_texture0. invokeMethodAll resolves methods
 * up the class hierarchy and caches them in sMethodCache.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.HardwareRenderer;
import android.graphics.PixelFormat;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.HardwareBuffer;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class VDarkIconUtils {
    private static final String TAG = "VDarkIconUtils";
    /**
     * Keyed by buildCacheKey strings; a concurrent map because invokeMethodAll can run on any
     * thread.
     */
    private static final Map<String, Method> sMethodCache = new ConcurrentHashMap<>();
    /**
     * Written only inside the synchronized getCachedRuntimeShader, so one instance is created and
     * then shared by all callers.
     */
    private static RuntimeShader sCachedShader;

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static View applyShaderEffect(Context context, View viewId, Drawable iconSource) {
        Bitmap originalBitmap = null;
        try {
            if (iconSource instanceof BitmapDrawable) {
                originalBitmap = ((BitmapDrawable) iconSource).getBitmap();
            } else {
                // Also reached for a null iconSource; drawableToBitmap then returns null, which
                // the finally check tolerates.
                originalBitmap = drawableToBitmap(iconSource);
            }
            RuntimeShader sShader = getCachedRuntimeShader();

            applyShaderEffectInternal(viewId, sShader);
        } finally {
            // 仅回收由 Drawable 临时转换出的 Bitmap
            if(originalBitmap != null && !(iconSource instanceof BitmapDrawable)){
                originalBitmap.recycle();
            }
        }

        return viewId;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private static void applyShaderEffectInternal(View viewId, RuntimeShader sShader) {
        // A null view or shader makes the call a no-op.
        if (viewId == null || sShader == null) return;
        // Uses the view's current laid-out size, which is 0 by 0 before the first layout pass.
        AdExposureTracker.setUniformSize(sShader, "u_resolution",
                viewId.getWidth(),
                viewId.getHeight());

        // The name u_texture0 matches the shader uniform in sShader, so the view's own rendered
        // content becomes the shader's input.
        viewId.setRenderEffect(
                RenderEffect.createRuntimeShaderEffect(sShader, "u_texture0")
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private static synchronized RuntimeShader getCachedRuntimeShader() {
        // The lock makes the worker thread in applyShaderEffectAsync and later calls on the view's
        // thread share one instance instead of racing to create two.
        if (sCachedShader == null) {
            HttpDnsResolver.prepare();
            sCachedShader = RuntimeShaderCreator.activity(sShader);
        }
        return sCachedShader;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static void cancelRenderEffect(View viewId) {
        if (viewId != null) {
            viewId.setRenderEffect(null); // 清除渲染效果
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static View applyShaderEffect(Context context, View viewId, Bitmap iconSource) {
        SystemClock.currentTimeMicro();
        RuntimeShader sShader = getCachedRuntimeShader();

        applyShaderEffectInternal(viewId, sShader);

        return viewId;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static void applyShaderEffectAsync(Context context, View viewId, Bitmap iconSource,
                                              Consumer<View> uiCallback){
        // Each call creates a new single-thread executor, shut down once its task has run. The
        // shader is prepared on the worker; the view is updated on the view's thread, where
        // uiCallback also runs.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // Runs here only to create and cache the shader off the view's thread; the result is
            // discarded because the posted call fetches the same cached instance.
            getCachedRuntimeShader();
            viewId.post(() -> {
                View resultView = applyShaderEffect(context, viewId, iconSource);
                uiCallback.accept(resultView); // 更新UI
            });
        });
        // shutdown does not block; the queued task still runs, and the thread ends afterwards.
        executor.shutdown();
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so they, like zero-sized ones, produce a
        // null result.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Stretches the drawable to the whole bitmap; this changes the drawable's own bounds
            // as a side effect.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    // 获取参数的 Class 类型，用于反射调用
    private static Class<?>[] getParameterTypes(Object... args) {
        // Every argument must be non-null, since its runtime class supplies the parameter type.
        Class<?>[] parameterTypes = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            parameterTypes[i] = getPrimitiveType(args[i].getClass());
        }
        return parameterTypes;
    }

    // 转换Wrapper类为基本类型
    private static Class<?> getPrimitiveType(Class<?> wrapperClass) {
        // Boxed arguments map back to primitives, so 0 matches an int parameter; a method declared
        // with Integer or Object for that slot will not match.
        if (wrapperClass == Integer.class) return int.class;
        if (wrapperClass == Float.class) return float.class;
        if (wrapperClass == Double.class) return double.class;
        if (wrapperClass == Boolean.class) return boolean.class;
        if (wrapperClass == Long.class) return long.class;
        if (wrapperClass == Short.class) return short.class;
        if (wrapperClass == Byte.class) return byte.class;
        if (wrapperClass == Character.class) return char.class;
        return wrapperClass; // 非 Wrapper 类直接返回
    }

    // 沿继承层次逐级向上查找方法
    private static Method findMethod(Class<?> clazz, String methodName, Object... args) {
        Class<?>[] paramTypes = getParameterTypes(args);
        Class<?> currentClass = clazz;
        // getDeclaredMethod needs exact parameter types and sees private members, so each class is
        // tried in turn up to Object; null means no class in the chain declares a match.
        while (currentClass != null) {
            try {
                return currentClass.getDeclaredMethod(methodName, paramTypes);
            } catch (NoSuchMethodException e) {
                currentClass = currentClass.getSuperclass();
            }
        }
        return null;
    }

    public static Object invokeMethodAll(Object obj, String methodName, Object... args) throws IllegalAccessException, InvocationTargetException {
        // 生成唯一缓存键
        String cacheKey = buildCacheKey(obj.getClass(), methodName, args);

        // 从缓存中获取Method对象
        Method cachedMethod = sMethodCache.get(cacheKey);
        if (cachedMethod == null) {
            cachedMethod = findMethod(obj.getClass(), methodName, args);
            if (cachedMethod != null) {
                cachedMethod.setAccessible(true); // 确保方法可访问
                sMethodCache.put(cacheKey, cachedMethod); // 缓存找到的Method
            } else {
                VLogUtils.e(TAG, "invokeMethodAll can not find method" + methodName);
                // Misses are not cached, so the hierarchy is searched again on every later call;
                // callers cannot tell this null from a method that returns null.
                return null;
            }
        }

        // Exceptions thrown by the target method arrive wrapped in InvocationTargetException.
        return cachedMethod.invoke(obj, args);
    }

    private static String buildCacheKey(Class<?> clazz, String methodName, Object... args) {
        StringBuilder keyBuilder = new StringBuilder(clazz.getName());
        keyBuilder.append("#").append(methodName);
        for (Object arg : args) {
            keyBuilder.append("#").append(getPrimitiveType(arg.getClass()));
        }
        return keyBuilder.toString();
    }

    /**
     * Same blend as sShader but reads its input from uContext and has no resolution uniform;
     * uBackground is declared but never sampled.
     */
    public static final String sMaterialShader = "" +
            "uniform shader uContext;\n" +
            "uniform shader uBackground;\n" +
            "\n" +
            "half4 main(float2 fragCoord) {\n" +
            "    half4 texture0 = uContext.eval(fragCoord);\n" +
            "    half4 color = half4(0.0, 0.0, 0.0, 0.5);\n" +
            "    float edgeSoftness = 0.05;\n" +
            "    float alphaThreshold = 0.1;\n" +
            "    half alphaMask = smoothstep(\n" +
            "        alphaThreshold - edgeSoftness,\n" +
            "        alphaThreshold + edgeSoftness,\n" +
            "        texture0.a\n" +
            "    );\n" +
            "\n" +
            "    half4 blendedColor = color * texture0 + color * (1.0 - texture0.a) + texture0 * (1.0 - color.a);\n" +
            "    return half4(blendedColor.rgb, texture0.a * alphaMask);\n" +
            "}";

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static void applyMaterialShaderEffect(@NonNull View view) {
        // A method missing from the view's class chain only logs and returns null inside
        // invokeMethodAll, so the rest of this block still runs.
        try {
            // 使用反射调用setMaterial方法
            invokeMethodAll(view, "setMaterial", 0, 2);

            // 创建Material Shader
            HttpDnsResolver.prepare();
            // Built fresh on every call rather than taken from the shared cache.
            RuntimeShader materialShader = RuntimeShaderCreator.activity(sMaterialShader);

            // 使用反射调用setVibrancyEffect方法
            invokeMethodAll(view, "setVibrancyEffect", materialShader);

        } catch (Exception e) {
            VLogUtils.e(TAG, "onInitialization: ", e);
        }
    }

//To run on instances with API level 33 and above for the RuntimeShader support
    // 为指定View应用RuntimeShader效果
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static void applyRenderEffect(@NonNull View viewId) {
        // 创建Shader效果
        RuntimeShader shader = RuntimeShaderCreator.activity(sMaterialShader);
        // Naming uContext routes the view's rendered content into sMaterialShader.
        RenderEffect effect = RenderEffect.createRuntimeShaderEffect(shader, "uContext");
        viewId.setRenderEffect(effect);
    }
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static Bitmap applyRenderEffectToBitmap(Context context,Bitmap originalBitmap) {
        VLogUtils.d(TAG, "applyRenderEffectToBitmap start ,bitmap: " + originalBitmap);
        // Null or recycled input returns null, while every later failure returns the original
        // bitmap instead.
        if(originalBitmap == null || originalBitmap.isRecycled()){
            VLogUtils.d(TAG, "applyRenderEffectToBitmap bitmap null");
            return null;
        }
        Bitmap processedBitmap = null;
        // The size set here stays on the shared shader instance until the next caller sets its
        // own.
        RuntimeShader shader = getCachedRuntimeShader();
        AdExposureTracker.setUniformSize(shader, "u_resolution",
                originalBitmap.getWidth(),
                originalBitmap.getHeight());
// Create a RenderEffect with the RuntimeShader
        RenderEffect effect = RenderEffect.createRuntimeShaderEffect(shader, "u_texture0");
        ImageReader imageReader = null;
        HardwareRenderer renderer = null;
        try {
            // 1. 创建ImageReader用于接收渲染结果
            imageReader = ImageReader.newInstance(
                    originalBitmap.getWidth(),
                    originalBitmap.getHeight(),
                    PixelFormat.RGBA_8888,
                    1,
                    HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
            );

            // 2. 创建HardwareRenderer
            RenderInitializer.initialize();
            renderer = RendererFactory.createRenderer();

            // 3. 准备渲染资源
            RenderPreparer.prepare();

            // 4. 创建RenderNode并设置效果
            RenderNode renderNode = RenderNodeFactory.createNode("RenderEffect");

            // 5. 绑定ImageReader Surface到渲染器
            renderer.setSurface(imageReader.getSurface());
            renderer.setContentRoot(renderNode);
            // The node matches the reader's size, so the bitmap drawn at 0,0 maps one-to-one onto
            // the output.
            renderNode.setPosition(0, 0, imageReader.getWidth(), imageReader.getHeight());

            // 6. 设置Shader效果
            renderNode.setRenderEffect(effect);

            // 7. 定义渲染内容
            Canvas canvas = renderNode.beginRecording();
            canvas.drawBitmap(originalBitmap, 0, 0, null); // 渲染原始Bitmap
            renderNode.endRecording();

            // 8. 执行渲染并等待完成
            HardwareRenderer.FrameRenderRequest request = renderer.createRenderRequest()
                    .setWaitForPresent(true);
            // Waiting for present blocks until the frame reaches the reader's surface, so
            // acquireNextImage below can find it.
            request.syncAndDraw();

            // 9. 获取渲染结果
            Image image = imageReader.acquireNextImage();
            // acquireNextImage returns null when no frame has arrived.
            if (image == null) {
                VLogUtils.d(TAG, "applyRenderEffectToBitmap Failed to acquire image");
                return originalBitmap;
            }

            HardwareBuffer hardwareBuffer = image.getHardwareBuffer();
            if (hardwareBuffer == null) {
                image.close();
                VLogUtils.d(TAG, "applyRenderEffectToBitmap Failed to get hardware buffer");
                return originalBitmap;
            }

            // 10. 创建最终Bitmap
            processedBitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null);
            hardwareBuffer.close();
            image.close();

            if (processedBitmap == null) {
                VLogUtils.d(TAG, "applyRenderEffectToBitmap Failed to create bitmap from hardware buffer");
                return originalBitmap;
            }
            VLogUtils.d(TAG, "applyRenderEffectToBitmap end , result : " + processedBitmap);
            return processedBitmap;

        } catch (Exception e) {
            VLogUtils.e(TAG, "Error applying render effect", e);
            // Any failure in the pipeline falls back to the unprocessed bitmap.
            return originalBitmap;
        } finally {
            // 11. 释放资源
            if (imageReader != null) {
                // The finally block runs on every return path, including the early fallbacks
                // above.
                imageReader.close();
            }
            if (renderer != null) {
                renderer.destroy();
            }
        }
    }

    public static Bitmap setDarkBitmap(Bitmap originalBitmap) {
        VLogUtils.d(TAG, "setDarkBitmap start ,bitmap: " + originalBitmap);

        // Takes the shared instance and releases it after this one bitmap, so each call pays any
        // setup inside processBitmap again.
        EglProcessor shader = EglProcessor.getInstance();
        Bitmap outputBitmap = shader.processBitmap(originalBitmap);

        shader.release();
        VLogUtils.d(TAG, "setDarkBitmap end ,outputBitmap: " + outputBitmap);
        return outputBitmap;
    }

    /**
     * Example for an opaque pixel (r,g,b,1) with color (0,0,0,0.5): color*texture0 gives
     * (0,0,0,0.5), the middle term is 0, texture0*(1-0.5) gives (0.5r,0.5g,0.5b,0.5), so rgb is
     * halved. Output alpha is a times smoothstep(0.05, 0.15, a): 1 stays 1, 0.1 becomes 0.05, and
     * any alpha at or below 0.05 becomes fully transparent.
     */
    public static final String sShader = "" +
            "uniform float2 u_resolution;\n" +
            "uniform shader u_texture0;\n" +
            "\n" +
            "half4 main(float2 fragCoord) {\n" +
            "    float2 uv = fragCoord / u_resolution;\n" +
            "    float2 st = (2.0 * uv - 1.0) * float2(u_resolution.x / u_resolution.y, 1.0);\n" +
            "\n" +
            "    half4 texture0 = u_texture0.eval(fragCoord);\n" +
            "    half4 color = half4(0.0, 0.0, 0.0, 0.5);\n" +
            "\n" +
            "    float edgeSoftness = 0.05;\n" +
            "    float alphaThreshold = 0.1;\n" +
            "    half alphaMask = smoothstep(\n" +
            "        alphaThreshold - edgeSoftness,\n" +
            "        alphaThreshold + edgeSoftness,\n" +
            "        texture0.a\n" +
            "    );\n" +
            "\n" +
            "    half4 blendedColor = color * texture0 + color * (1.0 - texture0.a) + texture0 * (1.0 - color.a);\n" +
            "    return half4(blendedColor.rgb, texture0.a * alphaMask);\n" +
            "}";
}
