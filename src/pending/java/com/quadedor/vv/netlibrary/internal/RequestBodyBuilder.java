package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.netlibrary.MultipartFormData;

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
    static com.vivo.network.okhttp3.z_2 buildRequestBody(MultipartFormData formData) {
        com.vivo.network.okhttp3.v_2.a_2 builder = new com.vivo.network.okhttp3.v_2.a_2();
        builder.e(com.vivo.network.okhttp3.v_2.j);

        // All text parts are added before any file part. Within each group, the map's iteration
        // order applies.
        for (Map.Entry<String, MultipartFormData.TextPart> entry : formData.textParts.entrySet()) {
            builder.a(entry.getKey(), entry.getValue().value);
        }

        for (Map.Entry<String, MultipartFormData.FilePart> entry : formData.fileParts.entrySet()) {
            com.vivo.network.okhttp3.z_2 fileRequestBody;
            if (entry.getValue().isFile) {
                // On this path, the file path is taken from contentType and the media type from
                // fileName.
                fileRequestBody = com.vivo.network.okhttp3.z_2.c(
                        com.vivo.network.okhttp3.u_2.d(entry.getValue().fileName),
                        new java.io.File(entry.getValue().contentType)
                );
            } else {
                // In-memory bytes are used when isFile is false.
                fileRequestBody = com.vivo.network.okhttp3.z_2.e(
                        com.vivo.network.okhttp3.u_2.d(entry.getValue().fileName),
                        entry.getValue().data
                );
            }
            builder.b(entry.getKey(), entry.getValue().name, fileRequestBody);
        }

        return builder.d();
    }
}
