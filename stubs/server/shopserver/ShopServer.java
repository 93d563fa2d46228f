// Stands in for the shop's API server, which can't be had: a small in-memory
// replacement started by the tests and the start command, never by the app.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ShopServer {
    private static final String LOGIN_PAGE = "https://shop.example/wap/login.htm?token=";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "1900000109";
    private static final String PAY_KEY = "shopserverpaykey0123456789abcdef";
    private static final int LIGHT = 0xF2F2F2, DARK = 0x202020;
    /** Seven-segment bars {x, y, width, height} in a 14x28 cell: top, upper right, lower right, bottom, lower left, upper left, middle. */
    private static final int[][] BARS = {{0, 0, 14, 3}, {11, 0, 3, 15}, {11, 13, 3, 15}, {0, 25, 14, 3},
            {0, 13, 3, 15}, {0, 0, 3, 15}, {0, 13, 14, 3}};
    /** The bars each digit lights, bit i for BARS[i]. */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static class User {
        String id, name, password, mobile;
    }

    /** A refusal: answered as head.ret = 1 with a message. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    // All state below is guarded by "this": the dispatcher runs on server threads.
    private final Map<String, String> smsCodes = new HashMap<>();      // mobile -> code
    private final Map<String, String> captchaCodes = new HashMap<>();  // imgCodeKey -> code last drawn
    private final Map<String, User> accounts = new HashMap<>();        // userName -> registered user
    private final Map<String, User> thirdParty = new HashMap<>();      // openid -> user
    private long nextUserId = 10001;
    private JsonObject documents;

    public String start() {
        documents = readDocuments();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not start", e);
        }
        return server.url("/").toString();
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The code of the captcha image last drawn for key, null when none was drawn. */
    public synchronized String captchaCode(String key) {
        return captchaCodes.get(key);
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not stop", e);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        int query = path.indexOf('?');
        String method = (query < 0 ? path : path.substring(0, query)).replaceFirst("^/", "");
        if ("verify.htm".equals(method)) {
            return captcha(request.getRequestUrl().queryParameter("key"));
        }
        if (!isEndpoint(method)) {
            return new MockResponse().setResponseCode(404).setBody("not found");
        }
        if (!"POST".equals(request.getMethod())) {
            return new MockResponse().setResponseCode(405).setBody("use POST");
        }
        JsonObject reply = new JsonObject();
        JsonObject head = new JsonObject();
        try {
            JsonObject data = requestData(request.getBody().readUtf8());
            JsonObject out;
            synchronized (this) {
                out = handle(method, data);
            }
            head.addProperty("ret", 0);
            head.addProperty("msg", "成功");
            reply.add("head", head);
            reply.add("data", out);
        } catch (Refused e) {
            head.addProperty("ret", 1);
            head.addProperty("msg", e.getMessage());
            reply.add("head", head);
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(reply));
    }

    private static boolean isEndpoint(String method) {
        switch (method) {
            case "getSmsCode": case "registerUser": case "loginByAccount": case "loginByThirdParty":
            case "forgetPW": case "loadDoc": case "wxpay":
                return true;
            default:
                return false;
        }
    }

    /** A fresh 4-digit code kept for key, drawn as a PNG of 100x40. */
    private MockResponse captcha(String key) {
        if (key == null || key.isEmpty()) {
            return new MockResponse().setResponseCode(400).setBody("no key");
        }
        String code = String.format("%04d", random.nextInt(10000));
        synchronized (this) {
            captchaCodes.put(key, code);
        }
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        fill(image, 0, 0, 100, 40, LIGHT);
        for (int i = 0; i < code.length(); i++) {
            for (int bar = 0; bar < BARS.length; bar++) {
                if ((DIGITS[code.charAt(i) - '0'] >> bar & 1) != 0) {
                    int[] r = BARS[bar];
                    fill(image, 12 + 20 * i + r[0], 6 + r[1], r[2], r[3], DARK);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png.toByteArray()));
    }

    private static void fill(BufferedImage image, int x, int y, int width, int height, int rgb) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                image.setRGB(i, j, rgb);
            }
        }
    }

    private JsonObject requestData(String body) throws Refused {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (root.isJsonObject() && root.getAsJsonObject().has("data")
                    && root.getAsJsonObject().get("data").isJsonObject()) {
                return root.getAsJsonObject().getAsJsonObject("data");
            }
        } catch (RuntimeException e) {
            // falls through to the refusal
        }
        throw new Refused("请求格式错误");
    }

    private JsonObject handle(String method, JsonObject in) throws Refused {
        switch (method) {
            case "getSmsCode": return getSmsCode(in);
            case "registerUser": return registerUser(in);
            case "loginByAccount": return loginByAccount(in);
            case "loginByThirdParty": return loginByThirdParty(in);
            case "forgetPW": return forgetPW(in);
            case "loadDoc": return loadDoc(in);
            default: return wxpay(in);
        }
    }

    private JsonObject getSmsCode(JsonObject in) throws Refused {
        String mobile = field(in, "mobile");
        if (mobile.isEmpty()) {
            throw new Refused("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // The code is printed and kept for smsCode rather than texted to the phone, so it is read
        // from the console or by a test.
        System.out.println("[shopserver] SMS code for " + mobile + ": " + code);
        return new JsonObject();
    }

    private JsonObject registerUser(JsonObject in) throws Refused {
        String name = field(in, "userName");
        String password = field(in, "password");
        String mobile = field(in, "mobile");
        if (name.isEmpty()) {
            throw new Refused("请输入用户名");
        }
        if (password.isEmpty()) {
            throw new Refused("请输入密码");
        }
        if (accounts.containsKey(name)) {
            throw new Refused("用户名已被注册");
        }
        String issued = mobile.isEmpty() ? null : smsCodes.get(mobile);
        if (issued == null || !issued.equals(field(in, "smsCode"))) {
            throw new Refused("短信验证码错误");
        }
        User user = newUser(name);
        user.password = password;
        user.mobile = mobile;
        accounts.put(name, user);
        return loggedIn(user);
    }

    private JsonObject loginByAccount(JsonObject in) throws Refused {
        checkCaptcha(in);
        User user = accounts.get(field(in, "account"));
        if (user == null) {
            throw new Refused("用户不存在");
        }
        if (!user.password.equals(field(in, "password"))) {
            throw new Refused("密码错误");
        }
        return loggedIn(user);
    }

    /** The code typed must be the one last drawn for imgCodeKey, in any case. */
    private void checkCaptcha(JsonObject in) throws Refused {
        if (field(in, "code").isEmpty() || field(in, "imgCodeKey").isEmpty()) {
            throw new Refused("请输入图片验证码");
        }
        String drawn = captchaCodes.get(field(in, "imgCodeKey"));
        if (drawn == null || !drawn.equalsIgnoreCase(field(in, "code"))) {
            throw new Refused("验证码错误");
        }
    }

    private JsonObject loginByThirdParty(JsonObject in) throws Refused {
        String openid = field(in, "openid");
        if (openid.isEmpty()) {
            throw new Refused("第三方登录失败：缺少openid");
        }
        User user = thirdParty.get(openid);
        if (user == null) {
            String nickname = field(in, "nickname");
            user = newUser(nickname.isEmpty() ? "微信用户" : nickname);
            thirdParty.put(openid, user);
        }
        return loggedIn(user);
    }

    private JsonObject forgetPW(JsonObject in) throws Refused {
        checkCaptcha(in);
        User user = accounts.get(field(in, "username"));
        if (user == null) {
            throw new Refused("用户不存在");
        }
        // No reset link is sent in this stub; the reply only says so, hiding the last four digits
        // of the bound mobile, so 12345678901 shows as 1234567xxxx.
        JsonObject out = new JsonObject();
        if (user.mobile == null || user.mobile.isEmpty()) {
            out.addProperty("message", "该账号未绑定手机，请联系客服重置密码");
        } else {
            String m = user.mobile;
            String masked = m.length() > 4 ? m.substring(0, m.length() - 4) + "xxxx" : "xxxx";
            out.addProperty("message", "重置密码的链接已发送到 " + masked + " 绑定的手机");
        }
        return out;
    }

    private JsonObject loadDoc(JsonObject in) throws Refused {
        String id = field(in, "id");
        if (id.isEmpty() || !documents.has(id)) {
            throw new Refused("文档不存在");
        }
        JsonObject doc = documents.getAsJsonObject(id);
        JsonObject out = new JsonObject();
        out.addProperty("title", doc.get("title").getAsString());
        out.addProperty("content", doc.get("content").getAsString());
        return out;
    }

    private JsonObject wxpay(JsonObject in) throws Refused {
        String orderNo = field(in, "orderNo");
        if (orderNo.isEmpty()) {
            throw new Refused("订单号不能为空");
        }
        // The prepay id is random, not issued by WeChat Pay, so although the parameters are signed
        // in WeChat's APP-payment form, the WeChat app would not complete a payment with them.
        String prepayId = "wx" + randomHex(14);
        String nonceStr = randomHex(16);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> signed = new TreeMap<>();
        signed.put("appid", APP_ID);
        signed.put("noncestr", nonceStr);
        signed.put("package", "Sign=WXPay");
        signed.put("partnerid", PARTNER_ID);
        signed.put("prepayid", prepayId);
        signed.put("timestamp", timeStamp);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(PAY_KEY);
        JsonObject out = new JsonObject();
        out.addProperty("partnerId", PARTNER_ID);
        out.addProperty("prepayId", prepayId);
        out.addProperty("nonceStr", nonceStr);
        out.addProperty("timeStamp", timeStamp);
        out.addProperty("packageValue", "Sign=WXPay");
        out.addProperty("sign", md5Upper(text.toString()));
        out.addProperty("jscode", "refreshOrder('" + orderNo.replace("\\", "\\\\").replace("'", "\\'") + "')");
        return out;
    }

    private User newUser(String name) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.name = name;
        return user;
    }

    /** data {userId, userName, url} with a fresh web login token. */
    private JsonObject loggedIn(User user) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", user.id);
        out.addProperty("userName", user.name);
        out.addProperty("url", LOGIN_PAGE + randomHex(16));
        return out;
    }

    /** The trimmed text of a field, "" when missing or null. */
    private static String field(JsonObject in, String name) {
        JsonElement e = in.get(name);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b, "%02x");
    }

    private static String md5Upper(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)), "%02X");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes, String format) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format(format, b & 0xff));
        }
        return s.toString();
    }

    private static JsonObject readDocuments() {
        InputStream in = ShopServer.class.getResourceAsStream("/shopserver/documents.json");
        if (in == null) {
            throw new IllegalStateException("/shopserver/documents.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("could not read /shopserver/documents.json", e);
        }
    }
}
