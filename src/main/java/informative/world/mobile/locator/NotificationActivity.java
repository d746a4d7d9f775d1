/*
 * Shows a full-screen activity with no title bar and a fixed notification layout, with no other
 * logic. A setup failure is printed and the activity stays open.
 */
package informative.world.mobile.locator;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview(){
        try{
            // The no-title feature has to be requested before setContentView, so these steps must
            // stay in this order.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_notification);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
