/*
 * Shows the diagram's series as a rotatable pie and keeps the selected slice in step across every
 * live pie instance. Dragging adds to rollAngle through indicatorModeOn. A fling starts a
 * decelerating spin, and when it finishes, a fit animation applies the angle correction returned
 * by the first series view. Each finished animation publishes the selected slice's argument name
 * through a static list of instances, and the other instances apply it. Instances join that list
 * in the constructor and leave it only in destroy.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.talronor.mobile.bi.chart.diagram.Diagram;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.PieSeriesView;
import com.talronor.mobile.bi.chart.series.views.SeriesView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class PieSeriesAreaView extends SeriesAreaView implements ICurrentPortionListner {

	// listener for notifying about changes in currently selected portion
	private static class CurrentPortionListner extends ArrayList<ICurrentPortionListner> {
		private static final long serialVersionUID = -5681759897259564609L;

		// all other listeners will be poked about selecting currently
		// selectedPortion
		public void update(String argName, ICurrentPortionListner invoker) {
			// The name is stored in the static field first, so an instance created later starts at
			// this slice in onBounds. It is then pushed to every registered pie except the one
			// that raised it.
			SELECTED_PARTITION = argName;
			for (ICurrentPortionListner obs : this) {
				if (obs == invoker)
					continue;
				obs.setCurrentPortion(argName);
			}
		}
	}

	private interface PieAnimator {
		public void start(float fixAngle);

		public void stop();
	}

	/**
	 * Shared by every instance, and holds each one until destroy removes it.
	 */
	private static CurrentPortionListner listner = new CurrentPortionListner();
	// logic name of currently selected portion (may be null), is updated on
	// every pie animation end
	private static String SELECTED_PARTITION = null;

	/**
	 * Cleared on the first onBounds, so the initial rotation to the selected slice happens only
	 * once.
	 */
	private boolean first = true;

	private float rollAngle = 0;
	private float savedAngle = 0;
	/**
	 * Sentinel for savedAngle meaning there is no previous touch angle. -999 lies outside the -180
	 * to 180 range that atan2 yields, so a real angle never matches it.
	 */
	private float NOT_INITIALIZED_ANGLE_VALUE = -999;

	private PieAnimator currentAnimation = null;

	public PieSeriesAreaView(Diagram diagram) {
		super(diagram);

		for (Series series : diagram.getSeriesList()) {
			addSeriesView(new PieSeriesView(series, this));
		}

		savedAngle = NOT_INITIALIZED_ANGLE_VALUE;
		rollAngle = 0;

		listner.add(this);
	}

	/**
	 * Only the first series view drives geometry, selection and angle corrections, so the list
	 * must not be empty.
	 */
	private PieSeriesView getVisiblePieSeriesView() {
		return (PieSeriesView) getSeriesViewList().get(0);
	}

	@Override
	public PaintCommand createPaintCommand() {
		ContainerPaintCommand container = (ContainerPaintCommand) super.createPaintCommand();

		return container;
	}

	@Override
	public void onBounds(RectF bounds) {
		super.onBounds(bounds);
		if (first) {
			first = false;
			// first position selected partition at start of the chart
			rollAngle = getVisiblePieSeriesView().getAdjustedToArg(SELECTED_PARTITION);
		}

	}

	@Override
	public void indicatorModeOn(float x, float y, float dx, float dy) {

		// A running spin or fit is stopped first, so it and the drag do not both write rollAngle.
		if (currentAnimation != null) {
			currentAnimation.stop();
			currentAnimation = null;
		}

		addRollAngle(x, y);
	}

	@Override
	public void indicatorModeOff() {

	}

	@Override
	public void adjustSeriesPointToolTip(float x, float y) {
		// A real tap point always restarts the fit. The -1, -1 call made after a fling runs only
		// when no animation is current; a single -1 coordinate also takes this second branch.
		if (x != -1 && y != -1) {
			savedAngle = NOT_INITIALIZED_ANGLE_VALUE;
			startPieAnimation(new FitPieAnimator(), getVisiblePieSeriesView().getAdjustedAngle(x, y));
		} else if (currentAnimation == null) {
			savedAngle = NOT_INITIALIZED_ANGLE_VALUE;
			startPieAnimation(new FitPieAnimator(), getVisiblePieSeriesView().getAdjustedAngle(x, y));
		}
	}

	@Override
	public void setIndicatorMode(boolean isIndicatorMode) {
		for (SeriesView view : getSeriesViewList()) {
			view.setIndicatorMode(isIndicatorMode);
		}
	}

	private void addRollAngle(float x, float y) {

		RectF oval = getPieOval();
		float touchAngle = getSimpleTouchAngle(x, y, oval.centerX(), oval.centerY());

		// After a reset, the first move only records the angle. Rotation applies from the next
		// move on, as the change since the previous move.
		if (savedAngle != NOT_INITIALIZED_ANGLE_VALUE) {
			setRollAngle(rollAngle + getAngleDiffrence(touchAngle));
		}

		savedAngle = touchAngle;
	}

	public float getTouchAngle(float x, float y, float centerx, float centery) {

		float angleInDegree = getSimpleTouchAngle(x, y, centerx, centery);

		if (angleInDegree < 0)
			angleInDegree += 360;

		return angleInDegree;

	}

	private float getSimpleTouchAngle(float x, float y, float centerx, float centery) {
		double angleInRadian = Math.atan2(y - centery, x - centerx);

		float angleInDegree = (float) Math.toDegrees(angleInRadian);

		return angleInDegree;
	}

	private float getAngleDiffrence(float touchAngle) {
		// Example: saved 170 and touch -170 differ by 340, so the wrap gives 360 - 170 - 170 = 20
		// instead of -340. Saved -170 and touch 170 give -20.
		if (Math.abs(savedAngle - touchAngle) > 180) {
			// when touch point is on left side of chart
			// and you rotate stright down (or vice versa)
			if (touchAngle > 0)
				return -(360 - touchAngle + savedAngle);
			else
				return 360 - savedAngle + touchAngle;
		} else
			return touchAngle - savedAngle;
	}

	/**
	 * Returns true if bounds.width() > bounds.height() with overlapping chart
	 * area
	 * */
	public boolean isHorizontal() {
		RectF clipBounds = getSeriesAreaClipBounds();
		return clipBounds.width() > clipBounds.height() ? true : false;
	}

	private float getIndicatorShift() {
		if (isHorizontal())
			return 0;
		else
			return 270;
	}

	public float getIndicatorPos() {
		return getIndicatorPos(getIndicatorShift());
	}

	public float getIndicatorPos(float indicatorShift) {

		float ret;

		// Example with shift 270: a roll of 30 gives 240 and a roll of 300 gives 330. With shift
		// 0, a roll of 0 gives 360, not 0.
		if (getRollAngle() < indicatorShift)
			ret = indicatorShift - getRollAngle();
		else
			ret = 360 - (getRollAngle() - indicatorShift);
		return ret;

	}

	public float getRollAngle() {
		return rollAngle;
	}

	public void setRollAngle(float rollAngle) {
		// Only one wrap step is applied, so inputs from -360 to 720 end up between 0 and 360
		// inclusive. The animators reach this setter through the rollAngle property name, so every
		// animation frame requests a redraw.
		if (rollAngle < 0)
			rollAngle += 360;
		else if (rollAngle > 360)
			rollAngle -= 360;

		this.rollAngle = rollAngle;
		getDiagram().getChart().postInvalidate();
	}

	public RectF getPieOval() {
		return getVisiblePieSeriesView().getPieOval();
	}

	private class FlingPieAnimator implements PieAnimator {

		private ObjectAnimator flingAnimator;
		private boolean isCanceled = false;

		public void start(float fixAngle) {
			// Reset so the next drag records a fresh angle instead of measuring from a stale one.
			savedAngle = NOT_INITIALIZED_ANGLE_VALUE;

			flingAnimator = ObjectAnimator.ofFloat(PieSeriesAreaView.this, "rollAngle", rollAngle, rollAngle + fixAngle);

			flingAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
			// Runs for 7 ms per degree, so a 40 degree spin lasts 280 ms.
			flingAnimator.setDuration((long) (Math.abs(fixAngle) * 7));

			flingAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// notify all other aspects about new position of currently
					// selected portion
					String argName = getVisiblePieSeriesView().getSelectedPortionArgName();
					PieSeriesAreaView.listner.update(argName, PieSeriesAreaView.this);

					// The selection is published even after a cancel. Only an uncanceled spin
					// clears currentAnimation and chains the fit, because cancel comes only from
					// stop, whose callers replace or clear currentAnimation themselves.
					if (!isCanceled) {
						currentAnimation = null;
						adjustSeriesPointToolTip(-1, -1);
					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					isCanceled = true;
				}

			});
			flingAnimator.start();

		}

		public void stop() {
			flingAnimator.cancel();
		}
	}

	@Override
	public void fling(float x, float y, float vx, float vy) {

		// Velocity is taken relative to the diagram size and signed by getDirection. Example: vx
		// 1000 over a width of 500 with vy 0 gives 2, so a direction of 1 spins 40 degrees.
		float dxRel = vx / getDiagram().width();
		float dyRel = vy / getDiagram().height();

		float spinVelocity = (float) Math.sqrt(dxRel * dxRel + dyRel * dyRel) * getDirection(x, y, vx, vy);
		startPieAnimation(new FlingPieAnimator(), 20f * spinVelocity);

	}

	private int getDirection(float x, float y, float vx, float vy) {
		RectF rect = getPieOval();
		// The faster axis chooses the rule. Horizontal swipes flip sign when the touch is below
		// the center, and vertical ones when it is right of the center. Both velocities being zero
		// yields 0, so the spin is zero.
		if (Math.abs(vx) > Math.abs(vy))
			return (int) ((y > rect.centerY() ? -1 : 1) * Math.signum(vx));
		else
			return (int) ((x > rect.centerX() ? 1 : -1) * Math.signum(vy));
	}

	private class FitPieAnimator implements PieAnimator {

		private ObjectAnimator mAutoCenterAnimator;

		public void start(float fixAngle) {
			savedAngle = NOT_INITIALIZED_ANGLE_VALUE;

			mAutoCenterAnimator = ObjectAnimator.ofFloat(PieSeriesAreaView.this, "rollAngle", rollAngle, rollAngle + fixAngle);

			// Overshoot swings the pie past the target before it settles. Its end callback always
			// clears currentAnimation and starts nothing further.
			mAutoCenterAnimator.setInterpolator(new OvershootInterpolator(2f));
			mAutoCenterAnimator.setDuration((long) (Math.abs(fixAngle) * 7f));
			mAutoCenterAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {

				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					String argName = getVisiblePieSeriesView().getSelectedPortionArgName();
					PieSeriesAreaView.listner.update(argName, PieSeriesAreaView.this);
					currentAnimation = null;
				}

				@Override
				public void onAnimationCancel(Animator arg0) {

				}
			});
			mAutoCenterAnimator.start();
		}

		public void stop() {
			mAutoCenterAnimator.cancel();
		}
	}

	@Override
	public void setCurrentPortion(String argName) {
		// Assigns the field directly rather than through setRollAngle, so this call neither wraps
		// the angle nor requests a redraw.
		rollAngle = getVisiblePieSeriesView().getAdjustedToArg(argName);
	}

	@Override
	public void destroy() {
		// Without this call, the static list keeps this instance and goes on notifying it.
		listner.remove(this);
	}

	private void startPieAnimation(PieAnimator animmator, float adjustValue) {
		// Cancelling a fling marks it canceled, so its end callback publishes the selection but
		// does not chain a fit.
		if (currentAnimation != null)
			currentAnimation.stop();
		currentAnimation = animmator;
		currentAnimation.start(adjustValue);
	}
}
