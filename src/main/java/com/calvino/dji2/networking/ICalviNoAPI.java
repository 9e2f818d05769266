/*
 * Declares one Retrofit endpoint: a multipart POST to /fileupload that sends the bucket and target
 * path as headers, extra parts from the map, and the file part. Retrofit requires an empty part
 * name here because a MultipartBody.Part carries its own name.
 */
package com.calvino.dji2.networking;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import java.util.Map;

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
