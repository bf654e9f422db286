package com.zalviren.carbon.model.entity;

/**
 * A checkable row of the filter popup: name with its count, short tag with its colour. The model
 * stores the inverse of the check mark ("not selected"), so a new item starts selected.
 */
public interface FilterPopupItem {

    String getName();

    int getCount();

    String getTag();

    String getColor();

    boolean isNotSelected();

    void setNotSelected(boolean notSelected);
}
