/*
 * Parcelable tree of top-view ad materials. TopViewMaterials holds a list of TopViewMaterial
 * entries, each with a TopViewAdResource that pairs a TopViewVideo and a TopViewImage, plus lists
 * of image and video urls to cache. Each class reads itself in its protected Parcel constructor
 * and writes itself in writeToParcel. Each CREATOR just calls that constructor, so reader and
 * writer must list the same fields in the same order. Children are written inline by their parent,
 * so a whole tree moves in one Parcel.
 */
package com.quadedor.vv.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TopViewMaterials implements Parcelable {
    public static final int SUB_FLAG_TOP_VIEW = 2; // 顶会流广告

    public List<TopViewMaterial> materialsList;
    public List<String> cacheImgUrls;
    public List<String> cacheVideoUrls;
    public int materialLevel;

    /**
     * The order is the material list, two string lists, then the level int, matching
     * writeToParcel; a list written as null comes back as null, not empty.
     */
    protected TopViewMaterials(Parcel in) {
        // Each element is built with TopViewMaterial.CREATOR, so this depends on that nested class
        // keeping its own read and write in step.
        materialsList = in.createTypedArrayList(TopViewMaterial.CREATOR);
        cacheImgUrls = in.createStringArrayList();
        cacheVideoUrls = in.createStringArrayList();
        materialLevel = in.readInt();
    }

    public static final Creator<TopViewMaterials> CREATOR = new Creator<TopViewMaterials>() {
        @Override
        public TopViewMaterials createFromParcel(Parcel in) {
            return new TopViewMaterials(in);
        }

        @Override
        public TopViewMaterials[] newArray(int size) {
            return new TopViewMaterials[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element's fields without a class name, which is why the
        // reader must name the CREATOR explicitly.
        dest.writeTypedList(materialsList);
        dest.writeStringList(cacheImgUrls);
        dest.writeStringList(cacheVideoUrls);
        dest.writeInt(materialLevel);
    }

    @Keep
    public static class TopViewMaterial implements Parcelable {
        public String uuid;
        public String title;
        public String summary;
        public String bgColor;
        public int subFlag;
        public TopViewAdResource adResource;

        /**
         * Reads five plain fields and then the resource; readParcelable needs a class loader that
         * can find TopViewAdResource, and it returns null when null was written.
         */
        protected TopViewMaterial(Parcel in) {
            uuid = in.readString();
            title = in.readString();
            summary = in.readString();
            bgColor = in.readString();
            subFlag = in.readInt();
            adResource = in.readParcelable(TopViewAdResource.class.getClassLoader());
        }

        public static final Creator<TopViewMaterial> CREATOR = new Creator<TopViewMaterial>() {
            @Override
            public TopViewMaterial createFromParcel(Parcel in) {
                return new TopViewMaterial(in);
            }

            @Override
            public TopViewMaterial[] newArray(int size) {
                return new TopViewMaterial[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(bgColor);
            dest.writeInt(subFlag);
            // writeParcelable stores the class name ahead of the object, so the reader can locate
            // the matching CREATOR through the supplied class loader.
            dest.writeParcelable(adResource, flags);
        }
    }

    @Keep
    public static class TopViewAdResource implements Parcelable {
        public TopViewVideo video;
        public TopViewImage image;

        /**
         * Video is read before image, matching writeToParcel; swapping one side would hand the
         * video record to the image reader.
         */
        protected TopViewAdResource(Parcel in) {
            video = in.readParcelable(TopViewVideo.class.getClassLoader());
            image = in.readParcelable(TopViewImage.class.getClassLoader());
        }

        public static final Creator<TopViewAdResource> CREATOR = new Creator<TopViewAdResource>() {
            @Override
            public TopViewAdResource createFromParcel(Parcel in) {
                return new TopViewAdResource(in);
            }

            @Override
            public TopViewAdResource[] newArray(int size) {
                return new TopViewAdResource[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(video, flags);
            dest.writeParcelable(image, flags);
        }
    }

    @Keep
    public static class TopViewImage implements Parcelable {
        public String dimensions;
        public String format;
        public List<String> fileUrls;

        /**
         * Two strings, then a string list, in the same order writeToParcel uses.
         */
        protected TopViewImage(Parcel in) {
            dimensions = in.readString();
            format = in.readString();
            fileUrls = in.createStringArrayList();
        }

        public static final Creator<TopViewImage> CREATOR = new Creator<TopViewImage>() {
            @Override
            public TopViewImage createFromParcel(Parcel in) {
                return new TopViewImage(in);
            }

            @Override
            public TopViewImage[] newArray(int size) {
                return new TopViewImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dimensions);
            dest.writeString(format);
            dest.writeStringList(fileUrls);
        }
    }

    @Keep
    public static class TopViewVideo implements Parcelable {
        public String videoId;
        public int durationMs;
        public String type;
        public String bitrate;
        public int width;
        public int height;
        public int size;
        public String videoUrl;

        /**
         * Four strings and four ints are interleaved in a fixed sequence; reading an int where a
         * string was written misaligns every later field, and with it the rest of the enclosing
         * Parcel.
         */
        protected TopViewVideo(Parcel in) {
            videoId = in.readString();
            durationMs = in.readInt();
            type = in.readString();
            bitrate = in.readString();
            width = in.readInt();
            height = in.readInt();
            size = in.readInt();
            videoUrl = in.readString();
        }

        public static final Creator<TopViewVideo> CREATOR = new Creator<TopViewVideo>() {
            @Override
            public TopViewVideo createFromParcel(Parcel in) {
                return new TopViewVideo(in);
            }

            @Override
            public TopViewVideo[] newArray(int size) {
                return new TopViewVideo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoId);
            dest.writeInt(durationMs);
            dest.writeString(type);
            dest.writeString(bitrate);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(size);
            dest.writeString(videoUrl);
        }
    }
}
