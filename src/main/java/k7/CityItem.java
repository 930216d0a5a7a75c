package k7;

/**
 * One row of the city list: the city's key and name, its country and administrative area, and the
 * section whose header it starts.
 */
public class CityItem {
    public String key;
    public String name;
    public String country;
    public String adminArea;
    public int section = -1;
}
