package com.dornenix.read.model;

import com.dornenix.read.entity.Group;
import java.util.List;

/**
 * The user's network (MyNetwork): one group per referred user.
 */
public class CategoriesResponse {

    private String status;
    private String message;
    private List<Group> groups;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
