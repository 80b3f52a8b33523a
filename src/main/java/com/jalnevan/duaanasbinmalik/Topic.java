/*
 * Holds one index entry: its index number, the page it points to and its bookmark title.
 * IndexActivity opens the page from getPageNumber. IndexPagesAdapter shows the title and page
 * number.
 */
package com.jalnevan.duaanasbinmalik;

import java.io.Serializable;

public class Topic implements Serializable {

    /**
     * Kept fixed so serialized Topic objects stay compatible with this class.
     */
    private static final long serialVersionUID = 1L;
    private int pageNumber;
    private int indexNumber;
    private String bookMarkTitle;
    /**
     * Only favourite starts as false; selected starts as null.
     */
    private Boolean selected,favourite=false;
    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this.indexNumber = indexNumber;
    }

    public Boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }



    /**
     * The argument order is index number first, then page number.
     */
    public Topic(int indexNumber, int pageNumber, String bookMarkTitle) {
        super();
        this.indexNumber=indexNumber;
        this.pageNumber = pageNumber;
        this.bookMarkTitle = bookMarkTitle;
    }

    public String getBookMarkTitle() {
        return bookMarkTitle;
    }

    public void setBookMarkTitle(String bookMarkTitle) {
        this.bookMarkTitle = bookMarkTitle;
    }
    public static long getSerialversionuid() {
        return serialVersionUID;
    }




}
