package com.calvino.dji2.networking;

import dji.thirdparty.okhttp3.MultipartBody;
import dji.thirdparty.okhttp3.RequestBody;
import dji.thirdparty.retrofit2.Call;
import dji.thirdparty.retrofit2.http.Header;
import dji.thirdparty.retrofit2.http.Multipart;
import dji.thirdparty.retrofit2.http.POST;
import dji.thirdparty.retrofit2.http.Part;
import dji.thirdparty.retrofit2.http.PartMap;

import java.util.Map;

/**
 * Bucket and target path are sent as request headers; the file is sent as a multipart body part.
 */
public interface ICalviNoAPI {
    @Multipart
    @POST("/fileupload")
    Call<Void> uploadFile(
            @Header("bucket") String rigName,
            @Header("targetPath") String relativePath,
            @PartMap(encoding="binary") Map<String, RequestBody> concurrency,
            @Part(value="", encoding="binary")  MultipartBody.Part file
    );
}
