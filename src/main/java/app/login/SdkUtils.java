/*
 * Static helpers for a login SDK. They manage a device ID, keep account rows in a local SQLite
 * "account" table, and handle MD5 hashing with request signing, gzip packing and debug logging.
 * They also answer screen and network queries, theme views from configured color strings, and
 * route tapped links to other apps or SDK screens. The class keeps no per-call state: it reads
 * shared settings from SdkConfig and ConfigHolder.config and gets its Context from
 * Utils.getContext(), which must be ready before any method here runs. getDeviceId tries the saved
 * config value, then the ID file, then createDeviceId, which writes both stores; signHash chains
 * two MD5 digests through digestHex, and gzipCompress feeds randomizeBytes.
 */
package app.login;

import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ironsource.StringResources;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.sdk.base.BaseActivity;
import com.elmeza.sdk.base.BaseFragment;
import com.elmeza.sdk.fusion.FusionUtil;
import com.elmeza.sdk.ui.usercenter.CenterMagnetView;
import com.elmeza.sdk.utils.Utils;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Abstract and made only of static members, so it acts as a namespace and is never instantiated.
 */
public abstract class SdkUtils {
    public static int cachedIndex = -1;
    /**
     * Each entry reads "Country name(ISO code) +dialing code", e.g. "Albania(AL) +355", sorted by
     * name; several countries share a code such as +1 or +44.
     */
    public static final String[] blankPadding = {
            "Afghanistan(AF) +93", "Albania(AL) +355", "Algeria(DZ) +213", "American Samoa(AS) +1",
            "Andorra(AD) +376", "Angola(AO) +244", "Anguilla(AI) +1", "Antigua & Barbuda(AG) +1",
            "Argentina(AR) +54", "Armenia(AM) +374", "Aruba(AW) +297", "Ascension Island(AC) +247",
            "Australia(AU) +61", "Austria(AT) +43", "Azerbaijan(AZ) +994", "Bahamas(BS) +1",
            "Bahrain(BH) +973", "Bangladesh(BD) +880", "Barbados(BB) +1", "Belarus(BY) +375",
            "Belgium(BE) +32", "Belize(BZ) +501", "Benin(BJ) +229", "Bermuda(BM) +1", "Bhutan(BT) +975",
            "Bolivia(BO) +591", "Bosnia & Herzegovina(BA) +387", "Botswana(BW) +267", "Brazil(BR) +55",
            "British Indian Ocean Territory(IO) +246", "British Virgin Islands(VG) +1", "Brunei(BN) +673",
            "Bulgaria(BG) +359", "Burkina Faso(BF) +226", "Burundi(BI) +257", "Cambodia(KH) +855",
            "Cameroon(CM) +237", "Canada(CA) +1", "Cape Verde(CV) +238", "Caribbean Netherlands(BQ) +599",
            "Cayman Islands(KY) +1", "Central African Republic(CF) +236", "Chad(TD) +235", "Chile(CL) +56",
            "China(CN) +86", "Christmas Island(CX) +61", "Cocos (Keeling) Islands(CC) +61", "Colombia(CO) +57",
            "Comoros(KM) +269", "Congo - Brazzaville(CG) +242", "Congo - Kinshasa(CD) +243",
            "Cook Islands(CK) +682", "Costa Rica(CR) +506", "Croatia(HR) +385", "Cuba(CU) +53",
            "Curaçao(CW) +599", "Cyprus(CY) +357", "Czechia(CZ) +420", "Côte d’Ivoire(CI) +225",
            "Denmark(DK) +45", "Djibouti(DJ) +253", "Dominica(DM) +1", "Dominican Republic(DO) +1",
            "Ecuador(EC) +593", "Egypt(EG) +20", "El Salvador(SV) +503", "Equatorial Guinea(GQ) +240",
            "Eritrea(ER) +291", "Estonia(EE) +372", "Eswatini(SZ) +268", "Ethiopia(ET) +251",
            "Falkland Islands(FK) +500", "Faroe Islands(FO) +298", "Fiji(FJ) +679", "Finland(FI) +358",
            "France(FR) +33", "French Guiana(GF) +594", "French Polynesia(PF) +689", "Gabon(GA) +241",
            "Gambia(GM) +220", "Georgia(GE) +995", "Germany(DE) +49", "Ghana(GH) +233", "Gibraltar(GI) +350",
            "Greece(GR) +30", "Greenland(GL) +299", "Grenada(GD) +1", "Guadeloupe(GP) +590", "Guam(GU) +1",
            "Guatemala(GT) +502", "Guernsey(GG) +44", "Guinea(GN) +224", "Guinea-Bissau(GW) +245",
            "Guyana(GY) +592", "Haiti(HT) +509", "Honduras(HN) +504", "Hong Kong SAR China(HK) +852",
            "Hungary(HU) +36", "Iceland(IS) +354", "India(IN) +91", "Indonesia(ID) +62", "Iran(IR) +98",
            "Iraq(IQ) +964", "Ireland(IE) +353", "Isle of Man(IM) +44", "Israel(IL) +972", "Italy(IT) +39",
            "Jamaica(JM) +1", "Japan(JP) +81", "Jersey(JE) +44", "Jordan(JO) +962", "Kazakhstan(KZ) +7",
            "Kenya(KE) +254", "Kiribati(KI) +686", "Kosovo(XK) +383", "Kuwait(KW) +965", "Kyrgyzstan(KG) +996",
            "Laos(LA) +856", "Latvia(LV) +371", "Lebanon(LB) +961", "Lesotho(LS) +266", "Liberia(LR) +231",
            "Libya(LY) +218", "Liechtenstein(LI) +423", "Lithuania(LT) +370", "Luxembourg(LU) +352",
            "Macao SAR China(MO) +853", "Madagascar(MG) +261", "Malawi(MW) +265", "Malaysia(MY) +60",
            "Maldives(MV) +960", "Mali(ML) +223", "Malta(MT) +356", "Marshall Islands(MH) +692",
            "Martinique(MQ) +596", "Mauritania(MR) +222", "Mauritius(MU) +230", "Mayotte(YT) +262",
            "Mexico(MX) +52", "Micronesia(FM) +691", "Moldova(MD) +373", "Monaco(MC) +377",
            "Mongolia(MN) +976", "Montenegro(ME) +382", "Montserrat(MS) +1", "Morocco(MA) +212",
            "Mozambique(MZ) +258", "Myanmar (Burma)(MM) +95", "Namibia(NA) +264", "Nauru(NR) +674",
            "Nepal(NP) +977", "Netherlands(NL) +31", "New Caledonia(NC) +687", "New Zealand(NZ) +64",
            "Nicaragua(NI) +505", "Niger(NE) +227", "Nigeria(NG) +234", "Niue(NU) +683",
            "Norfolk Island(NF) +672", "North Korea(KP) +850", "North Macedonia(MK) +389",
            "Northern Mariana Islands(MP) +1", "Norway(NO) +47", "Oman(OM) +968", "Pakistan(PK) +92",
            "Palau(PW) +680", "Palestinian Territories(PS) +970", "Panama(PA) +507",
            "Papua New Guinea(PG) +675", "Paraguay(PY) +595", "Peru(PE) +51", "Philippines(PH) +63",
            "Poland(PL) +48", "Portugal(PT) +351", "Puerto Rico(PR) +1", "Qatar(QA) +974", "Romania(RO) +40",
            "Russia(RU) +7", "Rwanda(RW) +250", "Réunion(RE) +262", "Samoa(WS) +685", "San Marino(SM) +378",
            "Saudi Arabia(SA) +966", "Senegal(SN) +221", "Serbia(RS) +381", "Seychelles(SC) +248",
            "Sierra Leone(SL) +232", "Singapore(SG) +65", "Sint Maarten(SX) +1", "Slovakia(SK) +421",
            "Slovenia(SI) +386", "Solomon Islands(SB) +677", "Somalia(SO) +252", "South Africa(ZA) +27",
            "South Korea(KR) +82", "South Sudan(SS) +211", "Spain(ES) +34", "Sri Lanka(LK) +94",
            "St. Barthélemy(BL) +590", "St. Helena(SH) +290", "St. Kitts & Nevis(KN) +1", "St. Lucia(LC) +1",
            "St. Martin(MF) +590", "St. Pierre & Miquelon(PM) +508", "St. Vincent & Grenadines(VC) +1",
            "Sudan(SD) +249", "Suriname(SR) +597", "Svalbard & Jan Mayen(SJ) +47", "Sweden(SE) +46",
            "Switzerland(CH) +41", "Syria(SY) +963", "São Tomé & Príncipe(ST) +239", "Taiwan(TW) +886",
            "Tajikistan(TJ) +992", "Tanzania(TZ) +255", "Thailand(TH) +66", "Timor-Leste(TL) +670",
            "Togo(TG) +228", "Tokelau(TK) +690", "Tonga(TO) +676", "Trinidad & Tobago(TT) +1",
            "Tristan da Cunha(TA) +290", "Tunisia(TN) +216", "Turkey(TR) +90", "Turkmenistan(TM) +993",
            "Turks & Caicos Islands(TC) +1", "Tuvalu(TV) +688", "U.S. Virgin Islands(VI) +1",
            "Uganda(UG) +256", "Ukraine(UA) +380", "United Arab Emirates(AE) +971", "United Kingdom(GB) +44",
            "United States(US) +1", "Uruguay(UY) +598", "Uzbekistan(UZ) +998", "Vanuatu(VU) +678",
            "Vatican City(VA) +39", "Venezuela(VE) +58", "Vietnam(VN) +84", "Wallis & Futuna(WF) +681",
            "Western Sahara(EH) +212", "Yemen(YE) +967", "Zambia(ZM) +260", "Zimbabwe(ZW) +263",
            "Åland Islands(AX) +358"};
    /**
     * Lowercase nibble-to-character table used by digestHex.
     */
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Holding the class lock serialises concurrent callers. Any failure returns null, for example
     * an application label given as literal text so labelRes is 0, which getString cannot resolve.
     */
    public static String getAppName() {
        synchronized (SdkUtils.class) {
            try {
                Context context = Utils.getContext();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int labelRes = info.applicationInfo.labelRes;
                return context.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Encodes with the platform default charset, so the hash of non-ASCII text depends on that
     * charset; an empty string yields null from digestHex.
     */
    public static String digestString(String input) {
        return digestHex(input.getBytes());
    }

    /**
     * Null or empty input returns null rather than the hash of zero bytes, as does a missing MD5
     * provider.
     */
    public static String digestHex(byte[] data) {
        byte[] digest = null;
        if (data != null && data.length > 0) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(data);
                digest = md.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (digest != null) {
            int length = digest.length;
            if (length > 0) {
                // Two hex characters per digest byte, so the 16 MD5 bytes give 32 characters.
                char[] chars = new char[length << 1];
                int k = 0;
                for (int i = 0; i < length; i++) {
                    int byte_ = digest[i];
                    // The byte is sign-extended to int, but masking with 15 keeps only the high
                    // nibble; e.g. byte 0xAB (-85) gives high 10 ('a') and low 11 ('b').
                    int high = (byte_ >>> 4) & 15;
                    char[] table = hexDigits;
                    int j = k + 1;
                    chars[k] = table[high];
                    int low = byte_ & 15;
                    k = j + 1;
                    chars[j] = table[low];
                }
                return new String(chars);
            }
        }
        return null;
    }

    public static void logLong(String msg) {
        // Release builds log nothing.
        if (!Utils.isApkInDebug()) return;
        // Splits into 4000-character pieces because logcat truncates longer entries. For length
        // 9000, chunks is 2 and the pieces are [0,4000), [4000,8000) and [8000,9000). For an exact
        // multiple such as 8000, the last pass logs an empty substring.
        if (msg.length() > 4000) {
            Log.e("xx-game", "msg.length = " + msg.length());
            int chunks = msg.length() / 4000;
            int i = 0;
            while (i <= chunks) {
                int end = 4000 * (i + 1);
                if (end >= msg.length()) {
                    // The label joins index and count with no separator, so chunk 0 of 2 prints as
                    // "chunk 02".
                    Log.e("xx-game", "chunk " + i + "" + chunks + ":" + msg.substring(4000 * i));
                } else {
                    Log.e("xx-game", "chunk " + i + "" + chunks + ":" + msg.substring(4000 * i, end));
                }
                i = i + 1;
            }
        } else {
            Log.e("xx-game", msg);
        }
    }

    public static void logTest(String msg) {
        // Logs only when SdkConfig.shareImage is exactly "test"; a null shareImage would throw
        // here.
        if (SdkConfig.shareImage.equals("test")) {
            Log.e("xx-game", msg);
        }
    }

    /**
     * Returns null on null input or on any IOException. That includes input that is not gzip data,
     * which GZIPInputStream rejects in its constructor.
     */
    public static byte[] gunzip(byte[] input) {
        if (input == null) return null;
        GZIPInputStream gzipIs = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        try {
            bais = new ByteArrayInputStream(input);
            gzipIs = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            baos = new ByteArrayOutputStream();
            while (true) {
                // Reads up to 1 KB per pass until -1 marks the end of the decompressed stream.
                int len = gzipIs.read(buf, 0, buf.length);
                if (len == -1) {
                    break;
                }
                baos.write(buf, 0, len);
            }
            gzipIs.close();
            bais.close();
            // The array is taken before flush and close; closing a ByteArrayOutputStream leaves
            // its contents intact.
            byte[] result = baos.toByteArray();
            baos.flush();
            baos.close();
            return result;
        } catch (IOException e1) {
            e1.printStackTrace();
            if (gzipIs != null) {
                try {
                    gzipIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public static String getLocale() {
        // E.g. "en-US"; with no country set the result ends in a bare dash, such as "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * Reads the system partition's build.prop and returns true only if the selected property
     * parses to an integer of at least 5. A missing file, an absent property or a non-numeric
     * value all give false.
     */
    public static boolean checkBuildProp() {
        boolean result = false;
        try {
            Properties prop = new Properties();
            FileInputStream fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(fis);
            String value = prop.getProperty("", null);
            if (value != null && Integer.parseInt(value) >= 5) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * getMetrics leaves out areas taken by system decorations; without a WindowManager the result
     * is 0.
     */
    public static int getScreenHeight() {
        Context context = Utils.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }

    /**
     * getRealMetrics covers the whole display including system bars, so this can exceed
     * getScreenHeight. Without a WindowManager it falls back to that method, which itself returns
     * 0.
     */
    public static int getRealScreenHeight() {
        Context context = Utils.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        }
        return getScreenHeight();
    }

    public static int getScreenWidth() {
        Context context = Utils.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
        return 0;
    }

    public static int getRealScreenWidth() {
        Context context = Utils.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.widthPixels;
        }
        return getScreenWidth();
    }

    /**
     * Lookup order: the value saved in config, then the copy in the device-ID file, then a freshly
     * created one. Each result must pass Utils.checkStringValidity to be used, and any exception
     * along the way gives "".
     */
    public static String getDeviceId() {
        try {
            String deviceId = ConfigHolder.config.getString2("wy_share_device_id");
            if (Utils.checkStringValidity(deviceId)) {
                return deviceId;
            }
            deviceId = readDeviceId();
            if (Utils.checkStringValidity(deviceId)) {
                return deviceId;
            }
            deviceId = createDeviceId();
            if (Utils.checkStringValidity(deviceId)) {
                return deviceId;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String createDeviceId() {
        // A leading "*" plus a 36-character UUID, 37 characters in all.
        String deviceId = "*" + UUID.randomUUID().toString();
        if (Utils.checkStringValidity(deviceId)) {
            // Saved to both stores, so later getDeviceId calls return this value from config or,
            // if config is cleared, from the file.
            ConfigHolder.config.saveString("wy_share_device_id", deviceId);
            writeDeviceId(deviceId);
            return deviceId;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("*");
        char[] chars = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        StringBuffer namebuffer = new StringBuffer("");
        Random random = new Random();
        int i = 0;
        // Fallback path: it draws 0-49 and keeps only draws below 36, the alphabet size. Each kept
        // character is therefore uniform over a-z and 0-9, and the loop runs until 36 are kept.
        // The abs call has no effect, since nextInt(50) is never negative.
        while (i < 36) {
            int rand = Math.abs(random.nextInt(50));
            if (rand >= 0 && rand < chars.length) {
                namebuffer.append(chars[rand]);
                i++;
            }
        }
        sb.append(namebuffer.toString());
        deviceId = sb.toString();
        if (Utils.checkStringValidity(deviceId)) {
            ConfigHolder.config.saveString("wy_share_device_id", deviceId);
            writeDeviceId(deviceId);
        }
        // Returned even when validation fails, in which case nothing is persisted.
        return deviceId;
    }

    public static int dpToPx(int defaultPadding) {
        // Adding 0.5 before truncation rounds to nearest: 5 dp at density 1.5 is 7.5 + 0.5 = 8.0,
        // giving 8; 10 dp at density 2.0 gives 20.
        return (int) (((float) defaultPadding) * Utils.getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Rows come newest first by timestamp, which saveAccount, updateAccountEntry and saveToken
     * refresh on every write. The caller owns the returned cursor and must close it.
     */
    public static Cursor queryAccounts() {
        SQLiteDatabase db = new DatabaseHelper(Utils.getContext(), 0).getWritableDatabase();
        return db.query("account", null, null, null, null, null, "timestamp DESC");
    }

    /**
     * From API 29 the file sits in the app-specific external files directory; below that it sits
     * in internal storage. Either directory is created if missing, and both branches use the same
     * file name.
     */
    public static File getDeviceIdFile() {
        File deviceIdDir;
        Context context = Utils.getContext();
        if (Build.VERSION.SDK_INT >= 29) {
            deviceIdDir = new File(context.getExternalFilesDir(null), "");
            if (!deviceIdDir.exists()) {
                deviceIdDir.mkdirs();
            }
            return new File(deviceIdDir, "Osxg_SDKdatadeviceid.xml");
        }
        deviceIdDir = new File(context.getFilesDir(), "");
        if (!deviceIdDir.exists()) {
            deviceIdDir.mkdirs();
        }
        return new File(deviceIdDir, "Osxg_SDKdatadeviceid.xml");
    }

    /**
     * Two spaces per level; zero or negative levels give "".
     */
    public static String indent(int level) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < level) {
            result.append("  ");
            i++;
        }
        return result.toString();
    }

    public static String getQueryParam(Uri url, String key) {
        String result = "";
        // A null url or an empty key gives ""; a null key would throw at key.length().
        if (url == null || key.length() == 0) return result;
        String value = url.getQueryParameter(key);
        if (value != null) {
            return value;
        }
        return result;
    }

    // Shifts ASCII letters back by three places, wrapping within the alphabet
    public static String caesarShift(String text) {
        // Example: 'd' (100) becomes (26 % 26) + 97 = 'a', and 'a' (97) becomes 23 + 97 = 'x'.
        // Character.isLowerCase and isUpperCase also accept non-ASCII letters, which the same
        // arithmetic maps into a-z or A-Z. Digits and punctuation pass unchanged.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isLowerCase(chars[i])) {
                chars[i] = (char) (((chars[i] - 74) % 26) + 97);
            } else if (Character.isUpperCase(chars[i])) {
                chars[i] = (char) (((chars[i] - 42) % 26) + 65);
            }
        }
        return new String(chars);
    }

    /**
     * Two-stage MD5: the hex hash of the data, then the hex hash of that string with the app key
     * appended. The key is SdkConfig.appKey, or the config value "WY_APP_SECRET" when that is
     * empty; both ends must use the same key for signatures to match.
     */
    public static String signHash(byte[] data) {
        if (data == null) return null;
        String hash = digestHex(data);
        String appKey = SdkConfig.appKey;
        if (TextUtils.isEmpty(appKey)) {
            appKey = ConfigHolder.config.getString2("WY_APP_SECRET");
        }
        hash = digestString(hash + appKey);
        if (!hash.equals("")) {
            return hash;
        }
        return null;
    }

    /**
     * A fragment that is already added is removed first so replace can add it again. The
     * replacement goes on the back stack, so Back reverts it. commitAllowingStateLoss lets this
     * run after the activity saved its state, but the change can then be lost on restore. Any
     * NullPointerException in the block is swallowed.
     */
    public static void replaceFragment(FragmentManager fragmentManager, BaseFragment fragment, int layoutId) {
        try {
            Utils.checkNotNull(fragmentManager);
            Utils.checkNotNull(fragment);
            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            fragmentManager.beginTransaction().replace(layoutId, fragment).addToBackStack(null).commitAllowingStateLoss();
        } catch (NullPointerException e) {
        }
    }

    public static void applyRoundBackground(View view) {
        // An empty SdkConfig.miCode leaves views untouched. Otherwise only views whose class name
        // contains RelativeLayout or LinearLayout get a rounded background, with 18 px corners, in
        // that color.
        if (TextUtils.isEmpty(SdkConfig.miCode)) return;
        try {
            if (!view.getClass().getName().contains("RelativeLayout")) {
                if (!view.getClass().getName().contains("LinearLayout")) return;
            }
            GradientDrawable gradient = new GradientDrawable();
            gradient.setShape(0);
            gradient.setCornerRadius(18.0f);
            gradient.setColor(Utils.parseColor(SdkConfig.miCode));
            view.setBackground(gradient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors each state of a StateListDrawable background through hidden getters reached by
     * reflection. The background must be a StateListDrawable, because the cast runs before the
     * try.
     */
    public static void tintStateDrawable(View view, String color) {
        StateListDrawable stateDrawable = (StateListDrawable) view.getBackground();
        try {
            Method getStateCountMethod = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Class[] clsArr = {Integer.TYPE};
            Method getStateSetMethod = StateListDrawable.class.getDeclaredMethod("getStateSet", clsArr);
            Class[] clsArr2 = {Integer.TYPE};
            Method getStateDrawableMethod = StateListDrawable.class.getDeclaredMethod("getStateDrawable", clsArr2);
            int count = (Integer) getStateCountMethod.invoke(stateDrawable);
            for (int i = 0; i < count; i++) {
                // Android encodes a required state as a positive attribute ID and an excluded one
                // as a negative ID. A positive entry gets the resource color "wy_font_common_2"; a
                // negative one gets the given color. The filter is reset for every entry, so with
                // several entries the last one decides.
                int[] invoke = (int[]) getStateSetMethod.invoke(stateDrawable, Integer.valueOf(i));
                if (invoke != null && invoke.length != 0) {
                    for (int j = 0; j < invoke.length; j++) {
                        if (invoke[j] > 0) {
                            ((Drawable) getStateDrawableMethod.invoke(stateDrawable, Integer.valueOf(i))).setColorFilter(Utils.getColor(Utils.getIdentifier("wy_font_common_2", "color")), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            ((Drawable) getStateDrawableMethod.invoke(stateDrawable, Integer.valueOf(i))).setColorFilter(Utils.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                } else {
                    // An empty state set is the default state. Its drawable must be a
                    // GradientDrawable, and it is filled with the color rather than filtered.
                    Drawable drawable = (Drawable) getStateDrawableMethod.invoke(stateDrawable, Integer.valueOf(i));
                    ((GradientDrawable) drawable).setColor(Utils.parseColor(color));
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    public static void applyTextColor(TextView view) {
        // Does nothing when SdkConfig.vivoCode is empty; any exception from parsing or setting the
        // color is printed and ignored.
        if (TextUtils.isEmpty(SdkConfig.vivoCode)) return;
        try {
            view.setTextColor(Utils.parseColor(SdkConfig.vivoCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImmersive(BaseActivity activity, boolean dark) {
        // setSystemUiVisibility replaces the whole flag set, so each branch also clears flags set
        // earlier. The dark variant adds the 1024 bit to the 8192 value used otherwise.
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) return;
        if (dark) {
            decorView.setSystemUiVisibility(9216);
        } else {
            decorView.setSystemUiVisibility(8192);
        }
    }

    public static void openLink(String link) {
        // When FusionUtil reports cpl mode, the link goes there and no other routing happens.
        if (FusionUtil.getInstance().isCpl()) {
            FusionUtil.getInstance().initCpl(link);
            return;
        }
        String path = link;
        // Routing tests run on the link without its query string, so "abc?x=1" is matched as
        // "abc". The Zalo and LINE handlers still receive the full link.
        if (link.contains("?")) {
            path = link.substring(0, link.indexOf("?"));
        }
        if (StringResources.matches("wy_click_popup_web_view", "string", path)) {
            Osxg_Middle.analysisUrl(link);
        } else if (StringResources.matches("wy_click_open_center", "string", path)) {
            String url = getQueryParam(Uri.parse(link), "url");
            if (!TextUtils.isEmpty(url)) {
                CenterMagnetView.openSidebar(Utils.decodeText(url), "");
            } else {
                CenterMagnetView.openSidebar("", "");
            }
        } else if (Utils.isAllDigits(path)) {
            try {
                Intent sendWhatsApp = new Intent("android.intent.action.VIEW");
                sendWhatsApp.setData(Uri.parse("https://api.whatsapp.com/send?phone=".concat(path)));
                sendWhatsApp.setPackage("com.whatsapp");
                sendWhatsApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Utils.getContext(), sendWhatsApp);
            } catch (Exception exception) {
                StringResources.toast("wy_line_share_fail", "string");
            }
        } else if (path.contains("zaloapp")) {
            try {
                Intent open = new Intent("android.intent.action.VIEW", Uri.parse(link));
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                open.setPackage("com.zing.zalo");
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Utils.getContext(), open);
            } catch (Exception exception2) {
                StringResources.toast("wy_line_share_fail", "string");
            }
        } else if (path.contains("line.me")) {
            try {
                Intent sendText = new Intent("android.intent.action.VIEW");
                sendText.setData(Uri.parse("".concat(link)));
                sendText.setPackage("jp.naver.line.android");
                sendText.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Utils.getContext(), sendText);
            } catch (Exception exception3) {
                StringResources.toast("wy_line_share_fail", "string");
            }
        } else if (path.contains("facebook")) {
            Osxg_SDK.facebookPage(null, link);
        } else {
            // Unrecognised links show the failure message followed by the stripped path.
            ToastUtil.toastShort(Utils.getString(Utils.getIdentifier("wy_line_share_fail", "string")) + ":" + path);
        }
    }

    /**
     * Only updates an existing row for this uid, setting the password and timestamp; an unknown
     * uid is not inserted. The query only tests whether the row exists.
     */
    public static void updateAccountEntry(String username, String value) {
        ContentValues values = new ContentValues();
        values.put("uid", username);
        values.put("pwd", value);
        values.put("timestamp", (new Date()).getTime());
        SQLiteDatabase db = new DatabaseHelper(Utils.getContext(), 0).getWritableDatabase();
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{username}, null, null, null);
        if (cursor.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[]{username});
        }
        cursor.close();
    }

    /**
     * Upsert keyed by uid: updates the row if present, otherwise inserts one. Every listed column
     * is written, so a null argument stores null in its column.
     */
    public static void saveAccount(String uid, String account, String value, String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", value);
        values.put("token", token);
        values.put("timestamp", (new Date()).getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);
        SQLiteDatabase db = (new DatabaseHelper(Utils.getContext(), 0)).getWritableDatabase();
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[]{uid});
        } else {
            db.insert("account", null, values);
        }

        cursor.close();
    }

    /**
     * True when an active network exists and reports itself available. It does not test whether
     * the internet can be reached.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isAvailable()) {
                info.getTypeName();
                return true;
            }
        }

        return false;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == 1;
    }

    /**
     * Text is encoded with the platform default charset. Null or empty text returns null, as does
     * any IOException.
     */
    public static byte[] gzipCompress(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzipOs = new GZIPOutputStream(baos);
                gzipOs.write(text.getBytes());
                gzipOs.close();
                byte[] result = baos.toByteArray();
                baos.flush();
                baos.close();
                // Overwrites gzip header bytes 0-2 and 4-7 (signature, method and modification
                // time), keeping byte 3, the flag byte, and the compressed body. The result no
                // longer starts with the gzip signature, so gunzip here would reject it unless
                // those bytes were restored.
                result = randomizeBytes(result);
                return result;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Re-indents JSON with two spaces per nesting level. It inserts a newline after each opening
     * bracket and comma and before each closing bracket, copies string literals unchanged, and
     * keeps existing whitespace outside strings. For {"a":1,"b":[2]} the output is six lines: the
     * brace, "a":1 with its comma, "b":[, 2, ] and }, at levels 0, 1, 1, 2, 1 and 0. Any exception
     * returns the input unchanged.
     */
    public static String formatJson(String json) {
        try {
            char[] chars = json.toCharArray();
            StringBuilder result = new StringBuilder();
            int i = 0;
            int level = 0;

            outer:
            while (i < chars.length) {
                char c = chars[i];
                if (c == '"') {
                    result.append(c);

                    // Copies a string literal up to its closing quote, so commas and brackets
                    // inside strings are not reformatted; an unterminated string runs to the end
                    // of the input.
                    while (true) {
                        int next = i + 1;
                        if (next >= chars.length) {
                            i = next;
                            continue outer;
                        }
                        if (chars[next] == '"') {
                            // the quote ends the string unless an odd number of backslashes precede it
                            int backslashes = 0;
                            int k = next - 1;
                            // Example: in "a\"b" the inner quote has one backslash before it and
                            // does not end the string; in "a\\" the last quote has two and does.
                            while (k > -1 && chars[k] == '\\') {
                                backslashes++;
                                k--;
                            }
                            if (backslashes % 2 == 0) {
                                result.append(chars[next]);
                                i = next;
                                break;
                            }
                        }
                        result.append(chars[next]);
                        i = next;
                    }
                } else if (c == ',') {
                    result.append(',');
                    result.append('\n');
                    result.append(indent(level));
                } else if (c != '{' && c != '[') {
                    if (c != '}' && c != ']') {
                        result.append(c);
                    } else {
                        // An unbalanced closer drives the level negative, which indent renders as
                        // no spaces.
                        --level;
                        result.append('\n');
                        result.append(indent(level));
                        result.append(chars[i]);
                    }
                } else {
                    ++level;
                    result.append(c);
                    result.append('\n');
                    result.append(indent(level));
                }

                ++i;
            }

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }
    }

    /**
     * Logs a fixed trace line, then starts the activity; a null intent is skipped silently.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) {
        }
        else {
            context.startActivity(intent);
        }
    }

    public static void logInfo(String msg) {
        Log.d("xx-game", msg);
    }

    /**
     * Writes the ID as UTF-8, replacing any earlier content of the file. I/O failures are logged,
     * not thrown, so callers cannot tell whether the write succeeded.
     */
    public static void writeDeviceId(String deviceId) {
        File file = getDeviceIdFile();

        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(file.toPath()), "UTF-8"));

            // A hand-written form of try-with-resources: on any failure it closes the writer,
            // keeps a close error as suppressed, then rethrows.
            try {
                writer.write(deviceId);
            } catch (Throwable t) {
                try {
                    writer.close();
                } catch (Throwable closeError) {
                    t.addSuppressed(closeError);
                }

                throw t;
            }

            // Closing flushes the buffered text; without it the file could stay empty.
            writer.close();
        } catch (IOException e) {
            String message = "Error writing file: " + e.getMessage();
            logError(message);
        }

    }

    /**
     * Returns null when the file is missing. Lines are joined without separators. On a read error
     * the text gathered so far, possibly "", is returned, and getDeviceId's validity check decides
     * whether to use it.
     */
    public static String readDeviceId() {
        File file = getDeviceIdFile();
        if (!file.exists()) {
            logError("File does not exist.");
            return null;
        } else {
            StringBuilder content = new StringBuilder();

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), "UTF-8"));

                while(true) {
                    String line;
                    try {
                        line = reader.readLine();
                    } catch (Throwable t) {
                        try {
                            reader.close();
                        } catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }

                        throw t;
                    }

                    if (line == null) {
                        reader.close();
                        break;
                    }

                    content.append(line);
                }
            } catch (IOException e) {
                String message = "Error reading file: " + e.getMessage();
                logError(message);
            }

            return content.toString();
        }
    }

    /**
     * Recolors with SdkConfig.oppoCode according to a substring of the class name. "Button" is
     * tested first, so buttons get their state background tinted by tintStateDrawable, even though
     * they are also TextViews. Names containing "ImageView" get a color filter, "TextView" a text
     * color, and any other view nothing.
     */
    public static void applyThemeColor(View view) {
        if (!TextUtils.isEmpty(SdkConfig.oppoCode)) {
            try {
                if (view.getClass().getName().contains("Button")) {
                    tintStateDrawable(view, SdkConfig.oppoCode);
                } else if (view.getClass().getName().contains("ImageView")) {
                    ((ImageView)view).setColorFilter(Utils.parseColor(SdkConfig.oppoCode));
                } else if (view.getClass().getName().contains("TextView")) {
                    ((TextView)view).setTextColor(Utils.parseColor(SdkConfig.oppoCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike logLong, logs whatever the build type.
     */
    public static void logError(String msg) {
        try {
            Log.e("xx-game", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Update-only, like updateAccountEntry: stores a new token and timestamp for an existing uid
     * and leaves unknown uids absent.
     */
    public static void saveToken(String uid, String token) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", token);
        values.put("timestamp", (new Date()).getTime());
        SQLiteDatabase db = (new DatabaseHelper(Utils.getContext(), 0)).getWritableDatabase();
        Cursor cursor = db.query("account", null, "uid = ?", new String[]{uid}, null, null, null);
        if (cursor.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[]{uid});
        }

        cursor.close();
    }

    // Overwrites bytes 0-2 and 4-7 with random values
    public static byte[] randomizeBytes(byte[] data) {
        // Modifies the array in place and returns the same array, which must hold at least 8
        // bytes. Each new value lies in 0-254, since Math.random() * 255 stays below 255.
        if (data == null) {
            return null;
        } else {
            data[0] = (byte)((int)(Math.random() * 255.0));
            data[1] = (byte)((int)(Math.random() * 255.0));
            data[2] = (byte)((int)(Math.random() * 255.0));
            data[4] = (byte)((int)(Math.random() * 255.0));
            data[5] = (byte)((int)(Math.random() * 255.0));
            data[6] = (byte)((int)(Math.random() * 255.0));
            data[7] = (byte)((int)(Math.random() * 255.0));
            return data;
        }
    }
}
