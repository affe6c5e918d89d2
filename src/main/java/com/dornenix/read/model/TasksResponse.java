/*
 * Extends ApiResponse with three strings: the claim type, a description and a help text. Each
 * getter returns its field as stored, with no parsing or checks of claimType here.
 */
package com.dornenix.read.model;

/**
 * The bumper offer task (BumperOffer); claimType is "0" or "1".
 */
public class TasksResponse extends ApiResponse {

    private String claimType;
    private String description;
    private String helpText;

    public String getClaimType() {
        return claimType;
    }

    public String getDescription() {
        return description;
    }

    public String getHelpText() {
        return helpText;
    }
}
