package tw.net.galtedor.v10.db;

/**
 * 資料更新通知層
 */
public interface DataBaseChangeObserver {

    /**
     * 資料異動通知
     *
     * @param type tag type
     */
    void onChange(String type);
}
