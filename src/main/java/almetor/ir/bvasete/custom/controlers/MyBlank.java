/*
 * A placeholder view: every constructor inflates the myblank layout into this view and keeps the
 * context, and the class has no other behavior.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import almetor.ir.bvasete.R;

public class MyBlank extends LinearLayout {
    View view;
    Context mContext;
    public MyBlank(Context context) {
        super(context);
        insialize(context);
    }

    public MyBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyBlank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }
	
	/**
	 * With attachToRoot true the layout becomes a child of this view, and view refers to this same
	 * object.
	 */
	private void insialize(Context ThisContext){
        LayoutInflater inflater = (LayoutInflater) ThisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view= inflater.inflate(R.layout.myblank, this, true);
        mContext=ThisContext;
    }
	
}
