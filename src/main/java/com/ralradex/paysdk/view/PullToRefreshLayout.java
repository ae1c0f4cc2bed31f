/*
 * Hosts exactly two children, a header and a content view named by required attributes, and moves
 * both down to reveal the header when the user drags. Moves are taken over only when a checker and
 * a listener are set and the checker reports the content ready. The drag step goes through pullBy,
 * which clamps the offset and shifts both children. On release the offset snaps back to zero, and
 * a synthetic cancel goes to the children if the header moved during the gesture. onMeasure
 * records the header height that onLayout and pullBy rely on.
 */
package com.ralradex.paysdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ralradex.sdkcore.R;

/**
 * ptr框架
 * 
 *
 */
public class PullToRefreshLayout extends ViewGroup {
	// status enum
	// 状态
	private int state;

	/**
	 * Both ids are required; the constructor throws if either stays 0.
	 */
	private int headerId = 0;
	private int contentId = 0;

	private float downY = 0;
	/**
	 * Current vertical shift of header and content from their laid-out positions, kept between
	 * minus and plus headerHeight by pullBy.
	 */
	private int offset;
	private int prevOffset;
	private int headerHeight;

	private PullChecker checker;
	private PullListener listener;
	private View headerView;
	private View contentView;
	// header显示状态标志
	private boolean headerShown = false;
	
	/**
	 * True from ACTION_DOWN until UP or CANCEL; any header move while it is set raises
	 * pendingCancel, so a cancel must reach the children at the end.
	 */
	private boolean tracking;
	/**
	 * True once the offset is back at zero or below, which makes further upward pulls a no-op.
	 */
	private boolean reachedTop;
	private boolean pendingCancel;
	private boolean cancelSent;
	private MotionEvent lastEvent;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefreshLayout, 0, 0);
		if (arr != null) {
			// header id
			headerId = arr.getResourceId(R.styleable.PullToRefreshLayout_ptrHeader, 0);
			// content id
			contentId = arr.getResourceId(R.styleable.PullToRefreshLayout_ptrTarget, 0);

			arr.recycle();
		}

		if (headerId == 0 || contentId == 0) {
			throw new IllegalStateException(
					"Must determine header id and content id!");
		}
		
		state = PullState.IDLE;
	}

	public void setPullChecker(PullChecker checker) {
		this.checker = checker;
	}

	public void setPullListener(PullListener listener) {
		this.listener = listener;
	}

	private void resetState() {
		if (state == PullState.RELEASE_TO_REFRESH) {
			state = PullState.IDLE;
		}
	}

	private void pullBy(float dy) {
		if (dy == 0) {
			return;
		}
		
		// Once the offset has reached zero or below, further upward moves are dropped.
		if (dy < 0 && reachedTop) {
			return;
		}

		int to = offset + (int)dy;
		// 边界检测
		if (to < -headerHeight) {
			to = -headerHeight;
		}
		// 处于下拉时，当需要下拉的距离超过header的70%时，提示可以松开刷新了
		if (to >= headerHeight * 0.7) {
			state = PullState.RELEASE_TO_REFRESH;
		}
		
		if (to > headerHeight) {
			to = headerHeight;
		}

		prevOffset = offset;
		offset = to;
		// The children are moved by the delta only, since offsetTopAndBottom shifts them relative
		// to where they are now.
		int change = offset - prevOffset;

		if (offset > 0) {
			headerShown = true;
			reachedTop = false;
		} else {
			headerShown = false;
			reachedTop = true;
		}

		if (change == 0) {
			return;
		}

		// 保证上次事件不会生效导致抖动
		if (tracking) {
			// header滚动时，发送事件
			pendingCancel = true;
		}

		// 位移header
		headerView.offsetTopAndBottom(change);
		// 位移content
		contentView.offsetTopAndBottom(change);
		invalidate();
	}

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Ensures every child carries this class's LayoutParams, so the MarginLayoutParams casts
        // in measure and layout hold.
        return p instanceof LayoutParams;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean dispatched;
		// Without both collaborators the layout passes every event straight through and never
		// pulls.
		if (checker == null || listener == null) {
			return super.dispatchTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			cancelSent = false;
			downY = event.getY();

			tracking = true;
			super.dispatchTouchEvent(event);

			dispatched = true;
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			tracking = false;
			if (headerShown) {
				resetState();
				// Snaps back to offset 0; headerShown means reachedTop is false here, so this
				// negative pull is not dropped.
				pullBy(-offset);
				if (pendingCancel) {
					if (lastEvent != null && !cancelSent) {
						// The cancel reuses the last intercepted move's position, with its event
						// time pushed past the long-press timeout; cancelSent keeps it to one per
						// gesture.
						final MotionEvent cancelEvent = MotionEvent.obtain(
								lastEvent.getDownTime(), lastEvent
										.getEventTime()
										+ ViewConfiguration
												.getLongPressTimeout(),
								MotionEvent.ACTION_CANCEL, lastEvent.getX(),
								lastEvent.getY(), lastEvent.getMetaState());
						super.dispatchTouchEvent(cancelEvent);
						cancelSent = true;
					}

					resetState();
					pendingCancel = false;
					dispatched = true;
				} else {
					dispatched = super.dispatchTouchEvent(event);
				}
			} else {
				dispatched = super.dispatchTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			float currentY = event.getY();
			// downY is reset on each consumed move, so dy is the step since the previous move, not
			// since the press.
			float dy = currentY - downY;
			boolean down = dy > 0;
			
			boolean wasShown = headerShown;

			// A downward drag the checker refuses goes to the children untouched.
			if (down && !checker.isPullReady()) {
				dispatched = super.dispatchTouchEvent(event);
				break;
			}

			// While the header is showing, upward moves are also consumed so the header can be
			// pushed back.
			if (down || wasShown) {
				state = PullState.PULLING;
				
				this.lastEvent = event;
				// move down small
				this.downY = event.getY();
				// Damping: a 34-pixel finger step moves the header by 20 pixels.
				pullBy(dy / 1.7f);
				dispatched = true;
			} else {
				dispatched = super.dispatchTouchEvent(event);
			}
			break;
		}
		default:
			dispatched = super.dispatchTouchEvent(event);
		}

		return dispatched;
	}

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.FILL_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected void onFinishInflate() {
        final int childCount = getChildCount();
        // Exactly two children are required; the header and content are then found by the ids read
        // from the attributes.
        if (childCount != 2) {
            throw new IllegalStateException("PtrFrameLayout only can host 2 elements");
        }

        if (headerId != 0 && headerView == null) {
            headerView = findViewById(headerId);
        }

        if (contentId != 0 && contentView == null) {
            contentView = findViewById(contentId);
        }

        super.onFinishInflate();
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int l1 = getPaddingLeft();
		final int t1 = getPaddingTop();

		// layout header
		if (headerView != null) {
			MarginLayoutParams it = (MarginLayoutParams) headerView
					.getLayoutParams();

			final int l2 = l1 + it.leftMargin;
			// The header is placed headerHeight above the top padding, so it stays hidden until
			// the offset moves it down.
			final int t2 = t1 + it.topMargin - headerHeight;
			final int r2 = l2 + headerView.getMeasuredWidth();
			final int b2 = t2 + headerView.getMeasuredHeight();

			headerView.layout(l2, t2, r2, b2);
		}

		// layout content
		if (contentView != null) {
			MarginLayoutParams it = (MarginLayoutParams) contentView
					.getLayoutParams();

			final int l2 = l1 + it.leftMargin;
			final int t2 = t1 + it.topMargin;
			final int r2 = l2 + contentView.getMeasuredWidth();
			final int b2 = t2 + contentView.getMeasuredHeight();

			contentView.layout(l2, t2, r2, b2);
		}
	}
	
	@Override
	protected void onMeasure(int wSpec, int hsSpec) {
		// header
		if (headerView != null) {
			measureChildWithMargins(headerView, wSpec, 0, hsSpec, 0);

			// 自身高度
			int headerHeight = 0;
			
			MarginLayoutParams layPar = (MarginLayoutParams) headerView
					.getLayoutParams();
			// 自身高度
			headerHeight = headerView.getMeasuredHeight();
			// Margins are included, so the clamp and the 70% threshold in pullBy take them into
			// account.
			headerHeight += layPar.topMargin;
			headerHeight += layPar.bottomMargin;
			this.headerHeight = headerHeight;
		}

		// content
		if (contentView != null) {
			View child = contentView;
			
			int wsUsed = 0;
			int hsUsed = 0;

			MarginLayoutParams layPar = (MarginLayoutParams) child
					.getLayoutParams();

			wsUsed += getPaddingLeft() + getPaddingRight();

			wsUsed += layPar.leftMargin + layPar.rightMargin;

			// The content gets the full height minus the vertical padding and its top margin.
			hsUsed += getPaddingTop() + getPaddingBottom()
					+ layPar.topMargin;

			int wSpec2 = getChildMeasureSpec(wSpec, wsUsed,
					layPar.width);
			int hSpec2 = getChildMeasureSpec(hsSpec, hsUsed,
					layPar.height);
			child.measure(wSpec2, hSpec2);
		}

		super.onMeasure(wSpec, hsSpec);
	}
	
	public static class LayoutParams extends MarginLayoutParams {
		/**
		 * Creates a new set of layout parameters with match-parent width and
		 * the specified height.
		 * 
		 * @param height
		 *            the layout height, either
		 *            {@link ViewGroup.LayoutParams#WRAP_CONTENT},
		 *            {@link ViewGroup.LayoutParams#FILL_PARENT} or a fixed size
		 *            in pixels
		 */
		public LayoutParams(int height) {
			super(MATCH_PARENT, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
