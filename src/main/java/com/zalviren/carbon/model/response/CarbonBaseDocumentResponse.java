package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Error;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.Resource;

/**
 * A JSON:API response read only for its envelope (errors, code, title, message, token): the
 * answer of deletes and other calls whose data the app does not use, and of failed calls.
 */
public class CarbonBaseDocumentResponse extends Document implements BaseResponseModel {

    private final List<Resource> data = new ArrayList<>();
    private final DocumentEnvelope envelope = new DocumentEnvelope(this);

    public CarbonBaseDocumentResponse() {
    }

    public CarbonBaseDocumentResponse(Document document) {
        super(document);
        if (document instanceof ObjectDocument) {
            final Object resource = ((ObjectDocument<?>) document).get();
            if (resource instanceof Resource) {
                data.add((Resource) resource);
            }
        } else if (document instanceof ArrayDocument) {
            for (Object resource : (ArrayDocument<?>) document) {
                if (resource instanceof Resource) {
                    data.add((Resource) resource);
                }
            }
        } else if (document instanceof CarbonBaseDocumentResponse) {
            data.addAll(((CarbonBaseDocumentResponse) document).data);
        }
    }

    /** Constructors for each parsed document class, which the network layer looks up exactly. */
    public CarbonBaseDocumentResponse(ObjectDocument<?> document) {
        this((Document) document);
    }

    public CarbonBaseDocumentResponse(ArrayDocument<?> document) {
        this((Document) document);
    }

    public CarbonBaseDocumentResponse(CarbonBaseDocumentResponse document) {
        this((Document) document);
    }

    /** The resources of the primary data, if the response carried any. */
    public List<Resource> getData() {
        return new ArrayList<>(data);
    }

    @Override
    protected List<Resource> dataResources() {
        return getData();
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
