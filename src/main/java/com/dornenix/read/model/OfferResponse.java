package com.dornenix.read.model;

/**
 * Answer to claiming the bumper offer (BumperOffer).
 */
public class OfferResponse extends ApiResponse {
}
