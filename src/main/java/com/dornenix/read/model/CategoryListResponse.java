/*
 * Adds the country list to ApiResponse's status and message.
 */
package com.dornenix.read.model;

import com.dornenix.read.entity.Country;
import java.util.List;

/**
 * Countries to register with (RegisterPage).
 */
public class CategoryListResponse extends ApiResponse {

    private List<Country> data;

    /**
     * Returns the held list itself, or null when unset.
     */
    public List<Country> getData() {
        return data;
    }
}
