package com.dornenix.read.model;

/**
 * Answer to signing in or registering: the account in data, the spins left beside it.
 */
public class LoginResponse extends ApiResponse {

    private String spin;
    private Data data;

    public String getSpin() {
        return spin;
    }

    public Data getData() {
        return data;
    }

    /**
     * The account as stored in AppPrefs.
     */
    public static class Data {

        private String uId;
        private String name;
        private String mNo;
        private String mImei;
        private String rCode;
        private String status;
        private String mainBalance;

        public String getUId() {
            return uId;
        }

        public String getName() {
            return name;
        }

        public String getMNo() {
            return mNo;
        }

        public String getMImei() {
            return mImei;
        }

        public String getRCode() {
            return rCode;
        }

        public String getStatus() {
            return status;
        }

        public String getMainBalance() {
            return mainBalance;
        }
    }
}
