package com.example.exoplayer;

/**
 * A channel or movie category. Two categories are equal when their ids are, so the category
 * lists drop duplicates through contains.
 */
public class Category {
    private String id;
    private String name;
    private int count;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Category && java.util.Objects.equals(id, ((Category) other).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }
}
