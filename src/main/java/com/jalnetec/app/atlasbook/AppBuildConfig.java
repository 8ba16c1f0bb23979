/*
 * Holds the compile-time settings that set one build of the app apart from another: identity
 * strings, server hosts and ports, billing prefixes, feature switches, fileset names, map and POI
 * category lists, and display values. Every member is public and static, and the rest of the app
 * reads them directly; only the two string-flag helpers near the end compute anything. Fields
 * declared static final with a literal value are compile-time constants, so Java inlines them into
 * the classes that read them, and a change takes effect only after those classes are recompiled.
 * The few non-final fields can be reassigned at run time and are read fresh on every access.
 */
package com.jalnetec.app.atlasbook;

/**
 * Defines the build strings and booleans used to change between builds.
 */
public class AppBuildConfig
{
    //Defines the package name of the application.
    public static final String PACKAGE                         = "com.vznavigator.DROIDBIONIC";
    
    //Name of the device where the app will be installed.
    public static final   String DEVICE                         = "DROIDBIONIC";
    /**
     * Set to the same string as DEVICE, but the two are independent constants, so changing one
     * does not change the other.
     */
    public static final   String MODEL                          = "DROIDBIONIC";
    
    //Define Full App Name
    public static final String APP_NAME                         = "VZ Navigator";
    
    //Manufacturer of Device.
    public static final   String DEVICE_MANUFACTURER            = "motorola";
    
    //Defines the host carrier
    public static final        String CARRIER_VZW                  = "VerizonWireless";
    /**
     * Holds a different string from CARRIER_VZW above, so code that compares against a carrier
     * must choose which of the two constants it means.
     */
    public static final   String CARRIER                      = "NIM";
    
    //Defines the client app version number
    public static final   String VERSION                        = "7.2.0";
    public static final   String SUBVERSION                     = "452";
    
    //Defines the client product name.
    public static final    String PRODUCT                        = "vnav_android";
    
    //Defines the DNS Zone Name.
    public static final   String DNS_ZONE                       = "zone.mapservice.example";
    
    //Toggle all debug messages for release.
    public static final  String DEBUGMODE                      = "false";

    //Subscription Data Version number.
    public static final   String SUBSCRIPTION_VERSION           = "8";
    
    //Old storage path name.
    public static final    String ECM_OLD_STORAGE_PATH           = "app_file_dir";
    
    //Defines the port of the server which should be used.
    public static final   short PORT                            = 8128;
        
    //Defines the tsl url
    public static final    String TSL_SERVER                     = "secure.mapservice.example";
    
    //Port used for SMS.
    public static final   short SMS_PORT                        = 9999;
    
    //Package name of the app2app component.
    public static final    String APP2APP_PACKAGE_NAME           = "com.nim.VZNavigator.app2app";
    
    //Determines the phone number portion of the URL. Should be the MDN
    public static final   String MDN                            = "15550100000";

    //Prefix used for app SMS messages.
    public static final    String APP_SMS_PREFIX                 = "//VNAV_AND:";
    
    //Country code.
    public static final   String COUNTRYCODE                    = "1";
    
    //Defines the string in front of the license key.
    public static final   String BILLING_LICENSE_PREFIX         = "ABNV5-";
    
    //Define the least length of license keys.
    public static final   int    BILLING_LICENSE_LEAST_LENGTH   = 10;
    
    public static final   boolean  RMV_PHNUM_PREFIX              = true; //Used to determine whether phone number prefix is added to the URL or not.
    public static final   boolean  HAS_COUNTRYCODE               = false; // Used to determine whether the Country Code is added to the information or not.
    
    //Default phone prefix.
    public static final   String   DEFAULT_PREFIX                        = "1";    
    
    //Billing vendor name.
    public static final   String  BILLING_VENDOR                        = "verizon";
    
    //Defines the string in front of the Subscriber key for Business Connect accounts.
    public static final    String  BC_SUBSCRIBERKEY_PREFIX               = "VZ:CLTKEY:";
    /**
     * Plain product id string; unlike BILLING_LICENSE_PREFIX it carries no trailing dash or colon.
     */
    public static final   String  BC_LICENSE_KEY_PRODID                 = "VZN5";
    
    //Whether automatic master clear is enabled.
    public static final   boolean   ENABLE_AUTOMATIC_MASTERCLEAR      = true;
    
    //User to know if to create data synchronization with web
    public static final boolean SYNC_WITH_WEB = true;
    
    
    /**
     * GPS settings come in mixed forms: GPSMANDATORY and GPSPERFORMANCE hold the string "gps",
     * while the CHECK flags are real booleans.
     */
    public static final   String GPSMANDATORY = "gps"; 
    public static final   boolean GPS_CHECK_MANDATORY = true;
    public static final   String GPSPERFORMANCE = "gps";
    public static final   boolean GPSCHECKVZWLBS = true;
    public static final   boolean GPSCHECKWIFI = false;
    
    /**
     * Kept as the text "true" rather than a boolean, like DEBUGMODE and NAV_QUICK_GPS, so a reader
     * must compare the text itself; no helper for it is defined here.
     */
    public static final   String GPSENABLEBYUSER = "true";
    
    public static final   boolean ENHANCE_DATA_FORCE_RESET = true;
    
    //Whether automatic sync is enabled.
    public static final   boolean ENABLE_AUTOMATIC_SYNC = true; 
    
    //Level names.
    public static final   String ADDRESS_LEVEL = "addr";
    public static final   String CITY_LEVEL = "city";
    public static final   String POSTAL_LEVEL = "postal";
    public static final   String STATE_LEVEL = "state";
    public static final   String DEFAULT_LEVEL = "default";
    public static final   String STARTUP_LEVEL = "startup-map";
    
    // whether need check network is CDMA or not 
    public static final boolean CDMA_NETWORK_CHECK = false;
    
    public static final boolean ALLOW_YARDS = true;
    

    //Map tray options list.
    public static final String MAP_TRAY_OPTIONSLIST           = "AE;ACC;AAMC;ABE;AHC;ABMD;AID;vzw-store;";
    /**
     * Semicolon-separated with a trailing semicolon, in the same format as MAP_TRAY_OPTIONSLIST,
     * and every code in it (AE, ACC, AAMC, ABMD) also appears in that options list.
     */
    public static final String DEFAULT_MAP_TRAY = "AE;ACC;AAMC;ABMD;";

    /**
     * A complete fileset name, unlike FILESET_CATEGORIES, FILESET_WEATHER, FILESET_DIRECTIONS and
     * FILESET_ADMIN, whose trailing dash marks them as prefixes that take a suffix.
     */
    public static final String FILESET_NAVIGATION      = "nav-params";
    
    //Fileset name prefix for POI categories.
    public static final String FILESET_CATEGORIES      = "poi-categories-";
    
    /**
     * These are complete fileset names, used as written with no suffix.
     */
    public static final String FILESET_AIRPORTS    ="airports";
    public static final String FILESET_ROUTING    ="routing-images";
    public static final String FILESET_TURNS      ="turn-images";
    public static final String FILESET_POI_NAMELIST  ="poinamelist";
    public static final String FILESET_IMAGES    ="images-large";
    public static final String FILESET_COUNTRIES    ="countries";
    /**
     * Ends with a dash, so like FILESET_CATEGORIES it is a prefix rather than a whole name.
     */
    public static final String FILESET_WEATHER    ="weather-";
    //Fileset name prefix for directions.
    public static final String FILESET_DIRECTIONS = "directions-";
    //Fileset name prefix for admin.
    public static final String FILESET_ADMIN = "admin-";

    //Scheme for navigation POI.
    public static final String NAV_POI_SCHEME = "atlasbook-bing";
    
    //Whether audio splitting is used.
    public static boolean AUDIO_SPLITTING                = false;

    //Define the default POI Types for road navigation and pedestrian
    public static final String[] DEFAULT_NAV_POI = { "AE",   "ACC", "AAMA" , "AAMC", "AIE", "AKE", "AFC", "vzw-store" };
    /**
     * The pedestrian list shares AE, AAMA, AAMC and vzw-store with the road list, but it leaves
     * out ACC, which is the GAS_CATEGORY_CODE, and adds ALG, ALB and ALH.
     */
    public static final String[] DEFAULT_NAV_POI_PED = { "AE",   "AAMA", "AAMC", "ALG", "ALB", "ALH", "vzw-store" };

    //Whether SSL is enabled.
    public static final boolean ENABLE_SSL = true;
    
    //Define the app key for Facebook login
    public static final   String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID"; 
    
    //Use Events?
    public static final   boolean EVENTS                  = true;
    
    //Whether the Bluetooth wizard is enabled.
    public static final   boolean ENABLE_BT_WIZARD        = false;
    
    //Whether SMS messages are displayed in banners.
    public static final   boolean DISPLAY_SMS_BANNERS     = true;    

    //Define if display Language setting follow current Locale setting of device or not
    public static final   boolean DISPLAY_LANGUAGE_LOCALE = true;

    //Default country.
    public static final   String DEFAULT_COUNTRY = "USA";
    
    //Whether branded POIs are enabled.
    public static boolean ENABLE_BRANDED_POIS             = true; 
    
    //branded pois verison
    public static String BRANDED_POIS_VERSION             = "1.0"; 
    
    /**
     * Non-final like ENABLE_BRANDED_POIS and BRANDED_POIS_VERSION, so these three can be
     * reassigned at run time and are not inlined into callers.
     */
    public static String BRANDED_POIS_TIER                = "48x48";
    
    //Maps category codes to branded POI directories.
    public static final Object[][] BRANDED_POI_DIR_MAPPING = { {"AA", "banks-atms"}, {"AI", "emergency"},
            {"ACC", "gas-stations"}, {"AH", "lodging"}, {"AE", "restaurant"}, {"AL", "tourist-information"} };
    
    //Server token.
    public static final   String APP_TOKEN = "prod";
    
    //Full version number.
    public static final   String VERSION_NUMBER = "7.2.0.452";
	/**
	 * Lists the two speech-recognition vendor choices; asrVender below picks one of them for this
	 * build.
	 */
	public enum ASRVender {
        vlingo,
        nuance
    }
    /**
     * Fixed at nuance for this build; the setting is separate from the ASR_ENABLE switch below,
     * which is false.
     */
    public static final ASRVender asrVender = ASRVender.nuance;
    
    /**
     * Together with MAP_MIN_TRAFFIC_LEVEL below, this gives a range from 2 up to 6; keep the
     * minimum no greater than the maximum.
     */
    public static final int MAP_MAX_TRAFFIC_LEVEL = 6;

    public static final int MAP_MIN_TRAFFIC_LEVEL = 2;
    
    public static final int NAN_ANNOUCE_STREAM = 3;    
    
    public static final boolean IS_A_PHONE = true;
    
    public static final boolean GAS_PRICES = true;
    
    //Category code for gas.
    public static final String GAS_CATEGORY_CODE = "ACC";
    
    public static final boolean ENABLE_PROMO_CODE = false;
    
    public static final boolean ENABLE_BING = true;
    
    public static final boolean ASR_ENABLE = false;  
    
    public static final int PEDNAV_ICON_MAX_LEVEL = 14;
    
    public static final boolean ENABLE_UNCERTAINTY_MAP = true;
    
    public static final boolean MANUAL_PDE_LOOKUP = false;
    
    //Whether the AGPS WiFi bypass is used.
    public static final boolean USE_AGPS_WIFI_BYPASS = true;  
    
    //Defines whether this device assumes country switching
    public static final boolean COUNTRY_SWITCHING = false;
    
    //Defines whether SDK cell ID is used
    public static final boolean CELL_ID = false;
    
    //Privacy support flag.
    public static final boolean HAS_PRIVACY = true;
    
    public static final boolean BILLING_SKIP_BUTTON = false;
    
    /** Nv Support LTE */
    public static final boolean LTE = true;
    
    public static final boolean NATIVE_LIGHT_SENSOR_SUPPORT = false;
    
    public static final boolean NIGHT_MODE_SUPPORT = true;
    
    public static final boolean NIGHT_MODE_NEED_DABM = false;
    
    public static final int NIGHT_BRIGHTNESS_VALUE = 22;
    
    public static final int DAY_BRIGHTNESS_VALUE = 100;
    
    public static final int NIGHT_BRIGHTNESS_THREASH_HOLD = 25;
    
    public static final boolean PREVENT_SLEEP_FOR_WIFI = false;
    
    public static final int NIGHT_MODE_SWITCH_VALUE = 50;
    
    public static final int NIGHT_MODE_DEFAULT_BRIGHTNESS = 50;
    //Minimum brightness in night mode.
    public static final int NIGHT_MODE_MIN_BRIGHTNESS = 3;
    
    /**
     * Read by enableQuickGPS below, so the text "false" here makes that method return false.
     */
    public static final String NAV_QUICK_GPS          = "false";
    
    /**
     * Returns true only when NAV_QUICK_GPS is exactly "true" after surrounding whitespace is
     * trimmed; the match is case-sensitive, so " true " gives true while "TRUE" or "yes" give
     * false.
     */
    public static boolean enableQuickGPS(){
        return NAV_QUICK_GPS.trim().equals("true");
    }
    
    /**
     * Uses the same rule as enableQuickGPS, applied to DEBUGMODE; with the current "false" it
     * returns false, and its result changes only when DEBUGMODE is edited and the app rebuilt.
     */
    public static boolean isDebugMode(){
        return DEBUGMODE.trim().equals("true");
    }
    
    public static final boolean ROAMING = false;
    
    public static final boolean ROAMING_DEFAULT_VALUE = true;
    
    /**
     * Comma-separated server names with no spaces and no trailing comma; it includes "prod", the
     * value of APP_TOKEN.
     */
    public static final String SWITCH_SERVER_LIST = "qa2,cs2,dev2,cs8,qa8,dev8,qa1,cs1,dev1,phoenix,prod,mdt1";
}
