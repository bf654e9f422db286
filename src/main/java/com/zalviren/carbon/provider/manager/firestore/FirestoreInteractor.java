/*
 * Bridges the document store's callback API to RxJava on the shared FirebaseFirestore instance.
 * signIn exchanges a backend-issued token for a Firebase Auth sign-in, while observeCollection and
 * addDocument wrap query listeners and writes. Each wrapper ends or feeds its emitter from the
 * task or listener callback and uses tryOnError, so a failure after disposal is dropped rather
 * than sent to RxJava's global error handler.
 */
package com.zalviren.carbon.provider.manager.firestore;

import com.zalviren.carbon.provider.network.jsonapi.FirestoreTokenJsonApi;
import com.zalviren.carbon.provider.network.service.FirestoreService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Access to the live document store (chat, live-stream state): signing in to it with the token
 * the backend issues, documents of a collection as a stream that updates on every change, and
 * adding documents.
 */
public class FirestoreInteractor {

    private final FirebaseFirestore firestore;
    private final Single<FirestoreService> firestoreServiceSingle;

    public FirestoreInteractor(Single<FirestoreService> firestoreServiceSingle) {
        this.firestore = FirebaseFirestore.getInstance();
        this.firestoreServiceSingle = firestoreServiceSingle;
    }

    /**
     * Signs in to the store with the token the backend issues for the signed-in user.
     */
    public Completable signIn() {
        // The service Single is subscribed first, then the token call; singleOrError fails if that
        // call emits nothing or more than one value.
        return firestoreServiceSingle
                .flatMap(service -> service.getFirestoreToken().singleOrError())
                .flatMapCompletable(document -> {
                    FirestoreTokenJsonApi token = document.get();
                    // A missing document body or token field fails before any sign-in is tried.
                    if (token == null || token.getToken() == null) {
                        return Completable.error(new IllegalStateException("No store token"));
                    }
                    return Completable.create(emitter -> FirebaseAuth.getInstance().signInWithCustomToken(token.getToken())
                            .addOnCompleteListener(Runnable::run, task -> {
                                if (task.isSuccessful()) emitter.onComplete();
                                else emitter.tryOnError(task.getException() != null ? task.getException() : new IllegalStateException("sign-in failed"));
                            }));
                });
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    /**
     * The documents of the collection ordered by the field, emitted again after every change
     * until disposed.
     */
    public Observable<List<DocumentSnapshot>> observeCollection(String collectionPath, String orderByField) {
        return Observable.create(emitter -> {
            Query query = firestore.collection(collectionPath).orderBy(orderByField);
            ListenerRegistration registration = query.addSnapshotListener((snapshot, error) -> {
                // A listener error ends the stream, and no further snapshots are emitted.
                if (error != null) {
                    emitter.tryOnError(error);
                } else if (snapshot != null) {
                    // Each snapshot is copied into a new list, so a subscriber gets the full
                    // ordered collection on every change, not only the changed documents.
                    emitter.onNext(new ArrayList<>(snapshot.getDocuments()));
                }
            });
            // Disposing removes the snapshot listener, so no callbacks follow.
            emitter.setCancellable(registration::remove);
        });
    }

    public Completable addDocument(String collectionPath, Map<String, Object> data) {
        // The store picks the new document's id; the Completable only reports whether the write
        // succeeded.
        return Completable.create(emitter -> firestore.collection(collectionPath).add(data)
                .addOnCompleteListener(Runnable::run, task -> {
                    if (task.isSuccessful()) emitter.onComplete();
                    else emitter.tryOnError(task.getException() != null ? task.getException() : new IllegalStateException("add failed"));
                }));
    }
}
