// Stand-in for Facebook Account Kit: AccountKitConfiguration and its builder (what AccountKitActivity is asked to do).
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.accountkit.PhoneNumber;

public final class AccountKitConfiguration implements Parcelable {
    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;
    private final PhoneNumber initialPhoneNumber;

    private AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType,
                                    PhoneNumber initialPhoneNumber) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.initialPhoneNumber = initialPhoneNumber;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public AccountKitActivity.ResponseType getResponseType() {
        return responseType;
    }

    public PhoneNumber getInitialPhoneNumber() {
        return initialPhoneNumber;
    }

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private PhoneNumber initialPhoneNumber;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber phoneNumber) {
            initialPhoneNumber = phoneNumber;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType, initialPhoneNumber);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType == null ? null : loginType.name());
        dest.writeString(responseType == null ? null : responseType.name());
        dest.writeParcelable(initialPhoneNumber, flags);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel in) {
            String login = in.readString();
            String response = in.readString();
            PhoneNumber phone = in.readParcelable(PhoneNumber.class.getClassLoader());
            return new AccountKitConfiguration(login == null ? null : LoginType.valueOf(login),
                    response == null ? null : AccountKitActivity.ResponseType.valueOf(response), phone);
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };
}
