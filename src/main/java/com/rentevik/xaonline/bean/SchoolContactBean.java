/*
 * Maps the contact list answer. data holds one page of Contacts, each a display name and a phone
 * number, plus the Pagination whose totalCount spans all pages.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is one page of the contacts of the student's school.
 */
public class SchoolContactBean extends BaseData {
    private ContactList data;

    public ContactList getData() {
        return data;
    }

    public class ContactList {
        private List<Contacts> list;
        private Pagination pagination;

        public List<Contacts> getList() {
            return list;
        }

        public Pagination getPagination() {
            return pagination;
        }
    }

    /**
     * This is an inner class, not a static one, so a parser needs a SchoolContactBean instance to
     * build one.
     */
    public class Contacts {
        private String phoneName;
        private String phoneNo;

        public String getPhoneName() {
            return phoneName;
        }

        public String getPhoneNo() {
            return phoneNo;
        }
    }
}
