/*
 * Reporter that registers a PassThroughProcessor for each event id in sceneKeys once the base
 * constructor, and with it onInit, has run.
 */
package app.buried2;

import android.content.Context;

public class SceneDataReporter extends BuriedDataReporter {

    private String[] sceneKeys = new String[]{"029|001|02|008", "026|002|02|008"};

    public SceneDataReporter(Context context) {
        super(context);
        registerProcessors();
    }

    private void registerProcessors() {
        for (String key : sceneKeys) {
            processors.put(key, new PassThroughProcessor());
        }

    }
}
