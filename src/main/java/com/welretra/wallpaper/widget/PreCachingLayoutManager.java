package com.welretra.wallpaper.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A custom two-column LayoutManager that provides a way to control the
 * amount of extra layout space used for preloaded views.
 */
public class PreCachingLayoutManager extends GridLayoutManager
{
	
	/** 
	 * {@link Context} passed in during initialization
	 */
	protected Context context;
	
	/** 
	 * Determines the amount of extra space (in pixels) that 
	 * will be requested for cached views
	 */
	private int cacheSize = -1;

	/** 
	 * Uses the default extra layout space of 600 pixels.
	 * 
	 * @param context 
	 * 			the context to operate in
	 */
	public PreCachingLayoutManager(Context context)
	{
		// The span count is fixed at two columns in every constructor.
		super(context,2);
	
		this.context = context;
	}
	
	/** 
	 * Uses the specified extra layout space.
	 * 
	 * @param context
	 * 			the context to operate in                
	 * @param cacheSize
	 * 			indicates how much extra space (in pixels) 
	 * 			we should cache
	 */
	public PreCachingLayoutManager(Context context, int cacheSize)
	{
		super(context,2);
		
		this.context = context;
		// The value is stored unchecked; zero or negative means use the default.
		this.cacheSize = cacheSize;
	}
	
	/** 
	 * Uses the default extra layout space of 600 pixels.
	 * 
	 * @param context 
	 * 			the context to operate in
	 * @param orientation
	 * 			the orientation of the RecyclerView
	 * @param reverseLayout
	 * 			indicates if the layout is reversed
	 */
	public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout)
	{
		super(context,2,orientation,reverseLayout);
		
		this.context = context;		
	}
	
	@Override
	protected int getExtraLayoutSpace(RecyclerView.State state)
	{
		// Any non-positive cacheSize, including the default -1 and 0, falls back to 600 px. For
		// example, cacheSize 0 gives 600 and cacheSize 1200 gives 1200.
		return cacheSize > 0 ? cacheSize : 600;
	}


}
