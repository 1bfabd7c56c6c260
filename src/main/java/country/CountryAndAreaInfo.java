package country;

import java.io.Serializable;

/**
 * A country or area of the calling-code picker: its names, its ISO code and its calling code (the digits without
 * "+"). Read from the assets hot_country_and_area_code.json and country_code_and_phone_code.json.
 */
public class CountryAndAreaInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String chineseName;
    private String englishName;
    private String countryCode;
    private String phoneCode;

    public String getChineseName() {
        return chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
