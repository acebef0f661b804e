/*
 * Carries a help entry's name and detail URL between Android components by implementing
 * Parcelable. writeToParcel writes the two strings and the Parcel constructor reads them back in
 * the same order. The only constructor takes a Parcel, so new instances come from CREATOR.
 */
package com.zalbetro.app.leveling.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpBean implements Parcelable {

    private String helpName;
    private String helpDetailUrl;

    /**
     * Reads helpName then helpDetailUrl. This must match the write order in writeToParcel, or the
     * two values come back swapped.
     */
    protected HelpBean(Parcel in) {
        helpName = in.readString();
        helpDetailUrl = in.readString();
    }


    /**
     * Android looks up a public static field named CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<HelpBean> CREATOR = new Creator<HelpBean>() {
        @Override
        public HelpBean createFromParcel(Parcel source) {
            return new HelpBean(source);
        }

        @Override
        public HelpBean[] newArray(int size) {
            return new HelpBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(helpName);
        dest.writeString(helpDetailUrl);
    }

    public String getHelpName() {
        return helpName;
    }

    public void setHelpName(String helpName) {
        this.helpName = helpName;
    }

    public String getHelpDetailUrl() {
        return helpDetailUrl;
    }

    public void setHelpDetailUrl(String helpDetailUrl) {
        this.helpDetailUrl = helpDetailUrl;
    }
}
