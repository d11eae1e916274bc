/*
 * Serves every request through one HttpHandler. A path held in files returns its stored bytes.
 * Otherwise the JSON body must name a game whose key, appended to the body, MD5-hashes to the sign
 * header. answer() dispatches on the path minus its first five characters: first the cases that
 * need no login, then those that need a user matched by token. A failed need() becomes code 1001,
 * or 1 under /pay/.
 */
package com.ld.sdk.standin;

import com.google.gson.*;
import com.ld.sdk.account.utils.Utils;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

/**
 * Stand-in for the SDK's account, pay and upload servers (a game's server): HTTP on 127.0.0.1, state in memory,
 * answers computed from the signed request and that state. smsCode() stands in for the user's phone. Orders
 * stay unpaid (billing stand-in) until a test calls markPaid().
 */
public class StandInServer implements HttpHandler {
  private static final String SEED = """
      {"games": [{"id": "1001", "key": "k1001", "name": "Demo", "init": {"showCoupon": true, "payVerifyCard": true,
        "authSdkInfo": "demo"}, "packages": [{"packageId": "1", "packageName": "礼包", "packageInfo": "x100"}],
        "strategies": [{"id": 1, "title": "攻略", "url": "/s/1"}]},
        {"id": "1002", "key": "k1002", "name": "Two", "init": {}, "packages": []},
        {"id": "10086", "key": "YOUR_LD_COIN_APP_SECRET", "name": "Points", "init": {}, "packages": []}],
       "coupons": [{"id": 1, "name": "满10减2", "amount": 2}], "msgs": [{"id": 1, "title": "欢迎", "content": "你好"}],
       "plug": {"feedback": "on"},
       "ldq": {"versionCode": 2533, "versionName": "2.5.33", "url": "/ldq.apk"}}
      """;
  private final JsonObject seed = JsonParser.parseString(SEED).getAsJsonObject();
  private final JsonArray users = new JsonArray(), games = seed.getAsJsonArray("games");
  private final Map<String, JsonObject> qr = new HashMap<>(), orders = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>();
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();
  private final Map<String, BlockingQueue<String>> pushes = new ConcurrentHashMap<>();
  private final Random random = new Random();
  private final HttpServer http;
  private int nextId = 10000;

  public StandInServer() throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", this);
    http.setExecutor(Executors.newCachedThreadPool());
    http.start();
  }

  public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

  public void stop() { http.stop(0); }

  public synchronized String smsCode(String phone, String type) { return codes.get(phone + type); }

  /** What the pay backend does once the player paid; a points recharge adds its amount. */
  public synchronized void markPaid(String orderId) {
    JsonObject o = set(orders.get(orderId), "paid", new JsonPrimitive(true)), u = find(users, "sessionId", s(o, "uid"));
    if (s(o, "gameId").equals("10086")) {
      u.addProperty("points", u.get("points").getAsInt() + o.get("amount").getAsInt());
      arr(u, "details").add(set(set(new JsonObject(), "amount", o.get("amount")), "reason", new JsonPrimitive("充值")));
    }
  }

  @Override
  public void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath(), in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    byte[] out = files.get(path);
    if (out == null) {
      JsonObject r = new JsonObject();
      r.addProperty("code", 1000);
      r.addProperty("message", "ok");
      try {
        JsonObject b = JsonParser.parseString(in).getAsJsonObject(), game = find(games, "id", s(b, "gameId"));
        need(game != null && Utils.md5(in + s(game, "key")).equals(ex.getRequestHeaders().getFirst("sign")), "签名错误");
        r.add("data", new Gson().toJsonTree(path.equals("/api/push") ? poll(b) : answer(path.substring(5), b, game, r)));
      } catch (RuntimeException e) {
        r.addProperty("code", path.startsWith("/pay/") ? 1 : 1001);
        r.addProperty("message", e.getMessage());
      }
      out = r.toString().getBytes(StandardCharsets.UTF_8);
    }
    ex.sendResponseHeaders(200, out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }

  /** Long poll: a message pushed to the user, waiting up to half a second for it. */
  private List<String> poll(JsonObject b) {
    BlockingQueue<String> queue;
    synchronized (this) {
      JsonObject u = find(users, "token", s(b, "token"));
      need(u != null, "未登录");
      queue = queue(u);
    }
    try {
      String m = queue.poll(500, TimeUnit.MILLISECONDS);
      return m == null ? List.of() : List.of(m);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  private synchronized Object answer(String path, JsonObject b, JsonObject game, JsonObject r) {
    String phone = s(b, "phone"), code = s(b, "verifyCode"), type = s(b, "type"), name = s(b, "username");
    JsonObject u = find(users, "token", s(b, "token")), o = qr.get(s(b, "pKey"));
    switch (path) {
      case "init": return game.get("init");
      case "user/name":
        do {
          name = "ld" + (100000 + random.nextInt(900000));
        } while (find(users, "userName", name) != null);
        return say(r, name);
      case "user/register":
        need(!name.isEmpty() && !s(b, "password").isEmpty() && find(users, "userName", name) == null, "用户名已存在或密码为空");
        newUser(name, b.get("password"));
        return null;
      case "user/login": return login(b);
      case "sms/send": codes.put(phone + type, String.format("%06d", random.nextInt(1000000))); return null;
      case "sms/verify": code(phone, type, code); return null;
      case "user/findpwd":
        u = find(users, "phone", code(phone, "FIND_PASSWORD", code));
        need(u != null && !s(b, "password").isEmpty(), "手机号未绑定或密码为空");
        u.add("password", b.get("password"));
        return null;
      case "third/check": return find(users, type, s(b, "openId")) != null;
      case "third/login": return thirdLogin(b);
      case "qr/get": qr.put(name = UUID.randomUUID().toString(), new JsonObject()); return say(r, name);
      case "face/result": return Map.of("passed", s(find(users, "faceToken", s(b, "verifyToken")), "realAuth").equals("1"));
      case "game/info":
        o = find(games, "id", s(b, "id"));
        need(o != null, "游戏不存在");
        return Map.of("id", o.get("id"), "name", o.get("name"), "packages", o.get("packages"));
      case "gift/list": return Map.of("receivedlist", game.get("packages"));
      case "strategy": return game.get("strategies");
      case "plug", "ldq": return seed.get(path);
      case "funnel": need(!s(b, "name").isEmpty(), "事件名为空"); arr(seed, "funnel").add(b); return null;
    }
    need(u != null, "未登录");
    String id = s(u, "sessionId");
    switch (path) {
      case "order":
        need(!s(b, "orderId").isEmpty() && !s(b, "amount").isEmpty(), "订单信息不全");
        if (s(game.getAsJsonObject("init"), "payVerifyCard").equals("true") && !s(u, "realAuth").equals("1")) {
          r.addProperty("code", -4);
          return say(r, "需要实名认证");
        }
        orders.put(s(b, "orderId"), set(set(b, "uid", u.get("sessionId")), "paid", new JsonPrimitive(false)));
        break;
      case "upload":
        String file = "/files/" + s(b, "kind") + "/" + UUID.randomUUID() + "-" + s(b, "name");
        files.put(file, Base64.getDecoder().decode(s(b, "data")));
        return s(b, "kind").equals("avatar") ? set(u, "avatar", new JsonPrimitive(url() + file)).get("avatar") : url() + file;
      case "user/modifypwd":
        need(s(b, "password").equals(s(u, "password")) && !s(b, "newPassword").isEmpty(), "原密码错误或新密码为空");
        u.add("password", b.get("newPassword"));
        break;
      case "user/bindphone": return session(set(u, "phone", new JsonPrimitive(code(phone, "BIND_PHONE", code))));
      case "user/modifyphone": return session(set(u, "phone", new JsonPrimitive(code(s(b, "newPhone"), "BIND_PHONE", code))));
      case "user/unbindphone": code(s(u, "phone"), "UNBIND_PHONE", code); return session(set(u, "phone", null));
      case "user/nickname": return session(set(u, "nickName", b.get("nickName")));
      case "user/realname":
        need(s(b, "card").matches("\\d{17}[\\dXx]"), "身份证号不对");
        o = find(users, "card", s(b, "card"));
        r.addProperty("code", o == null || o == u ? 1 : 2);
        set(set(u, "realName", b.get("realName")), "card", b.get("card"));
        return session(set(u, "realAuth", r.get("code")));
      case "face/request": return Map.of("verifyToken", set(u, "faceToken", new JsonPrimitive(UUID.randomUUID().toString())).get("faceToken"));
      case "device/risk": return Map.of("risk", !arr(u, "devices").contains(b.get("deviceId")));
      case "device/del": arr(u, "devices").remove(b.get("device_id")); break;
      case "user/cancelverify": code(s(u, "phone"), "CANCEL_ACCOUNT", code); break;
      case "user/cancel": users.remove(u); break;
      case "user/logout": u.remove("token"); u.remove("loginInfo"); u.add("logoutPage", b.get("webType")); break;
      case "user/sign": return set(u, "sign", new JsonPrimitive(UUID.randomUUID().toString())).get("sign");
      case "third/bind":
        need(find(users, type, s(b, "openId")) == null, "已被其他账号绑定");
        return session(set(u, type, b.get("openId")));
      case "third/unbind": return session(set(u, type, null));
      case "qr/scan":
        need(o != null && !o.has("uid"), "二维码已失效");
        o.addProperty("uid", id);
        queue(u).add("qrscan:" + s(b, "pKey"));
        break;
      case "qr/verify", "qr/refuse":
        need(o != null && s(o, "uid").equals(id), "二维码未扫描");
        o.addProperty("state", path);
        break;
      case "game/entry": u.add("entry" + s(b, "gameId"), set(b, "time", new JsonPrimitive(System.currentTimeMillis()))); break;
      case "game/playtime":
        need(u.has("entry" + s(b, "gameId")), "未进入游戏");
        return (System.currentTimeMillis() - u.getAsJsonObject("entry" + s(b, "gameId")).get("time").getAsLong()) / 1000;
      case "gift/receive":
        o = find(game.getAsJsonArray("packages"), "packageId", s(b, "packageId"));
        need(o != null && find(arr(u, "gifts"), "packageId", s(b, "packageId")) == null, "礼包不存在或已领取");
        o = set(set(o.deepCopy(), "gameId", game.get("id")), "packageState", new JsonPrimitive(1));
        arr(u, "gifts").add(set(o, "code", new JsonPrimitive(String.format("%08X", random.nextInt()))));
        return o;
      case "gift/mine": return Map.of("receivedlist", fresh(arr(u, "gifts"), u, "gifts", "packageId", b.has("onlyNew"), true));
      case "bespeak/add":
        arr(u, "bespeaks").remove(b.get("id"));
        arr(u, "bespeaks").add(b.get("id"));
        return session(u);
      case "bespeak/list": return arr(u, "bespeaks");
      case "coupon/list": return fresh(seed.getAsJsonArray("coupons"), u, "coupons", "id", b.has("onlyNew"), true);
      case "msg/list": return fresh(seed.getAsJsonArray("msgs"), u, "msgs", "id", b.has("onlyNew"), true);
      case "bit/num": return u.get("points");
      case "bit/details": return arr(u, "details");
      case "bubble":
        return Map.of("msg", fresh(seed.getAsJsonArray("msgs"), u, "msgs", "id", true, false).size(),
            "coupon", fresh(seed.getAsJsonArray("coupons"), u, "coupons", "id", true, false).size(),
            "package", fresh(arr(u, "gifts"), u, "gifts", "packageId", true, false).size());
      case "vip":
        int paid = 0;
        for (JsonObject order : orders.values()) {
          paid += s(order, "uid").equals(id) && s(order, "paid").equals("true") ? order.get("amount").getAsInt() : 0;
        }
        // For example, 250 paid gives level 2 and next 100 - 50 = 50.
        return Map.of("level", paid / 100, "next", 100 - paid % 100);
      case "birthday":
        need(s(u, "realAuth").equals("1"), "未实名认证");
        return s(u, "card").substring(10, 14).equals(new SimpleDateFormat("MMdd").format(new Date()));
      default: throw new IllegalStateException("unknown path " + path);
    }
    return null;
  }

  private JsonObject login(JsonObject b) {
    String name = s(b, "username"), auth = s(b, "auth"), mode = s(b, "loginmode");
    JsonObject u = null, o = qr.get(auth);
    if (mode.equals("password")) {
      u = find(users, "userName", name);
      need(!s(b, "password").isEmpty() && s(b, "password").equals(s(u, "password")), "用户名或密码错误");
    } else if (mode.equals("auto")) {
      u = find(users, "sessionId", name);
      need(!auth.isEmpty() && auth.equals(s(u, "loginInfo")), "登录信息已失效");
    } else if (mode.equals("phone")) {
      u = phoneUser(code(name, "LOGIN", auth));
    } else if (mode.equals("oneclickphone")) {
      u = phoneUser(phoneOf(auth));
    } else if (mode.equals("qrcode")) {
      need(o != null && !s(o, "state").equals("qr/refuse"), "二维码无效或已拒绝");
      need(s(o, "state").equals("qr/verify"), "等待确认");
      u = find(users, "sessionId", s(qr.remove(auth), "uid"));
    }
    need(u != null, "不支持的登录方式");
    return login(b, u);
  }

  /** A QQ/WeChat identity logs in its account, or, given a phone (SMS code or one-click token), binds that phone's. */
  private JsonObject thirdLogin(JsonObject b) {
    String phone = s(b, "bindPhone"), auth = s(b, "bindPhoneAuth");
    JsonObject u = find(users, s(b, "loginType"), s(b, "openId"));
    if (!auth.isEmpty()) {
      u = set(phoneUser(phone.isEmpty() ? phoneOf(auth) : code(phone, "LOGIN", auth)), s(b, "loginType"), b.get("openId"));
    }
    need(u != null, "该账号未绑定手机");
    return login(b, u);
  }

  /** Issues the token, the auto-login ticket and the sign, and trusts the device. */
  private JsonObject login(JsonObject b, JsonObject u) {
    for (String key : new String[] {"token", "loginInfo", "sign"}) {
      u.addProperty(key, UUID.randomUUID().toString());
    }
    arr(u, "devices").remove(b.get("deviceId"));
    arr(u, "devices").add(b.get("deviceId"));
    return session(u);
  }

  private JsonObject newUser(String name, JsonElement password) {
    JsonObject u = new JsonObject();
    u.addProperty("sessionId", String.valueOf(nextId++));
    u.addProperty("userName", name);
    u.add("password", password);
    u.addProperty("points", 0);
    users.add(u);
    return u;
  }

  private JsonObject phoneUser(String phone) {
    JsonObject u = find(users, "phone", phone);
    return u != null ? u : set(newUser("m" + phone, null), "phone", new JsonPrimitive(phone));
  }

  private String phoneOf(String token) {
    need(token.startsWith("onekey-") && token.length() > 7, "token 无效");
    return token.substring(7);
  }

  /** Checks the SMS code sent to the phone for that purpose; answers the phone. */
  private String code(String phone, String type, String code) {
    need(!code.isEmpty() && code.equals(codes.get(phone + type)), "验证码错误");
    return phone;
  }

  private JsonObject session(JsonObject u) {
    JsonObject copy = u.deepCopy();
    copy.remove("password");
    return copy;
  }

  /** All of a list, or only what the user has not seen yet (then marked seen when mark is set). */
  private JsonArray fresh(JsonArray all, JsonObject u, String kind, String idKey, boolean onlyNew, boolean mark) {
    JsonArray seen = arr(u, "seen" + kind), list = new JsonArray();
    for (JsonElement e : all) {
      JsonPrimitive id = new JsonPrimitive(s(e.getAsJsonObject(), idKey));
      if (!onlyNew || !seen.contains(id)) {
        list.add(e);
        if (onlyNew && mark) { seen.add(id); }
      }
    }
    return list;
  }

  private BlockingQueue<String> queue(JsonObject u) {
    return pushes.computeIfAbsent(s(u, "sessionId"), k -> new LinkedBlockingQueue<>());
  }

  private static String say(JsonObject r, String message) {
    r.addProperty("message", message);
    return null;
  }

  private static JsonObject set(JsonObject o, String key, JsonElement value) {
    o.add(key, value);
    return o;
  }

  /**
   * An empty value never matches, so a missing token or id finds no user.
   */
  private static JsonObject find(JsonArray list, String key, String value) {
    for (JsonElement e : list) {
      if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), key))) { return e.getAsJsonObject(); }
    }
    return null;
  }

  private static JsonArray arr(JsonObject o, String key) {
    if (!o.has(key)) { o.add(key, new JsonArray()); }
    return o.getAsJsonArray(key);
  }

  private static String s(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    // A missing or JSON-null field reads as an empty string, which need() checks and find() treat
    // as absent.
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  private static void need(boolean ok, String message) {
    if (!ok) { throw new IllegalStateException(message); }
  }
}
