/*
 * Drives CZLoginPayMgr by reflection. call() finds a public method by name and first argument and
 * appends a dynamic-proxy listener that records into last. It then pumps the main looper until an
 * answer is recorded or an activity start appears. Tests compare last as a string, so every
 * listener shape collapses into one comparable text.
 */
package com.ld.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.google.gson.Gson;
import com.ld.sdk.account.api.ApiConfig;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.*;
import com.ld.sdk.standin.StandInServer;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.*;
import java.util.stream.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * README's example, a game's session through the facade, and the tests' base: each test inits the SDK against a
 * fresh stand-in server and logs in a fresh user; waits run the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
  StandInServer server;
  CZLoginPayMgr mgr = CZLoginPayMgr.getInstance();
  /**
   * JUnit builds a new instance for each test, so each test gets its own activity and InitInfo,
   * while mgr is the shared singleton.
   */
  Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  InitInfo info = new InitInfo();
  String last, name;

  @Before
  public void start() throws Exception {
    server = new StandInServer();
    // The server listens on a random port, so the base URL is reset for every test.
    ApiConfig.getInstance().setBaseUrl(server.url());
    info.appKey = "k1001";
    info.gameId = "1001";
    // The expected text is the recorder's join of the listener's non-null arguments, here a
    // boolean and a message.
    assertEquals("true ok", call("init", activity, info));
    name = login();
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test public void session() {
    System.out.println("init " + mgr.isInit() + ", registered and logged in " + name + " as user " + mgr.getUserId());
    System.out.println("bind phone: " + call("bindPhone", "13900000100", sms("13900000100", VerifyCodeType.BIND_PHONE)));
    System.out.println("verify identity: " + call("identityVerify", "张三", "11010120000101123X"));
    System.out.println("pay: " + (pay("demo-1", i -> i.productName = "gems") == null ? "order placed, unpaid" : last));
  }

  static void until(BooleanSupplier done) {
    // Runs up to 500 rounds of 10 ms, about five seconds. If done never turns true, it returns
    // without failing and leaves the failure to the caller's assertion.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      LockSupport.parkNanos(10_000_000);
    }
  }

  /** Records what a listener is told: an answer's data as JSON (its message if it failed), else the words. */
  <T> T recorder(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
      ApiResponse<?> r = a != null && a[0] instanceof ApiResponse ? (ApiResponse<?>) a[0] : null;
      // For example, callback(1000, "ok", session) records "1000 ok" because the Session is
      // dropped, and a method with no arguments, such as payCancel, records its own name.
      last = a == null ? m.getName() : r == null ? Stream.of(a).filter(v -> v != null && !(v instanceof Session)).map(String::valueOf)
          .collect(Collectors.joining(" ")) : r.code == 1000 ? new Gson().toJson(r.data) : r.message;
      return null;
    }));
  }

  /** Calls the facade method with args and a recorder last; answers what it heard (null once a page opened). */
  String call(String method, Object... args) {
    for (Method m : CZLoginPayMgr.class.getMethods()) {
      Class<?>[] types = m.getParameterTypes();
      // Overloads are told apart by arity and by the first argument's type, and a primitive first
      // parameter passes unchecked. The loop does not stop at the first match, so every matching
      // overload runs and last keeps the final answer.
      if (m.getName().equals(method) && types.length == args.length + 1
          && (args.length == 0 || types[0].isPrimitive() || types[0].isInstance(args[0]))) {
        // Clearing last and draining any earlier started activity makes the wait below react only
        // to this call.
        last = null;
        shadowOf(activity).getNextStartedActivity();
        // copyOf pads the array with one null slot, which the recorder then fills.
        Object[] all = Arrays.copyOf(args, types.length);
        all[args.length] = recorder(types[args.length]);
        try {
          m.invoke(mgr, all);
        } catch (ReflectiveOperationException e) {
          // An exception thrown inside the facade arrives wrapped and becomes a test failure here.
          throw new AssertionError(e);
        }
        until(() -> last != null || shadowOf(activity).peekNextStartedActivity() != null);
      }
    }
    return last;
  }

  String login() {
    AccountInfo a = new AccountInfo();
    // Assumes the recorded text starts with a four-digit code and a space, as in "1000 ld123456",
    // and keeps the rest.
    a.username = call("generateUsername").substring(5);
    a.password = "pw";
    // Registration's answer is not checked; the login assertion below fails if registration did
    // not take.
    call("accountReg", a);
    assertEquals("1000 ok", call("accountLogin", a.username, "pw"));
    return a.username;
  }

  String sms(String phone, VerifyCodeType type) {
    call("sendSms", phone, type);
    // Reads the code from the server's memory rather than a phone; it is null if the send never
    // reached the server.
    return server.smsCode(phone, type.name());
  }

  String pay(String orderId, Consumer<LdPayInfo> change) {
    LdPayInfo info = new LdPayInfo();
    info.orderId = orderId;
    info.amount = "150";
    change.accept(info);
    return call("doPay", activity, info);
  }
}
