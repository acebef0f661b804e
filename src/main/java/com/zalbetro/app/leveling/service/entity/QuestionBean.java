/*
 * Parcelable holder for a title and a row id, so it can be passed between components in an Intent
 * or Bundle.
 */
package com.zalbetro.app.leveling.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A withdraw question: its title and the rowId of its detail page.
 */
public class QuestionBean implements Parcelable {

    private String title;
    private String rowId;

    /**
     * Reads in the same order that writeToParcel writes, title then rowId; changing one order
     * without the other swaps the two values.
     */
    protected QuestionBean(Parcel in) {
        title = in.readString();
        rowId = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds instances, so it must stay
     * public static final.
     */
    public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
        @Override
        public QuestionBean createFromParcel(Parcel source) {
            return new QuestionBean(source);
        }

        @Override
        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(rowId);
    }

    public String getTitle() {
        return title;
    }

    public String getRowId() {
        return rowId;
    }
}
