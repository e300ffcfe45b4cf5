/*
 * Process-wide cache that maps protocol text to an image asset path, read from a JSON array asset.
 * load() clears the current state and parses the asset on a new thread into fresh collections.
 * Under the instance lock it then swaps those collections in and sets the loaded flag, and it
 * reports success or failure on the main thread. Until a load has succeeded, getImagePath and
 * loadBitmap return null, so lookups depend on load being called first.
 */
package app.image.protocol;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolImageCache {
    /**
     * Volatile so isLoaded() can read it without the lock. It is set to true only inside the
     * synchronized block, after both collections have been replaced, so a true reading means both
     * are complete.
     */
    private volatile boolean loaded = false;
    /**
     * Protocol texts in file order; duplicates stay in the list while imagePaths keeps only the
     * last path given for each text.
     */
    private List protocols = new ArrayList();
    private LinkedHashMap imagePaths = new LinkedHashMap();
    /**
     * Created eagerly when the class is initialised, so getInstance() needs no locking.
     */
    private static final ProtocolImageCache sInstance = new ProtocolImageCache();

    private ProtocolImageCache() {
    }

    public static ProtocolImageCache getInstance() {
        return sInstance;
    }

    /**
     * Returns null for a null object or key, a missing key or a JSON null; otherwise it returns
     * getString's value, which coerces numbers and booleans to text.
     */
    private String readString(String str, JSONObject jsonObject) {
        if (jsonObject != null && str != null) {
            try {
                if (!jsonObject.isNull(str)) {
                    return jsonObject.getString(str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public interface LoadCallback {
        void onAlreadyLoaded();

        void onFailure();

        void onSuccess();
    }

    /**
     * Returns null when context is null, nothing is loaded, the text has no mapping, the asset
     * can't be opened or the data doesn't decode. Exceptions are swallowed, so a null result does
     * not say which of these happened.
     */
    public Bitmap loadBitmap(Context context, String str) {
        String imagePath;
        if (context == null || (imagePath = getImagePath(str)) == null) {
            return null;
        }
        AssetManager assets = context.getAssets();
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = assets.open(imagePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the field's list object itself. A later successful load assigns a new list, so a
     * reference held from before keeps the old contents, and the clear() in load() empties it.
     */
    public synchronized List getProtocols() {
        return this.protocols;
    }

    public synchronized String getImagePath(String str) {
        LinkedHashMap linkedHashMap;
        // Before the first successful load this returns null even if a mapping would exist, so
        // callers must check isLoaded() or use the callback first.
        if (!this.loaded || (linkedHashMap = this.imagePaths) == null) {
            return null;
        }
        return (String) linkedHashMap.get(str);
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * On a second call after success, only onAlreadyLoaded fires. A call made while a load is
     * still running is not blocked and starts another thread, which parses into its own collections.
     */
    public synchronized void load(final Context context, final String str, final LoadCallback loadCallback) {
        if (this.loaded) {
            if (loadCallback != null) {
                loadCallback.onAlreadyLoaded();
                return;
            }
            return;
        }
        if (context == null) {
            return;
        }
        // Clears under the lock before the thread starts, so results from a failed earlier load
        // are gone while this load runs.
        if (this.protocols == null) {
            this.protocols = new ArrayList();
        }
        this.protocols.clear();
        if (this.imagePaths == null) {
            this.imagePaths = new LinkedHashMap();
        }
        this.imagePaths.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                // Parsing fills local collections and publishes them in one locked swap, so
                // readers never see a half-filled map.
                List newProtocols = new ArrayList();
                LinkedHashMap newImagePaths = new LinkedHashMap();
                try {
                    StringBuilder sb = new StringBuilder();
                    // The asset path is given by the caller and read with the platform default
                    // charset.
                    inputStreamReader = new InputStreamReader(context.getAssets().open(str));
                    bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Lines are joined with no separator. JSON treats line breaks as
                        // whitespace, so the parsed result is unchanged.
                        sb.append(line);
                    }
                    JSONArray jsonArray = new JSONArray(sb.toString());
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        // A non-object element makes getJSONObject throw and abort the whole load.
                        // For example, [{"protocolTxt":"a","imagePath":"x.png"},5] loads nothing.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            String protocolTxt = ProtocolImageCache.this.readString("protocolTxt", jsonObject);
                            String imagePath = ProtocolImageCache.this.readString("imagePath", jsonObject);
                            // Entries missing either field are skipped without failing the load.
                            if (protocolTxt != null && imagePath != null) {
                                newProtocols.add(protocolTxt);
                                newImagePaths.put(protocolTxt, imagePath);
                            }
                        }
                    }
                    synchronized (ProtocolImageCache.this) {
                        ProtocolImageCache.this.protocols = newProtocols;
                        ProtocolImageCache.this.imagePaths = newImagePaths;
                        ProtocolImageCache.this.loaded = true;
                    }
                } catch (Exception e) {
                } finally {
                    if (inputStreamReader != null) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e3) {
                        }
                    }
                }
                if (loadCallback != null) {
                    // The callback runs on the main looper and chooses success or failure from the
                    // shared flag when it runs. If another load thread has succeeded by then, this
                    // thread's callback also gets onSuccess.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (ProtocolImageCache.this.loaded) {
                                loadCallback.onSuccess();
                            } else {
                                loadCallback.onFailure();
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
