package com.dalritro.pipi.wallpaper.vip;

import android.view.View;

import androidx.annotation.Nullable;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.PayManager;
import com.dalritro.pipi.wallpaper.base.enum_class.PayType;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat Pay / Alipay choice of a VIP page or dialog (the views under {@code root}): shows the
 * channels the chosen product can be paid with, keeps the chosen one. Alipay is the default when it is
 * installed and the product takes it.
 */
public class PayTypeViewHelper {

    public enum Style { NATURE, OPEN_VIP_DIALOG }

    private final View root;
    private Style style = Style.OPEN_VIP_DIALOG;
    private PayType payType = PayType.NONE;
    @Nullable private VipProductBean product;

    public PayTypeViewHelper(View root) {
        this.root = root;
    }

    public Style getStyle() { return style; }

    public void setStyle(Style style) { this.style = style; }

    /** Wires the two choices and picks the default one. */
    public void execute() {
        View wx = root.findViewById(R.id.rlWxPay);
        View ali = root.findViewById(R.id.rlAliPay);
        if (wx != null) wx.setOnClickListener(v -> select(PayType.WX));
        if (ali != null) ali.setOnClickListener(v -> select(PayType.ALI));
        select(defaultType(supportedTypes()));
    }

    public PayType getPayType() { return payType; }

    public void setPayType(PayType payType) { select(payType); }

    public PayType currentPayType() { return payType; }

    @Nullable public VipProductBean getProduct() { return product; }

    public void setProduct(@Nullable VipProductBean product) { bindProduct(product); }

    /** Shows the channels [product] can be paid with; keeps the choice when it still applies. */
    public void bindProduct(@Nullable VipProductBean product) {
        this.product = product;
        List<PayType> types = supportedTypes();
        View wx = root.findViewById(R.id.rlWxPay);
        View ali = root.findViewById(R.id.rlAliPay);
        if (wx != null) wx.setVisibility(types.contains(PayType.WX) ? View.VISIBLE : View.GONE);
        if (ali != null) ali.setVisibility(types.contains(PayType.ALI) ? View.VISIBLE : View.GONE);
        if (!types.contains(payType)) select(defaultType(types));
    }

    private List<PayType> supportedTypes() {
        List<PayType> types = new ArrayList<>();
        if (product == null || product.getPayChannel() == null || product.getPayChannel().isEmpty()) {
            types.add(PayType.ALI);
            types.add(PayType.WX);
            return types;
        }
        for (VipProductBean.PayChannel channel : product.getPayChannel()) {
            if (channel.getChannelCode() == PayType.ALI.getCode()) types.add(PayType.ALI);
            if (channel.getChannelCode() == PayType.WX.getCode()) types.add(PayType.WX);
        }
        return types;
    }

    private PayType defaultType(List<PayType> types) {
        if (types.contains(PayType.ALI) && PayManager.INSTANCE.isAlipayInstalled()) return PayType.ALI;
        if (types.contains(PayType.WX)) return PayType.WX;
        return types.isEmpty() ? PayType.NONE : types.get(0);
    }

    private void select(PayType type) {
        payType = type;
        View wxCheck = root.findViewById(R.id.imgWxPayCheck);
        View aliCheck = root.findViewById(R.id.imgAliPayCheck);
        if (wxCheck != null) wxCheck.setSelected(type == PayType.WX);
        if (aliCheck != null) aliCheck.setSelected(type == PayType.ALI);
    }
}
