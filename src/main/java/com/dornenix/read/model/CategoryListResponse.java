package com.dornenix.read.model;

import com.dornenix.read.entity.Country;
import java.util.List;

/**
 * Countries to register with (RegisterPage).
 */
public class CategoryListResponse {

    private String status;
    private String message;
    private List<Country> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Country> getData() {
        return data;
    }
}
