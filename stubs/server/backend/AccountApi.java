package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.List;

/**
 * The worker's money in the backend stand-in (test code, not part of the app).
 * <p>
 * The "accounts" rows: a worker's balance (a numeric text), the bank account withdrawals go to
 * (name, bank, accountNumber) and the least amount (limit) that may be withdrawn. The "incomes"
 * rows are the account's records (type 0 outgoing, others incoming). The "withdrawals" rows are
 * the withdrawals, by tranId: statusName 处理中 until paid, then 提现成功 with its arriveTime.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(final Backend backend) {
        // This month's income and the records of this month and last month, latest first.
        backend.on("GET", "incomeRecord", call -> {
            String id = call.workerId();
            YearMonth month = YearMonth.parse(Backend.today().substring(0, 7));
            JsonObject data = new JsonObject();
            data.addProperty("incomeMonth", month.getMonthValue() + "月收入");
            data.addProperty("income", backend.income(id, month.toString()).toPlainString());
            data.add("monthRecord", records(backend, id, month));
            data.add("lastMonthRecord", records(backend, id, month.minusMonths(1)));
            return ok(data);
        });

        backend.on("GET", "accountInfo", call -> {
            JsonObject account = backend.find("accounts", "workerId", call.workerId());
            if (account == null) {
                return refuse(1, "您还没有收款账户");
            }
            return ok(Backend.pick(account, "balance", "name", "bank", "accountNumber", "limit"));
        });

        // Takes the amount off the balance: a withdrawal being paid (处理中) and an outgoing
        // record naming its tranId.
        backend.on("POST", "drawCash", call -> {
            String id = call.workerId();
            JsonObject account = backend.find("accounts", "workerId", id);
            BigDecimal amount = new BigDecimal(call.param("amount"));
            BigDecimal balance = account.get("balance").getAsBigDecimal();
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                return refuse(1, "账户余额不足，请重新输入");
            }
            int limit = account.get("limit").getAsInt();
            if (amount.compareTo(BigDecimal.valueOf(limit)) < 0) {
                return refuse(1, "金额少于" + limit + "元不可进行操作");
            }
            String now = LocalDateTime.now().format(Backend.TIME);
            account.addProperty("balance", balance.subtract(amount).toPlainString());

            JsonObject withdrawal = Backend.pick(account, "workerId", "name", "bank", "accountNumber");
            withdrawal.addProperty("tranId", backend.nextId("withdrawals", "tranId"));
            withdrawal.addProperty("amount", amount.toPlainString());
            withdrawal.addProperty("remark", "提现");
            withdrawal.addProperty("statusName", "处理中");
            withdrawal.addProperty("createTime", now);
            withdrawal.addProperty("arriveTime", "");
            backend.table("withdrawals").add(withdrawal);

            JsonObject record = new JsonObject();
            record.addProperty("workerId", id);
            record.addProperty("type", 0);
            record.addProperty("amount", amount.toPlainString());
            record.addProperty("desc", "提现");
            record.add("tranId", withdrawal.get("tranId"));
            record.addProperty("createTime", now);
            backend.table("incomes").add(record);
            return ok(Backend.pick(withdrawal, "remark", "amount", "statusName", "arriveTime", "createTime", "bank"));
        });

        // One of the worker's withdrawals.
        backend.on("GET", "tranInfo", call -> {
            JsonObject withdrawal = backend.find("withdrawals", "tranId", call.param("tranId"));
            if (withdrawal == null || !withdrawal.get("workerId").getAsString().equals(call.workerId())) {
                return refuse(1, "没有这条提现记录");
            }
            return ok(Backend.pick(withdrawal, "remark", "amount", "statusName", "arriveTime",
                    "accountNumber", "name", "createTime", "bank"));
        });
    }

    /** The worker's records of the month, latest first. */
    private static JsonArray records(Backend backend, String workerId, YearMonth month) {
        List<JsonObject> rows = backend.rows("incomes", "workerId", workerId);
        rows.sort(Backend.byText("createTime").reversed());
        JsonArray records = new JsonArray();
        for (JsonObject row : rows) {
            if (row.get("createTime").getAsString().startsWith(month.toString())) {
                records.add(Backend.pick(row, "desc", "createTime", "type", "amount"));
            }
        }
        return records;
    }
}
