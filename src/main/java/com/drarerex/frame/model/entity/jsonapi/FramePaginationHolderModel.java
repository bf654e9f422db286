package com.drarerex.frame.model.entity.jsonapi;

import java.io.Serializable;

/**
 * One page of a JSON:API list response: the page's data, its links (the "next" link leads to the
 * following page) and its meta (the total count over all pages).
 *
 * @param <DataType>     the page's data, usually a list of items
 * @param <LinkType>     the links object
 * @param <MetaType>     the meta object
 * @param <IncludedType> anything included beside the data
 */
public class FramePaginationHolderModel<DataType, LinkType extends FramePaginationHolderModel.LinkJsonApi,
        MetaType extends FramePaginationHolderModel.MetaJsonApi, IncludedType> implements Serializable {

    private DataType paginatedData;
    private LinkType linkJsonApi;
    private MetaType metaJsonApi;
    private IncludedType included;

    public FramePaginationHolderModel() {
    }

    public FramePaginationHolderModel(DataType paginatedData, LinkType linkJsonApi, MetaType metaJsonApi, IncludedType included) {
        this.paginatedData = paginatedData;
        this.linkJsonApi = linkJsonApi;
        this.metaJsonApi = metaJsonApi;
        this.included = included;
    }

    public DataType getPaginatedData() {
        return paginatedData;
    }

    public void setPaginatedData(DataType paginatedData) {
        this.paginatedData = paginatedData;
    }

    public LinkType getLinkJsonApi() {
        return linkJsonApi;
    }

    public void setLinkJsonApi(LinkType linkJsonApi) {
        this.linkJsonApi = linkJsonApi;
    }

    public MetaType getMetaJsonApi() {
        return metaJsonApi;
    }

    public void setMetaJsonApi(MetaType metaJsonApi) {
        this.metaJsonApi = metaJsonApi;
    }

    public IncludedType getIncluded() {
        return included;
    }

    public void setIncluded(IncludedType included) {
        this.included = included;
    }

    /**
     * The "links" member of a JSON:API document.
     */
    public static class LinkJsonApi implements Serializable {
        private String self;
        private String next;
        private String prev;

        public String getSelf() {
            return self;
        }

        public void setSelf(String self) {
            this.self = self;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public String getPrev() {
            return prev;
        }

        public void setPrev(String prev) {
            this.prev = prev;
        }
    }

    /**
     * The "meta" member of a JSON:API document.
     */
    public static class MetaJsonApi implements Serializable {
        private Pagination pagination;

        public Pagination getPagination() {
            return pagination;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }
    }

    public static class Pagination implements Serializable {
        private Long totalCount;

        public Long getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Long totalCount) {
            this.totalCount = totalCount;
        }
    }
}
