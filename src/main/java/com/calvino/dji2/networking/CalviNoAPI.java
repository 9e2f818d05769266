/*
 * Builds multipart upload requests for local files and sends them through a Retrofit service that
 * is created once, when the class loads. uploadFile turns the file into a form part named
 * "upload", with a MIME type taken from the IMAGE or TEXT tag. It joins the target path with the
 * file name and passes both, with the fixed bucket, to ICalviNoAPI. The returned Call has not been
 * executed, so the caller decides whether to run it synchronously or enqueue it.
 */
package com.calvino.dji2.networking;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class CalviNoAPI {
    public static final String IMAGE = "IMAGE";
    public static final String TEXT = "TEXT";
    public static final String MIME_TYPE_TEXT = "text/plain";
    public static final String BUCKET = "drone-deploy-flight-logs";
    public static final String BASE_URL = "https://files.example";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Built during class initialisation; when the system property calvino.fileUploadUrl is set, it
     * replaces BASE_URL as the server root.
     */
    private static ICalviNoAPI sService = RetrofitClient.build(System.getProperty("calvino.fileUploadUrl", BASE_URL)).create(ICalviNoAPI.class);

    public static Call<Void> uploadFile(@NonNull String targetPath, @FileMediaType String mediaType, @NonNull File file) {
        MultipartBody.Part body = prepareFilePart("upload", mediaType, file);
        // For example, targetPath "logs/a" with file "f.txt" gives "logs/a/f.txt", which is sent
        // as the targetPath header.
        String completePath = String.format("%s/%s", targetPath, file.getName());
        HashMap<String, RequestBody> bodyMap  = new HashMap<>();
        return  sService.uploadFile(BUCKET, completePath, bodyMap, body);
    }

    private static RequestBody createPartFromString(String uploadContent) {
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), uploadContent);
    }

    @NonNull
    private static MultipartBody.Part prepareFilePart(String partName, String mediaType, File file) {
        String mimeType = "image/*";
        switch (mediaType) {
            case IMAGE:
                mimeType = "image/*";
                break;
            case TEXT:
                mimeType = "text/plain";
                break;
        }
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * This marker is kept only in source, so Android lint can limit String arguments to IMAGE or
     * TEXT; nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({IMAGE, TEXT})
    public @interface FileMediaType {

    }
}
