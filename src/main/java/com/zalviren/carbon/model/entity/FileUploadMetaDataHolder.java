package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

/**
 * Describes a file to upload: the upload type (34 profile picture, 35 wall post picture), the
 * entity it belongs to ("app", "event" or "community" with its id), an optional parent inside it
 * ("component" with its id) and the kind of file ("profile", "post").
 */
public class FileUploadMetaDataHolder {

    private final int typeId;
    private final String entityType;
    private final long entityId;
    @Nullable
    private final String parentType;
    @Nullable
    private final String parentId;
    private final String kind;

    /**
     * entityId takes any whole number (an app id is an int, an event id a long).
     */
    public FileUploadMetaDataHolder(int typeId, String entityType, Number entityId,
                                    @Nullable String parentType, @Nullable String parentId, String kind) {
        this.typeId = typeId;
        this.entityType = entityType;
        this.entityId = entityId != null ? entityId.longValue() : 0L;
        this.parentType = parentType;
        this.parentId = parentId;
        this.kind = kind;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getEntityType() {
        return entityType;
    }

    public long getEntityId() {
        return entityId;
    }

    public String getParentType() {
        return parentType;
    }

    public String getParentId() {
        return parentId;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return "FileUploadMetaDataHolder{typeId=" + typeId + ", entity=" + entityType + "/" + entityId
                + ", parent=" + parentType + "/" + parentId + ", kind='" + kind + "'}";
    }
}
