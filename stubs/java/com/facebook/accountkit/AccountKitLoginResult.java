// Stand-in for Facebook Account Kit: AccountKitLoginResult, the result AccountKitActivity hands back
// under RESULT_KEY. Response type CODE gives an authorization code and no access token; TOKEN gives a token.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * In this stub AccountKitLoginResult is a concrete class with a public constructor, so a result
 * can be built directly; in Account Kit it is an interface that the SDK implements.
 */
public final class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccessToken accessToken;
    private final String authorizationCode;
    private final AccountKitError error;
    private final boolean cancelled;
    private final long tokenRefreshIntervalInSeconds;

    public AccountKitLoginResult(AccessToken accessToken, String authorizationCode, AccountKitError error,
                                 boolean cancelled, long tokenRefreshIntervalInSeconds) {
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
        this.error = error;
        this.cancelled = cancelled;
        this.tokenRefreshIntervalInSeconds = tokenRefreshIntervalInSeconds;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public long getTokenRefreshIntervalInSeconds() {
        return tokenRefreshIntervalInSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessToken, flags);
        dest.writeString(authorizationCode);
        dest.writeString(error == null ? null : error.getErrorType().name());
        dest.writeInt(cancelled ? 1 : 0);
        dest.writeLong(tokenRefreshIntervalInSeconds);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            AccessToken token = in.readParcelable(AccessToken.class.getClassLoader());
            String code = in.readString();
            String errorType = in.readString();
            boolean cancelled = in.readInt() == 1;
            long interval = in.readLong();
            AccountKitError error = errorType == null ? null
                    : new AccountKitError(AccountKitError.Type.valueOf(errorType));
            return new AccountKitLoginResult(token, code, error, cancelled, interval);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
