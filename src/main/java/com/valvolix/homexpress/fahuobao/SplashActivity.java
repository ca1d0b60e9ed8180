/*
 * Shows the first-launch guide as a swipeable pager of full-screen pictures, with a dot indicator
 * that follows the selected page. onCreate builds the adapter and the listeners. onClick records
 * that the guide has been seen, opens LoginActivity with a slide animation and closes this screen.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valvolix.homexpress.fahuobao.utils.Config;

import in.srain.cube.views.DotView;

/**
 * First-launch guide. It pages through the welcome pictures; the start button marks the guide as
 * seen and opens LoginActivity.
 */
public class SplashActivity extends Activity implements View.OnClickListener {
	/**
	 * Pictures are shown in this order. The array's length sets both the page count and the number
	 * of dots, so adding a picture here needs no other change.
	 */
	private static final int[] PAGES = {R.drawable.welcome_01, R.drawable.welcome_02, R.drawable.welcome_03};
	private ViewPager viewPager;
	private DotView indicator;
	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		indicator = (DotView) findViewById(R.id.indicator);
		startButton = (Button) findViewById(R.id.start_Button);

		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView itself, because that is what
				// instantiateItem returns, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is built each time the pager asks for a position, and
				// destroyItem removes it from the container when the pager drops that page.
				ImageView page = new ImageView(SplashActivity.this);
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.setNum(PAGES.length);
		// Dot 0 is selected by hand because onPageSelected is not called for the page shown first.
		indicator.setSelected(0);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setSelected(position);
			}
		});
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The guide is shown only until this button is pressed once.
		new Config(this).setFirst(false);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// The transition must be set right after startActivity to apply to this switch.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		// finish takes the guide off the back stack, so Back from LoginActivity does not return
		// here.
		finish();
	}
}
