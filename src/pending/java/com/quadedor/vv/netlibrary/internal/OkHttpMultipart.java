/*
 * Builds a multipart request body from MultipartFormData. Every text field becomes a plain form
 * part first, then each binary entry becomes a part with its own name, file name and media type.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.MultipartFormData;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Map;

class OkHttpMultipart {

    static RequestBody getRequestBody(MultipartFormData multipartFormData) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.j);

        Map<String, MultipartFormData.TextBody> textForm = multipartFormData.getTextForm();
        for (Map.Entry<String, MultipartFormData.TextBody> entry : textForm.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue().value());
        }

        Map<String, MultipartFormData.BinaryBody> fileForm = multipartFormData.getFileForm();
        for (Map.Entry<String, MultipartFormData.BinaryBody> entry : fileForm.entrySet()) {
            RequestBody fileBody;
            // isFile picks the source: the file at filePath becomes the body, otherwise the
            // in-memory bytes from binary are used.
            if (entry.getValue().isFile()) {
                fileBody = RequestBody.create(MediaType.d(entry.getValue().mediaType()), new File(entry.getValue().filePath()));
            } else {
                fileBody = RequestBody.create(MediaType.d(entry.getValue().mediaType()), entry.getValue().binary());
            }
            // The part name is the map key, while fileName sets only the part's file name.
            builder.addFormDataPart(entry.getKey(),
                    entry.getValue().fileName(),
                    fileBody);
        }

        return builder.build();
    }
}
