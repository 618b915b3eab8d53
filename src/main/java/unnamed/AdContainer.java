/*
 * All the aliases write to or read from a few fields. Every ViewGroup setter writes the same
 * viewGroup, and every id getter reads the same containerId. A view set through attach is
 * therefore the one getRootView returns, and getKey, getAdId, getEventId and getStatsKey always
 * return the same value. Among the view setters, the last write wins.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 广告容器：持有展示广告的 ViewGroup、自定义广告视图工厂与展示参数（标签、圆角、预加载、单次请求）。
 * 各调用处以不同的名字设置同一个容器视图（setContainer / setContainerView / attach / attachTo / bind ...）。
 */
public class AdContainer {

    /** 按广告样式创建自定义广告视图 */
    public interface ViewFactory {
        AdView create(int type, Context context, ViewGroup parent, AdRenderer renderer);
    }

    private ViewGroup viewGroup;
    private ViewFactory viewFactory;
    private AdContainer parentContainer;
    /**
     * Initialized to a non-null string, so the id getters return non-null until setContainerId
     * runs. setContainerId can still store null.
     */
    private String containerId = "";
    /**
     * Null until it is set, unlike containerId.
     */
    private String labelText;
    private int cornerRadius;
    private boolean singleRequest;
    private boolean preload;
    private boolean enableClickEye;

    /**
     * A container built this way returns null from every view getter until one of the setters
     * runs.
     */
    public AdContainer() {
    }

    public AdContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getContainerView() {
        return viewGroup;
    }

    public void setContainerView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public ViewGroup getRootView() {
        return viewGroup;
    }

    public void setRootView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setAdLayout(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * attach, attachTo, attachView, bind and bindView only replace the reference. None of them
     * adds the view to a parent or removes an earlier view.
     */
    public void attach(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void attachTo(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void attachView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void bind(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void bindView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * Writes the same field as setViewFactory, so whichever runs last decides the factory.
     */
    public void registerFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    /** 由工厂创建自定义样式的广告视图，没有工厂或工厂不支持该样式时返回 null */

    public AdContainer getParentContainer() {
        return parentContainer;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerKey() {
        return containerId;
    }

    public String getKey() {
        return containerId;
    }

    public String getId() {
        return containerId;
    }

    public String getAdId() {
        return containerId;
    }

    public String getEventId() {
        return containerId;
    }

    public String getStatsKey() {
        return containerId;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Stored as given, with no range check, so a negative radius is kept.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public boolean isSingleRequest() {
        return singleRequest;
    }

    public void setSingleRequest(boolean singleRequest) {
        this.singleRequest = singleRequest;
    }

    /** Whether a splash ad in this container may shrink to the small click-eye window when it ends. */
    public boolean isEnableClickEye() {
        return enableClickEye;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * Only a stored flag; nothing in this class acts on it.
     */
    public void setPreload(boolean preload) {
        this.preload = preload;
    }
}
