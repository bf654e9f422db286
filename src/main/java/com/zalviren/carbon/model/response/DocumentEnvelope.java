package com.zalviren.carbon.model.response;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Error;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.List;
import java.util.Map;

import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.JsonBuffer;

/**
 * The BaseResponseModel view of a JSON:API document, shared by the Carbon documents. The first
 * entry of "errors" is the error: its meta "type" gives the type (an error without one is fatal,
 * type 1), its code (else its HTTP status) the code, its title the title and its detail (else
 * its title) the message. The token comes from the document's meta "firebase_token", the key
 * plain JSON responses use.
 */
final class DocumentEnvelope {

    private static final String TOKEN_KEY = "firebase_token";
    private static final String TYPE_KEY = "type";
    private static final String RET_CODE_KEY = "ret_code";
    private static final String RET_MESSAGE_KEY = "ret_message";

    private final Document document;
    private Error error;
    private boolean errorRead;

    DocumentEnvelope(Document document) {
        this.document = document;
    }

    Error getError() {
        if (!errorRead) {
            errorRead = true;
            final moe.banana.jsonapi2.Error first = firstError();
            if (first != null) {
                error = new Error(errorType(first), first.getTitle(), message(first));
            }
        }
        return error;
    }

    void setError(Error error) {
        this.errorRead = true;
        this.error = error;
    }

    String getRetCode() {
        final moe.banana.jsonapi2.Error first = firstError();
        if (first == null) {
            final Object code = metaValue(document.getMeta(), RET_CODE_KEY);
            return code != null ? code.toString() : null;
        }
        return first.getCode() != null ? first.getCode() : first.getStatus();
    }

    String getRetMessage() {
        final Error current = getError();
        String message = current != null ? current.getErrorMessage() : null;
        if (message == null) {
            // A success document may carry its message in the meta, as plain responses do.
            final Object metaMessage = metaValue(document.getMeta(), RET_MESSAGE_KEY);
            if (metaMessage != null) {
                message = metaMessage.toString();
            }
        }
        if (message == null) {
            message = ResourceHelper.getString(R.string.default_error_message);
        }
        return message;
    }

    String getRetTitle() {
        final Error current = getError();
        String title = current != null ? current.getTitle() : null;
        if (title == null) {
            title = ResourceHelper.getString(R.string.default_error_title);
        }
        return title;
    }

    String getToken() {
        final Object token = metaValue(document.getMeta(), TOKEN_KEY);
        return token != null ? token.toString() : null;
    }

    private moe.banana.jsonapi2.Error firstError() {
        final List<moe.banana.jsonapi2.Error> errors = document.getErrors();
        return errors == null || errors.isEmpty() ? null : errors.get(0);
    }

    private static String message(moe.banana.jsonapi2.Error error) {
        return error.getDetail() != null ? error.getDetail() : error.getTitle();
    }

    private static int errorType(moe.banana.jsonapi2.Error error) {
        final Object type = metaValue(error.getMeta(), TYPE_KEY);
        if (type instanceof Number) {
            return ((Number) type).intValue();
        }
        if (type != null) {
            try {
                return Integer.parseInt(type.toString());
            } catch (NumberFormatException ignored) {
                // not a number: treated as fatal below
            }
        }
        return Error.TYPE_FATAL;
    }

    private static Object metaValue(JsonBuffer<?> meta, String key) {
        if (meta == null || !(meta.value() instanceof Map)) {
            return null;
        }
        return ((Map<?, ?>) meta.value()).get(key);
    }
}
