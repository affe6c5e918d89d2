package com.dornenix.read.model;

/**
 * Answer to claiming the bumper offer (BumperOffer).
 */
public class OfferResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
