/*
 * Holds the SDK's fixed key names, network timeouts and version values, and builds the
 * external-storage paths where account, token, login id and activation flag data are saved. Each
 * path getter first checks the external storage permission and returns "" when it is not granted.
 * Otherwise it joins the storage root, android/data/rt and, for all but the account file, the
 * app's package name. The last part is a file name, which for those per-package files is the hex
 * MD5 of a fixed seed string. Callers must treat "" as "no path available" before touching the
 * file system.
 */
package com.evrania.sdk.config;

import android.content.Context;
import android.os.Environment;

import com.evrania.sdk.common.utils.MessageDigestHelper;
import com.evrania.sdk.common.utils.R2PermissionUtil;

import java.io.File;

public final class R2Constants {
    public static final String RESPONSE_OK = "0";
    public static final String R2UID = "r2uid";
    public static final String ACTIVATION_FLAG = "ActivationFlagIsSent";
    public static final class NETWORK{
        public static final int REQUEST_TIME = 2;
        /**
         * 30 * 1000 gives 30,000, which is 30 seconds when read as milliseconds.
         */
        public static final int CONNECTION_TIMEOUT = 30*1000;
        public static final int SOCKET_TIMEOUT = 30*1000;
    }

    /**
     * These are key names, not the settings themselves; the settings are looked up under these
     * names.
     */
    public static final class GAME_META_DATA {
        // Configuration
        public static final String R2_GAME_ID = "R2_GAME_ID";
        public static final String R2_CHANNEL_ID = "R2_CHANNEL_ID";
        public static final String R2_USER_TERMS_URL = "R2_USER_TERMS_URL";
        public static final String R2_OP_PLATFORM = "R2_OP_PLATFORM";
        // the account server's address, e.g. "https://accounts.example.com/"
        public static final String R2_SERVER_URL = "R2_SERVER_URL";

        // Owner's public key for Google-IAB verifying
        public static final String GOOOGLE_IAB_PUBLIC_KEY = "GOOGLE_IAB_PUBLIC_KEY";
    }
    public static final class DEBUGGER {
        public static final String SDK_TAG = "r2_sdk";
    }

    public static final class PATH {
        /**
         * A relative directory; every path getter below puts it right after the external storage
         * root.
         */
        public static final String R2_SD_FILE_PATH = "android/data/rt";
    }

    public static final class VERSION {
        /**
         * NUMBER and NAME are set separately, so changing one does not change the other.
         * RequestData sends NAME as sdk_version.
         */
        public static final int NUMBER = 400;
        public static final String NAME = "v6.4.4";
    }

    public static final class ACCOUNT {
        /**
         * The same text "r2ac" serves as both the external file name here and the preference file
         * name below.
         */
        public static final String R2_ACCOUNT_SD_FILE_NAME = "r2ac";
        public static final String R2_ACCOUNT_PREF_KEY_NAME = "nacct";
        public static final String R2_OLD_TEMP_ACCOUNT_PREF_FILE_NAME = "UserInfoR2";
        public static final String R2_OLD_TEMP_ACCOUNT_PREF_KEY_NAME = "account";
        public static final String R2_ACCOUNT_PREF_FILE_NAME = "r2ac";
    }

    public static final class SP {
        public static final String FACEBOOK_TOKEN = "R2_FACEBOOK_TOKEN";
    }

    /**
     * Example: with storage root /storage/emulated/0 the result is
     * /storage/emulated/0/android/data/rt/r2ac. There is no package name segment, so every app
     * using this SDK on the device resolves the same file.
     */
    public static String getAccountFilePath(Context context){
        String result = "";
        // Returns the empty string, not null, when the permission is missing; the same rule holds
        // in every path getter below.
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result += File.separator + R2Constants.ACCOUNT.R2_ACCOUNT_SD_FILE_NAME;
        return result;
    }

    /**
     * Hashing a fixed seed gives a name that is the same on every run and in every app, and the
     * seed text itself never appears on disk.
     */
    public static String getTokenSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2tokensavename");
    }
    public static String getNewTokenSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2newtokensavename");
    }
    public static String getR2APITokenSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2apitokensavename");
    }
    /**
     * Example: for package com.example.game the result is
     * <root>/android/data/rt/com.example.game/<MD5 hex of "r2newtokensavename">.
     */
    public static String getNewTokenSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        // The package segment keeps each app's files in their own directory, unlike
        // getAccountFilePath.
        result = result + File.separator + context.getPackageName();
        result += File.separator + getNewTokenSaveName();
        return result;
    }
    /**
     * Same layout as the new-token path, but with a different seed, so the two files never share a
     * name.
     */
    public static String getTokenSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result = result + File.separator + context.getPackageName();
        result += File.separator + getTokenSaveName();
        return result;
    }
    /**
     * Same layout again, named from the API token seed.
     */
    public static String getR2APITokenSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result = result + File.separator + context.getPackageName();
        result += File.separator + getR2APITokenSaveName();
        return result;
    }

    public static String getLastLoginAccountSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2lastloginaccountsavename");
    }

    /**
     * Same per-package layout, named from the last-login seed.
     */
    public static String getLastLoginAccountSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result = result + File.separator + context.getPackageName();
        result += File.separator + getLastLoginAccountSaveName();
        return result;
    }

    public static String getActivationFlagSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2activationflagsavename");
    }

    /**
     * Same per-package layout, named from the activation flag seed.
     */
    public static String getActivationFlagSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result = result + File.separator + context.getPackageName();
        result += File.separator + getActivationFlagSaveName();
        return result;
    }

    public static String getNewTempLoginIdSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2newtemploginidsavename");
    }
    /**
     * Same per-package layout, named from the new temp login id seed.
     */
    public static String getNewTempLoginIdSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result = result + File.separator + context.getPackageName();
        result += File.separator + getNewTempLoginIdSaveName();
        return result;
    }
    /**
     * The seed differs from the one above, so this file and the one from getNewTempLoginIdSaveName
     * sit side by side in the same directory.
     */
    public static String getUnEncryptedNewTempLoginIdSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2UnEncryptednewtemploginidsavename");
    }
    public static String getUnEncryptedNewTempLoginIdSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result = result + File.separator + context.getPackageName();
        result += File.separator + getUnEncryptedNewTempLoginIdSaveName();
        return result;
    }
    public static String getR2APITempLoginIdSaveName(){
        return MessageDigestHelper.MD5_DIGEST_HEX("r2apitemploginidsavename");
    }

    /**
     * Same per-package layout, named from the API temp login id seed.
     */
    public static String getR2APITempLoginIdSavePath(Context context){
        String result = "";
        if(!R2PermissionUtil.isAccessExternalStoragePermissionGranted(context))
            return result;
        result = Environment.getExternalStorageDirectory() + File.separator
                + R2Constants.PATH.R2_SD_FILE_PATH;
        result = result + File.separator + context.getPackageName();
        result += File.separator + getR2APITempLoginIdSaveName();
        return result;
    }
}
