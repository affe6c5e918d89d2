// Stand-in for Facebook Account Kit: AccountKitCallback.
package com.facebook.accountkit;

public interface AccountKitCallback<T> {
    void onSuccess(T result);

    void onError(AccountKitError error);
}
