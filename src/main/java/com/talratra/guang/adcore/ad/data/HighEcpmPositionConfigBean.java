package com.talratra.guang.adcore.ad.data;

/**
 * 高价广告位配置：与普通广告位配置相同的字段，另带当前的高价广告源。
 */
public class HighEcpmPositionConfigBean extends PositionConfigBean {

    private HighEcpmPositionConfigItem highEcpmItem;

    public HighEcpmPositionConfigItem getHighEcpmItem() {
        return highEcpmItem;
    }

    public void setHighEcpmItem(HighEcpmPositionConfigItem highEcpmItem) {
        this.highEcpmItem = highEcpmItem;
    }

    /** 高价广告源：广告源配置及请求失败时的错误信息 */
    public static class HighEcpmPositionConfigItem extends PositionConfigItem {

        public String errorMsg;
    }
}
