package filter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The summary of chosen filter conditions: the labels of every group's chosen values, in the groups'
 * order, joined by ", " ("" when nothing is chosen).
 */
public class FilterFormatter {

    public static String format(Map<String, LinkedHashMap<String, String>> selected) {
        StringBuilder text = new StringBuilder();
        if (selected != null) {
            for (String group : new String[]{"condition_area", "condition_payment_method", "condition_shipping_type", "condition_website_language"}) {
                LinkedHashMap<String, String> values = selected.get(group);
                if (values == null) {
                    continue;
                }
                for (String label : values.keySet()) {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append(label);
                }
            }
        }
        return text.toString();
    }
}
