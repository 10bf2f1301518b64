package almetor.ir.bvasete.custom.code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that reports every touch on the map to its listener before the map handles it,
 * so that a screen can stop an enclosing ScrollView from taking the gesture.
 */
public class WorkaroundMapFragment extends SupportMapFragment {
    private OnTouchListener mListener;

    public interface OnTouchListener {
        void onTouch();
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (mListener != null)
                    mListener.onTouch();
                return super.dispatchTouchEvent(event);
            }
        };
        frame.addView(super.onCreateView(inflater, parent, savedInstanceState));
        return frame;
    }
}
