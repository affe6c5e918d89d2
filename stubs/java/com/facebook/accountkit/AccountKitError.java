// Stand-in for Facebook Account Kit: AccountKitError.
package com.facebook.accountkit;

public final class AccountKitError {
    public enum Type {
        NETWORK_CONNECTION_ERROR("No network connection"),
        LOGIN_INVALIDATED("No verified account"),
        INTERNAL_ERROR("Internal error");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type type;

    public AccountKitError(Type type) {
        this.type = type;
    }

    public Type getErrorType() {
        return type;
    }

    @Override
    public String toString() {
        return type.name() + ": " + type.getMessage();
    }
}
