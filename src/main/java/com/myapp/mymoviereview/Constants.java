package com.myapp.mymoviereview;

/**
 * Fixed values shared by the screens. Every server address comes from one setting, the system
 * property "mymoviereview.server", and each base URL ends with "/" because Retrofit needs it.
 */
public class Constants {

    public static final String SERVER_URL = System.getProperty("mymoviereview.server", "http://127.0.0.1:8080/");

    public static final String WEB_URL = SERVER_URL + "api/";
    public static final String API_URL_MOVIES = SERVER_URL + "movies/";
    public static final String API_URL_IFFK_MOVIES = SERVER_URL + "iffk/";
    public static final String SMS_URL = SERVER_URL + "sms/";
    public static final String PRIVACY_POLICY = SERVER_URL + "privacy-policy.html";

    public static final String YOUTUBE_URL = "https://www.youtube.com/watch?v=";

    public static final String SUCCESS = "success";

    // State keys of the festivals, as CommonFunctions.getIffkLabel names them.
    public static final String PQFF = "pqff";
    public static final String IFFK_CURRENT_YEAR = "iffk-28";
    public static final String IFFK_21 = "iffk";
    public static final String IFFK_22 = "iffk2017";
    public static final String IFFK_23 = "iffk2018";
    public static final String IFFK_24 = "iffk2019";
    public static final String IFFK_25 = "iffk2021";
    public static final String IFFK_26 = "iffk-26";
    public static final String IFFK_27 = "iffk-27";
    public static final String IFFK_28 = "iffk-28";

    // Sort fields sent to the server.
    public static final String MOVIE_SORT_BY_RELEASE_DATE = "release_date";
    public static final String MOVIE_SORT_BY_RATING = "overall_rating";
    public static final String MOVIE_SORT_BY_NUMBER_OF_VOTES = "total_voters";

    // Which list IFFKMoviesActivity shows ("from" extra).
    public static final String IFFK_FULL_MOVIES_BY_DATE = "iffk_full_movies_by_date";
    public static final String IFFK_FULL_MOVIES_BY_RATING = "iffk_full_movies_by_rating";
    public static final String IFFK_FULL_MOVIES_BY_NUMBER_OF_VOTES = "iffk_full_movies_by_number_of_votes";
    public static final String IFFK_FULL_MOVIES_BY_SPECIAL_CAT = "iffk_full_movies_by_special_cat";

    public static final String AD_UNIT_SETTINGS_SCREEN = "ca-app-pub-0000000000000000/0000000000";
}
