/*
 * Robolectric tests that drive the SDK's helpers with the SDK Application and no activity: request
 * gzip encoding and its header scrambling, the response observer's header restore, request
 * signing, the account table, channel asset reading and the login request JSON. Private helpers
 * build plain gzip output and MD5 hex for comparison, turn account rows into space-joined strings,
 * and feed a byte array through a ResponseObserver. Several tests set static SdkConfig fields such
 * as appKey and userId, which the SDK code then reads.
 */
package app.login;

import static org.junit.Assert.*;

import com.elmeza.api.Osxg_Application;
import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.Osxg_SDK;
import com.elmeza.api.info.UserInfo;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthApp;
import com.elmeza.sdk.net.req.ReqLogin.Oauth.ReqLoginOauthUser;
import com.elmeza.sdk.net.result.ResultPublic.ResultPublicBody;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules under the SDK's jobs, through its own classes, with the SDK's Application and no activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Osxg_Application.class)
public class PlumbingTest {

    /**
     * Compares a plain GZIPOutputStream result with gzipCompress. Byte 3 and every byte from 8 on
     * must match, while the first eight bytes taken together must differ. An empty string gives
     * null.
     */
    @Test public void requestBodyIsTheGzipOfTheJsonWithHeaderBytesScrambled() throws Exception {
        String json = "{\"app\":{\"id\":\"a1\"},\"timestamp\":\"1700000000\"}";
        byte[] plain = gzip(json), sent = SdkUtils.gzipCompress(json);
        assertEquals(plain[3], sent[3]); // the flags stay, so the server can restore the rest
        assertArrayEquals(Arrays.copyOfRange(plain, 8, plain.length), Arrays.copyOfRange(sent, 8, sent.length));
        assertFalse(Arrays.equals(Arrays.copyOf(plain, 8), Arrays.copyOf(sent, 8)));
        assertNull(SdkUtils.gzipCompress(""));
    }

    /**
     * Bytes 0-2 and 4-7 are overwritten with 0x5a, which leaves only byte 3 as written, yet the
     * observer must still read status ok. Flipping byte 10, the first byte after the ten-byte
     * header GZIPOutputStream writes, makes getBody return null.
     */
    @Test public void responseObserverRestoresTheGzipHeaderBeforeReadingTheReply() {
        byte[] reply = gzip("{\"status\":\"ok\",\"errmsg\":\"\"}");
        for (int i : new int[] {0, 1, 2, 4, 5, 6, 7}) reply[i] = 0x5a;
        assertEquals("ok", read(reply).getStatus());
        byte[] broken = reply.clone();
        broken[10] ^= 0x7f;
        assertNull(read(broken));
    }

    /**
     * The sign is the MD5 hex of the body's MD5 hex joined with a key. With appKey set to key1,
     * that key is used; with appKey empty, the WY_APP_SECRET value saved in ConfigHolder takes its
     * place.
     */
    @Test public void signIsTheDigestOfTheBodyDigestWithTheAppKeyOrTheStoredSecret() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SdkUtils.digestString("abc"));
        byte[] body = SdkUtils.gzipCompress("{\"a\":1}");
        SdkConfig.appKey = "key1";
        assertEquals(md5(md5(body) + "key1"), SdkUtils.signHash(body));
        SdkConfig.appKey = "";
        ConfigHolder.config.saveString("WY_APP_SECRET", "secret2");
        assertEquals(md5(md5(body) + "secret2"), SdkUtils.signHash(body));
    }

    @Test public void accountStoreSavesQueriesUpdatesAndDeletesAccountRows() throws Exception {
        SdkUtils.saveAccount("u1", "guest1", "pw1", "t1", "0", "");
        // The sleeps between writes keep their order visible in the newest-first listing checked
        // below.
        Thread.sleep(5);
        SdkUtils.saveAccount("u2", "m2", "pw2", "t2", "3", "+1 555");
        Thread.sleep(5);
        SdkUtils.saveAccount("u1", "guest1", "pw1b", "t1b", "0", ""); // same uid: the row is rewritten
        assertEquals(List.of("u1 guest1 pw1b t1b 0 ", "u2 m2 pw2 t2 3 +1 555"), accounts()); // newest first
        Thread.sleep(5);
        // Updating u2's password brings its row to the front, as the next expected list shows.
        SdkUtils.updateAccountEntry("u2", "pw2c");
        SdkUtils.updateAccountEntry("u3", "pw3"); // no such row: nothing is added
        assertEquals(List.of("u2 m2 pw2c t2 3 +1 555", "u1 guest1 pw1b t1b 0 "), accounts());
        Thread.sleep(5);
        // saveToken changes only the token field, and u1 is first again.
        SdkUtils.saveToken("u1", "t1c");
        assertEquals("u1 guest1 pw1b t1c 0 ", accounts().get(0));
        // accountRemove runs with login marked successful and u1 as the current user; afterwards
        // only u2's row is left.
        Osxg_Middle.sIsLoginSuccess = true;
        SdkConfig.userId = "u1";
        Osxg_SDK.accountRemove("u1");
        assertEquals(List.of("u2 m2 pw2c t2 3 +1 555"), accounts());
    }

    /**
     * The four values read from the channel asset also fill clientId, channelId, gameId and
     * serverUrl on SdkConfig. getChannelProperty returns the given default for an unknown key.
     */
    @Test public void channelConfigIsReadFromTheAssetsFile() {
        DivViewHelper channel = DivViewHelper.getInstance();
        assertEquals(List.of("1001", "2001", "3001", "3.7.40"),
                Arrays.asList(channel.primary, channel.secondary, channel.tertiary, channel.quaternary));
        assertEquals(List.of("1001", "2001", "3001", "3.7.40"),
                List.of(SdkConfig.clientId, SdkConfig.channelId, SdkConfig.gameId, SdkConfig.serverUrl));
        assertEquals("US", DivViewHelper.getChannelProperty("country_id", "default"));
        assertEquals("default", DivViewHelper.getChannelProperty("no_such_id", "default"));
    }

    /**
     * Builds five login bodies by type code (0 with and without oauth, then 1, 3 and 4). It checks
     * the shared sdk, app, device and ten-digit timestamp fields, then the fields each type adds.
     */
    @Test public void loginRequestsCarryTheFieldsOfTheirType() {
        ReqLoginOauth google = new ReqLoginOauth(new ReqLoginOauthApp("gapp"), new ReqLoginOauthUser("g1", "gt", null), "google");
        JsonObject guest = login("", "", "", "0", "", "", "", null), oauth = login("", "", "", "0", "", "", "", google),
                account = login("", "name1", "pw1", "1", "", "", "", null), mobile = login("", "", "", "3", "+1", "555", "123456", null),
                token = login("u9", "name1", "pw1", "4", "", "", "", null);
        for (JsonObject o : List.of(guest, oauth, account, mobile, token)) {
            assertEquals("1001", o.getAsJsonObject("sdk").get("campaign").getAsString());
            assertEquals("2001", o.getAsJsonObject("app").get("version").getAsString());
            assertFalse(o.getAsJsonObject("device").get("id").getAsString().isEmpty());
            assertTrue(o.get("timestamp").getAsString().matches("\\d{10}"));
        }
        // Without an oauth object the guest body has no oauth key. With one, the object is written
        // with app, user and type in that order.
        assertFalse(guest.has("oauth"));
        assertEquals("{\"app\":{\"id\":\"gapp\"},\"user\":{\"id\":\"g1\",\"token\":\"gt\"},\"type\":\"google\"}", oauth.get("oauth").toString());
        assertEquals(List.of("name1", "pw1", ""), fields(account, "username", "password", "dial_code"));
        assertFalse(account.has("user"));
        assertEquals(List.of("+1", "555", "123456", ""), fields(mobile, "dial_code", "mobile", "sms_code", "username"));
        assertEquals(List.of("name1", "pw1"), fields(token, "username", "password"));
        // Type 4 puts the uid into a user object whose token is empty.
        assertEquals("{\"id\":\"u9\",\"token\":\"\"}", token.get("user").toString());
    }

    /**
     * Parses the String from buildLoginRequest back into a JsonObject so that single fields can be
     * checked.
     */
    private static JsonObject login(String uid, String name, String pwd, String type, String dial, String mobile, String code,
                                    ReqLoginOauth oauth) {
        return JsonParser.parseString(SdkRequestFactory.buildLoginRequest(uid, name, pwd, type, dial, mobile, code, oauth))
                .getAsJsonObject();
    }

    private static List<String> fields(JsonObject o, String... keys) {
        List<String> values = new ArrayList<>();
        for (String k : keys) values.add(o.get(k).getAsString());
        return values;
    }

    /**
     * Reads every row from queryAccounts through AccountCursor and joins uid, account, password,
     * token, login type and phone with spaces. An empty phone leaves a trailing space, as in "u1
     * guest1 pw1b t1b 0 ".
     */
    private static List<String> accounts() {
        List<String> rows = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(SdkUtils.queryAccounts());
        while (cursor.moveToNext()) {
            UserInfo u = cursor.readUserInfo();
            rows.add(String.join(" ", u.getUid(), u.getAccount(), u.getPwd(), u.getToken(), u.getLoginType(), u.getPhone()));
        }
        cursor.close();
        return rows;
    }

    /**
     * Pushes the bytes as a response body into a ResponseObserver whose onSubscribe does nothing,
     * then has it parse the stored reply as a ResultPublicBody.
     */
    private static ResultPublicBody read(byte[] reply) {
        ResponseObserver<ResponseBody> observer = new ResponseObserver<ResponseBody>() {
            @Override public void onSubscribe(Disposable d) {
            }
        };
        observer.onNext(ResponseBody.create(null, reply));
        return observer.getBody(ResultPublicBody.class);
    }

    /**
     * The stream is closed before toByteArray, so the gzip trailer is included in the result.
     */
    private static byte[] gzip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Returns the MD5 digest as two lowercase hex digits per byte. A byte[] is hashed as is; any
     * other argument is cast to String and hashed as UTF-8.
     */
    private static String md5(Object in) throws Exception {
        byte[] data = in instanceof byte[] ? (byte[]) in : ((String) in).getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
