package location;

/** The device's last known coordinates, as the pages that ask for nearby places set them. */
public final class LocationHolder {
    private static final LocationHolder INSTANCE = new LocationHolder();
    private volatile double longitude;
    private volatile double latitude;

    private LocationHolder() {
    }

    public static LocationHolder getInstance() {
        return INSTANCE;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
