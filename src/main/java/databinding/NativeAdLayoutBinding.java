/*
 * Inflates the native ad layout and keeps direct references to its headline, body, icon, media,
 * price, store, rating and call-to-action views, which code showing an ad fills in. Built only
 * through inflate; getRoot yields the NativeAdView for the caller to place in a container.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.welrevan.quran.R;

/**
 * View binding of res/layout/native_ad_layout.xml, written as the view binding generator would
 * write it: one field per view with an id.
 */
public final class NativeAdLayoutBinding {

    private final NativeAdView rootView;
    public final NativeAdView adView;
    public final TextView advertiserView;
    public final TextView bodyView;
    public final Button callToActionView;
    public final TextView headlineView;
    public final ImageView iconView;
    public final MediaView mediaView;
    public final TextView priceView;
    public final RatingBar starRatingView;
    public final TextView storeView;

    private NativeAdLayoutBinding(NativeAdView rootView) {
        this.rootView = rootView;
        // The root is the ad view itself, so adView and rootView are one object.
        this.adView = rootView;
        this.advertiserView = rootView.findViewById(R.id.advertiser_view);
        this.bodyView = rootView.findViewById(R.id.body_view);
        this.callToActionView = rootView.findViewById(R.id.call_to_action_view);
        this.headlineView = rootView.findViewById(R.id.headline_view);
        this.iconView = rootView.findViewById(R.id.icon_view);
        // Like every lookup here, this field is null if the layout lacks the id.
        this.mediaView = rootView.findViewById(R.id.media_view);
        this.priceView = rootView.findViewById(R.id.price_view);
        this.starRatingView = rootView.findViewById(R.id.star_rating_view);
        this.storeView = rootView.findViewById(R.id.store_view);
    }

    public static NativeAdLayoutBinding inflate(LayoutInflater inflater) {
        // The result is not attached anywhere yet; a layout whose root were not a NativeAdView
        // would make this cast throw ClassCastException.
        return new NativeAdLayoutBinding((NativeAdView) inflater.inflate(R.layout.native_ad_layout, null, false));
    }

    public NativeAdView getRoot() {
        return rootView;
    }
}
