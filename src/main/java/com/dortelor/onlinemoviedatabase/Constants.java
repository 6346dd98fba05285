/*
 * Gathers the fixed values the app shares: upper-case preference group names, the lower-case keys
 * for selected fragments, products, SKUs, prices, back-ups, list limits and sorting, and the base
 * addresses for the movie database API, its poster images and the video search, watch and
 * thumbnail pages. Every member is public static final, so callers read the values directly, no
 * instance is needed and the class holds no state. Most key groups repeat one pattern over five
 * categories (hollywood, indian, others, tv, documentaries), and the limit keys extend it to three
 * lists per category.
 */
package com.dortelor.onlinemoviedatabase;

/**
 * Constants used in different places.
 */
public class Constants {

    /*************************************************************************************************
        AAA - APPLICATION CONSTANTS
     *************************************************************************************************/
    public static final String TAG = "Online Movie Database";

    /*************************************************************************************************
        BBB - SHARED PREFERENCES
     *************************************************************************************************/
    public static final String PREF_SETTINGS = "SETTINGS";

    /**
     * The PREF_ values through PREF_REWARD are all upper-case, while every key declared further
     * down is lower-case, so a group name and a key never share the same string.
     */
    public static final String PREF_FRAGMENT = "FRAGMENT";

    public static final String PREF_YOUTUBE = "YOUTUBE";

    public static final String PREF_PRODUCTS = "PRODUCTS";

    public static final String PREF_IMPORTED = "IMPORTED";

    public static final String PREF_DELETE = "DELETE";

    public static final String PREF_MOVETO = "MOVETO";

    public static final String PREF_BACK_UP = "BACK_UP";

    public static final String PREF_PRICES = "PRICES";

    public static final String PREF_LIMITS = "LIMITS";

    public static final String PREF_SORTING = "SORTING";

    public static final String PREF_REWARD = "REWARD";


    public static final String MOVETO_SELECTED = "moveto_selected";

    public static final String MOVETO_WHICH_LIST = "moveto_which_list";


    /**
     * One general key plus one key per category. The same five category suffixes recur in the
     * PRODUCT_, SETTINGS_, SKU_, PRICE_, LIMIT_ and SORTING_ groups, so a new category needs a
     * matching key in each group to keep the pattern whole. LIMIT_ and SORTING_ list the
     * categories in reverse order, which changes nothing because each constant is referenced by
     * name.
     */
    public static final String FRAGMENT_SELECTED = "fragment_selected";

    public static final String FRAGMENT_SELECTED_HOLLYWOOD = "fragment_selected_hollywood";

    public static final String FRAGMENT_SELECTED_INDIAN = "fragment_selected_indian";

    public static final String FRAGMENT_SELECTED_OTHERS = "fragment_selected_others";

    public static final String FRAGMENT_SELECTED_TV = "fragment_selected_tv";

    public static final String FRAGMENT_SELECTED_DOCUMENTARIES = "fragment_selected_documentaries";


    /**
     * The product keys add back_up, full and remove_ads to the five categories, eight in all. The
     * SKU_ and PRICE_ groups below have the same eight entries, though the full one is spelled
     * full_product there.
     */
    public static final String PRODUCT_HOLLYWOOD = "product_hollywood";

    public static final String PRODUCT_INDIAN = "product_indian";

    public static final String PRODUCT_OTHERS = "product_others";

    public static final String PRODUCT_TV = "product_tv";

    public static final String PRODUCT_DOCUMENTARIES = "product_documentaries";

    public static final String PRODUCT_BACK_UP = "product_back_up";

    public static final String PRODUCT_FULL = "product_full";

    public static final String PRODUCT_REMOVE_ADS = "product_remove_ads";

    /**
     * Covers only the five categories, without the back-up, full or remove-ads entries of the
     * product groups.
     */
    public static final String SETTINGS_HOLLYWOOD = "settings_hollywood";

    public static final String SETTINGS_INDIAN = "settings_indian";

    public static final String SETTINGS_OTHERS = "settings_others";

    public static final String SETTINGS_TV = "settings_tv";

    public static final String SETTINGS_DOCUMENTARIES = "settings_documentaries";

    /**
     * Base addresses of the movie database and video web APIs, read from the SETTINGS preferences
     * with TMDB_BASE_URL and YOUTUBE_BASE_URL as defaults. Pointing them elsewhere (for example at
     * a local stand-in server) changes every request of the online screens; images keep their own
     * addresses.
     */
    public static final String SETTINGS_TMDB_BASE_URL = "settings_tmdb_base_url";

    public static final String SETTINGS_YOUTUBE_BASE_URL = "settings_youtube_base_url";


    public static final String IMPORTED_DONE = "imported_done";


    public static final String DELETE_TITLE = "delete_title";

    public static final String DELETE_ID = "delete_id";


    public static final String SKU_HOLLYWOOD = "sku_hollywood";

    public static final String SKU_INDIAN = "sku_indian";

    public static final String SKU_OTHERS = "sku_others";

    public static final String SKU_TV = "sku_tv";

    public static final String SKU_DOCUMENTARIES = "sku_documentaries";

    public static final String SKU_BACK_UP = "sku_back_up";

    public static final String SKU_FULL_PRODUCT = "sku_full_product";

    public static final String SKU_REMOVE_ADS = "sku_remove_ads";


    public static final String PRICE_HOLLYWOOD = "price_hollywood";

    public static final String PRICE_INDIAN = "price_indian";

    public static final String PRICE_OTHERS = "price_others";

    public static final String PRICE_TV = "price_tv";

    public static final String PRICE_DOCUMENTARIES = "price_documentaries";

    public static final String PRICE_BACK_UP = "price_back_up";

    public static final String PRICE_FULL_PRODUCT = "price_full_product";

    public static final String PRICE_REMOVE_ADS = "price_remove_ads";


    /**
     * Three export and import pairs numbered 1 to 3, so each number appears once as an export key
     * and once as an import key, six distinct keys in all.
     */
    public static final String BACK_UP_EXPORT1 = "back_up_export1";

    public static final String BACK_UP_IMPORT1 = "back_up_import1";

    public static final String BACK_UP_EXPORT2 = "back_up_export2";

    public static final String BACK_UP_IMPORT2 = "back_up_import2";

    public static final String BACK_UP_EXPORT3 = "back_up_export3";

    public static final String BACK_UP_IMPORT3 = "back_up_import3";


    /**
     * An int, unlike the string keys around it, and the only numeric limit value defined in this
     * class.
     */
    public static final int START_LIMIT = 25;

    public static final String LIMIT_OLD = "limit_old";


    /**
     * Fifteen keys in all: watched, watch and ignore lists for each of the five categories, the
     * same fifteen lists that MainDatabase offers searches for.
     */
    public static final String LIMIT_DOCUMENTARIES_WATCHED_LIST = "limit_documentaries_watched_list";

    public static final String LIMIT_DOCUMENTARIES_WATCH_LIST = "limit_documentaries_watch_list";

    public static final String LIMIT_DOCUMENTARIES_IGNORE_LIST = "limit_documentaries_ignore_list";


    public static final String LIMIT_TV_WATCHED_LIST = "limit_tv_watched_list";

    public static final String LIMIT_TV_WATCH_LIST = "limit_tv_watch_list";

    public static final String LIMIT_TV_IGNORE_LIST = "limit_tv_ignore_list";


    public static final String LIMIT_OTHERS_WATCHED_LIST = "limit_others_watched_list";

    public static final String LIMIT_OTHERS_WATCH_LIST = "limit_others_watch_list";

    public static final String LIMIT_OTHERS_IGNORE_LIST = "limit_others_ignore_list";


    public static final String LIMIT_INDIAN_WATCHED_LIST = "limit_indian_watched_list";

    public static final String LIMIT_INDIAN_WATCH_LIST = "limit_indian_watch_list";

    public static final String LIMIT_INDIAN_IGNORE_LIST = "limit_indian_ignore_list";


    public static final String LIMIT_HOLLYWOOD_WATCHED_LIST = "limit_hollywood_watched_list";

    public static final String LIMIT_HOLLYWOOD_WATCH_LIST = "limit_hollywood_watch_list";

    public static final String LIMIT_HOLLYWOOD_IGNORE_LIST = "limit_hollywood_ignore_list";


    /**
     * A general key; the five after it follow the per-category pattern.
     */
    public static final String SORTING_NAVIGATION = "sorting_navigation";


    public static final String SORTING_DOCUMENTARIES = "sorting_documentaries";

    public static final String SORTING_TV = "sorting_tv";

    public static final String SORTING_OTHERS = "sorting_others";

    public static final String SORTING_INDIAN = "sorting_indian";

    public static final String SORTING_HOLLYWOOD = "sorting_hollywood";


    /*************************************************************************************************
        CCC - MOVIE CONSTANTS
     *************************************************************************************************/
    public static final String TMDB = "YOUR_TMDB_API_KEY";

    /**
     * Ends with a slash, so a path such as "movie/popular" follows it directly.
     */
    public static final String TMDB_BASE_URL = "https://api.themoviedb.org/3/";

    /*************************************************************************************************
        EEE - YOUTUBE CONSTANTS
     *************************************************************************************************/
    public static final String YOUTUBE = "YOUR_YOUTUBE_API_KEY";

    /**
     * Ends with a slash, so "search" follows it directly.
     */
    public static final String YOUTUBE_BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * Unlike the address constants around it, this is a lower-case key string in the style of the
     * preference keys, not part of a URL.
     */
    public static final String YOUTUBE_ERROR_CODE = "youtube_error_code";


    /**
     * Ends with the v= query parameter, so appending a video id directly yields that video's watch
     * page.
     */
    public static final String YOUTUBE_WATCH_BASE_URL = "https://www.youtube.com/watch?v=";

    /**
     * A thumbnail path is this base, then the video id, then YOUTUBE_THUMBNAIL_IMAGE_QUALITY. The
     * base ends with a slash and the suffix starts with one, so id abc gives
     * .../vi/abc/hqdefault.jpg with one slash on each side of the id.
     */
    public static final String YOUTUBE_THUMBNAIL_BASE_URL = "http://img.youtube.com/vi/";

    /**
     * The leading slash separates the file name from the video id; hqdefault names the
     * high-quality default thumbnail image.
     */
    public static final String YOUTUBE_THUMBNAIL_IMAGE_QUALITY = "/hqdefault.jpg";

    /**
     * Declared as a long rather than an int, so it can be passed where a long count is expected
     * without a cast.
     */
    public static final long YOUTUBE_MAXRESULTS = 40;

    public static final String API = "";

    /*************************************************************************************************
     FFF - IMAGE LOADING BASE URL 342
     *************************************************************************************************/
    public static final String IMAGE_LOADING_BASE_URL_342 = "https://image.tmdb.org/t/p/w342/";

    /*************************************************************************************************
        GGG - IMAGE LOADING BASE URL 1280
     *************************************************************************************************/
    public static final String IMAGE_LOADING_BASE_URL_1280 = "https://image.tmdb.org/t/p/w1280/";

}
