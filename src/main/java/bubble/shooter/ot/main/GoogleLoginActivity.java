/*
 * Shows the splash layout over a faint translucent background and creates the Platform API
 * instance with this activity. A static reference to the current instance lets other code close it
 * through killActivity.
 */
package bubble.shooter.ot.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import bubble.shooter.ot.R;
import bubble.shooter.ot.api.Platform;

public class GoogleLoginActivity extends AppCompatActivity {

    private static GoogleLoginActivity instance;
    /**
     * Finishes the current instance and clears the reference; it does nothing when no instance is
     * stored.
     */
    public static void killActivity(){
        if(instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RelativeLayout layout = this.findViewById(R.id.main_layout);
        // argb(20, 0, 0, 0) is black at alpha 20 of 255, about 8% opacity.
        layout.setBackground(new ColorDrawable(Color.argb(20, 0, 0, 0)));
        instance = this;
        Platform.createApiInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so a newer instance created before
        // this one is destroyed stays reachable.
        if(instance == this){
            instance = null;
        }
    }
}
