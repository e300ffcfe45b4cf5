/*
 * Response of a location query: a paging flag, a count and two lists of places, one nearby and one
 * detailed. Both place types carry the same address, code, distance and photo fields, and only the
 * detailed one adds playCount. Each Photo pairs an image URL with its titles. The lists start
 * empty, so a new object holds empty lists rather than null until one is assigned.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class LocationCollectionsQueryOutput {
    public boolean hasMore;
    /**
     * Package-private, unlike the other fields.
     */
    int count;
    public List<NearbyLocation> nearbyLocation = new ArrayList<>();
    public List<LocationDetailDTOList> locationDetailDTOList = new ArrayList<>();

    @Keep
    public static class LocationDetailDTOList {
        public String poiId;
        public String name;
        public String address;
        public String pcode;
        public String cityCode;
        public String adCode;
        public String pname;
        public String cityName;
        public String adName;
        public String distance;
        public int isStore;
        public List<Photo> photos = new ArrayList<>();
        public long playCount;
    }
    @Keep
    public static class NearbyLocation {
        public String poiId;
        public String name;
        public String address;
        public String pcode;
        public String cityCode;
        public String adCode;
        public String pname;
        public String cityName;
        public String adName;
        public String distance;
        public int isStore;
        public List<Photo> photos = new ArrayList<>();

    }
    @Keep
    public static class Photo {
        public String url;
        public List<String> titles = new ArrayList<>();
    }
}
