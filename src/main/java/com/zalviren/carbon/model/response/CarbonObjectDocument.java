package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Error;

import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.Resource;

/**
 * A JSON:API response whose data is one resource, checked like every other response envelope
 * (errors, code, title, message, token).
 */
public class CarbonObjectDocument<T extends Resource> extends ObjectDocument<T> implements BaseResponseModel {

    private final DocumentEnvelope envelope = new DocumentEnvelope(this);

    public CarbonObjectDocument() {
    }

    /** Wraps a parsed document (used by the network layer through reflection). */
    public CarbonObjectDocument(ObjectDocument<T> document) {
        super(document);
    }

    public CarbonObjectDocument(CarbonObjectDocument<T> document) {
        super(document);
    }

    @Override
    public Error getError() {
        return envelope.getError();
    }

    @Override
    public void setError(Error error) {
        envelope.setError(error);
    }

    @Override
    public String getRetCode() {
        return envelope.getRetCode();
    }

    @Override
    public String getRetMessage() {
        return envelope.getRetMessage();
    }

    @Override
    public String getRetTitle() {
        return envelope.getRetTitle();
    }

    @Override
    public String getToken() {
        return envelope.getToken();
    }
}
