/*
 * Shows reports as swipeable pages that flip on their own every three seconds and wrap around
 * endlessly. The adapter pads the real pages with a copy of the last report in front and a copy of
 * the first report at the end. When scrolling settles on either copy, the pager jumps without
 * animation to the real page it mirrors. A timer posts a flip to the UI thread only while no
 * finger is down, and a gesture detector turns single taps into report-click events for registered
 * listeners. Callers must call onDestroy to stop the timer.
 */
package com.talronor.mobile.bi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.talronor.mobile.bi.core.util.StringUtils;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReportViewPager extends ViewPager {

	public class FixedSpeedScroller extends Scroller {

		private int mDuration = 500;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// The requested duration is ignored, so every page change, whether a swipe settling or
			// a timed flip, animates over mDuration ms (500).
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}

	public interface ReportClickListener {
		void onReportClicked(Report report);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap that did not become a scroll or fling ends up here and reports the page
			// currently shown.
			onReportClicked();
			return true;
		}
	}

	private class ReportPagerAdapter extends PagerAdapter {

		private List<Report> reportList = new ArrayList<Report>();

		private int count;

		private int[] pageIDsArray;

		private boolean listIsEmpty = false;

		public ReportPagerAdapter(List<Report> reportList, final ViewPager pager) {
			if (!reportList.isEmpty()) {
				this.reportList.addAll(reportList);
				listIsEmpty = false;
			} else {
				listIsEmpty = true;
			}

			init(pager);
		}

		private void init(final ViewPager pager) {
			if (reportList.size() != 0) {
				int actualNrOfIDs = reportList.size();

				// Extra pages at both ends mirror the last and first report for endless paging
				count = actualNrOfIDs + 2;
				pageIDsArray = new int[count];

				for (int i = 0; i < actualNrOfIDs; i++) {
					// Example with 3 reports: count is 5 and pageIDsArray becomes [2, 0, 1, 2, 0],
					// so pages 1 to 3 are the real reports and pages 0 and 4 are copies.
					pageIDsArray[i + 1] = i;
				}

				pageIDsArray[0] = actualNrOfIDs - 1;
				pageIDsArray[count - 1] = 0;

				pager.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// While a finger is down the timer skips flips; on release
							// lastFlipTime is reset, so the next automatic flip waits a full
							// interval.
							canFlip = false;
						}

						if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							canFlip = true;
							lastFlipTime = System.currentTimeMillis();
						}

						// Returning false lets the ViewPager still receive and handle the touch.
						return false;
					}
				});

				pager.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrolled(int position, float positionOffset,
							int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						if (state == ViewPager.SCROLL_STATE_IDLE) {
							int pageCount = getCount();

							// In the example above, settling on page 0 jumps to page 3 and
							// settling on page 4 jumps to page 1, the real reports those copies
							// show.
							if (getCurrentItem() == 0) {
								pager.setCurrentItem(pageCount - 2, false);
							} else if (getCurrentItem() == pageCount - 1) {
								pager.setCurrentItem(1, false);
							}
						}
					}
				});
			} else {
				// An empty list gets a single page, which instantiateItem fills with emptyView,
				// and no wrap-around listeners.
				count = 1;
				pageIDsArray = new int[count];
				pageIDsArray[0] = 0;
			}
		}

		@Override
		public int getCount() {
			return count;
		}

		public int getReportListSize() {
			return reportList.size();
		}

		public Report getCurrentReport(int current) {
			return reportList.get(getCurrentIndex(current));
		}

		public int getCurrentIndex(int current) {
			return pageIDsArray[current];
		}
		
		public int getNextIndex(int current) {
			// Advances one page, which may land on the trailing copy that the idle listener then
			// swaps for page 1; only from the last page does it go straight to 1. With 5 pages, 3
			// goes to 4 and 4 goes to 1.
			return current + 1 < getCount() ? current + 1 : 1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View tmp;

			if (listIsEmpty) {
				tmp = emptyView;
			} else {
				tmp = createReportView(reportList
						.get(pageIDsArray[position]), (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			}

			((ViewPager) container).addView(tmp, 0);

			return tmp;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == ((View) o);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private final int FLIP_INTERVAL = 3000;

	private Timer timer;

	private ArrayList<ReportClickListener> listeners;

	private View emptyView;

	private boolean canFlip = true;

	private long lastFlipTime = 0;

	private GestureDetector detector;

	public ReportViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public ReportViewPager(Context context) {
		super(context);

		init();
	}

	public void addReportClickListener(ReportClickListener listener) {
		listeners.add(listener);
	}

	private void init() {
		listeners = new ArrayList<ReportClickListener>();
		detector = new GestureDetector(new GestureListener());
		detector.setIsLongpressEnabled(false);

		changeScroller();
		addFlipTimer();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean superReturn = super.onTouchEvent(event);

		// The pager handles the event first so that swiping works; the detector only watches the
		// same events to spot taps, and its result is ignored.
		detector.onTouchEvent(event);

		return superReturn;
	}

	private void changeScroller() {
		try {
			// Replaces ViewPager's private scroller by reflection to get fixed-speed scrolling; if
			// the field cannot be found or set, the exceptions are dropped and the default
			// scroller stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);

			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(),
					new DecelerateInterpolator());
			mScroller.set(this, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private void addFlipTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the timer's thread, so the flip is posted to the UI thread; the
				// 100 ms slack lets a tick that arrives just short of 3000 ms after the last flip
				// still count.
				if (canFlip
						&& System.currentTimeMillis() - lastFlipTime >= FLIP_INTERVAL
								- 100) {
					post(new Runnable() {
						@Override
						public void run() {
							setNextItem();
							// Set after the flip, so the next tick measures time from this flip.
							lastFlipTime = System.currentTimeMillis();
						}
					});
				}
			}
		}, FLIP_INTERVAL, FLIP_INTERVAL);
	}

	private void setNextItem() {
		int current = getCurrentItem();
		ReportPagerAdapter adapter = (ReportPagerAdapter) getAdapter();
		if (adapter == null) {
			return;
		}
		int nextPage = adapter.getNextIndex(current);

		setCurrentItem(nextPage, true);
	}

	public void setReportList(ReportList reportList) {
		setAdapter(new ReportPagerAdapter(reportList, this));
		// Position 1 is the first real report, which skips the leading copy of the last one.
		setCurrentItem(1);
	}

	private View createReportView(final Report report,
			LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.report_pager_view, null);

		view.setTag(report);

		ImageView image = (ImageView) view
				.findViewById(R.id.reportFlipperImageView);

		image.setAdjustViewBounds(false);
		image.setImageBitmap((Bitmap) report.getTag());

		TextView name = (TextView) view
				.findViewById(R.id.reportFlipperNameTextView);
		name.setText(report.getName());

		String reportOwner = report.getOwner();

		TextView owner = (TextView) view
				.findViewById(R.id.reportFlipperOwnerTextView);
		owner.setText(StringUtils.isNullOrWhiteSpace(reportOwner) ? getContext().getString(android.R.string.unknownName) : reportOwner);

		TextView timestamp = (TextView) view
				.findViewById(R.id.reportFlipperTimestampTextView);
		timestamp.setText(report.getCreatedShortDateString());

		return view;
	}

	public void setEmptyView(View view) {
		this.emptyView = view;
	}

	private void onReportClicked() {
		ReportPagerAdapter reportPagerAdapter = ((ReportPagerAdapter) getAdapter());

		// getCurrentReport maps the page through pageIDsArray, so tapping a copy page reports the
		// report it mirrors.
		if (reportPagerAdapter.getReportListSize() != 0) {
			Report selectedReport = reportPagerAdapter
					.getCurrentReport(getCurrentItem());

			if (selectedReport != null) {
				sendOnReportClicked(selectedReport);
			}
		}
	}

	private void sendOnReportClicked(final Report report) {
		for (int i = 0, count = listeners.size(); i < count; i++) {
			ReportClickListener listener = listeners.get(i);
			// Listeners are called in registration order.
			listener.onReportClicked(report);
		}
	}

	/**
	 * Until this is called, the timer thread keeps posting flips, even after the screen is gone.
	 */
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
	}
}
