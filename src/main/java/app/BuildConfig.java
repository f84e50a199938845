package app;

/** This class contains automatically generated fields by the plugin(s).*/
public final class BuildConfig {

    public static final String APPLICATION_ID = "radio.fm.Brazil";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "radioBrazilUi7";
    public static final int VERSION_CODE = 28;
    public static final String VERSION_NAME = "2.1.2";
    public static final boolean IS_WORLD_RADIO = false;
    public static final String FLAVOR_FIRST = "radioBrazil";
    public static final String FLAVOR_LAST = "ui7";
    public static final boolean FOR_TAKING_SCREENSHOTS = false;

    public static final String TAG = "RUY_91822679_" + VERSION_CODE;

}
