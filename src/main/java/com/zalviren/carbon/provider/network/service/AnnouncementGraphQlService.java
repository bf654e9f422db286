package com.zalviren.carbon.provider.network.service;

import com.apollographql.apollo.ApolloClient;

/**
 * Holds the GraphQL client of the announcement feed. CarbonNetworkManager creates it once its
 * Apollo client is built.
 */
public class AnnouncementGraphQlService {

    private final ApolloClient apolloClient;

    public AnnouncementGraphQlService(ApolloClient apolloClient) {
        this.apolloClient = apolloClient;
    }

    public ApolloClient getApolloClient() {
        return apolloClient;
    }
}
