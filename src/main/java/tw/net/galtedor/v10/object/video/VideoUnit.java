package tw.net.galtedor.v10.object.video;

/**
 * One video tab of the My Music page: its id, title and the api url its content comes from.
 */
public class VideoUnit {

    private final int id;
    private final String title;
    private final String apiUrl;

    public VideoUnit(int id, String title, String apiUrl) {
        this.id = id;
        this.title = title;
        this.apiUrl = apiUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getApiUrl() {
        return apiUrl;
    }
}
