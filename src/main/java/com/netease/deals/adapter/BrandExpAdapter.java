/*
 * Supplies the list rows for a ranked list of products. setDateSource replaces the adapter's own
 * copy of the data and asks the list to redraw, and getView then fills one reused row per product.
 * Each row shows the price, name, intro, product image, a site logo and the publisher's icon. The
 * price color and a status bar are chosen by ProductStatus, and small service badges are shown or
 * hidden by the product's service ids. The first ten rows also get a rank icon. Tapping a row
 * either plays the two animations loaded in the constructor or opens the product details screen,
 * so the Context passed in must be an Activity.
 */
package com.netease.deals.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.netease.deals.DealsApplication;
import com.netease.deals.R;
import com.netease.deals.activity.MerchandiseDetailsActivity;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductStatus;
import com.netease.deals.thrift.service.ServiceEnum;
import com.netease.deals.utils.DateStyle;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.widget.LruImageCache;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 深度体验的商品适配器
 */
public class BrandExpAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors and start the details screen; getView casts it to
     * Activity, so it must be one.
     */
    private Context mContext;
    private RequestQueue mQueue;
    /**
     * Built in the constructor over the application's request queue, with a cache made for this
     * adapter alone; it loads the product image, the site logo and the publisher icon.
     */
    private ImageLoader imageLoader;
    /**
     * Owned by the adapter and refilled only through setDateSource, so later changes to the
     * caller's list are not seen until setDateSource is called again.
     */
    private List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
    /**
     * Loaded once and shared by every row; a tap on a not-yet-started product plays animation on
     * the status bar and tranAnimation on its text.
     */
    private Animation animation, tranAnimation;

    public BrandExpAdapter(final Context context) {
        this.mContext = context;

        mQueue = DealsApplication.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(mQueue,new LruImageCache());
        animation = AnimationUtils.loadAnimation(mContext,R.anim.open_up);
        tranAnimation = AnimationUtils.loadAnimation(mContext,R.anim.translate);

    }

    @Override
    public int getCount() {
        return productInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return productInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay the same across a call to
        // setDateSource.
        return position;
    }

    /**
     * Clears first and then copies, so an empty list empties the view; a null list throws from
     * addAll after the old rows are already cleared.
     */
    public void setDateSource(List<ProductInfo> productInfos){
        this.productInfos.clear();
        this.productInfos.addAll(productInfos);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Holder pattern: a row is inflated and its child views looked up only once, then the
        // holder rides on the row's tag so a recycled row skips findViewById.
        if(convertView == null){

            convertView = View.inflate(mContext,R.layout.activity_brand_exp_list_item,null);
            holder = new ViewHolder();

            holder.civ_netease_merchandise_icon = (CircleImageView) convertView.findViewById(R.id.civ_netease_merchandise_icon);
            holder.niv_netease_merchandise_img = (NetworkImageView) convertView.findViewById(R.id.niv_netease_merchandise_img);
            holder.tv_netease_merchandise_desc = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_desc);
            holder.tv_netease_merchandise_name = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_name);
            holder.tv_netease_merchandise_sf = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_sf);
            holder.tv_netease_merchandise_today_fh = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_today_fh);
            holder.tv_netease_merchandise_source = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_source);
            holder.tv_netease_merchandise_price = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_price);
            holder.tv_netease_status = (TextView) convertView.findViewById(R.id.tv_netease_status);
            holder.tv_netease_rmb_mark = (TextView) convertView.findViewById(R.id.tv_netease_rmb_mark);
            holder.ll_netease_status = (LinearLayout) convertView.findViewById(R.id.ll_netease_status);
            holder.iv_netease_top_icon = (ImageView)convertView.findViewById(R.id.iv_netease_top_icon);
            holder.niv_netease_source_mark = (NetworkImageView)convertView.findViewById(R.id.niv_netease_source_mark);
            holder.tv_netease_merchandise_pxjj = (TextView)convertView.findViewById(R.id.tv_netease_merchandise_pxjj);
            holder.tv_netease_merchandise_yhq = (TextView)convertView.findViewById(R.id.tv_netease_merchandise_yhq);
            holder.tv_netease_merchandise_mobile = (TextView)convertView.findViewById(R.id.tv_netease_merchandise_mobile);

            convertView.setTag(holder);


        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set on each bind, hidden states included, because a recycled row
        // still carries whatever the previous product put there.
        final ProductInfo productInfo = productInfos.get(position);

        // The publisher icon path is stored as the icon view's tag and read back further down,
        // before the icon is loaded.
        holder.civ_netease_merchandise_icon.setTag(productInfo.getCreateUserIcon());
        //价格
        String price = productInfo.getExclusivePrice();
        holder.tv_netease_merchandise_price.setText(price);

        //商品状态
        if(productInfo.getProductStatus() == ProductStatus.NOT_STARTED){
            holder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
            holder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
            holder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_unstart_bg_color));
            holder.ll_netease_status.setVisibility(View.VISIBLE);
            holder.tv_netease_status.setVisibility(View.VISIBLE);

            // Parses the promotion start string to a Date and formats it with DateStyle.HH_MM1
            // between the fixed words, so the label reads 今日, then the time, then 开卖.
            holder.tv_netease_status.setText("今日"+DateUtil.DateToString(DateUtil.StringToDate(productInfo.getPromotionStart()), DateStyle.HH_MM1)+"开卖");

        }else if(productInfo.getProductStatus() == ProductStatus.SELLING){
            // A product on sale hides the whole status bar and uses the normal price color.
            holder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.ll_netease_status.setVisibility(View.GONE);
            holder.tv_netease_status.setVisibility(View.GONE);

        }else if(productInfo.getProductStatus() == ProductStatus.STOCK_OUT){

            // Sold out keeps the normal price color but shows the bar on its own background with
            // the fixed 已抢光 label.
            holder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_nothing_bg_color));
            holder.ll_netease_status.setVisibility(View.VISIBLE);

            holder.tv_netease_status.setText("已抢光");
            holder.tv_netease_status.setVisibility(View.VISIBLE);

        }

        //当前的服务集合
        List<Integer> serviceIdList = productInfo.getServiceIds();

        //包邮
        if(serviceIdList.contains(ServiceEnum.SF_EXPRESS_EXEMPTION_POSTAGE.getValue())){
            // serviceIdList must not be null. Each badge is VISIBLE only when its ServiceEnum
            // value is in the list, and otherwise GONE, so the row closes the gap.
            holder.tv_netease_merchandise_sf.setVisibility(View.VISIBLE);
        }else {
            holder.tv_netease_merchandise_sf.setVisibility(View.GONE);
        }

        //当天发货
        if(serviceIdList.contains(ServiceEnum.DELIVERY_TODAY.getValue())){
            holder.tv_netease_merchandise_today_fh.setVisibility(View.VISIBLE);
        }else {
            holder.tv_netease_merchandise_today_fh.setVisibility(View.GONE);
        }

        //显示来源平台标示
        if(productInfo.getSite()!=null&&productInfo.getSite().getSiteLogo()!=null && !"".equals(productInfo.getSite().getSiteLogo())){
            // The logo loads only when the site and its logo URL are both present and non-empty;
            // otherwise a null URL is set so a recycled row drops the logo of an earlier product.
            holder.niv_netease_source_mark.setImageUrl(productInfo.getSite().getSiteLogo(),imageLoader);

        }else {
            holder.niv_netease_source_mark.setImageUrl(null,imageLoader);
        }

        // Records whether the merge-price service is present; the value goes to the details screen
        // as the pxgj extra when the row is tapped.
        boolean pxgj = false;
        //拼箱拼价
        if(serviceIdList.contains(ServiceEnum.MERGE_PRICE_AFTER_BOOKING.getValue())){
            pxgj = true;
            holder.tv_netease_merchandise_pxjj.setVisibility(View.VISIBLE);
        }else {
            holder.tv_netease_merchandise_pxjj.setVisibility(View.GONE);
        }

        //优惠券
        if(serviceIdList.contains(ServiceEnum.DISCOUNT_COUPON.getValue())){
            holder.tv_netease_merchandise_yhq.setVisibility(View.VISIBLE);
        }else {
            holder.tv_netease_merchandise_yhq.setVisibility(View.GONE);
        }

        //手机使用折扣
        if(serviceIdList.contains(ServiceEnum.MOBILE_EXCLUSIVE_PRICE.getValue())){
            holder.tv_netease_merchandise_mobile.setVisibility(View.VISIBLE);
        }else {
            holder.tv_netease_merchandise_mobile.setVisibility(View.GONE);
        }

        //商品图片
        holder.niv_netease_merchandise_img.setImageUrl(productInfo.getProductMidImg(), imageLoader);
        //商品名称
        holder.tv_netease_merchandise_name.setText(productInfo.getProductName());
        holder.niv_netease_merchandise_img.setDefaultImageResId(R.mipmap.iv_netease_default_product);
        holder.niv_netease_merchandise_img.setErrorImageResId(R.mipmap.iv_netease_default_product);

        //设置图片为发布者的头像
        String iconPath = productInfo.getCreateUserIcon();


        // The tag was just set from getCreateUserIcon, so the check below passes whenever the path
        // is non-null and non-empty; a null or empty path shows the fixed placeholder instead.
        String ivPathTag = (String)holder.civ_netease_merchandise_icon.getTag();


        if(iconPath!=null&&!"".equals(iconPath)&&iconPath.equals(ivPathTag)){
            // Volley's listener shows the placeholder while loading and on error, then puts the
            // bitmap on the icon view when the request returns.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.civ_netease_merchandise_icon, R.mipmap.iv_netease_createricon, R.mipmap.iv_netease_createricon);
            imageLoader.get(iconPath, listener);
        }else {
            holder.civ_netease_merchandise_icon.setImageResource(R.mipmap.iv_netease_createricon);
        }



        holder.tv_netease_merchandise_desc.setText(productInfo.getProductIntro());

        //前十名显示排名图标，之后的行不显示
        if(position < imageViewIds.length){
            // imageViewIds has ten entries, so positions 0 through 9 show top1 through top10.
            // Position 3, for example, shows top4, while position 10 and beyond hide the icon.
            holder.iv_netease_top_icon.setImageResource(imageViewIds[position]);
            holder.iv_netease_top_icon.setVisibility(View.VISIBLE);
        }else {
            holder.iv_netease_top_icon.setVisibility(View.GONE);
        }



        // Copies into final locals so the anonymous listener can capture them; the listener is
        // replaced on each bind so it always acts on this position's product.
        final ViewHolder finalHolder = holder;
        final boolean finalPxgj = pxgj;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at tap time from the captured product, so only a product that
                // has not started plays the animations.
                if(productInfo.getProductStatus()==ProductStatus.NOT_STARTED){
                    //启动动画
                    finalHolder.ll_netease_status.startAnimation(animation);
                    finalHolder.tv_netease_status.startAnimation(tranAnimation);
                }else{
                    // Any other status opens the details screen with the product and the
                    // merge-price flag as extras, then applies the left slide transition through
                    // the Activity cast.
                    Intent intent = new Intent(mContext,MerchandiseDetailsActivity.class);
                    intent.putExtra("productInfo",productInfo);
                    intent.putExtra("pxgj", finalPxgj);
                    mContext.startActivity(intent);

                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });


        return convertView;
    }

    /**
     * Caches the row's child views; the fields are filled once in getView when the row is
     * inflated.
     */
    private class ViewHolder{
        CircleImageView civ_netease_merchandise_icon;   //商品的发布者头像
        NetworkImageView niv_netease_merchandise_img;   //商品展示的图片
        TextView tv_netease_merchandise_desc;           //商品的描述
        TextView tv_netease_merchandise_name;           //商品的名称
        TextView tv_netease_merchandise_sf;             //SF快递
        TextView tv_netease_merchandise_today_fh;       //当日发货
        TextView tv_netease_merchandise_source;         //商品的来源
        TextView tv_netease_merchandise_price;          //商品的价格
        TextView tv_netease_status;                     //商品的状体
        TextView tv_netease_rmb_mark;                   //价格前面的符号*¥*
        LinearLayout ll_netease_status;                 //商品的状体
        ImageView iv_netease_top_icon;            //置顶的推荐图标*

        NetworkImageView niv_netease_source_mark;       //来源的图标展示*

        TextView tv_netease_merchandise_pxjj;           //拼箱*
        TextView tv_netease_merchandise_yhq;            //折扣*
        TextView tv_netease_merchandise_mobile;         //手机折扣*

    }

    /**
     * Rank icons indexed by list position; the array's length sets how many top rows get an icon.
     */
    private int[] imageViewIds = {
            R.mipmap.iv_netease_top1,
            R.mipmap.iv_netease_top2,
            R.mipmap.iv_netease_top3,
            R.mipmap.iv_netease_top4,
            R.mipmap.iv_netease_top5,
            R.mipmap.iv_netease_top6,
            R.mipmap.iv_netease_top7,
            R.mipmap.iv_netease_top8,
            R.mipmap.iv_netease_top9,
            R.mipmap.iv_netease_top10,
    };

}
