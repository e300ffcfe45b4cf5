/*
 * Parcelable bean carrying one category analysis entry: first- and second-level category ids and
 * display names, a probability kept as a string, an order and a type. Instances come from a Parcel
 * through CREATOR or the public constructor, and both call readFromParcel. writeToParcel emits the
 * same seven values in the same sequence, which is what lets a bean survive a round trip.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalyzeCateListBean implements Parcelable, IMagazineBean {

    /**
     * CREATOR is the hook Android uses to rebuild instances on the receiving side; it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<AnalyzeCateListBean> CREATOR = new Parcelable.Creator<AnalyzeCateListBean>() {
        @Override
        public AnalyzeCateListBean createFromParcel(Parcel in) {
            return new AnalyzeCateListBean(in);
        }

        @Override
        public AnalyzeCateListBean[] newArray(int size) {
            return new AnalyzeCateListBean[size];
        }
    };

    private int firstCateId;

    private String firstShowCateName;
    private int order;

    private String probability;

    private int secondCateId;

    private String secondShowCateName;
    private int type;

    public AnalyzeCateListBean(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFirstCateId() {
        return firstCateId;
    }

    public String getFirstShowCateName() {
        return firstShowCateName;
    }

    public int getOrder() {
        return order;
    }

    public String getProbability() {
        return probability;
    }

    public int getSecondCateId() {
        return secondCateId;
    }

    public String getSecondShowCateName() {
        return secondShowCateName;
    }

    public int getType() {
        return type;
    }

    /**
     * Reads int, string, int, string, string, int, int. This order differs from the field
     * declaration order and must match writeToParcel exactly, or values shift into the wrong
     * fields.
     */
    public void readFromParcel(Parcel source) {
        firstCateId = source.readInt();
        firstShowCateName = source.readString();
        secondCateId = source.readInt();
        secondShowCateName = source.readString();
        probability = source.readString();
        order = source.readInt();
        type = source.readInt();
    }

    public void setFirstCateId(int firstCateId) {
        this.firstCateId = firstCateId;
    }

    public void setFirstShowCateName(String firstCateName) {
        this.firstShowCateName = firstCateName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public void setSecondCateId(int secondCateId) {
        this.secondCateId = secondCateId;
    }

    public void setSecondShowCateName(String secondCateName) {
        this.secondShowCateName = secondCateName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes firstCateId, firstShowCateName, secondCateId, secondShowCateName, probability,
        // order and type in that order; any field added here needs the same slot added in
        // readFromParcel.
        dest.writeInt(firstCateId);
        dest.writeString(firstShowCateName);
        dest.writeInt(secondCateId);
        dest.writeString(secondShowCateName);
        dest.writeString(probability);
        dest.writeInt(order);
        dest.writeInt(type);
    }
}
