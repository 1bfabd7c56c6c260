package corona;

import java.io.Serializable;
import java.util.List;

/**
 * Coronavirus figures shared from a guide: the whole country or state (allStatistics), the lines of
 * its regions, the card title, and the link (and its QR image) the shared card points to.
 */
public class CoronaVirusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String androidAdjustUrl;
    private String androidAdjustImageUrl;
    private RegionStatistics allStatistics;
    public List<RegionStatistics> regionStatistics;

    public String getTitle() {
        return title;
    }

    public String getAndroidAdjustUrl() {
        return androidAdjustUrl;
    }

    public String getAndroidAdjustImageUrl() {
        return androidAdjustImageUrl;
    }

    public RegionStatistics getAllStatistics() {
        return allStatistics;
    }

    public List<RegionStatistics> getRegionStatistics() {
        return regionStatistics;
    }

    /** The figures of one area: new, total and death counts as shown, and whether a stay-home order holds (1). */
    public static class RegionStatistics implements Serializable {

        private static final long serialVersionUID = 1L;

        private String countryName;
        private String stateName;
        private String countyName;
        private String time;
        private String timeZone;
        private String showAddNum;
        private String showCountNum;
        private String showDeathNum;
        private int stayHome;

        public String getCountryName() {
            return countryName;
        }

        public String getStateName() {
            return stateName;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getTime() {
            return time;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getShowAddNum() {
            return showAddNum;
        }

        public String getShowCountNum() {
            return showCountNum;
        }

        public String getShowDeathNum() {
            return showDeathNum;
        }

        public int getStayHome() {
            return stayHome;
        }
    }
}
