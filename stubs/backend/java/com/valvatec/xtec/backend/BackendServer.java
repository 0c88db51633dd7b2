/*
 * Stand-in for the repair-service backend (the www.*.example hosts, paths /ws/xbs/a/...): a JDK
 * HttpServer on the loopback address that answers every endpoint the app calls from in-memory state,
 * seeded afresh from backend-seed.json (class path) on each start. Replies are the app's own beans
 * serialised with Gson: HTTP 200 with success/errCode/msg; /u/ calls need a valid "token" header.
 * Any other GET stands for the image host (port 60000, reached through the http.proxyHost setting):
 * the files uploaded with a saved bill, else the placeholder pictures under imagehost/ on the class
 * path, else 404.
 */
package com.valvatec.xtec.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valvatec.xtec.bean.*;
import com.valvatec.xtec.bean.resp.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

public class BackendServer {

    private static final String BASE = "/ws/xbs/a/";
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    interface Handler {
        CommonResp handle(Req r) throws Exception;
    }

    /** A failure reply: {"success":false,"errCode":code,"msg":msg}. */
    static class Fail extends Exception {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this("400", msg);
        }
    }

    /** One request: the logged-in user, the path segments after the endpoint, form/query params, body. */
    static class Req {
        User user;
        List<String> seg = new ArrayList<>();
        Map<String, List<String>> params = new HashMap<>();
        String body = "";

        String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String name) throws Fail {
            return need(name, "缺少参数: " + name);
        }

        String need(String name, String error) throws Fail {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) throw new Fail(error);
            return v.trim();
        }

        String seg(int i) throws Fail {
            if (seg.size() <= i || seg.get(i).isEmpty()) throw new Fail("缺少参数");
            return seg.get(i);
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();

    // state
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, User> engineers = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<ServicePro>> prosByCity = new HashMap<>();
    private final List<Dict> dicts;
    private final List<ServiceAffiche> affiches;
    private final List<ServiceMeetting> meetings;
    private final Map<String, List<MeetingPerson>> persons = new HashMap<>();
    private final List<ServiceAskedQuestions> questions;
    private final List<ReadDocResponse> docs;
    private final List<MessageLog> messages;
    private final List<ServiceRepairBill> bills = new ArrayList<>();
    private final Map<String, List<TimeLine>> timelines = new HashMap<>();
    private final Map<String, List<ServiceEngineerTrace>> traces = new HashMap<>();
    private final List<String[]> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextBillNo = 3001;

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the app here: its http layer (xtec.server) and, as the JVM's proxy, its image loads. */
    public void pointAppHere() {
        System.setProperty("xtec.server", "http://127.0.0.1:" + getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at http://" + s.server.getAddress().getAddress().getHostAddress()
                + ":" + s.getPort());
    }

    private BackendServer(int port) throws Exception {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IOException("backend-seed.json not on the class path");
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            users.put(u.getId(), u);
            passwords.put(u.getId(), e.getAsJsonObject().get("password").getAsString());
        }
        for (User u : list(seed, "engineers", User[].class)) engineers.put(u.getId(), u);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("servicePros").entrySet()) {
            prosByCity.put(e.getKey(), new ArrayList<>(Arrays.asList(gson.fromJson(e.getValue(), ServicePro[].class))));
        }
        dicts = list(seed, "dicts", Dict[].class);
        affiches = list(seed, "affiches", ServiceAffiche[].class);
        meetings = list(seed, "meetings", ServiceMeetting[].class);
        for (JsonElement e : seed.getAsJsonArray("meetings")) {
            JsonObject o = e.getAsJsonObject();
            persons.put(o.get("id").getAsString(),
                    new ArrayList<>(Arrays.asList(gson.fromJson(o.get("persons"), MeetingPerson[].class))));
        }
        questions = list(seed, "questions", ServiceAskedQuestions[].class);
        docs = list(seed, "docs", ReadDocResponse[].class);
        messages = list(seed, "messages", MessageLog[].class);
        for (JsonElement e : seed.getAsJsonArray("bills")) {
            JsonObject o = e.getAsJsonObject();
            ServiceRepairBill b = gson.fromJson(o, ServiceRepairBill.class);
            attachFaultTypes(b, o.get("serviceProes").getAsString());
            if (o.has("acceptPersonId")) b.setAcceptPerson(engineers.get(o.get("acceptPersonId").getAsString()));
            List<TimeLine> steps = new ArrayList<>();
            for (JsonElement s : o.getAsJsonArray("timeline")) {
                JsonArray a = s.getAsJsonArray();
                steps.add(step(a.get(0).getAsString(), a.get(1).getAsString()));
            }
            timelines.put(b.getId(), steps);
            if (o.has("traces")) {
                traces.put(b.getCurrentServedBillId(), list(o, "traces", ServiceEngineerTrace[].class));
            }
            bills.add(b);
        }
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    private <T> List<T> list(JsonObject o, String key, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(gson.fromJson(o.get(key), type)));
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        routes.put("POST login", r -> {
            String loginName = r.param("loginName");
            String password = r.param("password");
            User user = find(users.values(), u -> u.getLoginName().equals(loginName));
            if (user == null || !passwords.get(user.getId()).equals(password)) throw new Fail("用户名或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.getId());
            LoginResp resp = new LoginResp();
            resp.setUser(user);
            resp.setToken(token);
            resp.setSessionId(UUID.randomUUID().toString().replace("-", ""));
            resp.setOrderCount(userBills(user, null).size());
            return resp;
        });
        routes.put("POST u/user/updateUserName", r -> {
            r.user.setName(r.need("name", "姓名不能为空"));
            return new CommonResp();
        });
        routes.put("POST sysDict/listDictByType", r -> {
            String type = r.need("type");
            DictListResp resp = new DictListResp();
            resp.setDicts(filter(dicts, d -> type.equals(d.getType())));
            return resp;
        });
        routes.put("GET pro/getAllProAndFault", r -> {
            HomeSort resp = new HomeSort();
            resp.setServicePros(prosByCity.getOrDefault(r.seg(0), new ArrayList<>()));
            return resp;
        });
        routes.put("GET u/affiche/findListAffiche", r -> {
            List<ServiceAffiche> all = new ArrayList<>(affiches);
            all.sort(Comparator.comparing(ServiceAffiche::getCreateDate).reversed());
            PageServiceAffiche page = new PageServiceAffiche();
            page.setList(page(all, num(r.seg(0)), num(r.seg(1))));
            page.setCount(all.size());
            ServiceAfficheResponse resp = new ServiceAfficheResponse();
            resp.setPage(page);
            return resp;
        });
        routes.put("GET u/affiche/getAffiche", r -> {
            ServiceAfficheResponse resp = new ServiceAfficheResponse();
            resp.setAffiche(affiche(r.seg(0)));
            return resp;
        });
        routes.put("GET u/affiche/afficheReadNum", r -> {
            ServiceAffiche a = affiche(r.seg(0));
            a.setReadNum(a.getReadNum() + 1);
            return new CommonResp();
        });
        routes.put("GET u/sysMsg/getMsgCountByUserId", r -> {
            MessageResponse resp = new MessageResponse();
            resp.setMessageCount(filter(messages, m -> m.getMessageUserId().equals(r.user.getId())
                    && "1".equals(m.getReadStatus())).size());
            return resp;
        });
        routes.put("POST u/sysMsg/getMsgInfoByTypeAndUserId", r -> {
            JsonObject p = pageArg(r);
            MessageBody body = gson.fromJson(r.body, MessageBody.class);
            if (body == null || body.getMsgType() == null) throw new Fail("缺少消息类型");
            List<MessageLog> all = filter(messages, m -> m.getMessageUserId().equals(r.user.getId())
                    && body.getMsgType().equals(m.getServiceMessage().getMessageClassificationCode()));
            all.sort(Comparator.comparing((MessageLog m) -> m.getServiceMessage().getSenderTime()).reversed());
            Msg resp = new Msg();
            resp.setMessageLogs(page(all, p.get("pageNo").getAsInt(), p.get("pageSize").getAsInt()));
            resp.setMessageCount(all.size());
            return resp;
        });
        routes.put("POST u/sysMsg/updateMsgStatusByUserId", r -> {
            long id = Long.parseLong(r.need("messageId"));
            MessageLog m = find(messages, x -> x.getMessageId() == id && x.getMessageUserId().equals(r.user.getId()));
            if (m == null) throw new Fail("消息不存在");
            m.setReadStatus("0");
            return new CommonResp();
        });
        routes.put("GET u/asked/findListAsked", r -> {
            PageServiceAskedQuestions page = new PageServiceAskedQuestions();
            page.setList(page(questions, num(r.seg(0)), num(r.seg(1))));
            page.setCount(questions.size());
            ServiceAskedResponse resp = new ServiceAskedResponse();
            resp.setPage(page);
            return resp;
        });
        routes.put("GET u/asked/readDoc", r -> {
            String id = r.seg(0);
            ReadDocResponse doc = find(docs, d -> d.getId().equals(id));
            if (doc == null) throw new Fail("文档不存在");
            doc.setReadNum(doc.getReadNum() + 1);
            ReadDocResp resp = new ReadDocResp();
            resp.setData(doc);
            return resp;
        });
        routes.put("GET u/meeting/findListMeeting", r -> {
            List<ServiceMeetting> all = new ArrayList<>(meetings);
            all.sort(Comparator.comparing(ServiceMeetting::getStartDate).reversed());
            ServiceMeettingResponse page = new ServiceMeettingResponse();
            page.setList(page(all, num(r.seg(0)), num(r.seg(1))));
            page.setCount(all.size());
            MeetingsResp resp = new MeetingsResp();
            resp.setPage(page);
            return resp;
        });
        routes.put("GET u/meeting/findMeetingPersons", r -> {
            List<MeetingPerson> list = persons.get(r.seg(0));
            if (list == null) throw new Fail("会议不存在");
            MeetingPersonResp resp = new MeetingPersonResp();
            resp.setList(list);
            return resp;
        });
        routes.put("POST u/repair/saveRepairBill", this::saveRepairBill);
        routes.put("POST u/repair/getRepairBillLists", r -> {
            JsonObject p = pageArg(r);
            List<String> states = r.params.get("repairBillStatusList");
            List<ServiceRepairBill> all = userBills(r.user, states);
            all.sort(Comparator.comparing(ServiceRepairBill::getCreateDate).reversed());
            PageServiceRepairBill page = new PageServiceRepairBill();
            page.setList(page(all, p.get("pageNo").getAsInt(), p.get("pageSize").getAsInt()));
            page.setCount(all.size());
            RepairBillResponse resp = new RepairBillResponse();
            resp.setPage(page);
            return resp;
        });
        routes.put("POST u/repair/getRepairBillEntity", r -> {
            RepairBillResponse resp = new RepairBillResponse();
            resp.setServiceRepairBill(bill(r, r.need("id")));
            return resp;
        });
        routes.put("POST u/repair/cancelRepairBill", r -> {
            ServiceRepairBill b = bill(r, r.need("id"));
            if (!isAwaiting(b)) throw new Fail("报修单已派工，不能删除");
            bills.remove(b);
            timelines.remove(b.getId());
            return new CommonResp();
        });
        routes.put("GET u/repair/hurryBill", r -> {
            ServiceRepairBill b = bill(r, r.seg(0));
            if (!isAwaiting(b)) throw new Fail("报修单已派工，无需催办");
            if (!b.isHurryAble()) throw new Fail("已催办");
            b.setHurryAble(false);
            addStep(b, "客户催办");
            return new CommonResp();
        });
        routes.put("GET u/repair/getTimeAxis", r -> {
            TimeLinesResp resp = new TimeLinesResp();
            resp.setData(timelines.get(bill(r, r.seg(0)).getId()));
            return resp;
        });
        routes.put("POST u/servedBill/confirmedServedBill/actCustomerConfirmService", r -> {
            ServiceRepairBill b = servedBill(r, r.need("id"));
            if (!"22".equals(b.getCurrentStateCode())) throw new Fail("该报修单不是待确认状态");
            b.setCurrentStateCode("41");
            b.setCompletedTime(now());
            b.setCustIsEvaluate(false);
            addStep(b, "客户确认完工");
            return new CommonResp();
        });
        routes.put("POST u/servedEvaluation/updateServedEvaluation/actCustomerEvaluate", r -> {
            ServiceRepairBill b = bill(r, r.need("repairBillId"));
            if (!"41".equals(b.getCurrentStateCode())) throw new Fail("报修单尚未完成，不能评价");
            if (Boolean.TRUE.equals(b.isCustIsEvaluate())) throw new Fail("该报修单已评价");
            ServiceServedEvaluation ev = new ServiceServedEvaluation();
            ev.setServiceAttitudeStar(star(r.need("serviceAttitudeStar")));
            ev.setServiceQualityStar(star(r.need("serviceQualityStar")));
            ev.setOpinionProposal(r.need("opinionProposal", "评价内容不能为空"));
            b.setEvaluation(ev);
            b.setCustIsEvaluate(true);
            addStep(b, "客户评价");
            return new CommonResp();
        });
        routes.put("POST u/feedback/saveFeedback", r -> {
            feedbacks.add(new String[]{r.user.getId(), r.need("feedbackContent", "反馈内容不能为空"), now()});
            return new CommonResp();
        });
        routes.put("GET u/engineerTrance/findEngineerTraces", r -> {
            ServiceEngineerTraces resp = new ServiceEngineerTraces();
            resp.setEngineerTraces(traces.get(servedBill(r, r.seg(0)).getCurrentServedBillId()));
            return resp;
        });
        routes.put("GET u/engineerTrance/getLatestEngineerTrace", r -> {
            List<ServiceEngineerTrace> list = traces.get(servedBill(r, r.seg(0)).getCurrentServedBillId());
            ServiceEngineerTraceResp resp = new ServiceEngineerTraceResp();
            resp.setEngineerTrace(list == null || list.isEmpty() ? null : list.get(list.size() - 1));
            return resp;
        });
    }

    /** JSON body ServiceRepair: a new bill awaiting repair ("12") with its photos and voice. */
    private CommonResp saveRepairBill(Req r) throws Fail {
        ServiceRepair form = gson.fromJson(r.body, ServiceRepair.class);
        if (form == null || form.getServiceProes() == null) throw new Fail("请选择故障类型");
        if (form.getDetailedAddress() == null || form.getDetailedAddress().trim().isEmpty()) throw new Fail("请填写地址");
        ServiceRepairBill b = new ServiceRepairBill();
        b.setId("R" + nextBillNo++);
        attachFaultTypes(b, form.getServiceProes());
        b.setRepairPersonId(r.user.getId());
        b.setSysUserName(form.getRepairPersonName() != null ? form.getRepairPersonName() : r.user.getName());
        b.setCurrentStateCode("12");
        b.setDetailedAddress(form.getDetailedAddress());
        b.setHouseNum(form.getHouseNum());
        b.setTraceLatitudes(form.getTraceLatitudes());
        b.setTraceLongitudes(form.getTraceLongitudes());
        b.setRecoveryTimeRequirement(form.getRecoveryTimeRequirement());
        b.setCreateDate(now());
        b.setHurryAble(true);
        Map<String, byte[]> files = new HashMap<>();
        if (form.getPhotos() != null) {
            List<Photo> photos = new ArrayList<>();
            for (Map<?, ?> m : form.getPhotos()) {
                String uri = "/upload/" + b.getId() + "_" + (photos.size() + 1) + ".jpg";
                files.put(uri, decode((String) m.get("base64Str"), "图片数据错误"));
                Photo p = new Photo();
                p.setPhotoURI(uri);
                photos.add(p);
            }
            b.setPhotos(photos);
        }
        if (form.getVoicePreDecode() != null && !form.getVoicePreDecode().isEmpty()) {
            b.setVoiceURI("/upload/" + b.getId() + ".mp3");
            files.put(b.getVoiceURI(), decode(form.getVoicePreDecode(), "语音数据错误"));
        } else if (form.getFaultDescription() == null || form.getFaultDescription().trim().isEmpty()) {
            throw new Fail("请输入故障描述");
        } else {
            b.setFaultDescription(form.getFaultDescription());
        }
        uploads.putAll(files);
        bills.add(b);
        timelines.put(b.getId(), new ArrayList<>());
        addStep(b, "提交报修单");
        return new CommonResp();
    }

    // ---------------------------------------------------------------- helpers

    /** serviceProes "<faultTypeId>@1[,...]": the bill's fault types (with their product) and served bill. */
    private void attachFaultTypes(ServiceRepairBill b, String serviceProes) throws Fail {
        List<FaultType> types = new ArrayList<>();
        List<ServicePro> pros = new ArrayList<>();
        for (String item : serviceProes.split(",")) {
            String id = item.split("@")[0].trim();
            for (List<ServicePro> cityPros : prosByCity.values()) {
                for (ServicePro p : cityPros) {
                    for (FaultType t : p.getFaultTypes()) {
                        if (!t.getId().equals(id)) continue;
                        ServicePro pro = gson.fromJson(gson.toJson(p), ServicePro.class);
                        pro.setFaultTypes(null);
                        FaultType type = gson.fromJson(gson.toJson(t), FaultType.class);
                        type.setServicePro(pro);
                        types.add(type);
                        pros.add(pro);
                    }
                }
            }
        }
        if (types.isEmpty()) throw new Fail("故障类型不存在");
        b.setFaultTypes(types);
        ServiceServedBill served = b.getCurrentServedBill() != null ? b.getCurrentServedBill() : new ServiceServedBill();
        served.setId("S" + b.getId().substring(1));
        served.setServicePros(pros);
        b.setCurrentServedBill(served);
        b.setCurrentServedBillId(served.getId());
    }

    private List<ServiceRepairBill> userBills(User user, List<String> states) {
        return filter(bills, b -> b.getRepairPersonId().equals(user.getId())
                && (states == null || states.contains(b.getCurrentStateCode())));
    }

    private ServiceRepairBill bill(Req r, String id) throws Fail {
        ServiceRepairBill b = find(userBills(r.user, null), x -> x.getId().equals(id));
        if (b == null) throw new Fail("报修单不存在");
        return b;
    }

    private ServiceRepairBill servedBill(Req r, String servedId) throws Fail {
        ServiceRepairBill b = find(userBills(r.user, null), x -> servedId.equals(x.getCurrentServedBillId()));
        if (b == null) throw new Fail("服务单不存在");
        return b;
    }

    private static boolean isAwaiting(ServiceRepairBill b) {
        return "12".equals(b.getCurrentStateCode()) || "13".equals(b.getCurrentStateCode());
    }

    private ServiceAffiche affiche(String id) throws Fail {
        ServiceAffiche a = find(affiches, x -> x.getId().equals(id));
        if (a == null) throw new Fail("公告不存在");
        return a;
    }

    private void addStep(ServiceRepairBill b, String name) throws Fail {
        timelines.get(b.getId()).add(step(name, now()));
    }

    private static TimeLine step(String name, String date) throws Fail {
        TimeLine t = new TimeLine();
        t.setName(name);
        try {
            t.setStartDate(new SimpleDateFormat(DATE, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            throw new Fail("日期格式错误: " + date);
        }
        return t;
    }

    private static String now() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    private static float star(String s) throws Fail {
        float v = Float.parseFloat(s);
        if (v < 1 || v > 5) throw new Fail("星级须在1到5之间");
        return v;
    }

    private static byte[] decode(String data, String error) throws Fail {
        if (data == null || data.isEmpty()) throw new Fail(error);
        try {
            return Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            throw new Fail(error);
        }
    }

    /** The {json page} segment, e.g. {"pageNo":"1","pageSize":"8"}. */
    private JsonObject pageArg(Req r) throws Fail {
        try {
            String s = r.seg(0);
            if (s.startsWith("%")) s = URLDecoder.decode(s, "UTF-8"); // encoded twice on the way
            JsonObject p = new JsonParser().parse(s).getAsJsonObject();
            if (p.has("pageNo") && p.has("pageSize")) return p;
        } catch (RuntimeException | java.io.UnsupportedEncodingException e) {
            // answered below
        }
        throw new Fail("分页参数错误");
    }

    private static int num(String s) throws Fail {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail("参数错误: " + s);
        }
    }

    /** Page pageNo (from 1) of pageSize items, or null when that page is empty. */
    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = (pageNo - 1) * pageSize;
        if (pageNo < 1 || pageSize < 1 || from >= all.size()) return null;
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (p.test(t)) out.add(t);
        return out;
    }

    private static <T> T find(Collection<T> items, Predicate<T> p) {
        for (T t : items) if (p.test(t)) return t;
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(BASE) && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            CommonResp resp;
            synchronized (this) {
                try {
                    resp = dispatch(ex, path, new String(body, StandardCharsets.UTF_8));
                    resp.setSuccess(true);
                } catch (Fail f) {
                    resp = failure(f.code, f.getMessage());
                } catch (Exception e) {
                    resp = failure("500", "服务器错误: " + e);
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(resp).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (this) {
            data = uploads.get(path);
        }
        if (data == null) {
            // a file name under imagehost/, never a folder (whose stream would be its listing)
            try (InputStream in = path.matches("(/\\w[\\w.-]*)+\\.\\w+")
                    ? BackendServer.class.getResourceAsStream("/imagehost" + path) : null) {
                if (in == null) {
                    send(ex, 404, "text/plain", "404".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                data = readAll(in);
            }
        }
        send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg", data);
    }

    private CommonResp dispatch(HttpExchange ex, String path, String body) throws Exception {
        if (!path.startsWith(BASE)) throw new Fail("404", "接口不存在");
        List<String> parts = new ArrayList<>();
        for (String s : path.substring(BASE.length()).split("/")) parts.add(URLDecoder.decode(s, "UTF-8"));
        // longest endpoint name that the path starts with; the rest are path arguments
        Handler h = null;
        Req r = new Req();
        for (int n = parts.size(); n > 0 && h == null; n--) {
            h = routes.get(ex.getRequestMethod() + " " + String.join("/", parts.subList(0, n)));
            if (h != null) r.seg = new ArrayList<>(parts.subList(n, parts.size()));
        }
        if (h == null) throw new Fail("404", "接口不存在");
        if (path.contains("/u/")) {
            String userId = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            if (userId == null) throw new Fail("401", "请先登录");
            r.user = users.get(userId);
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, r.params);
        } else {
            r.body = body;
        }
        return h.handle(r);
    }

    private static void parseForm(String raw, Map<String, List<String>> out) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static CommonResp failure(String code, String msg) {
        CommonResp resp = new CommonResp();
        resp.setSuccess(false);
        resp.setErrCode(code);
        resp.setMsg(msg);
        return resp;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
