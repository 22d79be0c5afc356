/*
 * Holds the SDK's shared settings: version and channel values, preference keys for device id,
 * account and password, service endpoints, and a table of game codes. Most fields are final, but
 * serverUrl, backupServerUrl and aboutUsUrl are not, so other code can replace them at runtime.
 */
package com.veldezo.shoumeng.sdk.game;

public class GameConstants {

    public static final String sdkVersion = "1.9";

    public static final int ACTIVITY_TYPE_SUPPORT = 1;

    public static final int channelId = 4;

    public static final String TAG = "GameSDK";

    public static final String payUrl = "http://www.gamecenter.example/service/bank/pay";

    public static final String deviceIdKey = "device_id";
    public static final String loginAccountKey  = "login_account";
    public static final String passwordKey = "password";

    public static final String serviceSmsNumber = "10650000000000";// 服务号码

    public static String serverUrl = "http://203.0.113.10:8085";

    public static String backupServerUrl = "http://203.0.113.10:8083";

    public static final String mobileHost = "http://m.gamecenter.example";

    public static String aboutUsUrl = "http://www.gamecenter.example/service/mobile/aboutus?ly=sdk";

    public static final String mobileServiceUrl = "http://www.gamecenter.example/service/mobile/";

    public static final String apiUrlTemplate = "http://www.sdkapi.example/api/v1/%s";

    public static final String recommendedAppUrl = "http://www.sdkapi.example/recommended_app/";

    private static String gameConfigUrl = "http://www.sdkapi.example/api/v2/get_game_config";

    /**
     * Builds the config query from the current game id on every call; for example, game id 12
     * gives get_game_config?type=1&game_id=12.
     */
    public static String getGameConfigUrlType1() {
         return gameConfigUrl + "?type=1&game_id=" + GameSDK.requireInstance().getGameId();
    }

    /**
     * Same query as the type 1 variant, with type=0.
     */
    public static String getGameConfigUrlType0() {
        return gameConfigUrl + "?type=0&game_id=" + GameSDK.requireInstance().getGameId();
    }

    public static final String[] gameCodes = new String[]{"", "zjs",
            "jhlt", "fytx", "mh", "ydzs", "ygzg", "xlqy"};
}
