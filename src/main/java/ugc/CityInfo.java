package ugc;

import java.io.Serializable;

/** The city the server places the viewer in: its Chinese and English names and its centre. */
public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nameCn;
    private String nameEn;
    private Double lat;
    private Double lon;

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}
