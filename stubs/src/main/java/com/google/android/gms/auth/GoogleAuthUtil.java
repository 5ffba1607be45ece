// Stand-in for Play services' auth library (not on these machines): the OAuth token that
// GoogleAccountCredential asks for comes from Android's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws java.io.IOException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        try {
            Account account = new Account(accountName, GOOGLE_ACCOUNT_TYPE);
            String token = manager.blockingGetAuthToken(account, scope, true);
            if (token == null) {
                // the user allows the account again on Android's account screen
                throw new UserRecoverableAuthException("no token for " + scope,
                        AccountManager.newChooseAccountIntent(account, null,
                                new String[] {GOOGLE_ACCOUNT_TYPE}, null, null, null, null));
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
