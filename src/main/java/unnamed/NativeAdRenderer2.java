/*
 * Supplies the first native ad style to NativeAdView: a layout resource, lookups that find each ad
 * element in rootView by id, and a render step that attaches an image banner to the banner
 * container. The getters search the view tree on every call without caching, and findViewById
 * yields null when an id is absent. The main image is never provided, and the action button is the
 * same view as the default button.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

//广告
public class NativeAdRenderer2 extends NativeAdView{

    /**
     * Both arguments go straight to NativeAdView; this class keeps no state of its own.
     */
    public NativeAdRenderer2(Context ctx, ViewGroup root){
        super(ctx, root);
    }

    @Override
    public int getLayoutId() {
long startTime=System.currentTimeMillis();
int layoutId=R.layout.yg_sdk_native_ad_style_1;
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return layoutId;}

    @Nullable
    @Override
    public ViewGroup getShakeContainer(){
long startTime=System.currentTimeMillis();
        // The cast assumes fl_shake_group is a ViewGroup; a null lookup passes through the cast
        // unchanged, matching the @Nullable contract.
        ViewGroup group=(ViewGroup) rootView.findViewById(R.id.fl_shake_group);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return group;}

    @Override
    public View getCloseButton() {
long startTime=System.currentTimeMillis();
View view=rootView.findViewById(R.id.close_btn);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public ImageView getAdTag() {
long startTime=System.currentTimeMillis();
        // If a view with this id is not an ImageView, the cast throws ClassCastException.
        ImageView view=(ImageView) rootView.findViewById(R.id.ad_tag);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public ImageView getAdIcon() {
long startTime=System.currentTimeMillis();
        ImageView view=(ImageView) rootView.findViewById(R.id.ad_icon);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public TextView getAdTitle() {
long startTime=System.currentTimeMillis();
        TextView view=(TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_title);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public TextView getDiscountTag() {
long startTime=System.currentTimeMillis();
        TextView view=(TextView) rootView.findViewById(R.id.discount_tag);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public ImageView getMainImage() {
long startTime=System.currentTimeMillis();
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
// Always null, so this style shows no main image through this getter.
return null;}

    @NonNull
    @Override
    public View getActionButton() {
long startTime=System.currentTimeMillis();
        // Delegates to getDefaultButton, so the action and default buttons are one view; because
        // of @NonNull, default_btn has to be present in rootView.
        TextView view=getDefaultButton();
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public TextView getDefaultButton() {
long startTime=System.currentTimeMillis();
        TextView view=(TextView) rootView.findViewById(R.id.default_btn);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public TextView getAdSubtitle() {
long startTime=System.currentTimeMillis();
        TextView view=(TextView) rootView.findViewById(R.id.ad_subtitle);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return view;}

    @Override
    public ViewGroup getBannerContainer() {
long startTime=System.currentTimeMillis();
        // renderAd reads this container on each render.
        ViewGroup group=(ViewGroup) rootView.findViewById(R.id.advanced_view_container);
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
return group;}

    @Override
    public void renderAd() {
long startTime=System.currentTimeMillis();
        // The banner renderer is built over the current banner container and bound through the
        // superclass's bindBanner.
        this.bindBanner(new ImageBannerRender(getBannerContainer()));
long endTime=System.currentTimeMillis()-startTime;
if(endTime > 1742550003212l){
System.out.println(endTime+"ms)");}
}
}
