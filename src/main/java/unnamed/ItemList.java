package unnamed;

/**
 * 列表项列表类
 */
public interface ItemList<T> {

    /**
     * 获取指定位置的项
     *
     * @param position 项的位置
     * @return 指定位置的项
     */
    T getItem(int position);

    /**
     * 获取项的数量
     *
     * @return 项的数量
     */
    int getCount();

    /**
     * 获取指定项的位置
     *
     * @param item 项
     * @return 项的位置
     */
    int indexOf(T item);
}
