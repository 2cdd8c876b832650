package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A team leader's team and account in the backend stand-in (test code, not part of the app).
 * <p>
 * The team of a leader is the workers with his workTeamId (himself aside); a member's workerType
 * (a "workerTypes" id; else that of his job-seeking profile), dayPay and joinDate ("yyyy-MM-dd",
 * set when he joins) are on his worker row, his age follows from his IDNumber. The leader answers
 * a join application ("applications", see {@link ApplyApi}) and the worker hears the answer by a
 * notice of type 5.
 * <p>
 * The leader's bill is his "incomes" rows (type 0 outgoing, others incoming), by month: a row with
 * an orderId is the money of that team order, one with a tranId a withdrawal ("withdrawals") or,
 * else, a withheld or credited transaction whose entries are the "accountRecords" rows of that
 * tranId (feeTypeName, amount, remark, createTime). His "accounts" row holds the balance and the
 * deposit kept back from it (a numeric text, "0" when it has none).
 */
final class LeaderTeamApi {

    private static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

    private LeaderTeamApi() {
    }

    static void register(final Backend backend) {
        backend.on("GET", "myWorkers", call -> {
            String foremanId = call.param("foremanId");
            String team = backend.find("workers", "workerId", foremanId).get("workTeamId").getAsString();
            JsonArray data = new JsonArray();
            for (JsonObject worker : backend.rows("workers", "workTeamId", team)) {
                if ("0".equals(team) || worker.get("workerId").getAsString().equals(foremanId)) {
                    continue;
                }
                JsonObject row = Backend.pick(worker, "fullName", "mobilePhone");
                row.addProperty("age", age(worker));
                row.addProperty("joinDate", Backend.text(worker, "joinDate"));
                row.addProperty("dayPay", Backend.text(worker, "dayPay"));
                row.addProperty("workerTypeName", TeamOrderApi.typeName(backend, worker));
                data.add(row);
            }
            return ok(data);
        });

        // The leader agrees to (type "1") or refuses (type "2") an open application to his team.
        backend.on("PUT", "apply", call -> {
            JsonObject application = backend.find("applications", "applyId", call.param("applyId"));
            String foremanId = call.param("foremanId");
            if (application == null || !application.get("foremanId").getAsString().equals(foremanId)) {
                return refuse(1, "没有这条入组申请");
            }
            if (application.get("status").getAsInt() != 0) {
                return refuse(1, "该申请已处理：" + application.get("statusName").getAsString());
            }
            JsonObject worker = backend.find("workers", "workerId", application.get("workerId").getAsString());
            JsonObject foreman = backend.find("workers", "workerId", foremanId);
            boolean accepted = "1".equals(call.param("type"));
            if (accepted) {
                if (!"0".equals(worker.get("workTeamId").getAsString())) {
                    return refuse(1, "该工人已加入班组");
                }
                join(worker, foreman);
            }
            application.addProperty("status", accepted ? 1 : 2);
            application.addProperty("statusName", accepted ? "已同意" : "已拒绝");

            JsonObject notice = new JsonObject();
            notice.addProperty("id", backend.nextId("notices", "id"));
            notice.add("workerId", worker.get("workerId"));
            notice.addProperty("type", 5);
            notice.addProperty("status", 0);
            notice.addProperty("content", "组长" + foreman.get("fullName").getAsString()
                    + (accepted ? "已同意" : "已拒绝") + "您的入组申请。");
            notice.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
            notice.addProperty("foreignId", application.get("applyId").getAsString());
            backend.table("notices").add(notice);
            return ok(null);
        });

        // The account's figures and its records by month, latest first; paged by months.
        backend.on("GET", "bill", call -> {
            String id = call.workerId();
            JsonObject account = backend.find("accounts", "workerId", id);
            if (account == null) {
                return refuse(1, "您还没有收款账户");
            }
            List<JsonObject> rows = backend.rows("incomes", "workerId", id);
            rows.sort(Backend.byText("createTime").reversed());
            Map<String, List<JsonObject>> months = new LinkedHashMap<>();
            BigDecimal totalIncome = BigDecimal.ZERO;
            for (JsonObject row : rows) {
                String month = row.get("createTime").getAsString().substring(0, 7);
                months.computeIfAbsent(month, m -> new ArrayList<>()).add(row);
                if (row.get("type").getAsInt() != 0) {
                    totalIncome = totalIncome.add(row.get("amount").getAsBigDecimal());
                }
            }
            BigDecimal totalWithdrawal = BigDecimal.ZERO;
            for (JsonObject withdrawal : backend.rows("withdrawals", "workerId", id)) {
                totalWithdrawal = totalWithdrawal.add(withdrawal.get("amount").getAsBigDecimal());
            }
            JsonArray records = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> month : Backend.page(new ArrayList<>(months.entrySet()), call)) {
                BigDecimal in = BigDecimal.ZERO;
                BigDecimal out = BigDecimal.ZERO;
                JsonArray list = new JsonArray();
                for (JsonObject row : month.getValue()) {
                    boolean incoming = row.get("type").getAsInt() != 0;
                    BigDecimal amount = row.get("amount").getAsBigDecimal();
                    if (incoming) {
                        in = in.add(amount);
                    } else {
                        out = out.add(amount);
                    }
                    list.add(billLine(backend, row, incoming ? amount : amount.negate()));
                }
                JsonObject record = new JsonObject();
                record.addProperty("month", monthText(YearMonth.parse(month.getKey())));
                record.addProperty("totalIn", in);
                record.addProperty("totalOut", out);
                record.add("list", list);
                records.add(record);
            }
            BigDecimal balance = account.get("balance").getAsBigDecimal();
            BigDecimal deposit = new BigDecimal(Backend.text(account, "deposit").isEmpty() ? "0" : Backend.text(account, "deposit"));
            JsonObject data = new JsonObject();
            data.addProperty("teamBalance", balance.subtract(deposit).toPlainString());
            data.addProperty("deposit", deposit.toPlainString());
            data.addProperty("balance", balance.toPlainString());
            data.addProperty("totalIncome", totalIncome.toPlainString());
            data.addProperty("totalWithdrawal", totalWithdrawal.toPlainString());
            data.add("records", records);
            return ok(data);
        });

        // The entries of one of the worker's withheld or credited transactions.
        backend.on("GET", "accountRecord", call -> {
            JsonArray records = new JsonArray();
            String month = null;
            for (JsonObject entry : backend.rows("accountRecords", "tranId", call.param("tranId"))) {
                if (entry.get("workerId").getAsString().equals(call.workerId())) {
                    records.add(Backend.pick(entry, "feeTypeName", "amount", "createTime", "remark"));
                    month = entry.get("createTime").getAsString().substring(0, 7);
                }
            }
            if (month == null) {
                return refuse(1, "没有这条交易记录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("yearMonth", monthText(YearMonth.parse(month)));
            data.add("records", records);
            return ok(data);
        });
    }

    /** The worker joins the leader's team today. */
    static void join(JsonObject worker, JsonObject foreman) {
        worker.add("workTeamId", foreman.get("workTeamId"));
        worker.addProperty("joinDate", Backend.today());
    }

    /** One line of the bill; the id of its kind (orderId, drawcashId or recordId) is above 0. */
    private static JsonObject billLine(Backend backend, JsonObject row, BigDecimal amount) {
        JsonObject line = new JsonObject();
        line.add("title", row.get("desc"));
        line.add("createTime", row.get("createTime"));
        line.addProperty("amount", amount);
        line.add("type", row.get("type"));
        long orderId = Backend.text(row, "orderId").isEmpty() ? 0 : Long.parseLong(Backend.text(row, "orderId"));
        long tranId = Backend.text(row, "tranId").isEmpty() ? 0 : Long.parseLong(Backend.text(row, "tranId"));
        boolean withdrawal = tranId > 0 && backend.find("withdrawals", "tranId", String.valueOf(tranId)) != null;
        line.addProperty("orderId", orderId);
        line.addProperty("tranId", tranId);
        line.addProperty("drawcashId", withdrawal ? tranId : 0);
        line.addProperty("recordId", withdrawal ? 0 : tranId);
        return line;
    }

    /** For example "2024年4月". */
    private static String monthText(YearMonth month) {
        return month.getYear() + "年" + month.getMonthValue() + "月";
    }

    /** His age by the birth date in his IDNumber, "" when it holds none. */
    private static String age(JsonObject worker) {
        String number = Backend.text(worker, "IDNumber");
        if (number.length() < 14) {
            return "";
        }
        LocalDate birth = LocalDate.parse(number.substring(6, 14), BIRTH_DATE);
        return String.valueOf(Period.between(birth, LocalDate.now()).getYears());
    }
}
