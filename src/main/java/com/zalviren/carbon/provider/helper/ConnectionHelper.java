package com.zalviren.carbon.provider.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;

import java.util.List;
import java.util.Locale;

import io.realm.Realm;

/**
 * The user's connections (contacts made at events) in the local store, their search, the block
 * confirmation and saving a connection to the phone's contacts. A connection is stored under the
 * connected user's id.
 */
public final class ConnectionHelper {

    private static final String TAG = "ConnectionHelper";

    private ConnectionHelper() {
    }

    /**
     * The stored connection with the user (managed by the given Realm), or null.
     */
    public static Connection getConnection(Realm realm, long userId) {
        Connection connection = RealmInteractorImpl.findById(realm, Connection.class, userId);
        if (connection != null) return connection;
        return realm.where(Connection.class).equalTo("user.id", userId).findFirst();
    }

    /**
     * The stored connection whose profile is the given one, or else whose user owns it; null when
     * there is none.
     */
    public static Connection getConnection(Realm realm, @Nullable Profile profile) {
        if (profile == null) return null;
        Connection connection = realm.where(Connection.class).equalTo("profile.id", profile.getId()).findFirst();
        return connection != null ? connection : getConnection(realm, profile.getUserId());
    }

    /**
     * Whether the connection's name, title, company or place contains the query (case-insensitive);
     * an empty query matches everything.
     */
    public static boolean matchesQuery(@Nullable Connection connection, @Nullable String query) {
        if (query == null || query.trim().isEmpty()) return true;
        if (connection == null || connection.getProfile() == null) return false;
        String needle = query.trim().toLowerCase(Locale.getDefault());
        Profile profile = connection.getProfile();
        return contains(profile.getFullName(), needle)
                || contains(profile.getTitle(), needle)
                || contains(profile.getCompany(), needle)
                || contains(profile.getPlaceAddress(), needle);
    }

    private static boolean contains(@Nullable String text, String needle) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(needle);
    }

    /**
     * Asks to confirm blocking; the listener runs on confirmation.
     */
    public static void showBlockConfirmationPopup(@Nullable DialogManager dialogManager, DialogInterface.OnClickListener onBlockConfirmed) {
        if (dialogManager == null) return;
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.block_confirmation_title))
                .setMessage(ResourceHelper.getString(R.string.block_confirmation_message))
                .setCancelable(true)
                .setPositiveButton(R.string.block_confirmation_positive)
                .setPositiveClickListener(onBlockConfirmed)
                .setNegativeButton(R.string.dialog_negative_button)
                .setNegativeClickListener((dialog, which) -> dialog.dismiss()));
    }

    /**
     * Opens the phone's new-contact screen filled with the profile's name, company, title and the
     * e-mail, phone and website accounts it lists.
     */
    public static void downloadProfile(@Nullable ActivityResultLauncher<Intent> launcher, @Nullable Profile profile) {
        if (launcher == null || profile == null) return;
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, profile.getFullName());
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, profile.getCompany());
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, profile.getTitle());
        if (profile.getPlaceAddress() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, profile.getPlaceAddress());
        }
        if (profile.getUserEmail() != null) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, profile.getUserEmail());
        }
        List<Account> accounts = profile.getAccounts();
        if (accounts != null) {
            for (Account account : accounts) {
                if (account == null || account.getDetail() == null) continue;
                if (account.getTypeId() == AccountHelper.TYPE_EMAIL && profile.getUserEmail() == null) {
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, account.getDetail());
                } else if (account.getTypeId() == AccountHelper.TYPE_PHONE) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, account.getDetail());
                } else if (account.getTypeId() == AccountHelper.TYPE_ADDRESS && profile.getPlaceAddress() == null) {
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, account.getDetail());
                }
            }
        }
        try {
            launcher.launch(intent);
        } catch (Exception e) {
            Logger.e(TAG, "downloadProfile: ", e);
        }
    }

    /**
     * The stored lane group of the event (unmanaged), or null.
     */
    public static Group getGroup(@Nullable Event event) {
        if (event == null) return null;
        try (Realm realm = Realm.getDefaultInstance()) {
            Group group = realm.where(Group.class).equalTo("eventId", event.getId()).findFirst();
            return RealmInteractorImpl.copyFromRealm(realm, group);
        } catch (Exception e) {
            Logger.e(TAG, "getGroup: ", e);
            return null;
        }
    }
}
