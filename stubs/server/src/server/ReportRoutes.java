// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The product evaluation channel: the stored "articles" of kind "report" that name the single product they report on
 * (spId). Its filter lists the categories of all these reports, the stores of those in the chosen category
 * (categoryId) and the products of those also in the chosen stores (storeIds), with how many reports match the whole
 * choice (goodsIds too); the search (channel goods) serves the matching reports, newest first or, ordered "hot",
 * most viewed first. For channel local it serves the reports that name no product, of the asked cities (cityIds).
 */
public class ReportRoutes {
    private final Store store;
    private final Accounts accounts;

    public ReportRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.rest("GET", "/api/ugc/v1/reports/channel/goods/select", this::goodsFilter);
        server.rest("POST", "/api/ugc/v1/reports/channel/search", call -> {
            JsonArray found = "local".equals(call.param("channel"))
                    ? reports(a -> Call.text(a, "spId") == null && in(call, "cityIds").test(Call.text(a, "cityId")))
                    : reports(chosen(call, "categoryId", "categoryId").and(chosen(call, "storeIds", "storeId")).and(chosen(call, "goodsIds", "spId")));
            if ("hot".equals(call.param("orderBy"))) {
                found = Records.sorted(found, Comparator.comparingLong((JsonObject a) -> Records.number(a, "viewNum")).reversed());
            }
            return BackendServer.Page.of(found, Records.page(call), Records.size(call, 20));
        });
    }

    private JsonObject goodsFilter(Call call) {
        JsonArray all = reports(a -> true);
        JsonArray inCategory = only(all, chosen(call, "categoryId", "categoryId"));
        JsonArray inStores = only(inCategory, chosen(call, "storeIds", "storeId"));
        JsonObject filter = new JsonObject();
        filter.addProperty("totalNum", only(inStores, chosen(call, "goodsIds", "spId")).size());
        JsonArray categories = items(all, "categoryId", null);
        for (JsonElement c : categories) {
            JsonObject category = SingleProductRoutes.category(store.list("spCategories"), Call.text(c.getAsJsonObject(), "id"));
            if (category != null) c.getAsJsonObject().addProperty("name", Call.text(category, "name"));
        }
        filter.add("categoryList", categories);
        filter.add("storeList", items(inCategory, "storeId", "storeName"));
        JsonArray goods = items(inStores, "spId", "spTitle");
        filter.add("goodsList", goods);
        JsonArray goodsIds = new JsonArray();
        goods.forEach(g -> goodsIds.add(Call.text(g.getAsJsonObject(), "id")));
        filter.add("goodsIdList", goodsIds);
        return filter;
    }

    /** The reports (each with its author and its product's category, store and title) that pass the test, newest first. */
    private JsonArray reports(Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Records.where(store, "articles", a -> "report".equals(Call.text(a, "kind")), true)) {
            JsonObject report = UgcRoutes.withAuthor(store, accounts, e.getAsJsonObject());
            JsonObject product = store.find("singleProducts", "id", Call.text(report, "spId"));
            if (product != null) {
                for (String field : new String[]{"categoryId", "storeId", "storeName"}) report.add(field, product.get(field));
                report.addProperty("spTitle", Call.text(product, "title"));
            }
            if ((product != null || Call.text(report, "spId") == null) && test.test(report)) out.add(report);
        }
        return out;
    }

    /** A test: the report's field is one of the comma-separated ids of the parameter, when it is given. */
    private static Predicate<JsonObject> chosen(Call call, String param, String field) {
        Predicate<String> in = in(call, param);
        return a -> Call.text(a, "spId") != null && in.test(Call.text(a, field));
    }

    private static Predicate<String> in(Call call, String param) {
        String ids = call.param(param);
        List<String> list = ids == null ? Collections.emptyList() : Arrays.asList(ids.split(","));
        return id -> ids == null || list.contains(id);
    }

    private static JsonArray only(JsonArray reports, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : reports) if (test.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** The distinct {id, name} the reports name in the id field (the name from nameField, when given). */
    private static JsonArray items(JsonArray reports, String idField, String nameField) {
        Map<String, String> found = new LinkedHashMap<>();
        for (JsonElement e : reports) {
            JsonObject a = e.getAsJsonObject();
            String id = Call.text(a, idField);
            if (id != null) found.putIfAbsent(id, nameField == null ? null : Call.text(a, nameField));
        }
        JsonArray out = new JsonArray();
        found.forEach((id, name) -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", name);
            out.add(item);
        });
        return out;
    }
}
