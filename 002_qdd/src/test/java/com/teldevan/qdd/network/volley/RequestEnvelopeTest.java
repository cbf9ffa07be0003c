/*
 * Tests how a DiverseRequest becomes a Volley GsonRequest: the form body it writes, the URL and
 * tag it carries, and how a raw answer reaches the ResponseListener. Each test builds a request
 * through the request helper. It then either decodes getBody back into a map, or calls
 * parseNetworkResponse and deliverResponse by hand, with no network involved. The shared listener
 * stores whatever it receives in got, which the asserts then read.
 */
package com.teldevan.qdd.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The request envelope every server call goes through: DiverseRequest/BaseRequest build the
 * params, GsonRequest form-encodes them and turns the answer into the response class named.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestEnvelopeTest {

    /**
     * got[0] holds the delivered object, error or unparsed text. got[1] is set only by
     * responseParseError, so it stays null after a good answer.
     */
    private final Object[] got = new Object[2];

    private final ResponseListener listener = new ResponseListener() {
        @Override
        public void response(Object obj) {
            got[0] = obj;
        }

        @Override
        public void responseError(VolleyError error) {
            got[0] = error;
        }

        @Override
        public void responseParseError(String json, String tag) {
            got[0] = json;
            got[1] = tag;
        }
    };

    /**
     * Every request names BaseResponse as its answer class, and the tests expect that class's
     * simple name as the tag.
     */
    private GsonRequest request(String cmd, HashMap<String, Object> params) {
        return new GsonRequest(new DiverseRequest<>(RuntimeEnvironment.getApplication(), listener, cmd,
                BaseResponse.class, params));
    }

    /**
     * Decodes the UTF-8 body into a map in body order. Each pair is split at its first '=' only,
     * so a value keeps any later '='.
     */
    private static Map<String, String> decode(byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8);
        // The writer is expected to put '&' after every pair, the last included; split then drops
        // the trailing empty piece.
        assertTrue("the body ends with '&'", text.endsWith("&"));
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            // URLDecoder turns '+' back into a space and %XX back into bytes, so decoded values
            // must equal what was put in.
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    @Test
    public void bodyCarriesCommonParamsAndCallerParams() throws Exception {
        // The space in the token, and the space and '&' in search, make the round trip meaningful:
        // an unencoded '&' would split search into two pairs.
        MyApplication.setToken("tok 1");
        HashMap<String, Object> params = new HashMap<>();
        params.put("search", "钱 多&多");
        GsonRequest request = request("qian_faq", params);

        Map<String, String> body = decode(request.getBody());
        assertEquals("qian_faq", body.get("_cmd_"));
        assertEquals("ANDROID", body.get("_client_"));
        assertEquals("tok 1", body.get("_token_"));
        assertEquals(MyApplication.getDeviceId_2(), body.get("_deviceid_"));
        // _sign_ must be the MD5 of client, key text and command joined with '|', here ANDROID,
        // the text shown and qian_faq.
        assertEquals(Md5Util.getMD5Str("ANDROID|SIGN_KEY_PLACEHOLDER|qian_faq"), body.get("_sign_"));
        assertEquals(MyApplication.channel, body.get("channel"));
        assertEquals("钱 多&多", body.get("search"));
        assertEquals("https://newservice.example", request.getUrl());
        assertEquals("BaseResponse", request.getTag());
    }

    @Test
    public void loggedOutSendsEmptyTokenAndTheSameDevice() throws Exception {
        // A null token must be sent as an empty _token_ value, not dropped or written as null.
        MyApplication.setToken(null);
        Map<String, String> first = decode(request("init", null).getBody());
        Map<String, String> second = decode(request("init", null).getBody());
        assertEquals("", first.get("_token_"));
        // The device id is 32 characters long, and both requests carry the same value.
        assertEquals(32, first.get("_deviceid_").length());
        assertEquals(first.get("_deviceid_"), second.get("_deviceid_"));
    }

    @Test
    public void answerIsParsedWithTheCharsetTheServerNames() {
        GsonRequest request = request("init", null);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        byte[] json = "{\"code\":\"NOT_LOGIN\",\"msg\":\"登录状态已失效\"}".getBytes(StandardCharsets.UTF_8);
        // The charset comes from Content-Type. The message is UTF-8 bytes, so reading it with
        // another charset would garble msg.
        Response<String> parsed = request.parseNetworkResponse(new NetworkResponse(200, json, headers, false, 0));
        // deliverResponse is called by hand with the parsed string, which it turns into a
        // BaseResponse for the listener.
        request.deliverResponse(parsed.result);

        BaseResponse response = (BaseResponse) got[0];
        assertEquals("NOT_LOGIN", response.getCode());
        assertEquals("登录状态已失效", response.getMsg());
        // got[1] being null shows the parse-error path was not taken.
        assertNull(got[1]);
    }

    @Test
    public void unreadableAnswerIsReportedAsParseErrorWithTheResponseTag() {
        GsonRequest request = request("init", null);
        // A non-JSON body goes to responseParseError with the raw text and the response tag, not
        // to responseError.
        request.deliverResponse("<html>502</html>");
        assertEquals("<html>502</html>", got[0]);
        assertEquals("BaseResponse", got[1]);
    }
}
