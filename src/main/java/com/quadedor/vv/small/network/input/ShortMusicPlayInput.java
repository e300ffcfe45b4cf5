/*
 * Request body that names a short music item by id, with an optional integer source. The
 * one-argument constructor leaves oxygenMusicSource at 0, and the getters and setters give access
 * to both fields.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class ShortMusicPlayInput {
    public String id;
    public int oxygenMusicSource;

    public ShortMusicPlayInput(String str) {
        this.id = str;
    }

    public ShortMusicPlayInput(String str, int source) {
        this.id = str;
        this.oxygenMusicSource = source;
    }

    public String getId() {
        return this.id;
    }

    public int getOxygenMusicSource() {
        return this.oxygenMusicSource;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setOxygenMusicSource(int source) {
        this.oxygenMusicSource = source;
    }
}
