package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pellania.tsb.YFormBody;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: a small working server on 127.0.0.1
 * that answers a form POST at each dapi/index path of YUrl with the JSON the app reads,
 * {"success":"1"|"0","msg":...,"code":...,"data":{...}}. Every request must carry
 * sign == md5(token + timestamp + key); paths that need a user need a token from a login. Its
 * state (accounts, levels, balances, fund rows, update, agent texts, products) is loaded from a
 * seed file and kept in memory. Its SMS is the log: a sent code is printed and kept in codes.
 * Settings (system properties): tsb.port (8080), tsb.key (the app's YFormBody.KEY), tsb.seed
 * (stubs/seed.json).
 */
public class ApiServer {

    public static class Data {
        public Update update;
        public Map<String, String> config;
        public Map<String, String> sysconfig;
        public List<String> out2;
        public Map<String, List<String>> out;
        public List<Level> levels;
        public List<Map<String, String>> products;
        public List<User> users;
    }

    public static class Update {
        public String version, text, url;
        public int force;
    }

    /** The targets and price of one level; levels are indexed by level. */
    public static class Level {
        public int invite_num, jifen;
        public String price, s1, s2;
    }

    public static class User {
        public String id = "", username = "", password = "", nickname = "", avatar = "", realname = "",
                number = "", alipay = "", qq = "", openid = "", dmoney = "0";
        public int level, invite_num, jifen;
        public List<Map<String, String>> fund = new ArrayList<>();
    }

    private static final List<String> OPEN = Arrays.asList("login", "send2", "smslogin", "check", "snslogin",
            "sysconfig", "check_update");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String key = System.getProperty("tsb.key", YFormBody.KEY);
    public Data data;
    private final Map<String, User> sessions = new HashMap<>();
    /** The last code sent to each phone, and its sms_token. */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> smsTokens = new HashMap<>();

    public ApiServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/dapi/index/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.getInteger("tsb.port", 8080));
        server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    public void start() {
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** (Re)loads the seed: every account, session and code starts anew. */
    public synchronized void load() throws IOException {
        try (Reader reader = Files.newBufferedReader(Path.of(System.getProperty("tsb.seed", "stubs/seed.json")))) {
            data = gson.fromJson(reader, Data.class);
        }
        sessions.clear();
        codes.clear();
        smsTokens.clear();
    }

    public User user(String username) {
        for (User user : data.users) {
            if (user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), form);
        } catch (RuntimeException e) {
            reply = reply("0", "参数错误", null);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String name, Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        if (!YFormBody.md5(token + form.get("timestamp") + key).equals(form.get("sign"))) {
            return reply("0", "签名错误", null);
        }
        User user = sessions.get(token);
        if (user == null && !OPEN.contains(name)) {
            return reply("0", "登录已失效，请重新登录", null);
        }
        String username = form.getOrDefault("username", "");
        JsonObject data = new JsonObject();
        switch (name) {
            case "login": {
                User found = user(username);
                boolean ok = found != null && !found.password.isEmpty() && found.password.equals(form.get("password"));
                return login(ok ? found : null, "账号或密码错误");
            }
            case "send2": {
                if (username.isEmpty()) {
                    return reply("0", "请输入手机号", null);
                }
                codes.put(username, String.format("%06d", random.nextInt(1000000)));
                smsTokens.put(username, UUID.randomUUID().toString());
                System.out.println("SMS to " + username + ": " + codes.get(username));
                data.addProperty("sms_token", smsTokens.get(username));
                return reply("1", "验证码已发送", data);
            }
            case "smslogin":
                if (!form.getOrDefault("code", "").equals(codes.get(username))) {
                    return reply("0", "验证码错误", null);
                }
                codes.remove(username);
                return login(user(username), "该手机号未注册");
            case "check":
                boolean match = form.getOrDefault("code", "").equals(codes.get(username))
                        && form.getOrDefault("sms_token", "").equals(smsTokens.get(username));
                return match ? reply("1", "验证成功", null) : reply("0", "验证码错误", null);
            case "snslogin": {
                User found = null;
                for (User each : this.data.users) {
                    if (!each.openid.isEmpty() && each.openid.equals(form.get("code"))) {
                        found = each;
                    }
                }
                return login(found, "该微信未绑定账号");
            }
            case "logout":
                sessions.remove(token);
                return reply("1", "已退出登录", null);
            case "info":
                data.add("info", info(user, token));
                return reply("1", "", data);
            case "home":
                data.add("user", info(user, token));
                data.add("config", gson.toJsonTree(this.data.config));
                return reply("1", "", data);
            case "sysconfig":
                data.add("info", gson.toJsonTree(this.data.sysconfig));
                return reply("1", "", data);
            case "tixian": {
                BigDecimal fee;
                try {
                    fee = new BigDecimal(form.getOrDefault("fee", ""));
                } catch (NumberFormatException e) {
                    return reply("0", "请输入正确的金额", null);
                }
                BigDecimal balance = new BigDecimal(user.dmoney);
                if (fee.signum() <= 0) {
                    return reply("0", "请输入正确的金额", null);
                }
                if (fee.compareTo(balance) > 0) {
                    return reply("0", "余额不足", null);
                }
                user.dmoney = balance.subtract(fee).toPlainString();
                Map<String, String> row = new HashMap<>();
                row.put("id", String.valueOf(user.fund.size() + 1));
                row.put("money", "-" + fee.toPlainString());
                row.put("remarks", "提现到支付宝 " + form.get("alipay"));
                row.put("inputtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                user.fund.add(0, row);
                return reply("1", "提现申请已提交", null);
            }
            case "mingxi_more": {
                int from = Math.min((Integer.parseInt(form.getOrDefault("page", "1")) - 1) * 10, user.fund.size());
                data.add("list", gson.toJsonTree(user.fund.subList(from, Math.min(from + 10, user.fund.size()))));
                return reply("1", "", data);
            }
            case "save_info":
                user.qq = form.getOrDefault("qq", "");
                // falls through: save_info also saves what saveuserinfo saves
            case "saveuserinfo":
                user.realname = form.getOrDefault("realname", "");
                user.number = form.getOrDefault("number", "");
                user.alipay = form.getOrDefault("alipay", "");
                return reply("1", "保存成功", null);
            case "save_user_info":
                user.nickname = form.getOrDefault("nickname", "");
                user.avatar = form.getOrDefault("avatar", "");
                return reply("1", "保存成功", null);
            case "check_update":
                return reply("1", "", gson.toJsonTree(this.data.update).getAsJsonObject());
            case "agent":
                data.add("out", gson.toJsonTree(this.data.out));
                data.add("out2", gson.toJsonTree(this.data.out2));
                data.add("config", gson.toJsonTree(this.data.config));
                data.addProperty("f", meets(user, user.level + 1) ? 1 : 0);
                data.add("list", gson.toJsonTree(this.data.products));
                return reply("1", "", data);
            case "pay": {
                int level = Integer.parseInt(form.get("level"));
                if (level <= user.level) {
                    return reply("0", "您已是该等级", null);
                }
                String ordersn = "TSB" + System.currentTimeMillis() + random.nextInt(1000);
                data.addProperty("ordersn", ordersn);
                data.addProperty("sign", "out_trade_no=" + ordersn + "&total_amount=" + this.data.levels.get(level).price
                        + "&subject=" + this.data.out2.get(level));
                return reply("1", "订单已生成", data);
            }
            case "user_info": {
                Level level = this.data.levels.get(Integer.parseInt(form.get("level")));
                data.addProperty("invite_num", user.invite_num);
                data.addProperty("total_num", level.invite_num);
                data.addProperty("jifen", user.jifen);
                data.addProperty("total_jifen", level.jifen);
                data.addProperty("s1", level.s1);
                data.addProperty("s2", level.s2);
                return reply("1", "", data);
            }
            case "up":
                if (!meets(user, user.level + 1)) {
                    return reply("0", "未达到升级条件", null);
                }
                user.level++;
                return reply("1", "升级成功", null);
            default:
                return reply("0", "未知接口", null);
        }
    }

    /** The invite target or the points target of that level is met. */
    private boolean meets(User user, int level) {
        if (level >= data.levels.size()) {
            return false;
        }
        Level target = data.levels.get(level);
        return user.invite_num >= target.invite_num || user.jifen >= target.jifen;
    }

    private JsonObject login(User user, String failure) {
        if (user == null) {
            return reply("0", failure, null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        JsonObject data = new JsonObject();
        data.add("info", info(user, token));
        return reply("1", "登录成功", data);
    }

    private JsonObject info(User user, String token) {
        JsonObject info = gson.toJsonTree(user).getAsJsonObject();
        info.remove("password");
        info.remove("fund");
        info.addProperty("token", token);
        return info;
    }

    private static JsonObject reply(String success, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("msg", msg);
        reply.addProperty("code", success.equals("1") ? "200" : "400");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
