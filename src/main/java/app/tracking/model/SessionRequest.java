package app.tracking.model;

/**
 * The device and app facts Tracker gathers when it opens a session.
 */
public class SessionRequest {

    /**
     * Only setters exist. Every field is boxed or a String, so any field Tracker leaves unset
     * stays null, never 0.
     */
    private String packageName;
    private String versionName;
    /**
     * Long so that the 64-bit version code that newer Android releases report fits.
     */
    private Long versionCode;
    private String trackingCode;
    private String campaignId;
    private String campaignSource;
    private String brand;
    private String model;
    private String buildId;
    private String osVersion;
    private Integer sdkVersion;
    private String screenSize;
    private Integer densityDpi;
    /**
     * featureFlags and abiFlags are Long, so each holds up to 64 bits.
     */
    private Long featureFlags;
    private Long abiFlags;
    private String androidId;
    private String advertisingId;
    private Long previousSessionId;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignSource(String campaignSource) {
        this.campaignSource = campaignSource;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(Integer sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setDensityDpi(Integer densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setFeatureFlags(Long featureFlags) {
        this.featureFlags = featureFlags;
    }

    public void setAbiFlags(Long abiFlags) {
        this.abiFlags = abiFlags;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setPreviousSessionId(Long previousSessionId) {
        this.previousSessionId = previousSessionId;
    }
}
