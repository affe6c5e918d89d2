// Stand-in for Facebook Account Kit: AccountKitError (getErrorType is obfuscated `b`, Type.getMessage `a`).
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

        /** getMessage */
        public String a() {
            return message;
        }
    }

    private final Type type;

    public AccountKitError(Type type) {
        this.type = type;
    }

    /** getErrorType */
    public Type b() {
        return type;
    }

    @Override
    public String toString() {
        return type.name() + ": " + type.a();
    }
}
