/*
 * Supplies the onboarding pager with one page per OnBoardItem, each page showing an image, a title
 * and a description.
 */
package com.veltanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.veltanix.android.R;
import com.veltanix.android.model.OnBoardItem;

import java.util.ArrayList;

public class OnboardingAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<OnBoardItem> onBoardItems;
    private ImageView imageView;
    private TextView tvTitle,tvContent;


    public OnboardingAdapter(Context context, ArrayList<OnBoardItem> modelList) {
        this.mContext = context;
        this.onBoardItems = modelList;
    }

    @Override
    public int getCount() {
        return onBoardItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching, because the page is added to the container explicitly below.
        View layout = inflater.inflate(R.layout.onboard_item, container, false);

        OnBoardItem item = onBoardItems.get(position);

        imageView = layout.findViewById(R.id.iv_onboard);
        tvTitle = layout.findViewById(R.id.tv_header);
        tvContent = layout.findViewById(R.id.tv_desc);

        tvContent.setText(item.getDescription());
        imageView.setImageResource(item.getImageID());
        tvTitle.setText(item.getTitle());

        // The pager needs instantiateItem to add the page itself. The same view is returned as the
        // key that isViewFromObject compares.
        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of onboard_item to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
