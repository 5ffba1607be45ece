// Stand-in for Play services' auth library (not on these machines): the OAuth token that
// GoogleAccountCredential asks for comes from Android's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws java.io.IOException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        try {
            String token = manager.blockingGetAuthToken(
                    new Account(accountName, GOOGLE_ACCOUNT_TYPE), scope, true);
            if (token == null) {
                throw new UserRecoverableAuthException("no token for " + scope,
                        new Intent(AccountManager.ACTION_ACCOUNT_REMOVED));
            }
            return token;
        } catch (android.accounts.OperationCanceledException | android.accounts.AuthenticatorException e) {
            throw new GoogleAuthException(e.getMessage());
        }
    }

    public static void clearToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
