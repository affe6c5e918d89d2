// Stand-in for Facebook Account Kit: AccountKit; holds the account verified in AccountKitActivity, no network.
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

public final class AccountKit {
    private static Account currentAccount;

    private AccountKit() {
    }

    public static synchronized void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    /** Reports the verified account, or LOGIN_INVALIDATED when none was verified; posted on the main looper. */
    public static void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final Account account;
        synchronized (AccountKit.class) {
            account = currentAccount;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.onSuccess(account);
                } else {
                    callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
                }
            }
        });
    }
}
