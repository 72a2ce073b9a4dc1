/*
 * Drives ApiRequest without a network. send() swaps its private httpClient for one whose
 * three-argument post only records the URL, the params and the reply handler. answer() then feeds
 * a JSON text straight into that handler's onSuccess. The reply reaches the test the way it
 * reaches a screen: as a Message posted to the screen Handler, whose Bundle carries the type, the
 * state and the content. A test must call send() before answer(), because answer() uses the
 * handler that the last send() captured; the checks then read what the reply filled in the shared
 * MyGlobal.
 */
package org.selrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ApiRequest as screens use it: the URL a request type goes to, and what its reply fills in MyGlobal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyGlobal.class)
public class ApiRequestTest {
    private MyGlobal app;
    /**
     * Holds one Bundle per Message the screen Handler received, in arrival order; answer() returns
     * the last one.
     */
    private final List<Bundle> results = new ArrayList<Bundle>();
    /**
     * Bound to the main looper, so posted messages only arrive when a test idles that looper's
     * shadow.
     */
    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            results.add(msg.getData());
        }
    };
    /**
     * Overwritten by every send(), so each check sees only the latest request.
     */
    private String url;
    private RequestParams params;
    private ResponseHandlerInterface reply;

    @Before
    public void setUp() {
        app = (MyGlobal) RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted so that the device id can be read, and the id is fixed
        // because the Logon URL is expected to end with it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    /** Sends like a screen does, but keeps the URL, the params and the reply handler instead of posting. */
    private ApiRequest send(int type, ApiRequest req) throws Exception {
        // Renaming ApiRequest's httpClient field makes getDeclaredField throw
        // NoSuchFieldException. Only this post overload is replaced, so a request sent through any
        // other overload would still reach the real client.
        Field client = ApiRequest.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        client.set(req, new AsyncHttpClient() {
            @Override
            public RequestHandle post(String u, RequestParams p, ResponseHandlerInterface h) {
                url = u;
                params = p;
                reply = h;
                // Nothing is sent and no handle is returned, so no reply arrives until answer()
                // calls the captured handler.
                return null;
            }
        });
        // A fresh RequestParams each time; the checks expect ApiRequest to add the session and
        // per-type fields to it.
        req.request(app, type, new RequestParams(), screen);
        return req;
    }

    private Bundle answer(String json) {
        ((ServerResponseHandler) reply).onSuccess(json);
        // Runs the Message the handler posted. If none was posted, the Bundle of an earlier reply
        // comes back, or get(-1) throws when results is empty.
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1);
    }

    @Test
    public void urlsAreBuiltPerTypeAndCarryTheSession() throws Exception {
        // Set before the request so the params can carry them as memberIdx and oauth_token.
        app.member.setMemberIdx("17");
        app.member.setOauthToken("tok");
        send(3, new ApiRequest());
        // Type 3 goes to Logon, with 2 and the device id from setUp as path segments.
        assertEquals(ApiRequest.baseUrl + "api/api_member/Logon/2/860000000000001", url);
        assertTrue(params.toString().contains("memberIdx=17"));
        assertTrue(params.toString().contains("oauth_token=tok"));

        ApiRequest page = new ApiRequest();
        // For type 210, paging and position fields set on the request object are expected back as
        // params, not in the URL.
        page.pageNumber = "2";
        page.longitude = "116.3";
        send(210, page);
        assertEquals(ApiRequest.baseUrl + "api/api_vender/GetNeighboardVenderShop", url);
        assertTrue(params.toString().contains("pageNumber=2"));
        assertTrue(params.toString().contains("longitude=116.3"));

        ApiRequest trade = new ApiRequest();
        // For type 238, longitude and latitude become path segments in that order: 9 then 1 gives
        // CancelTrade/9/1.
        trade.longitude = "9";
        trade.latitude = "1";
        send(238, trade);
        assertEquals(ApiRequest.baseUrl + "api/api_shop/CancelTrade/9/1", url);

        // the traffic-violation API gets no session
        send(277, new ApiRequest());
        // The expected base comes from the carcard.violationUrl system property when it is set,
        // and from this default otherwise.
        assertEquals(System.getProperty("carcard.violationUrl", "http://v.juhe.cn/wz/") + "query", url);
        assertFalse(params.toString().contains("oauth_token"));
    }

    @Test
    public void loginReplyFillsMemberAndWallet() throws Exception {
        send(3, new ApiRequest());
        Bundle result = answer("{\"result\":\"0\",\"userInfo\":{\"memberIdx\":\"17\",\"oauth_token\":\"tok\","
                + "\"memberName\":\"li\",\"rmb\":\"12.5\",\"nuts\":\"3\"},\"gradeInfo\":{\"gradeName\":\"VIP\"},"
                + "\"kefuPhone\":\"400\",\"groupIds\":\"5,6\"}");
        // The reply Bundle echoes the request type; state 0 means the reply was parsed, and
        // content is the server's result code.
        assertEquals(3, result.getInt("type"));
        assertEquals(0, result.getInt("state"));
        assertEquals("0", result.getString("content"));
        assertEquals("17", app.member.getMemberIdx());
        assertEquals("tok", app.member.getOauthToken());
        // rmb arrives as the text 12.5 and is expected back as a double.
        assertEquals(12.5, app.profileInfo.getRmb(), 0);
        assertEquals("400", app.kefuPhone);
        assertEquals("5,6", app.groupIds);
    }

    @Test
    public void refusedLoginKeepsNoMemberAndPassesTheCode() throws Exception {
        app.member.setMemberIdx("17");
        send(3, new ApiRequest());
        Bundle result = answer("{\"result\":\"-2\",\"block\":\"1\",\"error\":\"wrong password\"}");
        // A refused login is still state 0: the code -2 reaches the screen in content, and the
        // memberIdx set beforehand is cleared to the empty string.
        assertEquals(0, result.getInt("state"));
        assertEquals("-2", result.getString("content"));
        assertEquals("", app.member.getMemberIdx());
        // block and error are expected to land in info1 and info3.
        assertEquals("1", app.info1);
        assertEquals("wrong password", app.info3);

        send(3, new ApiRequest());
        // Text that is not JSON gives state 2 instead.
        assertEquals(2, answer("not json").getInt("state"));
    }

    @Test
    public void listReplyFillsItemsAndPaging() throws Exception {
        send(210, new ApiRequest());
        Bundle result = answer("{\"result\":[{\"venderIdx\":\"5\",\"shopName\":\"wash\",\"longitude\":\"116.3\",\"latitude\":\"39.9\"},"
                + "{\"venderIdx\":\"6\",\"shopName\":\"parts\"}],\"isMore\":\"1\"}");
        assertEquals(0, result.getInt("state"));
        // Each element of the result array becomes one shop; the second element has no coordinates
        // and is still kept.
        assertEquals(2, app.nearbyShopList.size());
        assertEquals("wash", app.nearbyShopList.get(0).getShopName());
        assertEquals(116.3, app.nearbyShopList.get(0).getLongitude(), 0);
        assertTrue(app.hasMorePage);

        // the next page replaces the list, and the last page ends paging
        send(210, new ApiRequest());
        answer("{\"result\":[{\"venderIdx\":\"7\"}],\"isMore\":\"0\"}");
        // The one-item reply replaces the two shops rather than adding to them, and isMore 0
        // clears hasMorePage.
        assertEquals(1, app.nearbyShopList.size());
        assertFalse(app.hasMorePage);
    }

    @Test
    public void singleObjectReplyFillsTheShop() throws Exception {
        send(282, new ApiRequest());
        // Type 282 fills yangcheShopInfo from shopInfo and serviceList from the service array,
        // while content still carries result.
        Bundle result = answer("{\"result\":\"0\",\"shopInfo\":{\"venderIdx\":\"5\",\"shopName\":\"wash\",\"signPrice\":\"300\"},"
                + "\"service\":[{\"serviceIdx\":\"1\",\"serviceName\":\"full wash\",\"servicePrice\":\"30\"}]}");
        assertEquals("0", result.getString("content"));
        assertEquals("wash", app.yangcheShopInfo.getShopName());
        assertEquals(1, app.serviceList.size());
        assertEquals("full wash", app.serviceList.get(0).getServiceName());
    }
}
