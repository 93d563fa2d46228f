/*
 * Title and content of a document as loadDoc returns it, filled from JSON.
 */
package com.jalmezo.shopping.model;

public class DocumentModel {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
