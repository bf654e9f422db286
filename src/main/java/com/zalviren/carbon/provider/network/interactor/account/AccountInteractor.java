package com.zalviren.carbon.provider.network.interactor.account;

import com.zalviren.carbon.model.entity.Account;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Contact and social accounts shown on profiles.
 */
public interface AccountInteractor {

    /**
     * The accounts of the connection's profile, from the caller's Realm.
     */
    Single<RealmResults<Account>> getConnectionAccounts(Realm realm, long connectionId);

    /**
     * The signed-in user's accounts. They are fetched and stored first, and the stored results
     * are emitted even when the fetch fails.
     */
    Single<RealmResults<Account>> getAccountList(Realm realm);

    Single<RealmResults<Account>> getAccountList(Realm realm, long profileId);

    Single<Account> addAccount(Account account);

    Single<Account> updateAccount(Account account);

    Completable deleteAccount(Account account);
}
