/*
 * Tests the facade one job at a time on top of SdkExample's setup, so each test starts initialised
 * and logged in as a fresh user. Many assertions join recorded listener text with a getter's
 * value, checking a call and its effect in one string. Some tests move server state directly
 * through markPaid and smsCode, or feed WeChat pay responses through wx().
 */
package com.ld.sdk.account;

import static com.ld.sdk.account.entry.VerifyCodeType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import com.ld.sdk.account.entry.info.*;
import com.ld.sdk.account.imagecompress.oss.callback.OSSProgressCallback;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;

/** One test per facade job, against the stand-ins. */
public class SdkTest extends SdkExample {
  /**
   * 17 digits then X, the 18-character form the realname check accepts.
   */
  static final String CARD = "11010120000101123X";

  @Test public void init() {
    info.appKey = "bad";
    // Overrides setup's appKey so the sign check fails, and asserts that isInit is false even
    // though setup's init succeeded.
    assertEquals("false 签名错误 false", call("init", activity, info) + " " + mgr.isInit());
  }

  @Test public void register() {
    AccountInfo a = new AccountInfo();
    // name was registered in setup, so registering it again must fail.
    a.username = name;
    assertEquals("1001 用户名已存在或密码为空", call("accountReg", a));
  }

  @Test public void passwordLogin() {
    // A failed switch leaves the user logged out, yet the account cursor still lists name first.
    assertEquals("1001 用户名或密码错误 false", call("switchAccount", name, "bad") + " " + mgr.isLogin());
    var c = mgr.getAccountCursor(activity);
    assertTrue(c.moveToFirst() && c.getString(0).equals(name));
  }

  @Test public void autoLogin() {
    call("init", activity, info);
    assertEquals("1000 ok", call("autoLogin"));
  }

  @Test public void phoneLogin() {
    String code = sms("13900000001", LOGIN);
    // Codes are kept per phone and purpose, so a LOGIN code checked as BIND_PHONE fails, while the
    // same code still logs in.
    assertEquals("false 验证码错误", call("smsVerify", "13900000001", code, BIND_PHONE));
    assertEquals("1000 ok", call("phoneLogin", "13900000001", code));
  }

  @Test public void password() {
    AccountInfo a = new AccountInfo();
    a.password = "pw";
    a.newPassword = "pw2";
    // The change's own answer is not asserted; logging in with pw2 proves it.
    call("modifyPwdByOldPwd", a);
    assertEquals("1000 ok", call("accountLogin", name, "pw2"));
  }

  @Test public void phoneBinding() {
    call("bindPhone", "13900000003", sms("13900000003", BIND_PHONE));
    assertTrue(mgr.isBindPhone());
  }

  @Test public void profile() throws Exception {
    // Drops the code prefix to leave the URL, which must equal the session's avatar.
    String url = call("uploadAvatar", File.createTempFile("ava", "").getPath()).substring(5);
    assertEquals(url, mgr.getCurSession().avatar);
  }

  @Test public void realName() {
    // Joins three parts: the short card's failure message, the full card's result true, then
    // getRealAuth as 1.
    assertEquals("身份证号不对 true 1", call("identityVerify", "张三", "1101") + " " + call("identityVerify", "张三", CARD) + " " + mgr.getRealAuth());
  }

  @Test public void deviceSafety() {
    // Removing the current device from the trusted ones makes checkRisk report risk.
    call("delTrustDevice", mgr.getNewDeviceId());
    assertEquals("{\"risk\":true}", call("checkRisk"));
  }

  @Test public void cancelAccount() {
    call("bindPhone", "13900000005", sms("13900000005", BIND_PHONE));
    // Cancelling needs a bound phone and a CANCEL_ACCOUNT code for it; afterwards the user is
    // logged out.
    call("cancelAccountVerify", "13900000005", sms("13900000005", CANCEL_ACCOUNT));
    assertEquals("true ok false", call("cancelAccount") + " " + mgr.isLogin());
  }

  @Test public void logout() {
    mgr.logoutPage(2);
    assertEquals("1001 登录失败: 1000", call("setLoginResult", "1000"));
  }

  @Test public void signing() {
    assertNotEquals(mgr.getSign(), mgr.refreshSignSync());
  }

  @Test public void qqWxLogin() {
    // An unbound WeChat identity cannot log in, while QQ logs in once bindQQ links it.
    assertEquals("1001 该账号未绑定手机", call("wxLogin", activity));
    call("bindQQ", activity);
    assertEquals("1000 ok", call("qqLogin", activity));
  }

  @Test public void checkThenPhone() {
    // The first check's answer is ignored; after wxQQLogin with a LOGIN code, the same check
    // answers true.
    call("getWXAuthAndCheck", activity);
    call("wxQQLogin", "13900000010", sms("13900000010", LOGIN));
    assertEquals("true", call("getWXAuthAndCheck", activity));
  }

  @Test public void thirdBinding() {
    call("bindQQ", activity);
    assertEquals("1000 ok", call("unBindQQWX", "qq"));
  }

  @Test public void oneClick() {
    // The permission and line number feed the one-click login; initOneKeyLogin takes the
    // authSdkInfo that setup's init returned.
    shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
    shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("13900000011");
    mgr.initOneKeyLogin(mgr.getInitResult().authSdkInfo);
    assertEquals("1000 ok", call("authLogin", activity));
    call("getQQAuthAndCheck", activity);
    assertEquals("1000 ok", call("authBind", activity));
  }

  @Test public void qrCode() {
    // Two keys: key is scanned and confirmed, while no is scanned and refused.
    String key = call("getLoginQRCode").substring(5), no = call("getLoginQRCode").substring(5);
    call("loginQRcodeScan", key);
    call("loginQRcodeVerify", key);
    call("loginQRcodeScan", no);
    call("loginQRcodeRefuse", no);
    LoginInfo info = new LoginInfo();
    info.loginmode = "qrcode";
    info.auth = no;
    assertEquals("1001 二维码无效或已拒绝", call("qrCodeLoginQRCode", info));
    info.auth = key;
    // The return value is dropped, so name stays the setup user who scanned key. Logging in
    // someone else first shows that the QR login switches back to that scanner.
    login();
    call("qrCodeLoginQRCode", info);
    assertEquals(name, mgr.getUserName());
  }

  @Test public void keepAlive() {
    List<Object> events = new ArrayList<>();
    // Both listeners append to one list, so the expected order is the online event first, then the
    // push.
    mgr.startKeepAlive(events::add, events::add);
    String key = call("getLoginQRCode").substring(5);
    call("loginQRcodeScan", key);
    until(() -> events.size() == 2);
    assertEquals(List.of(true, "qrscan:" + key), events);
  }

  /**
   * Returns what the recorder that doPay registered heard after the facade handled this response.
   */
  String wx(String orderId, int errCode) {
    PayResp resp = new PayResp();
    resp.extData = orderId;
    resp.errCode = errCode;
    mgr.wxPayResult(resp);
    return last;
  }

  @Test public void pay() {
    // Game 1001 requires real-name verification, so the first order is refused until
    // identityVerify succeeds.
    assertEquals("需要实名认证", pay("o", i -> {}));
    call("identityVerify", "张三", CARD);
    pay("o1", i -> {});
    // VIP is read before o1 is marked paid, giving level 0 and 100 to next; wx then answers the
    // pending o1 with errCode 0.
    assertEquals("{\"level\":0,\"next\":100} o1 150", call("getVipInfo") + " " + wx("o1", 0));
    pay("o2", i -> {});
    // -2 is WeChat's user-cancel code, and the listener hears a no-argument payCancel.
    assertEquals("payCancel", wx("o2", -2));
    // Game 1002 has a different key, so the order fails the sign check.
    assertEquals("签名错误", pay("o3", i -> i.gameId = "1002"));
    // A points recharge opens a page, so nothing is recorded and pay returns null.
    assertNull(pay("o4", i -> i.isRechargeLdCoin = true));
    // The server drops five characters from "/none/order", leaving "/order", which no case
    // matches.
    assertEquals("unknown path /order", pay("o5", i -> i.testHost = server.url() + "/none/"));
    // Logging out comes last, so the final order fails for lack of a session.
    mgr.logoutPage(0);
    assertEquals("未登录", pay("o", i -> {}));
  }

  @Test public void gameEntry() {
    call("entry_game", new GameInfo());
    // Play time is whole seconds since entry, so it is 0 when read at once.
    assertEquals("0", call("getPlayTime"));
  }

  @Test public void gifts() {
    call("receiveGift", "1", "", "");
    // The second receive of package 1 fails, yet the package still reads as received.
    assertEquals("礼包不存在或已领取 true", call("receiveGift", "1", "", "") + " " + mgr.isReceivePackage(1));
  }

  @Test public void bespeak() {
    call("onBespeak", "7");
    assertTrue(mgr.isBespeak(7));
  }

  @Test public void coupons() {
    call("getNotifyCoupon");
    // The first fetch marks every coupon as seen, so the second returns an empty list; messages
    // below follow the same pattern.
    assertEquals("[]", call("getNotifyCoupon"));
  }

  @Test public void messages() {
    call("getNotifyMsg");
    assertEquals("[]", call("getNotifyMsg"));
  }

  @Test public void points() {
    pay("p1", i -> i.isRechargeLdCoin = true);
    // The order stays unpaid until markPaid, which adds its 150 to the user's points.
    server.markPaid("p1");
    assertEquals("150", call("getLdBitNum"));
  }

  @Test public void vip() {
    call("identityVerify", "张三", CARD);
    pay("v1", i -> {});
    server.markPaid("v1");
    // 150 paid gives level 150 / 100 = 1 and next 100 - 150 % 100 = 50.
    assertEquals("{\"level\":1,\"next\":50}", call("getVipInfo"));
  }

  @Test public void birthday() {
    // Characters 10 to 13 of this ID are today's month and day, which is what makes getBirthday
    // true.
    call("identityVerify", "张三", "110101" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "1234");
    assertEquals("true", call("getBirthday"));
  }

  @Test public void content() {
    assertEquals("{\"feedback\":\"on\"}", call("getPlugConfig"));
  }

  @Test public void uploads() throws Exception {
    List<Long> left = new ArrayList<>();
    // Records the bytes left at each progress report; the single 0 means one report, made at
    // completion.
    call("onFeedbackImageUpload", File.createTempFile("img", "").getPath(), (OSSProgressCallback<Object>) (r, now, all) -> left.add(all - now));
    // The first four characters of last are the answer's code.
    assertEquals("1000 [0]", last.substring(0, 4) + " " + left);
  }

  @Test public void funnel() {
    assertEquals("1001 事件名为空", call("onFunnel", "", "home"));
  }
}
