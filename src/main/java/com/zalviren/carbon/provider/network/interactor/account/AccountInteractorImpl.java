/*
 * Fetches, stores and edits a profile's contact and social accounts through AccountService. It
 * keeps Realm rows keyed by profile id and keeps the session profile's account list in step with
 * them. Each read first runs refresh, which swaps the stored rows for the fetched ones unless they
 * already match and swallows any failure; it then queries the caller's Realm on the main thread.
 * Add and update store the returned account, delete removes the row, and each of these writes,
 * like a refresh of the signed-in profile, ends with syncSessionAccounts.
 */
package com.zalviren.carbon.provider.network.interactor.account;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.helper.RequestBodyHelper;
import com.zalviren.carbon.provider.network.interactor.InteractorSupport;
import com.zalviren.carbon.provider.network.jsonapi.AccountJsonApi;
import com.zalviren.carbon.provider.network.service.AccountService;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts on AccountService, stored in Realm by profile id. The Realm-returning methods refresh
 * the stored accounts first (a failed refresh leaves them as they were) and then query the
 * caller's Realm on the main thread, where the screens hold their Realm.
 */
public class AccountInteractorImpl implements AccountInteractor {

    private final Single<AccountService> accountServiceSingle;

    public AccountInteractorImpl(Single<AccountService> accountServiceSingle) {
        this.accountServiceSingle = accountServiceSingle;
    }

    /**
     * Wraps one service request as a Single. singleOrError fails the call if the Observable
     * completes empty or emits more than one item.
     */
    private <T> Single<T> call(Function<AccountService, Observable<T>> request) {
        return accountServiceSingle.flatMap(service -> request.apply(service).singleOrError());
    }

    /**
     * Ids arrive as strings, so a non-numeric id throws NumberFormatException here. A server
     * profile id of zero or less falls back to the given one: a server value of 0 with profileId
     * 42 stores the account under 42.
     */
    static Account toAccount(AccountJsonApi jsonApi, long profileId) {
        final Account account = new Account(jsonApi.getTypeId(), jsonApi.getDetail());
        account.setId(Long.parseLong(jsonApi.getId()));
        account.setProfileId(jsonApi.getProfileId() > 0 ? jsonApi.getProfileId() : profileId);
        return account;
    }

    private Completable refresh(long profileId) {
        // Decided when refresh is called, not when it is subscribed. It chooses both the endpoint
        // and whether the session profile is synced afterwards.
        final boolean mine = profileId == InteractorSupport.currentProfileId();
        // onErrorComplete turns any error of the request or of the storing below into completion,
        // so the stored rows are still queried and emitted.
        return call(s -> mine ? s.getMyAccounts() : s.getProfileAccounts(profileId))
                .doOnSuccess(document -> {
                    final List<Account> accounts = new ArrayList<>();
                    for (AccountJsonApi jsonApi : document) {
                        accounts.add(toAccount(jsonApi, profileId));
                    }
                    // Accounts as stored are left alone, so the session is not written again.
                    if (accounts.toString().equals(InteractorSupport.findCopies(Account.class, "profileId", profileId).toString())) return;
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            // Old rows are deleted before the insert, in the same transaction, so
                            // accounts the server no longer returns disappear.
                            r.where(Account.class).equalTo("profileId", profileId).findAll().deleteAllFromRealm();
                            r.insertOrUpdate(accounts);
                            // Deleting the old rows drops them from the stored profile too: it lists the new ones.
                            final Profile stored = r.where(Profile.class).equalTo("id", profileId).findFirst();
                            if (stored != null) stored.getAccounts().addAll(r.where(Account.class).equalTo("profileId", profileId).findAll());
                        });
                    }
                    // Runs after the transaction has closed, since syncSessionAccounts opens its
                    // own Realm and blocks until the session profile is stored.
                    if (mine) syncSessionAccounts();
                })
                .ignoreElement()
                .onErrorComplete();
    }

    private Single<RealmResults<Account>> storedAccounts(Realm realm, long profileId) {
        // observeOn sits before andThen so the query below runs on the main thread, where the
        // caller's Realm must be used. The results stay live and tied to that Realm.
        return refresh(profileId)
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Single.fromCallable(() -> realm.where(Account.class)
                        .equalTo("profileId", profileId)
                        .sort("typeId", Sort.ASCENDING)
                        .findAll()));
    }

    @Override
    public Single<RealmResults<Account>> getConnectionAccounts(Realm realm, long connectionId) {
        // Runs on the subscribing thread against the caller's Realm, so it must be subscribed on
        // that Realm's thread. A missing connection or profile fails the Single before any fetch.
        return Single.fromCallable(() -> {
            final Connection connection = realm.where(Connection.class).equalTo("id", connectionId).findFirst();
            if (connection == null || connection.getProfile() == null) {
                throw new OnPurposeException("The connection is not stored.");
            }
            return connection.getProfile().getId();
        }).flatMap(profileId -> storedAccounts(realm, profileId));
    }

    @Override
    public Single<RealmResults<Account>> getAccountList(Realm realm) {
        // The profile id is read at subscription, not when this method builds the Single.
        return Single.fromCallable(InteractorSupport::currentProfileId)
                .flatMap(profileId -> storedAccounts(realm, profileId));
    }

    @Override
    public Single<RealmResults<Account>> getAccountList(Realm realm, long profileId) {
        return storedAccounts(realm, profileId);
    }

    @Override
    public Single<Account> addAccount(Account account) {
        // document.get() is the single resource of the response. store files it under the current
        // profile when the server gives no usable profile id.
        return call(s -> s.createAccount(body(account)))
                .map(document -> store(document.get()));
    }

    @Override
    public Single<Account> updateAccount(Account account) {
        return call(s -> s.updateAccount(account.getId(), body(account)))
                .map(document -> store(document.get()));
    }

    @Override
    public Completable deleteAccount(Account account) {
        final long accountId = account.getId();
        return call(s -> s.deleteAccount(accountId))
                .ignoreElement()
                .andThen(Completable.fromAction(() -> {
                    // Runs only after the server delete completes; a failed request skips it and
                    // leaves the row stored.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> r.where(Account.class)
                                .equalTo("id", accountId)
                                .findAll()
                                .deleteAllFromRealm());
                    }
                    syncSessionAccounts();
                }));
    }

    /**
     * A null detail is written as JSON null, because RequestBodyHelper serializes nulls.
     */
    private static okhttp3.RequestBody body(Account account) {
        return RequestBodyHelper.create()
                .put("type_id", account.getTypeId())
                .put("detail", account.getDetail())
                .build();
    }

    private static Account store(AccountJsonApi jsonApi) {
        final Account account = toAccount(jsonApi, InteractorSupport.currentProfileId());
        InteractorSupport.save(account);
        syncSessionAccounts();
        return account;
    }

    /**
     * My session profile lists my accounts (the Me page shows them from it, and replacing stored
     * accounts drops them from it): it is given my stored accounts again and stored, which also
     * tells the screens listening to the session.
     */
    private static void syncSessionAccounts() {
        final Profile profile = SessionManager.getCurrentProfile();
        if (profile == null) return;
        final List<Account> accounts = InteractorSupport.findCopies(Account.class, "profileId", profile.getId());
        // The list is cleared before the stored accounts are added, so it matches the stored rows
        // exactly, with no account listed twice or kept after deletion.
        profile.getAccounts().clear();
        profile.getAccounts().addAll(accounts);
        // blockingGet holds the calling thread until the profile is stored, so the Rx step calling
        // this finishes only after the session is updated.
        SessionManager.getInstance().setProfileAsync(profile).blockingGet();
    }
}
