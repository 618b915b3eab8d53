/*
 * Any product setter stores the product and calls register, which installs application-wide
 * lifecycle callbacks once, and only for an Activity context. A stop of that activity with a
 * product pending marks it as left; its next resume clears the mark and runs checkOrder. A paid
 * order drops the product, and every failure kind runs the back callback if one is set. release
 * unregisters the callbacks and drops the product and the callback.
 */
package com.dalritro.pipi.wallpaper.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.PayCallback;

/**
 * Follows a signed (auto-renewing) Alipay product of a VIP page: when the user comes back to the page
 * from Alipay, it asks the server whether the order was paid (PayManager.checkOrder4Ali); if it was not,
 * the page's back callback runs (the page closes or keeps the user). Nothing here marks a payment as
 * done: only the server's order check does.
 */
public class AliPayHelper {

    /**
     * With a non-Activity context nothing is ever registered or checked.
     */
    private final Context context;
    @Nullable private EventHelper eventHelper;
    @Nullable private Function0<Unit> backCallback;
    @Nullable private VipProductBean signProduct;
    /**
     * Set on a stop of the host while a product is pending and cleared on its next resume, so each
     * return triggers one check.
     */
    private boolean left = false;
    /**
     * Non-null means registered: register skips when this is set, and release nulls it so a later
     * product registers again.
     */
    @Nullable private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public AliPayHelper(Context context) {
        this.context = context;
    }

    /** Follows the page once a signed product is being paid (the page has its application by then). */
    private void register() {
        if (lifecycleCallbacks != null || !(context instanceof Activity)) return;
        final Activity host = (Activity) context;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity a, @Nullable Bundle b) {}
            @Override public void onActivityStarted(@NonNull Activity a) {}
            @Override public void onActivityResumed(@NonNull Activity a) {
                // Callbacks arrive for every activity of the app, so only the host's resume
                // counts, and only after it was left.
                if (a == host && left) {
                    left = false;
                    checkOrder(host);
                }
            }
            @Override public void onActivityPaused(@NonNull Activity a) {}
            @Override public void onActivityStopped(@NonNull Activity a) {
                if (a == host && signProduct != null) left = true;
            }
            @Override public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle b) {}
            @Override public void onActivityDestroyed(@NonNull Activity a) {}
        };
        host.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void checkOrder(Activity host) {
        VipProductBean product = signProduct;
        if (product == null) return;
        try {
            PayManager.INSTANCE.checkOrder4Ali(host, product, eventHelper, new PayCallback<Integer, Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    // With no product, later stops no longer set left, so no further checks run;
                    // the callbacks stay until release.
                    signProduct = null;
                }

                @Override
                public void onFailure(Integer error) {
                    // The product stays set, so leaving and returning again repeats the check.
                    if (backCallback != null) backCallback.invoke();
                }

                @Override
                public void onFailed(Integer error) { onFailure(error); }

                @Override
                public void onNeedPay(Integer error) { onFailure(error); }
            });
        } catch (Exception e) {
            // An exception from the check is only printed; neither the success path nor the back
            // path runs.
            e.printStackTrace();
        }
    }

    /** The signed product the user is paying for. */
    public void setVipProduct(VipProductBean product) { signProduct = product; register(); }

    /**
     * bindProduct, setProduct and markSignProduct behave exactly like setVipProduct.
     */
    public void bindProduct(VipProductBean product) { signProduct = product; register(); }

    public void setProduct(VipProductBean product) { signProduct = product; register(); }

    public void markSignProduct(VipProductBean product) { signProduct = product; register(); }

    @Nullable public EventHelper getEventHelper() { return eventHelper; }

    /**
     * The helper is only handed on to checkOrder4Ali; initWith, setHolder and bindEventHelper set
     * the same field.
     */
    public void setEventHelper(@Nullable EventHelper eventHelper) { this.eventHelper = eventHelper; }

    public void initWith(@Nullable EventHelper eventHelper) { this.eventHelper = eventHelper; }

    public void setHolder(@Nullable EventHelper eventHelper) { this.eventHelper = eventHelper; }

    @Nullable public Function0<Unit> getBackCallback() { return backCallback; }

    /**
     * setOnBackCallback, setOnCloseListener and setOnFinishCallback set the same callback.
     */
    public void setBackCallback(@Nullable Function0<Unit> callback) { backCallback = callback; }

    public void setOnBackCallback(@Nullable Function0<Unit> callback) { backCallback = callback; }

    public void setOnCloseListener(@Nullable Function0<Unit> callback) { backCallback = callback; }

    public void setOnFinishCallback(@Nullable Function0<Unit> callback) { backCallback = callback; }

    public void bindEventHelper(@Nullable EventHelper eventHelper) { this.eventHelper = eventHelper; }

    public void release() {
        // Unregisters only what register installed; clearing the product afterwards makes any
        // later check return at once.
        if (lifecycleCallbacks != null && context instanceof Activity) {
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
        signProduct = null;
        backCallback = null;
    }
}
