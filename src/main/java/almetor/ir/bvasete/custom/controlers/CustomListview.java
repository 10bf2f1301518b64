/*
 * A ListView that makes the protected computeVerticalScrollOffset callable from outside through
 * getVerticalScrollOffset; each constructor only passes its arguments to ListView.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListview extends ListView
{

	public CustomListview(Context context) {
		super(context);
	}

	public CustomListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = 21)
	public CustomListview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Returns ListView's own scroll offset value unchanged.
	 */
	public int getVerticalScrollOffset(){
		return computeVerticalScrollOffset();
	}


}
