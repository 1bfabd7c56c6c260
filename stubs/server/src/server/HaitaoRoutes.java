// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The overseas purchasing ("haitao") channel: its categories (the "dealCategories" with support_haitao, or of the
 * asked category_type), the filter areas (the distinct "area" values of the channel's deals), a category's homepage
 * ("banners", "guides" marked top, "ads" of the channel) and the deal list under the filters (each a comma list
 * matched against the deal's area / payment / shipping / language).
 */
public class HaitaoRoutes {
    static final String CHANNEL = "haitao";

    private final Store store;

    public HaitaoRoutes(Store store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.command("haitao/categories", call -> {
            String type = call.param("type") == null ? CHANNEL : call.param("type");
            JsonObject data = new JsonObject();
            data.add("categories", Records.where(store, "dealCategories", c -> type.equals(Call.text(c, "category_type"))
                    || "true".equals(Call.text(c, "support_" + type)), false));
            return data;
        });
        server.command("haitao/filter/conditions", call -> {
            Set<String> areas = new LinkedHashSet<>();
            JsonArray labelled = new JsonArray();
            for (JsonElement e : Records.where(store, "deals", this::inChannel, false)) {
                String area = Call.text(e.getAsJsonObject(), "area");
                if (area == null || !areas.add(area)) continue;
                JsonObject a = new JsonObject();
                String label = Call.text(e.getAsJsonObject(), "areaLabel");
                a.addProperty("label", label == null ? area : label);
                a.addProperty("value", area);
                labelled.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("haitaoCfgArea", labelled);
            return data;
        });
        server.command("haitao/homepage", call -> {
            String categoryId = call.param("categoryId");
            JsonObject data = new JsonObject();
            data.add("banners", Records.where(store, "banners", c -> CHANNEL.equals(Call.text(c, "channel"))
                    && Records.eq("categoryId", categoryId).test(c), false));
            data.add("topGuides", Records.where(store, "guides", c -> "true".equals(Call.text(c, "top"))
                    && Records.eq("categoryId", categoryId).test(c), true));
            data.add("advertisements", Records.where(store, "ads", Records.eq("channel", CHANNEL), false));
            return data;
        });
        server.command("haitao/deal/list", this::dealList);
    }

    /** A deal of the channel: marked haitao, or of a category that supports it. */
    private boolean inChannel(JsonObject deal) {
        if ("true".equals(Call.text(deal, CHANNEL))) return true;
        JsonObject category = store.find("dealCategories", "id", Call.text(deal, "categoryId"));
        return category != null && "true".equals(Call.text(category, "support_" + CHANNEL));
    }

    private Object dealList(Call call) {
        String categoryId = call.param("categoryId");
        String[] filters = {"area", "payment", "shipping", "language"};
        JsonArray deals = Records.where(store, "deals", d -> {
            if (!inChannel(d) || !Records.eq("categoryId", categoryId).test(d)) return false;
            for (String f : filters) {
                String wanted = call.param(f);
                if (wanted != null && !Arrays.asList(wanted.split(",")).contains(Call.text(d, f))) return false;
            }
            return true;
        }, true);
        BackendServer.Page page = BackendServer.Page.of(deals, Records.page(call), Records.size(call, 20));
        JsonObject data = new JsonObject();
        data.addProperty("lastUpdate", String.valueOf(System.currentTimeMillis()));
        data.add("deals", page.items);
        JsonObject category = categoryId == null ? null : store.find("dealCategories", "id", categoryId);
        data.add("category", category == null ? null : category.deepCopy());
        return data;
    }
}
