/*
 * Holds the text and file parts of a multipart form, keyed by part name. Builder fills the text
 * map through addTextPart, while file parts are put straight into its public fileParts map. build
 * hands both maps to the new instance without copying, so later builder edits show through.
 */
package com.quadedor.vv.netlibrary;

import java.util.HashMap;
import java.util.Map;

public final class MultipartFormData {

    public static final class FilePart {

        public byte[] data;

        public String fileName;

        public String name;

        public String contentType;

        public boolean isFile;

        /**
         * Sets isFile to true; data is left null and is filled through the public field.
         */
        public FilePart(String name, String fileName, String contentType) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            isFile = true;
        }
    }

    public static final class TextPart {
        public String value;

        public TextPart(String value) {
            this.value = value;
        }
    }

    public static final class Builder {
        private Map<String, TextPart> textParts = new HashMap<>();

        public Map<String, FilePart> fileParts = new HashMap<>();

        public Builder() {}

        /**
         * A repeated name replaces the earlier part, as HashMap.put does.
         */
        public final Builder addTextPart(String name, String value) {
            textParts.put(name, new TextPart(value));
            return this;
        }

        public final MultipartFormData build() {
            return new MultipartFormData(textParts, fileParts);
        }
    }

    public Map<String, TextPart> textParts = new HashMap<>();

    public Map<String, FilePart> fileParts = new HashMap<>();

    /**
     * Replaces the empty maps from the field initializers with the builder's own maps.
     */
    private MultipartFormData(Map<String, TextPart> textParts, Map<String, FilePart> fileParts) {
        this.textParts = textParts;
        this.fileParts = fileParts;
    }
}
