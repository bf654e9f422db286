/*
 * Turns a content uri into a stored file and emits its public url. uploadFile reads the whole file
 * into memory first. It then asks StorageService for an upload slot, sending the metadata, file
 * name and content type, and PUTs the bytes to the slot's upload url through UploadService. Last,
 * it emits the slot's file url and passes it to the setter when there is one. All steps run in
 * that order inside one Single, which does nothing until subscribed. Any failure ends the chain
 * with an error and the setter is not called: an unreadable file, a slot missing a url, or a
 * failed PUT.
 */
package com.zalviren.carbon.provider.network.interactor.upload;

import android.app.Activity;
import android.net.Uri;

import com.zalviren.carbon.model.entity.FileUploadMetaDataHolder;
import com.zalviren.carbon.provider.network.helper.RequestBodyHelper;
import com.zalviren.carbon.provider.network.jsonapi.UploadUrlJsonApi;
import com.zalviren.carbon.provider.network.service.StorageService;
import com.zalviren.carbon.provider.network.service.UploadService;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads in two steps: the main API hands out where the file goes (StorageService), then the
 * raw bytes are PUT there through the upload manager (UploadService). The file's public url is
 * emitted and also given to the setter.
 */
public class UploadInteractorImpl implements UploadInteractor {

    /**
     * Used when the content resolver names no type. The same value goes into both the slot request
     * and the PUT body, so the two always agree.
     */
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private final Single<StorageService> storageServiceSingle;
    private final Single<UploadService> uploadServiceSingle;

    public UploadInteractorImpl(Single<StorageService> storageServiceSingle, Single<UploadService> uploadServiceSingle) {
        this.storageServiceSingle = storageServiceSingle;
        this.uploadServiceSingle = uploadServiceSingle;
    }

    @Override
    public Single<String> uploadFile(Activity activity, Uri uri, FileUploadMetaDataHolder metaData, OnAsyncSetter<String> setter) {
        // fromCallable runs the read at subscription, and an IOException from readFile becomes an
        // error of the returned Single.
        return Single.fromCallable(() -> readFile(activity, uri))
                .flatMap(file -> storageServiceSingle
                        .flatMap(s -> s.createUpload(RequestBodyHelper.create()
                                .put("type_id", metaData.getTypeId())
                                .put("entity_type", metaData.getEntityType())
                                .put("entity_id", metaData.getEntityId())
                                .put("parent_type", metaData.getParentType())
                                .put("parent_id", metaData.getParentId())
                                .put("kind", metaData.getKind())
                                .put("file_name", file.name)
                                .put("content_type", file.contentType)
                                .build()).singleOrError())
                        .flatMap(document -> {
                            final UploadUrlJsonApi target = document.get();
                            // Both urls are needed: the upload url to send the bytes to, and the
                            // file url to emit. If any is missing, the chain stops before any
                            // bytes are sent.
                            if (target == null || target.getUploadUrl() == null || target.getFileUrl() == null) {
                                throw new OnPurposeException("The server gave no place for the upload.");
                            }
                            // The body's media type is the same content type that was sent to
                            // createUpload.
                            final RequestBody body = RequestBody.create(file.bytes, MediaType.parse(file.contentType));
                            return uploadServiceSingle
                                    .flatMap(u -> u.uploadFile(target.getUploadUrl(), body).singleOrError())
                                    .map(response -> {
                                        // The response body is not read; closing it releases the
                                        // connection.
                                        response.close();
                                        return target.getFileUrl();
                                    });
                        }))
                .doOnSuccess(fileUrl -> {
                    // The setter is optional; subscribers receive the url either way.
                    if (setter != null) {
                        setter.onString(fileUrl);
                    }
                });
    }

    /**
     * Buffers the whole stream in 8 KB reads, so memory use grows with the file size. The name
     * falls back to "upload" when the uri has no last path segment; for example, a uri ending in
     * /images/42 gives the name "42".
     */
    private static LocalFile readFile(Activity activity, Uri uri) throws IOException {
        final String type = activity.getContentResolver().getType(uri);
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null; this turns that case into a read error of the
            // Single instead of a NullPointerException in the loop.
            if (input == null) {
                throw new IOException("Cannot read " + uri);
            }
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
        final String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "upload";
        return new LocalFile(name, type != null ? type : DEFAULT_CONTENT_TYPE, output.toByteArray());
    }

    /**
     * Carries the bytes together with the name and type sent to createUpload, so both later steps
     * describe the same file.
     */
    private static final class LocalFile {
        final String name;
        final String contentType;
        final byte[] bytes;

        LocalFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
