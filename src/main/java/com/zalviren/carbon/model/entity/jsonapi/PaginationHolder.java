package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.drarerex.frame.model.entity.jsonapi.FramePaginationHolderModel;

/**
 * One page of a paginated list (attendees, posts, questions, events): the converted items, the
 * document's links ("next" leads to the following page, empty on the last one) and its meta
 * (meta.pagination.total_count over all pages).
 */
public class PaginationHolder<DataType> extends FramePaginationHolderModel<DataType,
        FramePaginationHolderModel.LinkJsonApi, FramePaginationHolderModel.MetaJsonApi, Object> {
    private static final long serialVersionUID = 3911583400128560947L;

    public PaginationHolder() {
    }

    public PaginationHolder(DataType paginatedData, @Nullable LinkJsonApi linkJsonApi, @Nullable MetaJsonApi metaJsonApi) {
        super(paginatedData, linkJsonApi, metaJsonApi, null);
    }

    /**
     * A page from its items, the url of the next page (null on the last page) and the total count
     * (null when the server sent none).
     */
    public static <DataType> PaginationHolder<DataType> of(DataType paginatedData, @Nullable String nextUrl,
                                                           @Nullable Long totalCount) {
        LinkJsonApi links = new LinkJsonApi();
        links.setNext(nextUrl);
        MetaJsonApi meta = null;
        if (totalCount != null) {
            Pagination pagination = new Pagination();
            pagination.setTotalCount(totalCount);
            meta = new MetaJsonApi();
            meta.setPagination(pagination);
        }
        return new PaginationHolder<>(paginatedData, links, meta);
    }
}
