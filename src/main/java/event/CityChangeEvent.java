package event;

/** Posted on bus.EventBus; carries cityId. */
public class CityChangeEvent {
    public String cityId;

    public CityChangeEvent(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }
}
