package com.dornenix.read.model;

import com.dornenix.read.entity.Group;
import java.util.List;

/**
 * The user's network (MyNetwork): one group per referred user.
 */
public class CategoriesResponse extends ApiResponse {

    private List<Group> groups;

    public List<Group> getGroups() {
        return groups;
    }
}
