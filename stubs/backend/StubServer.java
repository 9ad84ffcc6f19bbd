// Stand-in for the app's backend server (it can't be had): a JDK HTTP server on a free loopback port that answers
// every path unnamed.ApiRequestClient posts to, working on the data files in stubs/backend/data.
// Scheme: the path's first segment is the client's method name; the app's JSON keys are hidden (all "" at run time),
// so a request body carries one value under "" (the caller's last put) and the answer puts its data under "".
// Objects inside use the bean classes' own field names. 2xx = success; 402 = unpaid / not signed; 404 = unknown.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class StubServer {
    public static final String BASE_PROPERTY = "app.api.base";
    private static StubServer running;

    private final Path dir;
    private final String base;
    private final JsonObject db = new JsonObject();
    private final JsonObject user;
    private final JsonArray orders = new JsonArray();
    private final JsonArray records = new JsonArray();

    /** Starts the server once per JVM, sets the base-address property and returns the base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) running = new StubServer(Paths.get(System.getProperty("app.stub.data", "stubs/backend/data")));
        System.setProperty(BASE_PROPERTY, running.base);
        return running.base;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private StubServer(Path dir) throws IOException {
        this.dir = dir;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        for (String name : new String[]{"wallpapers", "categories", "tags", "topics", "users", "products", "config", "widgets", "videos", "weather", "themes", "pets"}) {
            db.add(name, JsonParser.parseString(Files.readString(dir.resolve(name + ".json")).replace("{base}", base)));
        }
        user = db.getAsJsonObject("users").getAsJsonObject("device");
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private static final class Fail extends RuntimeException {
        final int status;
        final JsonElement payload;

        Fail(int status, JsonElement payload) {
            super(null, null, false, false);
            this.status = status;
            this.payload = payload;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring(1).split("/", 2);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path[0].equals("media") && path.length > 1) {
                Path file = dir.resolve("media").resolve(Paths.get(path[1]).getFileName());
                if (!Files.isRegularFile(file)) throw new Fail(404, new JsonPrimitive("no such file"));
                out = Files.readAllBytes(file);
                type = path[1].endsWith(".png") ? "image/png" : "video/mp4";
            } else {
                JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                out = wrap(handle(path[0], req, req.get("")));
            }
        } catch (Fail f) {
            status = f.status;
            out = wrap(f.payload);
        } catch (RuntimeException e) {
            status = 400;
            out = wrap(new JsonPrimitive(String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] wrap(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("", data);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** arg = the value the request carries under the hidden key: the caller's last put (page, size, type, id or name). */
    private synchronized JsonElement handle(String api, JsonObject req, JsonElement arg) {
        JsonObject config = db.getAsJsonObject("config");
        switch (api) {
            case "fetch": return page(items(0, 1), 0, 20);
            case "post":
            case "requestPopularWallpapers":
            case "requestRecommendWallpapers": return page(sorted(items(0, 1), "likeNum"), num(arg, 0), 10);
            case "requestWallpaperPage": return page(items(0, 1), num(arg, 1) - 1, 20);
            case "requestTagWallpapers": return page(items(0, 1), num(arg, 1) - 1, 22);
            case "requestHotWallpapers": return page(sorted(items(0, 1), "downloadNum"), 0, num(arg, 22));
            case "requestNewWallpapers": return page(sorted(items(0, 1), "id"), 0, num(arg, 22));
            case "requestListByTag":
            case "requestTouchWallpapers": return filter(items(0, 1, 6), o -> same(o.get("type"), arg));
            case "requestTouchBeans": return page(items(6), num(arg, 0), 10);
            case "requestAvatarWallpapers": return items(7);
            case "requestGravity": return page(items(2), 0, num(arg, 21));
            case "requestMagicList": return page(items(3), 0, num(arg, 16));
            case "requestSearchWallpapers": return page(items(3), num(arg, 0), 16);
            case "requestLanding":
            case "requestLandingPage": return page(items(4), 0, num(arg, 10));
            case "requestMagicBean": return last(items(3));
            case "requestLandingInfo": return last(items(4));
            case "requestSearchPage": {
                // the caller's last put is the search word: the wallpapers whose name, tags or category hold it
                String word = arg == null || arg.isJsonNull() ? "" : arg.getAsString().toLowerCase();
                JsonArray list = new JsonArray();
                for (JsonElement e : page(filter(items(0, 1), o -> searchText(o).contains(word)), 0, 20)) {
                    JsonObject item = new JsonObject();
                    item.add("type", e.getAsJsonObject().get("kind"));
                    item.add("data", e);
                    list.add(item);
                }
                return list;
            }
            case "requestTopicWallpapers": {
                JsonObject topic = find(db.getAsJsonArray("topics"), "id", arg);
                return filter(items(0, 1, 2, 3, 4, 6, 7), o -> contains(topic.getAsJsonArray("items"), o.get("id")));
            }
            case "requestTopicPage": {
                JsonArray topics = db.getAsJsonArray("topics");
                JsonObject topic = topics.get(Math.floorMod(num(arg, 0), topics.size())).getAsJsonObject().deepCopy();
                topic.add("wallpaperList", filter(items(0, 1), o -> contains(topic.getAsJsonArray("items"), o.get("id"))));
                topic.addProperty("alreadyConcern", false);
                return topic;
            }
            case "requestTagGroups": return filter(db.getAsJsonArray("tags"), o -> same(o.get("type"), arg));
            case "requestWallpaperList": {
                JsonArray groups = filter(db.getAsJsonArray("tags").deepCopy(), o -> same(o.get("type"), arg));
                for (JsonElement g : groups) {
                    String tag = g.getAsJsonObject().get("name").getAsString();
                    g.getAsJsonObject().add("wallpaperList", filter(items(0, 1), o -> ("," + o.get("tags").getAsString() + ",").contains("," + tag + ",")));
                }
                return groups;
            }
            case "requestCategories": return filter(db.getAsJsonArray("categories"), o -> o.get("parentId").getAsInt() == 0);
            case "requestHomeCategories": return filter(db.getAsJsonArray("categories"), o -> same(o.get("parentId"), arg));
            case "requestAuthorStats": {
                JsonObject author = find(db.getAsJsonObject("users").getAsJsonArray("authors"), "name", arg);
                JsonArray own = filter(items(0, 1), o -> same(o.get("authorId"), author.get("id")));
                JsonObject stats = author.deepCopy();
                stats.addProperty("staticCount", filter(own, o -> o.get("kind").getAsInt() == 0).size());
                stats.addProperty("dynamicCount", filter(own, o -> o.get("kind").getAsInt() == 1).size());
                stats.addProperty("totalCount", own.size());
                return stats;
            }
            case "requestDayRecommendList": {
                JsonObject day = today();
                day.add("list", page(sorted(items(0, 1), "likeNum"), num(arg, 0), 10));
                day.addProperty("pageNo", num(arg, 0));
                return day;
            }
            case "requestDayRecommend":
            case "requestRecommendInfo":
            case "requestPopular": {
                JsonObject day = today();
                day.add("recommendDoc", config.get("recommendDoc"));
                day.addProperty("renew", false);
                if (!api.equals("requestRecommendInfo")) day.add("wallpaperList", page(sorted(items(0, 1), "likeNum"), num(arg, 0), 4));
                return day;
            }
            case "requestBrandNewWallpapers":
            case "requestDailyRecommendation": {
                JsonObject info = config.getAsJsonObject("brandNew").deepCopy();
                JsonArray wps = new JsonArray();
                for (JsonElement e : page(sorted(items(0, 1), api.equals("requestBrandNewWallpapers") ? "id" : "likeNum"), num(arg, 0), 3)) {
                    JsonObject wp = new JsonObject();
                    wp.add("imgUrl", e.getAsJsonObject().get("wallpaperImg"));
                    wps.add(wp);
                }
                info.add("wps", wps);
                return info;
            }
            case "requestWidgets": {
                // the old widgets' list page (MyWidgetAct) asks by page size; the home banners by banner number
                if (!config.getAsJsonObject("widgetBanners").has(String.valueOf(num(arg, 1)))) return db.getAsJsonObject("widgets").get("oldWidgets");
                JsonObject info = config.getAsJsonObject("widgetBanners").getAsJsonObject(String.valueOf(num(arg, 1))).deepCopy();
                LocalDate now = LocalDate.now();
                info.addProperty("week", now.getDayOfWeek().toString());
                info.addProperty("ymd", now.toString());
                return info;
            }
            case "requestData": {
                JsonObject widgets = db.getAsJsonObject("widgets");
                JsonArray groups = new JsonArray();
                for (JsonElement c : widgets.getAsJsonArray("categories")) {
                    JsonElement code = c.getAsJsonObject().get("categoryCode");
                    JsonObject group = new JsonObject();
                    group.add("categoryCode", code);
                    group.add("widgetList", filter(widgets.getAsJsonArray("widgets"), o -> same(o.get("widgetCategory"), code) && same(o.get("sourceType"), arg)));
                    if (group.getAsJsonArray("widgetList").size() > 0) groups.add(group);
                }
                JsonObject dto = new JsonObject();
                dto.add("widgetCategoryList", widgets.get("categories"));
                dto.add("widgetInfoList", groups);
                return dto;
            }
            case "postRequest": {
                JsonObject dto = new JsonObject();
                dto.add("widgetInfoList", filter(db.getAsJsonObject("widgets").getAsJsonArray("widgets"), o -> same(o.get("sourceType"), arg)));
                return dto;
            }
            case "requestThemeTabs": return db.getAsJsonObject("themes").get("tabs");
            case "requestThemes": {
                JsonArray themes = db.getAsJsonObject("themes").getAsJsonArray("themes");
                return arg == null || arg.getAsString().isEmpty() ? themes : filter(themes, o -> same(o.get("tab"), arg));
            }
            case "requestThemeDetail": return find(db.getAsJsonObject("themes").getAsJsonArray("themes"), "id", arg);
            case "requestPetList": return page(db.getAsJsonArray("pets"), 0, num(arg, 20));
            case "requestVideoCommunityList": return page(db.getAsJsonArray("videos"), 0, num(arg, 10));
            case "requestVideoConfigDetail": {
                JsonArray found = new JsonArray();
                for (JsonElement v : db.getAsJsonArray("videos")) {
                    for (JsonElement c : v.getAsJsonObject().getAsJsonArray("sourceVideoConfigList")) {
                        JsonObject conf = c.getAsJsonObject();
                        if (!same(conf.get("sourceType"), arg)) continue;
                        found.addAll(filter(items(0, 1, 2, 3, 4, 6, 7), o -> same(o.get("id"), conf.get("configId"))));
                        found.addAll(filter(db.getAsJsonObject("widgets").getAsJsonArray("widgets"), o -> same(o.get("widgetCode"), conf.get("configId"))));
                    }
                }
                if (found.size() == 0) throw new Fail(404, new JsonPrimitive("no config for " + arg));
                return found;
            }
            case "requestWeather": {
                double lon = arg == null || arg.isJsonNull() ? 0 : Double.parseDouble(arg.getAsString());
                List<JsonElement> cities = db.getAsJsonArray("weather").asList();
                JsonObject city = cities.stream().min(Comparator.comparingDouble(c -> Math.abs(c.getAsJsonObject().get("longitude").getAsDouble() - lon)))
                        .orElseThrow().getAsJsonObject().deepCopy();
                JsonArray daily = city.remove("daily").getAsJsonArray();
                for (int i = 0; i < daily.size(); i++) {
                    daily.get(i).getAsJsonObject().addProperty("date", LocalDate.now().plusDays(i).toString());
                }
                city.add("temperatureMax", daily.get(0).getAsJsonObject().get("temperatureMax"));
                city.add("temperatureMin", daily.get(0).getAsJsonObject().get("temperatureMin"));
                JsonObject dto = new JsonObject();
                dto.add("curWeather", city);
                dto.add("dailyWeather", daily);
                return dto;
            }
            case "fetchAdConfig":
            case "getAdConfig": return config.get("ad");
            case "fetchAppConfig": return config.get("app");
            case "fetchAdSwitch": return config.get("mainTab");
            case "getPlatformInfo": return config.get("platform");
            case "requestAbConfig": return filter(config.getAsJsonArray("ab"), o -> same(o.get("code"), arg));
            case "getVipInfo": return config.get("insertTag");
            case "getVipInfoAsync": {
                JsonObject info = new JsonObject();
                info.add("userInfo", userView());
                info.add("vipDoc", config.get("vipDoc"));
                info.addProperty("popVipWindows", userView().get("vip").getAsInt() == 0 ? 1 : 0);
                info.addProperty("qqWxSkinAB", 1);
                return info;
            }
            case "requestUser": return userView();
            case "fetchUserInfo": return config.get("giftUsers");
            case "getNewUserGift": return config.get("newUserGift");
            case "requestRedPackage": return config.get("redPackage");
            case "request": {
                JsonObject group = new JsonObject();
                group.add("lamps", config.get("lamps"));
                return group;
            }
            case "updateAge":
                user.add("age", arg);
                return userInfo();
            case "updateGender":
                user.add("sex", arg);
                return userInfo();
            case "requestUserInfo": return userInfo();
            case "requestExec": {
                JsonObject wallpaper = find(db.getAsJsonArray("wallpapers"), "id", arg);
                String count = wallpaper.has("downloadNum") ? "downloadNum" : "downloadCount";
                wallpaper.addProperty(count, wallpaper.get(count).getAsInt() + 1);
                return record(api, req);
            }
            case "requestFeedback":
            case "requestSuggest":
            case "reportAction":
            case "reportStats":
            case "reportEventRequest":
            case "reportProduct": return record(api, req);
            case "postUnlockList": {
                JsonArray unlocks = user.getAsJsonArray("unlocks");
                if (req.has("userUnlockList")) {
                    for (JsonElement u : req.getAsJsonArray("userUnlockList")) if (!unlocks.contains(u)) unlocks.add(u);
                }
                JsonObject answer = new JsonObject();
                answer.add("userUnlockList", unlocks);
                return answer;
            }
            case "requestProducts": return filter(db.getAsJsonArray("products"), o -> same(o.get("groupId"), arg));
            case "requestVipList": {
                boolean withAli = arg == null || !arg.isJsonPrimitive() || !arg.getAsJsonPrimitive().isBoolean() || arg.getAsBoolean();
                return filter(db.getAsJsonArray("products"), o -> o.get("groupId").getAsString().equals("vip") && (withAli || o.get("signType").getAsInt() != 1));
            }
            case "createOrder": {
                JsonObject product = find(db.getAsJsonArray("products"), "showGoodsId", arg, "actualGoodsId");
                JsonObject order = new JsonObject();
                order.addProperty("orderId", "order-" + (orders.size() + 1));
                order.add("goodsId", arg);
                order.add("amount", product.get("showAmount"));
                order.addProperty("payStatus", 0);
                order.addProperty("createTime", System.currentTimeMillis());
                orders.add(order);
                return order;
            }
            case "checkOrder": {
                JsonObject order = find(orders, "orderId", arg);
                if (order.get("payStatus").getAsInt() != 1) throw new Fail(402, order);
                return order;
            }
            case "querySignStatus":
                if (!user.get("signed").getAsBoolean()) throw new Fail(402, new JsonPrimitive("not signed"));
                return userView();
            case "queryAutoRenewal": {
                JsonObject state = new JsonObject();
                state.add("autoRenewal", user.get("signed"));
                return state;
            }
            case "queryKyOrder": {
                JsonObject state = new JsonObject();
                state.add("orderStatus", user.get("kyOrderStatus"));
                return state;
            }
            case "queryKyVip": {
                JsonObject state = new JsonObject();
                state.add("day", user.get("kyVipDays"));
                return state;
            }
            default: throw new Fail(404, new JsonPrimitive("unknown api " + api));
        }
    }

    /** Items of the given kinds (0 static, 1 dynamic, 2 gravity, 3 magic, 4 landing, 6 touch, 7 avatar), with their author and, under "", their kind. */
    private JsonArray items(int... kinds) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("wallpapers")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            int kind = item.get("kind").getAsInt();
            if (java.util.Arrays.stream(kinds).noneMatch(k -> k == kind)) continue;
            JsonObject author = find(db.getAsJsonObject("users").getAsJsonArray("authors"), "id", item.get("authorId"));
            item.add("author", author);
            item.add("auhor", author.get("name"));
            item.add("designer", author.get("name"));
            item.addProperty("", kind);
            list.add(item);
        }
        return list;
    }

    /** A wallpaper's name, tags and the names of its category and the category's parents, in lower case. */
    private String searchText(JsonObject item) {
        StringBuilder text = new StringBuilder(item.get("wallpaperName").getAsString()).append(',').append(item.get("tags").getAsString());
        for (JsonElement id = item.get("categoryId"); id != null && id.getAsInt() != 0; ) {
            JsonObject category = find(db.getAsJsonArray("categories"), "id", id);
            text.append(',').append(category.get("name").getAsString());
            id = category.get("parentId");
        }
        return text.toString().toLowerCase();
    }

    private static JsonArray page(JsonArray list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(page, 0) * size; i < list.size() && out.size() < size; i++) out.add(list.get(i));
        return out;
    }

    private static JsonArray sorted(JsonArray list, String field) {
        List<JsonElement> all = new ArrayList<>(list.asList());
        all.sort(Comparator.comparingInt((JsonElement e) -> {
            JsonObject o = e.getAsJsonObject();
            JsonElement v = o.has(field) ? o.get(field) : o.get(field.replace("Num", "Count"));
            return v == null ? 0 : v.getAsInt();
        }).reversed());
        JsonArray out = new JsonArray();
        all.forEach(out::add);
        return out;
    }

    private static JsonArray filter(JsonArray list, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static JsonObject find(JsonArray list, String field, JsonElement value, String... nested) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (same(o.get(field), value)) return o;
            for (String n : nested) {
                for (JsonElement d : o.getAsJsonArray("discountList")) if (same(d.getAsJsonObject().get(n), value)) return o;
            }
        }
        throw new Fail(404, new JsonPrimitive("no " + field + " " + value));
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && !a.isJsonNull() && !b.isJsonNull() && a.getAsString().equals(b.getAsString());
    }

    private static boolean contains(JsonArray list, JsonElement value) {
        for (JsonElement e : list) if (same(e, value)) return true;
        return false;
    }

    private static int num(JsonElement arg, int fallback) {
        try {
            return arg == null || arg.isJsonNull() ? fallback : arg.getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonElement last(JsonArray list) {
        if (list.size() == 0) throw new Fail(404, JsonNull.INSTANCE);
        return list.get(list.size() - 1);
    }

    private static JsonObject today() {
        JsonObject day = new JsonObject();
        day.addProperty("dayStr", LocalDate.now().toString());
        return day;
    }

    /** The device user as DevicesUserInfo: VIP only while one of its VIP entries has not expired (none by default). */
    private JsonObject userView() {
        JsonObject view = user.deepCopy();
        JsonObject names = db.getAsJsonObject("users").getAsJsonObject("vipNames");
        view.addProperty("vip", 0);
        for (JsonElement e : user.getAsJsonArray("vipEntries")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("expireTime").getAsLong() > System.currentTimeMillis()) {
                view.addProperty("vip", 1);
                view.add("curVipName", names.get(entry.get("vipType").getAsString()));
            }
        }
        return view;
    }

    /** The device user as UserInfoBean. */
    private JsonObject userInfo() {
        JsonObject users = db.getAsJsonObject("users");
        JsonObject info = new JsonObject();
        info.add("sexDesc", users.getAsJsonArray("sexNames").get(Math.floorMod(num(user.get("sex"), 0), 3)));
        info.add("ageDesc", user.get("age"));
        info.add("ageDescList", users.get("ageNames"));
        return info;
    }

    private JsonObject record(String api, JsonObject req) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", records.size() + 1);
        rec.addProperty("api", api);
        rec.add("body", req);
        rec.addProperty("time", System.currentTimeMillis());
        records.add(rec);
        return rec;
    }
}
