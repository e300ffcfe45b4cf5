/*
 * Converts a MultipartFormData into a multipart OkHttp RequestBody. All text parts are added
 * first, then all file parts, each loop following its map's iteration order.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.MultipartFormData;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.Map;

/**
 * 请求体构建器
 * 将 MultipartFormData 转换为 OkHttp 的 RequestBody
 */
final class RequestBodyBuilder {

    /**
     * 构建请求体
     *
     * @param formData 表单数据
     * @return OkHttp 请求体
     */
    static RequestBody buildRequestBody(MultipartFormData formData) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data; without it the builder would use its default
        // mixed type.
        builder.setType(MultipartBody.FORM);

        for (Map.Entry<String, MultipartFormData.TextPart> entry : formData.textParts.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue().value);
        }

        for (Map.Entry<String, MultipartFormData.FilePart> entry : formData.fileParts.entrySet()) {
            RequestBody fileRequestBody;
            // isFile chooses between a body read from a file on disk, built from a path string
            // held in the part, and a body built from the part's in-memory data bytes.
            if (entry.getValue().isFile) {
                fileRequestBody = RequestBody.create(
                        MediaType.parse(entry.getValue().fileName),
                        new java.io.File(entry.getValue().contentType)
                );
            } else {
                fileRequestBody = RequestBody.create(
                        MediaType.parse(entry.getValue().fileName),
                        entry.getValue().data
                );
            }
            // The part's name is sent as the filename of the form-data part, alongside the map key
            // as the field name.
            builder.addFormDataPart(entry.getKey(), entry.getValue().name, fileRequestBody);
        }

        return builder.build();
    }
}
