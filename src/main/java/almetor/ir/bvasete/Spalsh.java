/*
 * Startup screen. It stores "1" for two point costs when G.getData returns null for them, calls
 * DownLoader.FindVersionCode, and then opens IntroActivity when there is no profile or
 * MainActivity when there is one.
 */
package almetor.ir.bvasete;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.code.G;

public class Spalsh extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.spalsh);

        // points (shown ×10) that a price and opening an order's call cost; AddNerkhActivity reads them
        if (G.getData(G.ADD_FEE_COIN_NEED) == null)
            G.saveData(G.ADD_FEE_COIN_NEED, "1");
        if (G.getData(G.CALL_POINT_NEED) == null)
            G.saveData(G.CALL_POINT_NEED, "1");

        DownLoader.FindVersionCode();

        // A null from MyProfile.getProfile() chooses the intro path.
        if (MyProfile.getProfile() == null)
            startActivity(new Intent(Spalsh.this, IntroActivity.class));
        else
            startActivity(new Intent(Spalsh.this, MainActivity.class));
        // Finishing right after starting the next screen takes the splash off the back stack, so
        // Back does not return to it.
        finish();
    }
}
