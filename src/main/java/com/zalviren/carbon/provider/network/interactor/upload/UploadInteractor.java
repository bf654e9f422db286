package com.zalviren.carbon.provider.network.interactor.upload;

import android.app.Activity;
import android.net.Uri;

import com.zalviren.carbon.model.entity.FileUploadMetaDataHolder;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.rxjava3.core.Single;

public interface UploadInteractor {

    /**
     * Uploads the file at uri and emits its public url. The url also goes to setter.onString once
     * the upload is done.
     */
    Single<String> uploadFile(Activity activity, Uri uri, FileUploadMetaDataHolder metaData, OnAsyncSetter<String> setter);
}
