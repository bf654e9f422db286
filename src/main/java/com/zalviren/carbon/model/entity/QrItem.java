package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.entity.jsonapi.QrItemJsonApi;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The signed-in attendee's QR code of a QR component: the code text and, once drawn, the image as
 * base64 PNG so it is drawn only once.
 */
@RealmClass
public class QrItem implements RealmModel {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private String code;
    private String qrImage;

    public QrItem() {
    }

    public static QrItem fromJsonApi(QrItemJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        QrItem qrItem = new QrItem();
        qrItem.id = id;
        qrItem.eventId = jsonApi.getEventId();
        qrItem.componentId = jsonApi.getComponentId();
        qrItem.code = jsonApi.getCode();
        return qrItem;
    }

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getCode() {
        return code;
    }

    public String getQrImage() {
        return qrImage;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }
}
