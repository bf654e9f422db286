package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Error;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.Resource;

/**
 * A JSON:API response whose data is a list of resources (the document is that list), checked
 * like every other response envelope (errors, code, title, message, token).
 */
public class CarbonArrayDocument<T extends Resource> extends ArrayDocument<T> implements BaseResponseModel {

    private final DocumentEnvelope envelope = new DocumentEnvelope(this);

    public CarbonArrayDocument() {
    }

    /** Wraps a parsed document (used by the network layer through reflection). */
    public CarbonArrayDocument(ArrayDocument<T> document) {
        super(document);
    }

    public CarbonArrayDocument(CarbonArrayDocument<T> document) {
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
