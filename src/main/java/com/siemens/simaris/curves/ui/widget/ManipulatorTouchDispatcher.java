package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.ui.DiagramHelper;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Interactive RelativeLayout that manages touch events for a nested
 * ImageView graphic element.
 * 
 */
public class ManipulatorTouchDispatcher extends RelativeLayout {

     /** The current slider is vertical. */
    private boolean mVertical = false;
    /**
     * Offset handed to DiagramHelper for both value and margin computation; defaults to 20 unless
     * the attribute at index 0 sets it.
     */
    private int mOffset = 20;
    
    /** Temporary rectangle object. */
    private Rect mVisibleRect = new Rect();
    
    /** Current protective device. */
    private IProtectiveDeviceWrapper mProtectiveDevice;
    
    /** Current protective function. */
    private ProtectiveFunction mFunction;
    
    private View mImageView = null;
    
    /**
     * Last known manipulator size along the slider axis, kept so a hidden image still reports its
     * previous size.
     */
    private int mImageSize = 0;
    
    /**
     * Bound to the looper of the thread that constructs the view, normally the UI thread; used to
     * run position updates there.
     */
    private Handler mMainHandler = new Handler();

    
    /**
     * Property changes may come from any thread, so the update is posted to the handler instead of
     * touching layout parameters directly.
     */
    private PropertyChangeListener mChangeListener = new PropertyChangeListener() {
        
        @Override
        public void propertyChange( PropertyChangeEvent arg0 ) {
            Runnable r = new Runnable() {
                
                @Override
                public void run() {
                    setImagePosition();
                    mMainHandler.removeCallbacks( this );
                }
            };
            
            mMainHandler.post( r );
        }
    };

    /**
     * Constructs a new panel.
     * 
     * @param context
     *            The context the panel is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML layout tag being used to inflate the
     *            panel.
     * @param defStyle
     *            The style used to inflate the panel
     */
    public ManipulatorTouchDispatcher(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	
	if ( attrs != null ) {
	    final TypedArray a  = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ManipulatorTouchDispatcher, 0, 0);
	    try {
		// Orientation is read as an int; only the value 1 means vertical, every other value means
		// horizontal.
		mVertical = ( a.getInt( R.styleable.ManipulatorTouchDispatcher_manipulatorOrientation, 0 )==1 );
		mOffset = ( a.getInt( R.styleable.ManipulatorTouchDispatcher_manipulatorOffset, mOffset ) );
	    } finally {
		a.recycle();
	    }
	}
    }

    /**
     * Constructs a new panel.
     * 
     * @param context
     *            The context the panel is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML layout tag being used to inflate the
     *            panel.
     */
    public ManipulatorTouchDispatcher(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }
    
    
    /**
     * Rebinds the manipulator to a device and function. The listener is removed using the previous
     * function before both fields are overwritten, so it never stays registered on the old device.
     * A null device only detaches, and the image is not moved.
     */
    public void setProtectiveDevice( IProtectiveDeviceWrapper protectiveDevice, ProtectiveFunction function ) {
        if ( mProtectiveDevice!=null ) {
            mProtectiveDevice.removeChangeListener( mFunction, mChangeListener );
        }
        
        mProtectiveDevice = protectiveDevice;
        mFunction = function;
        if ( protectiveDevice!=null ) {
            // Only "CHARACTERISTIC" changes of the given function reposition the manipulator.
            protectiveDevice.addChangeListener( mFunction, "CHARACTERISTIC", mChangeListener );
            setImagePosition();
        }
    }
    
    public void setImageView( View v ) {
        mImageView = v;
    }
    
    
    /**
     * Get the size of the manipulator in horizontal or vertical dimension.
     * 
     * @return The manipulator size in pixel.
     */
    private int getImageSize() {
        
        // A visible image supplies its laid-out height for vertical sliders or width for
        // horizontal ones; otherwise the cached size is kept.
        if ( mImageView!=null && mImageView.isShown() ) {
            mImageSize = mVertical ? mImageView.getHeight() : mImageView.getWidth();
        }
            
        // 0x3FFFFFFF is the largest size a measure spec can carry. The width is bounded only by
        // that limit and the height is left unspecified, so the image reports its natural size.
        if ( mImageSize==0 && mImageView!=null ) {
            // not laid out yet: measure the manipulator explicitly
            final int widthSpec = MeasureSpec.makeMeasureSpec(0x3FFFFFFF, MeasureSpec.AT_MOST);
            final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mImageView.measure(widthSpec, heightSpec);
            
            mImageSize = mVertical ? mImageView.getMeasuredHeight() : mImageView.getMeasuredWidth();
        } else if ( mImageView==null ) {
            // Without an image the size is 0, which also clears the cache.
            mImageSize=0;
        }
        
        return mImageSize;
    }

    
    /**
     * Processes the native touch events.
     * 
     * @param event
     *            MotionEvent that contains the x and y coordinates where the
     *            screen as been touched.
     * @return <code>true</code> in case the given x and y coordinates are
     *         inside the interactive panel; otherwise <code>false</code>.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	final int x = (int) event.getX();
	final int y = (int) event.getY();

	// Only touches inside the visible rectangle are handled. The same rectangle is later the
	// reference area for the slider value. ACTION_DOWN and every other action return false.
	if ((getVisibility() == View.VISIBLE) && getGlobalVisibleRect(mVisibleRect) && (mVisibleRect.contains(x, y))) {
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_MOVE: {
	            setSliderValue(event.getX(), event.getY());
	            return true;
	        }
	        case MotionEvent.ACTION_UP: {
	            setSliderValue(event.getX(), event.getY());
	            return true;
	        }
	        default: {
	            break;
	        }
	    }
	}
	return false;
    }

    /**
     * Performs the panels click action,
     * 
     * @return the result of the default click handling.
     */
    @Override
    public boolean performClick() {
	return super.performClick();
    }
    
    
    /**
     * Sets the slider value.
     * 
     * @param x x
     * @param y y
     */
    private void setSliderValue( float x, float y ) {

        // The position is updated only when the helper reports a changed value.
        if ( DiagramHelper.calcSliderValue( mProtectiveDevice, mFunction, mVisibleRect, mOffset, x, y, mVertical ) ) {
            setImagePosition();
        }
    }
    
   
    
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        // In a horizontal pass where the width is about to change, the new measured size is used,
        // because getWidth still returns the old one.
        if ( !mVertical && getWidth()!=getMeasuredWidth() ) {
            setImagePosition( getMeasuredWidth(), getMeasuredHeight() );
        }
        
    }
    
    
    /**
     * Update manipulator position.
     */
    public void setImagePosition() {
        // Uses the current laid-out size, which is 0 by 0 before the first layout.
        setImagePosition( getWidth(), getHeight() );
    }
    
    /**
     * Update manipulator position.
     * @param width view width to set vertical manipulator position
     * @param height view height to set to horizontal manipulator position
     */
    public void setImagePosition( int width, int height ) {
        
        if ( mProtectiveDevice!=null && mImageView!=null ) {
            
            int imageSize = getImageSize();
        
            // Only the size along the slider axis is passed. The pair holds bottom and top margins
            // when vertical, and left/start and right/end margins when horizontal.
            Pair<Integer, Integer> margins = DiagramHelper.calcMargin( mVertical ? height : width, imageSize, mProtectiveDevice, mFunction, mOffset, mVertical );

            // The image's layout parameters must be MarginLayoutParams, otherwise this cast
            // throws.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams ) mImageView.getLayoutParams();

            boolean changed = false;
            if ( mVertical ) {
                
                if ( margins.first != layoutParams.bottomMargin ) {
                    changed = true;
                    layoutParams.bottomMargin = margins.first;
                }
                
                if ( layoutParams.topMargin != margins.second ) {
                    changed = true;
                    layoutParams.topMargin = margins.second;
                }
                
            } else {
                
                // Absolute and relative margins are both set, because start and end, once set,
                // take precedence over left and right when the layout direction is resolved.
                if ( layoutParams.leftMargin != margins.first || layoutParams.getMarginStart() != margins.first ) {
                    changed = true;
                    layoutParams.leftMargin = margins.first;
                    layoutParams.setMarginStart( margins.first );
                }
                
                if ( layoutParams.rightMargin != margins.second || layoutParams.getMarginEnd() != margins.second ) {
                    changed = true;
                    layoutParams.rightMargin = margins.second;
                    layoutParams.setMarginEnd( margins.second );
                }
                
            }

            // Relayout is forced only when a margin actually changed, so repeated calls from
            // onMeasure with equal margins cost nothing. postInvalidate may be called from any
            // thread.
            if ( changed==true ) {
                requestLayout();
                mImageView.forceLayout();
                postInvalidate();
            }
        }
    }
    
    
    

}
