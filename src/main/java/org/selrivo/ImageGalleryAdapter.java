/*
 * Supplies ImageViews to a Gallery, one per entry in items. It sizes each view and loads its
 * picture according to imageType. getView first builds a new view with a type-dependent height, or
 * reuses the recycled one. It then turns the entry at that position into an image URL and hands
 * the URL to the host activity's imageLoader. The host context must be the activity class whose
 * loader and display options each branch casts to, and the application object must be MyGlobal.
 */
package org.selrivo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.items.AdvertListByType;
import org.selrivo.items.PhotoItem;

/********************************************
 * 文件名：ImageGalleryAdapter
 * 类说明：图集adapter
 ********************************************/
public class ImageGalleryAdapter extends BaseAdapter {

    /**
     * imageType fixes the element class of items. "portrait" expects PhotoItem, "banner"
     * expects AdvertListByType and "fund_banner" expects AdvertListByType. The other image types expect
     * Strings.
     */
    private Context context;
    /**
     * Shared with the caller, not copied, so the gallery reflects later changes once the adapter
     * is notified.
     */
    private ArrayList items = null;
    MyGlobal globals = null;
    LayoutInflater inflater;
    private String imageType;

    public ImageGalleryAdapter(Context p_context, String s, ArrayList p_items) {

        context = p_context;
        items = p_items;
        imageType = s;

        // Throws ClassCastException unless the application class is MyGlobal, which holds the
        // banner and gallery sizes used below.
        globals = (MyGlobal) context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; getView reads items directly instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ImageView myView;

        // Size and scaling are set only on freshly created views. A recycled view keeps the layout
        // params it was first given, which can differ only if one adapter instance changed
        // imageType.
        if (convertView == null) {
            myView = new ImageView(context);
            Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
            // Width is the global banner width for every type; only the height varies.
            params.width = globals.bannerWidth;
            if (imageType.equals("portrait")) {
                params.height = globals.galleryHeight;
            } else if (imageType.equals("mp_image")) {// 团购
                params.height = globals.galleryHeight;
            } else if (imageType.equals("Merchandise_banner1")) {// 团购
                // Example: with emojiBaseSize 500 the view is 300 px tall, the same 0.6 ratio used
                // for the vender image URL below.
                params.height = (int) (MyGlobal.emojiBaseSize * 0.6);
            } else if (imageType.equals("gold")) {
                params.height = globals.goldBannerHeight;
            } else if (imageType.equals("Frist_banner1")) {// 推荐或最新活动的大广告
                params.height = globals.bannerHeight;
            } else
            {
                // Every type not listed, including "banner", "fund_banner" and "product", gets the
                // plain banner height.
                params.height = globals.bannerHeight;
            }

            myView.setAdjustViewBounds(true);
            myView.setScaleType(ImageView.ScaleType.FIT_XY);
            myView.setLayoutParams(params);
        } else {
            myView = (ImageView) convertView;
        }
        // Guards against a position past the end. Such a view, like one whose imageType matches no
        // branch below, keeps whatever image it already showed.
        if (i < items.size()) {
            if (imageType.equals("portrait")) {
                // Casts fail with ClassCastException if the entry is not the class the type
                // expects.
                String imgUrl = ((PhotoItem) items.get(i)).getPhotoUrl();
                // 没有图片传默认图片
                if (imgUrl.length() == 0) {
                    // An empty photo URL shows the bundled default drawable instead of starting a
                    // load.
                    myView.setImageResource(R.drawable.taobao_def);
                } else
                // 只传路径图片
                {
                    ((UIBaseActivity) context).imageLoader.displayImage(imgUrl, myView, ((UIBaseActivity) context).optionsBanner);
                }
            } else if (imageType.equals("banner"))//推荐或最新活动的小广告
            {
                // Banner URLs use image type 3 with the banner's width, height and the item
                // position as the last argument.
                String imgUrl = ApiRequest.getImageUrl(3, ((AdvertListByType) items.get(i)).imageName,
                        globals.bannerWidth, globals.bannerHeight, i);
                ((UIBaseActivity) context).imageLoader.displayImage(imgUrl, myView, ((UIBaseActivity) context).optionsBanner);
            } else if (imageType.equals("fund_banner")) {// 折扣图集
                AdvertListByType data = (AdvertListByType) items.get(i);
                // Built by plain concatenation of the uploads base URL and the image name. This
                // branch casts the context to MyBaseActivity, not UIBaseActivity.
                String imgUrl = new StringBuilder(String.valueOf(ApiRequest.uploadsUrl)).append(data.imageName).toString();
                ((MyBaseActivity) context).imageLoader.displayImage(imgUrl, myView, ((MyBaseActivity) context).optiongallery);
            } else if (imageType.equals("mp_image"))// 团购
            {
                // Zero width and height are passed for mp_image entries.
                String imgUrl = AppUtils.buildImageUrl("mproduct", (String) items.get(i),
                        0, 0);
                ((UIBaseActivity) context).imageLoader.displayImage(imgUrl, myView, ((UIBaseActivity) context).optiongallery);

            } else if (imageType.equals("product"))// 商品图片
            {
                String imgUrl = ApiRequest.getImageUrl(7, (String) items.get(i),
                        globals.bannerWidth, 0, 0);
                ((UIBaseActivity) context).imageLoader.displayImage(imgUrl, myView, ((UIBaseActivity) context).optiongallery);

            } else if (imageType.equals("gold"))// 商城banner图片
            {
                // Needs the host to be a MyBaseFragmentActivity and uses its optionsExtra display
                // options.
                String imgUrl = ApiRequest.getImageUrl(7, (String) items.get(i),
                        0, 0, 7);
                ((MyBaseFragmentActivity) context).imageLoader.displayImage(imgUrl, myView, ((MyBaseFragmentActivity) context).optionsExtra);

            } else if (imageType.equals("Merchandise_banner1"))// 团购商家的banner广告
            {
                // Trimmed so stray spaces in the stored name do not end up in the URL.
                String imgUrl = AppUtils.buildImageUrl("vender",
                        ((String)
                                items.get(i)).trim(), MyGlobal.emojiBaseSize, (int) (MyGlobal.emojiBaseSize * 0.6));
                ((UIBaseActivity) context).imageLoader.displayImage(imgUrl, myView, ((UIBaseActivity) context).optiongallery);

            }
        }
        return myView;
    }
}
