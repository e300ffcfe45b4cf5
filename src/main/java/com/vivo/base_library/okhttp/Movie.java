/*
 * Holds one movie list entry, its id and thumbnail, plus a view type and an empty-item flag for
 * the list that shows it. Only movieId and thumb cross a Parcel: writeToParcel writes them in that
 * order and the Parcel constructor reads them back in the same order.
 */
package com.vivo.base_library.okhttp;

import android.os.Parcel;
import android.os.Parcelable;

public class Movie implements Parcelable {
    public static final int TYPE_BODY = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_HAEDER = 3;

    /**
     * These two fields are transient and left out of writeToParcel. An entry rebuilt from a Parcel
     * therefore comes back as TYPE_BODY with isEmptyItem false, whatever they held before.
     */
    private transient int viewType = TYPE_BODY;
    private transient boolean isEmptyItem;

    private String thumb;
    private String movieId;

    public Movie() {    }
    /**
     * Only sets the view type, so movieId and thumb stay null until their setters are called.
     */
    public Movie(int viewType) {
        this.viewType = viewType;
    }

    protected Movie(Parcel in) {
        movieId = in.readString();
        thumb = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getThumb() {
        return thumb;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isEmptyItem() {
        return isEmptyItem;
    }

    public void setEmptyItem(boolean emptyItem) {
        isEmptyItem = emptyItem;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieId);
        dest.writeString(thumb);
    }

    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
}
