/*
 * Holds the numeric request-type codes and the text templates that the request classes in this
 * package pair up. A code is sent as the requestType value. A template is filled through
 * String.format to make the semicolon-separated key=value string sent as parameters. CM is the
 * path that each request class's buildUrl appends to its domain.
 */
package org.galsalix.hdmovies.api;

public class ApiConst {

    /**
     * The codes are not sequential, and each request class passes one to its superclass
     * constructor. They are sent as text through String.valueOf, so REQUEST_CAPTRA travels as
     * "29".
     */
    public static final int REQUEST_ACCOUNT_INFO = 1;
    public static final int REQUEST_CREATE_ACCOUNT = 2;
    public static final int REQUEST_RESTORE_ACCOUNT = 3;
    public static final int REQUEST_CAPTRA = 29;

    public static final int REQUEST_UPDATE_EMAIL = 7;

    public static final int REQUEST_DESCREASE_SET = 6;

    public static final int REQUEST_ERROR_MV = 23;
    public static final int REQUEST_GET_MOVIE_LIST = 9;
    public static final int REQUEST_GET_MOVIE_DETAIL = 10;
    public static final int REQUEST_MOVIE_SEARCH = 11;
    public static final int REQUEST_GET_CATE_LIST = 12;
    public static final int REQUEST_GET_DIC_ENTRIES = 13;
    public static final int REQUEST_CLICK_AD = 14;
    public static final int REQUEST_GET_SHOWCASE = 20;
    public static final int REQUEST_GET_SHOWCASE2 = 21;

    /**
     * RequestParsing and RequestParsingCaptcha both send REQUEST_PARSING_ENCODE (27) rather than
     * this code. RequestGetConfig sends REQUEST_GET_DIC_ENTRIES_ENCODE (28).
     */
    public static final int REQUEST_PARSING = 15;
    public static final int REQUEST_PARSING_ENCODE = 27;
    public static final int REQUEST_GET_DIC_ENTRIES_ENCODE = 28;
    public static final int REQUEST_GET_OPN = 17;
    public static final int REQUEST_REPORT = 18;

    public static final int REQUEST_UPDATE_GCM_ID = 19;
    public static final int REQUEST_INCREASE_TOTALVIEW = 16;
    public static final int REQUEST_ACCOUNT_COMBINE = 22;

    /**
     * Appended with no separator, so any slash needed between host and path must already end the
     * domain string.
     */
    public static final String CM = "V6/Api";
    /**
     * Each %d slot must receive an integral value such as an Integer or Long, because
     * String.format throws IllegalFormatConversionException for a String there. A %s slot accepts
     * any object, and a null prints as "null".
     */
    public static final String LOGIN = "deviceID=%s;version=%d";
    public static final String ACCOUNT_COMBINE = "deviceID=%s;platform=%s;version=%d";
    public static final String RESTORE_ACCOUNT = "deviceID=%s;platform=%s;email=%s;userKey=%s;version=%d";
    public static final String CREATE_ACCOUNT = "deviceID=%s;platform=%s;email=%s;version=%d";
    public static final String GET_CATS = "userID=%d;userKey=%s;version=%d";
    /**
     * Filled in order: arguments 5, "abc", "new", 2, 3 give
     * userID=5;userKey=abc;category=new;page=2;version=3.
     */
    public static final String GET_MOVIES = "userID=%d;userKey=%s;category=%s;page=%d;version=%d";
    public static final String GET_SHOW_CASE = "userID=%d;userKey=%s;version=%d";
    public static final String GET_DETAIL = "userID=%d;userKey=%s;movieId=%s";
    public static final String INCREASE_VIEW = "userID=%d;userKey=%s;movieId=%s";
    public static final String UPDATE_EMAIL = "userID=%d;userKey=%s;email=%s";
    public static final String UPDATE_GCM_ID = "userID=%d;userKey=%s";

    public static final String GET_DICS = "entries=%s";
    public static final String AD = "userID=%d;userKey=%s;adnet=%s";
    public static final String DECREASE_SET = "userID=%d;userKey=%s;viewNumber=%s";
    public static final String CAPTRA = "userID=%d;userKey=%s";
    public static final String SEARCH = "userID=%d;userKey=%s;key=%s;page=%d;version=%d";
    public static final String PARSING = "userID=%d;userKey=%s;url=%s;movieId=%s";
    /**
     * cd is a %d slot, so the sixth captcha argument must be integral.
     */
    public static final String PARSING_CAPTCHAR = "userID=%d;userKey=%s;url=%s;movieId=%s;cd=%d";
    /**
     * Filled on its own and sent under the extra key, not inside parameters.
     */
    public static final String PARSING_CAPTCHAR_EXTRA = "ck=%s";

    public static final String ERROR_MOVIE = "userID=%d;userKey=%s;movieId=%s";
    public static final String REPORT = "title=%s;movieId=%s;chapter=%s;server=%s;content=%s";
}
