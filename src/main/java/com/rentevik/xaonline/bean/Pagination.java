package com.rentevik.xaonline.bean;

/**
 * Paging part of a list answer; totalCount counts the entries of all pages.
 */
public class Pagination {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
