/*
 * Wires a SliderBanner to JSON data. play stores the list and installs an adapter that inflates
 * one page per position, reading the item's pic and text entries. It then sets as many dots as
 * there are entries and starts automatic paging. The adapter reads the field rather than the
 * argument, so a later play call changes what both the page count and the pages use.
 */
package com.valvolix.homexpress.fahuobao.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;

/**
 * Fills a SliderBanner from a JSON list of {"pic": drawable id, "text": title} and starts its
 * automatic paging.
 */
public class SliderBannerController {

    private SliderBanner banner;
    /**
     * The field starts as an empty list, so it is not null before the first play call.
     */
    private JsonData data = JsonData.newList();

    public SliderBannerController(SliderBanner banner) {
        this.banner = banner;
    }

    public void play(JsonData data) {
        // Stored before the adapter is set, because the adapter reads this field when it counts
        // and builds pages.
        this.data = data;
        banner.setAdapter(new BannerAdapter() {

            @Override
            public View getView(LayoutInflater layoutInflater, int position) {
                View view = layoutInflater.inflate(R.layout.demo_slider_banner_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.demo_banner_item_image);
                TextView title = (TextView) view.findViewById(R.id.demo_banner_item_title);
                JsonData item = SliderBannerController.this.data.optJson(position);
                // The pic value is used directly as a drawable resource id.
                image.setImageResource(item.optInt("pic"));
                title.setText(item.optString("text"));
                return view;
            }

            @Override
            public int getCount() {
                // The count comes from the field, which play has just set to the same object it
                // passes to setDotNum, so the dots and pages agree.
                return SliderBannerController.this.data.length();
            }
        });
        banner.setDotNum(data.length());
        banner.beginPlay();
    }
}
