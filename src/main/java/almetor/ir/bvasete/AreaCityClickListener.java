/*
 * Click handler that opens GetAreaCityActivity from the MainActivity it was built with, whichever
 * view was clicked.
 */
package almetor.ir.bvasete;

import android.content.Intent;
import android.view.View;

class AreaCityClickListener implements View.OnClickListener {


    final MainActivity activity;

    AreaCityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, GetAreaCityActivity.class);
        activity.startActivity(i);
    }
}
